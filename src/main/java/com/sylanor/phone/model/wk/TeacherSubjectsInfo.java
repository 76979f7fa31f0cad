package com.sylanor.phone.model.wk;

/**
 * 教师本人教授科目 (getTeacherSubjects.action reply item); nothing reads its fields.
 */
public class TeacherSubjectsInfo {

}
