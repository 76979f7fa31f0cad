/*
 * Serializable bean of sixteen private string fields naming a book and its account, grade,
 * publisher, subject, teaching material, versions and volumes. Each field has a getter and setter
 * that read or overwrite it directly, with no validation or conversion. Ids are text too, so any
 * numeric use needs parsing by the caller.
 */
package com.sylanor.phone.model.yzy;

import java.io.Serializable;

public class SubjectsInfo implements Serializable {

    private String accounts;
    private String bookId;
    private String customName;
    private String gradeId;
    /**
     * homeWorkVersionNumber and versionNumber are independent fields; setting one never updates
     * the other.
     */
    private String homeWorkVersionNumber;
    /**
     * id is separate from bookId and subjectId; the class neither ties them together nor checks
     * that any of them is unique.
     */
    private String id;
    /**
     * name and customName are kept side by side; nothing here chooses between them, so callers
     * pick one and must handle either being null.
     */
    private String name;
    /**
     * publishingHouse and publishingHouseId, like subjectName and subjectId, are stored apart.
     * Updating one leaves its partner unchanged, so callers must set both to keep them consistent.
     */
    private String publishingHouse;
    private String publishingHouseId;
    private String schoolType;
    private String studioId;
    private String subjectId;
    private String subjectName;
    private String teachingMaterial;
    private String versionNumber;
    private String volumes;

    /**
     * Getters return the stored reference as is, so an unset field comes back as null rather than
     * as an empty string.
     */
    public String getAccounts() {
        return accounts;
    }

    /**
     * Setters accept any value, including null or empty text; no trimming or format check happens.
     */
    public void setAccounts(String accounts) {
        this.accounts = accounts;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getHomeWorkVersionNumber() {
        return homeWorkVersionNumber;
    }

    public void setHomeWorkVersionNumber(String homeWorkVersionNumber) {
        this.homeWorkVersionNumber = homeWorkVersionNumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPublishingHouse() {
        return publishingHouse;
    }

    public void setPublishingHouse(String publishingHouse) {
        this.publishingHouse = publishingHouse;
    }

    public String getPublishingHouseId() {
        return publishingHouseId;
    }

    public void setPublishingHouseId(String publishingHouseId) {
        this.publishingHouseId = publishingHouseId;
    }

    public String getSchoolType() {
        return schoolType;
    }

    public void setSchoolType(String schoolType) {
        this.schoolType = schoolType;
    }

    public String getStudioId() {
        return studioId;
    }

    public void setStudioId(String studioId) {
        this.studioId = studioId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getTeachingMaterial() {
        return teachingMaterial;
    }

    public void setTeachingMaterial(String teachingMaterial) {
        this.teachingMaterial = teachingMaterial;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    public String getVolumes() {
        return volumes;
    }

    public void setVolumes(String volumes) {
        this.volumes = volumes;
    }
}
