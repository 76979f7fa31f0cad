/*
 * Part of the school server stand-in: one request as a handler sees it.
 */
package schoolserver;

import java.util.HashMap;
import java.util.Map;

public final class Request {

    /** An uploaded multipart file. */
    public static final class Upload {
        public final String fileName;
        public final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** Handler name ("mobilelogin.action") or service-center act. */
    public String name;
    public final String path;
    /** Form fields, query fields and, for the service center, the decoded data fields. */
    public final Map<String, String> params = new HashMap<>();
    /** Uploaded files by part name ("file", "image" ...). */
    public final Map<String, Upload> files = new HashMap<>();
    public final Store store;
    /** This server's own address, "http://127.0.0.1:port/". */
    public final String baseUrl;

    Request(String path, Store store, String baseUrl) {
        this.path = path;
        this.store = store;
        this.baseUrl = baseUrl;
    }

    /** The field's value, or "" when it was not sent. */
    public String get(String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }
}
