/*
 * Null-safe text checks. isEmptyReturnStr returns non-blank text untouched, leading and trailing
 * blanks included, and turns "   " into "".
 */
package com.hyphenate.easeui.utils;

import java.util.Collection;

/** Emptiness checks. */
public class Validate {

    /** True for null or a text of only blanks. */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** The text, or "" when it is empty. */
    public static String isEmptyReturnStr(String str) {
        return isEmpty(str) ? "" : str;
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
