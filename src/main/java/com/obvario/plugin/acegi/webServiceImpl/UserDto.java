/*
 * Carries one user's data out of the user-list web service, and getUserList fills one instance per
 * User. It has no logic: each private field has a getter and setter that read or write it without
 * checks. Date fields hold yyyy-MM-dd text and several other values hold toString text, so the DTO
 * uses only simple types.
 */
package com.obvario.plugin.acegi.webServiceImpl;

public class UserDto {
	private String objId;
	private String usName;
	private String usrCaSn;
	/**
	 * Boolean flags are copied as they are and may be null when the entity value is null.
	 */
	private Boolean usrIsExpired;
	private Boolean usrIsLocked;
	/**
	 * Set from User.getPassword without change.
	 */
	private String password;
	/**
	 * yyyy-MM-dd text of the entity date, or null; the time of day is not kept, as with the other
	 * date strings here.
	 */
	private String usrPeriodOfValidity;
	private Boolean usrPwdExpired;
	private String usrPwdTip;
	private String usrPwdTipAns;
	/**
	 * The sort value stays a Long rather than text.
	 */
	private Long usrSort;
	/**
	 * Text from toString of the entity value, or null; the same holds for usrIsUseIpCheck,
	 * usrIsAdmin and usrIpPolicy.
	 */
	private String usrStatus;
	private String usrPwdPeriodValidity;
	private String usrIsUseIpCheck;
	private String usrIsAdmin;
	private String usrIpPolicy;
	private String usrCreatedDate;
	private Boolean usrChangePwd;
	/**
	 * Formatted with the same day-only pattern as usrCreatedDate, so two times on the same day
	 * give equal text.
	 */
	private String createTime;
	private String email;
	/**
	 * The accessors follow JavaBean naming, which lets bean and web service tooling read and write
	 * each property.
	 */
	public String getObjId() {
		return objId;
	}
	public void setObjId(String objId) {
		this.objId = objId;
	}
	public String getUsName() {
		return usName;
	}
	public void setUsName(String usName) {
		this.usName = usName;
	}
	public String getUsrCaSn() {
		return usrCaSn;
	}
	public void setUsrCaSn(String usrCaSn) {
		this.usrCaSn = usrCaSn;
	}
	public Boolean getUsrIsExpired() {
		return usrIsExpired;
	}
	public void setUsrIsExpired(Boolean usrIsExpired) {
		this.usrIsExpired = usrIsExpired;
	}
	public Boolean getUsrIsLocked() {
		return usrIsLocked;
	}
	public void setUsrIsLocked(Boolean usrIsLocked) {
		this.usrIsLocked = usrIsLocked;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getUsrPeriodOfValidity() {
		return usrPeriodOfValidity;
	}
	public void setUsrPeriodOfValidity(String usrPeriodOfValidity) {
		this.usrPeriodOfValidity = usrPeriodOfValidity;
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
	public String getUsrStatus() {
		return usrStatus;
	}
	public void setUsrStatus(String usrStatus) {
		this.usrStatus = usrStatus;
	}
	public String getUsrPwdPeriodValidity() {
		return usrPwdPeriodValidity;
	}
	public void setUsrPwdPeriodValidity(String usrPwdPeriodValidity) {
		this.usrPwdPeriodValidity = usrPwdPeriodValidity;
	}
	public String getUsrIsUseIpCheck() {
		return usrIsUseIpCheck;
	}
	public void setUsrIsUseIpCheck(String usrIsUseIpCheck) {
		this.usrIsUseIpCheck = usrIsUseIpCheck;
	}
	public String getUsrIsAdmin() {
		return usrIsAdmin;
	}
	public void setUsrIsAdmin(String usrIsAdmin) {
		this.usrIsAdmin = usrIsAdmin;
	}
	public String getUsrIpPolicy() {
		return usrIpPolicy;
	}
	public void setUsrIpPolicy(String usrIpPolicy) {
		this.usrIpPolicy = usrIpPolicy;
	}
	public String getUsrCreatedDate() {
		return usrCreatedDate;
	}
	public void setUsrCreatedDate(String usrCreatedDate) {
		this.usrCreatedDate = usrCreatedDate;
	}
	public Boolean getUsrChangePwd() {
		return usrChangePwd;
	}
	public void setUsrChangePwd(Boolean usrChangePwd) {
		this.usrChangePwd = usrChangePwd;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	
	
}
