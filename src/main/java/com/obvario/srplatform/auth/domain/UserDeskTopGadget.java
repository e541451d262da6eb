/*
 * Maps AUTH_USER_GADGET, which places one gadget on one user's desktop: it links a User and a
 * Gadget lazily and records the grid cell by column and row index, plus open and expanded flags.
 * Column names mix upper and camel case, so queries written against the table must use them
 * exactly as declared here. No second-level cache annotation is set.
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
 * 用户桌面上的小部件及其位置; 列名与 UserDeskTopGadgetDaoJDBC 的 SQL 一致
 */
@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Table(name = "AUTH_USER_GADGET")
public class UserDeskTopGadget implements GpcBaseObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The id column is literally named objId, unlike the prefixed id columns of the other
	 * entities.
	 */
	@Id
	@Column(name = "objId", length = 36)
	@GeneratedValue(generator = "paymentableGenerator")
	@GenericGenerator(name = "paymentableGenerator", strategy = "uuid.hex")
	private String objId;

	/**
	 * Lazy and batched by 20, so loading a user's gadgets fetches no User or Gadget rows until
	 * they are touched.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@BatchSize(size = 20)
	@JoinColumn(name = "USR_ID")
	private User user;

	@ManyToOne(fetch = FetchType.LAZY)
	@BatchSize(size = 20)
	@JoinColumn(name = "GAD_ID")
	private Gadget gadget;

	/**
	 * Column and row indexes locate the gadget on the desktop; both are nullable Integers, so a
	 * gadget with no position can store neither.
	 */
	@Column(name = "columnIndex")
	private Integer columnIndex;

	@Column(name = "rowIndex")
	private Integer rowIndex;

	/** '1' 打开 */
	@Column(name = "openable", length = 1)
	private Character openable;

	/** '1' 展开, '0' 收起 */
	@Column(name = "maxable", length = 1)
	private Character maxable;

	@Column(name = "CREATE_TIME")
	@Temporal(TemporalType.TIMESTAMP)
	private Date createTime;

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Gadget getGadget() {
		return gadget;
	}

	public void setGadget(Gadget gadget) {
		this.gadget = gadget;
	}

	public Integer getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(Integer columnIndex) {
		this.columnIndex = columnIndex;
	}

	public Integer getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(Integer rowIndex) {
		this.rowIndex = rowIndex;
	}

	public Character getOpenable() {
		return openable;
	}

	public void setOpenable(Character openable) {
		this.openable = openable;
	}

	public Character getMaxable() {
		return maxable;
	}

	public void setMaxable(Character maxable) {
		this.maxable = maxable;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
