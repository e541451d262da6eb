/*
 * Maps a login account to the AUTH_USER table and also acts as the Spring Security UserDetails for
 * that account, so one loaded row can be handed straight to authentication. The four
 * account-status checks are computed from persisted flags and the status code. Transient fields
 * carry per-login data such as authorities, menus, IP and login time; they are not persisted and
 * must be filled in after each load. The two *_value getters fetch a lookup service from
 * FrameBeanFactory on every call, so they work only once that bean context is running.
 */
package com.obvario.srplatform.auth.domain;

import com.obvario.core.context.FrameBeanFactory;
import com.obvario.core.model.GpcBaseObject;
import com.obvario.core.service.EnumService;
import com.obvario.core.utils.DateUtil;
import com.obvario.srplatform.logs.domain.LoginLogs;

import java.text.ParseException;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;
import org.springframework.security.GrantedAuthority;
import org.springframework.security.userdetails.UserDetails;
import org.springmodules.validation.bean.conf.loader.annotation.handler.Length;

/**
 * Every entity in this hierarchy shares the AUTH_USER table. Hibernate's dynamicInsert and
 * dynamicUpdate make generated SQL include only non-null columns on insert and only changed
 * columns on update, so the column defaults declared below apply when a field is null.
 */
@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@org.hibernate.annotations.Entity(dynamicUpdate = true, dynamicInsert = true)
@Table(name = "AUTH_USER")
public class User implements GpcBaseObject, UserDetails {

	private static final long serialVersionUID = 1L;

	/**
	 * These codes are stored in usrIsAdmin. New users start as USER_TYPE_NORMAL, and
	 * getUsrIsAdmin_value turns the stored code into display text.
	 */
	public static final Character USER_TYPE_ADMIN = '2';
	public static final Character USER_TYPE_MANAGER = '1';
	public static final Character USER_TYPE_NORMAL = '0';

	/**
	 * Hibernate's uuid.hex generator assigns this key on save, so new users should leave it null
	 * rather than call setObjId.
	 */
	@Id
	@Column(name = "USR_ID", length = 36)
	@GeneratedValue(generator = "paymentableGenerator")
	@GenericGenerator(name = "paymentableGenerator", strategy = "uuid.hex")
	private String objId;

	/**
	 * The 6 to 20 character validation matches the 20-character column. getUsername returns this
	 * value as the login name.
	 */
	@Length(min = 6, max = 20)
	@Column(name = "USR_NAME", nullable = false, length = 20)
	private String usName;

	/**
	 * getPassword hands this value to Spring Security for the credential check, so it must hold
	 * the value in whatever form the configured authentication compares.
	 */
	@Length(min = 6, max = 20)
	@Column(name = "USR_PASSWORD", nullable = false, length = 100)
	private String password;

	/**
	 * Not persisted, so this value exists only on the in-memory instance and is lost when the user
	 * is reloaded.
	 */
	@Transient
	private String usrPasswordInit;

	@Column(name = "USR_CA_SN", length = 100)
	private String usrCaSn;

	/**
	 * Backs isAccountNonLocked and getUsrIsLocked_value. It defaults to false so a new user is
	 * unlocked; a null here makes both methods throw NullPointerException when unboxing.
	 */
	@Column(name = "USR_IS_LOCKED", columnDefinition = "default '0'", length = 1)
	private Boolean usrIsLocked = false;

	/**
	 * Never read, because getUsrIsLocked_value computes its text from usrIsLocked.
	 */
	@Transient
	private String usrIsLocked_value;

	@Column(name = "USR_PERIOD_VALIDITY")
	@Temporal(TemporalType.DATE)
	private Date usrPeriodOfValidity;

	@Column(name = "USR_PWD_PERIOD_VALIDITY")
	@Temporal(TemporalType.DATE)
	private Date usrPwdPeriodValidity;

	@Column(name = "USR_CREATED_DATE")
	@Temporal(TemporalType.DATE)
	private Date usrCreatedDate;

	@Column(name = "USR_IS_USE_IPCHECK", columnDefinition = "default '0'", length = 1)
	private Character usrIsUseIpCheck = '0';

