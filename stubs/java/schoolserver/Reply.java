/*
 * Part of the school server stand-in: a JsonMsgOut reply {code, message, info[, totalpage]}.
 * Success is code "200"; keep every scalar a string (the app reads them as strings).
 */
package schoolserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Reply {
    public static final int PAGE_SIZE = 10;

    final String code;
    final String message;
    final Object info;
    String totalpage;

    private Reply(String code, String message, Object info) {
        this.code = code;
        this.message = message;
        this.info = info;
    }

    public static Reply ok(Object info) {
        return new Reply("200", "成功", info);
    }

    /** Success with a message the app shows and no data. */
    public static Reply okMsg(String message) {
        return new Reply("200", message, "");
    }

    public static Reply fail(String message) {
        return fail("400", message);
    }

    public static Reply fail(String code, String message) {
        return new Reply(code, message, "");
    }

    /** ok({pageCount, list}) for the 1-based page; page "0" or "" gives the whole list. */
    public static Reply page(List<?> all, String page) {
        return ok(paged(all, page, "list"));
    }

    /** {pageCount, <listKey>: the page's rows}. */
    public static Map<String, Object> paged(List<?> all, String page, String listKey) {
        int p = page == null || page.isEmpty() ? 0 : Integer.parseInt(page.trim());
        int count = p <= 0 ? 1 : Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            if (p <= 0 || i / PAGE_SIZE == p - 1) {
                rows.add(all.get(i));
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pageCount", String.valueOf(count));
        m.put(listKey, rows);
        return m;
    }

    /** Adds the top-level "totalpage" some lists carry. */
    public Reply totalpage(String totalpage) {
        this.totalpage = totalpage;
        return this;
    }

    Map<String, Object> body() {
        return SchoolServer.envelope(code, message, info, totalpage);
    }
}
