/*
 * Provides a base OkGo string callback that wraps a request with an optional spinner dialog and
 * turns the server's JSON envelope into calls to the abstract hooks. onStart shows the dialog and
 * onFinish dismisses it, so both rely on the dialog already built in the constructor. Parsing and
 * dispatch happen in convertResponse rather than onSuccess: a "200" envelope with a non-empty
 * `info` goes to success, and any other code goes to failure. onError only prints a category
 * message for the exception type.
 */
package com.sylanor.phone.bo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.view.Window;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.exception.StorageException;
import com.lzy.okgo.request.base.Request;
import com.sylanor.phone.model.JsonMsgOut;

import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Response;

/**
 * 错误统一处理
 */
public abstract class JsonCallback1 extends StringCallback {
    /**
     * Used to build the dialog, so it must be non-null whenever isShowLoading is true.
     */
    private Activity activity;
    private boolean isShowLoading = false;
    private ProgressDialog dialog;

    /**
     * No activity and no dialog; onStart and onFinish return early because isShowLoading stays
     * false.
     */
    public JsonCallback1() {
    }

    public JsonCallback1(Activity activity, boolean isShowLoading) {
        this.activity = activity;

        this.isShowLoading = isShowLoading;

        if (isShowLoading) {
            initDialog();
        }

    }


    /**
     * Spinner dialog that touches outside it cannot close; it only disappears in onFinish.
     */
    private void initDialog() {
        dialog = new ProgressDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("请求网络中...");
    }


    @Override
    public void onStart(Request<String, ? extends Request> request) {
        super.onStart(request);

        // Without loading enabled the dialog is never created, so this early return also avoids
        // touching a null dialog.
        if (!isShowLoading) return;

        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }


    }

    /**
     * Empty on purpose: results reach subclasses through success/failure called from
     * convertResponse.
     */
    @Override
    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
    }

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        Gson gson = new Gson();

        Type type = new TypeToken<JsonMsgOut>() {
        }.getType();
        Log.d("tag", "######################"+gson.toJson(response.toString()));
        // The body stream is read once here; a body that is not a JSON object makes Gson throw,
        // which OkGo routes to onError.
        JsonMsgOut baseModel = gson.fromJson(response.body().string(), type);
        String data = null;
        if (baseModel == null) return null;

        if ("200".equals(baseModel.code)) {
            // An empty `info` on a 200 code returns null without calling success or failure.
            if (baseModel.info == null || baseModel.info == "") return null;
            data = (String) baseModel.info;
            if (data == null || data == "") {
                throw new NullPointerException("数据为空！");
            }
            success(data);

        } else {
            // Non-numeric codes map to -1: "404" becomes 404, while null or "E1" becomes -1;
            // failure always receives "" as data.
            failure(baseModel.code != null && baseModel.code.matches("-?\\d+") ? Integer.parseInt(baseModel.code) : -1, baseModel.message, "");
        }
        // Returns the `info` string on success and null on every failure path.
        return data;
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<String> response) {
        super.onError(response);

        Throwable throwable = response.getException();
        if (throwable != null) throwable.printStackTrace();



        // Only prints a category for known exception types; other throwables get just the stack
        // trace above.
        if (throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
            System.out.println("网络连接失败，请连接网络");
        } else if (throwable instanceof SocketTimeoutException) {
            System.out.println("网络请求超时");
        } else if (throwable instanceof HttpException) {
            System.out.println("服务端响应码404和500了");
        } else if (throwable instanceof StorageException) {
            System.out.println("sd卡不存在或者没有权限");
        } else if (throwable instanceof IllegalStateException) {
            String message = throwable.getMessage();
            System.out.println(message);
        }



    }

    @Override
    public void onFinish() {
        super.onFinish();

        if (!isShowLoading) return;

        // Dismisses only a dialog that is still showing.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();//Dialog销毁时抛出异常，overlay not attached to window
            } catch (Exception e) {

            }
        }
    }

    private void showToast(String message) {
        Looper.prepare();
        Looper.loop();
    }

    /**
     * Called with the `info` string from convertResponse.
     */
    protected abstract void success(Object data);

    /**
     * Receives the numeric code (or -1), the server message and "".
     */
    protected abstract void failure(int error_code, String message, String data);

    protected abstract void error(int error, String message);



    /**
     * 读取栈顶Activity的类名，始终返回false
     *
     * @return
     */
    private boolean isTopLoginRun() {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        runningTaskInfos.get(0).topActivity.getClassName();
        return false;
    }
}
