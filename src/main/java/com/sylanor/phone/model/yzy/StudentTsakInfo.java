/*
 * Serializable record of fourteen public strings for one homework entry. It holds start and end
 * times, state, a timeout flag, seconds spent, score, review and signature.
 */
package com.sylanor.phone.model.yzy;

import java.io.Serializable;

public class StudentTsakInfo implements Serializable {
    public String id;
    public String hwid;
    public String StartTime;//开始时间
    public String EndTime;//完成时间
    public String answertime;
    public String del;
    public String homeworkname;
    public String timeout;//是否超时
    public String state;// 作业状态（1：已点评；2：待点评；0：未提交）
    public String AllSecond;// 答题所用秒数
    public String Scores;// 成绩
    public String Review;// 点评内容
    public String platformType;//区分老平台（null）、新平台（1）
    public String Signature;
}
