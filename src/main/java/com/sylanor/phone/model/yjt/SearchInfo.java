/*
 * Serializable container of a SearchUserInfo list and a GroupInfo list, each exposed through a
 * getter and setter.
 */
package com.sylanor.phone.model.yjt;

import java.io.Serializable;
import java.util.List;

public class SearchInfo implements Serializable {
    /**
     * Package-private fields that start null; same-package code can read them without the getters.
     */
    List<SearchUserInfo> friendslist;
    List<GroupInfo> grouplist;


    public List<SearchUserInfo> getFriendslist() {
        return friendslist;
    }

    public void setFriendslist(List<SearchUserInfo> friendslist) {
        this.friendslist = friendslist;
    }


    public List<GroupInfo> getGrouplist() {
        return grouplist;
    }

    public void setGrouplist(List<GroupInfo> grouplist) {
        this.grouplist = grouplist;
    }
}
