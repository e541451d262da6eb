/*
 * Maps BASE_DICTIONARY rows as a Hibernate entity: a value with its description and memo, attached
 * to a DictionaryType. Entities are held in the second-level cache. Inserts and updates carry only
 * non-null or changed columns, and the id is a generated 32-character hex UUID.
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
 * 数据字典
 */
@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@Table(name = "BASE_DICTIONARY")
public class Dictionary implements GpcBaseObject {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "DIC_ID", length = 36)
	@GeneratedValue(generator = "paymentableGenerator")
	@GenericGenerator(name = "paymentableGenerator", strategy = "uuid.hex")
	private String objId;

	/**
	 * Many entries point at one type. The type is a separate entity and is not saved or removed
	 * along with its entries, since no cascade is declared.
	 */
	@ManyToOne
	@BatchSize(size = 15)
	@JoinColumn(name = "DIC_TYPE_ID")
	private DictionaryType dicType;

	/** 值 */
	@Column(name = "DIC_VALUE", length = 50)
	private String dicValue;

	/** 描述 */
	@Column(name = "DIC_DESC", length = 100)
	private String dicDesc;

	@Column(name = "DIC_MEMO", length = 500)
	private String dicMemo;

	/** 是否缓存 */
	@Column(name = "DIC_USE_CACHE", length = 1)
	private Character dicUseCache;

	/**
	 * Nothing in this class sets this timestamp; it stays null unless a caller fills it, and with
	 * dynamic insert a null column is left out of the INSERT.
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

	public DictionaryType getDicType() {
		return dicType;
	}

	public void setDicType(DictionaryType dicType) {
		this.dicType = dicType;
	}

	public String getDicValue() {
		return dicValue;
	}

	public void setDicValue(String dicValue) {
		this.dicValue = dicValue;
	}

	public String getDicDesc() {
		return dicDesc;
	}

	public void setDicDesc(String dicDesc) {
		this.dicDesc = dicDesc;
	}

	public String getDicMemo() {
		return dicMemo;
	}

	public void setDicMemo(String dicMemo) {
		this.dicMemo = dicMemo;
	}

	public Character getDicUseCache() {
		return dicUseCache;
	}

	public void setDicUseCache(Character dicUseCache) {
		this.dicUseCache = dicUseCache;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
