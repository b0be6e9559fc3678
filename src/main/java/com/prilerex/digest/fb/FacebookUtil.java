/*
 * Handles Facebook login, logout and opening the share screen. tryToShare checks the stored
 * session. If one exists it starts FacebookActivity with the non-empty extras. Otherwise it saves
 * the share as pending and prompts for login. LoginDialogListener then saves the session, sets the
 * login flag in PropertyData, reports status and launches the pending share. Logout runs through
 * AsyncFacebookRunner, and its listener clears the session and flag on mHandler.
 */
package com.prilerex.digest.fb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.prilerex.digest.data.PropertyData;

public class FacebookUtil {

	/**
	 * Requested on every authorize call, whether or not the user was prompted first.
	 */
	static String FACEBOOK_PERMISSIONS[] = { "publish_stream",
			"publish_actions", "user_status", "user_photos" };

	Context mContext;
	private Handler mHandler;
	private Facebook mFacebook;
	private OnFacebookStatusListener mOnStatusListener;

	/**
	 * Shared between tryToShare, the login dialog and LoginDialogListener. Each failure, cancel or
	 * refusal resets it so no stale share is launched later.
	 */
	private boolean pendingShow = false;
	private String pendingContent = null;
	private String pendingImage = null;
	private String pendingImageURL = null;

	public interface OnFacebookStatusListener {
		public void onFacebookStatus(int status);
	}

	/**
	 * Creates a fresh Facebook for APP_ID. This class never restores a session into it.
	 */
	public FacebookUtil(Context context,
			OnFacebookStatusListener mOnStatusListener) {
		this(context, new Facebook(FacebookActivity.APP_ID), mOnStatusListener);
	}

	public FacebookUtil(Context context, Facebook facebook,
			OnFacebookStatusListener mOnStatusListener) {
		mContext = context;
		mFacebook = facebook;
		this.mOnStatusListener = mOnStatusListener;
		// A Handler made with no arguments is tied to the constructing thread, so logout callbacks
		// run there, which is the UI thread when built from an activity.
		mHandler = new Handler();
	}

	/**
	 * Restores the persisted session into a throwaway instance, so the answer reflects what
	 * SessionStore holds rather than mFacebook's current token.
	 */
	private boolean isLogined(Context mContext) {
		Facebook facebook = new Facebook(FacebookActivity.APP_ID);

		SessionStore.restore(facebook, mContext);
		if (facebook.getAccessToken() != null) {
			return true;
		} else {
			return false;
		}

	}

	public void tryToShare(String content, String imagePath, String picURL) {
		// Clearing this first stops an earlier pending share from being launched by a later login.
		pendingShow = false;
		if (isLogined(mContext)) {
			shareFacebook(content, imagePath, picURL);
		} else {
			savePenging(content, imagePath, picURL);
			login(true);
		}
	}

	/**
	 * Empty or null values are left out of the bundle, so FacebookActivity reads null for them.
	 */
	private void shareFacebook(String content, String imagePath, String picURL) {
		Intent intent = new Intent(mContext, FacebookActivity.class);
		Bundle bundle = new Bundle();
		if (content != null && content.length() > 0) {
			bundle.putString(FacebookActivity.EXTRA_FACEBOOK_CONTENT, content);
		}
		if (imagePath != null && imagePath.length() > 0) {
			bundle.putString(FacebookActivity.EXTRA_PIC_URI, imagePath);
		}
		if(picURL != null && picURL.length() > 0){
			bundle.putString(FacebookActivity.EXTRA_PIC_URL, picURL);
		}
		intent.putExtras(bundle);

		mContext.startActivity(intent);
	}

	/**
	 * mContext must be an Activity because of the cast passed to authorize. Both dialog buttons
	 * share one listener; only the positive button starts authorization, the other drops a
	 * pending share.
	 */
	public void login(boolean bPrompt) {
		if (bPrompt) {

			AlertDialog.Builder dlgbuilder = new AlertDialog.Builder(mContext);
			dlgbuilder.setMessage("Login Facebook first?");
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					if (whichButton == DialogInterface.BUTTON_POSITIVE) {
						mFacebook.authorize((Activity) mContext,
								FACEBOOK_PERMISSIONS, new LoginDialogListener());
					} else {
						pendingShow = false;
					}
					dialog.dismiss();
				}
			};
			dlgbuilder.setPositiveButton("Login", listener);
			dlgbuilder.setNegativeButton("Cancel", listener);

			AlertDialog dlg = dlgbuilder.create();
			dlg.show();

		} else {
			try {
				mFacebook.authorize((Activity) mContext, FACEBOOK_PERMISSIONS,
						new LoginDialogListener());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void logout() {
		Log.d("FacebookUtil", "logout..........");
		// A new runner is built per call over mFacebook. The local state is cleared only when
		// LogoutRequestListener completes.
		AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(mFacebook);
		mAsyncRunner.logout(mContext, new LogoutRequestListener());
	}

	private final class LoginDialogListener implements Facebook.DialogListener {
		public void onComplete(Bundle values) {

			// The session is saved before status is reported, so isLogined sees the new token
			// during the listener's callback and the pending share.
			SessionStore.save(mFacebook, mContext);

			PropertyData.setLoginFacebook(mContext, true);
			Toast.makeText(mContext, "facebook login success",
					Toast.LENGTH_LONG).show();
			if (mOnStatusListener != null) {
				mOnStatusListener.onFacebookStatus(1);
			}

			if (pendingShow) {
				showPending();
			}
		}

		/**
		 * Status codes: 1 means logged in, 0 means failed or cancelled, and -1 means logged out.
		 * A failed or cancelled login drops the pending share.
		 */
		public void onFacebookError(FacebookError error) {
			pendingShow = false;

			Toast.makeText(mContext, "facebook login exception",
					Toast.LENGTH_LONG).show();
			if (mOnStatusListener != null) {
				mOnStatusListener.onFacebookStatus(0);
			}
		}

		public void onError(DialogError error) {
			pendingShow = false;
			if (mOnStatusListener != null) {
				mOnStatusListener.onFacebookStatus(0);
			}
		}

		public void onCancel() {
			pendingShow = false;
			if (mOnStatusListener != null) {
				mOnStatusListener.onFacebookStatus(0);
			}
		}

	}

	private class LogoutRequestListener extends BaseRequestListener {
		public void onComplete(String response, final Object state) {
			// The server response is ignored, and local cleanup runs whatever it returns.
			mHandler.post(new Runnable() {
				public void run() {

					Log.d("FacebookUtil", "logout done!!!");

					PropertyData.setLoginFacebook(mContext, false);
					SessionStore.clear(mContext);
					if (mOnStatusListener != null) {
						mOnStatusListener.onFacebookStatus(-1);
					}
				}
			});
		}
	}

	/**
	 * Stores the share so LoginDialogListener.onComplete can replay it through showPending.
	 */
	private void savePenging(String content, String imagePath, String imageUrl) {
		pendingShow = true;
		pendingContent = content;
		pendingImage = imagePath;
		pendingImageURL = imageUrl;
	}

	private void showPending() {
		// The flag is reset before the activity starts, so a repeated call launches nothing.
		if (pendingShow) {
			pendingShow = false;

			shareFacebook(pendingContent, pendingImage, pendingImageURL);
			pendingContent = null;
			pendingImage = null;
		}
	}
}
