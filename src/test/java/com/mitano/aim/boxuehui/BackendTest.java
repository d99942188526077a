package com.mitano.aim.boxuehui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.Backend;

/** Base of the app's tests: the backend stand-in, fresh seed data per test, and waiting for replies. */
public abstract class BackendTest {

	protected static Backend backend;

	@BeforeClass
	public static void startBackend() {
		// The backend is started once per class. Only its data is reset per test.
		backend = Backend.start();
		// The app's requests go over https only: plain http reaches no server here.
		System.clearProperty("http.proxyHost");
	}

	@Before
	public void resetBackend() {
		// The seed data is restored before each test, so changes from one test never reach
		// another.
		backend.reset();
	}

	/** Runs the main looper until the condition holds (replies arrive from a background thread). */
	public static void waitFor(BooleanSupplier condition) {
		// Waiting gives up after 15 s. The failure names the last toast as a hint.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling before each check runs any replies that have been posted meanwhile.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Waits until the latest toast says this text. */
	public static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
