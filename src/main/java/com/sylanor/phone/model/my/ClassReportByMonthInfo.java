/*
 * Serializable record holding one class id, a year_month string, three int totals and a
 * CheckDetailsBean with the per-entry lists. The totals and the lists are stored independently.
 */
package com.sylanor.phone.model.my;

import java.io.Serializable;

public class ClassReportByMonthInfo implements Serializable {
    /**
     * Null until set. It is Serializable, so it can be written along with this object.
     */
    private CheckDetailsBean check_details;
    private int class_id;
    /**
     * Nothing keeps these totals in step with the lists. For example, early_total may be 3 while
     * check_details.getEarly() holds two entries, or is null.
     */
    private int early_total;
    private int late_total;
    private int lose_total;
    /**
     * Stored as a raw String; no format is parsed or checked here.
     */
    private String year_month;

    public CheckDetailsBean getCheck_details() {
        return check_details;
    }

    public void setCheck_details(CheckDetailsBean check_details) {
        this.check_details = check_details;
    }

    public int getClass_id() {
        return class_id;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public int getEarly_total() {
        return early_total;
    }

    public void setEarly_total(int early_total) {
        this.early_total = early_total;
    }

    public int getLate_total() {
        return late_total;
    }

    public void setLate_total(int late_total) {
        this.late_total = late_total;
    }

    public int getLose_total() {
        return lose_total;
    }

    public void setLose_total(int lose_total) {
        this.lose_total = lose_total;
    }

    public String getYear_month() {
        return year_month;
    }

    public void setYear_month(String year_month) {
        this.year_month = year_month;
    }

}
