package com.belvarix.alarmcarkey;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings, kept in its SharedPreferences so that they outlive each activity.
 */
public class AppPrefrences {

	private SharedPreferences prefs;

	public AppPrefrences(Context context) {
		prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	public int getIntegerPrefs(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	public void saveIntegerPrefs(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}
}
