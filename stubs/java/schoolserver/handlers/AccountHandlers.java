/*
 * Part of the school server stand-in: the account area (school list, log in/out, version,
 * contacts, groups list, password, signature, avatar, feedback, push id, feature switches).
 */
package schoolserver.handlers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import schoolserver.Reply;
import schoolserver.Request;
import schoolserver.SchoolServer;
import schoolserver.Store;

public final class AccountHandlers {

    private AccountHandlers() {
    }

    public static void register(SchoolServer.Routes r) {
        r.center("GetSchoolConfigList", AccountHandlers::schoolList);
        r.center("UpGetuiCid", AccountHandlers::pushId);
        r.center("IsShow", AccountHandlers::isShow);
        r.form("mobilelogin.action", AccountHandlers::login);
        r.form("moblieloginout.action", AccountHandlers::logout);
        r.form("mobileversion.action", AccountHandlers::version);
        r.form("listcontacter.action", AccountHandlers::contacts);
        r.form("listGroupsClass.action", AccountHandlers::groups);
        r.form("resetPassword.action", AccountHandlers::resetPassword);
        r.form("Signature.action", AccountHandlers::signature);
        r.form("userUploadPhoto.action", AccountHandlers::uploadPhoto);
        r.form("FeedBack.action", AccountHandlers::feedback);
    }

    /** The logged-in user named by "accounts", or null. */
    public static Map<String, Object> user(Request r) {
        return r.store.find("users", "accounts", r.get("accounts"));
    }

    static Reply schoolList(Request r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> s : r.store.where("schools", "type", r.get("type"))) {
            list.add(Store.pick(s, "school_name", "ip_port", "easemob_appkey"));
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("list", list);
        return Reply.ok(info);
    }

    static Reply pushId(Request r) {
        Map<String, Object> u = user(r);
        if (u == null) {
            return Reply.fail("300", "用户不存在");
        }
        u.put("cid", r.get("cid"));
        return Reply.okMsg("成功");
    }

    static Reply isShow(Request r) {
        Map<String, Object> s = r.store.find("schools", "schoolId", r.get("school_id"));
        if (s == null) {
            return Reply.fail("300", "学校不存在");
        }
        return Reply.ok(Store.pick(s, "attendance", "safeCampus"));
    }

    static Reply login(Request r) {
        Map<String, Object> u = user(r);
        if (u == null || !Store.str(u.get("password")).equals(r.get("password"))) {
            return Reply.fail("用户名或密码错误");
        }
        Map<String, Object> school = r.store.find("schools", "schoolId", Store.str(u.get("schoolId")));
        Map<String, Object> info = Store.pick(u, "accounts", "classId", "className", "phoneNumber", "roleId",
                "schoolId", "signature", "state", "userName", "studentAccounts", "studentName", "safetyID");
        info.put("schoolName", Store.str(school == null ? null : school.get("school_name")));
        info.put("schoolType", Store.str(school == null ? null : school.get("schoolType")));
        info.put("schoolUrl", r.baseUrl);
        info.put("publicUrl", r.baseUrl);
        u.put("online", "1");
        return Reply.ok(info);
    }

    static Reply logout(Request r) {
        Map<String, Object> u = user(r);
        if (u == null) {
            return Reply.fail("用户不存在");
        }
        u.put("online", "0");
        return Reply.okMsg("退出成功");
    }

    static Reply version(Request r) {
        List<Map<String, Object>> rows = new ArrayList<>(r.store.where("versions", "platformType", r.get("type")));
        // newest first: the app reads only the first entry
        rows.sort((a, b) -> Integer.parseInt(Store.str(b.get("code"))) - Integer.parseInt(Store.str(a.get("code"))));
        return Reply.ok(rows);
    }

    static Reply contacts(Request r) {
        String me = r.get("accounts");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> f : r.store.table("friends")) {
            String other = me.equals(f.get("a")) ? Store.str(f.get("b")) : me.equals(f.get("b")) ? Store.str(f.get("a")) : null;
            Map<String, Object> u = other == null ? null : r.store.find("users", "accounts", other);
            if (u != null) {
                Map<String, Object> c = Store.pick(u, "accounts", "userName", "roleId");
                c.put("mobile", Store.str(u.get("phoneNumber")));
                list.add(c);
            }
        }
        return Reply.page(list, r.get("page"));
    }

    static Reply groups(Request r) {
        String me = r.get("accounts");
        List<Object> myclass = new ArrayList<>();
        List<Object> mine = new ArrayList<>();
        List<Object> joined = new ArrayList<>();
        for (Map<String, Object> g : r.store.table("groups")) {
            List<String> members = Arrays.asList(Store.str(g.get("members")).split(","));
            if (!members.contains(me)) {
                continue;
            }
            Map<String, Object> owner = r.store.find("users", "accounts", Store.str(g.get("owner")));
            Map<String, Object> row = Store.pick(g, "groupName", "groupImg", "hxGroupid", "address", "groupInfo");
            row.put("groupAccounts", Store.str(g.get("owner")));
            row.put("manager", Store.str(owner == null ? null : owner.get("userName")));
            row.put("existNum", String.valueOf(members.size()));
            if ("1".equals(g.get("grouptype"))) {
                myclass.add(row);
            } else if (me.equals(g.get("owner"))) {
                mine.add(row);
            } else {
                joined.add(row);
            }
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("myclass", myclass);
        info.put("MyGroups", mine);
        info.put("JoinGroups", joined);
        return Reply.ok(info);
    }

    static Reply resetPassword(Request r) {
        Map<String, Object> u = user(r);
        if (u == null) {
            return Reply.fail("用户不存在");
        }
        if (!Store.str(u.get("password")).equals(r.get("password"))) {
            return Reply.fail("原密码错误");
        }
        if (r.get("newpassword").isEmpty()) {
            return Reply.fail("新密码不能为空");
        }
        u.put("password", r.get("newpassword"));
        return Reply.okMsg("修改成功");
    }

    static Reply signature(Request r) {
        Map<String, Object> u = user(r);
        if (u == null) {
            return Reply.fail("用户不存在");
        }
        u.put("signature", r.get("Signature"));
        return Reply.okMsg("修改成功");
    }

    static Reply uploadPhoto(Request r) {
        Map<String, Object> u = user(r);
        Request.Upload file = r.files.get("file");
        if (u == null || file == null || file.bytes.length == 0) {
            return Reply.fail(u == null ? "用户不存在" : "请选择图片");
        }
        r.store.putFile("uploadFile/photo/" + u.get("accounts") + ".jpg", file.bytes);
        return Reply.okMsg("上传成功");
    }

    static Reply feedback(Request r) {
        if (r.get("content").trim().isEmpty()) {
            return Reply.fail("反馈内容不能为空");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", r.store.newId());
        row.put("content", r.get("content"));
        row.put("Contact", r.get("Contact"));
        r.store.insert("feedback", row);
        return Reply.okMsg("提交成功，感谢您的反馈");
    }
}
