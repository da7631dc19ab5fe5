/*
 * Tests RouteGridAdapter's rules directly on stop maps that hold only IS_PRESENT, reading each
 * stop's BLINK flag into a string of 1s and 0s. It also tests BusRouteGridActivity's
 * GeocodingLocation with PlaceGeocoder in place of the platform geocoder; the result arrives as a
 * message on a main-looper handler, so geocode idles the looper until one comes.
 */
package com.Calteto.busconductorapp;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.Calteto.adapters.RouteGridAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;

/** RouteGridAdapter's blink and passed-stop rules, and the geocoding of a place's name. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaceGeocoder.class)
public class RouteGridRulesTest {

	/**
	 * Each argument becomes one stop map, in argument order.
	 */
	private static RouteGridAdapter adapter(String... present) {
		ArrayList<HashMap<String, String>> stops = new ArrayList<HashMap<String, String>>();
		for (String p : present) {
			HashMap<String, String> stop = new HashMap<String, String>();
			stop.put("IS_PRESENT", p);
			stops.add(stop);
		}
		return new RouteGridAdapter(RuntimeEnvironment.getApplication(), stops);
	}

	private static String blinks(RouteGridAdapter adapter) {
		StringBuilder sb = new StringBuilder();
		for (HashMap<String, String> v : adapter.listValues) {
			// A stop counts as blinking only when BLINK is exactly 1; a missing or other value
			// gives 0.
			sb.append("1".equals(v.get("BLINK")) ? '1' : '0');
		}
		return sb.toString();
	}

	@Test
	public void thePresentStopBeforeAnAbsentOneBlinks() {
		// With y, y, n the last present stop, index 1, blinks.
		assertEquals("010", blinks(adapter("y", "y", "n")));
		RouteGridAdapter none = adapter("n", "n");
		assertEquals("100", blinks(none));
		assertEquals(2, none.getCount());
	}

	@Test
	public void changeDataMarksThePassedStopAndMovesTheBlink() {
		RouteGridAdapter adapter = adapter("y", "n", "n");
		// changeData(0) sets stop 0's COUNTER to 1 and moves the blink to stop 1; changeData(2)
		// then sets stop 2's COUNTER but leaves the blink on stop 1.
		adapter.changeData(0);
		assertEquals("1", adapter.listValues.get(0).get("COUNTER"));
		assertEquals("010", blinks(adapter));
		adapter.changeData(2);
		assertEquals("1", adapter.listValues.get(2).get("COUNTER"));
		assertEquals("010", blinks(adapter));
	}

	private static String geocode(String name) throws InterruptedException {
		final String[] address = new String[1];
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {
				// The message's what and its address text are joined, so one string shows both.
				address[0] = message.what + " " + message.getData().getString("address");
			}
		};
		Robolectric.buildActivity(BusRouteGridActivity.class).get().new GeocodingLocation()
				.getAddressFromLocation(name, RuntimeEnvironment.getApplication(), handler);
		ServiceTest.idleUntil(() -> address[0] != null);
		return address[0];
	}

	@Test
	public void placeNameGivesItsCoordinatesElseNan() throws Exception {
		// A known name gives latitude and longitude joined by I, an unknown one gives nan, both
		// with what 1.
		assertEquals("1 28.63I77.22", geocode(PlaceGeocoder.NAME));
		assertEquals("1 nan", geocode("Nowhere"));
	}
}
