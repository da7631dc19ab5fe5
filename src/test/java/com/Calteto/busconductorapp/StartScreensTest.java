/*
 * Checks the two start screens. LoginActivity, after create alone, has both slide layouts
 * animating with separate animations and the left-right one visible. LoginActivityMain, with no
 * school saved, opens SchoolListActivity and finishes.
 */
package com.Calteto.busconductorapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

	@Test
	public void splashScreenPlaysBothSlideAnimations() {
		// Only create is run, so the animations are already set by then.
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).create().get();
		View leftRight = activity.findViewById(R.id.layout_left_right);
		View rightLeft = activity.findViewById(R.id.layout_right_left);
		assertEquals(View.VISIBLE, leftRight.getVisibility());
		assertNotNull(leftRight.getAnimation());
		assertNotNull(rightLeft.getAnimation());
		assertTrue(leftRight.getAnimation() != rightLeft.getAnimation());
	}

	@Test
	public void firstStartWithoutSchoolOpensSchoolList() {
		// This class does not extend ServiceTest, so no school is in the preferences.
		LoginActivityMain activity = Robolectric.buildActivity(LoginActivityMain.class).setup().get();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SchoolListActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
