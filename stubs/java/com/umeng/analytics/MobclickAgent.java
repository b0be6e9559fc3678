/* Stand-in for the Umeng analytics agent: only logs the events it is given with android.util.Log. Written from the app's callers, not the real library. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	public static void onEvent(Context context, String event) {
		Log.i(TAG, "onEvent " + event);
	}

	public static void onEvent(Context context, String event, String label) {
		Log.i(TAG, "onEvent " + event + " " + label);
	}

	public static void onEventBegin(Context context, String event, String label) {
		Log.i(TAG, "onEventBegin " + event + " " + label);
	}

	public static void onEventEnd(Context context, String event, String label) {
		Log.i(TAG, "onEventEnd " + event + " " + label);
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context.getClass().getName());
	}
}
