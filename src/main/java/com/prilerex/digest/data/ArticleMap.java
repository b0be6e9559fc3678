/*
 * Keeps articles keyed by integer id in a LinkedHashMap, which iterates in insertion order.
 */
package com.prilerex.digest.data;

import java.util.LinkedHashMap;

public class ArticleMap {
	public LinkedHashMap<Integer, ArticleData> articles;
}
