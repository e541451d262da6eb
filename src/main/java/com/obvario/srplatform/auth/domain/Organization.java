/*
 * Maps AUTH_ORGNIZATION as the root of a single-table hierarchy in which Hibernate picks the
 * concrete subclass from the string in ORG_TYPE. Each row points to its parent organization, so
 * the rows form a tree, and it carries path, level, leaf and sort columns that callers maintain. A
 * new instance starts as a leaf with status "1", and because those defaults are non-null, dynamic
 * insert always writes them. Reads may be served from the nonstrict read-write second-level cache.
 */
package com.obvario.srplatform.auth.domain;

import com.obvario.core.model.GpcBaseObject;
import com.obvario.core.tree.BaseTree;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.Entity;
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
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.GenericGenerator;

/**
 * 组织机构: 公司(1)、部门(2)、岗位(3)共用一张表, ORG_TYPE 区分
 */
@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ORG_TYPE", discriminatorType = DiscriminatorType.STRING, length = 20)
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@Table(name = "AUTH_ORGNIZATION")
public class Organization implements GpcBaseObject, BaseTree {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "ORG_ID", length = 36)
	@GeneratedValue(generator = "paymentableGenerator")
	@GenericGenerator(name = "paymentableGenerator", strategy = "uuid.hex")
	private String objId;

	@Column(name = "ORG_NAME", length = 100)
	private String name;

	/** 类型, 即鉴别列, 只读 */
	@Column(name = "ORG_TYPE", length = 20, insertable = false, updatable = false)
	private String type;

	/**
	 * Unlike the parents of Menu and Resource, this one is eagerly fetched, the ManyToOne default,
	 * so loading an organization also loads its parent and so on up the chain; BatchSize groups
	 * these loads up to 20 per query.
	 */
	@ManyToOne
	@BatchSize(size = 20)
	@JoinColumn(name = "ORG_PARENT_ID")
	private Organization parent;

	@Column(name = "ORG_PATH", length = 1000)
	private String path;

	@Column(name = "ORG_LEVEL")
	private Short level;

	/**
	 * Starts as a leaf; code that adds a child under this node has to set this flag to false
	 * itself.
	 */
	@Column(name = "ORG_IS_LEAF", length = 1)
	private Boolean isLeaf = Boolean.TRUE;

	/** "1":正常、"0" 逻辑删除 */
	@Column(name = "ORG_STATUS", length = 1)
	private String status = "1";

	@Column(name = "ORG_SORT")
	private Long sort;

	@Column(name = "ORG_SPECIAL_FLAG", length = 20)
	private String specialFlag;

	@Column(name = "ORG_SHORT_SPELL_NAME", length = 100)
	private String shortSpellName;

	@Column(name = "CREATE_TIME")
	@Temporal(TemporalType.TIMESTAMP)
	private Date createTime;

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	/**
	 * Changes only the in-memory value: the column is mapped read-only, so the stored ORG_TYPE
	 * comes from the subclass's discriminator value, not from this setter.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public Organization getParent() {
		return parent;
	}

	public void setParent(Organization parent) {
		this.parent = parent;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Short getLevel() {
		return level;
	}

	public void setLevel(Short level) {
		this.level = level;
	}

	public Boolean getIsLeaf() {
		return isLeaf;
	}

	public void setIsLeaf(Boolean isLeaf) {
		this.isLeaf = isLeaf;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Long getSort() {
		return sort;
	}

	public void setSort(Long sort) {
		this.sort = sort;
	}

	public String getSpecialFlag() {
		return specialFlag;
	}

	public void setSpecialFlag(String specialFlag) {
		this.specialFlag = specialFlag;
	}

	public String getShortSpellName() {
		return shortSpellName;
	}

	public void setShortSpellName(String shortSpellName) {
		this.shortSpellName = shortSpellName;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * 树节点图标, 由子类给出
	 */
	public String getIcon() {
		return null;
	}
}
