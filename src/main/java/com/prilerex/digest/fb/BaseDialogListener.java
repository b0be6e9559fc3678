/*
 * Base for Facebook dialog callbacks. Both error callbacks log under the tag "Facebook" and print
 * the stack trace, and a cancel is only logged. Subclasses still supply onComplete.
 */
package com.prilerex.digest.fb;

import android.util.Log;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;

/**
 * Dialog listener that only logs failures and cancels; subclasses handle onComplete.
 */
public abstract class BaseDialogListener implements DialogListener {

	private static final String TAG = "Facebook";

	public void onFacebookError(FacebookError e) {
		// The empty-string prefix turns a null message into the text "null".
		Log.e(TAG, "" + e.getMessage());
		e.printStackTrace();
	}

	public void onError(DialogError e) {
		Log.e(TAG, "" + e.getMessage());
		e.printStackTrace();
	}

	public void onCancel() {
		Log.d(TAG, "dialog cancelled");
	}
}
