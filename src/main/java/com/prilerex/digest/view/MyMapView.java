/*
 * Inflates the map layout into main_linear_layout for the caller to place on screen. The
 * constructor runs initView, intiWedgit, initEvent and initData in that order, and only initView
 * does any work.
 */
package com.prilerex.digest.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.prilerex.digest.R;

public class MyMapView{

	static String TAG = "PhotoView";

	Context my_context;
	public LinearLayout main_linear_layout;

	private LayoutInflater flater;

	ImageView imageview_back;
	private GoogleMap mMap;   
	private SupportMapFragment mf;
	
	
	public MyMapView(Context context) {
		my_context = context;		
		flater = LayoutInflater.from(my_context);
		initView();
		intiWedgit();
		initEvent();
		initData();
	}
	/**
	 * init map view
	 */
	private void initView() {
		main_linear_layout = (LinearLayout) flater.inflate(R.layout.map_layout, null);
	}	
	
	private void intiWedgit(){
	}
	/**
	 * 监听事件
	 */
	private void initEvent() {
		
	}
	/**
	 * init数据
	 */
	private void initData() {

	}
	
	/**
	 * Adds a marker titled "Marker" at fixed coordinates. It needs mMap to hold a GoogleMap before
	 * it is called, since addMarker is invoked on it directly.
	 */
	private void setUpMap(){
		        mMap.addMarker( new MarkerOptions().position(
		                        new LatLng(36, 118) ).title("Marker") );
		   }
}
