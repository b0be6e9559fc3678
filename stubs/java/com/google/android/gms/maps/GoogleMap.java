/* Stand-in for the Google Maps Android API's GoogleMap: draws no map, only lists its markers as text lines such as "Beijing (39.90, 116.40)". Written from the app's callers, not the real library. */
package com.google.android.gms.maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {

	private List<MarkerOptions> mMarkers = new ArrayList<MarkerOptions>();
	private TextView mView;

	GoogleMap() {
	}

	public void addMarker(MarkerOptions options) {
		mMarkers.add(options);
		refresh();
	}

	/** One line per marker: "title (latitude, longitude)". */
	private String getMarkersText() {
		StringBuilder sb = new StringBuilder();
		for (MarkerOptions m : mMarkers) {
			if (sb.length() > 0) {
				sb.append('\n');
			}
			sb.append(String.format(Locale.US, "%s (%.2f, %.2f)", m.getTitle(),
					m.getPosition().latitude, m.getPosition().longitude));
		}
		return sb.toString();
	}

	void setView(TextView view) {
		mView = view;
		refresh();
	}

	private void refresh() {
		if (mView != null) {
			mView.setText(getMarkersText());
		}
	}
}
