// Stand-in for the Hyphenate IM SDK (com.hyphenate), which is not served: group calls. The IM
// server is not rebuilt: a call on a group is accepted for any group id while a user is logged in,
// and updates the groups cached here.
package com.hyphenate.chat;

import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {

    static final int GROUP_INVALID_ID = 600;

    private final EMClient client;
    private final Map<String, EMGroup> groups = new ConcurrentHashMap<String, EMGroup>();
    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<EMGroupChangeListener>();

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    /** The cached group, or null. */
    public EMGroup getGroup(String groupId) {
        return groupId == null ? null : groups.get(groupId);
    }

    /** The groups already live in memory, so there is nothing to load. */
    public void loadAllGroups() {
    }

    /** Stand-in only: caches a group, as the IM server's group list would. */
    public void saveGroup(EMGroup group) {
        groups.put(group.getGroupId(), group);
    }

    public void changeGroupName(String groupId, String groupName) throws HyphenateException {
        check(groupId);
        EMGroup group = groups.get(groupId);
        if (group != null) {
            group.setGroupName(groupName);
        }
    }

    /** Sends a join request to the group's owner; nothing changes here until it is granted. */
    public void applyJoinToGroup(String groupId, String reason) throws HyphenateException {
        // Only the login and the group id are checked here and no join request is sent, unlike the
        // Hyphenate SDK, which sends it to the IM server.
        check(groupId);
    }

    public void leaveGroup(String groupId) throws HyphenateException {
        check(groupId);
        groups.remove(groupId);
    }

    public void destroyGroup(String groupId) throws HyphenateException {
        check(groupId);
        groups.remove(groupId);
    }

    public void removeUserFromGroup(String groupId, String username) throws HyphenateException {
        check(groupId);
        EMGroup group = groups.get(groupId);
        if (group != null) {
            group.removeMember(username);
        }
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Stand-in only: the IM server reports that the group was dissolved by its owner. It leaves
     * the cache and the listeners get onGroupDestroyed.
     */
    public void groupDestroyed(String groupId) {
        EMGroup group = groups.remove(groupId);
        String name = group == null ? "" : group.getGroupName();
        for (EMGroupChangeListener listener : listeners) {
            listener.onGroupDestroyed(groupId, name);
        }
    }

    private void check(String groupId) throws HyphenateException {
        client.checkLoggedIn();
        if (groupId == null || groupId.length() == 0) {
            throw new HyphenateException(GROUP_INVALID_ID, "group id is empty");
        }
    }

    void clear() {
        groups.clear();
    }
}
