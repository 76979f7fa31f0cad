/*
 * Serializable record for one person over a month. It holds int counts and minutes plus four lists
 * of mBean entries: check_list, lose, early and late. Each entry carries a date, two time strings,
 * a minutes value and a period. The counts and lists are set separately, and nothing here derives
 * one from the other.
 */
package com.sylanor.phone.model.my;

import java.io.Serializable;
import java.util.List;

public class OneReportByMonthInfo implements Serializable {

    /**
     * The explicit 0 defaults match Java's defaults, so a fresh object reports zero days, totals
     * and minutes.
     */
    private int check_days=0;
    private int lose_total=0;
    private int early_total=0;
    private int late_total=0;
    /**
     * late_minutes is not summed from the late list. For example, if late holds entries with
     * minutes 5 and 10, late_minutes stays 0 until a caller sets it to 15.
     */
    private int late_minutes=0;
    private int early_minutes=0;

    /**
     * All four lists start null. check_list is reached through getCheckList/setCheckList, so
     * getter-based property tools name it "checkList" while field-based mapping uses "check_list".
     */
    private List<mBean> check_list = null;
    private List<mBean> lose = null;
    private List<mBean> early = null;
    private List<mBean> late = null;
    public int getCheck_days() {
        return check_days;
    }
    public void setCheck_days(int check_days) {
        this.check_days = check_days;
    }
    public int getLose_total() {
        return lose_total;
    }

    public void setLose_total(int lose_total) {
        this.lose_total = lose_total;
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

    public int getLate_minutes() {
        return late_minutes;
    }

    public void setLate_minutes(int late_minutes) {
        this.late_minutes = late_minutes;
    }

    public int getEarly_minutes() {
        return early_minutes;
    }

    public void setEarly_minutes(int early_minutes) {
        this.early_minutes = early_minutes;
    }

    public List<mBean> getCheckList() {
        return check_list;
    }

    public void setCheckList(List<mBean> check_list) {
        this.check_list = check_list;
    }

    public List<mBean> getEarly() {
        return early;
    }

    public void setEarly(List<mBean> early) {
        this.early = early;
    }


    public List<mBean> getLate() {
        return late;
    }

    public void setLate(List<mBean> late) {
        this.late = late;
    }

    public List<mBean> getLose() {
        return lose;
    }

    public void setLose(List<mBean> lose) {
        this.lose = lose;
    }

    /**
     * Must be Serializable, because serializing the outer object writes the elements of all four
     * lists.
     */
    public static class mBean implements Serializable {

        private String date;
        private String normal_time;
        private String check_time;
        /**
         * A primitive int, so an entry without a value reads as 0.
         */
        private int minutes;
        private String period;

        public String getDate() {
            return date;
        }
        public void setDate(String date) {
            this.date = date;
        }
        public String getNormal_time() {
            return normal_time;
        }

        public void setNormal_time(String normal_time) {
            this.normal_time = normal_time;
        }

        public String getCheck_time() {
            return check_time;
        }

        public void setCheck_time(String check_time) {
            this.check_time = check_time;
        }

        public int getMinutes() {
            return minutes;
        }

        public void setMinutes(int minutes) {
            this.minutes = minutes;
        }

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }
    }
}
