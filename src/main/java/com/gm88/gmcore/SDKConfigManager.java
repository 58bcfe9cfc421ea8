/*
 * Loads the GM JSON settings from the app's assets into one lazily built, shared instance, and
 * answers every lookup from that parsed object. The Context matters only on the first getInstance
 * call; later calls hand back the same instance whatever context they pass. If the file is missing
 * or is not valid JSON, the error is logged and mConfig stays an empty object, so every getValue
 * gives "" and readMiliModels gives null.
 */
package com.gm88.gmcore;

import android.content.Context;

import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.UCommUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The GM settings, read once from assets/gm_config.json: sections of string values, the game's in
 * "gameinfo", and an optional "models" list of module class names.
 */
public class SDKConfigManager {

    private static final String TAG = SDKConfigManager.class.toString();
    private static final String CONFIG_FILE = "gm_config.json";
    private static final String SECTION_GAME_INFO = "gameinfo";
    private static final String SDK_VERSION_NAME = "1.0.0";
    private static SDKConfigManager mInstance;
    /**
     * Starts empty so that a failed read in the constructor still leaves a usable object.
     */
    private JSONObject mConfig = new JSONObject();

    private SDKConfigManager(Context context) {
        try {
            mConfig = new JSONObject(UCommUtil.readString(context.getAssets().open(CONFIG_FILE)));
        } catch (Exception e) {
            SDKLog.e(TAG, "read " + CONFIG_FILE + " failed", e);
        }
    }

    /**
     * Synchronized so that two first calls on different threads cannot each build an instance and
     * read the file.
     */
    public static synchronized SDKConfigManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SDKConfigManager(context);
        }
        return mInstance;
    }

    /**
     * "" when the section or the key is missing.
     */
    public String getValue(String section, String key) {
        JSONObject values = mConfig.optJSONObject(section);
        // optString turns a non-string value into text; for example, a number 123 comes back as
        // "123".
        return values == null ? "" : values.optString(key);
    }

    public String getApiUrl() {
        return getValue(SECTION_GAME_INFO, "apiUrl");
    }

    public String getAppId() {
        return getValue(SECTION_GAME_INFO, "appId");
    }

    public String getAppKey() {
        return getValue(SECTION_GAME_INFO, "appKey");
    }

    public String getChannelId() {
        return getValue(SECTION_GAME_INFO, "channelId");
    }

    public String getMiliSdkVersionName() {
        // A constant in the code, not read from the settings file.
        return SDK_VERSION_NAME;
    }

    /**
     * The module class names, or null when the settings list none.
     */
    public List<String> readMiliModels() {
        JSONArray models = mConfig.optJSONArray("models");
        if (models == null) {
            return null;
        }
        List<String> modelList = new ArrayList<>();
        for (int i = 0; i < models.length(); i++) {
            // Each array element is read with optString, so numbers come back as text; the list
            // keeps the array's order and any duplicates.
            modelList.add(models.optString(i));
        }
        return modelList;
    }
}
