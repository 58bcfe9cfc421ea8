/*
 * Static entry points the game calls for the GM side. Each method only hands its arguments to a
 * singleton: login and logout go to SDKUser and every other call goes to SDKCentral. The class
 * holds no state of its own, so all behaviour lives in those two objects.
 */
package com.gm88.gmcore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gm88.thirdskeleton.SDKCentral;
import com.gm88.thirdskeleton.SDKUser;

import java.util.Map;

/**
 * The GM SDK's front for the game: each call goes on to the channel.
 */
public class GM {

    /**
     * Private so the class is used only through its static methods.
     */
    private GM() {
    }

    /**
     * Call once at the game's start: sends the channel's activation request.
     */
    public static void initApplication(Context context) {
        SDKCentral.getInstance().initApplication(context);
    }

    public static void setListener(GmListener listener) {
        SDKCentral.getInstance().setListener(listener);
    }

    public static void init(Activity activity) {
        SDKCentral.getInstance().init(activity);
    }

    /**
     * Account calls go to SDKUser, not to SDKCentral, which serves every other method here.
     */
    public static void login() {
        SDKUser.getInstance().login();
    }

    public static void logout() {
        SDKUser.getInstance().logout();
    }

    /**
     * The map is passed on unchanged; SDKUtil.buildSDKPayInfoBean reads such a map by the keys
     * productName, productPrice, zoneId, roleId and gameReceipts.
     */
    public static void pay(Map<String, String> payInfo) {
        SDKCentral.getInstance().pay(payInfo);
    }

    public static void submitRoleInfo(Map<String, String> roleInfo) {
        SDKCentral.getInstance().submitRoleInfo(roleInfo);
    }

    public static void quit() {
        SDKCentral.getInstance().quit();
    }

    /**
     * Each lifecycle method below passes one Activity callback of the same name to SDKCentral, in
     * the way GameActivity passes its callbacks to YXSDK.
     */
    public static void onStart() {
        SDKCentral.getInstance().onStart();
    }

    public static void onResume() {
        SDKCentral.getInstance().onResume();
    }

    public static void onRestart() {
        SDKCentral.getInstance().onRestart();
    }

    public static void onPause() {
        SDKCentral.getInstance().onPause();
    }

    public static void onStop() {
        SDKCentral.getInstance().onStop();
    }

    public static void onDestroy() {
        SDKCentral.getInstance().onDestroy();
    }

    public static void onNewIntent(Intent intent) {
        SDKCentral.getInstance().onNewIntent(intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        SDKCentral.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onBackPressed() {
        SDKCentral.getInstance().onBackPressed();
    }
}
