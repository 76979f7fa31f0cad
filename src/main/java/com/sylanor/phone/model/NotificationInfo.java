/*
 * Read-only record of one notice: id, state code, summary and title. With no setters, only code
 * that writes the private fields directly can fill them.
 */
package com.sylanor.phone.model;

/**
 * 通知 (one notice of a NotificationListModel group).
 */
public class NotificationInfo {

    private String Id;
    private String State;
    private String Summary;
    private String NoticeTitle;

    public String getId() {
        return Id;
    }

    public String getState() {
        return State;
    }

    public String getSummary() {
        return Summary;
    }

    public String getNoticeTitle() {
        return NoticeTitle;
    }
}
