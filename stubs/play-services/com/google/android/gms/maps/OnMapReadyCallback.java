// Stand-in for Google Play services (location service and map renderer, not served): the members this app calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
	void onMapReady(GoogleMap googleMap);
}
