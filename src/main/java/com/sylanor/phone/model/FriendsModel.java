/*
 * Mutable record of one address-list contact: display name, mobile number, account and the key the
 * list is ordered by.
 */
package com.sylanor.phone.model;

/**
 * 通讯录好友: one contact row of the address list, sorted by sortLetters.
 */
public class FriendsModel {

    private String name;
    private String mobile;
    private String accounts;
    /**
     * Nothing here derives this key from the name, so whoever builds each row must set it or it
     * stays null.
     */
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAccounts() {
        return accounts;
    }

    public void setAccounts(String accounts) {
        this.accounts = accounts;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
