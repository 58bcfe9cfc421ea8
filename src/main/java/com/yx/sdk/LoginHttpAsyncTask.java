/*
 * Posts the login request in the background. On the main thread, it hands the raw answer text to
 * YXSDK.onLoginResult, which passes it to the game's listener.
 */
package com.yx.sdk;

import android.app.Activity;
import android.os.AsyncTask;

import com.gm88.gmutils.http.HttpInvoker;
import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.bean.RequestBean;
import com.zaltedor.opensdk.utils.LogUtil;

import org.json.JSONObject;

/**
 * Logs the GM user in to the YX server; its answer goes to the game, a failure to onLoginFail.
 */
public class LoginHttpAsyncTask extends AsyncTask<RequestBean, Void, String>
{
    private static final String TAG = "LoginHttpAsyncTask";

    public LoginHttpAsyncTask(Activity context)
    {
    }

    @Override
    protected String doInBackground(RequestBean... beans)
    {
        try
        {
            String result = HttpInvoker.request("POST", beans[0].getUrl(), beans[0].getParams());
            // The body is kept only when its "status" is true; a false or missing status, bad JSON
            // or an HTTP failure all give null.
            return new JSONObject(result).optBoolean("status") ? result : null;
        }
        catch (Exception e)
        {
            LogUtil.iT(TAG, "登录失败：" + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result)
    {
        // Null from any of those failures is reported through GuaiMaoOnlineSDK.onLoginFail with
        // one fixed message.
        if (result != null)
        {
            YXSDK.getInstance().onLoginResult(result);
        }
        else
        {
            GuaiMaoOnlineSDK.getInstance().onLoginFail("登录失败_YX");
        }
    }
}
