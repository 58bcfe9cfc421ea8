/*
 * Stand-in for Tencent's YSDK, which no registry serves: a plain replacement that lets the channel's
 * code run. login signs a user in for the platform asked (an open id and tokens made from it, kept as
 * the login record) and tells the UserListener on the main thread; recharge answers unpaid (a
 * cancelled payment) unless a test has called setPaidForTest(true). Every call is logged under "YSDK".
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

public class YSDKApi {

    private static final String TAG = "YSDK";
    private static UserListener userListener;
    private static UserLoginRet loginRecord;
    private static ePlatform loginPlatform;
    private static int nextLoginFlag = 0;
    private static boolean paid = false;

    public static void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public static void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public static void handleIntent(Intent intent) {
        Log.i(TAG, "handleIntent " + intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public static void setUserListener(UserListener listener) {
        Log.i(TAG, "setUserListener");
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        Log.i(TAG, "setBuglyListener");
    }

    /**
     * Signs a user in for the platform and tells the UserListener with flag 0; after
     * setLoginFlagForTest(flag) the next login fails with that flag and keeps no record.
     */
    public static void login(ePlatform platform) {
        Log.i(TAG, "login " + platform);
        final UserLoginRet ret = new UserLoginRet();
        ret.flag = nextLoginFlag;
        nextLoginFlag = 0;
        if (ret.flag == 0) {
            ret.ret = 0;
            ret.open_id = platform.name() + UUID.randomUUID().toString().replace("-", "");
            ret.accessToken = "access-" + ret.open_id;
            ret.payToken = "pay-" + ret.open_id;
            ret.pf = "desktop_m_" + platform.name().toLowerCase();
            ret.pf_key = "pfkey-" + ret.open_id;
            loginRecord = ret;
            loginPlatform = platform;
        } else {
            ret.ret = 1;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                userListener.OnLoginNotify(ret);
            }
        });
    }

    public static void logout() {
        Log.i(TAG, "logout");
        loginRecord = null;
        loginPlatform = null;
    }

    /**
     * Fills ret from the login record and gives its platform's val(); with no record ret.ret is 1
     * and the answer 0.
     */
    public static int getLoginRecord(UserLoginRet ret) {
        if (loginRecord == null) {
            ret.ret = 1;
            ret.flag = 3100;
            return 0;
        }
        ret.ret = 0;
        ret.flag = 0;
        ret.open_id = loginRecord.open_id;
        ret.accessToken = loginRecord.accessToken;
        ret.payToken = loginRecord.payToken;
        ret.pf = loginRecord.pf;
        ret.pf_key = loginRecord.pf_key;
        return loginPlatform.val();
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
                                String ysdkExt, final PayListener listener) {
        Log.i(TAG, "recharge zone " + zoneId + " value " + saveValue + " ext " + ysdkExt);
        final PayRet ret = new PayRet();
        if (paid) {
            ret.ret = 0;
            ret.payState = 0;
            ret.realSaveNum = Integer.parseInt(saveValue);
            ret.extendInfo = ysdkExt;
        } else {
            ret.ret = 1;
            ret.flag = 4001;
            ret.payState = 1;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnPayNotify(ret);
            }
        });
    }

    /**
     * For tests only: makes recharge answer paid (true) or unpaid (false).
     */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * For tests only: the next login fails with this flag.
     */
    public static void setLoginFlagForTest(int flag) {
        nextLoginFlag = flag;
    }
}
