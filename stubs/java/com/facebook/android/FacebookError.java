/* Stand-in for the Facebook Android SDK's FacebookError: an error answered by the stand-in service. Written from the app's callers, not the real library. */
package com.facebook.android;

public class FacebookError extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FacebookError(String message) {
		super(message);
	}
}
