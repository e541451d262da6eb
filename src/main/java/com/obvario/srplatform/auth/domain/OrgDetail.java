/*
 * Maps an organization's registration and certificate details to AUTH_ORG_DETAIL. It holds text
 * fields, date-only fields for registration and certificate periods, lazy links to two Attachment
 * rows and one Dictionary entry, and a creation timestamp. The id annotation is on a field, so
 * Hibernate accesses fields directly and generates the id when a new row is saved. Every method is
 * a plain accessor, so nothing here checks date order or required values.
 */
package com.obvario.srplatform.auth.domain;

import com.obvario.core.model.GpcBaseObject;
import com.obvario.srplatform.baseData.domain.Dictionary;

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
 * Dynamic insert and update: null fields are left out of the INSERT, and an UPDATE names only the
 * columns that changed.
 */
@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)

@Table(name="AUTH_ORG_DETAIL")
public class OrgDetail implements GpcBaseObject{

	private static final long serialVersionUID = 1L;
	
	/**
	 * The uuid.hex generator assigns a 32-character hex id on save when objId is null, so new rows
	 * are saved with it left null.
	 */
	@Id
    @Column(name = "ORG_DETAIL_ID", length = 36)
    @GeneratedValue(generator = "paymentableGenerator")
    @GenericGenerator(name = "paymentableGenerator", strategy = "uuid.hex")
    private String objId;
	
	/**工商注册号*/
	@Column(name = "ORG_REG_NO", length = 50)
    private String regNo;
	
	/**法定代表人*/
	@Column(name = "ORG_REG_PERSON", length = 50)
    private String regPerson;
	
	/**经营范围*/
	@Column(name = "ORG_REG_BUSINESS", length = 200)
    private String regeBusiness;
	
	/**发证机构*/
	@Column(name = "ORG_REG_ISSUE_AUTHORITY", length = 100)
    private String regIssueAuthority;
	
	/**工商登记日期*/	
	@Column(name = "ORG_REG_DATE")
    @Temporal(TemporalType.DATE)
    private Date regDate;
	
	/**营业执照有效期*/
	@Column(name = "ORG_REG_VALIDITY")
    @Temporal(TemporalType.DATE)
    private Date regValidity;
	
	/**营业住所*/
	@Column(name = "ORG_REG_ADDRESS", length = 200)
    private String regAddress;
	
	/**营业执照扫描件*/
	@ManyToOne(fetch = FetchType.LAZY)
	@BatchSize(size = 30)
    @JoinColumn(name = "ORG_REG_CERTIFICATE")
    private Attachment regCertificate;	
	
	/**组织代码证首次领证日期*/	
	@Column(name = "ORG_FIRST_CERTIFICATE_DATE")
    @Temporal(TemporalType.DATE)
    private Date firstCertificateDate;
	
	/**代码证数据起始日期*/	
	@Column(name = "ORG_COUNT_B_DATE")
    @Temporal(TemporalType.DATE)
    private Date countBData;
	
	/**代码证数据终止日期*/
	@Column(name = "ORG_COUNT_E_DATE")
    @Temporal(TemporalType.DATE)
    private Date countEDate;
	
   /** 组织机构代码类型*/
	@ManyToOne(fetch = FetchType.LAZY)
	@BatchSize(size = 15)
    @JoinColumn(name = "ORG_NATURE")
    private Dictionary nature;
	
	 /**公司logo*/
	@ManyToOne(fetch = FetchType.LAZY)
	@BatchSize(size = 30)
    @JoinColumn(name = "ORG_LOGO")
    private Attachment logo;
	
	 /**公司介绍*/
	@Column(name = "ORG_INTRODUCTION", length = 2000)
    private String introduction;
	
	/**组织机构代码证扫描件*/
	@Column(name = "ORG_CODE_FILE", length = 36)
    private String codeFile;
	
	/** 创建时间 */
    @Column(name = "CREATE_TIME")
    @Temporal(TemporalType.TIMESTAMP)
    private Date createTime;

    /**
     * @return createTime
     */
    public Date getCreateTime() {
        // Timestamp column, unlike the other dates here, so the time of day survives.
        return createTime;
    }

    /**
     * @param createTime
     *            要设置的 createTime
     */
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
	public String getRegNo() {
		return regNo;
	}

	public void setRegNo(String regNo) {
		this.regNo = regNo;
	}

	public String getRegPerson() {
		return regPerson;
	}

	public void setRegPerson(String regPerson) {
		this.regPerson = regPerson;
	}

	public String getRegeBusiness() {
		return regeBusiness;
	}

	public void setRegeBusiness(String regeBusiness) {
		this.regeBusiness = regeBusiness;
	}

	public String getRegIssueAuthority() {
		return regIssueAuthority;
	}

	public void setRegIssueAuthority(String regIssueAuthority) {
		this.regIssueAuthority = regIssueAuthority;
	}

	/**
	 * DATE temporal type stores only the calendar day, so any time part is dropped and reloaded
	 * values carry none; the validity and certificate dates behave the same way.
	 */
	public Date getRegDate() {
		return regDate;
	}

	public void setRegDate(Date regDate) {
		this.regDate = regDate;
	}

	public Date getRegValidity() {
		return regValidity;
	}

	public void setRegValidity(Date regValidity) {
		this.regValidity = regValidity;
	}

	public String getRegAddress() {
		return regAddress;
	}

	public void setRegAddress(String regAddress) {
		this.regAddress = regAddress;
	}

	/**
	 * Lazy link: this may return a proxy for the Attachment whose id is in ORG_REG_CERTIFICATE.
	 * Reading its fields after the session closes raises LazyInitializationException, and a null
	 * column gives null.
	 */
	public Attachment getRegCertificate() {
		return regCertificate;
	}

	public void setRegCertificate(Attachment regCertificate) {
		this.regCertificate = regCertificate;
	}

	public Date getFirstCertificateDate() {
		return firstCertificateDate;
	}

	public void setFirstCertificateDate(Date firstCertificateDate) {
		this.firstCertificateDate = firstCertificateDate;
	}

	public Date getCountBData() {
		return countBData;
	}

	public void setCountBData(Date countBData) {
		this.countBData = countBData;
	}

	public Date getCountEDate() {
		return countEDate;
	}

	public void setCountEDate(Date countEDate) {
		this.countEDate = countEDate;
	}

	/**
	 * Same lazy rule as the certificate; ORG_NATURE holds the id of the Dictionary entry.
	 */
	public Dictionary getNature() {
		return nature;
	}

	public void setNature(Dictionary nature) {
		this.nature = nature;
	}

	/**
	 * Also lazy, joined through ORG_LOGO.
	 */
	public Attachment getLogo() {
		return logo;
	}

	public void setLogo(Attachment logo) {
		this.logo = logo;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	/**
	 * Unlike the licence scan and logo, this is a bare 36-character id string with no mapped
	 * relation, so nothing here loads the record it points to.
	 */
	public String getCodeFile() {
		return codeFile;
	}

	public void setCodeFile(String codeFile) {
		this.codeFile = codeFile;
	}

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}	
}
