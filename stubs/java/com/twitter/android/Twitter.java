/* Stand-in for the Twitter sign-in and posting service: sign-in makes a local token (no server), a post is kept in a list and answered with an id, a post without a token is refused. Callbacks run on the caller's thread. Written from the app's callers, not the real library. */
package com.twitter.android;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import android.content.Context;

public class Twitter {

	public interface Listener {
		public void onComplete(String response);

		public void onError(String message);
	}

	/** Text of every kept post, in order. */
	public static final List<String> posts = new ArrayList<String>();

	private String mAccessToken = null;

	/** The stand-in asks no server, so the keys are not used. */
	public Twitter(String consumerKey, String consumerSecret) {
	}

	/** Makes a local token, keeps it here and hands it to listener.onComplete. */
	public void authorize(Context context, Listener listener) {
		mAccessToken = UUID.randomUUID().toString();
		listener.onComplete(mAccessToken);
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public void setAccessToken(String token) {
		mAccessToken = token;
	}

	public boolean isSessionValid() {
		return mAccessToken != null;
	}

	/** Without a token: onError("Not authorized"); else keeps text in posts and answers a new id. */
	public void updateStatus(String text, String picUrl, Listener listener) {
		if (mAccessToken == null) {
			listener.onError("Not authorized");
			return;
		}
		posts.add(text);
		listener.onComplete(String.valueOf(posts.size()));
	}

	public void logout() {
		mAccessToken = null;
	}
}
