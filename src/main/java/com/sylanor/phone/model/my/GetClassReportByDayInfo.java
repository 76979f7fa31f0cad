/*
 * Serializable record for one class id and date. It holds int totals, class_size and a
 * CheckDetailsInfo with the grouped name/accounts lists. All values arrive through setters, and no
 * total is computed from the lists or checked against another.
 */
package com.sylanor.phone.model.my;

import java.io.Serializable;

public class GetClassReportByDayInfo implements Serializable {

    /**
     * These ints are independent. For example, checked_total may exceed should_total, or
     * late_total may differ from the late list's size, without any error.
     */
    private int late_total;
    private int early_total;
    private int lose_total;
    private int should_total;
    private int checked_total;
    private int class_id;
    private int class_size;
    private String date;
    /**
     * Its accessors are named getCheckDetailsInfo/setCheckDetailsInfo, not getCheck_details.
     * Getter-based JavaBeans tools therefore see a property "checkDetailsInfo", while field-based
     * mapping sees "check_details".
     */
    private CheckDetailsInfo check_details;

    public int getChecked_total() {
        return checked_total;
    }

    public void setChecked_total(int checked_total) {
        this.checked_total = checked_total;
    }

    public int getClass_id() {
        return class_id;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public int getClass_size() {
        return class_size;
    }

    public void setClass_size(int class_size) {
        this.class_size = class_size;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public int getShould_total() {
        return should_total;
    }

    public void setShould_total(int should_total) {
        this.should_total = should_total;
    }

    public CheckDetailsInfo getCheckDetailsInfo() {
        return check_details;
    }

    public void setCheckDetailsInfo(CheckDetailsInfo check_details) {
        this.check_details = check_details;
    }

}
