// Stand-in for Google Play services (location service and map renderer, not served): the members this app calls.
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {
	public static int fromResource(int resource) {
		return resource;
	}
}
