/*
 * Both fields are computed once, when the class loads, so a later change to the property has no
 * effect on them.
 */
package com.sylanor.phone.global;

/**
 * Server base addresses. Both end with "/" (Retrofit base URLs, and pages are joined as
 * Url1 + "serverText.html"). They come from the Java system property "yjy.server", so no fixed
 * address is built in; the default points at this machine.
 */
public class Const {

    public static String Url = server();

    public static String Url1 = server();

    static String server() {
        String url = System.getProperty("yjy.server", "http://127.0.0.1:18080/");
        return url.endsWith("/") ? url : url + "/";
    }
}
