// Stand-in for the EaseUI library (com.hyphenate.easeui), which is not served: the groups with an
// unread message that mentions the current user.
package com.hyphenate.easeui.model;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class EaseAtMessageHelper {

    private static final EaseAtMessageHelper instance = new EaseAtMessageHelper();

    private final Set<String> atMeGroups = Collections.synchronizedSet(new HashSet<String>());

    public static EaseAtMessageHelper get() {
        return instance;
    }

    public void removeAtMeGroup(String groupId) {
        atMeGroups.remove(groupId);
    }
}
