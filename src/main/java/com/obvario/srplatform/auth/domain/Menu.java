/*
 * Maps one row of AUTH_MENU as a Hibernate entity: a named menu entry that points at the Resource
 * it opens and at its parent Menu, so the rows form a tree through MNU_PARENT_ID. The class holds
 * no logic, and the path, level, leaf and sort columns are stored exactly as callers set them.
 * Dynamic insert and update make Hibernate write only non-null columns on insert and only changed
 * columns on update. The nonstrict read-write second-level cache can serve a slightly stale copy
 * just after an update.
 */
package com.obvario.srplatform.auth.domain;

import com.obvario.core.model.GpcBaseObject;
import com.obvario.core.tree.BaseTree;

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
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.GenericGenerator;

/**
 * 菜单bean
 */
@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@Table(name = "AUTH_MENU")
public class Menu implements GpcBaseObject, BaseTree {

	private static final long serialVersionUID = 1L;

	/**
	 * Hibernate's uuid.hex generator assigns this string id when the menu is first saved, so a new
	 * menu should reach save with objId still null.
	 */
	@Id
	@Column(name = "MNU_ID", length = 36)
	@GeneratedValue(generator = "paymentableGenerator")
	@GenericGenerator(name = "paymentableGenerator", strategy = "uuid.hex")
	private String objId;

	@Column(name = "MNU_NAME", length = 100)
	private String name;

	@Column(name = "MNU_MEMO", length = 500)
	private String memo;

	/** '1' 显示 */
	@Column(name = "MNU_SHOWFLAG", length = 1)
	private Character showFlag;

	@Column(name = "MNU_IS_DEFAULT", length = 1)
	private Character isDefault;

	@Column(name = "MNU_ICON", length = 255)
	private String icon;

	/**
	 * Lazy, so the Resource stays a proxy until first touched, which must happen while the session
	 * is open; BatchSize lets Hibernate initialize up to 20 such proxies in one query when walking
	 * a list of menus.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@BatchSize(size = 20)
	@JoinColumn(name = "RES_ID")
	private Resource resource;

	/**
	 * Self-reference to the containing menu, loaded lazily and batched in the same way as
	 * resource.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@BatchSize(size = 20)
	@JoinColumn(name = "MNU_PARENT_ID")
	private Menu parent;

	/**
	 * Path, level and the leaf flag carry no logic here; setParent changes only MNU_PARENT_ID, so
	 * code that moves a menu must set these columns itself to keep them in step.
	 */
	@Column(name = "MNU_PATH", length = 1000)
	private String path;

	@Column(name = "MNU_LEVEL")
	private Short level;

	@Column(name = "MNU_IS_LEAF", length = 1)
	private Boolean isLeaf;

	@Column(name = "MNU_SORT")
	private Long sort;

	/**
	 * Not filled in by this class; with dynamic insert a null createTime leaves CREATE_TIME out of
	 * the INSERT statement.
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public Character getShowFlag() {
		return showFlag;
	}

	public void setShowFlag(Character showFlag) {
		this.showFlag = showFlag;
	}

	public Character getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(Character isDefault) {
		this.isDefault = isDefault;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public Resource getResource() {
		return resource;
	}

	public void setResource(Resource resource) {
		this.resource = resource;
	}

	public Menu getParent() {
		return parent;
	}

	public void setParent(Menu parent) {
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

	public Long getSort() {
		return sort;
	}

	public void setSort(Long sort) {
		this.sort = sort;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
