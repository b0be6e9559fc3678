/* Stand-in for the Facebook Android SDK's AsyncFacebookRunner: answers "me", keeps "me/feed" posts in a list and refuses requests without a valid token. Each request answers on a new thread. Written from the app's callers, not the real library. */
package com.facebook.android;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import android.content.Context;
import android.os.Bundle;

public class AsyncFacebookRunner {

	/** The name "me" answers with. */
	public static final String USER_NAME = "Stand-in User";

	/** Params of every kept "me/feed" post ("message", "picture", ...), in order. */
	public static final List<Bundle> posts = Collections.synchronizedList(new ArrayList<Bundle>());

	public interface RequestListener {
		public void onComplete(String response, Object state);

		public void onIOException(IOException e, Object state);

		public void onFileNotFoundException(FileNotFoundException e, Object state);

		public void onMalformedURLException(MalformedURLException e, Object state);

		public void onFacebookError(FacebookError e, Object state);
	}

	private Facebook fb;

	public AsyncFacebookRunner(Facebook fb) {
		this.fb = fb;
	}

	public void request(String graphPath, RequestListener listener) {
		request(graphPath, new Bundle(), "GET", listener, null);
	}

	public void request(final String graphPath, final Bundle parameters, final String httpMethod,
			final RequestListener listener, final Object state) {
		new Thread() {
			@Override
			public void run() {
				listener.onComplete(answer(graphPath, parameters, httpMethod), state);
			}
		}.start();
	}

	/** Clears the token and answers "true". */
	public void logout(final Context context, final RequestListener listener) {
		fb.setAccessToken(null);
		fb.setAccessExpires(0);
		new Thread() {
			@Override
			public void run() {
				listener.onComplete("true", null);
			}
		}.start();
	}

	private String answer(String graphPath, Bundle parameters, String httpMethod) {
		if (!fb.isSessionValid()) {
			return error("OAuthException", "An active access token must be used.");
		}
		if ("me".equals(graphPath) && "GET".equals(httpMethod)) {
			return "{\"id\":\"1\",\"name\":\"" + USER_NAME + "\"}";
		}
		if ("me/feed".equals(graphPath) && "POST".equals(httpMethod)) {
			posts.add(new Bundle(parameters));
			return "{\"id\":\"1_" + UUID.randomUUID().toString() + "\"}";
		}
		return error("GraphMethodException", "Unsupported request: " + httpMethod + " " + graphPath);
	}

	private static String error(String type, String message) {
		return "{\"error\":{\"type\":\"" + type + "\",\"message\":\"" + message + "\"}}";
	}
}
