// Stand-in for Google Play services (location service and map renderer, not served): the members this app calls.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** Holds markers and shows each one's title and position as a line of its view. */
public class GoogleMap {
	private final TextView view;
	private final List<Marker> markers = new ArrayList<Marker>();
	private final UiSettings uiSettings = new UiSettings();

	GoogleMap(TextView view) {
		this.view = view;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		show();
		return marker;
	}

	public void removeMarker(Marker marker) {
		markers.remove(marker);
		show();
	}

	public void animateCamera(CameraPosition position) {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	private void show() {
		StringBuilder sb = new StringBuilder();
		for (Marker marker : markers) {
			sb.append(marker).append('\n');
		}
		view.setText(sb);
	}

	public static class UiSettings {
		public void setZoomControlsEnabled(boolean enabled) {
		}

		public void setCompassEnabled(boolean enabled) {
		}
	}
}
