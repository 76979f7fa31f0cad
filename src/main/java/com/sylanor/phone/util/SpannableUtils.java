/*
 * Builds a SpannableString in which only the signed count is painted in one fixed colour. Both
 * entry points only work out where that count starts and ends, and share colour() for the span.
 */
package com.sylanor.phone.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Colours the signed count of a "signed/total" text, e.g. the 5 of "已签收 5/20" (str) or of
 * "5/20" (str1).
 */
public class SpannableUtils {

    private static final int SIGNED_COLOR = Color.rgb(0xe6, 0x55, 0x06);

    /** Text like "已签收 5/20": the number after the space and before "/" is coloured. */
    public static CharSequence str(Context context, String text) {
        if (text == null) {
            return "";
        }
        // For "已签收 5/20" the space is at 3, so start is 4, and "/" is at 5, so only "5" is
        // coloured. With no space, start becomes 0 and everything before "/" is coloured.
        return colour(text, text.indexOf(' ') + 1, text.indexOf('/'));
    }

    /** Text like "5/20": the part before "/" is coloured. */
    public static CharSequence str1(Context context, String text) {
        if (text == null) {
            return "";
        }
        return colour(text, 0, text.indexOf('/'));
    }

    private static CharSequence colour(String text, int start, int end) {
        SpannableString span = new SpannableString(text);
        // A missing "/" gives an end of -1, and the text is then returned uncoloured instead of
        // setSpan getting a bad range.
        if (start >= 0 && end > start) {
            span.setSpan(new ForegroundColorSpan(SIGNED_COLOR), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
