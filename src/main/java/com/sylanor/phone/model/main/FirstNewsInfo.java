/*
 * Bean of six private strings with pass-through getters and setters and no Serializable marker, so
 * Java serialization of it fails.
 */
package com.sylanor.phone.model.main;

public class FirstNewsInfo {

	private String Id;
	
	/**
	 * Type and State are free text; nothing here limits them to a fixed set, so callers compare
	 * them with equals rather than ==.
	 */
	private String Type;

	private String Title;

	private String NewsContent;
	
	private String AddDate;

	private String State;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		this.Id = id;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		this.Type = type;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		this.Title = title;
	}

	public String getAddDate() {
		return AddDate;
	}

	public void setAddDate(String addDate) {
		this.AddDate = addDate;
	}

	public String getNewsContent() {
		return NewsContent;
	}

	public void setNewsContent(String newsContent) {
		this.NewsContent = newsContent;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		this.State = state;
	}
	
	
	
}
