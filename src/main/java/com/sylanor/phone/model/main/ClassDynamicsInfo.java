/*
 * Bean of six private strings with pass-through getters and setters; it does not implement
 * Serializable, so writing it with ObjectOutputStream, directly or inside a serializable holder,
 * throws NotSerializableException.
 */
package com.sylanor.phone.model.main;

public class ClassDynamicsInfo {
	/**
	 * Field names start with capitals while the accessors use standard bean casing, so any mapping
	 * by field name must match these exact spellings.
	 */
	private String UserName;

	private String Id;

	private String NewsContent;

	private String State;

	private String Title;

	private String AddDate;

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

	public String getNewsContent() {
		return NewsContent;
	}

	public void setNewsContent(String newsContent) {
		this.NewsContent = newsContent;
	}

	public String getAddDate() {
		return AddDate;
	}

	public void setAddDate(String addDate) {
		this.AddDate = addDate;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		this.State = state;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		this.UserName = userName;
	}

}
