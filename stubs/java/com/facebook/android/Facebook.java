/* Stand-in for the Facebook Android SDK's Facebook session: sign-in makes a local token (no server); it holds the token and its expiry. Written from the app's callers, not the real library. */
package com.facebook.android;

import java.util.UUID;

import android.app.Activity;
import android.os.Bundle;

public class Facebook {

	/** A made-up token lasts this long. */
	public static final long EXPIRES_IN_SECONDS = 60L * 24 * 60 * 60;

	public interface DialogListener {
		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}

	private String mAccessToken = null;
	private long mAccessExpires = 0;

	/** The stand-in asks no server, so the app id is not used. */
	public Facebook(String appId) {
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public void setAccessToken(String token) {
		mAccessToken = token;
	}

	/** Expiry time in milliseconds since the epoch; 0 means it never expires. */
	public long getAccessExpires() {
		return mAccessExpires;
	}

	public void setAccessExpires(long time) {
		mAccessExpires = time;
	}

	public boolean isSessionValid() {
		return mAccessToken != null
				&& (mAccessExpires == 0 || System.currentTimeMillis() < mAccessExpires);
	}

	/**
	 * Signs in at once, on the caller's thread: stores a new local token and its expiry here and
	 * hands them to listener.onComplete as "access_token" and "expires_in" (seconds).
	 */
	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		mAccessToken = UUID.randomUUID().toString();
		mAccessExpires = System.currentTimeMillis() + EXPIRES_IN_SECONDS * 1000;
		Bundle values = new Bundle();
		values.putString("access_token", mAccessToken);
		values.putString("expires_in", String.valueOf(EXPIRES_IN_SECONDS));
		listener.onComplete(values);
	}
}
