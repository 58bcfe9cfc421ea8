package com.zaltedor.opensdk.adapter;

import com.zaltedor.opensdk.PayParams;
import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.bean.RequestBean;
import com.zaltedor.opensdk.bean.UserExtraData;
import com.zaltedor.opensdk.interfaces.ExitIAPListener;

import java.util.HashMap;

/**
 * The base of a YX plug-in: login, pay, role data and exit, and the results it tells the game.
 */
public abstract class YXSDKAdapter {

	public abstract void login();

	public abstract void pay(PayParams params);

	/**
	 * Called with the YX server's order, its fields by name, for the plug-in to bill it.
	 */
	public abstract void parseOrderInfo(RequestBean chargeChannel, HashMap<String, String> result);

	public void submitExtraData(UserExtraData extraData) {
	}

	public abstract void exit(ExitIAPListener exitIAPListener);

	public void onLoginFail(String msg) {
		YXSDK.getInstance().getListener().onLoginFail(msg);
	}

	public void onPaySuccess(PayParams params) {
		YXSDK.getInstance().getListener().onPaySuccess(params);
	}

	public void onPayFail(String msg) {
		YXSDK.getInstance().getListener().onPayFail(msg);
	}
}
