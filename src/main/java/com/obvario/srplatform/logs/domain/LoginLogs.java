/*
 * Maps one login record in BASE_LOGIN_LOGS, linking a user to the moment of login, with a separate
 * creation timestamp. Dynamic insert and update keep unset or unchanged columns out of the
 * generated SQL.
 */
package com.obvario.srplatform.logs.domain;

import com.obvario.core.model.GpcBaseObject;
import com.obvario.srplatform.auth.domain.User;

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
 * 登录日志
 */
@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Table(name = "BASE_LOGIN_LOGS")
public class LoginLogs implements GpcBaseObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Filled on save by Hibernate's uuid.hex strategy as a 32-character hex string.
	 */
	@Id
	@Column(name = "LGN_ID", length = 36)
	@GeneratedValue(generator = "paymentableGenerator")
	@GenericGenerator(name = "paymentableGenerator", strategy = "uuid.hex")
	private String objId;

	/**
	 * Lazy: the user is a proxy until first read, which needs an open session; pending users are
	 * then loaded up to 20 per query.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@BatchSize(size = 20)
	@JoinColumn(name = "USR_ID")
	private User user;

	/** 登录时间 */
	@Column(name = "LGN_IN_TIME")
	@Temporal(TemporalType.TIMESTAMP)
	private Date lgnInTime;

	/**
	 * Kept apart from lgnInTime, so a record's storage time and its login time can differ.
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

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Date getLgnInTime() {
		return lgnInTime;
	}

	public void setLgnInTime(Date lgnInTime) {
		this.lgnInTime = lgnInTime;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
