/*
 * Extends the Organization entity for rows whose discriminator is "2" with a leader id and a
 * supervisor id. It also gives each one's employee name, which a SQL formula computes whenever a
 * row is loaded.
 */
package com.obvario.srplatform.auth.domain;

import com.obvario.core.tree.TreeProperty;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.hibernate.annotations.Formula;

@Entity
@DiscriminatorValue("2")
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@TreeProperty(topIcon = "magazines_open.gif",
nodeIcon = "magazines_open.gif",
title = "组织机构",
text = "name",
tip = "orgnization",
nodeIconExtend = "icon")
public class Department extends Organization {
	private static final long serialVersionUID = 1L;
	
	//部门负责人
    @Column(name = "ORG_LEADER", length = 36)
    private String leader;
   
    /**
     * Read-only: Hibernate runs this subquery on load, matching the stored leader id against
     * AUTH_ORG_EMPLOYEE. Calling setLeaderCnName never reaches the database, and no matching
     * employee yields null.
     */
    @Formula("(select u.EMP_NAME from AUTH_ORG_EMPLOYEE u where u.EMP_ID = org_leader)")
    private String leaderCnName;
    
    //部门主管
    @Column(name = "ORG_SUPERVISOR", length = 36)
    private String supervisor;
    
    /**
     * Same rule as leaderCnName, keyed by the supervisor id.
     */
    @Formula("(select u.EMP_NAME from AUTH_ORG_EMPLOYEE u where u.EMP_ID = org_supervisor)")
    private String supervisorCnName;
    
    public String getLeader() {
		return leader;
	}

	public void setLeader(String leader) {
		this.leader = leader;
	}

	public String getLeaderCnName() {
		return leaderCnName;
	}

	public void setLeaderCnName(String leaderCnName) {
		this.leaderCnName = leaderCnName;
	}

	public String getSupervisor() {
		return supervisor;
	}

	public void setSupervisor(String supervisor) {
		this.supervisor = supervisor;
	}

	public String getSupervisorCnName() {
		return supervisorCnName;
	}

	public void setSupervisorCnName(String supervisorCnName) {
		this.supervisorCnName = supervisorCnName;
	}

	/**
	 * Every department node gets this fixed icon, the same file the tree annotation names.
	 */
	@Override
	public String getIcon(){
		return "magazines_open.gif";
	}
}
