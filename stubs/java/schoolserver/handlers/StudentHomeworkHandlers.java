/*
 * Part of the school server stand-in: homework, student and parent side (lists, answering,
 * answer files, submitting, parent's signature) and the parent's practice list.
 *
 * Works on the homework tables HomeworkHandlers documents (homework, homework_students,
 * homework_questions, homework_answers). The student's row of a homework (homework_students) gets
 * an "id" on first listing (what delStuHomeWork sends); del "1" there means the student removed it.
 * In the replies del "1" marks a row the student may remove (time out, not submitted) and timeout
 * "1" a homework past its SubmitEndDate that was not submitted (shown read-only).
 * Own seed key: practice {hwid, classtype ("1" before, "2" in, "3" after class), coursename}:
 * homework that is also a practice item of a lesson.
 */
package schoolserver.handlers;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import schoolserver.Reply;
import schoolserver.Request;
import schoolserver.SchoolServer;
import schoolserver.Store;

public final class StudentHomeworkHandlers {

    private StudentHomeworkHandlers() {
    }

    public static void register(SchoolServer.Routes r) {
        r.form("listStuentsubmitedHomeWork.action", StudentHomeworkHandlers::list);
        r.form("delStuHomeWork.action", StudentHomeworkHandlers::delete);
        r.form("getStudentHomeWorkQuestionsinfo.action", StudentHomeworkHandlers::questions);
        r.form("saveHomeWorkinfo.action", req -> keep(req, false));
        r.form("submitHomeWorkinfo.action", req -> keep(req, true));
        r.form("homeWorkAnswerFile.action", StudentHomeworkHandlers::answerFile);
        r.form("signatureHomeWork.action", StudentHomeworkHandlers::sign);
        r.form("getCourseHomeworkList.action", StudentHomeworkHandlers::practice);
    }

    /** The lesson phase of a practice item by its classtype. */
    static final String[] PHASES = {"", "课前", "课中", "课后"};

    /** An objective answer as the set of its marks: the sheet sends the checked letters in the order checked ("C,A" for the key "AC"). */
    static String choice(Object answer) {
        StringBuilder marks = new StringBuilder();
        Store.str(answer).codePoints().filter(c -> c != ',' && !Character.isWhitespace(c)).distinct().sorted()
                .forEach(marks::appendCodePoint);
        return marks.toString();
    }

    static boolean timedOut(Map<String, Object> hw, Map<String, Object> st) {
        return !"2".equals(st.get("submit")) && HomeworkHandlers.now().compareTo(Store.str(hw.get("SubmitEndDate"))) > 0;
    }

    /** A StudentTsakInfo of the student's row. */
    static Map<String, Object> task(Request r, Map<String, Object> hw, Map<String, Object> st) {
        if (Store.str(st.get("id")).isEmpty()) {
            st.put("id", r.store.newId());
        }
        boolean done = "2".equals(st.get("submit"));
        boolean late = timedOut(hw, st);
        Map<String, Object> t = Store.pick(st, "id", "hwid", "Scores", "Review", "Signature");
        t.put("homeworkname", Store.str(hw.get("title")));
        t.put("StartTime", done ? Store.str(st.get("StartTime")) : Store.str(hw.get("ReleaseTime")));
        t.put("EndTime", done ? Store.str(st.get("EndTime")) : Store.str(hw.get("SubmitEndDate")));
        t.put("answertime", Store.str(hw.get("AnswerTime")));
        t.put("AllSecond", String.valueOf(HomeworkHandlers.num(st.get("AllSecond"))));
        t.put("timeout", late ? "1" : "0");
        t.put("del", late ? "1" : "0");
        t.put("state", done ? ("2".equals(st.get("Review")) ? "已点评" : "待点评") : (late ? "已超时" : "未提交"));
        t.put("platformType", Store.str(hw.get("homeworktype")));
        return t;
    }

