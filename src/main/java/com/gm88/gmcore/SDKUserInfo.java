/*
 * Mutable holder for the signed-in user's token, uid, session id and name, filled through setters.
 * ISDKUser takes it in through setUserInfo and gives it out through getUserInfo.
 */
package com.gm88.gmcore;

/**
 * The signed-in GM user, as the login verify answer gives it.
 */
public class SDKUserInfo {
    private String accessToken;
    private String uid;
    private String seesionId;
    private String userName;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setSeesionId(String seesionId) {
        this.seesionId = seesionId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
