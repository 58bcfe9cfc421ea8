package com.zaltedor.opensdk.interfaces;

import com.zaltedor.opensdk.InitResult;
import com.zaltedor.opensdk.PayParams;

/**
 * The game's listener: what the SDK tells the game.
 */
public interface YXSDKListener {

	void onInitResult(InitResult result);

	void onLoginResult(String result);

	void onLoginFail(String msg);

	void onLogout();

	void onPaySuccess(PayParams params);

	void onPayFail(String msg);
}
