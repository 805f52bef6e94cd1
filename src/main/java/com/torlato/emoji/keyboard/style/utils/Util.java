/*
 * Static checks made before sending the user elsewhere: whether a package is installed, whether a
 * network is connected, and whether the locale's country is CN.
 */
package com.torlato.emoji.keyboard.style.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Util {
	public static boolean isInstalled(Context context, String packageName) {
		try {
			// Any lookup with flags 0 that finds the package counts as installed;
			// NameNotFoundException means it is absent.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when there is no default network, which counts as
		// offline here.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isAppUsedInCN(Context context) {
		// Reads the configuration's locale rather than the SIM or network country, so a device set
		// to zh-CN counts wherever it is.
		return "CN".equals(context.getResources().getConfiguration().locale.getCountry());
	}
}
