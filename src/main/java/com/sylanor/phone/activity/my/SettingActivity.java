/*
 * Shows the settings screen: the size of the cache folder at Setting.ROOT_PATH, clearing that
 * cache, a link to the change-password screen and logout. Clearing and logout run only after the
 * user confirms in a dialog fragment. Logout first signs out of EMClient. On success it calls
 * signOut on the UI thread, and LoginBo then answers through over, which handles the loading
 * dialog shown at the start. On a successful answer, over resets the stored session values, stops
 * the chat service and opens the main page. The static size helpers recurse through folders, add
 * up file sizes and format the total with a unit.
 */
package com.sylanor.phone.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMChatService;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.MobileUtil;
import com.hyphenate.easeui.utils.ShareUtils;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.MainPageActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.bo.LoginBo;
import com.sylanor.phone.fragment.BaseDialogFragment;
import com.sylanor.phone.fragment.my.ClearDialogFragment;
import com.sylanor.phone.fragment.my.ExitDialogFragment;
import com.sylanor.phone.global.Setting;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.MobileLoadingUtil;
import com.sylanor.phone.util.annotation.InjectView;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

/**
* 模块名 SettingActivity
*
*   功能：设置界面
*
*/
public class SettingActivity extends BaseActivity implements View.OnClickListener , LoginBo.CSSLogin{
    //清空缓存
    @InjectView(id = R.id.llayout_setting_setting_clearcache,click = "onClick")
    private LinearLayout clearcache;
    //修改密码
    @InjectView(id = R.id.llayout_setting_changepaw,click = "onClick")
    private LinearLayout changepaw;
    //退出登录
    @InjectView(id = R.id.but_sign_up,click = "onClick")
    private Button signup;
    //返回键
    @InjectView(id = R.id.imgvi_back,click = "onClick")
    private ImageView back;
    //标题
    @InjectView(id = R.id.txtvi_header)
    private TextView header;
    //缓存大小
    @InjectView(id = R.id.tev_cachesize)
    private TextView cachesize;
    /**
     * Built fresh in each signOut call; this activity is also handed to it as the callback that
     * receives over.
     */
    LoginBo loginBo;
    /**
     * Points at the most recent SettingActivity, set in initView.
     */
    public static SettingActivity instance;
    /**
     * Holds the loading dialog handle from the logout flow; over and the EMClient error callback
     * both send it "success".
     */
    private static MobileLoadingUtil.LoadingHandler loadingHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.sylanor.phone.R.layout.setting_activity);
        initView();
    }
    //初始化标题
    public void initView(){
        header.setText(ActivityUtils.getString(this,R.string.setting));
        // Walks the cache folder on the UI thread and writes the formatted size into cachesize.
        getCachesize();
        instance =this;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //清空缓存
            case R.id.llayout_setting_setting_clearcache:
                // Only shows the confirm dialog; nothing is deleted until onConfirm runs.
                toClean();
                break;
            //修改密码
            case R.id.llayout_setting_changepaw:
                ActivityUtils.jump(this,ChangePasswordActivity.class,0);
                break;
            //退出登录
            case R.id.but_sign_up:
                toExit();
                break;
            //返回键
            case R.id.imgvi_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MobileUtil.hideWindow(this,back);
        finish();
    }
    private void toClean(){
        ClearDialogFragment fragment = new ClearDialogFragment();
        fragment.setOnDialogClickListener(new BaseDialogFragment.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                // Deletes the whole ROOT_PATH tree, including the folder itself, before anything
                // else happens.
                File mr = new File(Setting.ROOT_PATH);
                DeleteFile(mr);

                File fil=new File(Setting.IMAGE_PATH);
                if (!fil .exists() ){//如果该文件夹不存在，则进行创建
                    System.out.println("如果该文件夹不存在，则进行创建"+ fil);
                    // mkdirs also creates any missing parent folders of IMAGE_PATH.
                    fil.mkdirs();//创建文件夹
                } else {
                    System.out.println("该文件夹存在");
                }
                // Recomputes the label after deletion and folder creation, so it shows what is
                // left.
                getCachesize();
            }

            @Override
            public void onCancel() {

            }
        });
        fragment.show(getSupportFragmentManager(), ClearDialogFragment.class.getSimpleName());
    }
    private void toExit(){
        ExitDialogFragment fragment = new ExitDialogFragment();
        fragment.setOnDialogClickListener(new BaseDialogFragment.OnDialogClickListener() {
            @Override
            public void onConfirm() {

                // The dialog stays up until over or onError sends its message, because both logout
                // steps finish asynchronously.
                loadingHandler = MobileLoadingUtil.showLoadingDialog(SettingActivity.this, "正在退出",null);
                EMClient.getInstance().logout(true, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        // Posted with runOnUiThread, so signOut and the view and activity work
                        // that follows in over run on the UI thread, whatever thread calls
                        // onSuccess.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                signOut();
                            }
                        });
                    }
                    @Override
                    public void onProgress(int progress, String status) {
                    }
                    @Override
                    public void onError(int code, String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure LoginBo is never asked to log out; the handler gets
                                // its message and a toast reports the failure.
                                loadingHandler.sendMsg("success");
                                CommUtil.showToast(SettingActivity.this, "退出失败");
                            }
                        });
                    }
                });
            }
            @Override
            public void onCancel() {

            }
        });
        fragment.show(getSupportFragmentManager(), ExitDialogFragment.class.getSimpleName());
    }
    /**
     * The result comes back through over(). A missing "accounts" is passed as an empty string.
     */
    @Override public void signOut() {
        // Each call builds a new LoginBo from this context and the name "YJYDB.db".
        loginBo = new LoginBo(this,"YJYDB.db");
        loginBo.loginOut(this,ShareUtils.getString("accounts",""),this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void over(boolean issuss) {
        // Runs before the result check, so the loading handler gets its message on success and on
        // failure alike.
        loadingHandler.sendMsg("success");
        if(issuss){
            // Session values are cleared. schoolType and schoolId are each written twice, so they
            // end as "0" rather than empty.
            ShareUtils.putString("roleId","");
            ShareUtils.putString("schoolType","");
            ShareUtils.putString("schoolId","");
            ShareUtils.putString("publicUrl","");
            ShareUtils.putString("schoolType","0");
            ShareUtils.putString("schoolId","0");
            Intent intent = new Intent(this,EMChatService.class);
            stopService(intent);
            // Closes the MyActivity screen through its static instance, then opens
            // MainPageActivity and finishes this screen.
            MyActivity.instance.finish();
            Intent intent1 = new Intent(this,MainPageActivity.class);
            startActivity(intent1);
            finish();
        }
    }
    //获取缓存文件大小
    public static String getAutoFileOrFilesSize() {
        // ROOT_PATH may be a folder or a single file; a folder is summed recursively.
        File file = new File(Setting.ROOT_PATH);
        long blockSize = 0;
        try {
            if (file.isDirectory()) {
                blockSize = getFileSizes(file);
            } else {
                blockSize = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }
        return FormetFileSize(blockSize);
    }

    /**
     * 获取指定文件大小
     *
     * @param file
     * @return
     * @throws Exception
     */
    private static long getFileSize(File file) throws Exception {
        long size = 0;
        // A missing file counts as 0 bytes, not as an error.
        if (file.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            try {
                // available() gives the bytes readable without blocking, and that number is used
                // as the file size.
                size = fis.available();
            } finally {
                // The stream is closed in finally, even if available() throws.
                fis.close();
            }
        } else {
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    /**
     * 获取指定文件夹
     *
     * @param f
     * @return
     * @throws Exception
     */
    private static long getFileSizes(File f) throws Exception {
        long size = 0;
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                // Sums depth first, so a file nested in any subfolder level is counted once.
                size = size + getFileSizes(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }

    /**
     * 转换文件大小
     *
     * @param fileS
     * @return
     */
    private static String FormetFileSize(long fileS) {
        // "#.00" always gives two decimals and drops a leading zero, so a direct zero would print
        // ".00"; the branch below returns "0B" for that case.
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS == 0) {
            return "0B";
        } else if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * Deletes depth first, each child before its folder, because File.delete() does not remove a
     * folder that still has entries.
     */
    public void DeleteFile(File file) {
        if (file.exists() == false) {
            return;
        } else {
            if (file.isFile()) {
                file.delete();
                return;
            }
            if (file.isDirectory()) {
                File[] childFile = file.listFiles();
                // A null listFiles result is treated the same as an empty folder: the folder is
                // deleted directly.
                if (childFile == null || childFile.length == 0) {
                    file.delete();
                    return;
                }
                for (File f : childFile) {
                    DeleteFile(f);
                }
                file.delete();
            }
        }
    }
    public void getCachesize(){
        // Calls the static helper through this; the size is read from disk each time.
        cachesize.setText(this.getAutoFileOrFilesSize());
    }
}
