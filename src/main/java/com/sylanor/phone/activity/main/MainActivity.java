/*
 * Home screen that reads the stored role and names from ShareUtils, shows the tiles that role may
 * use, and routes tile clicks to other screens; with no stored role, every tile except lilay_jpwk
 * leads to login. Loading is a chain: init asks for the service-center switches and the rotation
 * pictures, overPic always requests the notices next, and over fills the vertical ticker from
 * them. A pull-to-refresh sets isRrefresh, and onRefresh clears the ticker and restarts the chain;
 * the next over call stops the refresh spinner. A "loginflag" broadcast, registered in init and
 * unregistered in onDestroy, updates the header once a login succeeds.
 */
package com.sylanor.phone.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hyphenate.easeui.utils.ShareUtils;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.activity.LoginActivity;
import com.sylanor.phone.activity.lx.TBLXActivity;
import com.sylanor.phone.activity.my.MyClassActivity;
import com.sylanor.phone.activity.my.SelectTaskActivity;
import com.sylanor.phone.activity.my.StudentSelectSubjectActivity;
import com.sylanor.phone.activity.my.XQAnalysisActivity;
import com.sylanor.phone.activity.wkdx.WKDXActivity;
import com.sylanor.phone.activity.yjt.NewsActivity;
import com.sylanor.phone.activity.yjt.NotificationActivity;
import com.sylanor.phone.activity.yjt.Notification_content_Activity;
import com.sylanor.phone.activity.yjt.SafeCampusActivity;
import com.sylanor.phone.activity.yjt.TerClassDynamics_Activity;
import com.sylanor.phone.activity.yzy.YZYActivity;
import com.sylanor.phone.bo.GetUrlDataBo;
import com.sylanor.phone.bo.MainBo;
import com.sylanor.phone.bo.NotificationBo;
import com.sylanor.phone.global.Setting;
import com.sylanor.phone.model.IsShowInfo;
import com.sylanor.phone.model.NotificationInfo;
import com.sylanor.phone.model.NotificationListModel;
import com.sylanor.phone.model.main.PictureRotationTopInfo;
import com.sylanor.phone.ui.PullScrollView;
import com.sylanor.phone.ui.VerticalTextview;
import com.sylanor.phone.ui.WelfareView;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.FrescoImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements four callbacks: serviceOver for the IsShow switches, overPic for the pictures, over
 * for the notice list, and handleMessage for the main-thread handler.
 */
public class MainActivity extends BaseActivity implements NotificationBo.CSSNotiList, MainBo.CSSGetPictureRotationTop, Handler.Callback, GetUrlDataBo.CSSGetServiceCenter {

    /**
     * Created and registered in init and unregistered in onDestroy, so each registration has one
     * matching release.
     */
    private ReceiveBroadCast receiveBroadCast;
    @BindView(R.id.tev_uername)
    TextView tevUername;
    @BindView(R.id.lilay_zscp)
    LinearLayout lilayZscp;
    @BindView(R.id.lilay_wkdx)
    LinearLayout lilayWkdx;
    @BindView(R.id.lilay_xxxw)
    LinearLayout lilayXxxw;
    @BindView(R.id.lilay_xyxw)
    LinearLayout lilayXyxw;
    @BindView(R.id.lilay_tblx)
    LinearLayout lilayTblx;
    private Handler handler;
    /**
     * Stays "" until init; init replaces an empty stored value with "0", so both picture requests
     * send a non-empty id.
     */
    String schoolId = "";
    @BindView(R.id.banner)
    Banner banner;
    List<String> images = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    /**
     * Grows in setNewsMess and is emptied only by onRefresh; ticker positions and
     * verticalText.getPos() are used as indexes into it.
     */
    List<NotificationInfo> newsInfo = new ArrayList<>();
    @BindView(R.id.img_default)
    ImageView imgDefault;
    @BindView(R.id.text)
    VerticalTextview verticalText;
    @BindView(R.id.tev_more)
    TextView tevMore;
    @BindView(R.id.lilay_pm)
    LinearLayout lilayPm;
    @BindView(R.id.lilay_bjzy)
    LinearLayout lilayBjzy;
    @BindView(R.id.lilay_bjdt)
    LinearLayout lilayBjdt;
    @BindView(R.id.lilay_pax)
    LinearLayout lilayPax;
    @BindView(R.id.lilay_xxtz)
    LinearLayout lilayXxtz;
    @BindView(R.id.lilay_lyb)
    LinearLayout lilayLyb;
    @BindView(R.id.lilay_wdbj)
    LinearLayout lilayWdbj;
    @BindView(R.id.lay_dcl)
    LinearLayout layDcl;
    @BindView(R.id.welfare_view)
    WelfareView welfareView;
    @BindView(R.id.line)
    View line;

