/*
 * Holds the YSDK login state for the game. With a valid stored login record, login goes straight
 * to loginVerify; otherwise it opens a WeChat/QQ choice dialog. loginVerify checks the record with
 * the game server and, on success, fills mUserInfo and sets mIsLogin. SDKPay reads isLogin and
 * getUserInfo from the single shared instance, so payment works only after loginVerify has
 * succeeded. logout clears both fields and reports 300; verification reports 200 on success and
 * 201 on failure.
 */
package com.gm88.thirdskeleton;

import com.gm88.gmcore.SDKConfigManager;
import com.gm88.gmcore.SDKUserInfo;
import com.gm88.gmcore.core.ISDKUser;
import com.gm88.gmutils.DeviceInfo;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.UCommUtil;
import com.gm88.gmutils.http.HttpInvoker;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.icon.IconApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SDKUser implements ISDKUser {
	private static final String TAG = SDKUser.class.toString();
	private static SDKUser mInstance;
	private SDKUserInfo mUserInfo =  null;
	private boolean mIsLogin = false;
	private SDKUser(){}
	/**
	 * Created on the first call; every caller then shares this instance and its login state.
	 */
	public static SDKUser getInstance(){
		if(mInstance==null){
			mInstance = new SDKUser();
		}
		return mInstance;
	}
	@Override
	public void login() {
		SDKLog.d(TAG,"start login...!!!");
		/**
		 * 有有效的登录记录时直接做登录校验；
		 * 否则清除本地登录记录，弹出选择框让用户选择微信或QQ登录
		 */
		UserLoginRet ret = new UserLoginRet();
		// Only ret.ret is read here; loginVerify reads the record again for its fields.
		YSDKApi.getLoginRecord(ret);///检查是否有登录记录
        SDKLog.d(TAG,"loginRecord ret:"+ret.ret);
		if(ret.ret != 0){///没有登录记录 或者登录记录已经过期
			YSDKApi.logout();///清除本地登录记录
			SDKCentral.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SDKLog.d(TAG,"show login select dialog...");
					// The dialog only starts the YSDK login for the chosen platform; this path
					// does not call loginVerify itself.
					new LoginDialog(SDKCentral.getActivity(), new LoginDialog.onSelectCallback() {
						@Override
						public void selectWeixin() {
							SDKLog.d(TAG,"start login by weixin");
							YSDKApi.login(ePlatform.WX);
						}

						@Override
						public void selectQQ() {
							SDKLog.d(TAG,"start login by qq");
							YSDKApi.login(ePlatform.QQ);
						}
					}).show();
				}
			});

		}else {///登录记录有效
			loginVerify();
		}
	}

	/**
	 * 注销登录，需要清除一些本地记录的数据
	 */
	@Override
	public void logout() {
		SDKLog.d(TAG,"logout...");
		YSDKApi.logout();
		// Clearing the login flag makes SDKPay refuse payments until the next successful
		// verification.
		clearUserInfo();
		SDKCentral.makeCallBack(300,"退出登录成功");
	}

	@Override
	public void loginSwitch() {
		SDKLog.d(TAG,"loginSwitch...");
		SDKCentral.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});

	}

	@Override
	public boolean isLogin() {

		return mIsLogin;
	}

	@Override
	public void showUserCenter() {
		SDKLog.d(TAG,"showUserCenter... ");
		SDKCentral.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});

	}

	@Override
	public SDKUserInfo getUserInfo() {

		return mUserInfo;
	}

	@Override
	public void creatRole() {

	}

	@Override
	public void overBeginnerGuide() {

	}

	@Override
	public void setUserInfo(SDKUserInfo user) {
		// Lets outside code supply the user object, which loginVerify then fills instead of
		// creating a new one.
		this.mUserInfo = user;
	}
	private void clearUserInfo() {
		mUserInfo = null;
		mIsLogin = false;
	}
	@Override
	public void registRealName() {
		SDKLog.d(TAG,"registRealName...");

	}

	@Override
	public void antiAddiction() {
		SDKLog.d(TAG,"antiAddiction...");

	}

	@Override
	public void showToolBar() {
		SDKLog.d(TAG,"showToolBar...");
		SDKCentral.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});

	}

	@Override
	public void hideToolBar() {
		SDKLog.d(TAG,"hideToolBar...");
		SDKCentral.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});

	}

	@Override
	public void loginVerify() {
		String loginCheckUrl = SDKConfigManager.getInstance(SDKCentral.getActivity()).getApiUrl();
		Map<String,String> params = new HashMap<>();
		UserLoginRet ret = new UserLoginRet();
        int platform = YSDKApi.getLoginRecord(ret);
		/// 登录校验所需参数
		params.put("action","user.login_by_ysdk");
		params.put("opentype",platform == ePlatform.QQ.val() ? "qq":"wx");
		params.put("openid",ret.open_id);
		// Unlike SDKPay, this sends the access token as openkey for both QQ and WeChat.
		params.put("openkey",ret.getAccessToken());
		params.put("imei",DeviceInfo.getDeviceId(SDKCentral.getActivity()));
		params.put("game_id",SDKConfigManager.getInstance(SDKCentral.getActivity()).getAppId());
		params.put("promote", SDKConfigManager.getInstance(SDKCentral.getActivity()).getChannelId());
		UCommUtil.testMapInfo(params);
		SDKLog.d(TAG,"url:"+UCommUtil.buildUrl(loginCheckUrl,params));
		new HttpInvoker().getAsync(loginCheckUrl, params, new HttpInvoker.OnResponsetListener() {
			@Override
			public void OnResponse(String result) {
				try {
					SDKLog.d(TAG,"result："+result);
					JSONObject json = new JSONObject(result);
					// The status field is compared as the text "true"; any other value reports
					// 201.
					if(json.getString("status").equals("true")){
						SDKLog.d(TAG,"login verify success");
						IconApi.getInstance().loadIcon();
						// The 200 callback fires before mUserInfo and mIsLogin are updated, so
						// code run synchronously inside it still sees the earlier state.
						SDKCentral.makeCallBack(200,result);
						if(mUserInfo == null)
						{
							mUserInfo = new SDKUserInfo();
						}
						// Each of these keys is read with getString. If one is missing, it throws
						// into the catch, which clears mIsLogin and reports 201 after 200 has
						// already been sent.
						mUserInfo.setAccessToken(json.getString("token"));
						mUserInfo.setUid(json.getString("uid"));
						mUserInfo.setSeesionId(json.getString("sid"));
						mUserInfo.setUserName(json.getString("nickname"));
						mIsLogin = true;
					}else{
						mIsLogin = false;
						SDKLog.e(TAG,"login verify failed...");
						SDKCentral.makeCallBack(201,"登陆验证失败");
					}
				}catch(Exception e)
				{
					SDKLog.e(TAG,"login verify error...",e);
					mIsLogin = false;
					SDKCentral.makeCallBack(201,"登陆验证异常");
				}
			}
		});
	}
}
