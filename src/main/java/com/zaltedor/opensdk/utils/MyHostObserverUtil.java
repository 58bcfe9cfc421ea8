/*
 * Resolves the configured SDK host by DNS lookup on a background thread and reports the result to
 * the shared MyHostOvservalble; for online games it checks a second host the same way. Callers get
 * the observable through getMyHostOvservalble and subscribe before calling checkHostEffective. On
 * success the observable receives the URL configured in YXSDK, and on failure it receives a fixed
 * default URL.
 */
package com.zaltedor.opensdk.utils;

import android.content.Context;

import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.utils.files.SPUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class MyHostObserverUtil {
	
	/**
	 * Held by the singleton, so listeners registered here receive the results of every later
	 * checkHostEffective call.
	 */
	private MyHostOvservalble<String> myHostOvservalble = new MyHostOvservalble<String>();
	
	/** 登录时动态网络检测类单例对象 */
	private static MyHostObserverUtil instance;
	 
	protected static final String TAG = "MyHostObserverUtil";

	private MyHostObserverUtil() {
	}

	/**
	 * 登录动态网络检测单例模式
	 * 
	 * @return 登录动态网络检测类单例
	 */
	public static MyHostObserverUtil getInstance() {
		if (instance == null) {
			instance = new MyHostObserverUtil();
		}
		return instance;
	}
	
	
	/**
	 * @Description: 检查域名是否有效
	 */
	public void checkHostEffective(final Context context){
		// Each call starts a new thread, so the observer callbacks run off the caller's thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String hostTest = "union.game-host.example";
				if(YXSDK.getInstance().getSdkSwichUrl().length()>7){
					hostTest = YXSDK.getInstance().getSdkSwichUrl().substring(7);
				} 
				long testStart = System.currentTimeMillis();
				try {
					InetAddress.getByName(hostTest.split(":")[0]);
					LogUtil.iT(TAG, "完成解析域名，耗时："+(System.currentTimeMillis() - testStart)+"毫秒");
					LogUtil.iT(TAG, hostTest+" 域名能通，有效");
					myHostOvservalble.onUpdateCheckSuccess(YXSDK.getInstance().getSdkSwichUrl());
				} catch (UnknownHostException e1) {
					e1.printStackTrace();
					LogUtil.iT(TAG, "完成解析域名，耗时："+(System.currentTimeMillis() - testStart)+"毫秒");
					LogUtil.iT(TAG, hostTest+" 域名不通");
					myHostOvservalble.onUpdateCheckFail("http://union.game-host.example");
				}
				//本地 game_type 为网游时，额外检测网游域名
				int gameType = SPUtil.getInt(context,"game_type",0);
				// The online-game host is checked only when the stored game_type is 1. It defaults
				// to 0, so no extra check runs until that value is saved.
				if(gameType == 1){
					String hostTest_fcm = "online.game-host.example:46461";
					if(YXSDK.getInstance().getOLHost().length()>7){
						hostTest_fcm = YXSDK.getInstance().getOLHost().substring(7);
					} 
					try {
						InetAddress.getByName(hostTest_fcm.split(":")[0]);
						LogUtil.iT(TAG, hostTest_fcm+" 网游完成解析,域名能通，有效");
						myHostOvservalble.onUpdateCheckOLSuccess(YXSDK.getInstance().getOLHost());
					} catch (UnknownHostException e1) {
						e1.printStackTrace();
						LogUtil.iT(TAG, hostTest_fcm+" 域名不通");
						myHostOvservalble.onUpdateCheckOLFail("http://online.game-host.example:46461");
					}
				}
			}
		}).start();
	}


	public MyHostOvservalble<String> getMyHostOvservalble() {
		return myHostOvservalble;
	}
	
	
	
	
}
