// Stand-in for the remote-config service's logger.
package com.analytics.config;

import android.util.Log;

public class ConfigLog {
	public static void error(String tag, String message) {
		Log.e(tag, message);
	}
}
