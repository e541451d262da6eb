/*
 * Maps BASE_DISTRICT rows as a Hibernate tree node with a parent reference and a leaf flag.
 * DistrictDaoHibernate queries these fields by their property names.
 */
package com.obvario.srplatform.baseData.domain;

import com.obvario.core.model.GpcBaseObject;
import com.obvario.core.tree.BaseTree;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.BatchSize;

/**
 * 行政区划; 新增时以编码作为ID, 故主键由程序指定
 */
@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Table(name = "BASE_DISTRICT")
public class District implements GpcBaseObject, BaseTree {

	private static final long serialVersionUID = 1L;

	/**
	 * No generator is declared, so Hibernate refuses to save a District whose objId is still null.
	 */
	@Id
	@Column(name = "DIS_ID", length = 36)
	private String objId;

	/**
	 * code is mapped to DIS_CODE, apart from the DIS_ID key; nothing in this class keeps the two
	 * equal.
	 */
	@Column(name = "DIS_CODE", length = 36)
	private String code;

	@Column(name = "DIS_NAME", length = 100)
	private String name;

	/**
	 * isLeaf is stored rather than computed from the children, and updateDistrictIsLeaf rewrites
	 * it directly in the table.
	 */
	@Column(name = "DIS_IS_LEAF", length = 1)
	private Boolean isLeaf;

	@ManyToOne
	@BatchSize(size = 20)
	@JoinColumn(name = "DIS_PARENT_ID")
	private District parent;

	@Column(name = "CREATE_TIME")
	@Temporal(TemporalType.TIMESTAMP)
	private Date createTime;

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Boolean getIsLeaf() {
		return isLeaf;
	}

	public void setIsLeaf(Boolean isLeaf) {
		this.isLeaf = isLeaf;
	}

	public District getParent() {
		return parent;
	}

	public void setParent(District parent) {
		this.parent = parent;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
