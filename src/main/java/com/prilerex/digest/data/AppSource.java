/*
 * Holds one source's id, name, path, shareApi, position, editions value and its list of regions.
 */
package com.prilerex.digest.data;

import java.util.ArrayList;

public class AppSource {
	public int sourceId;
	public String name;
	public String path;
	public String shareApi;
	public int position;
	public ArrayList<AppRegion> regions;
	public int editions;
}
