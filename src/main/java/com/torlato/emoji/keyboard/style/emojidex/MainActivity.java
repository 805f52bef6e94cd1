/*
 * Shows a swipeable pager of theme preview images and applies the theme through an external
 * keyboard app, an external messages app, or both, depending on the theme type. The type and both
 * package names come from default shared preferences. Apply and back presses check whether the
 * needed apps are installed: if they are, the theme settings screen of one of them opens; if not,
 * one shared confirm dialog offers to install the missing app. Outside China an interstitial and a
 * banner ad are loaded, and the interstitial may be shown when the user leaves. A looping wobble
 * animation on the get-more button runs while the activity is resumed, until that button has been
 * clicked.
 */
package com.torlato.emoji.keyboard.style.emojidex;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.analytics.config.ConfigLog;
import com.analytics.config.RemoteConfig;
import com.analytics.session.SessionAgent;
import com.torlato.emoji.keyboard.style.promotion.entry.ThemeTypeInformation;
import com.torlato.emoji.keyboard.style.theme.ThemeTypes.ThemeType;
import com.torlato.emoji.keyboard.style.utils.Util;
import com.torlato.emoji.keyboard.style.view.CirclePageIndicator;
import com.torlato.emoji.keyboard.style.view.ConfirmDialog;
import com.torlato.emoji.keyboard.style.view.JazzyViewPager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.stats.report.agent.StatsAgent;

public class MainActivity extends Activity implements ViewPager.OnPageChangeListener {
	private static final String TAG = MainActivity.class.getSimpleName();
	private Button getMoreButton;
	private PreviewPagerAdapter previewAdapter;
	private JazzyViewPager previewPager;
	private CirclePageIndicator pageIndicator;
	private ActionClickListener clickListener = new ActionClickListener();
	/**
	 * The length of this array sets the pager's page count and the page at which the indicator is
	 * moved in onPageScrolled.
	 */
	private int[] previewImages = { R.drawable.preview_1,
			R.drawable.preview_2, R.drawable.preview_3, R.drawable.preview_4 };
	AnimatorSet rotationAnimator;
	/**
	 * Once set by a get-more click, onResume stops the animation instead of restarting it; nothing
	 * shown resets it.
	 */
	private boolean getMoreClicked;
	/**
	 * Built on the first showConfirmDialog call and reused after that, so its listeners read
	 * themeInfo and the stored package name when they fire, not when they were created.
	 */
	ConfirmDialog confirmDialog;
	Activity activity;
	private StatsAgent analyticsAgent;
	// contains the inter ad of mopub
	private MoPubInterstitial interstitialAd;

	// contains the banner ad of mopub
	MoPubView bannerAd;
	/**
	 * Holds the theme type name and both target package names; type must match a ThemeType
	 * constant, because ThemeType.valueOf throws IllegalArgumentException otherwise.
	 */
	ThemeTypeInformation themeInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;

        // When opened from the message notification, the splash screen is skipped and the
        // messages-app confirm dialog is shown at the end of onCreate.
        boolean isLaunchMessageSetting = getIntent().getBooleanExtra("from_message_notification", false);
        if (!isLaunchMessageSetting) {
            Intent splashActivityIntent = new Intent(this, SplashActivity.class);
		    startActivityForResult(splashActivityIntent, 0);
		}
		setContentView(R.layout.main);
		/*
		 * load inter ad and banner ad
		 */
		if (!Util.isAppUsedInCN(this)) {
			interstitialAd = new MoPubInterstitial(this,
					"YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID");
			// Clicking or dismissing the interstitial finishes this activity, so showing it in
			// exitWithAd also ends the screen.
			interstitialAd.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {

				@Override
				public void onInterstitialLoaded(MoPubInterstitial interstitial) {

				}

				@Override
				public void onInterstitialFailed(MoPubInterstitial interstitial,
						MoPubErrorCode errorCode) {

				}

				@Override
				public void onInterstitialShown(MoPubInterstitial interstitial) {

				}

				@Override
				public void onInterstitialClicked(MoPubInterstitial interstitial) {
					MainActivity.this.finish();
				}

				@Override
				public void onInterstitialDismissed(MoPubInterstitial interstitial) {
					MainActivity.this.finish();
				}
				
			});
			interstitialAd.load();

