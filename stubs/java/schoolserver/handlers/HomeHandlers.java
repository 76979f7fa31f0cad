/*
 * Part of the school server stand-in: the home tab (carousel pictures, school notices and news,
 * class notices that teachers write and parents sign, the parents' message board).
 * Receivers of a class notice are the parents (roleId "12") of the notice's classes.
 */
package schoolserver.handlers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import schoolserver.Reply;
import schoolserver.Request;
import schoolserver.SchoolServer;
import schoolserver.Store;

public final class HomeHandlers {

    private HomeHandlers() {
    }

    public static void register(SchoolServer.Routes r) {
        r.form("getPictureRotationTop.action", HomeHandlers::pictures);
        r.form("listSchoolNotices.action", HomeHandlers::notices);
        r.form("signatureNotice.action", HomeHandlers::signNotice);
        r.form("listSchoolNews.action", HomeHandlers::news);
        r.form("getParentClassNewsLists.action", HomeHandlers::parentClassNews);
        r.form("getTeacherClassNewsLists.action", HomeHandlers::teacherClassNews);
        r.form("signatureClassNews.action", HomeHandlers::signClassNews);
        r.form("delete_ClassNews.action", HomeHandlers::deleteClassNews);
        r.form("getTeacherInClasses.action", HomeHandlers::teacherClasses);
        r.form("upImgFilesResPath.action", HomeHandlers::uploadImages);
        r.form("addSave_ClassNews.action", HomeHandlers::saveClassNews);
        r.form("editSave_ClassNews.action", HomeHandlers::saveClassNews);
        r.form("getNewsClassList.action", HomeHandlers::signByClass);
        r.form("getSignaturesNames.action", HomeHandlers::signNames);
        r.form("getSignaturesNamesCount.action", HomeHandlers::signCount);
        r.form("getParentNoteList.action", HomeHandlers::parentNotes);
        r.form("setParentNote.action", HomeHandlers::writeParentNote);
        r.form("upFile.action", HomeHandlers::uploadNoteFile);
        r.page("news/noticecontentApp.action", req -> page(req.store.find("notices", "Id", req.get("id")), "NoticeTitle", "Summary"));
        r.page("news/newscontentApp.action", req -> page(req.store.find("news", "Id", req.get("id")), "Title", "Content"));
    }

    /** The notice or news page that the content screens show. */
    static String page(Map<String, Object> row, String title, String body) {
        if (row == null) {
            return "<html><body><p>内容不存在</p></body></html>";
        }
        return "<html><head><meta charset=\"utf-8\"></head><body><h3>" + Store.str(row.get(title)) + "</h3><p>"
                + Store.str(row.get("AddDate")) + "</p><div>" + Store.str(row.get(body)) + "</div></body></html>";
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static Reply pictures(Request r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> p : r.store.where("pictures", "SchoolId", r.get("schoolid"))) {
            list.add(Store.pick(p, "Id", "Title", "SchoolId", "Picture", "URL", "Accounts", "AddDate", "State"));
        }
        return Reply.ok(list);
    }

