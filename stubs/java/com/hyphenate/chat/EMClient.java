// Stand-in for the Hyphenate IM SDK (com.hyphenate), which is not served. The IM server is not
// rebuilt: this client works in memory, synchronously on the caller's thread. It keeps the logged-in
// user, each account's conversations with their messages (see EMChatManager), the cached groups and
// the contacts, and calls the registered listeners. The conversations stay for the process; the
// cached groups and contacts are kept across a logout and cleared when another user logs in.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {

    static final int USER_NOT_LOGIN = 201;
    static final int INVALID_USER_NAME = 101;
    static final int INVALID_PASSWORD = 102;

    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager(this);
    private final EMContactManager contactManager = new EMContactManager(this);
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private EMOptions options;
    private volatile String currentUser = "";
    /** Last user whose data the managers hold. */
    private String dataOwner = "";
    private volatile String currentUserNick = "";

    public static EMClient getInstance() {
        return instance;
    }

    public void init(Context context, EMOptions options) {
        // The context is ignored and the options are only stored. The Hyphenate SDK sets itself up
        // with both here.
        this.options = options;
    }

    /** Logs in: an empty user name or password fails through onError, otherwise the user becomes current. */
    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.length() == 0) {
            callback.onError(INVALID_USER_NAME, "username is empty");
            return;
        }
        if (password == null || password.length() == 0) {
            callback.onError(INVALID_PASSWORD, "password is empty");
            return;
        }
        // Any non-empty name and password succeed, and the callback runs before login returns. The
        // Hyphenate SDK checks the credentials with its server asynchronously.
        synchronized (this) {
            if (!username.equals(dataOwner)) {
                groupManager.clear();
                contactManager.clear();
                currentUserNick = "";
                dataOwner = username;
            }
            currentUser = username;
        }
        callback.onSuccess();
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        // unbindToken is ignored, and the callback always succeeds, even when nobody is logged in.
        // The Hyphenate SDK unbinds the push token when asked.
        currentUser = "";
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The logged-in user name, "" when nobody is logged in. */
    public String getCurrentUser() {
        return currentUser;
    }

    public boolean updateCurrentUserNick(String nick) {
        if (currentUser.length() == 0) {
            return false;
        }
        currentUserNick = nick;
        return true;
    }

    public String getCurrentUserNick() {
        return currentUserNick;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /**
     * Stand-in only: the connection to the IM server dropped with the given error. 206 (logged in
     * on another device) and 207 (account removed) end the session.
     */
    public void disconnect(int error) {
        if (error == 206 || error == 207) {
            currentUser = "";
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onDisconnected(error);
        }
    }

    /** Stand-in only: a fresh IM service, as a test starts with (nobody logged in, no conversations). */
    public synchronized void reset() {
        chatManager.clear();
        groupManager.clear();
        contactManager.clear();
        currentUserNick = "";
        dataOwner = "";
        currentUser = "";
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    void checkLoggedIn() throws HyphenateException {
        if (currentUser.length() == 0) {
            throw new HyphenateException(USER_NOT_LOGIN, "User is not logged in");
        }
    }
}
