package com.zaltedor.opensdk.utils.files;

import android.content.Context;

/**
 * The YX SDK's own settings in SharedPreferences.
 */
public class SPUtil {

	private static final String PREFERENCES_NAME = "sp_yxsdk";

	public static int getInt(Context context, String key, int defaultValue) {
		return context.getSharedPreferences(PREFERENCES_NAME, 0).getInt(key, defaultValue);
	}
}
