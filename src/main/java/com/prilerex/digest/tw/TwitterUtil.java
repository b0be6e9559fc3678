package com.prilerex.digest.tw;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.prilerex.digest.data.PropertyData;
import com.twitter.android.Twitter;

/**
 * Twitter sign-in and sharing, in the manner of FacebookUtil. The token is kept in the app's
 * preferences, so every new TwitterUtil sees whether the user is signed in.
 */
public class TwitterUtil {

	public static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	public static final String CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

	private static final String KEY = "twitter-session";
	private static final String TOKEN = "access_token";

	Context mContext;
	private Twitter mTwitter;

	private boolean pendingShow = false;
	private String pendingContent = null;
	private String pendingImageURL = null;

	public TwitterUtil(Context context) {
		mContext = context;
		mTwitter = new Twitter(CONSUMER_KEY, CONSUMER_SECRET);
		SharedPreferences sp = mContext.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		mTwitter.setAccessToken(sp.getString(TOKEN, null));
	}

	/**
	 * Shares at once when signed in; otherwise keeps the share, asks to sign in and shares after
	 * the sign-in succeeds.
	 */
	public void tryToShare(String content, String picURL) {
		pendingShow = false;
		if (mTwitter.isSessionValid()) {
			shareTwitter(content, picURL);
		} else {
			savePending(content, picURL);
			login(true);
		}
	}

	private void shareTwitter(String content, String picURL) {
		mTwitter.updateStatus(content, picURL, new Twitter.Listener() {
			public void onComplete(String response) {
				Toast.makeText(mContext, "Successfully shared!",
						Toast.LENGTH_LONG).show();
			}

			public void onError(String message) {
				Toast.makeText(mContext, "twitter post exception",
						Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * mContext must be an Activity when bPrompt is true, for the dialog. Only the positive button
	 * signs in.
	 */
	public void login(boolean bPrompt) {
		if (bPrompt) {
			AlertDialog.Builder dlgbuilder = new AlertDialog.Builder(mContext);
			dlgbuilder.setMessage("Login Twitter first?");
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					if (whichButton == DialogInterface.BUTTON_POSITIVE) {
						mTwitter.authorize(mContext, new LoginListener());
					}
					dialog.dismiss();
				}
			};
			dlgbuilder.setPositiveButton("Login", listener);
			dlgbuilder.setNegativeButton("Cancel", listener);
			dlgbuilder.create().show();
		} else {
			mTwitter.authorize(mContext, new LoginListener());
		}
	}

	public void logout() {
		mTwitter.logout();
		mContext.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit().clear().commit();
		PropertyData.setLoginTwitter(mContext, false);
	}

	private final class LoginListener implements Twitter.Listener {
		public void onComplete(String response) {
			// The token is saved before the pending share, so a new TwitterUtil sees it too.
			mContext.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit()
					.putString(TOKEN, mTwitter.getAccessToken()).commit();
			PropertyData.setLoginTwitter(mContext, true);
			Toast.makeText(mContext, "twitter login success",
					Toast.LENGTH_LONG).show();

			if (pendingShow) {
				showPending();
			}
		}

		public void onError(String message) {
			Toast.makeText(mContext, "twitter login exception",
					Toast.LENGTH_LONG).show();
		}
	}

	private void savePending(String content, String imageUrl) {
		pendingShow = true;
		pendingContent = content;
		pendingImageURL = imageUrl;
	}

	private void showPending() {
		if (pendingShow) {
			pendingShow = false;
			shareTwitter(pendingContent, pendingImageURL);
			pendingContent = null;
			pendingImageURL = null;
		}
	}
}
