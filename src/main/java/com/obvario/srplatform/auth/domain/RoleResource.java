/*
 * Holds one link row of AUTH_ROLE_RESOURCE as a value embedded in the roleResources collection of
 * Role, carrying the linked Resource, its check state and its creation time. It has no identity of
 * its own in the table; rows are reached only through the owning role.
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

/**
 * 角色-资源关系(AUTH_ROLE_RESOURCE), 嵌在角色的映射中; 写入由 JDBC 完成
 */
@Embeddable
public class RoleResource implements GpcBaseObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so it is never stored or loaded; it stays null unless set in memory, which lets
	 * the class meet the GpcBaseObject getter without a column.
	 */
	@Transient
	private String objId;

	/**
	 * Filled in by Hibernate with the owning Role when the collection loads; it is not a column.
	 */
	@Parent
	private Role role;

	@BatchSize(size = 20)
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "RES_ID", nullable = false)
	private Resource resource;

	/** '1' 全选, '2' 半选 */
	@Column(name = "ISCHECKED", length = 1)
	private Character checked;

	@Column(name = "CREATE_TIME")
	@Temporal(TemporalType.TIMESTAMP)
	private Date createTime;

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public Role getRole() {
		return role;
	}

	public void setRole(Role role) {
		this.role = role;
	}

	public Resource getResource() {
		return resource;
	}

	public void setResource(Resource resource) {
		this.resource = resource;
	}

	public Character getChecked() {
		return checked;
	}

	public void setChecked(Character checked) {
		this.checked = checked;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
