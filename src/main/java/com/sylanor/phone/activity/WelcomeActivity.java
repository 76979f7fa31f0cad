/*
 * Start-up screen. When the int "count" in the "first_yjy" preferences is 0, it opens
 * GuideActivity and finishes. Otherwise it opens the local "YJYDB.db" database, creates the media
 * folders and plays the raw welcome GIF through Glide. Once the GIF is decoded, its frame delays
 * are summed and a handler message is queued 2000 ms before the end. jump then waits those 2000
 * ms, starts a chat login when the stored flags call for it, and opens MainPageActivity. onUpgrade
 * is the schema callback that initdb hands to DBBase, and key presses are swallowed so the screen
 * cannot be left early.
 */
package com.sylanor.phone.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.FileUtil;
import com.hyphenate.easeui.utils.ShareUtils;
import com.hyphenate.easeui.utils.db.DBBase;
import com.hyphenate.easeui.utils.db.SqliteDbHelper;
import com.sylanor.phone.BaseActivity1;
import com.sylanor.phone.DemoHelper;
import com.sylanor.phone.MainPageActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.bo.GetUrlDataBo;
import com.sylanor.phone.bo.MainBo;
import com.sylanor.phone.global.Api;
import com.sylanor.phone.global.Setting;
import com.sylanor.phone.model.main.PictureRotationTopInfo;
import com.sylanor.phone.model.wk.TeacherInClassesInfo1;
import com.sylanor.phone.model.yjt.ContacterInfo;
import com.sylanor.phone.model.yjt.GroupInfo;
import com.sylanor.phone.model.yzy.HwhqListInfo;
import com.sylanor.phone.model.yzy.SubmitHomeWorkinfo;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.KapGlideHelper;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class WelcomeActivity extends BaseActivity1 implements SqliteDbHelper.SqlUpdate, MainBo.CSSGetPictureRotationTop {
    @BindView(R.id.load_gifv)
    ImageView loadGifv;
    String schoolid;
    String roleid;
    GetUrlDataBo getUrlDataBo;
    /**
     * Total GIF length in milliseconds, summed from the decoder's frame delays in onResourceReady;
     * it starts at 0 and is only ever added to.
     */
    int duration;
    /**
     * Holds 0, the value handleMessage tests as a literal; if the two drift apart, the queued
     * message no longer triggers jump.
     */
    int MESSAGE_SUCCESS = 0;
    /**
     * Created during field set-up with no Looper argument, so it runs on the thread that builds
     * the activity, and jump starts there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                jump();
            }
        }
    };
    SharedPreferences preferences;
    SharedPreferences preferences1;
    MainBo mainBo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity);
        init();
    }


    public void init() {
        // Binding must run before loadGifv is used below, and Api's base URL is set from the
        // stored "publicUrl" before any request; "beipoxiaxian" is reset to 0 on every start.
        ButterKnife.bind(this);
        getUrlDataBo = new GetUrlDataBo(this, "YJYDB.db");
        schoolid = ShareUtils.getString("schoolId", "");
        roleid = ShareUtils.getString("roleId", "");
        Api.setUrl(ShareUtils.getString("publicUrl", ""));
        ShareUtils.putInt("beipoxiaxian", 0);
        preferences = getSharedPreferences("first_yjy", MODE_PRIVATE);
        preferences1 = getSharedPreferences("first_selectIp", MODE_PRIVATE);
        // The guide branch skips initdb and the GIF, so no message is queued and jump never runs
        // on that path.
        int last = preferences.getInt("count", 0);
        if (last == 0) {
            Intent intent = new Intent();
            intent.setClass(WelcomeActivity.this, GuideActivity.class);
            startActivity(intent);
            WelcomeActivity.this.finish();
        } else {
            initdb(this, this);
            initFile();
            // GlideDrawableImageViewTarget with a max loop count of 1 plays the GIF once;
            // DiskCacheStrategy.SOURCE caches the raw resource data.
            KapGlideHelper.CreatedGlide()
                    .load(R.raw.welcome)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(new RequestListener<Integer, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false leaves the error to Glide; no message is sent here,
                            // so after a failed load nothing in this class opens the main page.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // The cast assumes R.raw.welcome decodes as an animated GIF; any other
                            // drawable throws ClassCastException here.
                            GifDrawable pDrawable = (GifDrawable) resource; // 强制转换
                            GifDecoder decoder = pDrawable.getDecoder();
                            for (int i = 0; i < pDrawable.getFrameCount(); i++) {
                                duration += decoder.getDelay(i);
                            }
                            // Example: 40 frames of 100 ms give a duration of 4000, so the message
                            // fires after 2000 ms and jump adds its own 2000 ms, opening the main
                            // page as the GIF ends. A GIF shorter than 2 s gives a negative delay,
                            // which Handler treats as 0.
                            handler.sendEmptyMessageDelayed(MESSAGE_SUCCESS, duration - 2000);
                            return false;
                        }
                    })
                    .into(new GlideDrawableImageViewTarget(loadGifv, 1));

        }
    }

    /** Also run by GuideActivity on the first start, which skips this screen's set-up. */
    static void initFile() {
        FileUtil.mkDir(Setting.IMAGE_PATH);
        FileUtil.mkDir(Setting.VIDEO_PATH);
        FileUtil.mkDir(Setting.AUDIO_PATH);
    }

    /**
     * Registers the five model classes as tables of "YJYDB.db" at version 5, the same file name
     * GetUrlDataBo opens in init; sqlUpdate is passed so DBBase can call its onUpgrade.
     */
    static void initdb(Context context, SqliteDbHelper.SqlUpdate sqlUpdate) {
        List<Class<?>> classList = new ArrayList<Class<?>>();
        classList.add(ContacterInfo.class);
        classList.add(GroupInfo.class);
        classList.add(SubmitHomeWorkinfo.class);
        classList.add(HwhqListInfo.class);
        classList.add(TeacherInClassesInfo1.class);
        // Version 5 is the top step matched in onUpgrade; raising it without a new branch sends
        // the upgrade to that method's final branch.
        DBBase.create(context, true, "YJYDB.db", 5, classList, sqlUpdate);

    }


    @Override
    public void overPic(boolean over, List<PictureRotationTopInfo> list) {
        // Setting.datas keeps its previous value when the call failed or returned null.
        if (over && list != null) {
            Setting.datas = list;
        }
    }

    private void jump() {
        overridePendingTransition(0, 0);
        // A new Handler on the current thread waits another 2000 ms, so the time from GIF ready to
        // MainPageActivity equals the GIF length.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int selectIp = preferences1.getInt("selectIp", 0);
                // The chat login runs only when "roleId" and "loginusername" are both non-empty
                // and "isbeipo" is true; in every case the main page still opens below.
                if (!"".equals(ShareUtils.getString("roleId", "")) && !"".equals(ShareUtils.getString("loginusername", ""))) {
                    if (ShareUtils.getBoolean("isbeipo", false)) {
                        String ip_port = ShareUtils.getString("ip_port", "");
                        String s = "http://" + ip_port + "//uploadFile/photo/";
                        ShareUtils.putString("appurl", s);
                        // login is asynchronous and the jump below does not wait for it; onSuccess
                        // records the user and loads groups and conversations, while onProgress
                        // and onError do nothing.
                        EMClient.getInstance().login(ShareUtils.getString("accounts", ""), Setting.HXPASSWORD, new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                DemoHelper.getInstance().setCurrentUserName(ShareUtils.getString("accounts", ""));
                                EMClient.getInstance().groupManager().loadAllGroups();
                                EMClient.getInstance().chatManager().loadAllConversations();
                            }

                            @Override
                            public void onProgress(int progress, String status) {
                            }

                            @Override
                            public void onError(int code, String message) {
                            }

                        });


                    }
                }
                // finish removes the splash from the back stack, so going back from the main page
                // does not return here.
                ActivityUtils.jump(WelcomeActivity.this, MainPageActivity.class, -1);
                WelcomeActivity.this.finish();
            }
        }, 2000);
    }


    @Override
    public void onBackPressed() {
    }

    /**
     * Returning false without calling super skips Activity's default key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Matches the exact (oldVersion, newVersion) pair, and each branch rebuilds its table set
     * through DBBase.newCreateTable. A pair that is not listed, such as 2 to 5 in one call, falls
     * to the last branch, which rebuilds all five tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        try {
            List<Class<?>> classList = null;
            if (oldVersion == 1 && newVersion == 2) {
                classList = new ArrayList<Class<?>>();
                classList.add(HwhqListInfo.class);
                DBBase.newCreateTable(sqLiteDatabase, classList);
            } else if (oldVersion == 2 && newVersion == 3) {
                classList = new ArrayList<Class<?>>();
                classList.add(GroupInfo.class);
                classList.add(SubmitHomeWorkinfo.class);
                classList.add(ContacterInfo.class);
                classList.add(HwhqListInfo.class);
                DBBase.newCreateTable(sqLiteDatabase, classList);
            } else if (oldVersion == 3 && newVersion == 4) {
                classList = new ArrayList<Class<?>>();
                classList.add(GroupInfo.class);
                classList.add(SubmitHomeWorkinfo.class);
                classList.add(ContacterInfo.class);
                classList.add(HwhqListInfo.class);
                classList.add(TeacherInClassesInfo1.class);
                DBBase.newCreateTable(sqLiteDatabase, classList);
            } else if (oldVersion == 4 && newVersion == 5) {
                classList = new ArrayList<Class<?>>();
                classList.add(GroupInfo.class);
                classList.add(SubmitHomeWorkinfo.class);
                classList.add(ContacterInfo.class);
                classList.add(HwhqListInfo.class);
                classList.add(TeacherInClassesInfo1.class);
                DBBase.newCreateTable(sqLiteDatabase, classList);
            } else {
                classList = new ArrayList<Class<?>>();
                classList.add(ContacterInfo.class);
                classList.add(GroupInfo.class);
                classList.add(SubmitHomeWorkinfo.class);
                classList.add(HwhqListInfo.class);
                classList.add(TeacherInClassesInfo1.class);
                DBBase.newCreateTable(sqLiteDatabase, classList);
            }
        } catch (Exception e) {

        }
    }
}
