/*
 * Mutable holder for one attendance push message, with a title, a body, a time kept as text and a
 * list of photo strings, all set and read through plain accessors.
 */
package com.sylanor.phone.model;

import java.util.List;

/**
 * 考勤推送消息: the push payload shown as a notification.
 */
public class AttendancModel {

    private String title;
    private String body;
    private String time;
    /**
     * Stays null until setPhoto_list runs, and the getter hands back the same list it holds, so
     * callers must check it before iterating.
     */
    private List<String> photo_list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<String> getPhoto_list() {
        return photo_list;
    }

    public void setPhoto_list(List<String> photo_list) {
        this.photo_list = photo_list;
    }
}