    /** School notices, newest first, grouped by day: {pageCount, noticeList:[{time, list}]}. */
    static Reply notices(Request r) {
        List<Map<String, Object>> rows = new ArrayList<>(r.store.where("notices", "schoolId", r.get("schoolId")));
        rows.sort((a, b) -> Store.str(b.get("AddDate")).compareTo(Store.str(a.get("AddDate"))));
        Map<String, Object> page = Reply.paged(rows, r.get("page"), "list");
        List<Object> groups = new ArrayList<>();
        Map<String, List<Object>> byDay = new LinkedHashMap<>();
        for (Object o : (List<?>) page.get("list")) {
            Map<String, Object> n = (Map<String, Object>) o;
            String day = Store.str(n.get("AddDate")).split(" ")[0];
            if (!byDay.containsKey(day)) {
                byDay.put(day, new ArrayList<>());
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("time", day);
                g.put("list", byDay.get(day));
                groups.add(g);
            }
            Map<String, Object> item = Store.pick(n, "Id", "NoticeTitle", "Summary");
            item.put("State", signed(r, "noticeSigns", Store.str(n.get("Id")), r.get("accounts")) ? "1" : "0");
            byDay.get(day).add(item);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("pageCount", page.get("pageCount"));
        info.put("noticeList", groups);
        return Reply.ok(info);
    }

    static Reply signNotice(Request r) {
        if (r.store.find("notices", "Id", r.get("noticeId")) == null) {
            return Reply.fail("通知不存在");
        }
        sign(r, "noticeSigns", r.get("noticeId"), r.get("accounts"));
        return Reply.okMsg("签收成功");
    }

    static Reply news(Request r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> n : r.store.where("news", "schoolId", r.get("schoolId"))) {
            list.add(Store.pick(n, "Id", "Title", "AddDate", "Accounts"));
        }
        return Reply.page(list, r.get("page"));
    }

    static boolean signed(Request r, String table, String id, String accounts) {
        for (Map<String, Object> s : r.store.where(table, "id", id)) {
            if (accounts.equals(s.get("accounts"))) {
                return true;
            }
        }
        return false;
    }

    static void sign(Request r, String table, String id, String accounts) {
        if (!signed(r, table, id, accounts)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", id);
            row.put("accounts", accounts);
            row.put("time", now());
            r.store.insert(table, row);
        }
    }

    static List<String> classesOf(Map<String, Object> news) {
        return Arrays.asList(Store.str(news.get("ClassId")).split(","));
    }

