package com.Calteto.busconductorapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here: the launcher LoginActivityMain, then the screen
 * it opens. Not part of the test suite; run it with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		LoginActivityMain launcher = Robolectric.buildActivity(LoginActivityMain.class).setup().get();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		System.out.println("Launcher opened " + next.getComponent().getShortClassName());
	}
}
