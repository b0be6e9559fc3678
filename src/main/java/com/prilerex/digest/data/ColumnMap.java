/*
 * Holds a list of breaking news strings and the columns keyed by integer id.
 */
package com.prilerex.digest.data;

import java.util.ArrayList;
import java.util.HashMap;

public class ColumnMap {
	public ArrayList<String> breakingNews;
	public HashMap<Integer, ColumnData> columns;
}
