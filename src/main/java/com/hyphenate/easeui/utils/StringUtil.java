/*
 * Static, stateless text helpers. The only shared value is the address pattern, compiled once and
 * reused by checkIpAddress.
 */
package com.hyphenate.easeui.utils;

import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

/** Text helpers. */
public class StringUtil {

    /**
     * Each of the four octets must be 0 to 255 with no leading zero, so "256" or "01" fails. An
     * optional port of one to five digits may follow the colon.
     */
    private static final Pattern IP_PORT = Pattern.compile(
            "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)(:\\d{1,5})?");

    /** A string of count random digits, never starting with 0. */
    public static String getRand(int count) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // The first digit is drawn from 1 to 9 and the rest from 0 to 9; a count of 0 or less
            // gives an empty string.
            sb.append(i == 0 ? 1 + random.nextInt(9) : random.nextInt(10));
        }
        return sb.toString();
    }

    /** A one-line signature: trimmed, with line breaks turned into spaces. */
    public static String sig(String str) {
        return str == null ? "" : str.trim().replaceAll("[\\r\\n]+", " ");
    }

    /** True for an IPv4 address, optionally followed by ":port". */
    public static boolean checkIpAddress(String ip) {
        return ip != null && IP_PORT.matcher(ip).matches();
    }

    /** Joins the items with the separator, e.g. Join(",", [a, b]) gives "a,b". */
    public static String Join(String separator, List<String> items) {
        StringBuilder sb = new StringBuilder();
        for (String item : items) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            // A null item is appended as the text "null".
            sb.append(item);
        }
        return sb.toString();
    }

    /** The value as display text: "" for null, whole numbers without ".0". */
    public static String getString(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            // 3.0 prints as "3" and 2.5 as "2.5". Infinities and NaN fail the test and print as
            // "Infinity" or "NaN", and integer types print unchanged.
            if (d == Math.rint(d) && !Double.isInfinite(d)) {
                return String.valueOf((long) d);
            }
        }
        return String.valueOf(value);
    }
}
