/*
 * Stand-in for Tencent's YSDK, which no registry serves (see api/YSDKApi).
 */
package com.tencent.ysdk.module.icon;

import android.util.Log;

public class IconApi {
    private static final IconApi instance = new IconApi();

    public static IconApi getInstance() {
        return instance;
    }

    public void loadIcon() {
        Log.i("YSDK", "loadIcon");
    }
}
