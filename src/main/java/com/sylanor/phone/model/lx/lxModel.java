/*
 * Serializable bean of sixteen private strings covering course, homework, timing, score, review
 * and state, each reached through a getter and setter with no validation or conversion. Numbers
 * and times, including Scores, AllSecond, StartTime and EndTime, stay as text, so callers parse
 * them and must handle null for unset fields.
 */
package com.sylanor.phone.model.lx;

import java.io.Serializable;

public class lxModel implements Serializable {

	/**
	 * Capitalized names such as Review and EndTime are the names Java serialization records, so
	 * changing a field's case breaks reading of earlier serialized data.
	 */
	private String Review;

	private String Scores;
	
	private String del;

	private String AllSecond;

	private String Signature;

	private String coursename;

	private String answertime;

	private String classtype;

	private String homeworkname;

	private String hwid;

	private String id;

	private String platformType;

	private String state;

	private String timeout;

	private String EndTime;

	private String StartTime;

	public String getCoursename() {
		return coursename;
	}

	public void setCoursename(String coursename) {
		this.coursename = coursename;
	}

	public String getAllSecond() {
		return AllSecond;
	}

	public void setAllSecond(String allSecond) {
		this.AllSecond = allSecond;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		this.EndTime = endTime;
	}

	public String getReview() {
		return Review;
	}

	/**
	 * Review = review needs no this. because Java identifiers are case-sensitive, so the parameter
	 * does not hide the field.
	 */
	public void setReview(String review) {
		Review = review;
	}

	public String getScores() {
		return Scores;
	}

	public void setScores(String scores) {
		Scores = scores;
	}

	public String getSignature() {
		return Signature;
	}

	public void setSignature(String signature) {
		Signature = signature;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getAnswertime() {
		return answertime;
	}

	public void setAnswertime(String answertime) {
		this.answertime = answertime;
	}

	public String getClasstype() {
		return classtype;
	}

	public void setClasstype(String classtype) {
		this.classtype = classtype;
	}

	public String getDel() {
		return del;
	}

	public void setDel(String del) {
		this.del = del;
	}

	public String getHomeworkname() {
		return homeworkname;
	}

	public void setHomeworkname(String homeworkname) {
		this.homeworkname = homeworkname;
	}

	public String getHwid() {
		return hwid;
	}

	public void setHwid(String hwid) {
		this.hwid = hwid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPlatformType() {
		return platformType;
	}

	public void setPlatformType(String platformType) {
		this.platformType = platformType;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * timeout is text too; parse it before comparing, since "90" sorts after "120" as strings.
	 */
	public String getTimeout() {
		return timeout;
	}

	public void setTimeout(String timeout) {
		this.timeout = timeout;
	}

}
