/*
 * Callbacks for one host check: the plain host and the OL host each succeed or fail, and each
 * callback gets the URL.
 */
package com.zaltedor.opensdk.utils;

/**
 * Hears the outcome of MyHostObserverUtil.checkHostEffective.
 */
public interface MyHostObserver<T> {

	void onUpdateCheckSuccess(T url);

	void onUpdateCheckFail(T url);

	void onUpdateCheckOLSuccess(T url);

	void onUpdateCheckOLFail(T url);
}
