/*
 * Tells whether the calling thread is the Android main looper's thread, which is captured once
 * when the class loads.
 */
package com.yunos.account.services.thread;

import android.os.Looper;

public final class ThreadChecker {
	private static final Thread mainThread = Looper.getMainLooper()
			.getThread();

	public static boolean isMainThread() {
		if (Thread.currentThread() == mainThread) {
			return true;
		}
		return false;
	}
}
