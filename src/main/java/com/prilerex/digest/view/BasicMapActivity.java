package com.prilerex.digest.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.prilerex.digest.data.ArticleLocation;
import com.prilerex.digest.data.TempData;

/**
 * The article map: one marker (title, latitude, longitude) for each location of
 * TempData.article_data_map, which ArticleDetailCellView sets before starting this activity.
 */
public class BasicMapActivity extends FragmentActivity {

	/**
	 * Id of the frame that holds the map fragment. It is fixed, so a map fragment brought back
	 * after a rotation finds its frame again; aapt's ids all start with 0x7f, so it takes none of
	 * theirs.
	 */
	private static final int MAP_CONTAINER_ID = 1;

	private GoogleMap mMap;
	private SupportMapFragment mf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout layout = new FrameLayout(this);
		layout.setId(MAP_CONTAINER_ID);
		setContentView(layout);

		// After a rotation the fragment manager brings the map fragment back by itself, with an
		// empty map, so the markers are added again.
		if (savedInstanceState == null) {
			mf = SupportMapFragment.newInstance();
			getSupportFragmentManager().beginTransaction().add(MAP_CONTAINER_ID, mf).commit();
		} else {
			mf = (SupportMapFragment) getSupportFragmentManager().findFragmentById(MAP_CONTAINER_ID);
		}
		mMap = mf.getMap();
		setUpMap();
	}

	private void setUpMap() {
		for (ArticleLocation location : TempData.article_data_map.locations.values()) {
			mMap.addMarker(new MarkerOptions().position(
					new LatLng(location.latitude, location.longitude)).title(location.title));
		}
	}
}
