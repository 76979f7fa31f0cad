/*
 * Bean of eight private strings, each with a getter and setter that store and return the value
 * unchanged; it adds Accounts, AddDate and State beyond the fields PictureRotationInfo has, and it
 * is not Serializable.
 */
package com.sylanor.phone.model.main;

/**
 * 图片轮播
 */
public class PictureRotationTopInfo {

	private String Id;
	
	private String Title;
	
	private String SchoolId;

	private String Picture;
	
	private String URL;
	
	private String Accounts;
	
	private String AddDate;
	
	private String State;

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

	public String getSchoolId() {
		return SchoolId;
	}

	public void setSchoolId(String schoolId) {
		this.SchoolId = schoolId;
	}

	public String getPicture() {
		return Picture;
	}

	public void setPicture(String picture) {
		this.Picture = picture;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String URL) {
		// The parameter URL shadows the field, so this.URL is required; without it the assignment
		// would change only the parameter and the field would stay null.
		this.URL = URL;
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

	public String getState() {
		return State;
	}

	public void setState(String state) {
		this.State = state;
	}
	
}
