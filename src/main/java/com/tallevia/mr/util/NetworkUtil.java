/*
 * Reports through ConnectivityManager whether the device currently has a connected active network.
 */
package com.tallevia.mr.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具类。
 */
public final class NetworkUtil {

	private NetworkUtil() {
	}

	/**
	 * @return 当前是否有可用的网络连接。
	 */
	public static boolean isNetworkAvailable(final Context context) {
		final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both count as offline; a network that is still
		// connecting counts as not connected.
		final NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
