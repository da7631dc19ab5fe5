/*
 * Checks the school-choice and login screens end to end against the service run by ServiceTest.
 * openSchoolList builds SchoolListActivity and idles until its list has an adapter, as the schools
 * arrive from a background call. The tests then click rows and dialog buttons and read the saved
 * preferences and the next started activity. The login test calls chooseSchool first, so
 * LoginActivityMain has school 1's address saved.
 */
package com.Calteto.busconductorapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Choosing a school and the driver's login, against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends ServiceTest {

	/**
	 * The activity comes back through the one-slot array, since the method also returns the list.
	 */
	private ListView openSchoolList(SchoolListActivity[] activity) throws InterruptedException {
		activity[0] = Robolectric.buildActivity(SchoolListActivity.class).setup().get();
		final ListView list = (ListView) activity[0].findViewById(R.id.list_school);
		idleUntil(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void okSavesTheChosenSchoolAndOpensLogin() throws Exception {
		SchoolListActivity[] activity = new SchoolListActivity[1];
		ListView list = openSchoolList(activity);
		assertEquals(2, list.getAdapter().getCount());
		// getView with no recycled view builds a fresh row, and the whole row is read as a
		// TextView holding the school name.
		assertEquals("Hill Top Academy", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());

		// Clicking row 0 shows its pid, 1, as a toast and saves it under pid before the dialog
		// asks; the dialog names Green Valley School, so row 0 is that school.
		list.performItemClick(null, 0, 0);
		assertEquals("1", ShadowToast.getTextOfLatestToast());
		assertEquals("1", prefs().getString("pid", ""));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to save Green Valley School as your school",
				shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs whatever the click posted to the main looper before the preferences are
		// read.
		ShadowLooper.idleMainLooper();

		assertEquals("1", prefs().getString("PROFILE_ID", ""));
		// For pid 1 the saved address is the school1/ path on this test's service port.
		assertEquals("http://localhost:" + service.port() + "/school1/", prefs().getString("BASE_URL", ""));
		assertEquals(LoginActivityMain.class.getName(),
				shadowOf(activity[0]).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cancelSavesNoSchool() throws Exception {
		SchoolListActivity[] activity = new SchoolListActivity[1];
		ListView list = openSchoolList(activity);
		// Row 1 is chosen and then declined: neither PROFILE_ID nor BASE_URL may be stored and no
		// screen opens.
		list.performItemClick(null, 1, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();

		assertFalse(prefs().contains("PROFILE_ID"));
		assertFalse(prefs().contains("BASE_URL"));
		assertNull(shadowOf(activity[0]).getNextStartedActivity());
	}

	@Test
	public void loginChecksTheLicence() throws Exception {
		chooseSchool();
		final LoginActivityMain activity = Robolectric.buildActivity(LoginActivityMain.class).setup().get();
		EditText licence = (EditText) activity.findViewById(R.id.edit_username);

		// With an empty licence the click only sets an error on the field; typing text then clears
		// it.
		activity.findViewById(R.id.btn_login).performClick();
		assertEquals("Enter Licence no", licence.getError().toString());
		licence.setText("X1");
		assertNull(licence.getError());

		activity.findViewById(R.id.btn_login).performClick();
		// The check runs in the background, so the looper is idled until its toast appears; X1 is
		// a licence the service rejects.
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Invalid license number", ShadowToast.getTextOfLatestToast());

		// The surrounding spaces are trimmed, as the extra passed on is dl100.
		licence.setText(" dl100 ");
		activity.findViewById(R.id.btn_login).performClick();
		final Intent[] next = new Intent[1];
		idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(BusRouteListActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("dl100", next[0].getStringExtra("LicenceNo"));
		// The login answer for dl100 is stored field by field in preferences, and PROFILE_ID stays
		// 1.
		assertEquals("101", prefs().getString("POINT_ID", ""));
		assertEquals("p", prefs().getString("ROUTE_TYPE", ""));
		assertEquals("10", prefs().getString("ROUTE_ID", ""));
		assertEquals("1", prefs().getString("PROFILE_ID", ""));
		assertEquals("5", prefs().getString("VEHICLE_ID", ""));
		assertTrue(licence.getError() == null);
	}
}