	/**
	 * Transient, so this stays null after loading from the database until setAuthorities is
	 * called, and Spring Security reads it through getAuthorities.
	 */
	@Transient
	private GrantedAuthority[] authorities;

	/**
	 * Related objects attached at runtime; they are not persisted.
	 */
	@Transient
	private GpcBaseObject orgInfo;
	@Transient
	private GpcBaseObject extInfo;
	@Transient
	private String auth;
	@Transient
	private String sessionId;

	@Column(name = "USR_IPPOLICY", length = 255)
	private Character usrIpPolicy;
	/**
	 * "1":正常、"0" 逻辑删除
	 */
	@Column(name = "USR_STATUS", columnDefinition = "default '1'", length = 1)
	private Character usrStatus = '1';

	/**
	 * Defaults to the normal-user code; getUsrIsAdmin_value translates whatever code is stored
	 * here.
	 */
	@Column(name = "USR_IS_ADMIN", columnDefinition = "default '0'", length = 1)
	private Character usrIsAdmin = USER_TYPE_NORMAL;

	@Transient
	private String usrIsAdmin_value;

	/**
	 * Starts as true for new accounts. The column default applies only if the field is null at
	 * insert.
	 */
	@Column(name = "USR_CHANGEPWD", columnDefinition = "default '1'", length = 255)
	private Boolean usrChangePwd = true;
	/**
	 * 邮箱
	 */
	@Column(name = "USR_EMAIL", length = 100)
	private String email;

	/**
	 * 头像
	 */
	@Column(name = "USR_AVATAR", length = 100)
	private String avatar;

