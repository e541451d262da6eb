/*
 * Maps AUTH_ORG_EMPLOYEE rows as a Hibernate entity holding three independent many-to-one
 * references and the inverse side of the User.emp link. With dynamic insert and update, the SQL
 * carries only non-null or changed columns. The id is generated, so new rows are saved with objId
 * left empty.
 */
package com.obvario.srplatform.auth.domain;

import com.obvario.core.model.GpcBaseObject;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.GenericGenerator;

/**
 * 人员bean, 挂在公司、部门、岗位之下
 */
@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Table(name = "AUTH_ORG_EMPLOYEE")
public class Employee implements GpcBaseObject {

	private static final long serialVersionUID = 1L;

	/**
	 * uuid.hex yields a 32-character hex string, which fits in the 36-character column.
	 */
	@Id
	@Column(name = "EMP_ID", length = 36)
	@GeneratedValue(generator = "paymentableGenerator")
	@GenericGenerator(name = "paymentableGenerator", strategy = "uuid.hex")
	private String objId;

	@Column(name = "EMP_NAME", length = 50)
	private String name;

	@Column(name = "EMP_SHORT_SPELL_NAME", length = 100)
	private String shortSpellName;

	@Column(name = "EMP_EMAIL", length = 100)
	private String email;

	/**
	 * Company, department and post are set separately; nothing here checks that the department or
	 * post belongs to the company.
	 */
	@ManyToOne
	@BatchSize(size = 20)
	@JoinColumn(name = "EMP_COMPANY_ID")
	private Company company;

	@ManyToOne
	@BatchSize(size = 20)
	@JoinColumn(name = "EMP_DEPARTMENT_ID")
	private Department department;

	@ManyToOne
	@BatchSize(size = 20)
	@JoinColumn(name = "EMP_POST_ID")
	private Post post;

	/** 绑定的登录用户, 由 User.emp 维护关系, 保存人员时一并保存新用户 */
	@OneToMany(mappedBy = "emp")
	@Cascade(CascadeType.SAVE_UPDATE)
	private Set<User> users = new HashSet<User>();

	@Column(name = "EMP_SORT")
	private Long sort;

	/**
	 * createdDate keeps only the date part, while createTime below keeps a full timestamp; they
	 * are separate columns.
	 */
	@Column(name = "EMP_CREATED_DATE")
	@Temporal(TemporalType.DATE)
	private Date createdDate;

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

	public String getShortSpellName() {
		return shortSpellName;
	}

	public void setShortSpellName(String shortSpellName) {
		this.shortSpellName = shortSpellName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Company getCompany() {
		return company;
	}

	public void setCompany(Company company) {
		this.company = company;
	}

	public Department getDepartment() {
		return department;
	}

	public void setDepartment(Department department) {
		this.department = department;
	}

	public Post getPost() {
		return post;
	}

	public void setPost(Post post) {
		this.post = post;
	}

	public Set<User> getUsers() {
		return users;
	}

	/**
	 * The set is the inverse side, so adding a User here without setting that user's emp writes no
	 * link.
	 */
	public void setUsers(Set<User> users) {
		this.users = users;
	}

	public Long getSort() {
		return sort;
	}

	public void setSort(Long sort) {
		this.sort = sort;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
