/*
 * Serializable holder of public String fields with a no-arg constructor; every field starts null.
 */
package com.sylanor.phone.model.my;

import java.io.Serializable;

public class SelectTaskInfo implements Serializable {
    public String hwId;
    public String subjectName;
    public String title;
    public String releasetime;
    public String Scores;
    public String order;
    public String Answertime;
    /**
     * AllSecond and Scores are Strings; numeric use needs parsing, which throws
     * NumberFormatException on non-numeric text.
     */
    public String AllSecond;
    public  String  homeworktype;

    public SelectTaskInfo() {
    }

}
