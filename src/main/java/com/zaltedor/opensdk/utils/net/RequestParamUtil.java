package com.zaltedor.opensdk.utils.net;

import com.zaltedor.opensdk.PayParams;
import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.bean.RequestBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds the requests to the YX server, under the SDK URL.
 */
public class RequestParamUtil {

	/**
	 * Login with the channel's verify info, each of its keys a param.
	 */
	public static RequestBean getLoginRequesBeanBySdkName(JSONObject verifyInfo, String sdkName) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sdkName", sdkName);
		Iterator<String> keys = verifyInfo.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			params.put(key, verifyInfo.optString(key));
		}
		return new RequestBean(YXSDK.getInstance().getSdkSwichUrl() + "/login", params);
	}

	/**
	 * An order for the product, its price in fen.
	 */
	public static RequestBean getPayRequesBeanBySdkName(String sdkName, int payType, PayParams params) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sdkName", sdkName);
		map.put("payType", String.valueOf(payType));
		map.put("productId", params.getProductId());
		map.put("productName", params.getProductName());
		map.put("price", String.valueOf(params.getPrice()));
		return new RequestBean(YXSDK.getInstance().getSdkSwichUrl() + "/order", map);
	}
}
