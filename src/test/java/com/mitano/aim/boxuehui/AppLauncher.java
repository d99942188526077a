package com.mitano.aim.boxuehui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import backend.Backend;

/**
 * Starts the app as a phone's launcher would, with the backend stand-in in place of its servers:
 * mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 * Each screen it reaches is printed and drawn to target/screen-N-Name.png. (Not a test: surefire's
 * default patterns don't pick up this class.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppLauncher {

	private int shots;

	@Test
	public void launch() throws Exception {
		Backend.start();
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// This resolves the package's launcher activity, as a phone's launcher would.
		ResolveInfo launcher = context.getPackageManager().resolveActivity(intent, 0);
		intent.setClassName(context, launcher.activityInfo.name);
		// This follows each activity the current one starts. It stops when one starts nothing
		// within 10 s.
		while (intent != null) {
			Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
			// This lets 1.5 s of timers and replies run before the screen is drawn.
			run(1500);
			show(activity);
			intent = null;
			for (long end = System.currentTimeMillis() + 10000; intent == null && System.currentTimeMillis() < end;) {
				run(100);
				intent = shadowOf(activity).getNextStartedActivity();
			}
		}
	}

	/** Runs the main looper for a while, so timers fire and replies from the backend stand-in arrive. */
	private static void run(long millis) throws InterruptedException {
		// Sleeping between idles gives background threads time to post their replies. The final
		// idle runs whatever arrived at the end.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void show(Activity activity) throws IOException {
		String name = activity.getClass().getSimpleName();
		System.out.println("screen: " + activity.getClass().getName());
		View v = activity.getWindow().getDecorView();
		// The decor view must already be laid out. A zero width or height makes createBitmap
		// throw.
		Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bm));
		// Files are numbered in visiting order: screen-1-…, screen-2-….
		String file = "target/screen-" + (++shots) + "-" + name + ".png";
		try (FileOutputStream out = new FileOutputStream(file)) {
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  screenshot: " + file);
	}
}
