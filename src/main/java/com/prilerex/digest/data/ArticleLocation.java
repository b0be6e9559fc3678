/*
 * Holds one map location: float latitude and longitude, title, description, pin and pinHD strings,
 * and position.
 */
package com.prilerex.digest.data;

public class ArticleLocation {
	public int locationId;
	public String description; 
	public String pin;
	public float latitude;
	public String title ;
	public float longitude;
	public String pinHD;
	public int position;
}
