/*
 * Base record of a teacher's class holding an id, a name and a count. The fields are public, so
 * any code can write them directly, while the getters only read; TeacherInClassesInfo extends it.
 */
package com.sylanor.phone.model.wk;

/**
 * 教师所在班级, as cached in the local database (one column per field). Parsed from the
 * same getTeacherInClasses.action reply as TeacherInClassesInfo.
 */
public class TeacherInClassesInfo1 {

    public String ClassId;
    public String ClassName;
    public String Count;

    public String getClassId() {
        return ClassId;
    }

    public String getClassName() {
        return ClassName;
    }

    public String getCount() {
        return Count;
    }
}
