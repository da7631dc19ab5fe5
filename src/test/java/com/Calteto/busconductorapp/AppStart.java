package com.Calteto.busconductorapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here, against the stand-in school service: the
 * launcher LoginActivityMain, then the school list it opens. Not part of the test suite; run it
 * with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends ServiceTest {

	@Test
	public void start() throws Exception {
		LoginActivityMain launcher = Robolectric.buildActivity(LoginActivityMain.class).setup().get();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		System.out.println("Launcher opened " + next.getComponent().getShortClassName());
		Activity schools = Robolectric.buildActivity(SchoolListActivity.class, next).setup().get();
		final ListView list = (ListView) schools.findViewById(R.id.list_school);
		idleUntil(() -> list.getAdapter() != null);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			System.out.println("School: " + shadowOf(list.getAdapter().getView(i, null, list)).innerText());
		}
	}
}
