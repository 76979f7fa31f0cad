/*
 * All fields are public, static and mutable: screens write and read them directly. The values last
 * only as long as the process and start again from these defaults after a restart.
 */
package com.sylanor.phone.global;

import android.os.Environment;

import com.sylanor.phone.model.main.PictureRotationTopInfo;
import com.sylanor.phone.model.main.SignDetailInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Global settings and state shared by the screens: the logged-in role, local folders, the IM
 * password, WeChat keys, the push client id and a few cached lists.
 */
public class Setting {

    /** Role of the logged-in user: "9" teacher, "10" student, "12" parent. */
    public static String usertype = "";

    /** Every IM account signs in with this password; the account name is the user's accounts. */
    public static String HXPASSWORD = "123456";

    /**
     * Folders under the external storage root; each ends with "/", so file names are appended
     * directly.
     */
    public static String ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + "/yjy/";
    public static String IMAGE_PATH = ROOT_PATH + "image/";
    public static String VIDEO_PATH = ROOT_PATH + "video/";
    public static String AUDIO_PATH = ROOT_PATH + "audio/";
    public static String APPUPDATESAVEPATH = ROOT_PATH + "apk/";

    /** WeChat application id and API key; placeholders, the real ones belong to the maker. */
    public static String WXAPP_ID = "wx_app_id";
    public static String WXAPP_KEY = "wx_app_key";

    /** Push client id, set when the push service hands it over. */
    public static String clientid = "";

    /** "1" while the login screen is open, else "0". */
    public static String isLoginActivity = "0";

    /** Platform of homework made on the phone. */
    public static String platformType = "2";

    /**
     * Cached lists held for the whole process; screens share these same list objects, so clearing
     * or refilling one is seen everywhere.
     */
    public static List<PictureRotationTopInfo> datas = new ArrayList<PictureRotationTopInfo>();

    public static List<SignDetailInfo> signlist = new ArrayList<SignDetailInfo>();
}
