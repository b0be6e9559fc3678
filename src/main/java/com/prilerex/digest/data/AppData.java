/*
 * Holds one app's configuration record, with its sources and messages each kept in a HashMap keyed
 * by an integer id.
 */
package com.prilerex.digest.data;

import java.util.HashMap;

public class AppData {
	public String bundleId;
	public String apnsTokenApi;
	public String name;
	public int platform;
	public int updateTime;
	public int testToggles;
	public String testDates;
	public String appId;
	public HashMap<Integer, AppSource> sources;
	public HashMap<Integer, AppMessage> messages;
	public String cdnPath;

}
