/*
 * Read-only profile of one user: name, account, signature, class and school names, and a
 * relationship type code. It is Serializable, so a whole instance can go into an Intent or Bundle.
 */
package com.sylanor.phone.model.yjt;

import java.io.Serializable;

/**
 * 个人资料 (getfriends.action reply). Type "1" means already a friend.
 */
public class PersonalInformationInfo implements Serializable {

    private String UserName;
    private String Accounts;
    private String Signature;
    private String ClassName;
    private String SchoolName;
    private String Type;

    public String getUserName() {
        return UserName;
    }

    public String getAccounts() {
        return Accounts;
    }

    public String getSignature() {
        return Signature;
    }

    public String getClassName() {
        return ClassName;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public String getType() {
        return Type;
    }
}
