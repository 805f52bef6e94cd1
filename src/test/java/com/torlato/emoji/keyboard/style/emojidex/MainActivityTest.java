/*
 * Robolectric tests of MainActivity as seen from outside: which app's settings screen Apply opens
 * for each theme type, when and how the install dialog asks for a missing app, what back does, the
 * pager and its dots, Get more, the menu, ads and the China locale. Helpers fake the installed
 * packages through the shadow package manager, may store the theme type in the default shared
 * preferences, build the activity and take the splash intent it starts, so each test sees only the
 * intents that follow. Frames stay paused throughout, and main-looper time moves only when a test
 * idles it.
 */
package com.torlato.emoji.keyboard.style.emojidex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Package names the theme types point at; launch removes and reinstalls them on every build,
	 * so each start sees exactly the given set.
	 */
	private static final String KEYBOARD = "emoji.keyboard.emoticonkeyboard";
	private static final String MESSAGE = "com.link.messages.sms";
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void pauseFrames() {
		// frames wait for the clock: the Get more wiggle loops for ever
		ShadowChoreographer.setPaused(true);
	}

	/** theme type null is the built-in mk; only the given apps are installed; the splash is taken */
	private ActivityController<MainActivity> launch(String type, String... installed) {
		// A null type leaves the stored value as it is, so within one test a later null start
		// keeps the previous type; Robolectric clears preferences between tests.
		if (type != null) {
			PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_theme_type", type).commit();
		}
		// Removing both first undoes earlier starts in the same test, since the shadow package
		// manager keeps its packages until the test ends.
		shadowOf(app.getPackageManager()).removePackage(KEYBOARD);
		shadowOf(app.getPackageManager()).removePackage(MESSAGE);
		for (String name : installed) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			// A PackageInfo holding only a package name is enough for Util.isInstalled, which only
			// asks whether getPackageInfo finds it.
			shadowOf(app.getPackageManager()).installPackage(info);
		}
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Takes the splash intent MainActivity starts on launch, so a later next() sees only what
		// the test triggers.
		next(controller.get());
		return controller;
	}

	private MainActivity start(String type, String... installed) {
		return launch(type, installed).get();
	}

	/**
	 * Takes and removes one recorded started intent, or gives null when none is left.
	 */
	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	private static Intent apply(MainActivity activity) {
		// performClick runs the click listener at once, so any intent or dialog already exists
		// when it returns.
		activity.findViewById(R.id.apply_button).performClick();
		return next(activity);
	}

	private static void assertSettings(Intent intent, String packageName, String applyExtra) {
		// Checks only the target package and one boolean extra set to true; the activity class and
		// action go unchecked.
		assertEquals(packageName, intent.getComponent().getPackageName());
		assertTrue(intent.getBooleanExtra(applyExtra, false));
	}

	private static String dialogText(MainActivity activity, int id) {
		// Reads a TextView from MainActivity's confirmDialog field, which tests in the same
		// package can reach.
		return ((TextView) activity.confirmDialog.findViewById(id)).getText().toString();
	}

	private void assertDialog(MainActivity activity, int title, int text, int image, int action) {
		assertTrue(activity.confirmDialog.isShowing());
		assertEquals(app.getString(title), dialogText(activity, R.id.dialog_title));
		assertEquals(app.getString(text), dialogText(activity, R.id.dialog_content));
		ImageView imageView = (ImageView) activity.confirmDialog.findViewById(R.id.dialog_image);
		// getCreatedFromResId is the resource the drawable was made from, so this matches the id
		// given to setDialogImage.
		assertEquals(image, shadowOf(imageView.getDrawable()).getCreatedFromResId());
		// Actions in these tests: 0 for Apply or a notification, 2 for the back key, and 1 when
		// Apply under MM finds only the keyboard missing.
		assertEquals(action, activity.confirmDialog.getCancelAction());
	}

	private static void idle(long millis) {
		// Moves the paused looper's clock forward and runs whatever falls due; this is the only
		// way delayed finishes and posted messages run here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void startShowsSplashThenMainScreen() {
		// Built directly rather than through launch, so the splash intent is still queued for
		// next().
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent splash = next(activity);
		for (int id : new int[] { R.id.preview_pager, R.id.circle_page_indicator, R.id.apply_button, R.id.get_more_button }) {
			assertTrue(activity.findViewById(id).isShown());
		}
		// The splash intent becomes its own activity, since Robolectric records it but does not
		// start it.
		Activity splashActivity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
		// Exactly SplashActivity's delay; anything due later would not have run.
		idle(2000);
		assertTrue(splashActivity.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pagerHoldsPreviewsAndDotsFollowIt() {
		MainActivity activity = start(null);
		// Lets the work posted on the main looper run before the pager's children are read.
		idle(100);
		ViewPager pager = activity.findViewById(R.id.preview_pager);
		// All four pages are present as children, and page 1 is 70% of the pager's width, within
		// one pixel.
		assertEquals(4, pager.getChildCount());
		assertEquals(pager.getWidth() * 0.7, pager.getChildAt(1).getWidth(), 1);
		View dots = activity.findViewById(R.id.circle_page_indicator);
		assertTrue(filled(dots, 0));
		// false jumps without animation, so the scroll callback fires with offset 0 and the dot
		// lands exactly on the page.
		pager.setCurrentItem(1, false);
		assertTrue(filled(dots, 1));
		pager.setCurrentItem(3, false);
		assertTrue(filled(dots, 3));
	}

	/** whether the dot of the page is filled: radius a quarter of the height, three radii apart */
	private static boolean filled(View dots, int page) {
		Bitmap bitmap = Bitmap.createBitmap(dots.getWidth(), dots.getHeight(), Bitmap.Config.ARGB_8888);
		dots.draw(new Canvas(bitmap));
		// Mirrors CirclePageIndicator.onDraw for four pages: step is three quarter-heights and the
		// first centre is at (width − 3·step)/2. With height 40 and width 200: step 30, first
		// centre 55, page 3 at 145.
		float step = dots.getHeight() * 0.75f;
		int x = (int) ((dots.getWidth() - 3 * step) / 2 + page * step);
		// The centre pixel of the filled dot has the fill colour; an outlined dot leaves its
		// centre undrawn.
		return bitmap.getPixel(x, dots.getHeight() / 2) == 0xFF1E88E5;
	}

	@Test
	public void applyOpensTheThemesAppOrAsksForTheMissingOneInOrder() {
		// Each type has the apps it needs: MO and MM open the messages app, KO and MK the
		// keyboard, each with its own boolean apply extra.
		assertSettings(apply(start("MO", MESSAGE)), MESSAGE, "com.link.messages.sms.ApplyTheme");
		assertSettings(apply(start("MM", MESSAGE, KEYBOARD)), MESSAGE, "com.link.messages.sms.ApplyTheme");
		assertSettings(apply(start("KO", KEYBOARD)), KEYBOARD, "emojidex_emoji_apply");
		assertSettings(apply(start("MK", MESSAGE, KEYBOARD)), KEYBOARD, "emojidex_emoji_apply");
		// type, the app asked for, the apps installed
		String[][] missing = { { "MO", "m" }, { "MM", "m" }, { "MM", "k", MESSAGE }, { "KO", "k" }, { "MK", "k" },
				{ "MK", "m", KEYBOARD } };
		for (String[] c : missing) {
			// copyOfRange from index 2 takes the optional packages; for a two-element row it is
			// empty, so nothing is installed.
			MainActivity activity = start(c[0], Arrays.copyOfRange(c, 2, c.length));
			// A missing app gives no intent, only the dialog.
			assertNull(apply(activity));
			int title = c[1].equals("m") ? R.string.message_confirm_dialog_title : R.string.keyboard_confirm_dialog_title;
			// The type is the assertion message, so a failure names its row.
			assertEquals(c[0], app.getString(title), dialogText(activity, R.id.dialog_title));
		}
	}

	@Test
	public void dialogShowsTextsAndPicturePerAppAndIntention() {
		// With nothing installed, Apply asks for the keyboard with action 0; back then shows the
		// exit texts and picture with action 2.
		MainActivity activity = start("MK");
		apply(activity);
		assertDialog(activity, R.string.keyboard_confirm_dialog_title, R.string.keyboard_confirm_dialog_description,
				R.drawable.publicity_picture, 0);
		activity.confirmDialog.dismiss();
		activity.onBackPressed();
		assertDialog(activity, R.string.keyboard_confirm_dialog_title, R.string.keyboard_confirm_dialog_back_description,
				R.drawable.publicity_picture_exit, 2);
		// Under MO it is the messages app that back asks for, with its own exit picture.
		activity = start("MO");
		activity.onBackPressed();
		assertDialog(activity, R.string.message_confirm_dialog_title, R.string.message_confirm_dialog_back_description,
				R.drawable.dialog_image_exit, 2);
	}

	@Test
	public void confirmOpensTheMissingAppsStorePage() {
		MainActivity activity = start("KO");
		apply(activity);
		// Confirm must open the store page of the missing package and also close the dialog.
		activity.confirmDialog.findViewById(R.id.dialog_confirm).performClick();
		Intent store = next(activity);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=" + KEYBOARD, store.getDataString());
		assertFalse(activity.confirmDialog.isShowing());
	}

	@Test
	public void cancelAndTheDialogsBackKeyFollowTheIntention() {
		// Each case runs twice, once with the Cancel button and once with the dialog's back key,
		// and both must act the same.
		for (boolean backKey : new boolean[] { false, true }) {
			MainActivity activity = start("MM", MESSAGE); // keyboard missing: intention 1
			apply(activity);
			cancel(activity, backKey);
			// Cancel with action 1 goes on to the messages app's settings, as Apply would with
			// nothing missing.
			assertSettings(next(activity), MESSAGE, "com.link.messages.sms.ApplyTheme");
			assertFalse(activity.confirmDialog.isShowing());

			activity = start("KO"); // intention 0
			apply(activity);
			cancel(activity, backKey);
			// Action 0 only closes the dialog and keeps the main screen.
			assertNull(next(activity));
			assertFalse(activity.confirmDialog.isShowing() || activity.isFinishing());

			activity = start("KO"); // intention 2
			activity.onBackPressed();
			cancel(activity, backKey);
			assertFalse(activity.confirmDialog.isShowing());
			// Action 2 closes the dialog and leaves the activity.
			assertTrue(activity.isFinishing());
		}
	}

	private static void cancel(MainActivity activity, boolean backKey) {
		if (backKey) {
			activity.confirmDialog.onBackPressed();
			// Dialog.cancel delivers its listener call through a Message instead of calling it
			// directly, and the paused looper runs that message only when idled.
			idle(100); // the cancel message waits for the next frame
		} else {
			activity.confirmDialog.findViewById(R.id.dialog_cancel).performClick();
		}
	}

	@Test
	public void backAsksForAMissingAppOnlyWithANetwork() {
		// Only the messages app is missing, so back asks for it and keeps the activity.
		MainActivity activity = start("MK", KEYBOARD);
		activity.onBackPressed();
		assertEquals(app.getString(R.string.message_confirm_dialog_back_description),
				dialogText(activity, R.id.dialog_content));
		assertFalse(activity.isFinishing());

		// Nothing is missing, so back makes no dialog and finishes.
		activity = start("MK", KEYBOARD, MESSAGE);
		activity.onBackPressed();
		assertNull(activity.confirmDialog);
		assertTrue(activity.isFinishing());

		activity = start("MK");
		// With no active network Util.isNetworkAvailable is false, so back asks for nothing even
		// though both apps are missing.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		activity.onBackPressed();
		assertNull(activity.confirmDialog);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void getMoreOpensTheLoadingScreenAndTheWiggleStaysStopped() {
		ActivityController<MainActivity> controller = launch(null);
		MainActivity activity = controller.get();
		// The Get more wiggle runs from launch; the paused frames keep it from ever advancing.
		assertTrue(activity.rotationAnimator.isStarted());
		activity.findViewById(R.id.get_more_button).performClick();
		Intent loading = next(activity);
		// A pause and resume after Get more must not restart the wiggle.
		controller.pause().resume();
		assertFalse(activity.rotationAnimator.isStarted());

		// The loading intent becomes its own activity; after its one second it has sent the store
		// search uri and finished.
		Activity loadingActivity = Robolectric.buildActivity(ShuffleLoadingActivity.class, loading).setup().get();
		idle(1000);
		assertEquals(app.getString(R.string.more_themes_uri), next(loadingActivity).getDataString());
		assertTrue(loadingActivity.isFinishing());
	}

	@Test
	public void menuSharesRatesAndShowsAbout() {
		MainActivity activity = start(null);
		shadowOf(activity).clickMenuItem(R.id.menu_share);
		// Share wraps the text intent in a chooser; EXTRA_INTENT is the inner one, whose text must
		// carry this app's store id.
		Intent shared = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + app.getPackageName()));
		shadowOf(activity).clickMenuItem(R.id.menu_rate);
		assertEquals("market://details?id=" + app.getPackageName(), next(activity).getDataString());
		shadowOf(activity).clickMenuItem(R.id.menu_about);
		Activity about = Robolectric.buildActivity(AboutActivity.class, next(activity)).setup().get();
		// Rests on both the test build's versionName and the about_version format string.
		assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
	}

	@Test
	public void messageNotificationSkipsSplashAndAsksForTheMessagesApp() {
		// With this extra set, no splash is started, so nothing is queued, and the messages app
		// dialog shows at once.
		Intent intent = new Intent(app, MainActivity.class).putExtra("from_message_notification", true);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		assertNull(next(activity));
		assertDialog(activity, R.string.message_confirm_dialog_title, R.string.message_confirm_dialog_description,
				R.drawable.dialog_image, 0);
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void inChinaMkAppliesToTheKeyboardAloneWithoutAdsOrGetMore() {
		MainActivity activity = start(null, KEYBOARD);
		assertSettings(apply(activity), KEYBOARD, "emojidex_emoji_apply");
		assertNull(activity.bannerAd);
		activity.findViewById(R.id.get_more_button).performClick();
		assertNull(next(activity));
	}

	@Test
	public void bannerShowsAndTheInterstitialShowsOnLeaving() {
		MainActivity activity = start("KO", KEYBOARD);
		assertTrue(activity.bannerAd.isShown());
		activity.onBackPressed();
		// Back shows the interstitial as a dialog, and the activity is finishing once that dialog
		// is dismissed.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		assertTrue(activity.isFinishing());
	}
}
