/*
 * Six booleans, one per menu section, each false until set.
 */
package com.prilerex.digest.data;

public class MenuData {
	public boolean world;
	public boolean china;
	public boolean business;
	public boolean opinion;
	public boolean sport;
	public boolean culture_life;
}
