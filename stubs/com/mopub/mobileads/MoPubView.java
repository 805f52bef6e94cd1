// Stand-in for MoPub's banner view: no ad server exists here. It shows a placeholder with the
// word "Ad" and reports every load as filled.
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MoPubView extends FrameLayout {
	public interface BannerAdListener {
		void onBannerLoaded(MoPubView banner);

		void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

		void onBannerClicked(MoPubView banner);

		void onBannerExpanded(MoPubView banner);

		void onBannerCollapsed(MoPubView banner);
	}

	private BannerAdListener listener;

	public MoPubView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdUnitId(String id) {
		// no ad server here, so the unit id is not used
	}

	public void setBannerAdListener(BannerAdListener bannerAdListener) {
		listener = bannerAdListener;
	}

	// the placeholder that the banner and the interstitial show
	static TextView placeholder(Context context) {
		TextView ad = new TextView(context);
		ad.setText("Ad");
		ad.setGravity(Gravity.CENTER);
		ad.setTextColor(Color.BLACK);
		ad.setBackgroundColor(Color.YELLOW);
		return ad;
	}

	/**
	 * Fills at once and calls onBannerLoaded inside the call, unlike MoPub, which fetches an ad
	 * and reports later.
	 */
	public void loadAd() {
		removeAllViews();
		addView(placeholder(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (listener != null) {
			listener.onBannerLoaded(this);
		}
	}

	public void destroy() {
		listener = null;
	}
}
