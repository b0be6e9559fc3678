package com.prilerex.digest.fb;

import android.util.Log;

import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Request listener that logs failures and then calls onError; subclasses handle onComplete.
 */
public abstract class BaseRequestListener implements RequestListener {

	private static final String TAG = "Facebook";

	public void onFacebookError(FacebookError e, final Object state) {
		Log.e(TAG, "" + e.getMessage());
		e.printStackTrace();
		onError(state);
	}

	public void onFileNotFoundException(FileNotFoundException e, final Object state) {
		Log.e(TAG, "" + e.getMessage());
		e.printStackTrace();
		onError(state);
	}

	public void onIOException(IOException e, final Object state) {
		Log.e(TAG, "" + e.getMessage());
		e.printStackTrace();
		onError(state);
	}

	public void onMalformedURLException(MalformedURLException e, final Object state) {
		Log.e(TAG, "" + e.getMessage());
		e.printStackTrace();
		onError(state);
	}

	/** Called after any failure above; does nothing unless a subclass overrides it. */
	public void onError(final Object state) {
	}
}
