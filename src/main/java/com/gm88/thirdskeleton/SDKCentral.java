/*
 * Holds the single entry object the game talks to, implementing ISDKCentral by handing work to the
 * other classes here. init goes to SDKInit, pay to SDKPay and getUserId to SDKUser, while the
 * lifecycle and intent events go to YSDKApi. The stored Activity and GmListener form the state the
 * rest of the package shares, read back through the static getActivity and makeCallBack.
 * setListener has to be called before init, because init does nothing except log a warning when no
 * listener is set.
 */
package com.gm88.thirdskeleton;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.projection.MediaProjectionManager;
import android.os.Message;

import com.gm88.gmcore.GmListener;
import com.gm88.gmcore.SDKConfigManager;
import com.gm88.gmcore.SDKUserInfo;
import com.gm88.gmcore.SDKUtil;
import com.gm88.gmcore.core.ISDKCentral;
import com.gm88.gmutils.SDKLog;
import com.tencent.ysdk.api.YSDKApi;

import java.util.Map;

/**
 * SDK 初始化
 */
public class SDKCentral implements ISDKCentral {

    private static SDKCentral mInstance;
    private static final String TAG = SDKCentral.class.toString();
    private Activity mActivity;
    private GmListener mListener;
    //Bitmap
    private Bitmap mBitmap;
    public Bitmap getmBitmap() {
        return mBitmap;
    }
    public void setmBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }

    private SDKCentral() {
    }

    /**
     * Lazily creates the single instance on first call; every later call returns that same object.
     */
    public static SDKCentral getInstance() {
        if (mInstance == null) {
            mInstance = new SDKCentral();
        }

        return mInstance;
    }

    /**
     * Static access lets SDKInit and the lifecycle forwarders reach the stored Activity without
     * holding the instance; it is null until setActivity or init stores one.
     */
    public static Activity getActivity() {
        return getInstance().mActivity;
    }

    @Override
    public void setListener(GmListener listener) {
        // A null listener is ignored, so any listener set earlier stays in place.
        if (listener == null) {
            SDKLog.d(TAG, "回调不能为空，请设置listener");
        } else {
            mListener = listener;
        }
    }

    @Override
    public void setActivity(Activity activity) {
        if (activity == null) {
            SDKLog.d(TAG, "[setActivity]  activity is null");
        } else {
            mActivity = activity;
        }
    }

    protected GmListener getListener() {
        return mListener;
    }

    @Override
    public void initApplication(Context context) {
        SDKLog.d(TAG, "init Application ... ");
        SDKInit.initApplication(context);
    }

    /**
     * The screen-capture consent result comes back through the Activity's onActivityResult with
     * this request code, 1.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * MediaProjectionManager exists only from API 21, and the call needs mActivity to be set.
     */
    @TargetApi(21)
    public void requestCapturePermission() {
        MediaProjectionManager mediaProjectionManager =
                (MediaProjectionManager) mActivity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        mActivity.startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(),
                REQUEST_CODE);
    }

    public void initGM(Context context){

    }

    @Override
    public void attachBaseContext(Context base) {
    }

    @Override
    public void init(Activity activity) {
        // The Activity is stored before SDKInit.init runs, because SDKInit.init reads it back
        // through getActivity and reports a failure callback if it is null.
        if (hasSetListener()) {
            SDKLog.d(TAG, "start to init MiliSdk. versionName："
                    + SDKConfigManager.getInstance(activity).getMiliSdkVersionName());
            SDKLog.d(TAG, "init ... ");
            mActivity = activity;
            SDKInit.init();

        }
    }

    /**
     * 判断是否设置好listener，没有的话打印提示信息
     */
    private boolean hasSetListener() {
        boolean isSet = true;
        if (mListener == null) {
            isSet = false;
            SDKLog.w(TAG, "did not set the listener. init failed");
        }

        return isSet;
    }

    @Override
    public void pay(Map<String, String> map) {
        SDKLog.d(TAG, "pay with map params...");
        SDKPay.getInstance().pay(SDKUtil.buildSDKPayInfoBean(map));
    }

    @Override
    public void pay(String s) {
        SDKLog.d(TAG, "pay with json params...");
        SDKPay.getInstance().pay(SDKUtil.buildSDKPayInfoBean(s));
    }

    @Override
    public void onStart() {
        SDKLog.d(TAG, "onStart");
    }

    @Override
    public void onResume() {
        SDKLog.d(TAG, "onResume");
        YSDKApi.onResume(getActivity());
    }

    @Override
    public void onRestart() {
        SDKLog.d(TAG, "onRestart");
        YSDKApi.onRestart(getActivity());
    }

    @Override
    public void onAttachedToWindow() {
        SDKLog.d(TAG, "onAttachedToWindow");
    }

    @Override
    public void onPause() {
        SDKLog.d(TAG, "onPause");
        YSDKApi.onPause(getActivity());
    }

    @Override
    public void onStop() {
        SDKLog.d(TAG, "onStop");
        YSDKApi.onStop(getActivity());
    }

    @Override
    public void onDestroy() {
        SDKLog.d(TAG, "onDestroy");
        YSDKApi.onDestroy(getActivity());
    }

    @Override
    public void onNewIntent(Intent intent) {
        SDKLog.d(TAG, "onNewIntent");
        YSDKApi.handleIntent(intent);
    }

    @TargetApi(23)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SDKLog.d(TAG, "onActivityResult");
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        SDKLog.d(TAG, "onBackPressed");
        // The back key is treated as a quit request and does not close the Activity itself.
        quit();
    }

    @Override
    public void quit() {
        // Posts to the UI thread so the game's listener always receives the quit message (type
        // 500, obj "quit") there, whatever thread called quit.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                makeCallBack(500, "quit");
            }
        });
    }

    public void setShareBitmap(Bitmap bitmap){
    }

    @Override
    public String getAppId() {
        return SDKConfigManager.getInstance(getActivity()).getAppId();
    }

    @Override
    public String getAppKey() {
        return SDKConfigManager.getInstance(getActivity()).getAppKey();
    }

    @Override
    public String getChannelId() {
        return SDKConfigManager.getInstance(getActivity()).getChannelId();
    }

    @Override
    public String getUserId() {
        // Returns the empty string in two cases: when the user is not in a logged-in state, and
        // when the logged-in user has no user info.
        String userId = "";

        if (!SDKUser.getInstance().isLogin()) {
            SDKLog.w(TAG, "user is not on login success status");
        } else {
            SDKUserInfo userInfo = SDKUser.getInstance().getUserInfo();
            if (userInfo == null) {
                SDKLog.w(TAG, "userInfo is null");
            } else {
                userId = userInfo.getUid();
            }
        }
      return userId;
    }

    @Override
    public void submitRoleInfo(Map<String, String> map) {
    }

    @Override
    public void submitRoleInfo(String s) {

    }

    /**
     * Wraps the event in an android.os.Message, using what for the type and obj for the payload,
     * and calls the listener right away on the current thread. If no listener is set, the event is
     * logged and dropped.
     */
    protected static void makeCallBack(int type, Object obj) {
        if (getInstance().getListener() == null) {
            SDKLog.w(TAG, "game did not set the listener...");
        } else {
            Message msg = new Message();
            msg.what = type;
            msg.obj = obj;
            getInstance().getListener().onCallBack(msg);
        }
    }
}
