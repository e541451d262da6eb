/*
 * Maps AUTH_ROLE, a role that can belong to an organization and is linked to users, resources and
 * the roles it extends. Resources are exposed twice over AUTH_ROLE_RESOURCE: as plain Resource
 * entities and as RoleResource values that also carry the check state and link time, with the rows
 * written outside Hibernate. Every collection is extra-lazy, so size and contains can run as
 * queries instead of loading every element. Identity is the objId, so roles loaded by different
 * routes collapse to one entry in a set.
 */
package com.obvario.srplatform.auth.domain;

import com.obvario.core.model.GpcBaseObject;
import com.obvario.core.tree.BaseTree;
import com.obvario.core.tree.TreeProperty;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;

/**
 * 角色bean
 */
@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@Table(name = "AUTH_ROLE")
@TreeProperty(title = "角色", text = "chName", tip = "role")
public class Role implements GpcBaseObject, BaseTree {

	private static final long serialVersionUID = 1L;

	/** 普通角色 */
	public static final String ROLE_TYPE_NORMAL = "0";
	/** 组织机构角色 */
	public static final String ROLE_TYPE_ORG = "3";

	@Id
	@Column(name = "ROL_ID", length = 36)
	@GeneratedValue(generator = "paymentableGenerator")
	@GenericGenerator(name = "paymentableGenerator", strategy = "uuid.hex")
	private String objId;

	@Column(name = "ROL_CH_NAME", length = 100)
	private String chName;

	@Column(name = "ROL_EN_NAME", length = 100)
	private String enName;

	@Column(name = "ROL_TYPE", length = 1)
	private String type;

	@Column(name = "ROL_STATUS", length = 1)
	private String status;

	@Column(name = "ROL_MEMO", length = 500)
	private String memo;

	@ManyToOne(fetch = FetchType.LAZY)
	@BatchSize(size = 20)
	@JoinColumn(name = "ORG_ID")
	private Organization org;

	@Column(name = "ROL_SORT")
	private Long sort;

	/**
	 * Starts false, so dynamic insert always writes ROL_IS_DEFAULT for a new role.
	 */
	@Column(name = "ROL_IS_DEFAULT", length = 1)
	private Boolean isDefault = false;

	/**
	 * Inverse side of User.roles: adding or removing users in this set is not saved, so membership
	 * changes must go through each user's roles.
	 */
	@ManyToMany(mappedBy = "roles")
	@LazyCollection(LazyCollectionOption.EXTRA)
	private Set<User> users = new HashSet<User>();

	/**
	 * 只读: AUTH_ROLE_RESOURCE 由 JDBC 维护
	 */
	@ManyToMany
	@LazyCollection(LazyCollectionOption.EXTRA)
	@JoinTable(name = "AUTH_ROLE_RESOURCE", joinColumns = { @JoinColumn(name = "ROL_ID") }, inverseJoinColumns = { @JoinColumn(name = "RES_ID") })
	private Set<Resource> resources = new HashSet<Resource>();

	/**
	 * Second mapping of the same join table as resources, read as embedded RoleResource values so
	 * each link's ISCHECKED flag and CREATE_TIME are visible; Hibernate sets each element's role
	 * back to this Role through its Parent field.
	 */
	@ElementCollection
	@LazyCollection(LazyCollectionOption.EXTRA)
	@CollectionTable(name = "AUTH_ROLE_RESOURCE", joinColumns = @JoinColumn(name = "ROL_ID"))
	private Set<RoleResource> roleResources = new HashSet<RoleResource>();

	/** 继承的角色 */
	@ElementCollection
	@LazyCollection(LazyCollectionOption.EXTRA)
	@CollectionTable(name = "AUTH_ROLE_EXTEND", joinColumns = @JoinColumn(name = "ROL_ID"))
	private Set<RoleExtend> roleExtend = new HashSet<RoleExtend>();

	@Column(name = "CREATE_TIME")
	@Temporal(TemporalType.TIMESTAMP)
	private Date createTime;

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public String getChName() {
		return chName;
	}

	public void setChName(String chName) {
		this.chName = chName;
	}

	public String getEnName() {
		return enName;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public Organization getOrg() {
		return org;
	}

	public void setOrg(Organization org) {
		this.org = org;
	}

	public Long getSort() {
		return sort;
	}

	public void setSort(Long sort) {
		this.sort = sort;
	}

	public Boolean getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(Boolean isDefault) {
		this.isDefault = isDefault;
	}

	public Set<User> getUsers() {
		return users;
	}

	public void setUsers(Set<User> users) {
		this.users = users;
	}

	public Set<Resource> getResources() {
		return resources;
	}

	public void setResources(Set<Resource> resources) {
		this.resources = resources;
	}

	public Set<RoleResource> getRoleResources() {
		return roleResources;
	}

	public void setRoleResources(Set<RoleResource> roleResources) {
		this.roleResources = roleResources;
	}

	public Set<RoleExtend> getRoleExtend() {
		return roleExtend;
	}

	public void setRoleExtend(Set<RoleExtend> roleExtend) {
		this.roleExtend = roleExtend;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * 按 objId 判等, 以便 JDBC 读出的角色与 Hibernate 加载的角色在集合中去重
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// A role without an id equals only itself, since unsaved roles have no key to compare;
		// instanceof also admits Hibernate proxy subclasses, and reading ids through getObjId lets
		// a proxy answer.
		if (!(obj instanceof Role) || getObjId() == null) {
			return false;
		}
		return getObjId().equals(((Role) obj).getObjId());
	}

	@Override
	public int hashCode() {
		// Matches equals: unsaved roles hash by identity. The hash changes when the id is assigned
		// on save, so a new role put in a hash set before saving will not be found there
		// afterwards; add it after the save.
		return getObjId() == null ? System.identityHashCode(this) : getObjId().hashCode();
	}
}
