/*
 * Keeps one shared instance holding the params read from assets, the game's listener and the
 * plug-in's lifecycle adapter. init must come before onInitResult, onLoginResult or onLogout,
 * since the listener is null until then. The lifecycle methods work at any time, because
 * activityCallback starts as a no-op adapter until setActivityCallback replaces it. Game
 * activities such as GameActivity forward each callback here, and it goes on to whatever adapter
 * is set.
 */
package com.zaltedor.opensdk;

import android.content.Context;
import android.content.Intent;

import com.zaltedor.opensdk.interfaces.YXSDKListener;
import com.zaltedor.opensdk.utils.LogUtil;

import java.io.InputStream;
import java.util.Properties;

/**
 * The YX SDK's front for the game: its params, the game's listener and the activity's lifecycle.
 */
public class YXSDK {

	private static final String TAG = "YXSDK";
	private static final String PARAMS_FILE = "yx_sdk_params.properties";
	private static YXSDK instance;
	/**
	 * Empty until init, so getString gives "" for every key before then.
	 */
	private SDKParams sdkParams = new SDKParams(new Properties());
	private YXSDKListener listener;
	private ActivityCallbackAdapter activityCallback = new ActivityCallbackAdapter();

	private YXSDK() {
	}

	/**
	 * Built on first use and never replaced afterwards.
	 */
	public static YXSDK getInstance() {
		if (instance == null) {
			instance = new YXSDK();
		}
		return instance;
	}

	/**
	 * The game's start: reads the SDK params from assets and keeps the game's listener.
	 */
	public void init(Context context, YXSDKListener listener) {
		// The listener is set before the file is read, so a missing params file still leaves the
		// callbacks working.
		this.listener = listener;
		Properties properties = new Properties();
		try {
			InputStream in = context.getAssets().open(PARAMS_FILE);
			properties.load(in);
			in.close();
		} catch (Exception e) {
			LogUtil.iT(TAG, "read " + PARAMS_FILE + " failed: " + e);
		}
		// Replaced even on a failed read; when nothing was loaded, every key reads as "".
		sdkParams = new SDKParams(properties);
	}

	public SDKParams getSDKParams() {
		return sdkParams;
	}

	public String getSdkSwichUrl() {
		// Read from the SDK_URL key of the properties file; gives "" when unset.
		return sdkParams.getString("SDK_URL");
	}

	public String getOLHost() {
		return sdkParams.getString("OL_HOST");
	}

	public YXSDKListener getListener() {
		return listener;
	}

	public void setActivityCallback(ActivityCallbackAdapter activityCallback) {
		this.activityCallback = activityCallback;
	}

	/**
	 * Each result method goes straight to the listener set by init.
	 */
	public void onInitResult(InitResult result) {
		listener.onInitResult(result);
	}

	public void onLoginResult(String result) {
		listener.onLoginResult(result);
	}

	public void onLogout() {
		listener.onLogout();
	}

	public void onStart() {
		activityCallback.onStart();
	}

	public void onResume() {
		activityCallback.onResume();
	}

	public void onRestart() {
		activityCallback.onRestart();
	}

	public void onPause() {
		activityCallback.onPause();
	}

	public void onStop() {
		activityCallback.onStop();
	}

	public void onDestroy() {
		activityCallback.onDestroy();
	}

	public void onNewIntent(Intent intent) {
		activityCallback.onNewIntent(intent);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		activityCallback.onActivityResult(requestCode, resultCode, data);
	}

	public void onBackPressed() {
		activityCallback.onBackPressed();
	}
}
