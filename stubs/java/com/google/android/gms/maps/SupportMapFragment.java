/* Stand-in for the Google Maps Android API's SupportMapFragment: its view is a plain TextView that lists the map's markers. Written from the app's callers, not the real library. */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {

	private GoogleMap mMap = new GoogleMap();

	public SupportMapFragment() {
	}

	public static SupportMapFragment newInstance() {
		return new SupportMapFragment();
	}

	/** Never null: the same map before and after the view is made. */
	public GoogleMap getMap() {
		return mMap;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TextView view = new TextView(getActivity());
		view.setPadding(20, 20, 20, 20);
		mMap.setView(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mMap.setView(null);
	}
}
