package com.sylanor.phone.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class OpenVerifyStoragePermissions {
    // Storage Permissions
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };
    private static String [] PERMISSIONS_STORAGE1={
            Manifest.permission.RECORD_AUDIO
    };
    /*定位*/
    private static String [] PERMISSIONS_STORAGE2={
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /*
     * Checks if the app has permission to write to device storage
     *
     * If the app does not has permission then the user will be prompted to grant permissions;
     * then checks the audio, location and camera permissions as well
     *
     * @param activity
     */
    public static void getPermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Set<String> missing = new LinkedHashSet<String>();
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            Collections.addAll(missing, PERMISSIONS_STORAGE);
        }
        // All missing permissions are gathered, each once, and asked for in a single request.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            Collections.addAll(missing, PERMISSIONS_STORAGE1);
        }
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            Collections.addAll(missing, PERMISSIONS_STORAGE2);
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.CAMERA);
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(
                    activity,
                    missing.toArray(new String[missing.size()]),
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }
    /*检查录音权限*/
    public static void getPermissions1(Activity activity){
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
        if (permission != PackageManager.PERMISSION_GRANTED) {//如果没有获取到录音权限就去申请
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE1,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }
    /*打开定位权限*/
    public static void getPermissions2(Activity activity){
        // Only fine location is checked, but both fine and coarse are requested.
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        if (permission != PackageManager.PERMISSION_GRANTED) {//如果没有获取到权限就去申请
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE2,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }
    /*添加授权摄像头*/
    public static void getPermissions3(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity , Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CAMERA},
                    100);

        }
    }

    /*
      * Checks the write external storage and camera permissions, requesting
      * the first missing one; returns true only when both are granted
      * @param activity
      */
    public static Boolean isPermissions(Activity activity){
        Boolean isPermissions=false;
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
            // Requests complete asynchronously, so false here only means "not yet". Callers need
            // to check again after the result arrives.
            return isPermissions;
        }
        if (ContextCompat.checkSelfPermission(activity , Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CAMERA},
                    100);
        }else {
            return isPermissions = true;
        }
        return isPermissions;
    }
}
