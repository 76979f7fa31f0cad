/*
 * Holds one static helper that formats the current moment with a fixed pattern and the Chinese
 * locale, using a new formatter on every call.
 */
package com.example.wxplay.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers of the pay module.
 */
public class Util {

    /**
     * The current time as "yyyyMMddHHmmss", used in file names.
     */
    public static String stampToDate() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }
}
