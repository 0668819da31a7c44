/*
 * Lazy singleton around one private SharedPreferences file of string values. appStart must run
 * before getInstance: it stores the application context and drops any cached instance, so the next
 * getInstance rebuilds from that context.
 */
package com.zallatix.sharepreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存登录信息：appStart 绑定 Context，getInstance 取得实例
 */
public class SharePreferences {
	private static final String NAME = "zallatix";
	private static SharePreferences instance;
	private static Context appContext;
	private final SharedPreferences preferences;

	private SharePreferences(Context context) {
		preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void appStart(Context context) {
		appContext = context.getApplicationContext();
		instance = null;
	}

	public static SharePreferences getInstance() {
		if (instance == null) {
			// If appStart has not run, appContext is null and getSharedPreferences in the
			// constructor throws NullPointerException.
			instance = new SharePreferences(appContext);
		}
		return instance;
	}

	public void setString(String key, String value) {
		// commit writes synchronously, blocking the calling thread until the value is stored.
		preferences.edit().putString(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void removeAll() {
		preferences.edit().clear().commit();
	}
}
