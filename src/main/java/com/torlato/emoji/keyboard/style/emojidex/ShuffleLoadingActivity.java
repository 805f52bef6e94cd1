/*
 * Shows a loading layout, then after one second opens the more_themes_uri string through
 * MarketLauncher and finishes, so back from the store returns past this screen.
 */
package com.torlato.emoji.keyboard.style.emojidex;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public class ShuffleLoadingActivity extends Activity {
	/**
	 * Milliseconds before the store opens; the tests idle the main looper for exactly this long.
	 */
	private static final long LOADING_DURATION = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shuffle_loading);
		// The loading screen shows while the store's search for more themes opens.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				MarketLauncher.launch(ShuffleLoadingActivity.this, getString(R.string.more_themes_uri));
				finish();
			}
		}, LOADING_DURATION);
	}
}
