/*
 * Serializable bean of fourteen private strings for one list item, each behind a getter and setter
 * that store and return the value unchanged. Picture and InType start with non-null defaults,
 * while every other field stays null until set.
 */
package com.sylanor.phone.model.main;

import java.io.Serializable;

/**
 * 班内圈或全校圈消息列表信息
 */
public class TeacherClassNewsListInfo implements Serializable {

	/**
	 * No serialVersionUID is declared, so the JVM computes one from the class shape; any field
	 * change makes earlier serialized entries fail to load.
	 */
	private String Id;

	private String Title;

	private String ClassId;

	/**
	 * Empty by default, so a caller can test isEmpty() without a null check unless setPicture is
	 * given null.
	 */
	private String Picture = "";

	private String NewsContent;

	private String Accounts;

	private String AddDate;

	/**
	 * Yes, No and TotalNum are strings; parse them before arithmetic, since "9" sorts after "10"
	 * as text.
	 */
	private String Yes;

	private String No;

	private String State;

	private String Flag;

	private String TotalNum;

	private String UserName;

	/**
	 * Holds "0" until setInType replaces it.
	 */
	private String InType = "0";

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		this.Id = id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		this.Title = title;
	}

	public String getClassId() {
		return ClassId;
	}

	public void setClassId(String classId) {
		this.ClassId = classId;
	}

	public String getPicture() {
		return Picture;
	}

	public void setPicture(String picture) {
		this.Picture = picture;
	}

	public String getNewsContent() {
		return NewsContent;
	}

	public void setNewsContent(String newsContent) {
		this.NewsContent = newsContent;
	}

	public String getAccounts() {
		return Accounts;
	}

	public void setAccounts(String accounts) {
		this.Accounts = accounts;
	}

	public String getAddDate() {
		return AddDate;
	}

	public void setAddDate(String addDate) {
		this.AddDate = addDate;
	}

	public String getYes() {
		return Yes;
	}

	public void setYes(String yes) {
		this.Yes = yes;
	}

	public String getNo() {
		return No;
	}

	public void setNo(String no) {
		this.No = no;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		this.State = state;
	}

	public String getFlag() {
		return Flag;
	}

	public void setFlag(String flag) {
		this.Flag = flag;
	}

	public String getTotalNum() {
		return TotalNum;
	}

	public void setTotalNum(String totalNum) {
		this.TotalNum = totalNum;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		this.UserName = userName;
	}

	public String getInType() {
		return InType;
	}

	public void setInType(String inType) {
		this.InType = inType;
	}

}
