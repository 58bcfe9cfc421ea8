/*
 * Contract for a GM channel's central object, covering setup, billing, role data, exit, the
 * activity lifecycle and config getters.
 */
package com.gm88.gmcore.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gm88.gmcore.GmListener;

import java.util.Map;

/**
 * What a GM channel does for the game: init, pay, role data, exit, lifecycle and its settings.
 */
public interface ISDKCentral {
    void setListener(GmListener listener);

    void setActivity(Activity activity);

    void initApplication(Context context);

    void attachBaseContext(Context base);

    void init(Activity activity);

    /**
     * pay and submitRoleInfo each come in a string-map form and a JSON-string form; SDKUtil has
     * matching map and JSON builders for the pay data.
     */
    void pay(Map<String, String> map);

    void pay(String json);

    void onStart();

    void onResume();

    void onRestart();

    void onAttachedToWindow();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void quit();

    String getAppId();

    String getAppKey();

    String getChannelId();

    String getUserId();

    void submitRoleInfo(Map<String, String> map);

    void submitRoleInfo(String json);
}
