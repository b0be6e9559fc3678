/*
 * Saves the last known location to a shared preferences file and reads it back as strings, with
 * each coordinate under its own key.
 */
package com.prilerex.digest.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.util.Log;

public class LocationStore {
	
	private static final String PREFERENCES_NAME = "location_store";
	
	public static void keepLocation(Context context,Location loc){
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		
		SharedPreferences.Editor editor = pref.edit();
		
		// Coordinates are stored as decimal strings, so readers get text and must parse it
		// themselves.
		editor.putString("log", loc.getLongitude()+"");
		editor.putString("lat",loc.getLatitude()+"");
		
		editor.commit();
		Log.i("LocationStore", "keepLocation : Lat: " + loc.getLatitude() + " Lng: " + loc.getLongitude());
		
	}
	
	
	/**
	 * 清除存储位置信息
	 * @param context
	 */
	public static void clear(Context context){
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		
		SharedPreferences.Editor editor = pref.edit();
		
		editor.clear();
		editor.commit();
	}
	
	public static LocationInfo readLocation(Context context){
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
		// A missing key yields "0", so before any keepLocation, or after clear, both coordinates
		// read as "0".
		return new LocationInfo(pref.getString("log", "0"),pref.getString("lat", "0"));
	}

}
