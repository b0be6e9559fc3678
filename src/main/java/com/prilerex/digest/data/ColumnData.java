/*
 * Holds one column's id, flag ints, plain and B-suffixed text, article count, type, update times
 * and position.
 */
package com.prilerex.digest.data;

public class ColumnData {
	public int columnId;
	public int regions;
	public int icons;
	public int mapEnabled;
	public String titleB;
	public String descriptionB;
	public String title;
	public String description;
	public int articleCount;
	public int type;
	public int articleUpdateTime;
	public int iconUpdateTime;
	public int position;
}
