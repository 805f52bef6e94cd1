/*
 * Turns a package name into a store details uri and opens it through MarketLauncher, so the user
 * can install that app.
 */
package com.torlato.emoji.keyboard.style.emojidex;

import android.app.Activity;

public class KeyboardSetupLauncher {
	/**
	 * Opens the store page of the given package, so that the missing app can be installed.
	 */
	public static void launch(Activity activity, String packageName) {
		MarketLauncher.launch(activity, "market://details?id=" + packageName);
	}
}
