/*
 * Parses the given uri and starts an ACTION_VIEW activity for it from the caller's activity, so
 * whichever store app handles market uris shows the page or search.
 */
package com.torlato.emoji.keyboard.style.emojidex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class MarketLauncher {
	/**
	 * @param uri a store uri, market://details?id=... or market://search?q=...
	 */
	public static void launch(Activity activity, String uri) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}
}