	/**
	 * Joined through AUTH_USER_ROLE. Only MERGE and REFRESH cascade, so new Role rows must be
	 * saved on their own before linking. EXTRA lazy loading lets size() and contains() run as
	 * queries without loading the whole set, and the collection is kept in the Role cache region.
	 */
	@ManyToMany(cascade = { CascadeType.MERGE, CascadeType.REFRESH })
	@LazyCollection(LazyCollectionOption.EXTRA)
	@JoinTable(name = "AUTH_USER_ROLE", joinColumns = { @JoinColumn(name = "USR_ID") }, inverseJoinColumns = { @JoinColumn(name = "ROL_ID") })
	@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE, region = "com.obvario.srplatform.auth.domain.Role")
	private Set<Role> roles = new HashSet<Role>();

	/**
	 * Not mapped to any column, so this stays null unless a caller sets it.
	 */
	@Transient
	private Set<LoginLogs> loginLogs;

	/**
	 * isAccountNonExpired returns the negation of this flag; a null value throws on unboxing.
	 */
	@Column(name = "USR_IS_EXPIRED", columnDefinition = "default '0'")
	private Boolean usrIsExpired = false;

	/**
	 * isCredentialsNonExpired returns the negation of this flag; a null value throws on unboxing.
	 */
	@Column(name = "USR_PWD_IS_EXPIRED", columnDefinition = "default '0'")
	private Boolean usrPwdExpired = false;

	@Column(name = "USR_PWD_TIP", length = 30)
	private String usrPwdTip;

	@Column(name = "USR_PWD_TIP_ANS", length = 30)
	private String usrPwdTipAns;

	@Column(name = "USR_SORT")
	private Long usrSort;

	/**
	 * 绑定人员信息
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@BatchSize(size = 20)
	@JoinColumn(name = "EMP_ID")
	private Employee emp;

	/**
	 * Per-login values set by callers and never persisted. loginTime must use the yyyy-MM-dd
	 * HH:mm:ss format that getOnlineTime parses.
	 */
	@Transient
	private String latestCurrentLoginLogsId;
	@Transient
	private String ip;
	@Transient
	private String loginTime;
	@Transient
	private String onlineTime;

	/**
	 * Menu lists are attached at runtime for the logged-in user and are not persisted.
	 */
	@Transient
	private List<Menu> menus;

	@Transient
	private List<Menu> topMenus;

	/**
	 * Stored as a full timestamp, unlike the date-only columns above, which drop the time of day.
	 */
	@Column(name = "CREATE_TIME")
	@Temporal(TemporalType.TIMESTAMP)
	private Date createTime;

	/**
	 * @return 创建时间
	 */
	public Date getCreateTime() {
		return this.createTime;
	}

	/**
	 * @param createTime
	 *            创建时间
	 */
	public void setCreateTime(final Date createTime) {
		this.createTime = createTime;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public String getUsrCaSn() {
		return usrCaSn;
	}

	public void setUsrCaSn(String usrCaSn) {
		this.usrCaSn = usrCaSn;
	}

	public Date getUsrPeriodOfValidity() {
		return usrPeriodOfValidity;
	}

	public void setUsrPeriodOfValidity(Date usrPeriodOfValidity) {
		this.usrPeriodOfValidity = usrPeriodOfValidity;
	}

	public Date getUsrCreatedDate() {
		return usrCreatedDate;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setUsrCreatedDate(Date usrCreatedDate) {
		this.usrCreatedDate = usrCreatedDate;
	}

	public Character getUsrIsUseIpCheck() {
		return usrIsUseIpCheck;
	}

	public void setUsrIsUseIpCheck(Character usrIsUseIpCheck) {
		this.usrIsUseIpCheck = usrIsUseIpCheck;
	}

	public Character getUsrIpPolicy() {
		return usrIpPolicy;
	}

	public void setUsrIpPolicy(Character usrIpPolicy) {
		this.usrIpPolicy = usrIpPolicy;
	}

	public Character getUsrStatus() {
		return usrStatus;
	}

	public void setUsrStatus(Character usrStatus) {
		this.usrStatus = usrStatus;
	}

	public Date getUsrPwdPeriodValidity() {
		return usrPwdPeriodValidity;
	}

	public void setUsrPwdPeriodValidity(Date usrPwdPeriodValidity) {
		this.usrPwdPeriodValidity = usrPwdPeriodValidity;
	}

	public Character getUsrIsAdmin() {
		return usrIsAdmin;
	}

	public void setUsrIsAdmin(Character usrIsAdmin) {
		this.usrIsAdmin = usrIsAdmin;
	}

	public GrantedAuthority[] getAuthorities() {
		return authorities;
	}

	public void setAuthorities(GrantedAuthority[] authorities) {
		this.authorities = authorities;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public Boolean getUsrIsExpired() {
		return usrIsExpired;
	}

	public void setUsrIsExpired(Boolean usrIsExpired) {
		this.usrIsExpired = usrIsExpired;
	}

	public Boolean getUsrPwdExpired() {
		return usrPwdExpired;
	}

	public void setUsrPwdExpired(Boolean usrPwdExpired) {
		this.usrPwdExpired = usrPwdExpired;
	}

	public String getUsrPwdTip() {
		return usrPwdTip;
	}

	public void setUsrPwdTip(String usrPwdTip) {
		this.usrPwdTip = usrPwdTip;
	}

	public String getUsrPwdTipAns() {
		return usrPwdTipAns;
	}

	public void setUsrPwdTipAns(String usrPwdTipAns) {
		this.usrPwdTipAns = usrPwdTipAns;
	}

	public Long getUsrSort() {
		return usrSort;
	}

	public void setUsrSort(Long usrSort) {
		this.usrSort = usrSort;
	}

	public String getLatestCurrentLoginLogsId() {
		return latestCurrentLoginLogsId;
	}

	public void setLatestCurrentLoginLogsId(String latestCurrentLoginLogsId) {
		this.latestCurrentLoginLogsId = latestCurrentLoginLogsId;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	public List<Menu> getMenus() {
		return menus;
	}

	public void setMenus(List<Menu> menus) {
		this.menus = menus;
	}

	public List<Menu> getTopMenus() {
		return topMenus;
	}

	public void setTopMenus(List<Menu> topMenus) {
		this.topMenus = topMenus;
	}

	public String getUsName() {
		return usName;
	}

	public void setUsName(String usName) {
		this.usName = usName;
	}

	public Set<Role> getRoles() {
		return roles;
	}

	public void setRoles(Set<Role> roles) {
		this.roles = roles;
	}

	/**
	 * Returns usName, so the validated user-name column is the login name.
	 */
	public String getUsername() {
		return usName;
	}

	/**
	 * Each status check negates a boxed Boolean, so a null flag throws instead of allowing or
	 * denying access.
	 */
	public boolean isAccountNonExpired() {
		return !usrIsExpired;
	}

	public boolean isAccountNonLocked() {
		return !usrIsLocked;
	}

	public boolean isCredentialsNonExpired() {
		return !usrPwdExpired;
	}

	/**
	 * Enabled only when usrStatus is '1'. A status of '0' (logically deleted) or any other code
	 * disables login, and a null status throws NullPointerException.
	 */
	public boolean isEnabled() {
		return usrStatus.toString().equals("1") ? true : false;
	}

	public Boolean getUsrIsLocked() {
		return usrIsLocked;
	}

	public void setUsrIsLocked(Boolean usrIsLocked) {
		this.usrIsLocked = usrIsLocked;
	}

	public String getObjId() {
		return objId;
	}

	public Boolean getUsrChangePwd() {
		return usrChangePwd;
	}

	public void setUsrChangePwd(Boolean usrChangePwd) {
		this.usrChangePwd = usrChangePwd;
	}

	public Employee getEmp() {
		return emp;
	}

	public void setEmp(Employee emp) {
		this.emp = emp;
	}

	public String getUsrPasswordInit() {
		return usrPasswordInit;
	}

	public void setUsrPasswordInit(String usrPasswordInit) {
		this.usrPasswordInit = usrPasswordInit;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getAuth() {
		return auth;
	}

	public Set<LoginLogs> getLoginLogs() {
		return loginLogs;
	}

	public void setLoginLogs(Set<LoginLogs> loginLogs) {
		this.loginLogs = loginLogs;
	}

	/**
	 * Ignores the onlineTime field and computes the result on every call from loginTime and the
	 * current time. For example, with loginTime "2020-01-01 08:00:00" the first argument parses to
	 * that instant. A null or differently formatted loginTime fails in DateUtil.parse.
	 */
	public String getOnlineTime() throws ParseException {
		return DateUtil.daysBetween(DateUtil.parse(loginTime, "yyyy-MM-dd HH:mm:ss"), new Date());
	}

	public void setOnlineTime(String onlineTime) {
		// Stored but never read back, because getOnlineTime computes its result.
		this.onlineTime = onlineTime;
	}

	public GpcBaseObject getOrgInfo() {
		return orgInfo;
	}

	public void setOrgInfo(GpcBaseObject orgInfo) {
		this.orgInfo = orgInfo;
	}

	public String getUsrIsAdmin_value() {
		// The service bean is looked up by name on each call, so this fails outside a started bean
		// context. The stored usrIsAdmin code is translated under the "srplatform.auth.usrIsAdmin"
		// key.
		EnumService enumService = (EnumService) FrameBeanFactory.getBean("enumServiceImpl");
		return enumService.getDescByValue("srplatform.auth.usrIsAdmin", usrIsAdmin);
	}

	public void setUsrIsAdmin_value(String usrIsAdmin_value) {
		// Stored but never read, because the getter always recomputes its text from usrIsAdmin.
		this.usrIsAdmin_value = usrIsAdmin_value;
	}

	public String getUsrIsLocked_value() {
		// Maps the Boolean lock flag onto the code looked up under "srplatform.auth.lock": true
		// becomes '1' and false becomes '0'. For example, a locked user fetches the text for '1'.
		Character flag = '0';
		if (usrIsLocked) {
			flag = '1';
		}
		EnumService enumService = (EnumService) FrameBeanFactory.getBean("enumServiceImpl");
		return enumService.getDescByValue("srplatform.auth.lock", flag);
	}

	public void setUsrIsLocked_value(String usrIsLocked_value) {
		// Stored but never read, because getUsrIsLocked_value always recomputes its text.
		this.usrIsLocked_value = usrIsLocked_value;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public GpcBaseObject getExtInfo() {
		return extInfo;
	}

	public void setExtInfo(GpcBaseObject extInfo) {
		this.extInfo = extInfo;
	}

}
