/*
 * Maps a row of AUTH_ORG_ROLE that links one organization to one role. Both sides are held as bare
 * 36-character id strings rather than entity associations, so loading this row never loads an
 * Organization or a Role, and the mapping does not check that either id exists. Unlike the two
 * entities it links, it has no second-level cache annotation.
 */
package com.obvario.srplatform.auth.domain;

import com.obvario.core.model.GpcBaseObject;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.GenericGenerator;

/**
 * 组织机构-角色关系
 */
@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Table(name = "AUTH_ORG_ROLE")
public class OrgRole implements GpcBaseObject {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "ORG_ROLE_ID", length = 36)
	@GeneratedValue(generator = "paymentableGenerator")
	@GenericGenerator(name = "paymentableGenerator", strategy = "uuid.hex")
	private String objId;

	/**
	 * Plain id column; a caller that has the Organization or Role object passes its objId here and
	 * in rolId.
	 */
	@Column(name = "ORG_ID", length = 36)
	private String orgId;

	@Column(name = "ROL_ID", length = 36)
	private String rolId;

	@Column(name = "CREATE_TIME")
	@Temporal(TemporalType.TIMESTAMP)
	private Date createTime;

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getRolId() {
		return rolId;
	}

	public void setRolId(String rolId) {
		this.rolId = rolId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
