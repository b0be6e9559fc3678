/*
 * Holds a longitude and a latitude as the strings LocationStore saved.
 */
package com.prilerex.digest.util;

public class LocationInfo {
	private String longitute;
	private String latitude;
	public LocationInfo(String longitute, String latitude){
		this.longitute = longitute;
		this.latitude = latitude;
	}
	public String getLogitute(){
		return longitute;
	}
	
	public String getLatitude(){
		return latitude;
	}
}
