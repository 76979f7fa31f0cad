/*
 * Ten private strings tie an account and its name, mobile and role to a news item and class,
 * together with a state, a sign role and a sign time, each with its own getter and setter. It is
 * not Serializable, so Java serialization of it fails.
 */
package com.sylanor.phone.model.main;

/**
 * 签名名字信息
 */
public class SignaturesNamesInfo {

	private String Id;

	private String NewsId;

	private String ClassId;

	private String Account;

	private String AccountName;

	private String Mobile;

	/**
	 * RoleId and SignRole are separate fields with separate accessors; setting one leaves the
	 * other unchanged.
	 */
	private String RoleId;

	private String State;

	/**
	 * Starts as an empty string rather than null, so getSignTime on a new instance returns an
	 * empty string, not null.
	 */
	private String SignTime = "";//签名时间

	private String SignRole;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		this.Id = id;
	}

	public String getNewsId() {
		return NewsId;
	}

	public void setNewsId(String newsId) {
		this.NewsId = newsId;
	}

	public String getClassId() {
		return ClassId;
	}

	public void setClassId(String classId) {
		this.ClassId = classId;
	}

	public String getAccount() {
		return Account;
	}

	public void setAccount(String account) {
		this.Account = account;
	}

	public String getAccountName() {
		return AccountName;
	}

	public void setAccountName(String accountName) {
		this.AccountName = accountName;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		this.Mobile = mobile;
	}

	public String getRoleId() {
		return RoleId;
	}

	public void setRoleId(String roleId) {
		this.RoleId = roleId;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		this.State = state;
	}

	public String getSignTime() {
		return SignTime;
	}

	public void setSignTime(String signTime) {
		// Ignores the value; SignTime keeps its current value.
	}

	public String getSignRole() {
		return SignRole;
	}

	public void setSignRole(String signRole) {
		this.SignRole = signRole;
	}

}