			bannerAd = findViewById(R.id.adview);
			bannerAd.setAdUnitId("YOUR_MOPUB_BANNER_AD_UNIT_ID");
			// The banner is made visible only after an ad loads; a failed load leaves its
			// visibility unchanged.
			bannerAd.setBannerAdListener(new MoPubView.BannerAdListener() {

				@Override
				public void onBannerLoaded(MoPubView banner) {
					bannerAd.setVisibility(View.VISIBLE);
				}

				@Override
				public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {

				}

				@Override
				public void onBannerClicked(MoPubView banner) {

				}

				@Override
				public void onBannerExpanded(MoPubView banner) {

				}

				@Override
				public void onBannerCollapsed(MoPubView banner) {

				}
			});
			bannerAd.loadAd();
		}

		analyticsAgent = new StatsAgent();
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        themeInfo = new ThemeTypeInformation();
        // The fallback is uppercased so valueOf can match the enum; a stored preference is used
        // exactly as saved.
        themeInfo.type = sharedPreferences.getString("pref_theme_type", getString(R.string.theme_type).toUpperCase());
        themeInfo.keyboard = sharedPreferences.getString("pref_keyboard_pkg_name", "emoji.keyboard.emoticonkeyboard");
        themeInfo.message = sharedPreferences.getString("pref_message_pkg_name", "com.link.messages.sms");

		findViewById(R.id.apply_button).setOnClickListener(clickListener);
		getMoreButton = findViewById(R.id.get_more_button);
		getMoreButton.setOnClickListener(clickListener);
		previewPager = findViewById(R.id.preview_pager);
		previewAdapter = new PreviewPagerAdapter();
		previewPager.setAdapter(previewAdapter);
		previewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
		previewPager.setCurrentItem(0);
		// A limit of 4 equals the number of previews, so every page stays attached once created.
		previewPager.setOffscreenPageLimit(4);

		pageIndicator = findViewById(R.id.circle_page_indicator);
		pageIndicator.setViewPager(previewPager);
		pageIndicator.setOnPageChangeListener(this);

		RemoteConfig remoteConfig = RemoteConfig.getInstance();
		try {
			// The update runs on its own thread; this catch covers only creating and starting that
			// thread, not errors inside the task.
			new Thread(remoteConfig.new UpdateTask(getApplicationContext())).start();
		} catch (Exception e) {
			ConfigLog.error("OnlineConfigAgent", "exception in updateOnlineConfig");
		}

        // getThemeType reads the string resource, not the stored preference; in China any resource
        // type other than MO forces keyboard-only behaviour.
        if (getThemeType() != ThemeType.MO && Util.isAppUsedInCN(MainActivity.this)) {
            themeInfo.type = ThemeType.KO.name();
        }
        if (isLaunchMessageSetting) {
            showConfirmDialog(1, 0);
        }
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SessionAgent.onResume(this);
		if (!getMoreClicked) {
			rotationAnimator = new AnimatorSet();
			// The rotation swings 10, 6, then 3 degrees each way and settles at 0; the end
			// listener restarts it, so it loops with a 500 ms delay before each 1500 ms swing.
			rotationAnimator.playTogether(ObjectAnimator.ofFloat(getMoreButton , "rotation",
					0, 10f, -10f, 6f, -6f, 3f, -3f, 0));
			rotationAnimator.addListener(new AnimatorListenerAdapter() {

				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					rotationAnimator.start();
				}

			});
			rotationAnimator.setDuration(1500);
			rotationAnimator.setStartDelay(500);
			rotationAnimator.start();
		} else {
			stopAnimation();
		}
	}

	/**
	 * Listeners are removed first because end() fires onAnimationEnd, which would otherwise start
	 * the loop again.
	 */
	private void stopAnimation() {
		if (rotationAnimator != null) {
			rotationAnimator.removeAllListeners();
			rotationAnimator.end();
			rotationAnimator.cancel();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		SessionAgent.onPause(this);
		stopAnimation();
	}

	private final class ActionClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.apply_button:
				// For each type, the first required app that is missing opens the dialog; if none
				// is missing, the primary app's settings open. MM puts messages first and MK puts
				// the keyboard first, and their second-app dialog uses intention 1.
				switch (ThemeType.valueOf(themeInfo.type)) {
				case MO:
					if (Util.isInstalled(MainActivity.this, themeInfo.message)) {
						launchSettings(1);
					} else {
						showConfirmDialog(1, 0);
					}
					break;
				case MM:
					if (!Util.isInstalled(MainActivity.this, themeInfo.message)) {
						showConfirmDialog(1, 0);
					} else if (!Util.isInstalled(MainActivity.this,
							themeInfo.keyboard)) {
						// The messages app is present but the keyboard is not; with intention 1,
						// cancelling still applies the theme through messages, since MM maps to
						// launchSettings(1).
						showConfirmDialog(0, 1);
					} else if (Util.isInstalled(MainActivity.this,
							themeInfo.message)) {
						launchSettings(1);
					}
					break;
				case KO:
					if (Util.isInstalled(MainActivity.this, themeInfo.keyboard)) {
						launchSettings(0);
					} else {
						showConfirmDialog(0, 0);
					}
					break;
				case MK:
					if (!Util.isInstalled(MainActivity.this,
							themeInfo.keyboard)) {
						showConfirmDialog(0, 0);
					} else if (!Util.isInstalled(MainActivity.this,
							themeInfo.message)) {
						// The keyboard is present but messages is not; cancelling with intention 1
						// applies the theme through the keyboard.
						showConfirmDialog(1, 1);
					} else if (Util.isInstalled(MainActivity.this,
							themeInfo.keyboard)) {
						launchSettings(0);
					}
					break;
				default:
					break;
				}
				break;
			case R.id.get_more_button:
				/*
				 * outside China open the shuffle loading screen
				 */
				if (!Util.isAppUsedInCN(MainActivity.this)) {
					final Intent intent = new Intent(activity,
							ShuffleLoadingActivity.class);
					activity.startActivity(intent);
				}
				// Set in every region, although the shuffle screen opens only outside China.
				getMoreClicked = true;
				stopAnimation();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * super.onBackPressed finishes the activity right after the interstitial is shown; if the ad
	 * is not ready, the user just leaves.
	 */
	final void exitWithAd() {
		if (!Util.isAppUsedInCN(this)) {
			if (interstitialAd.isReady()) {
				interstitialAd.show();
			}
		}
		
		super.onBackPressed();
	}

	/**
	 * @param targetApp 0 for the keyboard, 1 for the messages app
	 */
	final void launchSettings(int targetApp) {
		String packageName;
		String className;
		String action;
		// Any value other than 0 selects the messages app.
		if (targetApp == 0) {
            packageName = themeInfo.keyboard;
			className = "com.android.inputmethod.latin.kkuirearch.KKEmojiSetupActivity";
			action = "emojidex_emoji_apply";
		} else {
            packageName = themeInfo.message;
			className = "com.link.messages.sms.ui.settings.theme.ThemeManagerNew";
			action = "com.link.messages.sms.ApplyTheme";
		}
		Intent intent = new Intent();
		intent.setClassName(packageName, className);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(action, true);
		// startActivity throws ActivityNotFoundException if the target package or class is absent;
		// callers check Util.isInstalled for the chosen package before reaching this.
		startActivity(intent);
	}

	/**
	 * @param targetApp 0 for the keyboard, 1 for the messages app
	 * @param confirmIntention action on cancel: 0 dismiss, 1 apply the theme, 2 exit
	 */
	private void showConfirmDialog(int targetApp, int confirmIntention) {
		String dialogTitle;
		String description;
		String packageName;
		int imageId;
		if (targetApp == 1) {
			dialogTitle = getString(R.string.message_confirm_dialog_title);
			description = getString(R.string.message_confirm_dialog_description);
			packageName = themeInfo.message;
			imageId = R.drawable.dialog_image;
		} else {
			dialogTitle = getString(R.string.keyboard_confirm_dialog_title);
			description = getString(R.string.keyboard_confirm_dialog_description);
			packageName = themeInfo.keyboard;
			imageId = R.drawable.publicity_picture;
		}
		// Intention 2 comes from back presses, and only the description and image change; the
		// title stays the same.
		if (confirmIntention == 2) {
			if (targetApp == 1) {
				description = getString(R.string.message_confirm_dialog_back_description);
				imageId = R.drawable.dialog_image_exit;
			} else {
				description = getString(R.string.keyboard_confirm_dialog_back_description);
				imageId = R.drawable.publicity_picture_exit;
			}
		}

		// Listeners are attached only on creation; later calls refresh the title, text and image,
		// while the cancel action and package name below are set on every call.
		if (confirmDialog == null) {
			confirmDialog = new ConfirmDialog(this, dialogTitle, description,
					getString(R.string.confirm_dialog_cancel), imageId);
            confirmDialog
                .setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Repeats the cancel-button branching so that cancelling the dialog
                        // itself, for example with back, acts like pressing cancel: 1 applies the
                        // theme, 0 only dismisses, and any other value dismisses and exits.
                        int cancelAction = confirmDialog.getCancelAction();
                        if (cancelAction == 1) {
                            switch (ThemeType.valueOf(themeInfo.type)) {
                                case MO:
                                case MM:
                                    launchSettings(1);
                                    break;
                                case KO:
                                case MK:
                                    launchSettings(0);
                                    break;
                                default:
                                    break;
                            }
                            confirmDialog.dismiss();
                        } else if (cancelAction == 0) {
                            confirmDialog.dismiss();
                        } else {
                            confirmDialog.dismiss();
                            exitWithAd();
                        }
                    }
                });

			confirmDialog.setClickListener(new ConfirmDialog.ClickListenerInterface() {
				@Override
				public void onConfirm() {
                    // Installs or sets up the package stored by the latest showConfirmDialog call,
                    // for example the keyboard when showConfirmDialog(0, 1) was used.
                    KeyboardSetupLauncher.launch(activity, confirmDialog.getPkgName());
                    confirmDialog.dismiss();
				}

				@Override
				public void onCancel(int action) {
					if (action == 1) {
						switch (ThemeType.valueOf(themeInfo.type)) {
							case MO:
							case MM:
								launchSettings(1);
								break;
							case KO:
							case MK:
								launchSettings(0);
								break;
							default:
								break;
						}
						confirmDialog.dismiss();
					} else if (action == 0) {
						confirmDialog.dismiss();
					} else {
						confirmDialog.dismiss();
						exitWithAd();
					}
				}

           });
        } else {
			confirmDialog.setTitleText(dialogTitle);
			confirmDialog.setContentText(description);
			confirmDialog.setCancelText(getString(R.string.confirm_dialog_cancel));
			confirmDialog.setDialogImage(imageId);
		}
		confirmDialog.setCancelAction(confirmIntention);
		confirmDialog.setPkgName(packageName);
		confirmDialog.show();
	}

	final class PreviewPagerAdapter extends PagerAdapter {
		@Override
		public boolean isViewFromObject(View v, Object obj) {
			return v == obj;
		}

		@Override
		public int getCount() {
			return previewImages.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Returns null instead of reading past previewImages when asked for a position with no
			// preview.
			if (position >= getCount()) {
				return null;
			}
			ImageView imageView = new ImageView(MainActivity.this);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			final int padding = 2;
			imageView.setImageResource(previewImages[position]);
			imageView.setPadding(padding, 0, padding, 0);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageView.setLayoutParams(params);
			container.addView(imageView);
			// Registers the view with the pager so destroyItem can look it up by position rather
			// than through the object argument.
			previewPager.setObjectForPosition(imageView, position);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view the pager recorded for this position in instantiateItem.
			container.removeView(previewPager.findViewFromObject(position));
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager rebuild every page whenever
			// notifyDataSetChanged is called.
			return POSITION_NONE;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public float getPageWidth(int position) {
			// Each page takes 70% of the pager's width, so part of the next preview shows beside
			// the current one.
			return 0.7f;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_share:
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(
					Intent.EXTRA_TEXT,
					getResources().getString(R.string.action_share_text,
							getPackageName()));
			startActivity(Intent.createChooser(shareIntent, getResources().getString(
					R.string.action_share_title)));
			return true;
		case R.id.menu_rate:
			// Opens this app's own store listing through a market URI built from the package name.
			MarketLauncher.launch(MainActivity.this, "market://details?id="
					+ MainActivity.this.getPackageName());
			return true;
		case R.id.menu_about:
			startActivity(new Intent(this, AboutActivity.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * get the theme type reading from the strings.xml
	 *
	 * @return the corresponding ThemeType
	 */
	private ThemeType getThemeType() {
		String themeType = getString(R.string.theme_type);
		return ThemeType.valueOf(themeType.toUpperCase());
	}

	@Override
	public void onBackPressed() {
		// With no network, back leaves at once, with no install prompt and no interstitial.
		if (Util.isNetworkAvailable(this)) {
			switch (ThemeType.valueOf(themeInfo.type)) {
				case MO:
					/*
					 * play with messages and need messages to be installed
					 */
					if (!Util.isInstalled(MainActivity.this, themeInfo.message)) {
						// Returning keeps the activity open while the dialog is up; cancelling it
						// with intention 2 then calls exitWithAd.
						showConfirmDialog(1, 2);
						return;
					}
					break;
				case MM:
					/*
					 * play with messages and keyboard
					 */
					if (!Util.isInstalled(MainActivity.this, themeInfo.message)) {
						showConfirmDialog(1, 2);
						return;
					} else if (!Util.isInstalled(MainActivity.this, themeInfo.keyboard)) {
						showConfirmDialog(0, 2);
						return;
					}
					break;
				case KO:
					/*
					 * play only with keyboard
					 */
					if (!Util.isInstalled(MainActivity.this, themeInfo.keyboard)) {
						showConfirmDialog(0, 2);
						return;
					}
					break;
				case MK:
					/*
					 * play with keyboard and messages, keyboard checked first
					 */
					if (!Util.isInstalled(MainActivity.this, themeInfo.keyboard)) {
						showConfirmDialog(0, 2);
						return;
					} else if (!Util.isInstalled(MainActivity.this, themeInfo.message)) {
						showConfirmDialog(1, 2);
						return;
					}
					break;
				default:
					break;
			}
			// Reached only when every app the theme type needs is installed, or the type matches
			// no case.
			exitWithAd();
			return;
		}
        super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Mirrors the region check in onCreate, since the ad objects exist only outside China.
		if (!Util.isAppUsedInCN(this)) {
			interstitialAd.destroy();
			bannerAd.destroy();
		}

		super.onDestroy();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		final float offsetThreshold = 0.5f;
		/*
		 * move the indicator to the last page once the second to last page is scrolled past half
		 */
		if (position == previewImages.length - 2) {
			if (positionOffset > offsetThreshold) {
				pageIndicator.setCurrentPage(previewImages.length - 1);
				pageIndicator.setPageOffset(0);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
}
