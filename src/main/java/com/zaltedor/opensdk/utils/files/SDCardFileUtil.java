/*
 * True only when external storage reports itself mounted read-write.
 */
package com.zaltedor.opensdk.utils.files;

import android.os.Environment;

public class SDCardFileUtil {

	public static boolean isSdCardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
