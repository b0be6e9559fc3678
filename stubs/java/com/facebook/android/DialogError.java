/* Stand-in for the Facebook Android SDK's DialogError: a sign-in dialog failure. Written from the app's callers, not the real library. */
package com.facebook.android;

public class DialogError extends Exception {

	private static final long serialVersionUID = 1L;

	public DialogError(String message) {
		super(message);
	}
}