    /** The parents of the class: those who receive and sign its notices. */
    static List<Map<String, Object>> parents(Request r, String classId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> u : r.store.where("users", "classId", classId)) {
            if ("12".equals(u.get("roleId"))) {
                list.add(u);
            }
        }
        return list;
    }

    /** A class notice as the lists send it, counted over its receivers. */
    static Map<String, Object> classNewsRow(Request r, Map<String, Object> n, String viewer) {
        Map<String, Object> row = Store.pick(n, "Id", "Title", "ClassId", "Picture", "NewsContent", "Accounts",
                "UserName", "AddDate", "InType");
        int total = 0;
        int yes = 0;
        for (String c : classesOf(n)) {
            for (Map<String, Object> p : parents(r, c)) {
                total++;
                yes += signed(r, "classNewsSigns", Store.str(n.get("Id")), Store.str(p.get("accounts"))) ? 1 : 0;
            }
        }
        row.put("TotalNum", String.valueOf(total));
        row.put("Yes", String.valueOf(yes));
        row.put("No", String.valueOf(total - yes));
        row.put("State", signed(r, "classNewsSigns", Store.str(n.get("Id")), viewer) ? "1" : "0");
        row.put("Flag", String.valueOf(viewer.equals(n.get("Accounts"))));
        return row;
    }

    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        List<Map<String, Object>> list = new ArrayList<>(rows);
        list.sort((a, b) -> Integer.parseInt(Store.str(b.get("Id"))) - Integer.parseInt(Store.str(a.get("Id"))));
        return list;
    }

    /** accounts arrives with the parent's "j" mark appended. */
    static Reply parentClassNews(Request r) {
        String accounts = r.get("accounts").replaceFirst("j$", "");
        Map<String, Object> u = r.store.find("users", "accounts", accounts);
        if (u == null) {
            return Reply.fail("用户不存在");
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> n : newestFirst(r.store.table("classNews"))) {
            if (classesOf(n).contains(Store.str(u.get("classId")))) {
                list.add(classNewsRow(r, n, accounts));
            }
        }
        return Reply.page(list, r.get("page"));
    }

    /** type "1": the notices of every class the teacher teaches; "2": the teacher's own. */
    static Reply teacherClassNews(Request r) {
        String me = r.get("accounts");
        List<String> mine = new ArrayList<>();
        for (Map<String, Object> t : r.store.where("teaching", "accounts", me)) {
            mine.add(Store.str(t.get("classId")));
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> n : newestFirst(r.store.table("classNews"))) {
            boolean own = me.equals(n.get("Accounts"));
            boolean taught = false;
            for (String c : classesOf(n)) {
                taught |= mine.contains(c);
            }
            if ("2".equals(r.get("type")) ? own : own || taught) {
                list.add(classNewsRow(r, n, me));
            }
        }
        return Reply.page(list, r.get("page"));
    }

    static Reply signClassNews(Request r) {
        Map<String, Object> n = r.store.find("classNews", "Id", r.get("id"));
        Map<String, Object> u = AccountHandlers.user(r);
        if (n == null || u == null) {
            return Reply.fail(n == null ? "通知不存在" : "用户不存在");
        }
        if (!classesOf(n).contains(Store.str(u.get("classId")))) {
            return Reply.fail("不是本班通知");
        }
        sign(r, "classNewsSigns", r.get("id"), r.get("accounts"));
        return Reply.okMsg("签收成功");
    }

    static Reply deleteClassNews(Request r) {
        Map<String, Object> n = r.store.find("classNews", "Id", r.get("id"));
        if (n == null) {
            return Reply.fail("通知不存在");
        }
        r.store.table("classNews").remove(n);
        r.store.table("classNewsSigns").removeAll(r.store.where("classNewsSigns", "id", r.get("id")));
        return Reply.okMsg("删除成功");
    }

    /** The teacher's classes; those of the notice being edited (newsid) come selected. */
    static Reply teacherClasses(Request r) {
        Map<String, Object> n = r.store.find("classNews", "Id", r.get("newsid"));
        List<Object> list = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Map<String, Object> t : r.store.where("teaching", "accounts", r.get("accounts"))) {
            Map<String, Object> c = r.store.find("classes", "classId", Store.str(t.get("classId")));
            if (c == null || seen.contains(Store.str(c.get("classId")))) {
                continue;
            }
            seen.add(Store.str(c.get("classId")));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("ClassId", Store.str(c.get("classId")));
            row.put("ClassName", Store.str(c.get("className")));
            row.put("ClassNo", Store.str(c.get("classNo")));
            row.put("Count", String.valueOf(r.store.where("users", "classId", Store.str(c.get("classId"))).stream()
                    .filter(u -> "10".equals(u.get("roleId"))).count()));
            row.put("State", "0");
            row.put("isselect", n != null && classesOf(n).contains(Store.str(c.get("classId"))));
            list.add(row);
        }
        return Reply.ok(list);
    }

    /** Keeps the pictures; info is their addresses, comma separated. */
    static Reply uploadImages(Request r) {
        List<String> paths = new ArrayList<>();
        for (Map.Entry<String, Request.Upload> e : r.files.entrySet()) {
            if (e.getValue().bytes.length == 0) {
                continue;
            }
            String path = "uploadFile/classNews/" + r.store.newId() + "_" + e.getValue().fileName;
            r.store.putFile(path, e.getValue().bytes);
            paths.add(r.baseUrl + path);
        }
        if (paths.isEmpty()) {
            return Reply.fail("请选择图片");
        }
        return Reply.ok(String.join(",", paths));
    }

    /** addSave (new, with accounts) and editSave (with id). */
    static Reply saveClassNews(Request r) {
        if (r.get("classid").isEmpty() || r.get("title").trim().isEmpty()) {
            return Reply.fail("班级和标题不能为空");
        }
        Map<String, Object> n;
        if (r.name.startsWith("edit")) {
            n = r.store.find("classNews", "Id", r.get("id"));
            if (n == null) {
                return Reply.fail("通知不存在");
            }
        } else {
            Map<String, Object> u = AccountHandlers.user(r);
            if (u == null) {
                return Reply.fail("用户不存在");
            }
            n = new LinkedHashMap<>();
            n.put("Id", r.store.newId());
            n.put("Accounts", r.get("accounts"));
            n.put("UserName", Store.str(u.get("userName")));
            n.put("AddDate", now());
            r.store.insert("classNews", n);
        }
        n.put("ClassId", r.get("classid"));
        n.put("Title", r.get("title"));
        n.put("NewsContent", r.get("content"));
        n.put("Picture", r.get("picture"));
        n.put("InType", r.get("intype"));
        return Reply.okMsg("保存成功");
    }

    /** Per class of the notice: {sign, total, nosign, classname, classid}. */
    static Reply signByClass(Request r) {
        Map<String, Object> n = r.store.find("classNews", "Id", r.get("id"));
        if (n == null) {
            return Reply.fail("通知不存在");
        }
        List<Object> list = new ArrayList<>();
        for (String c : classesOf(n)) {
            Map<String, Object> cls = r.store.find("classes", "classId", c);
            int total = 0;
            int sign = 0;
            for (Map<String, Object> p : parents(r, c)) {
                total++;
                sign += signed(r, "classNewsSigns", r.get("id"), Store.str(p.get("accounts"))) ? 1 : 0;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("sign", String.valueOf(sign));
            row.put("total", String.valueOf(total));
            row.put("nosign", String.valueOf(total - sign));
            row.put("classname", Store.str(cls == null ? c : cls.get("className")));
            row.put("classid", c);
            list.add(row);
        }
        return Reply.ok(list);
    }

    /** The class's parents who signed (state "1") or not (state "0"). */
    static Reply signNames(Request r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> p : parents(r, r.get("classid"))) {
            String acc = Store.str(p.get("accounts"));
            Map<String, Object> s = null;
            for (Map<String, Object> row : r.store.where("classNewsSigns", "id", r.get("id"))) {
                s = acc.equals(row.get("accounts")) ? row : s;
            }
            if ((s != null) != "1".equals(r.get("state"))) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("Id", r.get("id") + "_" + acc);
            row.put("NewsId", r.get("id"));
            row.put("ClassId", r.get("classid"));
            row.put("Account", acc);
            row.put("AccountName", Store.str(p.get("userName")));
            row.put("Mobile", Store.str(p.get("phoneNumber")));
            row.put("RoleId", "12");
            row.put("State", s == null ? "0" : "1");
            row.put("SignTime", s == null ? "" : Store.str(s.get("time")));
            row.put("SignRole", "12");
            list.add(row);
        }
        return Reply.page(list, r.get("page"));
    }

    static Reply signCount(Request r) {
        Map<String, Object> n = r.store.find("classNews", "Id", r.get("id"));
        if (n == null) {
            return Reply.fail("通知不存在");
        }
        return Reply.ok(Store.pick(classNewsRow(r, n, ""), "Yes", "No"));
    }

    static Reply parentNotes(Request r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> n : r.store.where("parentNotes", "accounts", r.get("accounts"))) {
            list.add(Store.pick(n, "Title", "AddDate", "classid"));
        }
        return Reply.ok(list);
    }

    static Reply writeParentNote(Request r) {
        if (AccountHandlers.user(r) == null) {
            return Reply.fail("用户不存在");
        }
        if (r.get("content").trim().isEmpty()) {
            return Reply.fail("留言内容不能为空");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("accounts", r.get("accounts"));
        row.put("Title", r.get("content"));
        row.put("classid", r.get("classid"));
        row.put("filetype", r.get("filetype"));
        row.put("AddDate", now());
        r.store.insert("parentNotes", row);
        return Reply.okMsg("留言成功");
    }

    static Reply uploadNoteFile(Request r) {
        Request.Upload file = r.files.get("file");
        if (file == null || file.bytes.length == 0) {
            return Reply.fail("请选择文件");
        }
        String path = "uploadFile/note/" + r.get("accounts") + "_" + r.store.newId() + "_" + file.fileName;
        r.store.putFile(path, file.bytes);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("accounts", r.get("accounts"));
        row.put("path", path);
        r.store.insert("noteFiles", row);
        return Reply.ok(r.baseUrl + path);
    }
}
