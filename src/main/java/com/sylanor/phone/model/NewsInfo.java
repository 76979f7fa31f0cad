/*
 * Read-only view of one school news entry: id, title, the date it was added as text, and an
 * account value. With no setters, its fields are filled from outside.
 */
package com.sylanor.phone.model;

/**
 * 学校新闻 (listSchoolNews.action list item).
 */
public class NewsInfo {

    private String Id;
    private String Title;
    private String AddDate;
    private String Accounts;

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getAddDate() {
        return AddDate;
    }

    public String getAccounts() {
        return Accounts;
    }
}
