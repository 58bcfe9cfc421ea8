/*
 * Writes info-level lines to the Android log under the caller's tag.
 */
package com.zaltedor.opensdk.utils;

import android.util.Log;

public class LogUtil {

	public static void iT(String tag, String msg) {
		Log.i(tag, msg);
	}
}
