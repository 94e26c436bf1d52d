/*
 * Reads and writes typed values in a private SharedPreferences file named after the package. Each
 * setter opens an editor for one value and applies it, and each getter returns the given default
 * when the key is absent.
 */
package com.drariren.platform.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * Values kept in the application's shared preferences.
 */
public class SettingsManager {

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	public static void set(Context context, String key, int value) {
		// apply() writes to disk in the background but updates the in-memory preferences at once,
		// so a get right after a set already sees the new value.
		preferences(context).edit().putInt(key, value).apply();
	}

	public static void set(Context context, String key, String value) {
		preferences(context).edit().putString(key, value).apply();
	}

	public static void set(Context context, String key, boolean value) {
		preferences(context).edit().putBoolean(key, value).apply();
	}

	public static void set(Context context, String key, Set<String> value) {
		preferences(context).edit().putStringSet(key, value).apply();
	}

	/**
	 * SharedPreferences throws ClassCastException when a key was stored under a different type
	 * from the one asked for.
	 */
	public static String get(Context context, String key, String defaultValue) {
		return preferences(context).getString(key, defaultValue);
	}

	public static boolean get(Context context, String key, boolean defaultValue) {
		return preferences(context).getBoolean(key, defaultValue);
	}

	public static Set<String> get(Context context, String key, Set<String> defaultValue) {
		return preferences(context).getStringSet(key, defaultValue);
	}
}
