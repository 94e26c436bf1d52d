/*
 * Sends error messages and throwables to Android's error log under one fixed tag.
 */
package com.drariren.platform.utils;

import android.util.Log;

public class Logger {
	private static final String TAG = "platform";

	public static void e(String message) {
		Log.e(TAG, message);
	}

	public static void e(Throwable e) {
		Log.e(TAG, e.toString(), e);
	}
}
