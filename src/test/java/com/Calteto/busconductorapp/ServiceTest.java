package com.Calteto.busconductorapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import wsappservice.WsAppService;

/**
 * Runs the stand-in school service on a free port; the JVM's HTTP proxy points at it, so the
 * admin address is never contacted.
 */
public abstract class ServiceTest {
	static WsAppService service;

	@Before
	public void startService() throws Exception {
		service = new WsAppService(0);
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(service.port()));
	}

	@After
	public void stopService() {
		service.stop();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Saves school 1 of the service's data as the chosen school. */
	static void chooseSchool() {
		prefs().edit().putString("pid", "1").putString("PROFILE_ID", "1")
				.putString("BASE_URL", "http://localhost:" + service.port() + "/school1/").commit();
	}

	/** Runs the main looper until done holds, as background tasks post their results to it. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
