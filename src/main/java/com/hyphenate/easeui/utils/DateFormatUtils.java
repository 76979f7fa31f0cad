/*
 * Wraps SimpleDateFormat for three jobs: formatting the current time in any pattern, ordering two
 * date texts, and rewriting a fixed-form date in another pattern. Every call builds its own
 * formatter, so no formatter state is shared between threads.
 */
package com.hyphenate.easeui.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date formatting and comparing. */
public class DateFormatUtils {

    public static String getCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * Compares two dates written in the pattern: 1 when the first is later, -1 when it is
     * earlier, 0 when equal or when either cannot be read.
     */
    public static int compare_date(String date1, String date2, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            Date d1 = format.parse(date1);
            Date d2 = format.parse(date2);
            // With pattern "HH:mm", "10:30" against "09:15" parses to a later instant and gives 1,
            // and swapping the two gives -1.
            return d1.getTime() > d2.getTime() ? 1 : (d1.getTime() < d2.getTime() ? -1 : 0);
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Rewrites a "yyyy-MM-dd" date in another pattern; text that is no such date stays. */
    public static String getDateTransformation(String date, String pattern) {
        try {
            // Text that parses but has trailing characters still succeeds, because parse(String)
            // reads only as much text as it needs.
            Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date);
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(d);
        } catch (ParseException e) {
            return date;
        }
    }
}
