// Stand-in for the Hyphenate IM SDK (com.hyphenate), which is not served: a group known to this client.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EMGroup {

    private final String groupId;
    private volatile String groupName;
    private final List<String> members;

    public EMGroup(String groupId, String groupName, String... members) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.members = new ArrayList<String>(Arrays.asList(members));
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /** A copy of the member accounts. */
    public synchronized List<String> getMembers() {
        return new ArrayList<String>(members);
    }

    synchronized void removeMember(String username) {
        members.remove(username);
    }
}
