/*
 * A JPA/Hibernate entity stored in the AUTH_DATA_RES_TYPE table. It holds a table name, two column
 * names with descriptions, a one-character flag, an optional where-clause string and a creation
 * timestamp, all exposed through plain accessors with no validation or logic. Hibernate fills the
 * id when the row is first saved. Because dynamic insert and update are enabled, Hibernate writes
 * only non-null columns on insert and only changed columns on update.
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
 * With SINGLE_TABLE inheritance, any subclass entity mapped from this class would share the
 * AUTH_DATA_RES_TYPE table.
 */
@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Table(name="AUTH_DATA_RES_TYPE")
public class DataResType implements GpcBaseObject{
	private static final long serialVersionUID = 1L;
    
    /**
     * ID. The uuid.hex generator yields 32 hex characters, which fits the 36-character DAT_ID column.
     */
    @Id
    @Column(name = "DAT_ID", length = 36)
    @GeneratedValue(generator = "paymentableGenerator")
    @GenericGenerator(name = "paymentableGenerator", strategy = "uuid.hex")
    private String objId;
	
    /**
     * A length-1 column mapped to a Character; the setter accepts any character or null, so
     * allowed values must be checked by callers.
     */
    @Column(name = "DAT_IS_ORGAN", length = 1)
    private Character datIsOrgan; 
    
    /**
     * The length of 20 shapes the generated schema only; the setter does not check it, so longer
     * names reach the database unchanged.
     */
    @Column(name = "DAT_TABLE_NAME", length = 20)
    private String datTableName;  
    
    @Column(name = "DAT_TABLE_DESC", length = 50)
    private String datTableDesc; 
    
    @Column(name = "DAT_COL_VALUE", length = 20)
    private String datColValue; 
    
    @Column(name = "DAT_VCOL_DESC", length = 50)
    private String datVcolDesc; 
    
    @Column(name = "DAT_COL_NAME", length = 20)
    private String datColName;
    
    @Column(name = "DAT_NCOL_DESC", length = 50)
    private String datNcolDesc; 
    
    /**
     * The database default applies only when the INSERT leaves this column out, which dynamic
     * insert does when the field is null. A new entity saved with null gets '0' in the row, but
     * the Java field stays null until the entity is reloaded.
     */
    @Column(name = "DAT_USE_WHERE", length = 1, columnDefinition="default '0'")
    private Character datUseWhere; 
    
    @Column(name = "DAT_WHERE", length = 50)
    private String datWhere; 
    
    /** 创建时间 */
    @Column(name = "CREATE_TIME")
    @Temporal(TemporalType.TIMESTAMP)
    private Date createTime;
    
    /**
     * @return createTime
     */
    public Date getCreateTime() {
        // Returns the stored Date itself rather than a copy, so a caller that mutates it changes
        // this entity's state.
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        // Stores the caller's Date reference directly, so later changes the caller makes to that
        // object show up here.
        this.createTime = createTime;
    }
	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	/**
	 * @return datIsOrgan
	 */
	public Character getDatIsOrgan() {
		return this.datIsOrgan;
	}

	public void setDatIsOrgan(Character datIsOrgan) {
		this.datIsOrgan = datIsOrgan;
	}

	/**
	 * @return datTableName
	 */
	public String getDatTableName() {
		return this.datTableName;
	}

	public void setDatTableName(String datTableName) {
		this.datTableName = datTableName;
	}

	/**
	 * @return datTableDesc
	 */
	public String getDatTableDesc() {
		return this.datTableDesc;
	}

	public void setDatTableDesc(String datTableDesc) {
		this.datTableDesc = datTableDesc;
	}

	/**
	 * @return datColValue
	 */
	public String getDatColValue() {
		return this.datColValue;
	}

	public void setDatColValue(String datColValue) {
		this.datColValue = datColValue;
	}

	/**
	 * @return datVcolDesc
	 */
	public String getDatVcolDesc() {
		return this.datVcolDesc;
	}

	public void setDatVcolDesc(String datVcolDesc) {
		this.datVcolDesc = datVcolDesc;
	}

	/**
	 * @return datColName
	 */
	public String getDatColName() {
		return this.datColName;
	}

	public void setDatColName(String datColName) {
		this.datColName = datColName;
	}

	/**
	 * @return datNcolDesc
	 */
	public String getDatNcolDesc() {
		return this.datNcolDesc;
	}

	public void setDatNcolDesc(String datNcolDesc) {
		this.datNcolDesc = datNcolDesc;
	}

	/**
	 * @return datUseWhere
	 */
	public Character getDatUseWhere() {
		return this.datUseWhere;
	}

	public void setDatUseWhere(Character datUseWhere) {
		this.datUseWhere = datUseWhere;
	}

	/**
	 * @return datWhere
	 */
	public String getDatWhere() {
		return this.datWhere;
	}

	public void setDatWhere(String datWhere) {
		this.datWhere = datWhere;
	} 

}
