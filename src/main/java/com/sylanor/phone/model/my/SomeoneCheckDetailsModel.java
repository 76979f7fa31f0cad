/*
 * Serializable record for one check: a stage, a period, two time strings, a state, a minutes value
 * and a list of photo strings. It has only getters and setters and no logic.
 */
package com.sylanor.phone.model.my;

import java.io.Serializable;
import java.util.List;

public class SomeoneCheckDetailsModel implements Serializable {

    /**
     * check_stage and state have no initialiser, so they start null.
     */
    private String check_stage;
    /**
     * period, normal_time and check_time start as empty strings, so until set their getters return
     * "" rather than null.
     */
    private String period="";
    private String normal_time="";
    private String check_time="";
    private String state;
    /**
     * A primitive int that reads 0 when never set.
     */
    private int minutes;
    /**
     * Null until set. The setter stores the given list reference as-is, so later changes to that
     * list show through the getter.
     */
    private List<String> photo_list;

    public String getCheck_stage() {
        return check_stage;
    }

    public void setCheck_stage(String check_stage) {
        this.check_stage = check_stage;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public List<String> getPhoto_list() {
        return photo_list;
    }

    public void setPhoto_list(List<String> photo_list) {
        this.photo_list = photo_list;
    }
}
