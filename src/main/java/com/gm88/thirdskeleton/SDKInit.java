/*
 * Starts the SDK for the host game in two places. init, reached from SDKCentral.init after the
 * Activity is stored, may show a splash dialog chosen by config. It then calls YSDKApi.onCreate on
 * the UI thread and registers the login and crash-report listeners. A successful login result
 * passes on to SDKUser.loginVerify, and each known failure flag shows a toast. initApplication
 * sends an activation request when the application starts and only logs the reply. initMiliModels
 * loads classes named in config by reflection and calls a static init(Context) on each.
 */
package com.gm88.thirdskeleton;

import android.app.Activity;
import android.content.Context;

import com.gm88.gmcore.SDKConfigManager;
import com.gm88.gmutils.DeviceInfo;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.ToastHelper;
import com.gm88.gmutils.UCommUtil;
import com.gm88.gmutils.http.HttpInvoker;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sdk 初始化启动类
 */

public class SDKInit {

    private static final String TAG = SDKInit.class.toString();
    public static int PERMISSION_CODE = 999;

    protected static void init() {

        final Activity activity = SDKCentral.getActivity();
        // With no Activity stored, the game gets callback type 101 carrying the error text, and
        // nothing else starts.
        if (activity == null) {
            SDKLog.e(TAG, "init failed, context is null !!!");
            SDKCentral.makeCallBack(101, "init failed, context is null !!!");
        } else {

            // The "appSplash" value in the "gameinfo" section picks the splash: "2" gives the
            // two-image dialog, "1" the single-image one, and any other value shows no splash.
            if (SDKConfigManager.getInstance(activity).getValue("gameinfo", "appSplash").equals("2")) {
                SDKTwoSplashDialog sdkSplashDialog = new SDKTwoSplashDialog(activity);
                sdkSplashDialog.start();
            } else if (SDKConfigManager.getInstance(activity).getValue("gameinfo", "appSplash").equals("1")) {
                SDKOneSplashDialog sdkSplashDialog = new SDKOneSplashDialog(activity);
                sdkSplashDialog.start();
            }

            // YSDKApi.onCreate runs first, then the user and crash-report listeners are
            // registered, all on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    YSDKApi.onCreate(activity);
                    YSDKApi.setUserListener(new UserListener() {
                        @Override
                        public void OnLoginNotify(UserLoginRet userLoginRet) {
                            // YSDK login result flags
                            switch (userLoginRet.flag) {
                                // Only flag 0 continues the login, by handing off to SDKUser for
                                // verification; every other listed flag just shows a message, and
                                // unlisted flags are ignored.
                                case 0:
                                    SDKUser.getInstance().loginVerify();
                                    break;
                                case 1001:
                                    ToastHelper.toast(activity, "用户取消授权，请重试");
                                    break;
                                case 1002:
                                    ToastHelper.toast(activity, "QQ登录失败，请重试");
                                    break;
                                case 1003:
                                    ToastHelper.toast(activity, "QQ登录异常，请重试");
                                    break;
                                case 1004:
                                    ToastHelper.toast(activity, "手机未安装手Q，请安装后重试");
                                    break;
                                case 1005:
                                    ToastHelper.toast(activity, "手机手Q版本太低，请升级后重试");
                                    break;
                                case 2000:
                                    ToastHelper.toast(activity, "手机未安装微信，请安装后重试");
                                    break;
                                case 2001:
                                    ToastHelper.toast(activity, "手机微信版本太低，请升级后重试");
                                    break;
                                case 2002:
                                    ToastHelper.toast(activity, "用户取消授权，请重试");
                                    break;
                                case 2003:
                                    ToastHelper.toast(activity, "用户拒绝了授权，请重试");
                                    break;
                                case 2004:
                                    ToastHelper.toast(activity, "微信登录失败，请重试");
                                    break;
                                case 3100:
                                    ToastHelper.toast(activity, "您尚未登录或者之前的登录已过期，请重试");
                                    break;
                                case 3101:
                                    ToastHelper.toast(activity, "您的账号没有进行实名认证，请实名认证后重试");
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void OnWakeupNotify(WakeupRet wakeupRet) {
                            SDKLog.d(TAG, "OnWakeupNotify...");
                        }

                        @Override
                        public void OnRelationNotify(UserRelationRet userRelationRet) {
                            SDKLog.d(TAG, "OnRelationNotify...");
                        }
                    });
                    // Adds no extra crash text (null) and an empty byte array as extra crash data.
                    YSDKApi.setBuglyListener(new BuglyListener() {
                        @Override
                        public String OnCrashExtMessageNotify() {
                            return null;
                        }

                        @Override
                        public byte[] OnCrashExtDataNotify() {
                            return new byte[0];
                        }
                    });
                }
            });

        }
    }

    static protected void initApplication(Context context) {
        //GM 激活请求

        String url = SDKConfigManager.getInstance(context).getApiUrl();
        Map<String, String> params = new HashMap<>();

        // The activation request carries the action name, device id, game id and channel id, all
        // read from DeviceInfo and SDKConfigManager.
        params.put("action", "system.active");
        params.put("imei", DeviceInfo.getDeviceId(context));
        params.put("game_id", SDKConfigManager.getInstance(context).getAppId());
        params.put("promote", SDKConfigManager.getInstance(context).getChannelId());

        UCommUtil.testMapInfo(params);
        // fullUrl is built only for logging; the request itself gets the base URL and the
        // parameter map separately.
        String fullUrl = UCommUtil.buildUrl(url,params);
        SDKLog.d(TAG,"url:" + fullUrl);
        new HttpInvoker().getAsync(url, params, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                try {
                    SDKLog.d(TAG,"result：" + result);
                    // The reply counts as success only when its "status" value reads "true".
                    // Non-JSON text, a missing key or any other exception is caught and logged, so
                    // activation never reaches the game.
                    JSONObject jsonObject = new JSONObject(result);
                    String isSucc = jsonObject.getString("status");
                    if(isSucc.equals("true")){
                        SDKLog.d(TAG, "activite succ");
                    }else {
                        SDKLog.d(TAG, "activite failed");
                    }
                } catch (Exception e) {
                    SDKLog.e(TAG, "activite error...", e);
                }
            }
        });

    }

    protected static void initApp(Context context) {
    }

    private static void initMiliModels(Context context) {
        // A null model list means nothing is loaded.
        List<String> modelList = SDKConfigManager.getInstance(context).readMiliModels();
        if (modelList != null) {
            for (String modelName : modelList) {
                try {
                    Class clazz = Class.forName(modelName);
                    Method initMethod = clazz.getDeclaredMethod("init", Context.class);
                    // The class object is passed as the receiver, which Method.invoke ignores for
                    // a static method. An instance method or a missing init(Context) throws, is
                    // caught, and the loop moves on to the next name.
                    initMethod.invoke(clazz, context);
                } catch (Exception e) {
                    SDKLog.e(TAG, "init modle error， model name:" + modelName, e);
                }
            }
        }
    }
}
