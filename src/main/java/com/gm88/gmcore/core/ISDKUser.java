/*
 * Contract for a GM channel's account side: login and logout, login state and verification, the
 * user center and toolbar, and the SDKUserInfo it holds.
 */
package com.gm88.gmcore.core;

import com.gm88.gmcore.SDKUserInfo;

/**
 * A GM channel's account side.
 */
public interface ISDKUser {
    void login();

    void logout();

    void loginSwitch();

    boolean isLogin();

    void showUserCenter();

    SDKUserInfo getUserInfo();

    void creatRole();

    void overBeginnerGuide();

    void setUserInfo(SDKUserInfo user);

    void registRealName();

    void antiAddiction();

    void showToolBar();

    void hideToolBar();

    void loginVerify();
}
