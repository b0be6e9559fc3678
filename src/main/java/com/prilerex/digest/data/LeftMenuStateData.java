/*
 * Holds one menu entry's name, whether it is shown, and its index.
 */
package com.prilerex.digest.data;

public class LeftMenuStateData {
	public String menu_name;
	public boolean is_show;
	public int index;
}
