/*
 * Part of the school server stand-in: the communication area (profiles, friend requests, search,
 * groups and their members, system messages, areas). Friendships live in "friends" {a, b},
 * groups in "groups" {hxGroupid, groupName, grouptype, owner, members CSV, groupImg, address,
 * groupInfo}, requests in "sysmsgs" {Id, to, Type "0" group / "1" friend, ..., Status}.
 */
package schoolserver.handlers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import schoolserver.Reply;
import schoolserver.Request;
import schoolserver.SchoolServer;
import schoolserver.Store;

public final class ChatHandlers {

    private ChatHandlers() {
    }

    public static void register(SchoolServer.Routes r) {
        r.form("getfriends.action", ChatHandlers::profile);
        r.form("sendfriendrequest.action", ChatHandlers::friendRequest);
        r.form("Receivedfriendrequest.action", ChatHandlers::answerRequest);
        r.form("delfriend.action", ChatHandlers::delFriend);
        r.form("addUserQuery.action", ChatHandlers::search);
        r.form("getgroupinfo.action", ChatHandlers::groupInfo);
        r.form("creategroup.action", ChatHandlers::createGroup);
        r.form("delgroup.action", ChatHandlers::delGroup);
        r.form("exitgroup.action", ChatHandlers::exitGroup);
        r.form("delgroupmember.action", ChatHandlers::delMember);
        r.form("AddGroupMember.action", ChatHandlers::addMembers);
        r.form("sendGrouprequest.action", ChatHandlers::groupRequest);
        r.form("editGroupInfo.action", ChatHandlers::editGroup);
        r.form("userUploadGroupImg.action", ChatHandlers::groupImg);
        r.form("getSystemFriendsnews.action", ChatHandlers::sysMessages);
        r.form("delSystemFriendsnews.action", ChatHandlers::delSysMessage);
        r.form("cleanSystemFriendsnews.action", ChatHandlers::cleanSysMessages);
        r.form("getAreaInfo.action", req -> Reply.ok(req.store.table("areas")));
    }

    static boolean friends(Store s, String a, String b) {
        for (Map<String, Object> f : s.table("friends")) {
            if (a.equals(f.get("a")) && b.equals(f.get("b")) || b.equals(f.get("a")) && a.equals(f.get("b"))) {
                return true;
            }
        }
        return false;
    }

    static Reply profile(Request r) {
        Map<String, Object> u = r.store.find("users", "accounts", r.get("friendaccounts"));
        if (u == null) {
            return Reply.fail("用户不存在");
        }
        Map<String, Object> school = r.store.find("schools", "schoolId", Store.str(u.get("schoolId")));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("UserName", Store.str(u.get("userName")));
        info.put("Accounts", Store.str(u.get("accounts")));
        info.put("Signature", Store.str(u.get("signature")));
        info.put("ClassName", Store.str(u.get("className")));
        info.put("SchoolName", Store.str(school == null ? null : school.get("school_name")));
        info.put("Type", friends(r.store, r.get("accounts"), r.get("friendaccounts")) ? "1" : "0");
        return Reply.ok(info);
    }

