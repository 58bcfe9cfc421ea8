/*
 * Keeps one JSON object of account fields in the file ckhd/yxAccount.yx on external storage,
 * encrypted through CryptoTools and then Base64 encoded. Writes are read-modify-write:
 * readFileByDir decrypts the whole file, one key is set, and writeByFileNameToSD encrypts and
 * overwrites the file. If the content cannot be parsed, the file is deleted and rebuilt from the
 * SharedPreferences copy in ASPUtil via writeSpDataToSdCard, which calls back into this class
 * through AccountSaveUtils. The file handle is shared singleton state; it is created with the
 * instance and recreated when the file has vanished.
 */
package com.zaltedor.opensdk.utils.files;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.zaltedor.opensdk.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountFileUtils {

	private static AccountFileUtils instance;

	/**
	 * Created during field initialisation. It is null when external storage cannot be used, which
	 * readFileByDir and writeFileByFileNameToSD check for.
	 */
	private File file = checkOrCreateFile();
	
	public static String c1 = "KEYPART1";

	/**
	 * Retries creation once if the field initialiser returned null.
	 */
	private AccountFileUtils() {
		if (file == null) {
			file = checkOrCreateFile();
		}
	}

	public static AccountFileUtils getInstance() {
		if (instance == null) {
			instance = new AccountFileUtils();
		}
		return instance;
	}

	/**
	 * 在SD卡上写入用户信息，不走SP规则
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public synchronized void writeFileByFileNameToSD(Context context, String key,
			String value) {
		// 如果SD卡不存在或无法使用，则无法把信息写入SD卡
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Recreates the file if it was deleted after the instance was built, for example by
			// the recovery path below.
			if (file == null || !file.exists()) {
				file = checkOrCreateFile();
				Log.i("test", "writeFileByFileNameToSD 创建文件:");
			}
			if (file == null) {
				return;
			}
			
			// An undecryptable file comes back as its raw text, so the JSONObject parse below
			// fails and takes the recovery branch.
			String json = readFileByDir();
			JSONObject jsonObject = null;
			try {
				Log.i("test", "file.:"+file.getAbsolutePath());
				if(TextUtils.isEmpty(json)){
					jsonObject = new JSONObject();
				}else{
					jsonObject = new JSONObject(json);
				}
				jsonObject.put(key, value);
				writeByFileNameToSD(context, jsonObject.toString());
			} catch (JSONException e) {
				Log.i("test", "json解析失败");
				// Recovery removes the unreadable file, then copies the SP fields back. Each copy
				// re-enters this method, which recreates the file first; synchronized is
				// reentrant, so these nested calls on the same instance do not block. The key of
				// this call is written again only if it is one of the fields that
				// writeSpDataToSdCard copies.
				boolean deleted = deleteFileByDir(file.getAbsolutePath());
				if(deleted){
					//写入失败，并且删除文件后
					//从SP复制json到SD卡
					writeSpDataToSdCard(context);
				}
				e.printStackTrace();
			}
			
		}
	}
	
	/**
	 * 加密数据并写入SD卡上的文件
	 * 
	 * @param context
	 * @param json
	 */
	public synchronized void writeByFileNameToSD(Context context, String json) {
		FileOutputStream mFOS = null;
		try {
			String content = encrypt(json);
			// FileOutputStream without append truncates the file, so after a successful write it
			// holds only the latest full object.
			mFOS = new FileOutputStream(file.getAbsoluteFile());
			mFOS.write(content.getBytes());
		} catch (JSONException e) {
			Log.i("test", "json解析失败");
			boolean deleted = deleteFileByDir(file.getAbsolutePath());
			if(deleted){
				//写入失败，并且删除文件后
				//从SP复制json到SD卡
				writeSpDataToSdCard(context);
			}
			e.printStackTrace();
		} catch (FileNotFoundException fnf) {
			fnf.printStackTrace();

		} catch (IOException iox) {
			iox.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (mFOS != null) {
					mFOS.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 将SP中的用户信息写入SD卡
	 * 
	 * @param context
	 */
	public synchronized void writeSpDataToSdCard(Context context) {
		long startTime = System.currentTimeMillis();
		// Only non-empty fields are copied, so an empty SP value never clears a value on the card.
		// The token and uid_token keys are not part of this copy. Each setter runs its own full
		// read, decrypt and write cycle.
		if(!TextUtils.isEmpty(ASPUtil.getUsername(context))){
			AccountSaveUtils.setUsername(context, ASPUtil.getUsername(context));
		}
		if(!TextUtils.isEmpty(ASPUtil.getPassword(context))){
			AccountSaveUtils.setPassword(context, ASPUtil.getPassword(context));
		}
		if(!TextUtils.isEmpty(ASPUtil.getString(context,ASPUtil.CKAccount_User_List_Key,""))){
			AccountSaveUtils.setString(context, ASPUtil.CKAccount_User_List_Key, ASPUtil.getString(context,ASPUtil.CKAccount_User_List_Key,""));
		}
		if(!TextUtils.isEmpty(ASPUtil.getEmail(context))){
			AccountSaveUtils.setEmail(context, ASPUtil.getEmail(context));;
		}
		
		long endTime = System.currentTimeMillis();
		LogUtil.iT("writeSpDataToSdCardTime", (endTime-startTime)+"");
	}

	/**
	 * 检测SD卡上该文件是否存在，如果不存在，则创建。
	 * 
	 * @return
	 */
	private File checkOrCreateFile() {

		try {
			String filePath = "ckhd";
			String fileName = "yxAccount.yx";
			String pathName = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator + filePath + File.separator;

			File path = new File(pathName);
			File file = new File(path, fileName);

			Log.i("test", "file:"+file.getAbsolutePath());
			Log.i("test", "file:"+file.getName());
			
			// mkdir creates only the last directory level, so this relies on the external storage
			// root existing. Any exception in this method yields null instead of a file.
			if (!path.exists()) {
				Log.i("test", "创建文件夹:"+path.mkdir());
				path.mkdir();
			}
			if (!file.exists()) {
				Log.i("test", "创建文件:"+file.createNewFile());
				file.createNewFile();
			}
			return file;

		} catch (Exception e) {
			return null;
		}
	}

	public Boolean checkFileExist(String fileAbsolutePath) {
		File file = new File(fileAbsolutePath);
		return file.exists();
	}

	/**
	 * 读取文件中的数据并解密
	 * 
	 * @return String
	 */
	public synchronized String readFileByDir() {
		String readStr = "";

		if (file == null) {
			Log.i("test", "文件未创建，没有申请到write权限");
			readStr = "";
		} else {
			if (file.exists()) {
				// 文件已创建
				Log.i("test", "文件已创建，file:"+file.getAbsolutePath());
				// 获取该文件的输入流
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(file);

					// 将输入流指向的数据转换为字符串
					StringBuffer sb = new StringBuffer();
					// Building a string from each 1024-byte chunk works here because the stored
					// text is Base64, which is ASCII.
					byte[] bys = new byte[1024];
					int len = 0;
					while ((len = fis.read(bys)) != -1) {
						sb.append(new String(bys, 0, len));
					}
					fis.close();
					readStr = sb.toString();
				} catch (FileNotFoundException f) {
				} catch (IOException e) {
				}
			}
			Log.i("test", "result length:"+readStr.length());
			// An empty file skips decryption and yields an empty string. A decryption failure
			// leaves readStr as the raw file text.
			if(!TextUtils.isEmpty(readStr)){
				try {
					readStr = decrypt(readStr);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Log.i("test", "result length:"+readStr.length());
		}
		return readStr;
	}
	/**
	 * @Description: 解密
	 */
	private String decrypt(String readStr)throws Exception,
			UnsupportedEncodingException {
		// Inverse of encrypt: Base64 decode, then CryptoTools decode, then UTF-8 text.
		byte[] tmpt=Base64.decode(readStr.getBytes("UTF-8"), Base64.DEFAULT);
		tmpt=CryptoTools.ees3DecodeECB(tmpt);
		readStr=new String(tmpt, "UTF-8");
		return readStr;
	} 
	/**
	 * @Description: 加密
	 */
	private String encrypt(String json)throws Exception,
			UnsupportedEncodingException {
		//3DES加密
		byte[] temp= CryptoTools.des3EncodeECB(json.getBytes("UTF-8")); 
		//base64编码
		String string=new String(Base64.encode(temp,Base64.DEFAULT),"UTF-8");
		// Base64.DEFAULT inserts line breaks, which Base64.decode in decrypt accepts.
		return string;
	}

	/**
	 * 根据文件路径读取文件中的数据
	 * 
	 * @param fileAbsolutePath 文件的绝对路径
	 * @return String
	 */
	public String readFileByDir(String fileAbsolutePath) {
		// Returns the raw, undecrypted content with its line breaks removed. It returns an empty
		// string if the file is missing or unreadable.
		String str = "";
		File file = new File(fileAbsolutePath);
		try {
			if (file.exists()) {
				FileInputStream fileIS = new FileInputStream(file);
				StringBuffer sb = new StringBuffer();
				BufferedReader buf = new BufferedReader(new InputStreamReader(
						fileIS));// 读取文件
				String readString;
				while ((readString = buf.readLine()) != null) {
					sb.append(readString);
				}
				buf.close();
				str = sb.toString();
			}
		} catch (FileNotFoundException e) {

		} catch (IOException e) {

		}
		return str;
	}
	
	/**
	 * 根据文件路径删除文件
	 * @param fileAbsolutePath
	 * @return 是否删除文件成功
	 */
	public Boolean deleteFileByDir(String fileAbsolutePath) {
		// True means the file existed; the result of delete() is not checked.
		Boolean res = false;
		File file = new File(fileAbsolutePath);
		//如果存在这个文件
		if (file.exists()){
			file.delete();
			res = true;
		}
		return res;
	}
}
