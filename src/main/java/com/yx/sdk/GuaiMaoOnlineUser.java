/*
 * Serves the user operations of the YXSDK contract by passing each one to the shared
 * GuaiMaoOnlineSDK instance. Creating this object starts that SDK with the given activity and the
 * params from YXSDK, so login, logout, role submission and exit depend on construction happening
 * first. Logout is reported as supported.
 */
package com.yx.sdk;

import android.app.Activity;

import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.YXUserAdapter;
import com.zaltedor.opensdk.bean.UserExtraData;
import com.zaltedor.opensdk.interfaces.ExitIAPListener;
import com.zaltedor.opensdk.utils.LogUtil;

public class GuaiMaoOnlineUser extends YXUserAdapter
{
    private Activity context;

    public GuaiMaoOnlineUser(Activity context)
    {
        this.context = context;
        GuaiMaoOnlineSDK.getInstance().initSDK(this.context,
                YXSDK.getInstance().getSDKParams());
    }

    @Override
    public void login()
    {
        GuaiMaoOnlineSDK.getInstance().login();
    }

    @Override
    public void logout()
    {
        GuaiMaoOnlineSDK.getInstance().logout();
    }

    @Override
    public void submitExtraData(UserExtraData extraData)
    {
        LogUtil.iT("GuaiMaoOnlineUser", extraData.getRoleID());
        GuaiMaoOnlineSDK.getInstance().submitExtraData(extraData);
    }

    @Override
    public boolean isSupportLogout()
    {
        return true;
    }

    @Override
    public void exit(ExitIAPListener exitIAPListener)
    {
        GuaiMaoOnlineSDK.getInstance().exit(exitIAPListener);
    }

}
