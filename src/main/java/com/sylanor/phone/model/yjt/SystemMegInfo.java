/*
 * Read-only record of one system message about a group or friend request. It carries the group,
 * the requesting account and name, the message text and a status code.
 */
package com.sylanor.phone.model.yjt;

/**
 * 系统消息 (getSystemFriendsnews.action reply item). Type "0" group / "1" friend request;
 * Status "0" pending.
 */
public class SystemMegInfo {

    private String Id;
    /**
     * Type decides whether the group fields or FriendAccounts apply, and the class does not
     * enforce that the unused side is empty.
     */
    private String Type;
    private String GroupName;
    private String Groupid;
    private String FriendAccounts;
    private String UserName;
    private String Content;
    private String Status;

    public String getId() {
        return Id;
    }

    public String getType() {
        return Type;
    }

    public String getGroupName() {
        return GroupName;
    }

    public String getGroupid() {
        return Groupid;
    }

    public String getFriendAccounts() {
        return FriendAccounts;
    }

    public String getUserName() {
        return UserName;
    }

    public String getContent() {
        return Content;
    }

    public String getStatus() {
        return Status;
    }
}
