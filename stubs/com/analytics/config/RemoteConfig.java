// Stand-in for the remote-config service: no config server exists here, so an update logs that
// and changes nothing.
package com.analytics.config;

import android.content.Context;
import android.util.Log;

public class RemoteConfig {
	private static final RemoteConfig INSTANCE = new RemoteConfig();

	public static RemoteConfig getInstance() {
		return INSTANCE;
	}

	public class UpdateTask implements Runnable {
		private final Context context;

		public UpdateTask(Context context) {
			this.context = context;
		}

		@Override
		public void run() {
			Log.i("RemoteConfig", "no config server: config of " + context.getPackageName() + " unchanged");
		}
	}
}
