/*
 * Organization subtype stored in rows whose discriminator is 1. It adds the district the company
 * is in, which is loaded lazily from column ORG_TOWN.
 */
package com.obvario.srplatform.auth.domain;

import com.obvario.srplatform.baseData.domain.District;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.BatchSize;

/**
 * 公司bean, 鉴别值 1
 */
@Entity
@DiscriminatorValue("1")
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
public class Company extends Organization {
	/**
	 * Kept at 1 so serialized companies stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/** 所在地区 */
	@ManyToOne(fetch = FetchType.LAZY)
	@BatchSize(size = 15)
	@JoinColumn(name = "ORG_TOWN")
	private District town;

	/**
	 * Town is lazy, so reading its fields needs an open session or an already loaded proxy.
	 */
	public District getTown() {
		return town;
	}

	public void setTown(District town) {
		this.town = town;
	}
}
