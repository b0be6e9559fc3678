package com.prilerex.digest.weibo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.prilerex.digest.data.PropertyData;
import com.weibo.sdk.android.Weibo;

/**
 * Sina Weibo sign-in and sharing, in the manner of FacebookUtil. The token is kept in the app's
 * preferences, so every new WeiboUtil sees whether the user is signed in.
 */
public class WeiboUtil {

	public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
	public static final String APP_SECRET = "YOUR_WEIBO_APP_SECRET";

	private static final String KEY = "weibo-session";
	private static final String TOKEN = "access_token";

	Context mContext;
	private Weibo mWeibo;
	private OnWeiboStatusListener mOnStatusListener;

	private boolean pendingShow = false;
	private String pendingContent = null;
	private String pendingImage = null;

	/**
	 * Status codes: 1 means logged in, 0 means failed, and -1 means logged out.
	 */
	public interface OnWeiboStatusListener {
		public void onWeiboStatus(int status);
	}

	public WeiboUtil(Context context, OnWeiboStatusListener mOnStatusListener) {
		mContext = context;
		this.mOnStatusListener = mOnStatusListener;
		mWeibo = new Weibo(APP_KEY, APP_SECRET);
		SharedPreferences sp = mContext.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		mWeibo.setAccessToken(sp.getString(TOKEN, null));
	}

	/**
	 * Shares at once when signed in; otherwise keeps the share, asks to sign in and shares after
	 * the sign-in succeeds. An empty picPath shares the text alone.
	 */
	public void showShareWeibo(String content, String picPath) {
		pendingShow = false;
		if (mWeibo.isSessionValid()) {
			shareWeibo(content, picPath);
		} else {
			savePending(content, picPath);
			login(true);
		}
	}

	private void shareWeibo(String content, String picPath) {
		mWeibo.updateStatus(content, picPath, new Weibo.Listener() {
			public void onComplete(String response) {
				Toast.makeText(mContext, "Successfully shared!",
						Toast.LENGTH_LONG).show();
			}

			public void onError(String message) {
				Toast.makeText(mContext, "sina weibo post exception",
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
			dlgbuilder.setMessage("Login Sina Weibo first?");
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					if (whichButton == DialogInterface.BUTTON_POSITIVE) {
						mWeibo.authorize(mContext, new LoginListener());
					}
					dialog.dismiss();
				}
			};
			dlgbuilder.setPositiveButton("Login", listener);
			dlgbuilder.setNegativeButton("Cancel", listener);
			dlgbuilder.create().show();
		} else {
			mWeibo.authorize(mContext, new LoginListener());
		}
	}

	public void logout() {
		mWeibo.logout();
		mContext.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit().clear().commit();
		PropertyData.setLoginSinaWeibo(mContext, false);
		if (mOnStatusListener != null) {
			mOnStatusListener.onWeiboStatus(-1);
		}
	}

	private final class LoginListener implements Weibo.Listener {
		public void onComplete(String response) {
			// The token and state are saved before status 1 and the pending share, so the
			// listener and a new WeiboUtil see them.
			mContext.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit()
					.putString(TOKEN, mWeibo.getAccessToken()).commit();
			PropertyData.setLoginSinaWeibo(mContext, true);
			Toast.makeText(mContext, "sina weibo login success",
					Toast.LENGTH_LONG).show();
			if (mOnStatusListener != null) {
				mOnStatusListener.onWeiboStatus(1);
			}

			if (pendingShow) {
				showPending();
			}
		}

		public void onError(String message) {
			Toast.makeText(mContext, "sina weibo login exception",
					Toast.LENGTH_LONG).show();
			if (mOnStatusListener != null) {
				mOnStatusListener.onWeiboStatus(0);
			}
		}
	}

	private void savePending(String content, String picPath) {
		pendingShow = true;
		pendingContent = content;
		pendingImage = picPath;
	}

	private void showPending() {
		if (pendingShow) {
			pendingShow = false;
			shareWeibo(pendingContent, pendingImage);
			pendingContent = null;
			pendingImage = null;
		}
	}
}
