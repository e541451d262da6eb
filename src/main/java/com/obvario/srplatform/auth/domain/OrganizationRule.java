/*
 * Maps AUTH_ORG_RULE, one row per permitted pairing of organization types: a source type and a
 * target type that may sit beneath it. Both ends are plain strings with the same 20-character
 * width as the ORG_TYPE discriminator column of Organization. The entity holds data only; checking
 * a new child against these rules is left to the code that reads them. Ids come from the uuid.hex
 * generator on first save, and dynamic insert leaves null columns out of the INSERT.
 */
package com.obvario.srplatform.auth.domain;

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
 * 组织机构类型规则: source 类型之下可建 target 类型
 */
@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Table(name = "AUTH_ORG_RULE")
public class OrganizationRule implements GpcBaseObject {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "RULE_ID", length = 36)
	@GeneratedValue(generator = "paymentableGenerator")
	@GenericGenerator(name = "paymentableGenerator", strategy = "uuid.hex")
	private String objId;

	@Column(name = "RULE_SOURCE", length = 20)
	private String source;

	@Column(name = "RULE_TARGET", length = 20)
	private String target;

	@Column(name = "CREATE_TIME")
	@Temporal(TemporalType.TIMESTAMP)
	private Date createTime;

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
