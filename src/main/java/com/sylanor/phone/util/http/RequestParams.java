/*
 * Holds the fields that AsyncHttpClient reads directly. urlParams becomes the query or form,
 * fileParams becomes the multipart parts, and hasFiles() chooses between them. Both maps keep
 * insertion order, so fields go out in the order they were put.
 */
package com.sylanor.phone.util.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters of a request: text fields and files. Null values are left out. With a file the
 * request is sent as multipart/form-data, else as a url-encoded form (or query for GET).
 */
public class RequestParams {

    final Map<String, String> urlParams = new LinkedHashMap<String, String>();
    final Map<String, File> fileParams = new LinkedHashMap<String, File>();

    public RequestParams() {
    }

    public RequestParams(String key, String value) {
        put(key, value);
    }

    public void put(String key, String value) {
        // A null key or value is dropped without notice; a repeated key replaces its earlier value
        // but keeps its first position.
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public void put(String key, File file) throws FileNotFoundException {
        // A missing file fails here, at put time, before any request is built.
        if (file == null || !file.exists()) {
            throw new FileNotFoundException(file == null ? "null" : file.getPath());
        }
        // A null key with an existing file is ignored.
        if (key != null) {
            fileParams.put(key, file);
        }
    }

    boolean hasFiles() {
        return !fileParams.isEmpty();
    }

    String getParamString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : urlParams.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Both sides are URL-encoded as UTF-8, so a space becomes + and & becomes %26; for
                // example, name "a b" gives name=a+b.
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this line is not expected to run.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        // Meant for display: files appear as key=FILE, not as their contents.
        StringBuilder sb = new StringBuilder(getParamString());
        for (Map.Entry<String, File> entry : fileParams.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append("=FILE");
        }
        return sb.toString();
    }
}
