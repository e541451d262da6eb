/*
 * Maps one row of BASE_SEQUENCE_NUMBER, pairing a business name with its current serial number
 * under a generated string ID. The number is held as text of up to 50 characters, so any
 * formatting or incrementing happens in callers.
 */
package com.obvario.srplatform.baseData.domain;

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
 * 业务流水号
 */
@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Table(name = "BASE_SEQUENCE_NUMBER")
public class SequenceNumber implements GpcBaseObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Filled by Hibernate's uuid.hex generator on save, so new objects leave it null.
	 */
	@Id
	@Column(name = "SEQ_ID", length = 36)
	@GeneratedValue(generator = "paymentableGenerator")
	@GenericGenerator(name = "paymentableGenerator", strategy = "uuid.hex")
	private String objId;

	/**
	 * Names the series this counter belongs to; no unique constraint is declared on the column.
	 */
	@Column(name = "SEQ_BIZ_NAME", length = 100)
	private String bizName;

	/** 当前序号 */
	@Column(name = "SEQ_NO", length = 50)
	private String sequenceNo;

	@Column(name = "CREATE_TIME")
	@Temporal(TemporalType.TIMESTAMP)
	private Date createTime;

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public String getBizName() {
		return bizName;
	}

	public void setBizName(String bizName) {
		this.bizName = bizName;
	}

	/**
	 * Because the value is a String, comparing values orders them as text, so "10" sorts before
	 * "9" unless callers pad them.
	 */
	public String getSequenceNo() {
		return sequenceNo;
	}

	public void setSequenceNo(String sequenceNo) {
		this.sequenceNo = sequenceNo;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
