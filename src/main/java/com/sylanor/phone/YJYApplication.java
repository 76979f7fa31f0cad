/*
 * Sets up process-wide services when the application starts. onCreate calls init, which loads
 * hot-fix patches, including one read from the external storage root. init then stores static
 * references to the application, creates the payload handler, registers the push intent service
 * and initializes ShareUtils preferences, crash reporting, the WeChat API and DemoHelper. initHx
 * then checks which process is running. Pass-through push data sent through sendMessage is
 * collected in the static payloadData by DemoHandler.
 */
package com.sylanor.phone;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.alipay.euler.andfix.patch.PatchManager;
import com.hyphenate.easeui.utils.ShareUtils;
import com.igexin.sdk.PushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.sylanor.phone.global.Setting;
import com.sylanor.phone.util.ActivityUtils;

import java.io.IOException;
import java.util.List;

public class YJYApplication extends Application {
    private static final String TAG = "YJYApplication";
    public static Context applicationContext;
    private static YJYApplication instance;

	public static String currentUserNick = "";

	// 自定义一个用于接收用户透传数据的handler(必须)
    private static DemoHandler handler;
    public static StringBuilder payloadData = new StringBuilder();

	//补丁相关
    private static final String APATCH_PATH = "/out.apatch";
    private PatchManager mPatchManager;

    private static final int REQUEST_PERMISSION = 0;

    //个推推送Service
    private @SuppressWarnings("rawtypes") Class userPushService = PushService.class;


    @Override
    public void onCreate() {
        Log.d(TAG, "[ExampleApplication] onCreate");
        super.onCreate();
		init();

        initHx();
    }

	//初始化
	public void init(){
		//补丁管理
		mPatchManager = new PatchManager(this);
		//! 指定app版本号，版本号不同差异包无法进行修复
		mPatchManager.init("1.0");
		Log.d(TAG, "inited.");

		// loadPatch applies the patches the manager already holds, and addPatch then adds the file
		// at the external storage root. An IOException there is only logged, so startup continues
		// without that patch.
		mPatchManager.loadPatch();
		Log.d(TAG, "apatch loaded.");

		try {
			String patchFileString = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + APATCH_PATH;
			mPatchManager.addPatch(patchFileString);
			Log.d(TAG, "apatch:" + patchFileString + " added.");
		} catch (IOException e) {
			Log.e(TAG, "", e);
		}

		applicationContext = this;
		instance = this;

		// The static handler is created once per process; any sendMessage call made before init
		// runs would reach a null handler.
		if (handler == null) {
			handler = new DemoHandler();
		}
		// SDK初始化，第三方程序启动时，都要进行SDK初始化工作
		//个推推送
		PushManager.getInstance().registerPushIntentService(getApplicationContext(), IntentService.class);
		//初始化缓存
		ShareUtils.initSharedPre(getApplicationContext());
		//bugly 初始化
		CrashReport.initCrashReport(getApplicationContext(), ActivityUtils.getString(this, R.string.bugly_appid), false);

		//微信分享登录初始化
		IWXAPI iwxapi = WXAPIFactory.createWXAPI(getApplicationContext(), null);
		iwxapi.registerApp(Setting.WXAPP_ID);
		DemoHelper.getInstance().init(this);
	}

    //初始化环信
    public void initHx(){
        //注意：以下代码必须写在super.onCreate之后
        // 如果APP启用了远程的service，此application:onCreate会被调用2次，在initialize传入的参数可以说明这点
        String procName = getAppName(android.os.Process.myPid());
        Log.d(TAG, "process app name : " + procName);


        // In any process whose name differs from the package name, such as a separate service
        // process, the method returns early and logs the fact.
        if (procName == null || !procName.equalsIgnoreCase(getPackageName())) {
            Log.e(TAG, "enter the service process!");
            return;
        }

    }


    /**
     * Scans the running processes in a straight line for the given pid and returns its name, or
     * null when no process matches.
     */
    private String getAppName(int pID) {
		List<ActivityManager.RunningAppProcessInfo> runningApps = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        PackageManager pm = getPackageManager();
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            try {
                if (procInfo.pid == pID) {
                    return procInfo.processName;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

	public static YJYApplication getInstance() {
		return instance;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex.install runs in attachBaseContext so the secondary dex files are loaded before
		// onCreate touches classes stored in them.
		MultiDex.install(this);
	}

	/**
     * 判断app是否在前台
     * @param context
     * @return
     */
    public static boolean isAppInForeground(Context context) {
        // Looks only at the first running process whose name equals the package name. It returns
        // true if that process has IMPORTANCE_FOREGROUND and false otherwise, and it also returns
        // false when no such process is listed.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
        if (appProcess.processName.equals(context.getPackageName())) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                return true;
            else
                return false;
            }
        }
        return false;
    }

	/**
	 * Forwards the message to the static DemoHandler, which records only messages with what 0
	 * whose obj is a String.
	 */
	public static void sendMessage(Message msg) {
		handler.sendMessage(msg);
	}

	private void requestPermission() {
	}

	public static class DemoHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			 // Appends each payload followed by a newline, so "a" and then "b" leave "a\nb\n".
			 // Nothing in this class clears the builder.
			 if (msg.what == 0) {
				 Log.d(TAG,"-------"+(String) msg.obj);
				 payloadData.append((String) msg.obj);
					payloadData.append("\n");
			 }
		}
	}

}
