/*
 * Part of the school server stand-in: homework, teacher side (courses, set, publish, lists,
 * correcting, results).
 *
 * The homework data (seed.json keys owned here; StudentHomeworkHandlers reads and writes the same
 * rows; every value a string):
 *   courses            {id, accounts, subjectId, subjectName, gradeId, customName (shown), name}
 *                      a teacher's course; "id" is what the teacher screens send as subjectid,
 *                      subjectId is the common subject (subjects.commonSubjectId) students filter by.
 *   homework           {hwid, accounts (teacher), userName, schoolid, gradeid, courseId, subjectId,
 *                      subjectName, title, ReleaseTime, SubmitEndDate, AnswerTime ("yyyy-MM-dd HH:mm"),
 *                      platformType, homeworktype ("2" answer card over the html sheet, shown in the
 *                      horizontal screens; "1" question list, vertical screens), html (the sheet:
 *                      <img> of the uploaded pictures), published "0"/"1"}
 *   homework_classes   {hwid, classId, State ("2" to correct, "3" corrected), ReleaseTime}
 *                      one per class the homework was published to.
 *   homework_questions {id (a number: the app uses it as a view id), hwid, sort, type ("1" single
 *                      choice, "2" multiple choice, "3" fill-in, "4" true/false, "5" and "6" written), typeName, reMark, selectType (option
 *                      count, choices only), score (maximum), answer (key; choices "A"/"AC", true/false
 *                      "1"/"0"), prompt, filePath, title, content}
 *   homework_students  {hwid, classId, accounts (student), name, submit ("1" not submitted, "2"
 *                      submitted), StartTime, EndTime, AllSecond, SubmitTime, Review ("1" not marked,
 *                      "3" partly marked, "2" reviewed), Scores (total once reviewed, else ""),
 *                      Signature ("0"/"1" parent signed), del ("0"/"1" student removed it)}
 *                      one per student of each class, made when the homework is published.
 *   homework_answers   {hwid, accounts (student), questionid, answer, answerType, filePath,
 *                      scores (earned; "" until marked), note}
 *                      earned(q, a) is what an answer scores: the teacher's mark, else for the
 *                      objective types 1, 2, 4 the full score when the answer has the key's marks
 *                      (in any order: the sheet sends "C,A" for the key "AC"), else 0.
 * Students write homework_students (times, submit, Signature, del) and homework_answers (answers,
 * files); the teacher writes marks (homework_answers.scores, homework_students.Review/Scores).
 */
package schoolserver.handlers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import schoolserver.Reply;
import schoolserver.Request;
import schoolserver.SchoolServer;
import schoolserver.Store;

public final class HomeworkHandlers {

    private HomeworkHandlers() {
    }

