/*
 * Maps AUTH_RESOURCE rows as a Hibernate entity that forms a tree through a reference to its
 * parent row. Entities are held in the second-level cache with NONSTRICT_READ_WRITE, which takes
 * no locks, so a cached copy may briefly trail an update. With dynamic insert and update, the SQL
 * carries only non-null or changed columns. getResString and getResType return url and type again
 * under a second pair of names.
 */
package com.obvario.srplatform.auth.domain;

import com.obvario.core.model.GpcBaseObject;
import com.obvario.core.tree.BaseTree;
import com.obvario.plugin.acegi.ResourceDetails;

import java.util.Date;

import javax.persistence.Column;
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
 * 资源bean: 受保护的URL、组件或功能
 */
@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@Table(name = "AUTH_RESOURCE")
public class Resource implements GpcBaseObject, BaseTree, ResourceDetails {

	private static final long serialVersionUID = 1L;

	/**
	 * Property access makes Hibernate read and write the id through getObjId and setObjId instead
	 * of the field, so a lazy proxy can return its id without loading the row.
	 */
	@Id
	@org.hibernate.annotations.AccessType("property")
	@Column(name = "RES_ID", length = 36)
	@GeneratedValue(generator = "paymentableGenerator")
	@GenericGenerator(name = "paymentableGenerator", strategy = "uuid.hex")
	private String objId;

	@Column(name = "RES_NAME", length = 100)
	private String name;

	@Column(name = "RES_URL", length = 255)
	private String url;

	@Column(name = "RES_TYPE", length = 20)
	private String type;

	/**
	 * Self-reference through RES_PARENT_ID. Path, level and isLeaf are separate columns and are
	 * not derived from it here, so whoever changes the parent must keep them in step.
	 */
	@ManyToOne
	@BatchSize(size = 20)
	@JoinColumn(name = "RES_PARENT_ID")
	private Resource parent;

	@Column(name = "RES_PATH", length = 1000)
	private String path;

	@Column(name = "RES_LEVEL")
	private Short level;

	@Column(name = "RES_IS_LEAF", length = 1)
	private Boolean isLeaf;

	@Column(name = "RES_SORT")
	private Long sort;

	@Column(name = "SYS_FLAG", length = 20)
	private String sysFlag;

	@Column(name = "RES_IS_LOG", length = 1)
	private Character isLog;

	@Column(name = "RES_IS_SYS", length = 1)
	private Character isSys;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Resource getParent() {
		return parent;
	}

	public void setParent(Resource parent) {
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

	public String getSysFlag() {
		return sysFlag;
	}

	public void setSysFlag(String sysFlag) {
		this.sysFlag = sysFlag;
	}

	public Character getIsLog() {
		return isLog;
	}

	public void setIsLog(Character isLog) {
		this.isLog = isLog;
	}

	public Character getIsSys() {
		return isSys;
	}

	public void setIsSys(Character isSys) {
		this.isSys = isSys;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * 资源串即 URL
	 */
	public String getResString() {
		return url;
	}

	/**
	 * Returns type, just as getResString returns url; neither has a column of its own, so both
	 * follow any change to the mapped fields.
	 */
	public String getResType() {
		return type;
	}
}
