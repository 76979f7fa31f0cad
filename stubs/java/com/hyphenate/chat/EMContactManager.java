// Stand-in for the Hyphenate IM SDK (com.hyphenate), which is not served: contact calls on the
// logged-in user's contacts, kept in memory.
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class EMContactManager {

    private final EMClient client;
    private final Set<String> contacts = Collections.synchronizedSet(new HashSet<String>());
    private volatile EMContactListener listener;

    EMContactManager(EMClient client) {
        this.client = client;
    }

    /** Sends a friend request; the user becomes a contact only when the request is accepted. */
    public void addContact(String username, String reason) throws HyphenateException {
        // Only the login and the user name are checked here and no friend request is sent, unlike
        // the Hyphenate SDK, which sends it to the IM server.
        check(username);
    }

    /** Accepts a friend request from username: a new contact, reported by onContactAdded. */
    public void acceptInvitation(String username) throws HyphenateException {
        check(username);
        contacts.add(username);
        EMContactListener l = listener;
        if (l != null) {
            l.onContactAdded(username);
        }
    }

    /** Removes the contact, reported by onContactDeleted. */
    public void deleteContact(String username) throws HyphenateException {
        check(username);
        contacts.remove(username);
        EMContactListener l = listener;
        if (l != null) {
            l.onContactDeleted(username);
        }
    }

    public void setContactListener(EMContactListener listener) {
        this.listener = listener;
    }

    private void check(String username) throws HyphenateException {
        client.checkLoggedIn();
        if (username == null || username.length() == 0) {
            throw new HyphenateException(EMClient.INVALID_USER_NAME, "username is empty");
        }
    }

    void clear() {
        contacts.clear();
    }
}