    /** The account's homework rows of a subject, submitted ("2") or not ("1"), newest first. */
    static List<Object> tasks(Request r, String accounts, String subjectid, String submit, Map<String, Object> only) {
        List<Object> rows = new ArrayList<>();
        List<Map<String, Object>> mine = r.store.where("homework_students", "accounts", accounts);
        for (int i = mine.size() - 1; i >= 0; i--) {
            Map<String, Object> st = mine.get(i);
            Map<String, Object> hw = r.store.find("homework", "hwid", Store.str(st.get("hwid")));
            if (hw == null || "1".equals(st.get("del")) || !submit.equals(st.get("submit"))
                    || (!subjectid.isEmpty() && !subjectid.equals(hw.get("subjectId")))) {
                continue;
            }
            Map<String, Object> t = task(r, hw, st);
            if (only != null) {
                Map<String, Object> p = r.store.find("practice", "hwid", Store.str(hw.get("hwid")));
                if (p == null || !("0".equals(only.get("classtype")) || Store.str(only.get("classtype")).isEmpty()
                        || only.get("classtype").equals(p.get("classtype")))) {
                    continue;
                }
                t.put("classtype", PHASES[HomeworkHandlers.num(p.get("classtype")) % PHASES.length]);
                t.put("coursename", Store.str(p.get("coursename")));
            }
            rows.add(t);
        }
        return rows;
    }

    /** The student the account stands for: a parent's child, else the account itself. */
    static String student(Request r) {
        Map<String, Object> me = r.store.find("users", "accounts", r.get("accounts"));
        String child = Store.str(me == null ? null : me.get("studentAccounts"));
        return child.isEmpty() ? r.get("accounts") : child;
    }

    static Reply list(Request r) {
        return Reply.page(tasks(r, student(r), r.get("subjectid"), r.get("submit"), null), r.get("page"));
    }

    static Reply delete(Request r) {
        Map<String, Object> st = r.store.find("homework_students", "id", r.get("Id"));
        Map<String, Object> hw = st == null ? null : r.store.find("homework", "hwid", Store.str(st.get("hwid")));
        if (hw == null || !timedOut(hw, st)) {
            return Reply.fail("只能删除已超时的作业");
        }
        st.put("del", "1");
        return Reply.okMsg("删除成功");
    }

