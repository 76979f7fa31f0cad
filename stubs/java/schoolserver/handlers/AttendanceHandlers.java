/*
 * Part of the school server stand-in: the attendance acts and the paid attendance service
 * (service-center acts, arriving decoded). Reports are computed from the card swipes in the
 * seed's "kqSwipes" table ({accounts, daysAgo, time "HH:mm", photo}; daysAgo counts back from
 * today) against the school's periods ("kqPeriods"). The billing side is a stand-in: an order is
 * created unpaid and only something outside the app (a test) may set its state to "paid".
 */
package schoolserver.handlers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import schoolserver.Reply;
import schoolserver.Request;
import schoolserver.SchoolServer;
import schoolserver.Store;

public final class AttendanceHandlers {
    private static final String[] PERIODS = {"morning", "afternoon", "evening"};
    private static final String[] STAGES = {"上午", "下午", "晚上"};

    private AttendanceHandlers() {
    }

    public static void register(SchoolServer.Routes r) {
        r.center("attendance.GetPeriodList", AttendanceHandlers::periods);
        r.center("attendance.GetClassReportByDay", AttendanceHandlers::classDay);
        r.center("attendance.GetClassReportByMonth", AttendanceHandlers::classMonth);
        r.center("attendance.GetOneReportByMonth", AttendanceHandlers::oneMonth);
        r.center("attendance.GetOneReportByDay", AttendanceHandlers::oneDay);
        r.center("pay.Whetheropening", AttendanceHandlers::opened);
        r.center("pay.GetPayDic", req -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("list", new ArrayList<>(req.store.where("kqPayDic", "type", req.get("type"))));
            return Reply.ok(m);
        });
        r.center("pay.wXPay.Pay", AttendanceHandlers::order);
        r.center("pay.GetPayDetailsList", AttendanceHandlers::orders);
        r.page("coreapi/attendanceService/attendance.html", AttendanceHandlers::servicePage);
    }

    /** The paid service's introduction (VIPAttendance): what it gives and the packages on offer. */
    static String servicePage(Request r) {
        StringBuilder packages = new StringBuilder();
        for (Map<String, Object> d : r.store.where("kqPayDic", "type", "attendance")) {
            packages.append("<li>考勤").append(Store.str(d.get("description")))
                    .append("1".equals(d.get("recommend")) ? "超值礼包" : "礼包")
                    .append(" ¥").append(Store.str(d.get("total_fee"))).append("</li>");
        }
        return "<html><head><meta charset=\"utf-8\"><title>考勤服务</title></head><body><h3>考勤服务</h3>"
                + "<p>开通后可查看孩子每天的到校、离校刷卡记录、月统计和考勤照片。</p><ul>" + packages + "</ul></body></html>";
    }

    static Reply periods(Request r) {
        Map<String, Object> p = r.store.find("kqPeriods", "schoolId", r.get("school_id"));
        if (p == null) {
            return Reply.fail("学校未设置考勤时间");
        }
        Map<String, Object> m = Store.pick(p, "morning_in", "morning_out", "afternoon_in", "afternoon_out",
                "evening_in", "evening_out");
        return Reply.ok(m);
    }

    /** One student's state in one period of a day: normal, late, early or lose, with minutes. */
    private static final class Check {
        String in = "";
        String out = "";
        int lateMin;
        int earlyMin;
    }

    private static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    private static String day(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /** "yyyy-M-d" or "yyyy-MM-dd" as "yyyy-MM-dd". */
    private static String norm(String date) {
        String[] p = date.trim().split("-");
        return String.format(Locale.US, "%s-%02d-%02d", p[0], Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    /** The person's swipes on the day ("yyyy-MM-dd"), each {time, photo}. */
    private static List<Map<String, Object>> swipes(Store s, String accounts, String date) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> w : s.where("kqSwipes", "accounts", accounts)) {
            if (day(Integer.parseInt(Store.str(w.get("daysAgo")))).equals(date)) {
                out.add(w);
            }
        }
        out.sort((a, b) -> Store.str(a.get("time")).compareTo(Store.str(b.get("time"))));
        return out;
    }

    /** Days of the school with any swipe, "yyyy-MM-dd", sorted. */
    private static TreeSet<String> schoolDays(Store s) {
        TreeSet<String> days = new TreeSet<>();
        for (Map<String, Object> w : s.table("kqSwipes")) {
            days.add(day(Integer.parseInt(Store.str(w.get("daysAgo")))));
        }
        return days;
    }

    /**
     * Sorts the day's swipes into the school's periods (each to the period whose times lie
     * nearest); in a period, the first swipe before its middle is the arrival, the last after it
     * the leaving.
     */
    private static Map<String, Check> checks(Map<String, Object> periods, List<Map<String, Object>> swipes) {
        Map<String, Check> m = new LinkedHashMap<>();
        for (String p : PERIODS) {
            if (!Store.str(periods.get(p + "_in")).isEmpty()) {
                m.put(p, new Check());
            }
        }
        for (Map<String, Object> w : swipes) {
            int t = minutes(Store.str(w.get("time")));
            String best = null;
            int bestDist = Integer.MAX_VALUE;
            for (String p : m.keySet()) {
                int in = minutes(Store.str(periods.get(p + "_in")));
                int out = minutes(Store.str(periods.get(p + "_out")));
                int dist = t < in ? in - t : t > out ? t - out : 0;
                if (dist < bestDist) {
                    best = p;
                    bestDist = dist;
                }
            }
            int in = minutes(Store.str(periods.get(best + "_in")));
            int out = minutes(Store.str(periods.get(best + "_out")));
            Check c = m.get(best);
            if (t * 2 < in + out) {
                if (c.in.isEmpty()) {
                    c.in = Store.str(w.get("time"));
                    c.lateMin = Math.max(0, t - in);
                }
            } else {
                c.out = Store.str(w.get("time"));
                c.earlyMin = Math.max(0, out - t);
            }
        }
        return m;
    }

    private static List<Map<String, Object>> students(Store s, String classId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : s.where("users", "classId", classId)) {
            if ("10".equals(u.get("roleId"))) {
                out.add(u);
            }
        }
        return out;
    }

    private static Map<String, Object> schoolPeriods(Store s, Map<String, Object> user) {
        return s.find("kqPeriods", "schoolId", user == null ? "" : Store.str(user.get("schoolId")));
    }

    static Reply classDay(Request r) {
        String period = r.get("start_period").replace("_in", "");
        List<Map<String, Object>> students = students(r.store, r.get("class_id"));
        if (students.isEmpty()) {
            return Reply.fail("没有该班级");
        }
        Map<String, Object> periods = schoolPeriods(r.store, students.get(0));
        String date = norm(r.get("date"));
        Map<String, List<Object>> lists = new LinkedHashMap<>();
        for (String k : new String[]{"normal", "late", "early", "lose"}) {
            lists.put(k, new ArrayList<>());
        }
        int checked = 0;
        for (Map<String, Object> u : students) {
            Check c = checks(periods, swipes(r.store, Store.str(u.get("accounts")), date)).get(period);
            Map<String, Object> who = Store.pick(u, "name", "accounts");
            who.put("name", Store.str(u.get("userName")));
            if (c == null || c.in.isEmpty() && c.out.isEmpty()) {
                lists.get("lose").add(who);
                continue;
            }
            checked++;
            if (c.in.isEmpty() || c.out.isEmpty()) {
                lists.get("lose").add(who);
            }
            if (c.lateMin > 0) {
                lists.get("late").add(who);
            }
            if (!c.out.isEmpty() && c.earlyMin > 0) {
                lists.get("early").add(who);
            }
            if (!c.in.isEmpty() && !c.out.isEmpty() && c.lateMin == 0 && c.earlyMin == 0) {
                lists.get("normal").add(who);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("date", date);
        m.put("class_size", String.valueOf(students.size()));
        m.put("should_total", String.valueOf(students.size()));
        m.put("checked_total", String.valueOf(checked));
        m.put("late_total", String.valueOf(lists.get("late").size()));
        m.put("early_total", String.valueOf(lists.get("early").size()));
        m.put("lose_total", String.valueOf(lists.get("lose").size()));
        m.put("check_details", lists);
        return Reply.ok(m);
    }

    /** One record per late, early or missing check of the person in the month, oldest first. */
    private static Map<String, List<Map<String, Object>>> monthRecords(Store s, Map<String, Object> user,
                                                                       String month, List<String> checkedDays) {
        Map<String, List<Map<String, Object>>> out = new LinkedHashMap<>();
        out.put("late", new ArrayList<>());
        out.put("early", new ArrayList<>());
        out.put("lose", new ArrayList<>());
        Map<String, Object> periods = schoolPeriods(s, user);
        for (String date : schoolDays(s)) {
            if (!date.startsWith(month)) {
                continue;
            }
            List<Map<String, Object>> sw = swipes(s, Store.str(user.get("accounts")), date);
            if (!sw.isEmpty()) {
                checkedDays.add(date);
            }
            for (Map.Entry<String, Check> e : checks(periods, sw).entrySet()) {
                Check c = e.getValue();
                String p = e.getKey();
                if (c.in.isEmpty()) {
                    out.get("lose").add(record(date, periods, p + "_in", "", 0));
                } else if (c.lateMin > 0) {
                    out.get("late").add(record(date, periods, p + "_in", c.in, c.lateMin));
                }
                if (c.out.isEmpty()) {
                    out.get("lose").add(record(date, periods, p + "_out", "", 0));
                } else if (c.earlyMin > 0) {
                    out.get("early").add(record(date, periods, p + "_out", c.out, c.earlyMin));
                }
            }
        }
        return out;
    }

    private static Map<String, Object> record(String date, Map<String, Object> periods, String period,
                                              String time, int minutes) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("date", date);
        m.put("normal_time", Store.str(periods.get(period)));
        m.put("check_time", date + " " + (time.isEmpty() ? Store.str(periods.get(period)) : time));
        m.put("minutes", String.valueOf(minutes));
        m.put("period", period);
        return m;
    }

    private static int sum(List<Map<String, Object>> records) {
        int n = 0;
        for (Map<String, Object> m : records) {
            n += Integer.parseInt(Store.str(m.get("minutes")));
        }
        return n;
    }

    static Reply classMonth(Request r) {
        List<Map<String, Object>> students = students(r.store, r.get("class_id"));
        if (students.isEmpty()) {
            return Reply.fail("没有该班级");
        }
        Map<String, List<Object>> lists = new LinkedHashMap<>();
        for (String k : new String[]{"normal", "late", "early", "lose"}) {
            lists.put(k, new ArrayList<>());
        }
        for (Map<String, Object> u : students) {
            Map<String, List<Map<String, Object>>> rec = monthRecords(r.store, u, r.get("year_month"), new ArrayList<>());
            boolean normal = true;
            for (Map.Entry<String, List<Map<String, Object>>> e : rec.entrySet()) {
                if (!e.getValue().isEmpty()) {
                    normal = false;
                    Map<String, Object> who = new LinkedHashMap<>();
                    who.put("name", Store.str(u.get("userName")));
                    who.put("accounts", Store.str(u.get("accounts")));
                    who.put("state_count", String.valueOf(e.getValue().size()));
                    who.put("state_seconds", String.valueOf(sum(e.getValue()) * 60));
                    lists.get(e.getKey()).add(who);
                }
            }
            if (normal) {
                lists.get("normal").add(Store.pick(u, "accounts", "userName"));
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("year_month", r.get("year_month"));
        m.put("late_total", String.valueOf(lists.get("late").size()));
        m.put("early_total", String.valueOf(lists.get("early").size()));
        m.put("lose_total", String.valueOf(lists.get("lose").size()));
        m.put("check_details", lists);
        return Reply.ok(m);
    }

    static Reply oneMonth(Request r) {
        Map<String, Object> u = r.store.find("users", "accounts", r.get("accounts"));
        if (u == null) {
            return Reply.fail("用户不存在");
        }
        List<String> days = new ArrayList<>();
        Map<String, List<Map<String, Object>>> rec = monthRecords(r.store, u, r.get("month_time"), days);
        Map<String, Object> m = new LinkedHashMap<>();
        List<Object> checkList = new ArrayList<>();
        for (String d : days) {
            Map<String, Object> one = new LinkedHashMap<>();
            one.put("date", d);
            one.put("check_time", d);
            checkList.add(one);
        }
        m.put("check_days", String.valueOf(days.size()));
        m.put("late_total", String.valueOf(rec.get("late").size()));
        m.put("early_total", String.valueOf(rec.get("early").size()));
        m.put("lose_total", String.valueOf(rec.get("lose").size()));
        m.put("late_minutes", String.valueOf(sum(rec.get("late"))));
        m.put("early_minutes", String.valueOf(sum(rec.get("early"))));
        m.put("check_list", checkList);
        m.putAll(rec);
        return Reply.ok(m);
    }

    static Reply oneDay(Request r) {
        Map<String, Object> u = r.store.find("users", "accounts", r.get("accounts"));
        if (u == null) {
            return Reply.fail("用户不存在");
        }
        String date = norm(r.get("month_time"));
        Map<String, Object> periods = schoolPeriods(r.store, u);
        List<Map<String, Object>> sw = swipes(r.store, r.get("accounts"), date);
        List<Object> list = new ArrayList<>();
        if (!sw.isEmpty()) {
            for (Map.Entry<String, Check> e : checks(periods, sw).entrySet()) {
                String stage = STAGES[java.util.Arrays.asList(PERIODS).indexOf(e.getKey())];
                Check c = e.getValue();
                list.add(dayRecord(periods, sw, stage, e.getKey() + "_in", c.in, c.lateMin, "normal_in", "late"));
                list.add(dayRecord(periods, sw, stage, e.getKey() + "_out", c.out, c.earlyMin, "normal_out", "early"));
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", list);
        return Reply.ok(m);
    }

    private static Map<String, Object> dayRecord(Map<String, Object> periods, List<Map<String, Object>> sw,
                                                 String stage, String period, String time, int minutes,
                                                 String normal, String off) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("check_stage", stage);
        m.put("period", period);
        m.put("normal_time", Store.str(periods.get(period)));
        m.put("check_time", time);
        m.put("state", time.isEmpty() ? "lose" : minutes > 0 ? off : normal);
        m.put("minutes", String.valueOf(minutes));
        List<Object> photos = new ArrayList<>();
        for (Map<String, Object> w : sw) {
            if (!time.isEmpty() && time.equals(w.get("time")) && !Store.str(w.get("photo")).isEmpty()) {
                photos.add(Store.str(w.get("photo")));
            }
        }
        m.put("photo_list", photos);
        return m;
    }

    /** flag "1" once the account holds a paid order of the type. */
    static Reply opened(Request r) {
        String flag = "0";
        for (Map<String, Object> o : r.store.where("kqOrders", "accounts", r.get("accounts"))) {
            if ("paid".equals(o.get("state")) && r.get("type").equals(o.get("type"))) {
                flag = "1";
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("flag", flag);
        return Reply.ok(m);
    }

    /** Creates the order, unpaid, and hands back the prepay data WeChat pay needs. */
    static Reply order(Request r) {
        Map<String, Object> dic = r.store.find("kqPayDic", "id", r.get("pay_dic_id"));
        if (dic == null || r.get("accounts").isEmpty()) {
            return Reply.fail("支付项不存在");
        }
        String no = "KQ" + r.store.newId();
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("out_trade_no", no);
        o.put("accounts", r.get("accounts"));
        o.put("type", r.get("type"));
        o.put("description", r.get("body"));
        o.put("total_fee", Store.str(dic.get("total_fee")));
        o.put("notice_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new java.util.Date()));
        o.put("prepay_id", "wx" + no);
        o.put("state", "unpaid");
        r.store.insert("kqOrders", o);
        Map<String, Object> m = new LinkedHashMap<>();
        // Unlike WeChat Pay, where the prepay_id comes back from WeChat's own order API for a real
        // merchant app, this stub uses fixed appid and mch_id values and makes up prepay_id as
        // "wx" plus the local order number. It also uses the next store id as nonce_str instead of
        // a random string.
        m.put("appid", "wxlocalapp");
        m.put("mch_id", "1000000001");
        m.put("prepay_id", "wx" + no);
        m.put("nonce_str", r.store.newId());
        return Reply.ok(m);
    }

    /** The account's paid orders, newest first. */
    static Reply orders(Request r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> o : r.store.where("kqOrders", "accounts", r.get("accounts"))) {
            if ("paid".equals(o.get("state"))) {
                list.add(0, Store.pick(o, "description", "notice_time", "total_fee", "out_trade_no"));
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", list);
        return Reply.ok(m);
    }
}
