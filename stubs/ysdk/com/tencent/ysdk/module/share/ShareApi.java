/*
 * Stand-in for Tencent's YSDK, which no registry serves (see api/YSDKApi).
 */
package com.tencent.ysdk.module.share;

import android.util.Log;

public class ShareApi {
    private static final ShareApi instance = new ShareApi();
    private ShareCallBack callBack;

    public static ShareApi getInstance() {
        return instance;
    }

    public void regShareCallBack(ShareCallBack callBack) {
        Log.i("YSDK", "regShareCallBack");
        this.callBack = callBack;
    }
}
