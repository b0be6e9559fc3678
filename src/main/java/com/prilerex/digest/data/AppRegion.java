/*
 * Holds one region's id, its name and nameB strings, and its position.
 */
package com.prilerex.digest.data;

public class AppRegion {
	public int regionId;
	public String name;
	public String nameB;
	public int position;
}
