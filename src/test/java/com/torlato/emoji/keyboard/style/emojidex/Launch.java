/*
 * A Robolectric test used as a runner. It finds the app's launcher activity through the package
 * manager's launch intent, builds it through setup, and lets the main looper run for one simulated
 * second. It then draws the window's decor view into a bitmap saved as a PNG and walks the view
 * tree to print the texts shown. Last, it drains the activities the launched one asked to start,
 * which Robolectric records instead of starting.
 */
package com.torlato.emoji.keyboard.style.emojidex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The start: opens the app as a phone's launcher does, writes target/screen.png of its window and
 * prints the texts shown and the activities started. Run with mvn -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Uses the manifest's MAIN/LAUNCHER entry, so the activity class follows the manifest
		// rather than being named here.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// frames wait for the clock: the Get more wiggle loops for ever
		ShadowChoreographer.setPaused(true);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		// Advances the paused main looper's clock by one second and runs everything due by then,
		// so the launched activity's posts with delays up to a second have run before the capture.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View root = activity.getWindow().getDecorView();
		// setup has laid out the decor view at the emulated screen size; a zero width or height
		// would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// The quality 100 is ignored for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen of " + cls.getSimpleName() + " written to target/screen.png; texts:");
		printTexts(root);
		Intent started;
		// getNextStartedActivity removes each intent it returns, so the loop ends once the
		// recorded list is empty.
		while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
			System.out.println("started: " + started);
		}
	}

	private static void printTexts(View view) {
		// isShown skips texts under hidden parents; TextView subclasses such as Button are printed
		// as texts too.
		if (view instanceof TextView && view.isShown()) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
