/*
 * JPA entity for one row of BASE_OPER_LOGS, recording which user, from which IP, called which
 * service and method, and when, optionally tied to a login log row. Hibernate assigns the id
 * itself on insert. Dynamic insert and update make it write only the columns that are set or
 * changed. Both associations load lazily and in batches of up to 20, so reading them costs a
 * further select unless they are already loaded.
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
 * 操作日志
 */
@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Table(name = "BASE_OPER_LOGS")
public class OperLogs implements GpcBaseObject {

	private static final long serialVersionUID = 1L;

	/**
	 * New instances leave this null, because Hibernate fills it on save through the uuid.hex
	 * strategy of paymentableGenerator.
	 */
	@Id
	@Column(name = "LOG_ID", length = 36)
	@GeneratedValue(generator = "paymentableGenerator")
	@GenericGenerator(name = "paymentableGenerator", strategy = "uuid.hex")
	private String objId;

	/**
	 * Foreign key USR_ID. When several log rows touch their users, up to 20 pending users are
	 * fetched in one query.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@BatchSize(size = 20)
	@JoinColumn(name = "USR_ID")
	private User user;

	/**
	 * Caller IP kept as text of at most 50 characters.
	 */
	@Column(name = "LOG_USR_IP", length = 50)
	private String logUsrIP;

	/** 调用的服务 */
	@Column(name = "LOG_RES_NAME", length = 100)
	private String logResName;

	/**
	 * Name of the invoked method, up to 100 characters. The audit check compares it with values
	 * such as save.
	 */
	@Column(name = "LOG_METHOD_NAME", length = 100)
	private String methodName;

	/**
	 * Stored as a full timestamp, with time of day, not as a date only.
	 */
	@Column(name = "LOG_VISIT_DATE")
	@Temporal(TemporalType.TIMESTAMP)
	private Date logVisitDate;

	/**
	 * Links the operation to its login log row through LGN_ID, loaded lazily and batched like
	 * user.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@BatchSize(size = 20)
	@JoinColumn(name = "LGN_ID")
	private LoginLogs loginLogs;

	/**
	 * A separate column from LOG_VISIT_DATE. Nothing in this class fills either one, so callers
	 * must set both.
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

	public String getLogUsrIP() {
		return logUsrIP;
	}

	public void setLogUsrIP(String logUsrIP) {
		this.logUsrIP = logUsrIP;
	}

	public String getLogResName() {
		return logResName;
	}

	public void setLogResName(String logResName) {
		this.logResName = logResName;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public Date getLogVisitDate() {
		return logVisitDate;
	}

	public void setLogVisitDate(Date logVisitDate) {
		this.logVisitDate = logVisitDate;
	}

	public LoginLogs getLoginLogs() {
		return loginLogs;
	}

	public void setLoginLogs(LoginLogs loginLogs) {
		this.loginLogs = loginLogs;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
