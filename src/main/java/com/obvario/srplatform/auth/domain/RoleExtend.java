/*
 * Embeddable value that ties an owning Role to a second Role stored in EXTEND_ROLE_ID, plus a
 * creation time. It has no table or id of its own and is stored through whatever entity embeds it.
 */
package com.obvario.srplatform.auth.domain;

import com.obvario.core.model.GpcBaseObject;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.Parent;

@Embeddable
public class RoleExtend implements GpcBaseObject{

	private static final long serialVersionUID = 1L;
	
	 /** ID */
    @Transient
    private String objId;
    
	/**
	 * Starts as a new, unsaved Role rather than null. The join column is non-null and not
	 * updatable, so the link is written only on insert, and later changes to it are not saved.
	 */
	@BatchSize(size = 15)
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "EXTEND_ROLE_ID", nullable=false, updatable=false)
	private Role extendRole = new Role();
	
	/**
	 * Not a column: Hibernate fills this back-reference with the Role entity that embeds this
	 * value when it loads it.
	 */
	@Parent
	private Role role;
	
	 
    /** 创建时间 */
    @Column(name = "CREATE_TIME")
    @Temporal(TemporalType.TIMESTAMP)
    private Date createTime;
 
    /**
     * @return createTime
     */
    public Date getCreateTime() {
        return createTime;
    }

    /**
     * @param createTime
     *            要设置的 createTime
     */
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

	/**
	 * @return extendRole
	 */
	public Role getExtendRole() {
		return this.extendRole;
	}

	/**
	 * @param extendRole 要设置的 extendRole
	 */
	public void setExtendRole(Role extendRole) {
		this.extendRole = extendRole;
	}

	public Role getRole() {
		return role;
	}

	public void setRole(Role role) {
		this.role = role;
	}

	/**
	 * objId is transient, so a value set here is never stored and is gone after a reload.
	 */
	public void setObjId(String objId) {
		this.objId = objId;
	}

	public String getObjId() {
		return objId;
	}
}
