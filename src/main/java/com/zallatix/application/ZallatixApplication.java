package com.zallatix.application;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zallatix.sharepreferences.SharePreferences;

import io.rong.imkit.RongIM;

/**
 * 全局会话：userid 为 null 表示未登录。启动时恢复登录时保存的信息，并初始化图片加载和聊天。
 */
public class ZallatixApplication extends Application {
	public static String userid = null;
	public static String phone = "";
	/** "1" 为已认证导游 */
	public static String approve = "";
	public static String cityidString = "";
	public static String cityString = "";
	/** "0" / "1" */
	public static String sexString = "";
	/** 1 为游客的订单，2 为导游的订单 */
	public static int orderstate;
	public static String orderguideid = "";
	public static String otherguideid = "";

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
		SharePreferences.appStart(this);
		SharePreferences preferences = SharePreferences.getInstance();
		userid = preferences.getString("userid", null);
		phone = preferences.getString("phone", "");
		approve = preferences.getString("approve", "");
		cityidString = preferences.getString("cityidString", "");
		sexString = preferences.getString("sexString", "");
		RongIM.init(this);
	}
}
