/*
 * Each setUrl call derives every address from one base, and all four fields change together;
 * readers see whatever the last call set.
 */
package com.sylanor.phone.global;

/**
 * Addresses of server files that depend on the school's server. setUrl accepts "host:port", a
 * full URL, or an empty value (then Const.Url is used) and recomputes every address.
 */
public class Api {

    /** Avatar of a user: USERICON + account + ".jpg". */
    public static String USERICON;
    /** Group picture: groupIconUrl + groupImg. */
    public static String groupIconUrl;
    /** Base of the news and notice pages, e.g. contentUrl + "news/newscontentApp.action?id=". */
    public static String contentUrl;
    /** Uploaded group picture: GROUPUPLOAD + group id + ".jpg". */
    public static String GROUPUPLOAD;

    static {
        // Fills every address from Const.Url when the class loads.
        setUrl(null);
    }

    public static void setUrl(String url) {
        String base = url == null ? "" : url.trim();
        if (base.length() == 0 || "null".equals(base)) {
            base = Const.Url;
        } else if (!base.startsWith("http://") && !base.startsWith("https://")) {
            base = "http://" + base;
        }
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        contentUrl = base;
        USERICON = base + "uploadFile/photo/";
        groupIconUrl = base + "uploadFile/groupImg/";
        GROUPUPLOAD = base + "uploadFile/group/";
    }
}