    @BindView(R.id.lilay_cjcx)
    LinearLayout lilayCjcx;
    @BindView(R.id.lay_news)
    RelativeLayout layNews;
    @BindView(R.id.pullScrollView)
    PullScrollView pullScrollView;
    @BindView(R.id.lilay_jpwk)
    LinearLayout lilayJpwk;
    @BindView(R.id.lilay_ctb)
    LinearLayout lilayCtb;
    /**
     * True only between a pull-to-refresh and the next over callback, so over stops the spinner
     * only for refreshes the user started.
     */
    private Boolean isRrefresh = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yjymain);
        // Binding has to happen before init, because init sets text and visibility on the bound
        // views.
        ButterKnife.bind(this);
        init();

    }

    private void initWelfare(List<PictureRotationTopInfo> info) {

        welfareView.setWelfareData(info);

    }


    public void init() {
        handler = new Handler(getMainLooper(), this);
        // All three Bo objects are built with the same "YJYDB.db" name.
        notiBo = new NotificationBo(this, "YJYDB.db");
        mainBo = new MainBo(this, "YJYDB.db");
        getUrlDataBo = new GetUrlDataBo(this, "YJYDB.db");
        // The school's switches (attendance, safe campus), kept by serviceOver for the other screens.
        Map<String, String> isShow = new HashMap<>();
        isShow.put("school_id", ShareUtils.getString("schoolId", ""));
        isShow.put("role_id", ShareUtils.getString("roleId", ""));
        // The result arrives in serviceOver on this activity.
        getUrlDataBo.getServiceCenter(this, "IsShow", isShow, this);
        // A role of "12" shows the stored studentName and turns on the bjzy, tblx, cjcx and pm
        // tiles; every other role shows userName.
        if ("12".equals(ShareUtils.getString("roleId", ""))) {
            tevUername.setText(ShareUtils.getString("studentName", ""));
            lilayBjzy.setVisibility(View.VISIBLE);
            lilayTblx.setVisibility(View.VISIBLE);
            lilayCjcx.setVisibility(View.VISIBLE);
            lilayPm.setVisibility(View.VISIBLE);
            lilayXyxw.setVisibility(View.GONE);
        } else if ("9".equals(ShareUtils.getString("roleId", ""))) {
            layDcl.setVisibility(View.GONE);
            tevUername.setText(ShareUtils.getString("userName", ""));
            lilayZscp.setVisibility(View.VISIBLE);
            lilayCjcx.setVisibility(View.VISIBLE);
            lilayWdbj.setVisibility(View.VISIBLE);
            lilayWkdx.setVisibility(View.VISIBLE);
            lilayXxxw.setVisibility(View.GONE);
        } else {
            lilayZscp.setVisibility(View.VISIBLE);
            lilayCjcx.setVisibility(View.VISIBLE);
            lilayCtb.setVisibility(View.VISIBLE);
            lilayPm.setVisibility(View.VISIBLE);
            lilayXxxw.setVisibility(View.GONE);
            // An empty roleId means nobody is logged in, so the news row is hidden; the receiver
            // shows it again after a login.
            if ("".equals(ShareUtils.getString("roleId", ""))) {
                layNews.setVisibility(View.GONE);
                tevUername.setText("未登录");
            } else {
                tevUername.setText(ShareUtils.getString("userName", ""));
            }
        }
        schoolId = ShareUtils.getString("schoolId", "");

        // Example: with no stored schoolId, the picture request is sent with "0".
        if ("".equals(schoolId)) {
            schoolId = "0";
        }

        // Starts the load chain: overPic runs when the pictures return and then requests the
        // notices.
        mainBo.getPictureRotationTop(MainActivity.this, schoolId, MainActivity.this);
        verticalText.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {


                // The ticker shows the first three entries of newsInfo in order, so a tapped
                // position indexes the same notice; a notice whose title is empty opens nothing.
                if (newsInfo != null && newsInfo.size() > 0) {
                    NotificationInfo news = newsInfo.get(position);
                    if (!"".equals(news.getNoticeTitle())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", news.getId());
                        bundle.putString("state", "");
                        ActivityUtils.jump(MainActivity.this, Notification_content_Activity.class, 0, bundle);
                    }
                }
            }
        });

        // Marks the load as a user refresh before reloading, so over knows to stop the spinner.
        pullScrollView.setOnRefreshListener(new PullScrollView.onRefreshListener() {
            @Override
            public void refresh() {
                isRrefresh = true;
                onRefresh();

            }
        });

        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("loginflag");
        registerReceiver(receiveBroadCast, filter);


    }


    @Override
    public void serviceOver(boolean isSucess, String message, Object object) {
        if (isSucess) {


            // The callback object's toString() is parsed as JSON; on failure nothing is written,
            // so earlier stored values stay in place.
            IsShowInfo IsShowInfo = new Gson().fromJson(object.toString(), IsShowInfo.class);
            ShareUtils.putString("safeCampus", IsShowInfo.getSafeCampus());
            ShareUtils.putString("attendance", IsShowInfo.getAttendance());

        }
    }


    /**
     * Auto-scroll is stopped and the old notices dropped before the ticker views are removed, then
     * the pictures are reloaded, which in turn reloads the news.
     */
    public void onRefresh() {
        if (newsInfo != null) {
            if (verticalText != null) {
                verticalText.stopAutoScroll();
            }
            newsInfo.clear();

        }
        // Runs even when newsInfo is null, so the ticker views are always cleared before the
        // reload.
        verticalText.removeAllViews();
        mainBo.getPictureRotationTop(MainActivity.this, schoolId, MainActivity.this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("--", "onStart");
    }


    @Override
    protected void onStop() {
        super.onStop();
        Log.i("12.12", "onStop");
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.i("--", "onResume");
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the superclass teardown, balancing registerReceiver in init.
        unregisterReceiver(receiveBroadCast);
        super.onDestroy();
    }



    @OnClick({2131296779, 2131296749, 2131296750, 2131296753, 2131296780, 2131296778, 2131296775, 2131296764,
            2131296762, 2131296766, 2131296781, 2131296755, 2131297081, 2131297145, 2131296782, 2131296777, 2131296761})
    public void onClick(View view) {
        // Nothing happens unless ActivityUtils.noDoubleClick() returns true.
        if (ActivityUtils.noDoubleClick()) {
            // A non-empty stored roleId counts as logged in; without one, the else branch below
            // applies.
            if (!"".equals(ShareUtils.getString("roleId", ""))) {
                switch (view.getId()) {
                    case R.id.lilay_zscp:
                        // zscp and bjzy open the same screen with request code 101.
                        ActivityUtils.jump(MainActivity.this, YZYActivity.class, 101);
                        break;
                    case R.id.lilay_lyb:
                        ActivityUtils.jump(MainActivity.this, LeavingMessage_Activity.class, 101);
                        break;
                    case R.id.lilay_bjdt:
                        // Both class-dynamics screens get the same empty bundle; role "9" picks
                        // the Ter variant.
                        Bundle bundle = new Bundle();

                        if ("9".equals(ShareUtils.getString("roleId", ""))) {
                            ActivityUtils.jump(MainActivity.this, TerClassDynamics_Activity.class, 101, bundle);
                        } else {
                            ActivityUtils.jump(MainActivity.this, ClassDynamics_Activity.class, 101, bundle);
                        }

                        break;
                    case R.id.lilay_wdbj:
                        ActivityUtils.jump(MainActivity.this, MyClassActivity.class, 0);

                        break;
                    case R.id.lilay_xxtz:
                        ActivityUtils.jump(MainActivity.this, NotificationActivity.class, 101);

                        break;
                    case R.id.lilay_bjzy:
                        ActivityUtils.jump(MainActivity.this, YZYActivity.class, 101);

                        break;
                    case R.id.lilay_pm:
                        ActivityUtils.jump(MainActivity.this, SelectTaskActivity.class, 0);
                        break;
                    case R.id.lilay_cjcx:
                        ActivityUtils.jump(MainActivity.this, XQAnalysisActivity.class, 0);
                        break;
                    case R.id.lilay_pax:
                        // The safe-campus screen opens only if a safetyID is stored; otherwise a
                        // toast is shown.
                        String is = ShareUtils.getString("safetyID", "");
                        if (!"".equals(is) && is != null) {
                            ActivityUtils.jump(MainActivity.this, SafeCampusActivity.class, 101);
                        } else {
                            ActivityUtils.showToast(MainActivity.this, "需要配置定位卡，可实现卫星定位、亲情电话、电子围栏等安全保护措施，如需要请与客服联系");
                        }

                        break;
                    case R.id.lilay_tblx:
                        ActivityUtils.jump(MainActivity.this, TBLXActivity.class, 101);

                        break;
                    case R.id.tev_more:
                        // getPos gives the ticker line on screen; the list opens only if that
                        // notice has a non-empty title, and an empty newsInfo gives a toast.
                        int position = verticalText.getPos();
                        if (newsInfo != null && newsInfo.size() > 0) {
                            if (!"".equals(newsInfo.get(position).getNoticeTitle())) {
                                ActivityUtils.jump(MainActivity.this, NotificationActivity.class, 101);
                            }
                        } else {
                            Toast.makeText(MainActivity.this, "暂无更多内容", 1000).show();
                        }

                        break;
                    case R.id.lilay_ctb:
                        ActivityUtils.jump(MainActivity.this, StudentSelectSubjectActivity.class, 0);
                        break;
                    case R.id.lilay_wkdx:
                        ActivityUtils.jump(MainActivity.this, WKDXActivity.class, 101);
                        break;
                    // jpwk opens the same screen as wkdx; xyxw and xxxw likewise both open
                    // NewsActivity.
                    case R.id.lilay_jpwk:
                        ActivityUtils.jump(MainActivity.this, WKDXActivity.class, 101);
                        break;
                    case R.id.lilay_xyxw:
                        ActivityUtils.jump(MainActivity.this, NewsActivity.class, 101);
                        break;
                    case R.id.lilay_xxxw:
                        ActivityUtils.jump(MainActivity.this, NewsActivity.class, 101);
                        break;
                }
            } else {
                // Not logged in: only the course videos are open to guests
                if (view.getId() == R.id.lilay_jpwk) {
                    ActivityUtils.jump(MainActivity.this, WKDXActivity.class, 101);
                } else {
                    // Every other tile sends a guest to login, including tiles made visible in
                    // init for guests.
                    toLogin();

                }

            }

        }
    }


    public void toLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }


    @Override
    public void overPic(boolean isSucess, List<PictureRotationTopInfo> info) {
        // The news request follows the picture load, whether or not the pictures came.
        getFNews();
        if (isSucess) {

            // The list is kept in picInfo and also stored in the shared Setting.datas field.
            picInfo = info;
            if (picInfo != null) {
                Setting.datas = info;

                // An empty list hides the welfare view and shows the default image; a null list
                // changes nothing.
                if (Setting.datas.size() == 0) {
                    welfareView.setVisibility(View.GONE);
                    imgDefault.setVisibility(View.VISIBLE);
                } else {
                    imgDefault.setVisibility(View.GONE);
                    initWelfare(picInfo);
                }
            }


        }
    }
    List<PictureRotationTopInfo> picInfo;

    NotificationBo notiBo;
    MainBo mainBo;
    GetUrlDataBo getUrlDataBo;

    public void getFNews() {
        // Requests the notice list with the argument "1"; the reply comes back through over.
        notiBo.getNotiList(this, "1", MainActivity.this);
    }


    @Override
    public void over(boolean isSucess, String message, List<NotificationListModel> notiList) {
        // The spinner stops whether or not the request succeeded, so a failed refresh still ends.
        if (isRrefresh) {
            pullScrollView.stopRefresh();
            isRrefresh = false;
        }

        if (isSucess) {
            // Old ticker lines are removed only on success; after a failure the ticker stays as it
            // was.
            if (verticalText.getChildCount() > 0) {
                verticalText.removeAllViews();
            }

            // A null or empty list leaves the ticker with no lines.
            if (notiList != null && notiList.size() > 0) {
                setNewsMess(notiList);
            }
        }

    }


    /**
     * Fills newsInfo from the grouped notices and turns its first three titles into ticker lines.
     */
    public void setNewsMess(List<NotificationListModel> notiList) {


        List<String> newsList = new ArrayList<>();


        // Whole groups are added until more than two notices are held. Example: with groups of 2,
        // 2 and 5, the first group leaves 2, the second makes 4 and the loop stops, so the third
        // group is never read.
        for (int j = 0; j < notiList.size(); j++) {
            List<NotificationInfo> list = notiList.get(j).getList();

            newsInfo.addAll(list);

            if (newsInfo.size() > 2) {
                break;
            }
        }
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < newsInfo.size(); i++) {
            // At most three lines are built; the font tag colours one character of each prefix.
            if (i < 3) {

                strings.add("最<font color='#E65506'>新</font>消息： " + newsInfo.get(i).getNoticeTitle());
            }
        }
        // The lines are set before the styling and timing calls, and auto-scroll starts last, once
        // everything is configured.
        verticalText.setTextList(strings);
        verticalText.setText(18, 10, Color.BLACK);//设置属性
        verticalText.setTextStillTime(3000);//设置停留时长间隔
        verticalText.setAnimTime(300);//设置进入和退出的时间间隔
        verticalText.startAutoScroll();

    }

    /**
     * Builds one image URL per entry by prefixing the stored publicUrl to its picture path, with
     * titles kept in the same order, so banner positions index info.
     */
    public void setBanner(final List<PictureRotationTopInfo> info) {
        images = new ArrayList<>();
        titles = new ArrayList<>();
        for (int i = 0; i < info.size(); i++) {

            images.add(ShareUtils.getString("publicUrl", "") + info.get(i).getPicture());
            titles.add(info.get(i).getTitle());
        }

        banner.setBannerStyle(1);
        banner.setImageLoader(new FrescoImageLoader());
        //设置图片集合
        banner.setImages(images);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置标题集合（当banner样式有显示title时）
        banner.setBannerTitles(titles);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(7);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
        // A banner tap opens the entry's URL with ACTION_VIEW; an unparseable or null URL, or no
        // app to handle it, throws, and the exception is caught and printed so the tap is ignored.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                try {
                    Uri uri = Uri.parse(info.get(position).getURL());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.e("--", "" + position);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not finish this screen directly; it hands control to ActivityUtils.exitSys.
        ActivityUtils.exitSys(this);
    }

    /**
     * Non-static inner class, so it can reach this activity's bound views and update the header.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("loginflag".equals(intent.getAction())) {
                // Only an isLogin extra of true changes the screen; the "9" and default branches
                // both show userName.
                if (intent.getBooleanExtra("isLogin", false)) {
                    layNews.setVisibility(View.VISIBLE);
                    if ("12".equals(ShareUtils.getString("roleId", ""))) {
                        tevUername.setText(ShareUtils.getString("studentName", ""));
                    } else if ("9".equals(ShareUtils.getString("roleId", ""))) {
                        tevUername.setText(ShareUtils.getString("userName", ""));
                    } else {
                        tevUername.setText(ShareUtils.getString("userName", ""));
                    }
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false means no message sent to this handler is treated as handled here.
        return false;
    }
}
