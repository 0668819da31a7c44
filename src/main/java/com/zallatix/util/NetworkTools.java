/*
 * Reports whether a given network type is currently connected, using
 * ConnectivityManager.getNetworkInfo for mobile data or wifi.
 */
package com.zallatix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkTools {

	private static boolean isConnected(Context context, int type) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getNetworkInfo(type);
		// getNetworkInfo returns null when the device lacks that network type, which counts as not
		// connected.
		return info != null && info.isConnected();
	}

	/** 移动网络是否连接 */
	public static boolean checkMobleInternetState(Context context) {
		return isConnected(context, ConnectivityManager.TYPE_MOBILE);
	}

	/** wifi 是否连接 */
	public static boolean checkWifiState(Context context) {
		return isConnected(context, ConnectivityManager.TYPE_WIFI);
	}
}
