/*
 * Stores account fields in the private SharedPreferences file sp_ckaccount through string set, get
 * and remove helpers. It also keeps a JSON array of uid/token pairs in two stores: this
 * preferences file and the encrypted SD-card file behind AccountSaveUtils. setUidAndToken reads
 * both copies, merges the pair into each one separately with setUid_Token, and writes each back,
 * so the two arrays can differ if the stores started out different. The key constants are shared
 * with AccountSaveUtils and AccountFileUtils.
 */
package com.zaltedor.opensdk.utils.files;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zaltedor.opensdk.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ASPUtil {

	public static final String CKAccount_User_USER_ID = "USER_ID";
	
	public static final String CKAccount_User_WX_lOGIN_ID = "USER_ID_WX";
	
	public static final String CKAccount_User_WX_AUTH_TIME = "WX_AUTH_TIME";

	public static final String CKAccount_User_Name_Key = "ckaccount_user_name";
	
	public static final String CKAccount_User_Email_Key = "ckaccount_user_email";

	public static final String CKAccount_User_List_Key = "ckaccount_user_list";
	
	public static final String CKAccount_User_Token_Key = "ckaccount_user_token";

	public static final String CKAccount_User_Password_Key = "ckaccount_user_password";
	
	public static final String CKAccount_Password_Key = "ckaccount_password_list";
	
	public static final String UID_Token = "uid_token";
	
	
	/** SharedPreferences编辑者对象 */
	private static SharedPreferences.Editor mEditor;
	/** SharedePreference配置文件名 */
	private static final String PREFERENCES_NAME = "sp_ckaccount";
	
	
	  
	 @SuppressLint("NewApi") 
	 public static void setUidAndToken(Context context, String uid, String token) throws JSONException{
		 
		 // The empty defaults make setUid_Token start a fresh one-element array for a store that
		 // has no copy yet, including an SD file that is missing or lacks the key.
		 String sp_uid_token = ASPUtil.getString(context, ASPUtil.UID_Token, "");
		 String sd_uid_token = AccountSaveUtils.getString(context, ASPUtil.UID_Token, "");
		 // A stored value that is not a JSON array makes setUid_Token throw JSONException here,
		 // before either store is written.
		 JSONArray spJsonArray = setUid_Token(uid, token, sp_uid_token);
		 JSONArray sdJsonArray = setUid_Token(uid, token, sd_uid_token);
		 
		 LogUtil.iT("jsonArray", "spJsonArray:"+spJsonArray.length());
		 LogUtil.iT("jsonArray", "sdJsonArray:"+sdJsonArray.length());
		 
		 // The SD write goes through AccountSaveUtils.setString, which drops the value without
		 // error when no SD card is present.
		 ASPUtil.setString(context, ASPUtil.UID_Token, spJsonArray.toString());
		 AccountSaveUtils.setString(context, ASPUtil.UID_Token, sdJsonArray.toString());
	 }

	/**
	 * Returns the array with the pair merged in; the caller is responsible for persisting it.
	 */
	private static JSONArray setUid_Token(String uid, String token, String uid_token) throws JSONException {
		JSONArray jsonArray;
		if(TextUtils.isEmpty(uid_token)){
			 jsonArray = new JSONArray();
			 JSONObject json = new JSONObject();
			 json.put("uid", uid);
			 json.put("token", token);
			 jsonArray.put(json);
		}else{//sp不为空
			 // The substring test is only a shortcut: uid 12 also matches a stored 123. That is
			 // why the else branch still compares uids exactly and appends a record when none
			 // matches.
			 if(!uid_token.contains(uid)){//sp不包含该uid的记录，新增一个
				 jsonArray = new JSONArray(uid_token);
				 JSONObject json = new JSONObject();
				 json.put("uid", uid);
				 json.put("token", token);
				 jsonArray.put(json); 
			 }else{//可能已存在该uid的记录
				 jsonArray = new JSONArray(uid_token);
				 LogUtil.iT("jsonArray", "jsonArray1:"+jsonArray.length());
				 //遍历该json数组，找到uid记录，然后，将最后一项与要修改的交换，然后修改最后一项。加回去
				 boolean found = false;
				 for(int i = 0; i<jsonArray.length();i++){
					
					 JSONObject object = jsonArray.getJSONObject(i);
					 
					 
					 if(uid.equals(object.getString("uid"))){
						 found = true;
						 if(!token.equals(object.getString("token"))){
							 // A matching uid with a changed token moves that record to the end:
							 // the last element is copied into slot i and the updated object is
							 // placed last. For example, [A,B,C] with A's token changed becomes
							 // [C,B,A']. An unchanged token leaves the order as it is.
							 jsonArray.put(i, jsonArray.getJSONObject(jsonArray.length()-1));
							 
							 object.put("uid", uid);
							 object.put("token", token);
							 jsonArray.put(jsonArray.length()-1, object);
						 }
					 }
				 }  
				 //仅是字符串包含，并无该uid的记录，新增一个
				 if(!found){
					 JSONObject json = new JSONObject();
					 json.put("uid", uid);
					 json.put("token", token);
					 jsonArray.put(json);
				 }
			 }
		}
		return jsonArray;
	}
	 
	 
	/**
	 * 存入字符串
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void setString(Context context, String key, String value) {
		// Mode 0 is MODE_PRIVATE. A null value is stored as an empty string, so the getters never
		// return null for keys written here. commit writes synchronously, and its result is
		// ignored.
		SharedPreferences mPreferences = context.getSharedPreferences(PREFERENCES_NAME, 0);
		mEditor = mPreferences.edit();
		if(value==null){
			mEditor.putString(key, "");
		}else{
			mEditor.putString(key, value);
		}
		mEditor.commit();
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
		SharedPreferences mPreferences = context.getSharedPreferences(PREFERENCES_NAME, 0);
		return mPreferences.getString(key, defaultValue);
	}
	
	/**
	 * 删除指定key
	 * 
	 * @param context
	 * @param key
	 * @return true or false (true = remove success ,false = no remove)
	 */
	public static boolean remove(Context context, String key) {
		SharedPreferences mPreferences = context.getSharedPreferences(PREFERENCES_NAME, 0);
		// Returns the boolean from commit.
		return mPreferences.edit().remove(key).commit();
	}
	
	/**
	 * A missing field reads as an empty string, the same value setString stores for null.
	 */
	public static String getUsername(Context context){
		return getString(context, CKAccount_User_Name_Key, "");
	}
	
	public static void setUsername(Context context,String username){
		setString(context, CKAccount_User_Name_Key, username);
	}
	
	public static String getEmail(Context context){
		return getString(context, CKAccount_User_Email_Key, "");
	}
	
	public static void setEmail(Context context, String email) {
		setString(context, CKAccount_User_Email_Key, email);
	}
	
	public static String getToken(Context context){
		return getString(context, CKAccount_User_Token_Key, "");
	}
	
	public static void setToken(Context context,String token){
		setString(context, CKAccount_User_Token_Key, token);
	}
	
	public static String getPassword(Context context){
		return getString(context, CKAccount_User_Password_Key, "");
	}
	
	public static void setPassword(Context context,String password){
		setString(context, CKAccount_User_Password_Key, password);
	}
	
}
