/*
 * Read-only record of one student's homework result: position, name, score, answer time,
 * signature, account and homework id, all strings. It is Serializable for passing whole between
 * screens.
 */
package com.sylanor.phone.model.yzy;

import java.io.Serializable;

/**
 * 学生作业成绩 (getCorrectedHomeWorkInfo.action list item); allsecond is the answer time in
 * seconds.
 */
public class TaskDetailsInfo implements Serializable {

    private String order;
    private String name;
    private String scores;
    /**
     * Total seconds as a string: for example, "125" parsed and split by 60 gives 2 min 5 s.
     */
    private String allsecond;
    private String signature;
    private String accounts;
    private String hwid;

    public String getOrder() {
        return order;
    }

    public String getName() {
        return name;
    }

    public String getScores() {
        return scores;
    }

    public String getAllsecond() {
        return allsecond;
    }

    public String getSignature() {
        return signature;
    }

    public String getAccounts() {
        return accounts;
    }

    public String getHwid() {
        return hwid;
    }
}
