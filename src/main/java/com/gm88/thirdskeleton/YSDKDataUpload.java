/*
 * Builds parameters for the ad conversion endpoint in url. mixStringAndMd5 joins the fixed fields
 * with the device IP, a hashed device id and the current time in seconds into a query string in
 * alphabetical key order, then returns its MD5. getParams puts that digest in encstr beside the
 * other fields. test runs only the digest step.
 */
package com.gm88.thirdskeleton;

import android.content.Context;

import com.gm88.gmutils.DeviceInfo;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.UCommUtil;

import java.util.HashMap;
import java.util.Map;

public class YSDKDataUpload {
    private static final String TAG= YSDKDataUpload.class.getName();
    private static final String click_id="";//广点通广告监测链接中的click_id。没有时，可以不填
    private static final String app_type="ANDROID";//测试参数。应用类型（目前仅支持“ANDROID”） 对于Android系统的应用，请填写ANDROID
    private static final String sign_key="YOUR_SIGN_KEY";//测试参数。此参数仅供测试对接功能使用
    private static final String conv_type="40";//测试参数。转化类型。此参数仅供测试对接功能使用
    private static final String v="gdt";//测试参数。平台标识，此参数仅供测试对接功能使用，正式上线后请勿修改和传递
    /**
     * appid is a compile-time constant, so its value is inlined here even though it is declared
     * after url.
     */
    public static final String url = "https://t.gdt.qq.com/conv/app/"+YSDKDataUpload.appid+"/conv";
    public static final String adv_id="YOUR_ADVERTISER_ID";
    public static final String appid = "YOUR_APP_ID";
    private static final String muid = "";
    private static final String conv_time = "";
    private static final String client_ip ="";
    public static void uploadData(final Context context)
    {
    }
    public static void test(Context context)
    {
        mixStringAndMd5(context);
    }
    private static Map<String,String> getParams(Context context)
    {
        // These locals shadow the empty static fields of the same names, so neither method uses
        // the static ones.
        String muid = UCommUtil.md5(DeviceInfo.getDeviceId(context));
        // Milliseconds are divided down to whole seconds; 12345678 ms becomes "12345".
        String conv_time = String.valueOf(System.currentTimeMillis()/1000L);
        String client_ip =  DeviceInfo.getIPAddress(context);
        String encstr = mixStringAndMd5(context);
        String encver = "1.0"; //固定填写1.0
        Map<String,String> params = new HashMap<>();
        params.put("muid",muid);
        params.put("conv_time",conv_time);
        params.put("client_ip",client_ip);
        params.put("encstr",encstr);
        params.put("encver",encver);
        params.put("advertiser_id",adv_id);
        params.put("app_type",app_type);
        params.put("conv_type",conv_type);
        params.put("v",v);
        UCommUtil.testMapInfo(params);
        return  params;
    }

    public static String mixStringAndMd5(Context context)
    {
        String client_ip =  DeviceInfo.getIPAddress(context);
        // The device id is lowercased before it is hashed.
        String muid = UCommUtil.md5(DeviceInfo.getDeviceId(context).toLowerCase());
        String conv_time = String.valueOf(System.currentTimeMillis()/1000L);
        // sign_key is part of the hashed string but is not among the parameters getParams sends.
        // click_id is included even when empty, giving "click_id=&".
        String strOrigin = "app_type="+app_type+"&click_id="+click_id+"&client_ip="+client_ip+"&conv_time="+conv_time+"&muid="+muid+"&sign_key="+sign_key;
        String md5 = UCommUtil.md5(strOrigin);
        SDKLog.e(TAG,"参数拼接  md5 "+md5);
        return md5;
    }
}
