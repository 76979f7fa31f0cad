/*
 * Part of the school server stand-in: the micro-class (WK) area. Micro-classes live in the
 * seed's "classrooms" table (their FilePath and Cover are full URLs on this server), what a
 * teacher sends to classes in "classroomIssues"; grades and subjects come from the shared
 * "grades", "subjects", "teaching" and "classes" tables.
 */
package schoolserver.handlers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import schoolserver.Reply;
import schoolserver.Request;
import schoolserver.SchoolServer;
import schoolserver.Store;

public final class MicroClassHandlers {

    private static final String[] ITEM_KEYS = {"Id", "Title", "FilePath", "Transform", "TransformFilePath",
            "Accounts", "AddDate", "SubjectName", "State", "Cover"};

    private MicroClassHandlers() {
    }

    public static void register(SchoolServer.Routes r) {
        r.form("classRoomList.action", MicroClassHandlers::communityList);
        r.form("myClassRoomList.action", MicroClassHandlers::myList);
        r.form("delClassRoom.action", MicroClassHandlers::delete);
        r.form("getTeacherInClassesWithTen.action", MicroClassHandlers::teacherClasses);
        r.form("saveReleaseClassRoom.action", MicroClassHandlers::send);
        r.form("listGradeInfo.action", MicroClassHandlers::grades);
        r.form("getStudentSubjects.action", MicroClassHandlers::subjects);
    }

    /** A filter value that means "any": not sent, "" or "0". */
    private static boolean any(String v) {
        return v.isEmpty() || "0".equals(v);
    }

    private static boolean matches(Map<String, Object> row, String key, String wanted) {
        return any(wanted) || wanted.equals(Store.str(row.get(key)));
    }

    /** The row as the app reads it; State "3" once it was sent to a class. */
    private static Map<String, Object> item(Request r, Map<String, Object> row) {
        Map<String, Object> m = Store.pick(row, ITEM_KEYS);
        if (!r.store.where("classroomIssues", "classroomId", Store.str(row.get("Id"))).isEmpty()) {
            m.put("State", "3");
        }
        return m;
    }

    static Reply communityList(Request r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : r.store.table("classrooms")) {
            if (matches(row, "SchoolType", r.get("schoolType")) && matches(row, "GradeId", r.get("GradeId"))
                    && matches(row, "SubjectId", r.get("SubjectId"))
                    && Store.str(row.get("KnowledgePoints")).contains(r.get("KnowledgePoints"))) {
                list.add(item(r, row));
            }
        }
        return Reply.page(list, r.get("page"));
    }

    static Reply myList(Request r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : r.store.where("classrooms", "Accounts", r.get("accounts"))) {
            if (matches(row, "SubjectId", r.get("subjectid"))
                    && Store.str(row.get("KnowledgePoints")).contains(r.get("KnowledgePoints"))) {
                list.add(item(r, row));
            }
        }
        return Reply.page(list, r.get("page"));
    }

    static Reply delete(Request r) {
        Map<String, Object> row = r.store.find("classrooms", "Id", r.get("id"));
        if (row == null) {
            return Reply.fail("微课不存在");
        }
        r.store.table("classrooms").remove(row);
        r.store.table("classroomIssues").removeAll(r.store.where("classroomIssues", "classroomId", r.get("id")));
        return Reply.okMsg("删除成功");
    }

    /** The classes the teacher teaches; State "1" where the micro-class tcid was already sent. */
    static Reply teacherClasses(Request r) {
        Set<String> classIds = new LinkedHashSet<>();
        for (Map<String, Object> t : r.store.where("teaching", "accounts", r.get("accounts"))) {
            classIds.add(Store.str(t.get("classId")));
        }
        List<Object> list = new ArrayList<>();
        for (String classId : classIds) {
            Map<String, Object> c = r.store.find("classes", "classId", classId);
            if (c == null || !r.get("schoolId").equals(c.get("schoolId"))) {
                continue;
            }
            int count = 0;
            for (Map<String, Object> u : r.store.where("users", "classId", classId)) {
                count += "10".equals(u.get("roleId")) ? 1 : 0;
            }
            boolean sent = false;
            for (Map<String, Object> i : r.store.where("classroomIssues", "classroomId", r.get("tcid"))) {
                sent |= classId.equals(i.get("classId"));
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ClassId", classId);
            m.put("ClassName", Store.str(c.get("className")));
            m.put("ClassNo", Store.str(c.get("classNo")));
            m.put("Count", String.valueOf(count));
            m.put("State", sent ? "1" : "0");
            list.add(m);
        }
        return Reply.ok(list);
    }

    static Reply send(Request r) {
        if (r.store.find("classrooms", "Id", r.get("id")) == null) {
            return Reply.fail("微课不存在");
        }
        if (r.get("ids").isEmpty()) {
            return Reply.fail("下发班级不能为空");
        }
        for (String classId : r.get("ids").split(",")) {
            Map<String, Object> issue = new LinkedHashMap<>();
            issue.put("classroomId", r.get("id"));
            issue.put("classId", classId);
            r.store.insert("classroomIssues", issue);
        }
        return Reply.okMsg("下发成功");
    }

    static Reply grades(Request r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> g : r.store.where("grades", "schoolType", r.get("schooltype"))) {
            list.add(Store.pick(g, "Id", "Name"));
        }
        return Reply.ok(list);
    }

    /** The subjects of the school type; "0" or none means the school's own type. */
    static Reply subjects(Request r) {
        String type = r.get("schooltype");
        if (any(type)) {
            type = Store.str(Store.pick(r.store.find("schools", "schoolId", r.get("schoolid")), "schoolType").get("schoolType"));
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> s : r.store.where("subjects", "schoolType", type)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("CommonSubjectId", Store.str(s.get("commonSubjectId")));
            m.put("SubjectName", Store.str(s.get("subjectName")));
            list.add(m);
        }
        return Reply.ok(list);
    }
}
