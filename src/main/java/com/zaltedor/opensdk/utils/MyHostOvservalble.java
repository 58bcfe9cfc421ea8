/*
 * Fans each host-check callback out to every registered observer, in the order they registered, so
 * it can be handed to the checker as a single observer.
 */
package com.zaltedor.opensdk.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each host check outcome on to the observers registered with it.
 */
public class MyHostOvservalble<T> implements MyHostObserver<T> {

	/**
	 * Copy-on-write, so an observer registered during a callback does not disturb the loop in
	 * progress; each loop walks a snapshot.
	 */
	private final List<MyHostObserver<T>> observers = new CopyOnWriteArrayList<MyHostObserver<T>>();

	/**
	 * There is no duplicate check, so an observer registered twice hears each outcome twice.
	 */
	public void register(MyHostObserver<T> observer) {
		observers.add(observer);
	}

	@Override
	public void onUpdateCheckSuccess(T url) {
		for (MyHostObserver<T> observer : observers) {
			observer.onUpdateCheckSuccess(url);
		}
	}

	@Override
	public void onUpdateCheckFail(T url) {
		for (MyHostObserver<T> observer : observers) {
			observer.onUpdateCheckFail(url);
		}
	}

	@Override
	public void onUpdateCheckOLSuccess(T url) {
		for (MyHostObserver<T> observer : observers) {
			observer.onUpdateCheckOLSuccess(url);
		}
	}

	@Override
	public void onUpdateCheckOLFail(T url) {
		for (MyHostObserver<T> observer : observers) {
			observer.onUpdateCheckOLFail(url);
		}
	}
}
