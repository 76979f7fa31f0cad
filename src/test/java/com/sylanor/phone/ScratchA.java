package com.sylanor.phone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.sylanor.phone.activity.EditDataActivity;
import com.sylanor.phone.activity.GuideActivity;
import com.sylanor.phone.activity.LoginActivity;
import com.sylanor.phone.activity.SelectSchoolActivity;
import com.sylanor.phone.activity.SettingClassActivity;
import com.sylanor.phone.activity.SettingConfigureActivity;
import com.sylanor.phone.activity.WelcomeActivity;
import com.sylanor.phone.activity.my.AboutActivity;
import com.sylanor.phone.activity.my.ChangePasswordActivity;
import com.sylanor.phone.activity.my.FeedBackActivity;
import com.sylanor.phone.activity.my.InformationActivity;
import com.sylanor.phone.activity.my.IntroductionActivity;
import com.sylanor.phone.activity.my.MyActivity;
import com.sylanor.phone.activity.my.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static com.sylanor.phone.AppTestSupport.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchA {
    static void shot(Activity a, String name) throws Exception {
        idle(300);
        StartApp.shoot(a, new File("/tmp/shots-a/" + name + ".png"));
    }

    @Test
    public void firstRun() throws Exception {
        server();
        GuideActivity guide = follow(start(WelcomeActivity.class));
        Activity agreement = follow(guide);
        shot(agreement, "agreement");
        click(agreement, R.id.tev_privacyagreement);
        shot(follow(agreement), "agreementdata");
        ((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(2);
        shot(guide, "guide");
        click(guide, R.id.but_guide_start);
        Intent top = nextStarted(guide);
        MainPageActivity main = follow(guide);
        shot(main, "mainpage-guest");
        SelectSchoolActivity select = start(top);
        waitFor("rows", () -> ((android.view.ViewGroup) select.findViewById(R.id.lay_school_content)).getChildCount() == 2);
        press(((android.view.ViewGroup) select.findViewById(R.id.lay_school_content)).getChildAt(0));
        shot(select, "selectschool");
        click(select, R.id.but_next);
        Activity login = follow(select);
        shot(login, "login");
    }

    @Test
    public void myScreens() throws Exception {
        server();
        enter("t1001");
        MyActivity my = start(MyActivity.class);
        tap(my, R.id.imgvi_right);
        SettingActivity setting = follow(my);
        shot(setting, "setting");
        tap(setting, R.id.but_sign_up);
        idle(200);
        View dlg = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(dlg.getWidth(), 1), Math.max(dlg.getHeight(), 1), Bitmap.Config.ARGB_8888);
        dlg.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/shots-a/dialog.png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
        ShadowDialog.getLatestDialog().dismiss();
        tap(setting, R.id.llayout_setting_changepaw);
        shot(follow(setting), "changepassword");
        shot(start(new Intent(RuntimeEnvironment.getApplication(), InformationActivity.class)), "information");
        shot(start(new Intent(RuntimeEnvironment.getApplication(), EditDataActivity.class).putExtra("title", "个性签名").putExtra("content", "你好").putExtra("type", "4")), "editdata");
        shot(start(AboutActivity.class), "about");
        shot(start(IntroductionActivity.class), "introduction");
        shot(start(FeedBackActivity.class), "feedback");
        shot(start(SettingConfigureActivity.class), "settingconfig");
        shot(start(SettingClassActivity.class), "settingclass");
        RemoteViews rv = new RemoteViews(RuntimeEnvironment.getApplication().getPackageName(), R.layout.custom_notification);
        rv.setImageViewResource(R.id.iv_msg, R.drawable.ic_launcher);
        rv.setTextViewText(R.id.tv_msg_title, "考勤通知");
        rv.setTextViewText(R.id.tv_msg_content, "张小明 07:50 到校");
        rv.setTextViewText(R.id.tv_msg_date, "2020-09-01 07:50");
        View card = rv.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        card.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        card.layout(0, 0, card.getMeasuredWidth(), card.getMeasuredHeight());
        Bitmap c = Bitmap.createBitmap(card.getMeasuredWidth(), Math.max(card.getMeasuredHeight(), 1), Bitmap.Config.ARGB_8888);
        c.eraseColor(0xFFFFFFFF);
        card.draw(new Canvas(c));
        try (FileOutputStream out = new FileOutputStream("/tmp/shots-a/notification.png")) { c.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }
}
