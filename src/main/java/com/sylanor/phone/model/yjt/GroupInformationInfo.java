/*
 * Read-only details of one group: display data, group and owner attributes, and a member list that
 * reuses ContacterInfo. Type and Grouptype are separate codes that only callers interpret.
 */
package com.sylanor.phone.model.yjt;

import java.util.List;

/**
 * 群详情 (getgroupinfo.action reply). Id is the IM group id; Grouptype "1" is a class group;
 * Username lists the members.
 */
public class GroupInformationInfo {

    private String Id;
    private String GroupImg;
    private String Address;
    private String Groupname;
    private String Signature;
    private String Type;
    private String Grouptype;
    private String Manager;
    private String Accounts;
    private String RoleId;
    /**
     * Member entries, returned as the stored list reference, which is null when the reply had
     * none.
     */
    private List<ContacterInfo> Username;

    public String getId() {
        return Id;
    }

    public String getGroupImg() {
        return GroupImg;
    }

    public String getAddress() {
        return Address;
    }

    public String getGroupname() {
        return Groupname;
    }

    public String getSignature() {
        return Signature;
    }

    public String getType() {
        return Type;
    }

    public String getGrouptype() {
        return Grouptype;
    }

    public String getManager() {
        return Manager;
    }

    public String getAccounts() {
        return Accounts;
    }

    public String getRoleId() {
        return RoleId;
    }

    public List<ContacterInfo> getUsername() {
        return Username;
    }
}
