/*
 * Shows the splash layout and finishes itself after two seconds through a Handler on the main
 * looper; it starts nothing itself.
 */
package com.torlato.emoji.keyboard.style.emojidex;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public class SplashActivity extends Activity {
	/**
	 * Milliseconds, as postDelayed expects.
	 */
	private static final long SPLASH_DURATION = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// Finishing uncovers the main screen beneath.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, SPLASH_DURATION);
	}
}
