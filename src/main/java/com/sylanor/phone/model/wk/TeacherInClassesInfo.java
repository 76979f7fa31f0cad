/*
 * Adds to the inherited class fields a class number, a state code and a boolean selection mark, so
 * one parsed object also serves the class picker.
 */
package com.sylanor.phone.model.wk;

/**
 * 教师所在班级 (getTeacherInClasses / getTeacherInClassesWithTen.action reply item):
 * the cached fields plus the class number, the state ("1" 已布置, not selectable) and the selection mark.
 */
public class TeacherInClassesInfo extends TeacherInClassesInfo1 {

    private String ClassNo;
    private String State;
    /**
     * This is the only field with a setter: the selection changes while ClassNo and State stay as
     * parsed.
     */
    private boolean isselect;

    public String getClassNo() {
        return ClassNo;
    }

    public String getState() {
        return State;
    }

    public boolean getIsselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }
}
