/*
 * Serializable container of three GroupInfo lists (MyGroups, JoinGroups and myclass) with getters
 * and setters. The fields have no access modifier, so other classes in the same package can reach
 * them directly.
 */
package com.sylanor.phone.model.yjt;

import java.io.Serializable;
import java.util.List;

public class GroupsClassInfo implements Serializable {
    /**
     * All three lists start null until set.
     */
    List<GroupInfo> MyGroups;
    List<GroupInfo> JoinGroups;
    List<GroupInfo> myclass;

    public List<GroupInfo> getMyclass() {
        return myclass;
    }

    public void setMyclass(List<GroupInfo> myclass) {
        this.myclass = myclass;
    }

    public List<GroupInfo> getMyGroups() {
        return MyGroups;
    }

    /**
     * The parameter myGroups differs from the field MyGroups only in case, so the plain assignment
     * targets the field. Renaming the parameter to MyGroups would make it assign to itself.
     */
    public void setMyGroups(List<GroupInfo> myGroups) {
        MyGroups = myGroups;
    }

    public List<GroupInfo> getJoinGroups() {
        return JoinGroups;
    }

    public void setJoinGroups(List<GroupInfo> joinGroups) {
        JoinGroups = joinGroups;
    }
}
