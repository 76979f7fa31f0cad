/*
 * Process-wide store of permission outcomes: activities pass each request result to
 * notifyPermissionsChange, which files every permission under granted or denied. Both methods are
 * synchronized, so the lazy singleton and the two sets stay consistent across threads.
 */
package com.sylanor.phone.runtimepermissions;

import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.Set;

/** Keeps the outcome of runtime permission requests, as reported by the activities. */
public class PermissionsManager {

    private static PermissionsManager instance;
    private final Set<String> granted = new HashSet<String>();
    private final Set<String> denied = new HashSet<String>();

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        // Uses the shorter array, so extra entries are ignored: three permissions with two results
        // record only the first two.
        int size = Math.min(permissions.length, results.length);
        for (int i = 0; i < size; i++) {
            if (results[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
                // Removing it from the opposite set keeps each permission in at most one set, and
                // the latest result wins.
                denied.remove(permissions[i]);
            } else {
                denied.add(permissions[i]);
                granted.remove(permissions[i]);
            }
        }
    }
}
