/*
 * Connects the YXSDK adapter contract to the GM calls and to the listener messages that come back
 * from them. initSDK must run first. It stores the activity, registers one GM listener and a share
 * callback, calls GM.init, and installs lifecycle forwarding to GM. Login, logout and exit are
 * passed to GM, and their outcomes return as message codes that the listener turns into YXSDK
 * results. Payment happens in two steps: pay() stores the params and requests an order, then
 * parseOrderInfo() builds the GM payment map from those params, the order id and the role data
 * saved by submitExtraData().
 */
package com.yx.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.gm88.gmcore.GM;
import com.gm88.gmcore.GmListener;
import com.gm88.gmutils.SDKLog;
import com.zaltedor.opensdk.ActivityCallbackAdapter;
import com.zaltedor.opensdk.InitResult;
import com.zaltedor.opensdk.PayParams;
import com.zaltedor.opensdk.SDKParams;
import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.adapter.YXSDKAdapter;
import com.zaltedor.opensdk.bean.RequestBean;
import com.zaltedor.opensdk.bean.UserExtraData;
import com.zaltedor.opensdk.interfaces.ExitIAPListener;
import com.zaltedor.opensdk.utils.CommonUtil;
import com.zaltedor.opensdk.utils.LogUtil;
import com.zaltedor.opensdk.utils.net.RequestParamUtil;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.ShareRet;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Kept as one lazily created instance so that state saved by pay(), submitExtraData() and exit()
 * is still there when the listener and parseOrderInfo() read it later.
 */
public class GuaiMaoOnlineSDK extends YXSDKAdapter
{
    /**
     * Activity given to initSDK; it is used for GM.init, the login and order tasks, and the main
     * looper for the delayed pay success.
     */
    private Activity mContext;
    /**
     * Params of the latest pay() call, read by parseOrderInfo() and by the delayed success
     * callback, so a newer pay() replaces them for both.
     */
    private PayParams mParams;
    /**
     * Listener from the latest exit(); a second exit() replaces the first.
     */
    private ExitIAPListener exitIAPListener;
    private static String TAG = "GuaiMaoOnlineSDK";
    /**
     * Channel name passed to RequestParamUtil for both the login request bean and the order
     * request bean.
     */
    private static final String PaySDKName = "guaimao";

    private GuaiMaoOnlineSDK()
    {
    }

    private static GuaiMaoOnlineSDK instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static GuaiMaoOnlineSDK getInstance()
    {
        if (instance == null)
        {
            instance = new GuaiMaoOnlineSDK();
        }
        return instance;
    }

    /**
     * 解析SDK参数
     * 
     * @param params
     */
    private void parseSDKParams(SDKParams params)
    {

    }

    /**
     * Order matters here: the activity must be stored before initGMSDK() reads it. An InitResult
     * is reported right after GM.init returns, without waiting for code 100, which reports another
     * one.
     */
    public void initSDK(Activity context, SDKParams params)
    {
        mContext = context;
        parseSDKParams(params);

        initGMSDK();

        YXSDK.getInstance().onInitResult(new InitResult());
        setActivityCallBack();
    }

