/*
 * JPA entity that names a group of mutually exclusive roles for one organization. The roles are
 * kept as a single comma-separated string of role ids rather than as a relation, so callers split
 * and join that string themselves. Dynamic insert and update write only non-null or changed
 * columns.
 */
package com.obvario.srplatform.auth.domain;

import com.obvario.core.model.GpcBaseObject;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.GenericGenerator;

/**
 * 互斥角色: conRoles 为逗号分隔的角色id
 */
@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Table(name = "AUTH_CONFLICT_ROLE")
public class ConflictRole implements GpcBaseObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Hibernate's uuid.hex generator assigns this on save. It is null until then.
	 */
	@Id
	@Column(name = "CON_ID", length = 36)
	@GeneratedValue(generator = "paymentableGenerator")
	@GenericGenerator(name = "paymentableGenerator", strategy = "uuid.hex")
	private String objId;

	@Column(name = "CON_NAME", length = 100)
	private String conName;

	/**
	 * Plain text of up to 1000 chars, so the database does not check that the ids exist or that
	 * each id appears only once.
	 */
	@Column(name = "CON_ROLES", length = 1000)
	private String conRoles;

	/**
	 * The owning organization, loaded lazily. Up to 20 are batch-fetched in one query when several
	 * conflict groups are read.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@BatchSize(size = 20)
	@JoinColumn(name = "ORG_ID")
	private Organization org;

	/**
	 * Creation time kept as a full TIMESTAMP.
	 */
	@Column(name = "CREATE_TIME")
	@Temporal(TemporalType.TIMESTAMP)
	private Date createTime;

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public String getConName() {
		return conName;
	}

	public void setConName(String conName) {
		this.conName = conName;
	}

	public String getConRoles() {
		return conRoles;
	}

	public void setConRoles(String conRoles) {
		this.conRoles = conRoles;
	}

	public Organization getOrg() {
		return org;
	}

	public void setOrg(Organization org) {
		this.org = org;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
