/*
 * Serializable bean of score and answer-time statistics: twelve private string fields, each with a
 * plain getter and setter that store or return the value with no checks or conversion. All values
 * stay text, so sums, averages or comparisons need parsing by the caller, and an unset field reads
 * back as null.
 */
package com.sylanor.phone.model.yzy;

import java.io.Serializable;

public class LearningSitustionInfo implements Serializable {

    private String lowscores;//最低分
    private String highscores;//最高分
    private String avgscores;//平均分
    /**
     * The Low bands and equals100 are separate counts; nothing here relates them to one another or
     * to the score fields.
     */
    private String Low60;//60分以下(人数)
    private String Low70;//70分以下(人数)
    private String Low80;
    private String Low90;
    private String Low100;
    private String equals100;
    /**
     * The time fields carry no unit in this code and are kept exactly as set.
     */
    private String lowanswertime;//最短用时
    private String hightanswertime;//最长用时
    private String avganswertime;//平均用时

    public String getLowscores() {
        return lowscores;
    }

    public void setLowscores(String lowscores) {
        this.lowscores = lowscores;
    }

    public String getHighscores() {
        return highscores;
    }

    public void setHighscores(String highscores) {
        this.highscores = highscores;
    }

    public String getAvgscores() {
        return avgscores;
    }

    public void setAvgscores(String avgscores) {
        this.avgscores = avgscores;
    }

    public String getLow60() {
        return Low60;
    }

    public void setLow60(String low60) {
        // Low60 through Low100 start with a capital, so the setters assign without this; the
        // parameter differs in case, so it does not shadow the field.
        Low60 = low60;
    }

    public String getLow70() {
        return Low70;
    }

    public void setLow70(String low70) {
        Low70 = low70;
    }

    public String getLow80() {
        return Low80;
    }

    public void setLow80(String low80) {
        Low80 = low80;
    }

    public String getLow90() {
        return Low90;
    }

    public void setLow90(String low90) {
        Low90 = low90;
    }

    public String getLow100() {
        return Low100;
    }

    public void setLow100(String low100) {
        Low100 = low100;
    }

    public String getEquals100() {
        return equals100;
    }

    public void setEquals100(String equals100) {
        this.equals100 = equals100;
    }

    public String getLowanswertime() {
        return lowanswertime;
    }

    public void setLowanswertime(String lowanswertime) {
        this.lowanswertime = lowanswertime;
    }

    public String getHightanswertime() {
        return hightanswertime;
    }

    public void setHightanswertime(String hightanswertime) {
        this.hightanswertime = hightanswertime;
    }

    public String getAvganswertime() {
        return avganswertime;
    }

    public void setAvganswertime(String avganswertime) {
        this.avganswertime = avganswertime;
    }
}
