/*
 * Posts an order request in the background. On the main thread, it passes a successful JSON
 * answer, as a string map, to GuaiMaoOnlineSDK.parseOrderInfo together with the stored request
 * bean.
 */
package com.yx.sdk;

import android.app.Activity;
import android.os.AsyncTask;

import com.gm88.gmutils.UCommUtil;
import com.gm88.gmutils.http.HttpInvoker;
import com.zaltedor.opensdk.bean.RequestBean;
import com.zaltedor.opensdk.utils.LogUtil;

import org.json.JSONObject;

/**
 * Asks the YX server for an order; its fields go to parseOrderInfo, a failure to onPayFail.
 */
public class GetOrderHttpAsyncTask extends AsyncTask<RequestBean, Void, JSONObject>
{
    private static final String TAG = "GetOrderHttpAsyncTask";
    private RequestBean mRequestBean;

    public GetOrderHttpAsyncTask(Activity context, RequestBean requestBean)
    {
        // doInBackground posts the bean passed to execute, while parseOrderInfo receives this
        // stored one.
        mRequestBean = requestBean;
    }

    @Override
    protected JSONObject doInBackground(RequestBean... beans)
    {
        try
        {
            // Any failure is logged and becomes null: a connection error, a non-2xx answer from
            // HttpInvoker.request, or a body that is not JSON.
            return new JSONObject(HttpInvoker.request("POST", beans[0].getUrl(), beans[0].getParams()));
        }
        catch (Exception e)
        {
            LogUtil.iT(TAG, "下单失败：" + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject result)
    {
        // A null result, or a missing or false "status", counts as failure; the fail message
        // carries the answer's JSON text, or "null" when there was no answer.
        if (result == null || !result.optBoolean("status"))
        {
            GuaiMaoOnlineSDK.getInstance().onPayFail("下单失败_" + result);
            return;
        }
        GuaiMaoOnlineSDK.getInstance().parseOrderInfo(mRequestBean, UCommUtil.toStringMap(result));
    }
}
