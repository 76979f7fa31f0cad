/*
 * Bean of five private strings with pass-through accessors; it is not Serializable.
 */
package com.sylanor.phone.model.main;

public class PictureRotationInfo {

	private String Title;
	
	private String Id;
	
	private String URL;

	private String SchoolId;
	
	private String Picture;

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

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		this.Id = id;
	}

	/**
	 * The bean property derived from getURL is "URL", not "uRL", because JavaBeans
	 * decapitalization leaves a name that starts with two capitals unchanged.
	 */
	public String getURL() {
		return URL;
	}

	public void setURL(String url) {
		this.URL = url;
	}
	
	
}
