/*
 * Node of a phrase tree; levels below 2 get a child list for sub-phrases, deeper levels none.
 */
package com.prilerex.digest.util;

import java.util.ArrayList;

public class CibaPhrase {
	public int level;
	public String englishContent;
	public String chineseContent;
	public ArrayList<CibaPhrase> subArray;

	public CibaPhrase(int level) {
		this.level = level;
		if (this.level < 2)
			subArray = new ArrayList<CibaPhrase>();
	}
}
