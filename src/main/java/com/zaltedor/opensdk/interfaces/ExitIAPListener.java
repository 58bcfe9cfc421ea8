package com.zaltedor.opensdk.interfaces;

/**
 * Hears that the game may close.
 */
public interface ExitIAPListener {

	void onFinish();
}
