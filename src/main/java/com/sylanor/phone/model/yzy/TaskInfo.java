/*
 * Serializable bean for one task entry: twelve private string fields, each with a plain getter and
 * setter. They cover the id and title, release and submit-end times, answer time, question and
 * submission counts, review counts, class name and id, and a status code.
 */
package com.sylanor.phone.model.yzy;

import java.io.Serializable;

public class TaskInfo implements Serializable {

    private String id;
    private String title;
    private String ReleaseTime;//发布时间
    private String SubmitEndDate;//提交结束时间
    /**
     * Times are kept as the text set here; no parsing or time zone handling happens in this class.
     */
    private String AnswerTime;
    private String number;//题目总数量
    /**
     * Counts are strings, so comparing them as text gives the wrong order: "10" sorts before "9".
     * Parse them before any arithmetic or sorting.
     */
    private String submitnumber;//提交人数
    private String reviewnumber;// 已点评人数
    private String classname;//班级名称
    /**
     * notreviewnumber is stored, not derived from submitnumber minus reviewnumber, so the three
     * can disagree if they are set separately.
     */
    private String notreviewnumber;//未点评人数
    private String homeworktype;//作业状态 0未作答 1待批阅 2已批阅
    private String classId;//班级id

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReleaseTime() {
        return ReleaseTime;
    }

    /**
     * Capitalised fields are assigned without this because the parameter name differs in case.
     * Renaming the parameter to match the field would make the assignment a no-op.
     */
    public void setReleaseTime(String releaseTime) {
        ReleaseTime = releaseTime;
    }

    public String getSubmitEndDate() {
        return SubmitEndDate;
    }

    public void setSubmitEndDate(String submitEndDate) {
        SubmitEndDate = submitEndDate;
    }

    public String getAnswerTime() {
        return AnswerTime;
    }

    public void setAnswerTime(String answerTime) {
        AnswerTime = answerTime;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSubmitnumber() {
        return submitnumber;
    }

    public void setSubmitnumber(String submitnumber) {
        this.submitnumber = submitnumber;
    }

    public String getReviewnumber() {
        return reviewnumber;
    }

    public void setReviewnumber(String reviewnumber) {
        this.reviewnumber = reviewnumber;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getNotreviewnumber() {
        return notreviewnumber;
    }

    public void setNotreviewnumber(String notreviewnumber) {
        this.notreviewnumber = notreviewnumber;
    }

    public String getHomeworktype() {
        return homeworktype;
    }

    public void setHomeworktype(String homeworktype) {
        this.homeworktype = homeworktype;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }
}
