/*
 * One subject option keyed by its common subject id, with a display name and an int selection mark
 * that the chip screens set and read.
 */
package com.sylanor.phone.model.wk;

/**
 * 学科 (getStudentSubjects.action reply item); isSelect marks the chosen chip.
 */
public class SubjectInfo {

    private String CommonSubjectId;
    private String SubjectName;
    /**
     * Starts at 0 and takes any int, so callers decide which value means selected.
     */
    private int isSelect;

    public String getCommonSubjectId() {
        return CommonSubjectId;
    }

    public void setCommonSubjectId(String commonSubjectId) {
        this.CommonSubjectId = commonSubjectId;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        this.SubjectName = subjectName;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }
}
