/*
 * Part of the school server stand-in: the my tab's wrong-answer book and ranking, read from the
 * homework tables (see HomeworkHandlers): a question counts as wrong once the homework is
 * reviewed (homework_students.Review "2") and the answer earned less than the question's score.
 * A parent's request (type "1", or a parent's accounts) reads the child's work. Also the learning
 * pages XQAnalysisActivity shows (coreapi/ght/zuoye3.html, coreapi/lk/jobSurvey.html).
 */
package schoolserver.handlers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import schoolserver.Reply;
import schoolserver.Request;
import schoolserver.SchoolServer;
import schoolserver.Store;

public final class MyHandlers {

    private MyHandlers() {
    }

    public static void register(SchoolServer.Routes r) {
        r.form("getErrorHomeWork.action", MyHandlers::wrongBook);
        r.form("getWorngQuestionsinfo.action", MyHandlers::wrongQuestions);
        r.form("getOhterClassRankList.action", MyHandlers::ranking);
        r.page("coreapi/ght/zuoye3.html", MyHandlers::learningPage);
        r.page("coreapi/lk/jobSurvey.html", MyHandlers::surveyPage);
    }

    /** The student whose work the account sees: itself, or a parent's child. */
    private static String student(Request r) {
        Map<String, Object> u = AccountHandlers.user(r);
        return u != null && "12".equals(u.get("roleId")) ? Store.str(u.get("studentAccounts")) : r.get("accounts");
    }

