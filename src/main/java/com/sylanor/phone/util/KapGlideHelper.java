/*
 * Hands out a Glide request manager bound to the application context, so loads follow the
 * application rather than an activity, and pauses its requests.
 */
package com.sylanor.phone.util;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.sylanor.phone.YJYApplication;

/**
 * glide 生成工具，可暂停图片加载任务
 */
public class KapGlideHelper {
    public static RequestManager CreatedGlide() {

       return  Glide.with(YJYApplication.getInstance().getApplicationContext());
    }

    public static void PaauseRequests() {
        Glide.with(YJYApplication.getInstance().getApplicationContext()).pauseRequests();
    }
}
