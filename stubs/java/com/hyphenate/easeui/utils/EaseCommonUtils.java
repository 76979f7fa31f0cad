// Stand-in for the EaseUI library (com.hyphenate.easeui), which is not served: user helpers.
package com.hyphenate.easeui.utils;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.Locale;

public class EaseCommonUtils {

    /** Sets the index letter: the upper-cased first letter of the user name if it is A-Z, else "#". */
    public static void setUserInitialLetter(EaseUser user) {
        String name = user.getUsername();
        String letter = "#";
        if (name != null && name.length() > 0) {
            String first = name.substring(0, 1).toUpperCase(Locale.ROOT);
            // A name that starts with a Chinese character gets "#" in this stub, unlike EaseUI,
            // which takes the first letter of its pinyin.
            if (first.charAt(0) >= 'A' && first.charAt(0) <= 'Z') {
                letter = first;
            }
        }
        user.setInitialLetter(letter);
    }
}
