/*
 * Lets a student record a voice answer for one question in a full-screen popup, confirm it, upload
 * it, and on success store a SubmitHomeWorkinfo record locally. Control runs from getPopupWindow
 * (which opens or closes the popup) to the start button (startrecording) and the end button (stop,
 * then saveVoice). The confirm dialog then calls upLoadFile, and the upload result arrives in
 * over. The file name is accounts_hwid_questionid, and the constructor picks the extension and
 * answer type. The popup and dialog use the activity, main view and image views, which only the
 * first constructor sets; upLoadFile takes its own Activity.
 */
package com.sylanor.phone.activity.yzy;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ShareUtils;
import com.sylanor.phone.R;
import com.sylanor.phone.bo.StudentSubmitTaskBo;
import com.sylanor.phone.fragment.BaseDialogFragment;
import com.sylanor.phone.fragment.my.ExitDialogFragment;
import com.sylanor.phone.fragment.yjt.DialogFragment;
import com.sylanor.phone.global.Setting;
import com.sylanor.phone.model.yzy.SubmitHomeWorkinfo;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.OpenVerifyStoragePermissions;

import java.io.File;
import java.io.IOException;

/**
 * Implementing CSSUpLoadAnweerFile makes this object the upload callback, so the result comes back
 * through over.
 */
public class MyPopuptWindow implements View.OnClickListener, StudentSubmitTaskBo.CSSUpLoadAnweerFile {
    private MediaRecorder myRecorder;
    private MediaPlayer myPlayer;
    private File saveFilePath;
    private Activity mContext;
    private PopupWindow popupWindow;
    private ImageView icon;
    private TextView voiceing;
    private Button back, startvoice, endvoice;
    /**
     * Full path of the recording: Setting.AUDIO_PATH followed by path, set in startrecording.
     */
    private String paths = "";
    /**
     * True only between a successful start and a stop. The end button and the dismiss listener
     * both check it, so the recorder is stopped and released once.
     */
    Boolean isvoice = false;
    View view;
    private ImageView voiceimg, videoimg, img;
    /**
     * type is the answer type sent with the upload and saved in the record. path is the bare file
     * name, without a directory.
     */
    String type, hwid, path, questionid;
    StudentSubmitTaskBo studentSubmitTaskBo;
    SubmitHomeWorkinfo info = new SubmitHomeWorkinfo();


    /**
     * With accounts "a1", hwid "7" and questionid "3", path becomes "a1_7_3.mp3", with answer type
     * "3".
     */
    public MyPopuptWindow(Activity activity, View mainView, ImageView voiceimg, ImageView videoimg, ImageView img, String hwid, String questionid) {
        this.voiceimg = voiceimg;
        this.mContext = activity;
        this.view = mainView;
        this.hwid = hwid;
        this.voiceimg = voiceimg;
        this.videoimg = videoimg;
        this.img = img;
        type = "3";
        info = new SubmitHomeWorkinfo();
        this.questionid = questionid;
        path = ShareUtils.getString("accounts", "") + "_" + hwid + "_" + questionid + ".mp3";
    }

    /**
     * Sets neither the activity nor any views, only the ".mp4" name and type "2".
     */
    public MyPopuptWindow(String hwid, String questionid) {
        this.questionid = questionid;
        this.hwid = hwid;
        type = "2";
        path = ShareUtils.getString("accounts", "") + "_" + hwid + "_" + questionid + ".mp4";
    }

    /**
     * Sets a ".jpg" name and uses the caller's answer type.
     */
    public MyPopuptWindow(String hwid, String questionid, String type) {
        this.questionid = questionid;
        this.hwid = hwid;
        this.type = type;
        path = ShareUtils.getString("accounts", "") + "_" + hwid + "_" + questionid + ".jpg";
    }

