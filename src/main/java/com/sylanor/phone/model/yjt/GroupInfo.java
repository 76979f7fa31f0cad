/*
 * Public-field record of one chat group, keyed by hxGroupid. It carries display data such as name,
 * image and address, and details such as manager and accounts; the getters only read.
 */
package com.sylanor.phone.model.yjt;

/**
 * 群组 (listGroupsClass / addUserQuery.action item), cached in the local database by hxGroupid.
 */
public class GroupInfo {

    public String groupName;
    public String groupImg;
    public String hxGroupid;
    public String groupAccounts;
    public String manager;
    /**
     * Kept as text, and nothing here parses it into a number.
     */
    public String existNum;
    public String address;
    public String groupInfo;

    public String getGroupName() {
        return groupName;
    }

    public String getGroupImg() {
        return groupImg;
    }

    public String getHxGroupid() {
        return hxGroupid;
    }

    public String getGroupAccounts() {
        return groupAccounts;
    }

    public String getManager() {
        return manager;
    }

    public String getExistNum() {
        return existNum;
    }

    public String getAddress() {
        return address;
    }

    public String getGroupInfo() {
        return groupInfo;
    }
}
