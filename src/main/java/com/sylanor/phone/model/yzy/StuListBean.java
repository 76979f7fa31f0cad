/*
 * Serializable row of seven public strings for one account: scores, review, status, submit time,
 * name and signature.
 */
package com.sylanor.phone.model.yzy;

import java.io.Serializable;

public class StuListBean implements Serializable {
    public String Accounts;
    public String Scores;
    public String Review;//点评
    public String homeworktype;//作业状态 0未作答 1待批阅 2已批阅
    public String SubmitTime;
    public String name;
    public String Signature;
}
