// Stand-in for MoPub's interstitial ad: no ad server exists here. Every load is ready at once;
// show() puts up a full-screen placeholder with the word "Ad".
package com.mopub.mobileads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

public class MoPubInterstitial {
	public interface InterstitialAdListener {
		void onInterstitialLoaded(MoPubInterstitial interstitial);

		void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

		void onInterstitialShown(MoPubInterstitial interstitial);

		void onInterstitialClicked(MoPubInterstitial interstitial);

		void onInterstitialDismissed(MoPubInterstitial interstitial);
	}

	private final Activity activity;
	private InterstitialAdListener listener;
	private boolean ready;
	private Dialog dialog;

	/**
	 * The ad unit id is ignored here, unlike MoPub, which requests ads for that unit.
	 */
	public MoPubInterstitial(Activity activity, String adUnitId) {
		this.activity = activity;
	}

	public void setInterstitialAdListener(InterstitialAdListener interstitialAdListener) {
		listener = interstitialAdListener;
	}

	/**
	 * Ready at once with the listener called inside load, unlike MoPub, which loads over the
	 * network and calls back later.
	 */
	public void load() {
		ready = true;
		if (listener != null) {
			listener.onInterstitialLoaded(this);
		}
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		ready = false;
		TextView ad = MoPubView.placeholder(activity);
		ad.setTextSize(48);
		ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onInterstitialClicked(MoPubInterstitial.this);
				}
			}
		});
		dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(ad);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (listener != null) {
					listener.onInterstitialDismissed(MoPubInterstitial.this);
				}
			}
		});
		dialog.show();
		if (listener != null) {
			listener.onInterstitialShown(this);
		}
	}

	public void destroy() {
		listener = null;
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
