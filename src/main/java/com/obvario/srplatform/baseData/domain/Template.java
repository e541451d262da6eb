/*
 * Maps rows of BASE_TEMPLATE, carrying only a generated string ID and a creation timestamp; no
 * other columns are mapped. Dynamic insert and update restrict the SQL to non-null and changed
 * columns.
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
 * 文档模板
 */
@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Table(name = "BASE_TEMPLATE")
public class Template implements GpcBaseObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Generated on save by Hibernate's uuid.hex strategy as a 32-character hex string, which fits
	 * the 36-character column.
	 */
	@Id
	@Column(name = "TPL_ID", length = 36)
	@GeneratedValue(generator = "paymentableGenerator")
	@GenericGenerator(name = "paymentableGenerator", strategy = "uuid.hex")
	private String objId;

	/**
	 * Stored as date and time; callers set it, since nothing here fills it in.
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

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
