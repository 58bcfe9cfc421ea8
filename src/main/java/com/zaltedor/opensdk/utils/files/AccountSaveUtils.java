/*
 * Offers the same key/value helpers as ASPUtil, but backed by the single encrypted JSON file that
 * AccountFileUtils manages on external storage. Every call reads and decrypts the whole file, and
 * writes also re-encrypt and rewrite it.
 */
package com.zaltedor.opensdk.utils.files;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class AccountSaveUtils{
	
	public static final String c2="KEYPART2";
	
	/**
	 * 存入字符串
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void setString(Context context, String key, String value) {

		// Without an SD card the value is dropped, and no error is raised.
		boolean sdExist = SDCardFileUtil.isSdCardExist();
		if (sdExist) {
			AccountFileUtils.getInstance().writeFileByFileNameToSD(context,key,value);
		}
	}

	/**
	 * 获取字符串
	 * 
	 * @param context
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static String getString(Context context, String key,
			String defaultValue) {
		String value = defaultValue;
		String json = AccountFileUtils.getInstance().readFileByDir();
		// Falls back to defaultValue when the file is empty, unparseable or lacks the key;
		// JSONObject.getString throws for a missing key, and that exception is caught below.
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				value = jsonObject.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return value;
	}

	/**
	 * 删除指定key
	 * @param context
	 * @param key
	 * @return true/false:判断是否删除成功，如果文件内容无法解析，则返回false
	 */
	public static boolean remove(Context context, String key) {
		boolean isRemove = false;
		String json = AccountFileUtils.getInstance().readFileByDir();
			try {
				// An empty or unreadable file makes this throw, so false is returned and nothing
				// is written. Removing a key that is absent still rewrites the file and returns
				// true.
				JSONObject jsonObject = new JSONObject(json);
				jsonObject.remove(key);
				AccountFileUtils.getInstance().writeByFileNameToSD(context,jsonObject.toString());
				isRemove = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return isRemove;
	}

	/**
	 * A missing field, a missing file or no SD card all read as an empty string.
	 */
	public static String getUsername(Context context) {
		return getString(context, ASPUtil.CKAccount_User_Name_Key, "");
	}
 
	public static void setUsername(Context context, String username) { 
		setString(context, ASPUtil.CKAccount_User_Name_Key, username);
	}

	public static String getEmail(Context context) {
		return getString(context, ASPUtil.CKAccount_User_Email_Key, "");
	}

	public static void setEmail(Context context, String email) {
		setString(context, ASPUtil.CKAccount_User_Email_Key, email);
	}

	public static String getToken(Context context) {
		return getString(context, ASPUtil.CKAccount_User_Token_Key, "");
	}

	public static void setToken(Context context, String token) {
		setString(context, ASPUtil.CKAccount_User_Token_Key, token);
	}

	public static String getPassword(Context context) {
		return getString(context, ASPUtil.CKAccount_User_Password_Key, "");
	}

	public static void setPassword(Context context, String password) {
		setString(context, ASPUtil.CKAccount_User_Password_Key, password);
	}
}
