/*
 * JPA entity for a desktop widget in AUTH_GADGET, holding a name, the Resource it shows and a
 * creation time. The resource is loaded lazily, so its fields can be read only while the Hibernate
 * session is open or after the proxy has been initialized.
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
 * 桌面小部件
 */
@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Table(name = "AUTH_GADGET")
public class Gadget implements GpcBaseObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Assigned on save by Hibernate's uuid.hex generator as a 32-char hex string.
	 */
	@Id
	@Column(name = "GAD_ID", length = 36)
	@GeneratedValue(generator = "paymentableGenerator")
	@GenericGenerator(name = "paymentableGenerator", strategy = "uuid.hex")
	private String objId;

	@Column(name = "GAD_NAME", length = 100)
	private String name;

	/**
	 * BatchSize lets Hibernate load the resources of up to 20 gadgets in one query instead of one
	 * query per gadget.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@BatchSize(size = 20)
	@JoinColumn(name = "RES_ID")
	private Resource resource;

	/**
	 * Creation time stored as a full TIMESTAMP.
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

	public Resource getResource() {
		return resource;
	}

	public void setResource(Resource resource) {
		this.resource = resource;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
