/*
 * Translates the task handed in by the student list into the model ParentHomeworkActivity reads,
 * then runs that activity's setup unchanged. Any other kind of "info" extra is passed through as
 * it is.
 */
package com.sylanor.phone.activity.yzy;

import android.os.Bundle;

import com.sylanor.phone.activity.lx.ParentHomeworkActivity;
import com.sylanor.phone.model.lx.lxModel;
import com.sylanor.phone.model.yzy.StudentTsakInfo;

import java.io.Serializable;

/**
 * 学生做作业: the answer sheet of ParentHomeworkActivity (same layout, requests, results and
 * "palette" broadcast) for a StudentTsakInfo handed in as extra "info".
 */
public class StudentDoHomeworkActivity extends ParentHomeworkActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Serializable extra = getIntent().getSerializableExtra("info");
        // Only a StudentTsakInfo is converted, and only these six fields are copied into the new
        // model.
        if (extra instanceof StudentTsakInfo) {
            StudentTsakInfo task = (StudentTsakInfo) extra;
            lxModel info = new lxModel();
            info.setId(task.id);
            info.setHwid(task.hwid);
            info.setHomeworkname(task.homeworkname);
            info.setAllSecond(task.AllSecond);
            info.setPlatformType(task.platformType);
            info.setTimeout(task.timeout);
            // The extra is replaced before super.onCreate, so the parent reads the converted model
            // instead of the task.
            getIntent().putExtra("info", info);
        }
        super.onCreate(savedInstanceState);
    }
}
