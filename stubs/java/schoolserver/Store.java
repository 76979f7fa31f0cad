/*
 * Part of the school server stand-in: the in-memory data, tables of string rows loaded from
 * schoolserver/seed.json on the class path ("{host}" there becomes this server's host:port),
 * plus the files the app uploads.
 */
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {
    private final Map<String, List<Map<String, Object>>> tables;
    private final Map<String, byte[]> files = new HashMap<>();
    private int lastId = 10000;

    private Store(Map<String, List<Map<String, Object>>> tables) {
        this.tables = tables;
    }

    static Store load(String host) {
        try (InputStream in = Store.class.getResourceAsStream("/schoolserver/seed.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            String json = new String(out.toByteArray(), StandardCharsets.UTF_8).replace("{host}", host);
            Map<String, List<Map<String, Object>>> t = new Gson().fromJson(json,
                    new TypeToken<LinkedHashMap<String, List<LinkedHashMap<String, Object>>>>() {
                    }.getType());
            return new Store(t);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("schoolserver/seed.json missing from the class path", e);
        }
    }

    /** The named table; an unknown name gives a new empty one. */
    public List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<>();
            tables.put(name, t);
        }
        return t;
    }

    /** Rows whose key equals value. */
    public List<Map<String, Object>> where(String table, String key, String value) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (value != null && value.equals(row.get(key))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The first row whose key equals value, or null. */
    public Map<String, Object> find(String table, String key, String value) {
        List<Map<String, Object>> rows = where(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public Map<String, Object> insert(String table, Map<String, Object> row) {
        table(table).add(row);
        return row;
    }

    /** A fresh id, as a string. */
    public String newId() {
        return String.valueOf(++lastId);
    }

    public void putFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    /** An uploaded file by its path without the leading "/", or null. */
    public byte[] file(String path) {
        return files.get(path);
    }

    /** A copy of the row with just these keys; a missing value becomes "". */
    public static Map<String, Object> pick(Map<String, Object> row, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) {
            Object v = row == null ? null : row.get(k);
            m.put(k, v == null ? "" : v);
        }
        return m;
    }

    /** The value as a string, "" for null. */
    public static String str(Object v) {
        return v == null ? "" : String.valueOf(v);
    }
}
