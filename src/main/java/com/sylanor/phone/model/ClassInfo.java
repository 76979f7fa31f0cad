/*
 * Stores a class record as ten private strings, each exposed through a getter and setter that
 * store and return the value unchanged, with no validation. Even counters and versions such as
 * visitsCount and versionNumber are text, so callers must parse them and expect null for any field
 * not yet set.
 */
package com.sylanor.phone.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from this class's shape; adding,
 * removing or renaming a field stops older serialized copies from loading.
 */
public class ClassInfo implements Serializable {
	private String addDate;

	private String id;

	private String className;

	private String classteacher;

	private String classteacherName;

	private String schoolId;

	private String synchronous;

	private String signature;
	
	private String visitsCount; //班级访问量

	private String versionNumber;

	public String getAddDate() {
		return addDate;
	}

	public void setAddDate(String addDate) {
		this.addDate = addDate;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassteacher() {
		return classteacher;
	}

	public void setClassteacher(String classteacher) {
		this.classteacher = classteacher;
	}

	public String getClassteacherName() {
		return classteacherName;
	}

	public void setClassteacherName(String classteacherName) {
		this.classteacherName = classteacherName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSynchronous() {
		return synchronous;
	}

	public void setSynchronous(String synchronous) {
		this.synchronous = synchronous;
	}

	public String getVersionNumber() {
		return versionNumber;
	}

	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}
	/**
	 * Parse before comparing, because as strings "9" sorts after "10".
	 */
	public String getVisitsCount() {
		return visitsCount;
	}
	
	public void setVisitsCount(String visitsCount) {
		this.visitsCount = visitsCount;
	}
	
}
