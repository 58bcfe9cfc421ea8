/*
 * Builds SDKPayInfoBean objects from a string map or from a JSON object string; the JSON form
 * turns its input into a map and reuses the map form.
 */
package com.gm88.gmcore;

import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.UCommUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKUtil {

    private static final String TAG = SDKUtil.class.toString();

    private SDKUtil() {
    }

    public static SDKPayInfoBean buildSDKPayInfoBean(Map<String, String> map) {
        // Keys are read by exact name; a missing key leaves that field null, and extra keys are
        // ignored.
        return new SDKPayInfoBean(map.get("productName"), map.get("productPrice"),
                map.get("zoneId"), map.get("roleId"), map.get("gameReceipts"));
    }

    /**
     * The same keys as the map form; malformed JSON gives a bean with no values.
     */
    public static SDKPayInfoBean buildSDKPayInfoBean(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            // Every JSON value becomes a string through toStringMap; for example, a numeric price
            // 600 gives "600".
            map = UCommUtil.toStringMap(new JSONObject(json));
        } catch (JSONException e) {
            SDKLog.e(TAG, "pay json error:" + json, e);
        }
        return buildSDKPayInfoBean(map);
    }
}