    static Map<String, Object> message(Request r, String to, String type) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Id", r.store.newId());
        m.put("to", to);
        m.put("Type", type);
        m.put("GroupName", "");
        m.put("Groupid", "");
        m.put("FriendAccounts", r.get("accounts"));
        m.put("UserName", r.get("username"));
        m.put("Content", r.get("friendmsg"));
        m.put("Status", "0");
        return m;
    }

    static Reply friendRequest(Request r) {
        String me = r.get("accounts");
        String other = r.get("friendid");
        if (AccountHandlers.user(r) == null || r.store.find("users", "accounts", other) == null) {
            return Reply.fail("用户不存在");
        }
        if (me.equals(other) || friends(r.store, me, other)) {
            return Reply.fail(me.equals(other) ? "不能添加自己为好友" : "对方已经是您的好友");
        }
        r.store.insert("sysmsgs", message(r, other, "1"));
        return Reply.okMsg("请求已发送");
    }

    /** The receiver agrees: a friend request makes the two friends; a group one is joined by AddGroupMember. */
    static Reply answerRequest(Request r) {
        Map<String, Object> m = r.store.find("sysmsgs", "Id", r.get("id"));
        if (m == null || !r.get("accounts").equals(m.get("to"))) {
            return Reply.fail("消息不存在");
        }
        m.put("Status", r.get("staus"));
        String from = Store.str(m.get("FriendAccounts"));
        if ("1".equals(m.get("Type")) && "1".equals(r.get("staus")) && !friends(r.store, from, r.get("accounts"))) {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("a", from);
            f.put("b", r.get("accounts"));
            r.store.insert("friends", f);
        }
        return Reply.okMsg("已同意");
    }

    static Reply delFriend(Request r) {
        String a = r.get("accounts");
        String b = r.get("delaccounts");
        Iterator<Map<String, Object>> it = r.store.table("friends").iterator();
        boolean found = false;
        while (it.hasNext()) {
            Map<String, Object> f = it.next();
            if (a.equals(f.get("a")) && b.equals(f.get("b")) || b.equals(f.get("a")) && a.equals(f.get("b"))) {
                it.remove();
                found = true;
            }
        }
        return found ? Reply.okMsg("删除成功") : Reply.fail("对方不是您的好友");
    }

    static List<String> members(Map<String, Object> g) {
        List<String> list = new ArrayList<>();
        for (String m : Store.str(g.get("members")).split(",")) {
            if (!m.isEmpty()) {
                list.add(m);
            }
        }
        return list;
    }

    /** The IM stand-in's group roster: the school server makes the IM groups and keeps their members. */
    public static List<String> groupMembers(String hxGroupid) {
        Map<String, Object> g = SchoolServer.start().store().find("groups", "hxGroupid", hxGroupid);
        return g == null ? new ArrayList<String>() : members(g);
    }

    static Map<String, Object> groupRow(Store s, Map<String, Object> g) {
        Map<String, Object> owner = s.find("users", "accounts", Store.str(g.get("owner")));
        Map<String, Object> row = Store.pick(g, "groupName", "groupImg", "hxGroupid", "address", "groupInfo");
        row.put("groupAccounts", Store.str(g.get("owner")));
        row.put("manager", Store.str(owner == null ? null : owner.get("userName")));
        row.put("existNum", String.valueOf(members(g).size()));
        return row;
    }

    static Reply search(Request r) {
        String me = r.get("accounts");
        String key = r.get("content").trim();
        if (key.isEmpty()) {
            return Reply.fail("请输入搜索内容");
        }
        List<Object> people = new ArrayList<>();
        for (Map<String, Object> u : r.store.table("users")) {
            if (!me.equals(u.get("accounts"))
                    && (Store.str(u.get("userName")).contains(key) || Store.str(u.get("accounts")).contains(key))) {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("Accounts", Store.str(u.get("accounts")));
                p.put("UserName", Store.str(u.get("userName")));
                p.put("ClassName", Store.str(u.get("className")));
                p.put("RoleId", Store.str(u.get("roleId")));
                people.add(p);
            }
        }
        List<Object> groups = new ArrayList<>();
        for (Map<String, Object> g : r.store.table("groups")) {
            if (Store.str(g.get("groupName")).contains(key) || Store.str(g.get("hxGroupid")).equals(key)) {
                groups.add(groupRow(r.store, g));
            }
        }
        if ("1".equals(r.get("type"))) {
            return Reply.ok(Reply.paged(people, r.get("page"), "friendslist"));
        }
        if ("2".equals(r.get("type"))) {
            return Reply.ok(Reply.paged(groups, r.get("page"), "grouplist"));
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("friendslist", people);
        info.put("grouplist", groups);
        return Reply.ok(info);
    }

    static Map<String, Object> contacter(Store s, String accounts) {
        Map<String, Object> u = s.find("users", "accounts", accounts);
        Map<String, Object> c = Store.pick(u, "accounts", "userName", "roleId");
        c.put("accounts", accounts);
        c.put("mobile", Store.str(u == null ? null : u.get("phoneNumber")));
        return c;
    }

    static Reply groupInfo(Request r) {
        Map<String, Object> g = r.store.find("groups", "hxGroupid", r.get("groupid"));
        if (g == null) {
            return Reply.fail("群不存在");
        }
        String me = r.get("accounts");
        Map<String, Object> owner = contacter(r.store, Store.str(g.get("owner")));
        List<Object> users = new ArrayList<>();
        for (String m : members(g)) {
            users.add(contacter(r.store, m));
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("Id", Store.str(g.get("hxGroupid")));
        info.put("GroupImg", Store.str(g.get("groupImg")));
        info.put("Address", Store.str(g.get("address")));
        info.put("Groupname", Store.str(g.get("groupName")));
        info.put("Signature", Store.str(g.get("groupInfo")));
        info.put("Type", me.equals(g.get("owner")) ? "1" : members(g).contains(me) ? "0" : "2");
        info.put("Grouptype", Store.str(g.get("grouptype")));
        info.put("Manager", owner.get("userName"));
        info.put("Accounts", owner.get("accounts"));
        info.put("RoleId", owner.get("roleId"));
        info.put("Username", users);
        return Reply.ok(info);
    }

    static Reply createGroup(Request r) {
        if (AccountHandlers.user(r) == null) {
            return Reply.fail("用户不存在");
        }
        if (r.get("groupname").trim().isEmpty()) {
            return Reply.fail("群名称不能为空");
        }
        Map<String, Object> g = new LinkedHashMap<>();
        String id = "hx" + r.store.newId();
        g.put("hxGroupid", id);
        g.put("groupName", r.get("groupname"));
        g.put("grouptype", "0");
        g.put("classId", "");
        g.put("owner", r.get("accounts"));
        g.put("members", r.get("accounts"));
        g.put("groupImg", "");
        g.put("address", r.get("address"));
        g.put("groupInfo", r.get("groupInfo"));
        g.put("maxusers", r.get("maxusers"));
        Request.Upload file = r.files.get("file");
        if (file != null && file.bytes.length > 0) {
            r.store.putFile("uploadFile/groupImg/" + id + ".jpg", file.bytes);
            g.put("groupImg", id + ".jpg");
        }
        r.store.insert("groups", g);
        return Reply.okMsg("创建成功");
    }

    /** The group named by "groupid" when accounts is its owner (owner true) or a member; else null. */
    static Map<String, Object> group(Request r, boolean owner) {
        Map<String, Object> g = r.store.find("groups", "hxGroupid", r.get("groupid"));
        if (g == null) {
            return null;
        }
        String me = r.get("accounts");
        return (owner ? me.equals(g.get("owner")) : members(g).contains(me)) ? g : null;
    }

    static Reply delGroup(Request r) {
        Map<String, Object> g = group(r, true);
        if (g == null) {
            return Reply.fail("只有群主可以解散群");
        }
        r.store.table("groups").remove(g);
        return Reply.okMsg("解散成功");
    }

    static Reply exitGroup(Request r) {
        Map<String, Object> g = group(r, false);
        if (g == null || r.get("accounts").equals(g.get("owner"))) {
            return Reply.fail(g == null ? "您不在该群" : "群主不能退群");
        }
        List<String> m = members(g);
        m.remove(r.get("accounts"));
        g.put("members", String.join(",", m));
        return Reply.okMsg("退群成功");
    }

    static Reply delMember(Request r) {
        Map<String, Object> g = group(r, true);
        if (g == null) {
            return Reply.fail("只有群主可以移除成员");
        }
        List<String> m = members(g);
        if (r.get("delaccounts").equals(g.get("owner")) || !m.remove(r.get("delaccounts"))) {
            return Reply.fail("该用户不在群中");
        }
        g.put("members", String.join(",", m));
        return Reply.okMsg("移除成功");
    }

    static Reply addMembers(Request r) {
        Map<String, Object> g = group(r, false);
        if (g == null) {
            return Reply.fail("您不在该群");
        }
        Set<String> m = new LinkedHashSet<>(members(g));
        for (String a : r.get("members").split(",")) {
            if (r.store.find("users", "accounts", a.trim()) != null) {
                m.add(a.trim());
            }
        }
        g.put("members", String.join(",", m));
        return Reply.okMsg("添加成功");
    }

    static Reply groupRequest(Request r) {
        Map<String, Object> g = r.store.find("groups", "hxGroupid", r.get("groupid"));
        if (g == null) {
            return Reply.fail("群不存在");
        }
        if (members(g).contains(r.get("accounts"))) {
            return Reply.fail("您已在该群中");
        }
        Map<String, Object> m = message(r, Store.str(g.get("owner")), "0");
        m.put("GroupName", Store.str(g.get("groupName")));
        m.put("Groupid", Store.str(g.get("hxGroupid")));
        r.store.insert("sysmsgs", m);
        return Reply.okMsg("申请已发送");
    }

    static Reply editGroup(Request r) {
        Map<String, Object> g = group(r, true);
        String key = "1".equals(r.get("type")) ? "groupName" : "2".equals(r.get("type")) ? "groupInfo"
                : "3".equals(r.get("type")) ? "address" : null;
        if (g == null || key == null) {
            return Reply.fail(g == null ? "只有群主可以修改" : "参数错误");
        }
        g.put(key, r.get("editcontent"));
        return Reply.okMsg("修改成功");
    }

    static Reply groupImg(Request r) {
        Map<String, Object> g = group(r, true);
        Request.Upload file = r.files.get("file");
        if (g == null || file == null || file.bytes.length == 0) {
            return Reply.fail(g == null ? "只有群主可以修改" : "请选择图片");
        }
        String name = g.get("hxGroupid") + ".jpg";
        r.store.putFile("uploadFile/group/" + name, file.bytes);
        r.store.putFile("uploadFile/groupImg/" + name, file.bytes);
        g.put("groupImg", name);
        return Reply.okMsg("上传成功");
    }

    static Reply sysMessages(Request r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> m : r.store.where("sysmsgs", "to", r.get("accounts"))) {
            list.add(0, Store.pick(m, "Id", "Type", "GroupName", "Groupid", "FriendAccounts", "UserName",
                    "Content", "Status"));
        }
        return Reply.ok(list);
    }

    static Reply delSysMessage(Request r) {
        Map<String, Object> m = r.store.find("sysmsgs", "Id", r.get("id"));
        if (m == null || !r.get("accounts").equals(m.get("to"))) {
            return Reply.fail("消息不存在");
        }
        r.store.table("sysmsgs").remove(m);
        return Reply.okMsg("删除成功");
    }

    static Reply cleanSysMessages(Request r) {
        r.store.table("sysmsgs").removeAll(r.store.where("sysmsgs", "to", r.get("accounts")));
        return Reply.okMsg("清空成功");
    }
}
