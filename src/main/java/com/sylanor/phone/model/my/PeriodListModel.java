/*
 * Holds the in and out times of the morning, afternoon and evening periods as strings. It is
 * Serializable, so a whole instance can be put into an Intent or Bundle.
 */
package com.sylanor.phone.model.my;

import java.io.Serializable;

/**
 * 考勤时段 (attendance.GetPeriodList reply): in/out times of the three periods.
 */
public class PeriodListModel implements Serializable {

    /**
     * Each time is unparsed text and each field is independent, so a period may have only its in
     * or only its out time set.
     */
    private String morning_in;
    private String morning_out;
    private String afternoon_in;
    private String afternoon_out;
    private String evening_in;
    private String evening_out;

    public String getMorning_in() {
        return morning_in;
    }

    public String getMorning_out() {
        return morning_out;
    }

    public String getAfternoon_in() {
        return afternoon_in;
    }

    public String getAfternoon_out() {
        return afternoon_out;
    }

    public String getEvening_in() {
        return evening_in;
    }

    public String getEvening_out() {
        return evening_out;
    }
}