    /**
     * 初始化乖猫SDK
     */
    private void initGMSDK()
    {
        // 设置GM 相关监听
        GM.setListener(new GmListener()
        {
            @Override
            public void onCallBack(Message message)
            {

                // Dispatches on message.what; any code not listed matches no case and is ignored.
                switch (message.what)
                {
                case 100:// 初始化成功
                    LogUtil.iT(TAG, "初始化 SDK 成功：" + message.toString());
                    YXSDK.getInstance().onInitResult(new InitResult());
                    break;
                case 101:// 初始化失败
                    LogUtil.iT(TAG, "初始化 SDK 失败：" + message.toString());
                    break;
                case 200:// 登陆成功
                    // 消息体中含登录令牌，不写入日志
                    LogUtil.iT(TAG, "登录成功：" + message.what);
                    // The login payload is a JSON string in message.obj; without it the login step
                    // stops here and no failure is reported.
                    if (message.obj != null)
                    {
                        loginServer((String) message.obj);
                    }
                    break;
                case 201:// 登陆失败
                    LogUtil.iT(TAG, "登录失败：" + message.toString());
                    // onLoginFail gets the prefix followed by the message's full string form, so
                    // the code and payload stay visible.
                    onLoginFail("登录失败_" + message.toString());
                    break;
                case 202:// 登陆取消
                    LogUtil.iT(TAG, "登陆取消：" + message.toString());
                    onLoginFail("登陆取消_" + message.toString());
                    break;
                case 300:// 注销成功
                    LogUtil.iT(TAG, "注销成功：" + message.toString());
                    YXSDK.getInstance().onLogout();
                    break;
                case 301:// 注销失败
                    LogUtil.iT(TAG, "注销失败：" + message.toString());
                    break;
                case 400:// 支付成功
                    LogUtil.iT(TAG, "支付成功：" + message.toString());
                    // 延迟一段时间再回调支付成功
                    new Handler(mContext.getMainLooper())
                            .postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    onPaySuccess(mParams);
                                }
                            }, 1500);
                    break;
                case 401:// 支付失败
                    // Failure and cancel both go to onPayFail and differ only in their text
                    // prefix.
                    onPayFail("支付失败_" + message.toString());
                    break;
                case 402:// 支付取消
                    onPayFail("支付取消_" + message.toString());
                    break;
                case 500:// 退出游戏
                    // exit() stores the listener just before GM.quit(); a back press before
                    // any exit() has no listener to tell.
                    if (exitIAPListener != null)
                    {
                        exitIAPListener.onFinish();
                    }
                    break;

                }
            }
        });
        // 先初始化SDK
        GM.init(mContext);

        // 设置分享回调
        ShareApi.getInstance().regShareCallBack(new ShareCallBack()
        {

            // Share outcomes are only logged with their share type, plus the return code and
            // message on error; nothing is passed back to YXSDK.
            @Override
            public void onSuccess(ShareRet ret)
            {
                SDKLog.d("Share", "分享成功！" + "  分享路径：" + ret.shareType.name());
            }

            @Override
            public void onError(ShareRet ret)
            {
                SDKLog.d("Share", "分享失败" + "  分享路径：" + ret.shareType.name() + " 错误码："
                        + ret.retCode + " 错误信息：" + ret.retMsg);
            }

            @Override
            public void onCancel(ShareRet ret)
            {
                SDKLog.d("Share", "分享用户取消！" + "  分享路径：" + ret.shareType.name());
            }
        });
    }

    /**
     * Role data from the latest submitExtraData(); parseOrderInfo() dereferences it, so a role
     * must be submitted before an order response arrives.
     */
    private UserExtraData extraData;

    /**
     * Turns the GM login payload into the verify object: token becomes accessToken, and sid and
     * uid keep their names, each read with optString so a missing field does not throw.
     */
    private void loginServer(String jsonString)
    {
        JSONObject verifyInfo = new JSONObject();
        try
        {
            JSONObject json = new JSONObject(jsonString);
            verifyInfo.put("accessToken", json.optString("token"));
            verifyInfo.put("sid", json.optString("sid"));
            verifyInfo.put("uid", json.optString("uid"));

        }
        catch (JSONException e)
        {
            // If the payload is not valid JSON, the error is only printed and the login request
            // still goes out with whatever fields were put before the failure.
            e.printStackTrace();
        }

        RequestBean requestBean = RequestParamUtil
                .getLoginRequesBeanBySdkName(verifyInfo, PaySDKName);
        new LoginHttpAsyncTask(mContext).execute(requestBean);
    }

    // 乖猫是在SDK中唤起登录界面，所以这里不需要处理什么
    @Override
    public void login()
    {
        GM.login();
    }

    /**
     * 退出登录
     */
    public void logout()
    {
        GM.logout();
    }

    @Override
    public void pay(PayParams data)
    {
	mParams = data;
        // The request bean built with the channel name and the number 141 is passed both to the
        // task constructor and to execute().
        RequestBean requestBean = RequestParamUtil.getPayRequesBeanBySdkName(
                PaySDKName, 141, data);
        new GetOrderHttpAsyncTask(mContext, requestBean)
                .execute(requestBean);
    }

    @Override
    public void parseOrderInfo(RequestBean chargeChannel,
            HashMap<String, String> result)
    {
        // Second step of pay(): called with the order response, it sends GM.pay a map built from
        // mParams, extraData and this orderId, which goes out as gameReceipts.
        String orderId = result.get("orderId");
        LogUtil.iT(TAG, "orderId-->" + orderId);


        Map<String, String> payInfo = new HashMap<String, String>();
        payInfo.put("productId", mParams.getProductId());
        payInfo.put("productName", mParams.getProductName());
        // The integer price is converted with CommonUtil.intTo2Point, and the count is fixed at
        // one.
        payInfo.put("productPrice", CommonUtil.intTo2Point(mParams.getPrice()));
        payInfo.put("productCount", "1");
        payInfo.put("productDesc", mParams.getProductName());
        payInfo.put("coinName", "钻石");
        payInfo.put("coinRate", "10");
        payInfo.put("roleId", extraData.getRoleID());
        payInfo.put("roleName", extraData.getRoleName());
        payInfo.put("roleGrade", extraData.getRoleLevel());
        payInfo.put("roleBalance", "120");
        payInfo.put("vipLevel", extraData.getVip() + "");
        payInfo.put("partyName", extraData.getPartyname());
        payInfo.put("zoneId", extraData.getZoneId());
        payInfo.put("zoneName", extraData.getZoneName());
        payInfo.put("gameReceipts", orderId);

        GM.pay(payInfo);
    }

    @Override
    public void submitExtraData(UserExtraData extraData)
    {
        // The parent handler runs first, and the data is stored even when the call type below is
        // not mapped, so later orders still get role fields.
        super.submitExtraData(extraData);
        this.extraData = extraData;
        LogUtil.iT(TAG, "角色" + extraData.getRoleID());

        // 将调用类型转换为乖猫的 dataType
        String dataType = null;

        int callType = extraData.getCallType();
        LogUtil.iT(TAG, "doSdkGetUserInfoByCP callType == " + callType);

        // Maps call type to dataType as 0 to 1, 1 to 3, 3 to 2 and 4 to 4; any other type, such as
        // 2, returns without calling GM.submitRoleInfo.
        switch (callType)
        {
        case 0:
            dataType = "1";
            break;
        case 1:
            dataType = "3";
            break;
        case 3:
            dataType = "2";
            break;
        case 4:
            dataType = "4";
            break;

        default:
            return;
        }

        Map<String, String> data = new HashMap<String, String>();
        data.put("dataType", dataType);
        data.put("roleId", extraData.getRoleID());
        data.put("roleName", extraData.getRoleName());
        data.put("roleLevel", extraData.getRoleLevel());
        data.put("zoneId", extraData.getZoneId());
        data.put("zoneName", extraData.getZoneName());
        data.put("balance", "130");
        data.put("partyName", extraData.getPartyname());
        data.put("vipLevel", extraData.getVip() + "");
        // roleCTime carries the real value only for call type 3; every other mapped type sends -1.
        if (callType == 3)
        {
            data.put("roleCTime", extraData.getRoleCTime() + "");
        }
        else
        {
            data.put("roleCTime", "-1");
        }

        // For call type 1, roleLevelMTime is filled from getRoleCTime(), the same getter as above;
        // other types send -1.
        if (callType == 1)
        {
            data.put("roleLevelMTime", extraData.getRoleCTime() + "");
        }
        else
        {
            data.put("roleLevelMTime", "-1");
        }
        GM.submitRoleInfo(data);

    }

    @Override
    public void exit(ExitIAPListener exitIAPListener)
    {
        this.exitIAPListener = exitIAPListener;
        GM.quit();
    }

    // ================游戏生命周期===================

    /**
     * 游戏生命周期
     */

    private void setActivityCallBack()
    {
        // Each callback runs the adapter's own handler first, then the matching GM method with the
        // same arguments.
        YXSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter()
        {
            @Override
            public void onStart()
            {
                super.onStart();
                GM.onStart();
            }

            @Override
            public void onResume()
            {
                super.onResume();
                GM.onResume();
            }

            @Override
            public void onRestart()
            {
                super.onRestart();
                GM.onRestart();
            }

            @Override
            public void onPause()
            {
                super.onPause();
                GM.onPause();
            }

            @Override
            public void onStop()
            {
                super.onStop();
                GM.onStop();
            }

            @Override
            public void onDestroy()
            {
                super.onDestroy();
                GM.onDestroy();
            }

            @Override
            public void onNewIntent(Intent intent)
            {
                super.onNewIntent(intent);
                GM.onNewIntent(intent);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode,
                    Intent data)
            {
                super.onActivityResult(requestCode, resultCode, data);
                GM.onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onBackPressed()
            {
                super.onBackPressed();
                GM.onBackPressed();
            }

        });
    }
}
