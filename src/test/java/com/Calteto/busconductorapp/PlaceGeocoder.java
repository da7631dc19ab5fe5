/*
 * Replaces Geocoder under Robolectric for tests that name it in their Config shadows. Every
 * reverse lookup gives the one place at 28.63, 77.22, whatever the coordinates, and a name lookup
 * gives it only for its exact name, else an empty list.
 */
package com.Calteto.busconductorapp;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** A geocoder for tests that knows one place, found by its name or from any coordinates. */
@Implements(Geocoder.class)
public class PlaceGeocoder {
	static final String NAME = "Connaught Place";

	/**
	 * Builds a new one-address list on each call, so a caller's changes never reach the next
	 * lookup.
	 */
	private static List<Address> place() {
		Address address = new Address(Locale.getDefault());
		address.setLatitude(28.63);
		address.setLongitude(77.22);
		address.setAddressLine(0, NAME);
		List<Address> list = new ArrayList<Address>();
		list.add(address);
		return list;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		return place();
	}

	@Implementation
	protected List<Address> getFromLocationName(String locationName, int maxResults) {
		// The name must match exactly, case included.
		return NAME.equals(locationName) ? place() : new ArrayList<Address>();
	}
}
