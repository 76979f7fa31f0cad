// Stand-in for the Hyphenate IM SDK (com.hyphenate), which is not served: connection state listener.
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    /** error 206: logged in on another device, 207: account removed. */
    void onDisconnected(int error);
}
