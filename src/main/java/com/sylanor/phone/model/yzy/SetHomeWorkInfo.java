/*
 * Serializable bean with two private strings, accounts and hwid, each reached through a plain
 * getter and setter that store whatever is passed, null included.
 */
package com.sylanor.phone.model.yzy;

import java.io.Serializable;

public class SetHomeWorkInfo implements Serializable {
    private String accounts;
    private String hwid;

    public String getAccounts() {
        return accounts;
    }

    public void setAccounts(String accounts) {
        this.accounts = accounts;
    }

    public String getHwid() {
        return hwid;
    }

    public void setHwid(String hwid) {
        this.hwid = hwid;
    }
}
