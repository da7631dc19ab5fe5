/*
 * Checks BusRouteListActivity and RoutePage against the test service after chooseSchool. The route
 * list loads the routes for licence DL100 in the background and is awaited by idling until its
 * adapter is set. Confirming a row saves the route's ids under lower-case preference keys and
 * opens BusRouteGridActivity with them as extras. Other tests point BASE_URL at a closed port to
 * get the failure toast, destroy the list screen while it loads, and store a tracking record
 * through FetchDataFormWebservice that RoutePage's Start then clears.
 */
package com.Calteto.busconductorapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.Calteto.websericerelated.FetchDataFormWebservice;
import com.Calteto.websericerelated.WebserviceVariables;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The driver's route list and the route page, against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class RouteScreensTest extends ServiceTest {

	/**
	 * Reads the text of the TextView with the given id inside a row.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void routeListStartsTheChosenTrip() throws Exception {
		chooseSchool();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusRouteListActivity.class)
				.putExtra("LicenceNo", "DL100");
		BusRouteListActivity activity = Robolectric.buildActivity(BusRouteListActivity.class, intent).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.list_routes);
		idleUntil(() -> list.getAdapter() != null);
		// Two routes come back; row 1 names its route, source and destination in three text views.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Evening Route", text(row, R.id.routeName));
		assertEquals("Sector 10", text(row, R.id.txt_route_source));
		assertEquals("School", text(row, R.id.txt_route_destination));

		list.performItemClick(null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Would you like to start this trip", shadowOf(dialog).getMessage().toString());
		// Confirming the trip on row 0 saves route 10, profile 1 and vehicle 5 and passes the same
		// ids as extras.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		assertEquals("10", prefs().getString("routeid", ""));
		assertEquals("1", prefs().getString("profileid", ""));
		assertEquals("5", prefs().getString("vehicleid", ""));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(BusRouteGridActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("10", next.getStringExtra("ROUTE_ID"));
		assertEquals("1", next.getStringExtra("PROFILE_ID"));
		assertEquals("5", next.getStringExtra("VEHICLE_ID"));
	}

	@Test
	public void routeListReportsAFailedLoad() throws Exception {
		chooseSchool();
		// Overwrites chooseSchool's address with port 1 on localhost, so the load fails: the
		// screen shows Server Error and sets no adapter.
		prefs().edit().putString("BASE_URL", "http://localhost:1/school1/").commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusRouteListActivity.class)
				.putExtra("LicenceNo", "DL100");
		BusRouteListActivity activity = Robolectric.buildActivity(BusRouteListActivity.class, intent).setup().get();
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Server Error", ShadowToast.getTextOfLatestToast());
		assertNull(((ListView) activity.findViewById(R.id.list_routes)).getAdapter());
	}

	@Test
	public void routeListClosedWhileLoadingDismissesItsProgress() throws Exception {
		chooseSchool();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusRouteListActivity.class)
				.putExtra("LicenceNo", "DL100");
		// Built step by step, so the load is still running when the test reaches destroy.
		ActivityController<BusRouteListActivity> controller = Robolectric.buildActivity(BusRouteListActivity.class,
				intent).create().start().resume();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// Destroying the activity dismisses the progress dialog; the wait after it shows that the
		// load still finishes and sets the adapter.
		controller.pause().stop().destroy();
		assertFalse(progress.isShowing());
		final ListView list = (ListView) controller.get().findViewById(R.id.list_routes);
		idleUntil(() -> list.getAdapter() != null);
	}

	@Test
	public void routePageListsStopsAndStartClearsTheRoute() throws Exception {
		chooseSchool();
		List<NameValuePair> record = Arrays.<NameValuePair>asList(new BasicNameValuePair("RouteId", "10"),
				new BasicNameValuePair("ProfileId", "1"), new BasicNameValuePair("VehicleId", "5"),
				new BasicNameValuePair("PointId", "102"));
		// One tracking record for route 10 at point 102 is stored on the service through the app's
		// own SOAP call, so the count is 1 before the page opens.
		new FetchDataFormWebservice(RuntimeEnvironment.getApplication()).SoapCall(
				WebserviceVariables.KEY_METHOD_NAME_ADD_VEHICLE_TRACKING_DETAIL,
				WebserviceVariables.SOAP_ACTION_ADD_VEHICLE_DETAIL, record);
		assertEquals(1, service.records().size());

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoutePage.class)
				.putExtra("ROUTE_ID", "10").putExtra("PROFILE_ID", "1").putExtra("VEHICLE_ID", "5");
		final RoutePage activity = Robolectric.buildActivity(RoutePage.class, intent).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.list_parts);
		idleUntil(() -> list.getAdapter() != null);
		// RoutePage's adapter returns stop names from getItem, in the order School, Market, Sector
		// 10.
		assertEquals(Arrays.asList("School", "Market", "Sector 10"), Arrays.asList(list.getAdapter().getItem(0),
				list.getAdapter().getItem(1), list.getAdapter().getItem(2)));
		assertEquals("Market", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());

		// Start clears the service's tracking records, finishes the page and opens the grid with
		// the same three ids; the test waits on finishing because this runs in the background.
		activity.findViewById(R.id.route_start).performClick();
		idleUntil(() -> activity.isFinishing());
		assertTrue(service.records().isEmpty());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(BusRouteGridActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("10", next.getStringExtra("ROUTE_ID"));
		assertEquals("1", next.getStringExtra("PROFILE_ID"));
		assertEquals("5", next.getStringExtra("VEHICLE_ID"));
	}
}