    public static void register(SchoolServer.Routes r) {
        r.form("getTeacherCourses.action", HomeworkHandlers::courses);
        r.form("ListHomeWorkInfo.action", HomeworkHandlers::list);
        r.form("deleteHomework.action", HomeworkHandlers::delete);
        r.form("setDoneWork.action", HomeworkHandlers::done);
        r.form("endsubmithomework.action", HomeworkHandlers::deadline);
        r.form("listsubmitedHomeWork.action", HomeworkHandlers::students);
        r.form("auditStudentAnswerPage.action", HomeworkHandlers::answerPage);
        r.form("markAnswer.action", HomeworkHandlers::mark);
        r.form("savereviewanswer.action", HomeworkHandlers::saveReview);
        r.form("getCorrectedHomeWorkInfo.action", HomeworkHandlers::ranking);
        r.form("getClassRank.action", HomeworkHandlers::classRank);
        r.form("sethomework.action", HomeworkHandlers::set);
        r.form("upImgFile.action", HomeworkHandlers::upImage);
        r.form("delupImgFile.action", HomeworkHandlers::delImage);
        r.form("addTopic.action", HomeworkHandlers::addTopic);
        r.form("delTopic.action", HomeworkHandlers::delTopic);
        r.form("delQuestion.action", HomeworkHandlers::delQuestion);
        r.form("saveOrUpdCard.action", HomeworkHandlers::saveCard);
        r.form("publishWork.action", HomeworkHandlers::publish);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static int num(Object v) {
        try {
            return Integer.parseInt(Store.str(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The homework's questions in their order. */
    public static List<Map<String, Object>> questions(Store s, String hwid) {
        List<Map<String, Object>> qs = s.where("homework_questions", "hwid", hwid);
        qs.sort((a, b) -> num(a.get("sort")) - num(b.get("sort")));
        return qs;
    }

    /** The student's answer row for the question, or null. */
    public static Map<String, Object> answer(Store s, String hwid, String accounts, String qid) {
        for (Map<String, Object> a : s.where("homework_answers", "hwid", hwid)) {
            if (accounts.equals(a.get("accounts")) && qid.equals(a.get("questionid"))) {
                return a;
            }
        }
        return null;
    }

    /** The answer's score: the teacher's mark; unmarked, full marks for a right choice or true/false. */
    public static int earned(Map<String, Object> q, Map<String, Object> a) {
        if (a == null) {
            return 0;
        }
        if (!Store.str(a.get("scores")).isEmpty()) {
            return num(a.get("scores"));
        }
        boolean objective = Store.str(q.get("type")).matches("[124]");
        return objective && StudentHomeworkHandlers.choice(q.get("answer")).equals(StudentHomeworkHandlers.choice(a.get("answer")))
                ? num(q.get("score")) : 0;
    }

    /** The student's row of the homework, or null. */
    public static Map<String, Object> student(Store s, String hwid, String accounts) {
        for (Map<String, Object> st : s.where("homework_students", "hwid", hwid)) {
            if (accounts.equals(st.get("accounts"))) {
                return st;
            }
        }
        return null;
    }

    static List<Map<String, Object>> studentsOf(Store s, String hwid, String classId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> st : s.where("homework_students", "hwid", hwid)) {
            if (classId.equals(st.get("classId"))) {
                rows.add(st);
            }
        }
        return rows;
    }

    static Reply courses(Request r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> c : r.store.where("courses", "accounts", r.get("accounts"))) {
            list.add(Store.pick(c, "id", "accounts", "subjectId", "subjectName", "gradeId", "customName", "name"));
        }
        return Reply.ok(list);
    }

    /** TaskInfo rows: one per class the teacher's homework of this course went to, in that State. */
    static Reply list(Request r) {
        List<Object> rows = new ArrayList<>();
        List<Map<String, Object>> hws = r.store.where("homework", "courseId", r.get("subjectid"));
        for (int i = hws.size() - 1; i >= 0; i--) {
            Map<String, Object> hw = hws.get(i);
            if (!r.get("accounts").equals(hw.get("accounts"))) {
                continue;
            }
            String hwid = Store.str(hw.get("hwid"));
            for (Map<String, Object> hc : r.store.where("homework_classes", "hwid", hwid)) {
                if (!r.get("State").equals(hc.get("State"))) {
                    continue;
                }
                String classId = Store.str(hc.get("classId"));
                int submitted = 0, reviewed = 0;
                List<Map<String, Object>> students = studentsOf(r.store, hwid, classId);
                for (Map<String, Object> st : students) {
                    if ("2".equals(st.get("submit"))) {
                        submitted++;
                        if ("2".equals(st.get("Review"))) {
                            reviewed++;
                        }
                    }
                }
                Map<String, Object> t = Store.pick(hw, "title", "SubmitEndDate", "AnswerTime", "homeworktype");
                t.put("id", hwid);
                t.put("ReleaseTime", Store.str(hc.get("ReleaseTime")));
                t.put("number", String.valueOf(students.size()));
                t.put("submitnumber", String.valueOf(submitted));
                t.put("reviewnumber", String.valueOf(reviewed));
                t.put("notreviewnumber", String.valueOf(submitted - reviewed));
                Map<String, Object> c = r.store.find("classes", "classId", classId);
                t.put("classname", Store.str(c == null ? null : c.get("className")));
                t.put("classId", classId);
                rows.add(t);
            }
        }
        return Reply.page(rows, r.get("page"));
    }

    static Map<String, Object> own(Request r, String hwid) {
        Map<String, Object> hw = r.store.find("homework", "hwid", hwid);
        return hw != null && r.get("accounts").equals(hw.get("accounts")) ? hw : null;
    }

    static Reply delete(Request r) {
        String hwid = r.get("hwid");
        if (own(r, hwid) == null) {
            return Reply.fail("作业不存在或不是您布置的");
        }
        for (String t : new String[]{"homework", "homework_classes", "homework_questions", "homework_students",
                "homework_answers"}) {
            r.store.table(t).removeIf(row -> hwid.equals(row.get("hwid")));
        }
        return Reply.okMsg("删除成功");
    }

    static Reply done(Request r) {
        if (own(r, r.get("hwid")) == null) {
            return Reply.fail("作业不存在或不是您布置的");
        }
        for (Map<String, Object> hc : r.store.where("homework_classes", "hwid", r.get("hwid"))) {
            if (r.get("classId").equals(hc.get("classId"))) {
                hc.put("State", "3");
                return Reply.okMsg("作业已完成批改");
            }
        }
        return Reply.fail("该班级没有这份作业");
    }

    static Reply deadline(Request r) {
        Map<String, Object> hw = r.store.find("homework", "hwid", r.get("hwid"));
        if (hw == null) {
            return Reply.fail("作业不存在");
        }
        if (!r.get("SubmitEndDate").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")) {
            return Reply.fail("截止时间格式不对");
        }
        hw.put("SubmitEndDate", r.get("SubmitEndDate"));
        return Reply.okMsg("截止时间已修改");
    }

    /** StuListBean rows of the class (pref classId): submited "2" handed in, "1" not yet. */
    static Reply students(Request r) {
        Map<String, Object> hw = r.store.find("homework", "hwid", r.get("hwid"));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> st : studentsOf(r.store, r.get("hwid"), r.get("classId"))) {
            if (r.get("submited").equals(st.get("submit"))) {
                Map<String, Object> b = Store.pick(st, "Scores", "Review", "SubmitTime", "name", "Signature");
                b.put("Accounts", Store.str(st.get("accounts")));
                b.put("homeworktype", Store.str(hw == null ? null : hw.get("homeworktype")));
                rows.add(b);
            }
        }
        return Reply.page(rows, r.get("page"));
    }

    /** The student's sheet: homeworktype "2" {HwId, html, list[{hhat, hwhqList}]}, else [{type, title, list}]. */
    static Reply answerPage(Request r) {
        String hwid = r.get("hwid");
        Map<String, Object> hw = r.store.find("homework", "hwid", hwid);
        if (hw == null) {
            return Reply.fail("作业不存在");
        }
        List<Object> groups = new ArrayList<>();
        Map<String, List<Object>> byType = new LinkedHashMap<>();
        boolean card = "2".equals(hw.get("homeworktype"));
        for (Map<String, Object> q : questions(r.store, hwid)) {
            String type = Store.str(q.get("type"));
            List<Object> items = byType.get(type);
            if (items == null) {
                items = new ArrayList<>();
                byType.put(type, items);
                Map<String, Object> g = new LinkedHashMap<>();
                if (card) {
                    g.put("hhat", hhat(r.store, hwid, q));
                    g.put("hwhqList", items);
                } else {
                    g.put("type", type);
                    g.put("title", Store.str(q.get("typeName")));
                    g.put("list", items);
                }
                groups.add(g);
            }
            Map<String, Object> a = answer(r.store, hwid, r.get("accounts"), Store.str(q.get("id")));
            String earned = String.valueOf(earned(q, a));
            Map<String, Object> item;
            if (card) {
                item = Store.pick(q, "id", "answer", "score", "prompt", "filePath");
                item.put("note", Store.str(a == null ? null : a.get("note")));
                item.put("answerType", Store.str(a == null ? null : a.get("answerType")));
                item.put("studentScore", earned);
                item.put("studentAnswer", Store.str(a == null ? null : a.get("answer")));
                item.put("studentFilePath", Store.str(a == null ? null : a.get("filePath")));
            } else {
                item = Store.pick(q, "id", "selectType", "title", "content", "prompt");
                item.put("hwId", hwid);
                item.put("questionsType", type);
                item.put("answer", Store.str(a == null ? null : a.get("answer")));
                item.put("answerType", Store.str(a == null ? null : a.get("answerType")));
                item.put("filePath", Store.str(a == null ? null : a.get("filePath")));
                item.put("note", Store.str(a == null ? null : a.get("note")));
                item.put("scores", earned);
                item.put("standardScores", Store.str(q.get("score")));
                item.put("standardanswer", Store.str(q.get("answer")));
                item.put("problemSolutions", Store.str(q.get("answer")));
                item.put("accounts", r.get("accounts"));
            }
            items.add(item);
        }
        if (!card) {
            return Reply.ok(groups);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("HwId", hwid);
        info.put("html", Store.str(hw.get("html")));
        info.put("list", groups);
        return Reply.ok(info);
    }

    /** Marks one question of the student's answers; more than the question's score is refused. */
    static Reply mark(Request r) {
        String hwid = r.get("hwid");
        String qid = r.get("qustionid");
        Map<String, Object> q = r.store.find("homework_questions", "id", qid);
        Map<String, Object> st = student(r.store, hwid, r.get("accounts"));
        if (q == null || st == null || !hwid.equals(q.get("hwid"))) {
            return Reply.fail("题目不存在");
        }
        if (!r.get("scores").matches("\\d+")) {
            return Reply.fail("分数必须是整数");
        }
        if (num(r.get("scores")) > num(q.get("score"))) {
            return Reply.fail("设置分数不能超过本题分数");
        }
        Map<String, Object> a = answer(r.store, hwid, r.get("accounts"), qid);
        if (a == null) {
            a = new LinkedHashMap<>();
            a.put("hwid", hwid);
            a.put("accounts", r.get("accounts"));
            a.put("questionid", qid);
            a.put("answer", "");
            a.put("answerType", "");
            a.put("filePath", "");
            r.store.insert("homework_answers", a);
        }
        a.put("scores", String.valueOf(num(r.get("scores"))));
        a.put("note", r.get("note"));
        if (!"2".equals(st.get("Review"))) {
            st.put("Review", "3");
        }
        return Reply.okMsg("批改成功");
    }

    static Reply saveReview(Request r) {
        Map<String, Object> st = student(r.store, r.get("hwId"), r.get("accounts"));
        if (st == null || !"2".equals(st.get("submit"))) {
            return Reply.fail("该学生还没有提交作业");
        }
        int sum = 0;
        for (Map<String, Object> q : questions(r.store, r.get("hwId"))) {
            Map<String, Object> a = answer(r.store, r.get("hwId"), r.get("accounts"), Store.str(q.get("id")));
            sum += earned(q, a);
        }
        st.put("Scores", String.valueOf(sum));
        st.put("Review", "2");
        return Reply.okMsg("批改已提交");
    }

    /** Reviewed students of the class ordered by score; equal scores share a place. */
    static List<Map<String, Object>> ranked(Store s, String hwid, String classId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> st : studentsOf(s, hwid, classId)) {
            if ("2".equals(st.get("Review"))) {
                rows.add(st);
            }
        }
        rows.sort((a, b) -> num(b.get("Scores")) - num(a.get("Scores")));
        return rows;
    }

    static Reply ranking(Request r) {
        List<Object> list = new ArrayList<>();
        List<Map<String, Object>> rows = ranked(r.store, r.get("Id"), r.get("classId"));
        for (int i = 0, place = 0; i < rows.size(); i++) {
            Map<String, Object> st = rows.get(i);
            if (i == 0 || num(st.get("Scores")) != num(rows.get(i - 1).get("Scores"))) {
                place = i + 1;
            }
            Map<String, Object> d = Store.pick(st, "name", "accounts", "hwid");
            d.put("order", String.valueOf(place));
            d.put("scores", String.valueOf(num(st.get("Scores"))));
            d.put("allsecond", String.valueOf(num(st.get("AllSecond"))));
            d.put("signature", Store.str(st.get("Signature")));
            list.add(d);
        }
        return Reply.page(list, r.get("page"));
    }

    /** LearningSitustionInfo of the student's class: scores (buckets by share of full marks) and times. */
    static Reply classRank(Request r) {
        // a parent sees the child's place
        Map<String, Object> u = AccountHandlers.user(r);
        Map<String, Object> me = student(r.store, r.get("hwid"), u != null && "12".equals(u.get("roleId"))
                ? Store.str(u.get("studentAccounts")) : r.get("accounts"));
        if (me == null) {
            return Reply.fail("没有这份作业");
        }
        int full = 0;
        for (Map<String, Object> q : questions(r.store, r.get("hwid"))) {
            full += num(q.get("score"));
        }
        List<Map<String, Object>> rows = ranked(r.store, r.get("hwid"), Store.str(me.get("classId")));
        int[] buckets = new int[6];
        int low = 0, high = 0, sum = 0, tLow = 0, tHigh = 0, tSum = 0;
        for (int i = 0; i < rows.size(); i++) {
            int sc = num(rows.get(i).get("Scores"));
            int t = num(rows.get(i).get("AllSecond"));
            int pct = full == 0 ? 0 : sc * 100 / full;
            buckets[pct >= 100 ? 5 : Math.max(0, pct / 10 - 5)]++;
            low = i == 0 ? sc : Math.min(low, sc);
            high = Math.max(high, sc);
            tLow = i == 0 ? t : Math.min(tLow, t);
            tHigh = Math.max(tHigh, t);
            sum += sc;
            tSum += t;
        }
        int n = Math.max(1, rows.size());
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("lowscores", String.valueOf(low));
        info.put("highscores", String.valueOf(high));
        info.put("avgscores", String.valueOf(sum / n));
        String[] keys = {"Low60", "Low70", "Low80", "Low90", "Low100", "equals100"};
        for (int i = 0; i < keys.length; i++) {
            info.put(keys[i], String.valueOf(buckets[i]));
        }
        info.put("lowanswertime", String.valueOf(tLow));
        info.put("hightanswertime", String.valueOf(tHigh));
        info.put("avganswertime", String.valueOf(tSum / n));
        return Reply.ok(info);
    }

    static Reply set(Request r) {
        Map<String, Object> course = r.store.find("courses", "id", r.get("subjectid"));
        if (course == null || r.get("title").trim().isEmpty()) {
            return Reply.fail("课程或作业名称为空");
        }
        Map<String, Object> hw = new LinkedHashMap<>();
        String hwid = r.store.newId();
        hw.put("hwid", hwid);
        hw.put("accounts", r.get("accounts"));
        hw.put("userName", r.get("username"));
        hw.put("schoolid", r.get("schoolid"));
        hw.put("gradeid", r.get("gradeid"));
        hw.put("courseId", r.get("subjectid"));
        hw.put("subjectId", Store.str(course.get("subjectId")));
        hw.put("subjectName", Store.str(course.get("subjectName")));
        hw.put("title", r.get("title"));
        hw.put("ReleaseTime", now());
        hw.put("SubmitEndDate", r.get("SubmitEndDate"));
        hw.put("AnswerTime", r.get("AnswerTime"));
        hw.put("platformType", r.get("platformType"));
        hw.put("homeworktype", "2");
        hw.put("html", "");
        hw.put("published", "0");
        r.store.insert("homework", hw);
        return Reply.ok(Store.pick(hw, "accounts", "hwid"));
    }

    /** A sheet picture named acc_hwid_i.png: kept, and added to the homework's html. */
    static Reply upImage(Request r) {
        Request.Upload f = r.files.get("file");
        String[] parts = f == null ? new String[0] : f.fileName.split("_");
        Map<String, Object> hw = parts.length < 3 ? null : r.store.find("homework", "hwid", parts[1]);
        if (hw == null) {
            return Reply.fail("上传失败");
        }
        r.store.putFile("homework/" + f.fileName, f.bytes);
        hw.put("html", Store.str(hw.get("html")) + img(r, f.fileName));
        return Reply.ok(hw.get("html"));
    }

    static String img(Request r, String name) {
        return "<p><img src=\"" + r.baseUrl + "homework/" + name + "\" width=\"100%\"/></p>";
    }

    static Reply delImage(Request r) {
        String name = r.get("filename");
        String[] parts = name.split("_");
        Map<String, Object> hw = parts.length < 3 ? null : r.store.find("homework", "hwid", parts[1]);
        if (hw == null || !Store.str(hw.get("html")).contains(img(r, name))) {
            return Reply.fail("图片不存在");
        }
        hw.put("html", Store.str(hw.get("html")).replace(img(r, name), ""));
        r.store.putFile("homework/" + name, null);
        return Reply.ok(hw.get("html"));
    }

    /** The answer card: [{hhat{type, typeName, reMark, selectType}, hwhqList[{id, score, answer, prompt, filePath}]}]. */
    static List<Object> card(Store s, String hwid) {
        List<Object> groups = new ArrayList<>();
        Map<String, List<Object>> byType = new LinkedHashMap<>();
        for (Map<String, Object> q : questions(s, hwid)) {
            String type = Store.str(q.get("type"));
            if (!byType.containsKey(type)) {
                byType.put(type, new ArrayList<>());
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("hhat", hhat(s, hwid, q));
                g.put("hwhqList", byType.get(type));
                groups.add(g);
            }
            byType.get(type).add(Store.pick(q, "id", "score", "answer", "prompt", "filePath"));
        }
        return groups;
    }

    static Map<String, Object> hhat(Store s, String hwid, Map<String, Object> q) {
        int count = 0, total = 0;
        for (Map<String, Object> o : questions(s, hwid)) {
            if (Store.str(q.get("type")).equals(o.get("type"))) {
                count++;
                total += num(o.get("score"));
            }
        }
        Map<String, Object> h = Store.pick(q, "type", "typeName", "selectType");
        h.put("reMark", "共" + count + "题，" + total + "分");
        return h;
    }

    static Reply addTopic(Request r) {
        String hwid = r.get("hwid");
        String type = r.get("Type");
        int score = num(r.get("questionScore"));
        int count = num(r.get("questionsCount"));
        if (r.store.find("homework", "hwid", hwid) == null || !type.matches("[1-6]") || score <= 0 || count <= 0) {
            return Reply.fail("题目设置不对");
        }
        boolean choice = "1".equals(type) || "2".equals(type);
        int sort = 0;
        for (Map<String, Object> q : questions(r.store, hwid)) {
            sort = Math.max(sort, num(q.get("sort")));
        }
        for (int i = 0; i < count; i++) {
            Map<String, Object> q = new LinkedHashMap<>();
            q.put("id", r.store.newId());
            q.put("hwid", hwid);
            q.put("sort", String.valueOf(++sort));
            q.put("type", type);
            q.put("typeName", r.get("Typename"));
            q.put("selectType", choice ? String.valueOf(Math.max(3, num(r.get("selectType")))) : "0");
            q.put("score", String.valueOf(score));
            q.put("answer", "");
            q.put("prompt", "");
            q.put("filePath", "");
            q.put("title", "");
            q.put("content", "");
            r.store.insert("homework_questions", q);
        }
        return Reply.ok(card(r.store, hwid));
    }

    /** Removes the whole group of one question type ("id" is the type). */
    static Reply delTopic(Request r) {
        for (Map<String, Object> q : questions(r.store, r.get("hwid"))) {
            if (r.get("id").equals(q.get("type"))) {
                r.store.table("homework_questions").remove(q);
            }
        }
        return Reply.ok(card(r.store, r.get("hwid")));
    }

    static Reply delQuestion(Request r) {
        Map<String, Object> q = r.store.find("homework_questions", "id", r.get("id"));
        if (q == null || !r.get("hwid").equals(q.get("hwid"))) {
            return Reply.fail("题目不存在");
        }
        r.store.table("homework_questions").remove(q);
        return Reply.ok(card(r.store, r.get("hwid")));
    }

    /** Keeps the answers, prompts and files of the card the teacher filled in. */
    @SuppressWarnings("unchecked")
    static Reply saveCard(Request r) {
        if (own(r, r.get("hwid")) == null) {
            return Reply.fail("作业不存在");
        }
        List<Map<String, Object>> groups = new com.google.gson.Gson().fromJson(r.get("json"), List.class);
        for (Map<String, Object> g : groups == null ? new ArrayList<Map<String, Object>>() : groups) {
            for (Map<String, Object> item : (List<Map<String, Object>>) g.get("hwhqList")) {
                Map<String, Object> q = r.store.find("homework_questions", "id", Store.str(item.get("id")));
                if (q != null && r.get("hwid").equals(q.get("hwid"))) {
                    q.put("answer", Store.str(item.get("answer")));
                    q.put("prompt", Store.str(item.get("prompt")));
                    q.put("filePath", Store.str(item.get("filePath")));
                }
            }
        }
        return Reply.okMsg("保存成功");
    }

    /** Sends the homework to the classes: each student of them gets a row. */
    static Reply publish(Request r) {
        String hwid = r.get("hwid");
        Map<String, Object> hw = r.store.find("homework", "hwid", hwid);
        if (hw == null || r.get("classIds").isEmpty()) {
            return Reply.fail("下发班级不能为空");
        }
        for (String classId : r.get("classIds").split(",")) {
            boolean sent = false;
            for (Map<String, Object> hc : r.store.where("homework_classes", "hwid", hwid)) {
                sent |= classId.equals(hc.get("classId"));
            }
            if (sent) {
                continue;
            }
            Map<String, Object> hc = new LinkedHashMap<>();
            hc.put("hwid", hwid);
            hc.put("classId", classId);
            hc.put("State", "2");
            hc.put("ReleaseTime", now());
            r.store.insert("homework_classes", hc);
            for (Map<String, Object> u : r.store.where("users", "classId", classId)) {
                if ("10".equals(u.get("roleId"))) {
                    Map<String, Object> st = new LinkedHashMap<>();
                    st.put("hwid", hwid);
                    st.put("classId", classId);
                    st.put("accounts", Store.str(u.get("accounts")));
                    st.put("name", Store.str(u.get("userName")));
                    for (String k : new String[]{"StartTime", "EndTime", "AllSecond", "SubmitTime", "Scores"}) {
                        st.put(k, "");
                    }
                    st.put("submit", "1");
                    st.put("Review", "1");
                    st.put("Signature", "0");
                    st.put("del", "0");
                    r.store.insert("homework_students", st);
                }
            }
        }
        hw.put("published", "1");
        hw.put("ReleaseTime", now());
        return Reply.okMsg("下发成功");
    }
}
