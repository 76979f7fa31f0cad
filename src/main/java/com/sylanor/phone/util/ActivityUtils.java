/*
 * Static helpers that keep only two timestamps as state, shared by all callers in the process:
 * lastClickTime for noDoubleClick and lastBackTime for exitSys. The jump overloads,
 * hideInputWindow, exitSys and pic act on the given activity or context. The rest read resources
 * and stored settings, convert sizes or delete WebView cache files.
 */
package com.sylanor.phone.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mylibrary.ui.PicActivity;
import com.hyphenate.easeui.utils.ShareUtils;
import com.sylanor.phone.activity.SettingConfigureActivity;
import com.sylanor.phone.activity.my.AboutActivity;
import com.sylanor.phone.global.Setting;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Small helpers used by the screens: resources, starting screens, the soft keyboard, toasts,
 * sizes and a few click guards.
 */
public class ActivityUtils {

    private static long lastClickTime;
    private static long lastBackTime;

    public static String getString(Context context, int id) {
        return context.getResources().getString(id);
    }

    public static List<String> getArrays(Context context, int id) {
        // Wrapped in a new ArrayList so the caller can add or remove items, which the fixed-size
        // Arrays.asList list would refuse.
        return new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(id)));
    }

    /** Starts cls; a requestCode of -1 starts it plainly, any other value for a result. */
    public static void jump(Activity activity, Class<?> cls, int requestCode) {
        jump(activity, cls, requestCode, null);
    }

    public static void jump(Activity activity, Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Only -1 starts without a result; any other code, including 0, comes back to
        // onActivityResult.
        if (requestCode == -1) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static void hideInputWindow(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // Falls back to the decor view so a window token exists even when nothing has focus.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showToast(Context context, int id) {
        Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /** Removes the WebView caches of the app. */
    public static void clearWebViewCache(Context context) {
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
        deleteFile(new File(context.getCacheDir(), "webviewCache"));
        deleteFile(new File(context.getCacheDir(), "org.chromium.android_webview"));
    }

    /**
     * Deletes children first, since File.delete fails on a non-empty directory; failed deletes are
     * ignored.
     */
    private static void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }

    /**
     * Counts quick taps: the array holds the times of the last taps; when they all fall within
     * two seconds (five taps for a five-slot array), the hidden configuration screen opens from
     * the About screen.
     */
    public static void clickNum(long[] hints) {
        // Drops the oldest time and puts the current one last; with five slots hints[0] is the tap
        // four before this one, so five taps within 2000 ms trigger.
        System.arraycopy(hints, 1, hints, 0, hints.length - 1);
        hints[hints.length - 1] = android.os.SystemClock.uptimeMillis();
        // hints[0] > 0 requires every slot to hold a real tap; clearing the array afterwards makes
        // the next count start over.
        if (hints[0] > 0 && android.os.SystemClock.uptimeMillis() - hints[0] <= 2000) {
            Arrays.fill(hints, 0);
            if (AboutActivity.instance != null) {
                jump(AboutActivity.instance, SettingConfigureActivity.class, -1);
            }
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest; e.g. 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /** Back pressed twice within two seconds leaves the app; the first press only warns. */
    public static void exitSys(Activity activity) {
        long now = System.currentTimeMillis();
        // A first press, or one more than 2000 ms after the last, only records the time and warns.
        if (now - lastBackTime > 2000) {
            lastBackTime = now;
            Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        } else {
            // Finishes the parent when this activity is embedded in one.
            Activity top = activity.getParent() != null ? activity.getParent() : activity;
            top.finish();
        }
    }

    /** Base address of the school's server files, ending with "/". */
    public static String getUrl() {
        String url = ShareUtils.getString("publicUrl", "");
        // Appends the slash only when missing, so callers can add relative paths directly.
        return url.endsWith("/") ? url : url + "/";
    }

    public static String getViewContent(TextView view) {
        return view.getText().toString();
    }

    public static boolean isWeChatAppInstalled(Context context) {
        return WXAPIFactory.createWXAPI(context, Setting.WXAPP_ID).isWXAppInstalled();
    }

    /** Sorts comma-separated letters, e.g. "C,A" gives "A,C". */
    public static String mySort(String str) {
        String[] parts = str.split(",");
        // Plain String ordering, so upper-case letters sort before lower-case ones.
        Arrays.sort(parts);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(parts[i]);
        }
        return sb.toString();
    }

    /** True unless the previous click came less than a second ago. */
    public static boolean noDoubleClick() {
        long now = System.currentTimeMillis();
        // The time is updated only on accepted clicks, so fast repeated clicks are refused until a
        // second after the last accepted one.
        if (now - lastClickTime < 1000) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /** Shows a picture (a server URL) full screen. */
    public static void pic(String url, Context context) {
        Intent intent = new Intent(context, PicActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", "1");
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