    private static double num(Object v) {
        try {
            return Double.parseDouble(Store.str(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The student's reviewed, not removed homework rows, newest first. */
    private static List<Map<String, Object>> reviewed(Request r, String student) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> s : r.store.where("homework_students", "accounts", student)) {
            if ("2".equals(s.get("Review")) && !"1".equals(s.get("del"))
                    && r.store.find("homework", "hwid", Store.str(s.get("hwid"))) != null) {
                rows.add(s);
            }
        }
        rows.sort((a, b) -> Store.str(hw(r, b).get("ReleaseTime")).compareTo(Store.str(hw(r, a).get("ReleaseTime"))));
        return rows;
    }

    private static Map<String, Object> hw(Request r, Map<String, Object> row) {
        return r.store.find("homework", "hwid", Store.str(row.get("hwid")));
    }

    /** The answer of the student to the question, or null. */
    private static Map<String, Object> answer(Request r, String hwid, String student, Object questionId) {
        for (Map<String, Object> a : r.store.where("homework_answers", "hwid", hwid)) {
            if (student.equals(a.get("accounts")) && Store.str(questionId).equals(a.get("questionid"))) {
                return a;
            }
        }
        return null;
    }

    /** The questions of the homework the student got wrong, each with its answer (may be null). */
    private static List<Map<String, Object>[]> wrong(Request r, String hwid, String student) {
        List<Map<String, Object>[]> out = new ArrayList<>();
        for (Map<String, Object> q : r.store.where("homework_questions", "hwid", hwid)) {
            Map<String, Object> a = answer(r, hwid, student, q.get("id"));
            if (a == null || num(a.get("scores")) < num(q.get("score"))) {
                @SuppressWarnings("unchecked")
                Map<String, Object>[] pair = new Map[]{q, a};
                out.add(pair);
            }
        }
        return out;
    }

    /** [ErrorTaskListInfo] of one subject, paged, with the top-level totalpage. */
    static Reply wrongBook(Request r) {
        String student = student(r);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> s : reviewed(r, student)) {
            Map<String, Object> hw = hw(r, s);
            String hwid = Store.str(hw.get("hwid"));
            if (!r.get("subjectid").equals(hw.get("subjectId"))) {
                continue;
            }
            int total = r.store.where("homework_questions", "hwid", hwid).size();
            int wrong = wrong(r, hwid, student).size();
            if (wrong == 0) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("hwId", hwid);
            row.put("title", Store.str(hw.get("title")));
            row.put("adddate", Store.str(hw.get("ReleaseTime")));
            row.put("totalnum", String.valueOf(total));
            row.put("wrongnum", String.valueOf(wrong));
            row.put("wrongs", String.valueOf(Math.round(wrong * 100.0 / total)));
            row.put("scores", Store.str(s.get("Scores")));
            row.put("type", Store.str(hw.get("homeworktype")));
            list.add(row);
        }
        Map<String, Object> page = Reply.paged(list, r.get("page"), "list");
        return Reply.ok(page.get("list")).totalpage(Store.str(page.get("pageCount")));
    }

    /** Vertical (homeworktype "1"): [ErrorTaskVerticalInfo]; horizontal: {html, wrongQuestions}. */
    static Reply wrongQuestions(Request r) {
        String student = student(r);
        String hwid = r.get("hwid");
        Map<String, Object> hw = r.store.find("homework", "hwid", hwid);
        if (hw == null) {
            return Reply.fail("作业不存在");
        }
        List<Object> list = new ArrayList<>();
        boolean vertical = "1".equals(r.get("homeworktype"));
        for (Map<String, Object>[] qa : wrong(r, hwid, student)) {
            Map<String, Object> q = qa[0];
            Map<String, Object> a = qa[1] == null ? new LinkedHashMap<>() : qa[1];
            Map<String, Object> row = new LinkedHashMap<>();
            if (vertical) {
                row.put("QuestionsId", Store.str(q.get("id")));
                row.put("QuestionsType", Store.str(q.get("type")));
                row.put("Title", Store.str(q.get("title")));
                row.put("Content", Store.str(q.get("content")));
                row.put("rightanswer", Store.str(q.get("answer")));
                row.put("prompt", Store.str(q.get("prompt")));
                row.put("totalscores", Store.str(q.get("score")));
                row.put("Answer", Store.str(a.get("answer")));
                row.put("AnswerType", a.get("answerType") == null ? "0" : Store.str(a.get("answerType")));
                row.put("FilePath", Store.str(a.get("filePath")));
                row.put("Scores", Store.str(a.get("scores")));
                row.put("Note", Store.str(a.get("note")));
                row.put("ReleaseTime", Store.str(hw.get("ReleaseTime")));
            } else {
                row.put("questionsId", Store.str(q.get("id")));
                row.put("hwId", hwid);
                row.put("type", Store.str(q.get("type")));
                row.put("typeName", Store.str(q.get("typeName")));
                row.put("selectType", q.get("selectType") == null ? "0" : Store.str(q.get("selectType")));
                row.put("reMark", Store.str(q.get("reMark")));
                row.put("rightanswer", Store.str(q.get("answer")));
                row.put("prompt", Store.str(q.get("prompt")));
                row.put("totalscores", Store.str(q.get("score")));
                row.put("answer", Store.str(a.get("answer")));
                row.put("answerType", a.get("answerType") == null ? "0" : Store.str(a.get("answerType")));
                row.put("filePath", Store.str(a.get("filePath")));
                row.put("scores", Store.str(a.get("scores")));
                row.put("note", Store.str(a.get("note")));
                row.put("isright", "0");
            }
            list.add(row);
        }
        if (vertical) {
            return Reply.ok(list);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("html", Store.str(hw.get("html")));
        info.put("wrongQuestions", list);
        return Reply.ok(info);
    }

    /** Text for a page: HTML-escaped. */
    private static String html(Object v) {
        return Store.str(v).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A JavaScript string argument for an onclick attribute. */
    private static String js(Object v) {
        return "'" + html(Store.str(v).replace("\\", "\\\\").replace("'", "\\'")) + "'";
    }

    private static String page(String title, StringBuilder body) {
        return "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"></head><body><h3>"
                + title + "</h3>" + (body.length() == 0 ? "<p>暂无内容</p>" : "<ul>" + body + "</ul>")
                + "<p><button type=\"button\" onclick=\"nativeMethod.goback()\">返回</button></p></body></html>";
    }

    /**
     * XQAnalysisActivity's page for a student or a parent (register_name; a parent sees the child):
     * the marked homework, each opening the corrected work through the app's nativeMethod bridge.
     */
    static String learningPage(Request r) {
        Map<String, Object> u = r.store.find("users", "accounts", r.get("register_name"));
        String student = u != null && "12".equals(u.get("roleId")) ? Store.str(u.get("studentAccounts")) : r.get("register_name");
        StringBuilder items = new StringBuilder();
        for (Map<String, Object> s : reviewed(r, student)) {
            Map<String, Object> hw = hw(r, s);
            items.append("<li><button type=\"button\" onclick=\"nativeMethod.toActivity(")
                    .append(js(hw.get("homeworktype"))).append(',').append(js(hw.get("hwid"))).append(',')
                    .append(js(hw.get("title"))).append(",'1','',").append(js(s.get("Scores"))).append(")\">")
                    .append(html(hw.get("title"))).append("</button> ").append(html(hw.get("subjectName"))).append(' ')
                    .append(html(hw.get("ReleaseTime"))).append(" 成绩").append(html(s.get("Scores"))).append("分</li>");
        }
        Map<String, Object> st = r.store.find("users", "accounts", student);
        return page("学情分析 " + html(st == null ? "" : st.get("userName")), items);
    }

    /** The teacher's page: each homework the teacher set to the class, how much is marked, the average. */
    static String surveyPage(Request r) {
        StringBuilder items = new StringBuilder();
        List<Map<String, Object>> set = new ArrayList<>(r.store.where("homework", "accounts", r.get("register_name")));
        set.sort((a, b) -> Store.str(b.get("ReleaseTime")).compareTo(Store.str(a.get("ReleaseTime"))));
        for (Map<String, Object> hw : set) {
            int all = 0, marked = 0;
            double sum = 0;
            for (Map<String, Object> s : r.store.where("homework_students", "hwid", Store.str(hw.get("hwid")))) {
                if (r.get("classId").equals(s.get("classId"))) {
                    all++;
                    if ("2".equals(s.get("Review"))) {
                        marked++;
                        sum += num(s.get("Scores"));
                    }
                }
            }
            if (all > 0) {
                items.append("<li>").append(html(hw.get("title"))).append(' ').append(html(hw.get("subjectName"))).append(' ')
                        .append(html(hw.get("ReleaseTime"))).append(" 已批改").append(marked).append('/').append(all)
                        .append(" 平均分").append(marked == 0 ? "-" : String.valueOf(Math.round(sum / marked))).append("</li>");
            }
        }
        Map<String, Object> c = r.store.find("classes", "classId", r.get("classId"));
        return page("作业概况 " + html(c == null ? "" : c.get("className")), items);
    }

    /** P[SelectTaskInfo]: the student's reviewed homework with the place in its class. */
    static Reply ranking(Request r) {
        String student = student(r);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> s : reviewed(r, student)) {
            Map<String, Object> hw = hw(r, s);
            int order = 1;
            for (Map<String, Object> other : r.store.where("homework_students", "hwid", Store.str(hw.get("hwid")))) {
                if ("2".equals(other.get("Review")) && Store.str(s.get("classId")).equals(other.get("classId"))
                        && num(other.get("Scores")) > num(s.get("Scores"))) {
                    order++;
                }
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("hwId", Store.str(hw.get("hwid")));
            row.put("subjectName", Store.str(hw.get("subjectName")));
            row.put("title", Store.str(hw.get("title")));
            row.put("releasetime", Store.str(hw.get("ReleaseTime")));
            row.put("Scores", Store.str(s.get("Scores")));
            row.put("order", String.valueOf(order));
            row.put("Answertime", Store.str(hw.get("AnswerTime")));
            row.put("AllSecond", Store.str(s.get("AllSecond")));
            row.put("homeworktype", Store.str(hw.get("homeworktype")));
            list.add(row);
        }
        return Reply.page(list, r.get("page"));
    }
}
