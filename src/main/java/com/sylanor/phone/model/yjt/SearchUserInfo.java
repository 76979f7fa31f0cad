/*
 * Read-only result row of a user search: account, user name, class name and role id, all strings
 * with no setters.
 */
package com.sylanor.phone.model.yjt;

/**
 * 搜索到的用户 (addUserQuery.action friendslist item).
 */
public class SearchUserInfo {

    private String Accounts;
    private String UserName;
    private String ClassName;
    private String RoleId;

    public String getAccounts() {
        return Accounts;
    }

    public String getUserName() {
        return UserName;
    }

    public String getClassName() {
        return ClassName;
    }

    public String getRoleId() {
        return RoleId;
    }
}
