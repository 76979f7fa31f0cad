/*
 * Groups notices under one shared time text. getList returns the held list itself, which is null
 * when absent.
 */
package com.sylanor.phone.model;

import java.util.List;

/**
 * 通知分组: the notices sent at one time (listSchoolNotices.action noticeList item).
 */
public class NotificationListModel {

    private String time;
    private List<NotificationInfo> list;

    public String getTime() {
        return time;
    }

    public List<NotificationInfo> getList() {
        return list;
    }
}
