/*
 * Holds a subject name, grade text and an int res value.
 */
package com.sylanor.phone.model.yzy;

public class YzySubject {

    public String subName;
    public String subGrade;
    public int res;
}