    public void initVoicePopuptWindow() {
        OpenVerifyStoragePermissions.getPermissions1(mContext);
        View popupWindow_view = LayoutInflater.from(mContext).inflate(R.layout.yzy_voiceactivity, null, false);
        icon = (ImageView) popupWindow_view.findViewById(R.id.imv_icon);
        voiceing = (TextView) popupWindow_view.findViewById(R.id.tev_voiceing);
        startvoice = (Button) popupWindow_view.findViewById(R.id.but_startvoice);
        endvoice = (Button) popupWindow_view.findViewById(R.id.but_endvoice);
        back = (Button) popupWindow_view.findViewById(R.id.but_back);

        startvoice.setOnClickListener(this);
        endvoice.setOnClickListener(this);
        back.setOnClickListener(this);
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Runs on every dismissal, including the one in the confirm handler. A recording still in
        // progress is stopped and its file deleted. After the end button isvoice is already false,
        // so a finished file is kept.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;
                if (isvoice) {
                    isvoice = false;
                    myRecorder.stop();
                    myRecorder.release();
                    saveFilePath.delete();
                }
            }
        });
        popupWindow.showAtLocation(view, Gravity.LEFT, 0, 0);

    }

    /**
     * Acts as a toggle: if a popup is showing it is dismissed, otherwise a new one is built.
     */
    public void getPopupWindow() {
        studentSubmitTaskBo = new StudentSubmitTaskBo(mContext, "YJYDB.db");
        if (popupWindow != null) {
            popupWindow.dismiss();
            return;
        } else {
            initVoicePopuptWindow();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_startvoice:
                // Set before startrecording, which clears it again if prepare fails, so end and
                // dismiss do not call stop on a released recorder.
                isvoice = true;
                voiceing.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.luy_z);
                startrecording();
                // Disabled so a second press cannot create a new recorder over the running one;
                // the end button re-enables it.
                startvoice.setEnabled(false);
                break;
            case R.id.but_endvoice:
                if (isvoice) {
                    isvoice = false;
                    myRecorder.stop();
                    myRecorder.release();
                    startvoice.setEnabled(true);
                    voiceing.setVisibility(View.INVISIBLE);
                    icon.setImageResource(R.drawable.luy);
                    // The recorder is stopped and released before the dialog, so the file is
                    // complete when it is uploaded or deleted.
                    saveVoice();
                }
                break;
            case R.id.but_back:
                // The dismiss listener clears the reference, so the next getPopupWindow builds a new
                // popup, and stops a recording in progress and deletes its file.
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    public void startrecording() {
        myPlayer = new MediaPlayer();
        myRecorder = new MediaRecorder();
        // MediaRecorder needs its source, then output format, then encoder and output file to be
        // set before prepare; start is only legal after prepare.
        myRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        myRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        myRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
        paths = Setting.AUDIO_PATH + path;
        saveFilePath = new File(paths);
        // Creates the audio folder if needed, so createNewFile and the recorder can write there.
        saveFilePath.getParentFile().mkdirs();
        myRecorder.setOutputFile(saveFilePath.getAbsolutePath());
        try {
            saveFilePath.createNewFile();
            myRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            myRecorder.release();
            isvoice = false;
            return;
        }
        myRecorder.start();
    }

    private void saveVoice() {
        DialogFragment dialogFragment =
                DialogFragment.newInstance(ActivityUtils.getString(mContext, R.string.voice_savevoice),
                        ActivityUtils.getString(mContext, R.string.common_ok),
                        ActivityUtils.getString(mContext, R.string.common_cancel));
        dialogFragment.setOnDialogClickListener(new BaseDialogFragment.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                // Shows the voice icon and hides the video and image icons, so only the recorded
                // answer type is marked.
                voiceimg.setVisibility(View.VISIBLE);
                videoimg.setVisibility(View.GONE);
                img.setVisibility(View.GONE);
                popupWindow.dismiss();
                popupWindow = null;
                upLoadFile(mContext, saveFilePath);
            }

            @Override
            public void onCancel() {
                // Cancel deletes the file but leaves the popup open, with the start button enabled
                // again for a new take.
                saveFilePath.delete();
            }
        });
        // The cast needs mContext to be a FragmentActivity to reach its support fragment manager.
        dialogFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(),
                ExitDialogFragment.class.getSimpleName());
    }

    public void upLoadFile(Activity activity, File file) {
        // Replaces any instance made in getPopupWindow; over records through this one.
        studentSubmitTaskBo = new StudentSubmitTaskBo(activity, "YJYDB.db");
        studentSubmitTaskBo.upLoadAnweerFile(activity, type, file, this);
    }

    @Override
    public void over(boolean suc) {
        // Only a successful upload is recorded, with an empty Answer and filePath set to the bare
        // file name. On failure nothing is stored.
        if (suc) {
            SubmitHomeWorkinfo submitHomeWorkinfo = new SubmitHomeWorkinfo();
            submitHomeWorkinfo.QuestionsId = questionid;
            submitHomeWorkinfo.AnswerType = type;
            submitHomeWorkinfo.Answer = "";
            submitHomeWorkinfo.filePath = path;
            info = submitHomeWorkinfo;
            studentSubmitTaskBo.insertSvrlist(info);
        }
    }
}
