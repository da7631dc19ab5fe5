/*
 * Drives BusRouteGridActivity for route 10, profile 1 and vehicle 5 with the test service, granted
 * location permissions, a GPS fix at 28.61, 77.2 and PlaceGeocoder. openGrid saves the school and
 * route preferences, feeds the fix, builds the activity and waits until its list holds the route's
 * three stops. closeGrid destroys the activity if it is not already destroyed and waits for
 * add_vehicle_tracking_detail to finish. The tests read the service's records, the grid adapter,
 * the arrows' timed hide, the Stop menu item and the back-press dialog.
 */
package com.Calteto.busconductorapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import com.Calteto.adapters.RouteGridAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.Map;

/** The route grid's tracking, against the stand-in service, a fed position and PlaceGeocoder. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaceGeocoder.class)
public class RouteGridTest extends ServiceTest {
	private ActivityController<BusRouteGridActivity> controller;
	private BusRouteGridActivity activity;

	@Before
	public void openGrid() throws Exception {
		chooseSchool();
		// These lower-case keys are the ones the route list saves when a trip starts, as
		// RouteScreensTest checks.
		prefs().edit().putString("routeid", "10").putString("profileid", "1").putString("vehicleid", "5").commit();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(28.61);
		location.setLongitude(77.2);
		location.setTime(System.currentTimeMillis());
		// The fix is fed before the activity is built, so it is already available when tracking
		// begins.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(location);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusRouteGridActivity.class)
				.putExtra("ROUTE_ID", "10").putExtra("PROFILE_ID", "1").putExtra("VEHICLE_ID", "5");
		controller = Robolectric.buildActivity(BusRouteGridActivity.class, intent).setup();
		activity = controller.get();
		// The stops load in the background, so the looper is idled until all three are in list.
		idleUntil(() -> activity.list != null && activity.list.size() == 3);
	}

	/** Ends the tracking loop, which holds AsyncTask's serial executor until it is cancelled. */
	@After
	public void closeGrid() throws Exception {
		// The controller is taken through pause, stop and destroy only when the activity is not
		// already destroyed.
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
		// Waiting for FINISHED keeps the next test's tasks from queueing behind this one.
		idleUntil(() -> activity.add_vehicle_tracking_detail.getStatus() == AsyncTask.Status.FINISHED);
	}

	@Test
	public void gridShowsStopsAndTracksThePosition() throws Exception {
		final TextView text = (TextView) activity.findViewById(R.id.text_bus_route);
		// The location text appears only after the geocoder answers, so the looper is idled until
		// it does.
		idleUntil(() -> text.getText().toString().startsWith("You current location is"));
		assertEquals("You current location is " + PlaceGeocoder.NAME + " ", text.getText().toString());
		assertEquals(Color.RED, text.getCurrentTextColor());
		// The first record the service received is the position report, with PointId 0 and the fed
		// coordinates.
		Map<String, String> record = service.records().get(0);
		assertEquals("0", record.get("PointId"));
		assertEquals("28.61", record.get("Lat"));
		assertEquals("77.2", record.get("Long"));
		// Here the map fragment's view is a TextView: the place name, two spaces, then the fix in
		// parentheses.
		String map = ((TextView) activity.getFragmentManager().findFragmentById(R.id.map).getView()).getText()
				.toString();
		assertEquals(PlaceGeocoder.NAME + "  (28.61, 77.2)\n", map);

		Gallery gallery = (Gallery) activity.findViewById(R.id.grid_route);
		RouteGridAdapter adapter = (RouteGridAdapter) gallery.getAdapter();
		assertEquals(3, adapter.getCount());
		assertEquals("Market", ((TextView) adapter.getView(1, null, gallery)).getText().toString());
		// Stop 0 carries the blink.
		assertEquals("1", adapter.listValues.get(0).get("BLINK"));

		View arrows = activity.findViewById(R.id.frame_arrows);
		long now = SystemClock.uptimeMillis();
		// A touch shows the arrows; they are still visible after 2400 ms and hidden by 2500 ms, so
		// the hide delay falls between the two.
		gallery.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(View.VISIBLE, arrows.getVisibility());
		ShadowLooper.idleMainLooper(2400, TimeUnit.MILLISECONDS);
		assertEquals(View.VISIBLE, arrows.getVisibility());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(View.INVISIBLE, arrows.getVisibility());
	}

	@Test
	public void tapOnAStopReportsIt() throws Exception {
		Gallery gallery = (Gallery) activity.findViewById(R.id.grid_route);
		// Tapping stop 1 reports its point, 102, as the first record the service receives.
		gallery.performItemClick(null, 1, 0);
		idleUntil(() -> !service.records().isEmpty());
		assertEquals("102", service.records().get(0).get("PointId"));
	}

	@Test
	public void stopEndsTrackingAndBackThenLeaves() throws Exception {
		// The looper is idled before the options menu is read.
		ShadowLooper.idleMainLooper();
		assertEquals("Stop", shadowOf(activity).getOptionsMenu().findItem(R.id.action_stop).getTitle().toString());
		// Stop cancels the tracking task, shows a toast and clears the location text; after that,
		// back finishes the activity.
		shadowOf(activity).clickMenuItem(R.id.action_stop);
		assertTrue(activity.add_vehicle_tracking_detail.isCancelled());
		assertEquals("Tracking has been stopped", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) activity.findViewById(R.id.text_bus_route)).getText().toString());

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backWhileTrackingAsksFirst() throws Exception {
		// While tracking, back asks first: No keeps the activity, Yes finishes it.
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you really want to stop tracking?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}
}
