package com.zaltedor.opensdk;

import android.content.Intent;

/**
 * The game activity's lifecycle, as YXSDK hands it on to the plug-in.
 */
public class ActivityCallbackAdapter {

	public void onStart() {
	}

	public void onResume() {
	}

	public void onRestart() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onBackPressed() {
	}
}
