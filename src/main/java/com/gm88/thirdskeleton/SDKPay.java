/*
 * Runs a YSDK in-app payment in three steps: pay checks the login flag kept by SDKUser, getOrderID
 * posts the order to the game server, and the server's reply either ends the flow, opens an H5
 * page, or leads to startPay, which opens the YSDK recharge screen. When YSDK reports a successful
 * payment, callServer posts the same order fields again with pay_succ set so the server can record
 * it. Results reach the game through SDKCentral.makeCallBack: 400 for success, 401 for failure and
 * 402 for cancel. The last order id from the server is kept in mOrderId on the single shared
 * instance.
 */
package com.gm88.thirdskeleton;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.gm88.gmcore.SDKConfigManager;
import com.gm88.gmcore.SDKPayInfoBean;
import com.gm88.gmcore.core.ISDKPay;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.ToastHelper;
import com.gm88.gmutils.UCommUtil;
import com.gm88.gmutils.http.HttpInvoker;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SDKPay implements ISDKPay{
    /**
     * Multiplier from product price to the item count sent to YSDK. A price of 6 becomes 60, and
     * 0.99 becomes 9 because 9.9 is truncated by the int cast.
     */
    private static final int RATIO = 10;
    private static final String URL_PAY_CALLBACK = "/gss/payment/callback";
    private static final String TAG = SDKPay.class.toString();
    private static SDKPay mInstance;
    /**
     * Order id from the latest getOrderID reply; empty when the reply had none.
     */
    private String mOrderId = "";
    private SDKPay(){

    }
    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    protected static SDKPay getInstance(){
        if(mInstance == null){
            mInstance = new SDKPay();
        }
        return mInstance;
    }
    @Override
    public void pay(final SDKPayInfoBean payInfo) {
        // SDKUser sets its login flag only after its server login check succeeds, so payment is
        // refused until then.
        if(!SDKUser.getInstance().isLogin())
        {
            ToastHelper.toast(SDKCentral.getActivity(),"请先登录");
            SDKLog.w(TAG,"user is not login ...");
            return;
        }
        SDKLog.d(TAG,"do pay");
        getOrderID(payInfo);

    }


    /**
     * 请求服务器获取对应的订单
     */
    private void getOrderID(final SDKPayInfoBean payInfo)
    {
        UserLoginRet ret = new UserLoginRet();
        // Fills ret with the stored YSDK login record and returns its platform, which picks
        // between the QQ and WeChat values below.
        int platform = YSDKApi.getLoginRecord(ret);

        String url = SDKConfigManager.getInstance(SDKCentral.getActivity()).getApiUrl();
        Map<String,String> params= new HashMap<>();
        params.put("action","order.pay_from_ysdk");
        params.put("token", SDKUser.getInstance().getUserInfo().getAccessToken());
        params.put("type","app");
        params.put("opentype",platform == ePlatform.QQ.val() ? "qq":"wx");
        params.put("openid",ret.open_id);
        // QQ logins send the pay token as openkey; any other platform sends the access token.
        params.put("openkey",platform == ePlatform.QQ.val()?ret.getPayToken():ret.getAccessToken());
        // The price string is sent unchanged here; only startPay scales it by RATIO.
        params.put("coins",payInfo.getProductPrice());
        params.put("game_id",SDKConfigManager.getInstance(SDKCentral.getActivity()).getAppId());
        params.put("serverid",payInfo.getZoneId());
        params.put("roleid",payInfo.getRoleId());
        params.put("item_name",payInfo.getProductName());
        params.put("developerinfo",payInfo.getGameReceipts());
        ///qq平台登录会返回的参数，下订单时一并传过去
        params.put("pf",ret.pf);
        params.put("pf_key",ret.pf_key);
        params.put("promote",SDKConfigManager.getInstance(SDKCentral.getActivity()).getChannelId());
        UCommUtil.testMapInfo(params);
        SDKLog.d(TAG,UCommUtil.buildUrl(url,params));
        new HttpInvoker().postAsync(url, params, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                try {
                    SDKLog.d(TAG,"get order info:"+result);
                    JSONObject jobj = new JSONObject(result);
                    // A missing or non-boolean status throws and lands in the catch below, which
                    // reports 401.
                    boolean status = jobj.getBoolean("status");
                    if(!status)
                    {
                        ///start pay
                        startPay(payInfo);
                        return;
                    }
                    // With status true, the server settles the order itself. An order_id of "0"
                    // hands the message to the H5 page. Any other id, including an absent one read
                    // as empty, reports 400 success without opening YSDK.
                    mOrderId = jobj.has("order_id")?jobj.getString("order_id"):"";
                    if("0".equals(mOrderId))
                    {///订单号为0时，用返回的message打开H5页面
                        String message = "";
                        if(jobj.has("message"))
                        {
                            message = jobj.getString("message");
                        }

                        if(!TextUtils.isEmpty(message))
                        {
                            WebViewActivity.startH5(SDKCentral.getActivity(),message);
                        }else{
                            // An order id of "0" with no message leaves nothing to open, so the
                            // payment is reported as failed.
                            SDKLog.w(TAG,"orderid :"+mOrderId+"    message is null:"+message);
                            SDKCentral.makeCallBack(401,"pay failed, order_id is "+mOrderId+"   and message is null:"+message);
                        }

                    }else{
                        SDKCentral.makeCallBack(400,"pay success");
                    }

                }catch (Exception e)
                {
                    SDKLog.e(TAG,"get orderId error",e);
                    SDKCentral.makeCallBack(401,"get orderId error");
                }
            }
        });
    }


    /**
     * 腾讯支付
     */
    private void startPay(final SDKPayInfoBean payInfo)
    {
        // The zone passed to YSDK is fixed at "1"; the game's zone from payInfo goes only to the
        // server.
        String zoneId ="1";
        // Double.valueOf throws on a price that is not a number, and the exception surfaces in
        // getOrderID's catch.
        final int amount = (int) ((Double.valueOf(payInfo.getProductPrice())* RATIO));//购买的物品个数
        Resources resources = SDKCentral.getActivity().getResources();
        // The icon is looked up by name at run time. The drawable must exist in the app package,
        // because bmp is used without a null check.
        int iconId = resources.getIdentifier("com_tencent_ysdk_icon_admin_apply_bg", "drawable", SDKCentral.getActivity().getPackageName());
        Bitmap bmp = BitmapFactory.decodeResource(SDKCentral.getActivity().getResources(),iconId);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bitmap is encoded as PNG bytes, which are handed to YSDK as appResData. PNG ignores
        // the quality argument.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] appResData= baos.toByteArray();
        SDKLog.d(TAG,"appResData:"+appResData);
        // The game's receipt string rides along as the YSDK extension field.
        String ysdkExt=payInfo.getGameReceipts();
        SDKLog.d(TAG,"zoneId:"+zoneId+"    amount:"+amount+"  iscanChange:false   ysdkExt:"+ysdkExt);
        YSDKApi.recharge(
                zoneId,
                ""+amount,
                false,
                appResData,
                ysdkExt, new PayListener() {
                    @Override
                    public void OnPayNotify(PayRet payRet) {
                        // A ret of 0 means YSDK returned a payment state to inspect; any other ret
                        // is classified by flag instead.
                        if(payRet.ret == 0)
                        {
                            switch (payRet.payState)
                            {
                                // An unknown result is reported as a failure, and the server is
                                // not told about it.
                                case -1:
                                    SDKLog.d(TAG,"用户支付结果未知，建议查询余额："+payRet.toString());
                                    SDKCentral.makeCallBack(401,"pay result unknown...need to check!!!");
                                    break;
                                case 0:
                                    SDKLog.d(TAG,"用户支付成功，支付金额"+payRet.realSaveNum+";使用渠道："+payRet.payChannel+";发货状态："+payRet.provideState+";业务类型："+payRet.extendInfo+";建议查询余额："+payRet.toString());
                                    // Success is reported to the game before the server is
                                    // notified, so the outcome of the server call does not change
                                    // that report.
                                    SDKCentral.makeCallBack(400,"pay succ");
                                    callServer(payInfo);///支付成功后通知服务端
                                    break;
                                case 1:
                                    SDKLog.d(TAG,"用户取消支付："+payRet.toString());
                                    SDKCentral.makeCallBack(402,"pay cancel");
                                    break;
                                case 2:
                                    SDKCentral.makeCallBack(401,"pay failed...");
                                    SDKLog.d(TAG,"支付异常"+payRet.toString());
                                    break;
                                // Any other payState ends without a callback to the game.
                                default:
                                    break;
                            }
                        }else{
                            switch (payRet.flag)
                            {
                                // Flag 4001 is treated as a user cancel and reported as 402; 4002
                                // and every other flag report 401.
                                case 4001:
                                    SDKLog.d(TAG,"用户取消支付："+payRet.toString());
                                    SDKCentral.makeCallBack(402,"pay cancel");
                                    break;
                                case 4002:
                                    SDKLog.d(TAG,"支付失败，参数错误"+payRet.toString());
                                    SDKCentral.makeCallBack(401,"pay failed...pay params error...");
                                    break;
                                default:
                                    SDKLog.d(TAG,"支付异常"+payRet.toString());
                                    SDKCentral.makeCallBack(401,"pay failed...");
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * 回调数据给服务端
     */
    private void callServer(final SDKPayInfoBean payInfo)
    {
        // Builds the same request as getOrderID and adds pay_succ=true. It reads the login record
        // again so that openid and the keys match the current login.
        UserLoginRet ret = new UserLoginRet();
        int platform = YSDKApi.getLoginRecord(ret);

        String url = SDKConfigManager.getInstance(SDKCentral.getActivity()).getApiUrl();
        Map<String,String> params= new HashMap<>();
        params.put("action","order.pay_from_ysdk");
        params.put("token", SDKUser.getInstance().getUserInfo().getAccessToken());
        params.put("type","app");
        params.put("opentype",platform == ePlatform.QQ.val() ? "qq":"wx");
        params.put("openid",ret.open_id);
        params.put("openkey",platform == ePlatform.QQ.val()?ret.getPayToken():ret.getAccessToken());
        params.put("coins",payInfo.getProductPrice());
        params.put("game_id",SDKConfigManager.getInstance(SDKCentral.getActivity()).getAppId());
        params.put("serverid",payInfo.getZoneId());
        params.put("roleid",payInfo.getRoleId());
        params.put("item_name",payInfo.getProductName());
        params.put("developerinfo",payInfo.getGameReceipts());
        ///qq平台登录会返回的参数，下订单时一并传过去
        params.put("pf",ret.pf);
        params.put("pf_key",ret.pf_key);
        params.put("pay_succ","true");
        params.put("promote",SDKConfigManager.getInstance(SDKCentral.getActivity()).getChannelId());
        UCommUtil.testMapInfo(params);
        SDKLog.d(TAG,UCommUtil.buildUrl(url,params));
        // The reply and any network error are only logged; nothing is retried and the game gets no
        // further callback.
        new HttpInvoker().postAsync(url, params, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String result) {
                SDKLog.d(TAG,"call server result:"+result);
            }

            @Override
            public void onNetworkError() {
                SDKLog.e(TAG,"netWork is wrong !!!");
            }
        });
    }
}
