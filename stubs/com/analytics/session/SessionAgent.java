// Stand-in for the analytics session service: no analytics server exists here, so a session's
// start and end are only logged.
package com.analytics.session;

import android.content.Context;
import android.util.Log;

public class SessionAgent {
	private static final String TAG = "SessionAgent";

	public static void onResume(Context context) {
		Log.i(TAG, "session start: " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "session end: " + context.getClass().getSimpleName());
	}
}
