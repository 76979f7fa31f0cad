/*
 * Keeps its own singleton, separate from any instance made through RetrofitHelper2; all request
 * behaviour comes from the superclass.
 */
package com.sylanor.phone.global;

import com.sylanor.phone.RetrofitHelper2;

/**
 * Service-center client. It is the same client as RetrofitHelper2 (postServiceCenter on Const.Url1),
 * kept under this name for its callers.
 */
public class RetrofitHelper1 extends RetrofitHelper2 {

    private static RetrofitHelper1 mRetrofitHelper;

    /**
     * The second null check inside the lock keeps concurrent first calls from making two
     * instances.
     */
    public static RetrofitHelper1 getInstance() {
        if (mRetrofitHelper == null) {
            synchronized (RetrofitHelper1.class) {
                if (mRetrofitHelper == null) {
                    mRetrofitHelper = new RetrofitHelper1();
                }
            }
        }
        return mRetrofitHelper;
    }
}
