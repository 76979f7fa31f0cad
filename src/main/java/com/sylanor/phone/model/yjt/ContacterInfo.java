/*
 * One contact entry with an account, a user name, a role id and a mobile number. The fields are
 * public, so other code fills them directly, and the getters only read.
 */
package com.sylanor.phone.model.yjt;

/**
 * 联系人 (listcontacter.action list item), cached in the local Contacter table.
 */
public class ContacterInfo {

    public String accounts;
    public String userName;
    public String roleId;
    public String mobile;

    public String getAccounts() {
        return accounts;
    }

    public String getUserName() {
        return userName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getMobile() {
        return mobile;
    }
}