    /** {html, list[{questionsType, questionsTypeName, questionslist}]}: the sheet with the account's answers. */
    static Reply questions(Request r) {
        String hwid = r.get("hwid");
        Map<String, Object> hw = r.store.find("homework", "hwid", hwid);
        Map<String, Object> st = HomeworkHandlers.student(r.store, hwid, r.get("accounts"));
        if (hw == null || st == null) {
            return Reply.fail("没有这份作业");
        }
        boolean shown = "2".equals(st.get("submit")) || timedOut(hw, st);
        List<Object> groups = new ArrayList<>();
        Map<String, List<Object>> byType = new LinkedHashMap<>();
        for (Map<String, Object> q : HomeworkHandlers.questions(r.store, hwid)) {
            String type = Store.str(q.get("type"));
            if (!byType.containsKey(type)) {
                byType.put(type, new ArrayList<>());
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("questionsType", type);
                g.put("questionsTypeName", Store.str(q.get("typeName")));
                g.put("questionslist", byType.get(type));
                groups.add(g);
            }
            Map<String, Object> a = HomeworkHandlers.answer(r.store, hwid, r.get("accounts"), Store.str(q.get("id")));
            Map<String, Object> item = Store.pick(q, "id", "selectType", "title", "content", "prompt");
            item.put("hwId", hwid);
            item.put("questionsType", type);
            item.put("answer", Store.str(a == null ? null : a.get("answer")));
            item.put("answerType", Store.str(a == null ? null : a.get("answerType")));
            item.put("filePath", Store.str(a == null ? null : a.get("filePath")));
            item.put("upFileName", item.get("filePath").toString().replaceFirst(".*/", ""));
            item.put("note", Store.str(a == null ? null : a.get("note")));
            item.put("scores", String.valueOf(shown ? HomeworkHandlers.earned(q, a) : 0));
            item.put("standardScores", Store.str(q.get("score")));
            item.put("standardanswer", shown ? Store.str(q.get("answer")) : "");
            item.put("problemSolutions", shown ? Store.str(q.get("answer")) : "");
            item.put("submit", Store.str(st.get("submit")));
            item.put("accounts", r.get("accounts"));
            byType.get(type).add(item);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("html", Store.str(hw.get("html")));
        info.put("list", groups);
        return Reply.ok(info);
    }

    /** The answer row of the question, made when missing. */
    static Map<String, Object> answerRow(Request r, String hwid, String accounts, String qid) {
        Map<String, Object> a = HomeworkHandlers.answer(r.store, hwid, accounts, qid);
        if (a == null) {
            a = new LinkedHashMap<>();
            a.put("hwid", hwid);
            a.put("accounts", accounts);
            a.put("questionid", qid);
            a.put("answer", "");
            a.put("answerType", "");
            a.put("filePath", "");
            a.put("scores", "");
            a.put("note", "");
            r.store.insert("homework_answers", a);
        }
        return a;
    }

    static String fileUrl(Request r, String name) {
        return name.isEmpty() || name.startsWith("http") ? name : r.baseUrl + "homework/answers/" + name;
    }

    /** saveHomeWorkinfo / submitHomeWorkinfo: keeps the answers json [{QuestionsId, Answer, AnswerType, filePath}]. */
    @SuppressWarnings("unchecked")
    static Reply keep(Request r, boolean submit) {
        String hwid = r.get("hwid");
        Map<String, Object> hw = r.store.find("homework", "hwid", hwid);
        Map<String, Object> st = HomeworkHandlers.student(r.store, hwid, r.get("accounts"));
        if (hw == null || st == null) {
            return Reply.fail("没有这份作业");
        }
        if ("2".equals(st.get("submit"))) {
            return Reply.fail("作业已经提交过了");
        }
        if (timedOut(hw, st)) {
            return Reply.fail("已超过提交截止时间");
        }
        List<Map<String, Object>> items = new Gson().fromJson(r.get("json"), List.class);
        for (Map<String, Object> item : items == null ? new ArrayList<Map<String, Object>>() : items) {
            String qid = Store.str(item.get("QuestionsId"));
            Map<String, Object> q = r.store.find("homework_questions", "id", qid);
            if (q == null || !hwid.equals(q.get("hwid"))) {
                continue;
            }
            Map<String, Object> a = answerRow(r, hwid, r.get("accounts"), qid);
            String answer = Store.str(item.get("Answer"));
            String file = Store.str(item.get("filePath"));
            if (!answer.isEmpty() || file.isEmpty()) {
                a.put("answer", answer);
            }
            if (!file.isEmpty()) {
                a.put("filePath", fileUrl(r, file));
            }
            a.put("answerType", Store.str(item.get("AnswerType")));
        }
        if (Store.str(st.get("StartTime")).isEmpty()) {
            st.put("StartTime", r.get("StartTime"));
        }
        st.put("EndTime", r.get("EndTime"));
        st.put("AllSecond", String.valueOf(HomeworkHandlers.num(st.get("AllSecond")) + HomeworkHandlers.num(r.get("AllSecond"))));
        if (!submit) {
            return Reply.okMsg("作答已保存");
        }
        st.put("submit", "2");
        st.put("SubmitTime", HomeworkHandlers.now());
        return Reply.okMsg("提交成功");
    }

    /** An answer file named acc_hwid_qid.jpg/.mp4/.mp3 (type 1/2/3): kept, and set on the answer. */
    static Reply answerFile(Request r) {
        Request.Upload f = r.files.get("file");
        String[] parts = f == null ? new String[0] : f.fileName.replaceFirst("\\.[^.]*$", "").split("_");
        Map<String, Object> st = parts.length < 3 ? null : HomeworkHandlers.student(r.store, parts[1], parts[0]);
        Map<String, Object> q = st == null ? null : r.store.find("homework_questions", "id", parts[2]);
        if (q == null || !parts[1].equals(q.get("hwid")) || f.bytes.length == 0 || !r.get("type").matches("[123]")) {
            return Reply.fail("上传失败");
        }
        if ("2".equals(st.get("submit"))) {
            return Reply.fail("作业已经提交过了");
        }
        r.store.putFile("homework/answers/" + f.fileName, f.bytes);
        Map<String, Object> a = answerRow(r, parts[1], parts[0], parts[2]);
        a.put("filePath", fileUrl(r, f.fileName));
        a.put("answerType", r.get("type"));
        return Reply.okMsg("上传成功");
    }

    /** The parent signs the child's submitted homework. */
    static Reply sign(Request r) {
        Map<String, Object> st = HomeworkHandlers.student(r.store, r.get("hwid"), r.get("accounts"));
        if (st == null || !"2".equals(st.get("submit"))) {
            return Reply.fail("作业还没有提交");
        }
        if ("1".equals(st.get("Signature"))) {
            return Reply.fail("已经签过字了");
        }
        st.put("Signature", "1");
        return Reply.okMsg("签字成功");
    }

    /** The parent's list of the child's practice items (lxModel), by lesson phase classtype ("0" all). */
    static Reply practice(Request r) {
        Map<String, Object> filter = new LinkedHashMap<>();
        filter.put("classtype", r.get("classtype"));
        return Reply.page(tasks(r, student(r), r.get("subjectid"), r.get("submit"), filter), r.get("page"));
    }
}
