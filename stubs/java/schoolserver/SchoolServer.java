/*
 * Stand-in for the school's HTTP server, which cannot be had here. A small server on the JDK's
 * com.sun.net.httpserver, bound to 127.0.0.1 (port: system property "yjy.server.port", default
 * 18080). It answers the app's form posts to .../mobile/mobileinterface/<handler> (url-encoded or
 * multipart) and the service-center form {act, data, verf, pv, debug, ts} (any other path), with
 * JsonMsgOut replies {code, message, info[, totalpage]} built from seed.json and what the app
 * writes, kept in memory. GET returns files the app uploaded, the web pages and the seed's pictures.
 */
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import schoolserver.handlers.AccountHandlers;

public final class SchoolServer {

    /** One handler: request in, reply out. An exception becomes a code "500" reply. */
    public interface Handler {
        Reply handle(Request r) throws Exception;
    }

    /** What an area class registers its handlers on. */
    public static final class Routes {
        final Map<String, Handler> forms = new HashMap<>();
        final Map<String, Handler> center = new HashMap<>();
        final Map<String, java.util.function.Function<Request, String>> pages = new HashMap<>();

        /** A form post to .../mobile/mobileinterface/<name>, e.g. "mobilelogin.action". */
        public void form(String name, Handler h) {
            forms.put(name, h);
        }

        /** A service-center act, e.g. "GetSchoolConfigList". */
        public void center(String act, Handler h) {
            center.put(act, h);
        }

        /** A web page the app's WebViews load by GET, e.g. "news/noticecontentApp.action". */
        public void page(String path, java.util.function.Function<Request, String> html) {
            pages.put(path, html);
        }
    }

    /** The single registration list: one line per area class. */
    private static void registerAreas(Routes r) {
        AccountHandlers.register(r);
        schoolserver.handlers.MicroClassHandlers.register(r);
        schoolserver.handlers.HomeHandlers.register(r);
        schoolserver.handlers.ChatHandlers.register(r);
        schoolserver.handlers.AttendanceHandlers.register(r);
        schoolserver.handlers.HomeworkHandlers.register(r);
        schoolserver.handlers.StudentHomeworkHandlers.register(r);
        schoolserver.handlers.MyHandlers.register(r);
    }

    /** Same key as com.sylanor.phone.util.DESUUtil. */
    private static final String KEY = "sv7c3k1d";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static SchoolServer running;

    private final HttpServer http;
    private final Routes routes = new Routes();
    private final String baseUrl;
    private Store store;

    private SchoolServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        store = Store.load(host());
        registerAreas(routes);
        // One worker thread: requests run one at a time, so the store needs no locking.
        http.setExecutor(Executors.newSingleThreadExecutor(runnable -> {
            Thread t = new Thread(runnable, "school-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server, or returns the one already running in this class loader. */
    public static synchronized SchoolServer start() {
        if (running == null) {
            try {
                running = new SchoolServer(Integer.getInteger("yjy.server.port", 18080));
            } catch (IOException e) {
                throw new IllegalStateException("school server stand-in cannot listen", e);
            }
        }
        return running;
    }

    /** Puts the data back to the seed. */
    public synchronized void reset() {
        store = Store.load(host());
    }

    public Store store() {
        return store;
    }

    /** "http://127.0.0.1:port/" */
    public String baseUrl() {
        return baseUrl;
    }

    private String host() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public static void main(String[] args) {
        System.out.println("school server stand-in at " + start().baseUrl());
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            // the raw request target: URI.getPath() would read "//mobile/..." as a host
            String path = ex.getRequestURI().toString().replaceFirst("^[a-z]+://[^/]*", "")
                    .replaceFirst("[?#].*", "").replaceAll("/+", "/");
            Request r = new Request(path, store, baseUrl);
            parse(ex, r);
            Reply reply;
            int at = path.indexOf("/mobile/mobileinterface/");
            if (at >= 0) {
                String name = path.substring(at + "/mobile/mobileinterface/".length());
                reply = run(routes.forms.get(name), name, r);
            } else if (r.params.containsKey("act")) {
                reply = serviceCenter(r);
            } else if (routes.pages.containsKey(path.substring(1))) {
                send(ex, 200, routes.pages.get(path.substring(1)).apply(r).getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
                return;
            } else {
                byte[] file = store.file(path.substring(1));
                if (file == null) {
                    // the app's web pages (agreements) ship in schoolserver/pages, the seed's pictures in schoolserver/files
                    try (InputStream in = SchoolServer.class.getResourceAsStream(
                            (path.endsWith(".html") ? "/schoolserver/pages" : "/schoolserver/files") + path)) {
                        file = in == null ? null : readAll(in);
                    }
                }
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file,
                        path.endsWith(".html") ? "text/html;charset=UTF-8" : "application/octet-stream");
                return;
            }
            send(ex, 200, GSON.toJson(reply.body()).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, new byte[0], "text/plain");
        }
    }

    private Reply run(Handler h, String name, Request r) {
        if (h == null) {
            return Reply.fail("404", "no handler " + name);
        }
        r.name = name;
        try {
            return h.handle(r);
        } catch (Exception e) {
            e.printStackTrace();
            return Reply.fail("500", "server error: " + e);
        }
    }

    /** Opens "data" (Base64 of DES/ECB/PKCS5 JSON) and checks "verf" (MD5 hex of JSON + KEY). */
    private Reply serviceCenter(Request r) throws Exception {
        String json;
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8))));
            json = new String(cipher.doFinal(Base64.getDecoder().decode(r.get("data"))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return Reply.fail("401", "data 无法解密");
        }
        StringBuilder verf = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest((json + KEY).getBytes(StandardCharsets.UTF_8))) {
            verf.append(String.format("%02x", b & 0xff));
        }
        if (!verf.toString().equals(r.get("verf"))) {
            return Reply.fail("401", "verf 校验失败");
        }
        Map<?, ?> data = GSON.fromJson(json, Map.class);
        if (data != null) {
            for (Map.Entry<?, ?> e : data.entrySet()) {
                r.params.put(String.valueOf(e.getKey()), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
        }
        return run(routes.center.get(r.get("act")), r.get("act"), r);
    }

    private static void parse(HttpExchange ex, Request r) throws IOException {
        String target = ex.getRequestURI().toString();
        formFields(target.contains("?") ? target.substring(target.indexOf('?') + 1) : null, r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            int b = type.indexOf("boundary=");
            String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
            multipart(body, boundary, r);
        } else if (body.length > 0) {
            formFields(new String(body, StandardCharsets.UTF_8), r.params);
        }
    }

    private static void formFields(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Request r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int dataStart = headEnd + 4;
                int dataEnd = Math.max(dataStart, next - 2);   // drop the CRLF before the delimiter
                byte[] data = new byte[dataEnd - dataStart];
                System.arraycopy(body, dataStart, data, 0, data.length);
                String name = attr(head, "name");
                String fileName = attr(head, "filename");
                if (name != null && fileName != null) {
                    // several parts may share a name ("image"): later ones are kept as name#2, name#3 ...
                    String key = name;
                    for (int n = 2; r.files.containsKey(key); n++) {
                        key = name + "#" + n;
                    }
                    r.files.put(key, new Request.Upload(fileName, data));
                } else if (name != null) {
                    r.params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static Map<String, Object> envelope(String code, String message, Object info, String totalpage) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("info", info);
        if (totalpage != null) {
            m.put("totalpage", totalpage);
        }
        return m;
    }
}
