/*
 * Two jobs share the class. An instance pops a dialog with a date picker above a 24-hour time
 * picker, starting from its parsed initial text. The static helpers read today's date and lay out
 * a month grid. On confirm, the picked time is formatted; with no homework id it goes straight
 * into the TextView, otherwise TeacherTaskBo sends it first and the view changes only on success.
 * The instance fields are set once and read on every show, while the static helpers use a fresh
 * Calendar per call and share nothing.
 */
package com.sylanor.phone.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sylanor.phone.bo.TeacherTaskBo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date and time picker for homework deadlines, plus the calendar helpers of the attendance
 * screens. The picked time is written as "yyyy-MM-dd HH:mm"; with a homework id the new deadline
 * is first sent to the server and shown once it is accepted.
 */
public class DateTimePickDialogUtil {

    /**
     * Used both to format the dialog's result and as the second format parse accepts.
     */
    private static final String OUT_PATTERN = "yyyy-MM-dd HH:mm";

    private final Activity activity;
    private final String initDateTime;
    /**
     * Homework id; null means the picked time is only shown, never sent.
     */
    private final String hwid;

    public DateTimePickDialogUtil(Activity activity, String initDateTime) {
        // Without an id, dateTimePicKDialog behaves exactly like dateTimePicKDialog1.
        this(activity, initDateTime, null);
    }

    public DateTimePickDialogUtil(Activity activity, String initDateTime, String hwid) {
        this.activity = activity;
        this.initDateTime = initDateTime;
        this.hwid = hwid;
    }

    /** Picks a new deadline for the homework and saves it on the server. */
    public void dateTimePicKDialog(TextView inputDate) {
        show(inputDate, hwid);
    }

    /** Picks a time and only writes it into the view. */
    public void dateTimePicKDialog1(TextView inputDate) {
        show(inputDate, null);
    }

    private void show(final TextView inputDate, final String hwid) {
        // Text that fails to parse leaves the pickers at the current moment.
        Calendar calendar = parse(initDateTime);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(activity);
        final TimePicker timePicker = new TimePicker(activity);
        timePicker.setIs24HourView(true);
        // DatePicker months are 0-based like Calendar's, so the value passes through unchanged.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        layout.addView(datePicker);
        layout.addView(timePicker);

        new AlertDialog.Builder(activity)
                .setTitle(initDateTime)
                .setView(layout)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Starts from now and overwrites year through second; the leftover
                        // milliseconds do not matter, because the pattern stops at minutes.
                        Calendar picked = Calendar.getInstance();
                        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                        // Fields keep their leading zeros, so a time of 9:05 is written as 09:05.
                        final String time = new SimpleDateFormat(OUT_PATTERN, Locale.getDefault()).format(picked.getTime());
                        // This hwid is the parameter, not the field, so dateTimePicKDialog1 always
                        // takes this branch even when the instance has an id.
                        if (hwid == null) {
                            inputDate.setText(time);
                            return;
                        }
                        // The view is updated through runOnUiThread, so it does not matter which
                        // thread the callback comes on. On failure the view keeps its old text and
                        // the user is shown nothing.
                        new TeacherTaskBo(activity, "YJYDB.db").modifyTaskFinishTime(activity, hwid, time,
                                new TeacherTaskBo.CSSModifyTime() {
                                    @Override
                                    public void over(boolean isSuccess) {
                                        if (isSuccess) {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    inputDate.setText(time);
                                                }
                                            });
                                        }
                                    }
                                });
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** The start time given as "yyyy年MM月dd日 HH:mm" (any spacing) or "yyyy-MM-dd HH:mm"; now if neither. */
    private static Calendar parse(String text) {
        Calendar calendar = Calendar.getInstance();
        if (text == null) {
            return calendar;
        }
        // Turns "yyyy年MM月dd日 HH:mm" into "yyyy-MM-dd HH:mm": 年 and 月 become dashes, 日 becomes a
        // space and runs of spaces collapse to one. So both "日14:30" and "日   14:30" parse.
        String normal = text.replace("年", "-").replace("月", "-").replace("日", " ").trim().replaceAll("\\s+", " ");
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing.
            calendar.setTime(new SimpleDateFormat(OUT_PATTERN, Locale.getDefault()).parse(normal));
        } catch (ParseException e) {
            // keep now
        }
        return calendar;
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** This month, 1 to 12. */
    public static int getMonth() {
        // Calendar.MONTH is 0-based; adding 1 matches the 1-based month that getDayOfMonthFormat
        // takes.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The month (1 to 12) as six weeks of day numbers, Sunday first: the first row starts with the
     * last days of the previous month and the grid ends with the first days of the next one.
     */
    public static int[][] getDayOfMonthFormat(int year, int month) {
        Calendar first = Calendar.getInstance();
        // clear() drops the time of day and other leftover fields, so the month arithmetic starts
        // from the 1st alone.
        first.clear();
        first.set(year, month - 1, 1);
        // Number of cells before the 1st: 0 when the month starts on Sunday, 6 when it starts on
        // Saturday.
        int lead = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int daysInMonth = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar previous = (Calendar) first.clone();
        // Going back from January lands in December of the year before, so its 31 days are used.
        previous.add(Calendar.MONTH, -1);
        int daysInPrevious = previous.getActualMaximum(Calendar.DAY_OF_MONTH);

        int[][] days = new int[6][7];
        // 42 cells always suffice, since at most 6 leading days plus 31 gives 37. Worked case: a
        // 31-day month starting on Wednesday after a 30-day month has lead 3. Cells 0–2 then hold
        // 28, 29 and 30, cells 3–33 hold 1–31 and cells 34–41 hold 1–8.
        for (int i = 0; i < 42; i++) {
            int day;
            if (i < lead) {
                day = daysInPrevious - lead + 1 + i;
            } else if (i < lead + daysInMonth) {
                day = i - lead + 1;
            } else {
                day = i - lead - daysInMonth + 1;
            }
            // The row is i / 7 and the column is i % 7, with column 0 being Sunday.
            days[i / 7][i % 7] = day;
        }
        return days;
    }
}
