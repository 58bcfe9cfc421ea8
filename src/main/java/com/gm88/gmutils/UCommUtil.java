/*
 * Small stateless helpers: MD5 hex, URL query building, debug logging of maps, resource lookup by
 * name, the orientation check, reading a stream to a string and flattening a JSON object into a
 * string map. HttpInvoker builds its queries and reads its bodies with these. The config and pay
 * code parse their input with readString and toStringMap.
 */
package com.gm88.gmutils;

import android.content.Context;
import android.content.res.Configuration;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class UCommUtil {

    private static final String TAG = UCommUtil.class.toString();

    private UCommUtil() {
    }

    /**
     * The MD5 of the string's UTF-8 bytes, in lower-case hex.
     */
    public static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes the byte unsigned before formatting; for example, byte
                // -1 gives "ff" rather than a sign-extended value. %02x pads, so 10 gives "0a" and
                // the result is always 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Neither exception can happen on a standard platform, so both become an unchecked
            // error.
            throw new IllegalStateException(e);
        }
    }

    /**
     * url?k=v&k=v with URL-encoded keys and values; a null value is sent empty.
     */
    public static String buildUrl(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        // The first pair gets '?' and each later pair gets '&'. For example, "" with {a=1, b=null}
        // gives "?a=1&b=", with pairs in the map's iteration order.
        char separator = '?';
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String value = entry.getValue() == null ? "" : entry.getValue();
                // URLEncoder uses form encoding, so a space becomes '+'.
                sb.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(value, "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /**
     * Logs every entry as key = value at debug level.
     */
    public static void testMapInfo(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            SDKLog.d(TAG, entry.getKey() + " = " + entry.getValue());
        }
    }

    /**
     * The id of the named resource in the context's own package, 0 when there is none.
     */
    public static int readResources(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static boolean getIsLandScape(Context context) {
        // Gives false for portrait and for an undefined orientation.
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Reads the stream to its end as UTF-8 and closes it.
     */
    public static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        // Bytes are collected first and decoded once at the end, so a multi-byte UTF-8 character
        // split across two 1024-byte reads is still decoded whole.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /**
     * Each key of the JSON object with its value as a string.
     */
    public static HashMap<String, String> toStringMap(JSONObject json) {
        HashMap<String, String> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString gives each value as text; for example, true becomes "true", and nested
            // objects and arrays become their JSON text.
            map.put(key, json.optString(key));
        }
        return map;
    }
}
