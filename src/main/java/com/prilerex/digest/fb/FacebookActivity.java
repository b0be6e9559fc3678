/*
 * Composes a status message and posts it to the signed-in user's Facebook feed. onCreate restores
 * the saved session into mFacebook. Without a token it asks the user to log in through
 * FacebookUtil; with one it fetches "me" so SampleRequestListener can show the user's name. Text,
 * a local image path and a picture URL arrive as intent extras. The local file is only shown as a
 * thumbnail, and only the URL goes out with the post. The send button posts to "me/feed", and
 * FeedRequestListener reports the result through mHandler, which shows toasts on the UI thread.
 */
package com.prilerex.digest.fb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;
import com.prilerex.digest.R;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class FacebookActivity extends Activity {

	/**
	 * Shared with FacebookUtil, which builds its own Facebook instances from the same id.
	 */
	public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	/**
	 * FacebookUtil.shareFacebook puts these extras only when they are non-empty, so getStringExtra
	 * can return null for any of them.
	 */
	public static final String EXTRA_FACEBOOK_CONTENT = "fb_content";
	public static final String EXTRA_PIC_URI = "fb_pic_uri";
	public static final String EXTRA_PIC_URL = "fb_pic_url";
	/**
	 * Enforced twice: the counter turns red above this length, and the send button refuses to
	 * post.
	 */
	public static final int FACEBOOK_MAX_LENGTH = 140;
	/**
	 * The what codes FeedRequestListener sends to mHandler, which picks the toast to show.
	 */
	private static final int FACEBOOK_FEED_SUCCESSFULL = 1000;
	private static final int FACEBOOK_FEED_FAIL = 1001;

	SharedPreferences mPrefs;
	private Button btn_logout, btn_send, btn_back;
	private TextView mTextUser, mTextNum;
	private EditText mEdit;
	private ImageView mImage;
	private LinearLayout mPiclayout;
	private String mPicPath = "";
	private String mPicURL = "";
	private String mContent = "";
	private Bitmap mPicBmp = null;
	private AsyncFacebookRunner mAsyncRunner;
	private Facebook mFacebook;
	private FacebookUtil fb_util;
	private ProgressDialog progressDialog;
	private Handler mHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restore session

		mFacebook = new Facebook(APP_ID);
		// The runner wraps mFacebook, so its requests use the token that SessionStore restores
		// into it.
		mAsyncRunner = new AsyncFacebookRunner(mFacebook);

		// The status listener is null, so this activity gets no status callback when a login
		// finishes.
		fb_util = new FacebookUtil(this, mFacebook, null);

		SessionStore.restore(mFacebook, this);

		// Only the restored token is checked here, not whether the server still accepts it.
		if (mFacebook.getAccessToken() == null) {
			fb_util.login(true);
		} else {
			// SampleRequestListener fills mTextUser once the response comes back on the runner's
			// thread.
			mAsyncRunner.request("me", new SampleRequestListener());
		}

		// get fb share content
		Intent in = getIntent();
		mContent = in.getStringExtra(FacebookActivity.EXTRA_FACEBOOK_CONTENT);
		mPicPath = in.getStringExtra(FacebookActivity.EXTRA_PIC_URI);
		mPicURL = in.getStringExtra(FacebookActivity.EXTRA_PIC_URL);

		setContentView(R.layout.weibo_share);

		// top buttons
		btn_back = (Button) findViewById(R.id.button_back);
		btn_send = (Button) findViewById(R.id.button_send);
		btn_logout = (Button) findViewById(R.id.button_log_out);

		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FacebookActivity.this.finish();
			}
		});

		btn_logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This builds a separate FacebookUtil over a new Facebook instance, not mFacebook,
				// with a listener that does nothing. The activity finishes at once, while
				// LogoutRequestListener clears the stored session later.
				FacebookUtil fb_util = new FacebookUtil(FacebookActivity.this,
						new FacebookUtil.OnFacebookStatusListener() {

							@Override
							public void onFacebookStatus(int status) {
							}
						});
				fb_util.logout();
				FacebookActivity.this.finish();
			}
		});

		btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 沒有登入fb
				if (mFacebook.getAccessToken() == null) {
					Toast.makeText(
							FacebookActivity.this,
							FacebookActivity.this
									.getString(R.string.weibosdk_please_login),
							Toast.LENGTH_LONG).show();
				} else {
					// get new input fb content
					mContent = mEdit.getText().toString();
					// mContent is replaced by the edited text, so the intent's initial content
					// matters only as the prefilled value.
					if (TextUtils.isEmpty(mContent)) {
						Toast.makeText(FacebookActivity.this,
								"Please input content!", Toast.LENGTH_LONG)
								.show();
					} else if (mContent.length() > FACEBOOK_MAX_LENGTH) {
						Toast.makeText(FacebookActivity.this,
								"Exceed input length limit!", Toast.LENGTH_LONG)
								.show();
					} else {
						Bundle params = new Bundle();
						params.putString("message", mContent);
						// Only the remote URL is attached. The local file in mPicPath is never
						// uploaded by this request.
						if (!TextUtils.isEmpty(mPicURL)) {
							params.putString("picture", mPicURL);
						}
						// The dialog is indeterminate and cannot be cancelled. Every path in
						// FeedRequestListener dismisses it.
						progressDialog = ProgressDialog.show(
								FacebookActivity.this, "Facebook Share",
								"Please wait...", true, false);
						mAsyncRunner.request("me/feed", params, "POST",
								new FeedRequestListener(), null);
					}

				}
			}
		});

		mTextUser = (TextView) findViewById(R.id.text_username);
		mTextNum = (TextView) findViewById(R.id.text_count);
		mEdit = (EditText) findViewById(R.id.edit_content);
		// The watcher is registered before setText below, so the counter reflects the prefilled
		// content at once.
		mEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// With 100 characters the counter shows 40 in gray. With 150 it shows 10 in red,
				// meaning the text is 10 over the limit.
				String mText = mEdit.getText().toString();
				int len = mText.length();
				if (len <= FACEBOOK_MAX_LENGTH) {
					len = FACEBOOK_MAX_LENGTH - len;
					mTextNum.setTextColor(Color.GRAY);
				} else {
					len = len - FACEBOOK_MAX_LENGTH;
					mTextNum.setTextColor(Color.RED);
				}
				mTextNum.setText(String.valueOf(len));
			}
		});
		mEdit.setText(mContent);

		// 判斷圖片路徑是否存在
		mPiclayout = (LinearLayout) findViewById(R.id.view_thumbnail);
		mImage = (ImageView) findViewById(R.id.image_thumbnail);
		// If the path is empty or the file is missing, the thumbnail area is hidden entirely.
		if (TextUtils.isEmpty(mPicPath)) {
			mPiclayout.setVisibility(View.GONE);
		} else {
			File file = new File(mPicPath);
			// 存在則顯示
			if (file.exists()) {
				mPicBmp = BitmapFactory.decodeFile(mPicPath);
				mImage.setImageBitmap(mPicBmp);
			} else {
				mPiclayout.setVisibility(View.GONE);
			}
		}

		// The handler is created on the main thread, so toasts requested from the runner's
		// background callbacks appear on the UI thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case FACEBOOK_FEED_SUCCESSFULL:
					Toast.makeText(FacebookActivity.this,
							"Successfully shared!", Toast.LENGTH_LONG).show();
					break;
				case FACEBOOK_FEED_FAIL:
					Toast.makeText(FacebookActivity.this,
							"facebook post exception", Toast.LENGTH_LONG)
							.show();
					break;

				default:
					break;
				}
			}
		};
	}

	/**
	 * Logs the "src" field of an upload response. A missing field or an error response is only
	 * logged as a warning.
	 */
	public class SampleUploadListener extends BaseRequestListener {

		@Override
		public void onComplete(final String response, final Object state) {
			try {
				Log.d("Facebook-Example", "Response: " + response.toString());
				JSONObject json = Util.parseJson(response);
				final String src = json.getString("src");
				Log.d(FacebookUtil.class.getName(),
						"Hello there, photo has been uploaded at \n" + src);
			} catch (JSONException e) {
				Log.w("Facebook-Example", "JSON Error in response");
			} catch (FacebookError e) {
				Log.w("Facebook-Example", "Facebook Error: " + e.getMessage());
			}
		}
	}

	/**
	 * If the dialog returned a post id, the post is fetched with WallPostRequestListener.
	 * Otherwise it only logs that nothing was posted.
	 */
	public class SampleDialogListener extends BaseDialogListener {

		@Override
		public void onComplete(Bundle values) {
			final String postId = values.getString("post_id");
			if (postId != null) {
				Log.d("Facebook-Example", "Dialog Success! post_id=" + postId);
				mAsyncRunner.request(postId, new WallPostRequestListener());
			} else {
				Log.d("Facebook-Example", "No wall post made");
			}
		}
	}

	/**
	 * Logs only the first entry of the "data" array. An empty array makes getString(0) throw a
	 * JSONException, which ends up in the warning branch.
	 */
	public class PermissionsRequestListener extends BaseRequestListener {

		@Override
		public void onComplete(final String response, final Object state) {
			JSONArray myStringArray = null;
			try {
				Log.d("Facebook-Example", "Response: " + response.toString());
				JSONObject json = Util.parseJson(response);
				myStringArray = json.getJSONArray("data");
				Log.d(FacebookUtil.class.getName(),
						"facebook permissions:" + myStringArray.getString(0));
			} catch (JSONException e) {
				Log.w("Facebook-Example", "JSON Error in response");
			} catch (FacebookError e) {
				Log.w("Facebook-Example", "Facebook Error: " + e.getMessage());
			}
		}
	}

	/**
	 * The UI update goes through runOnUiThread because onComplete runs on the runner's background
	 * thread. On any parse error the name label is left unchanged.
	 */
	public class SampleRequestListener extends BaseRequestListener {

		@Override
		public void onComplete(final String response, final Object state) {
			String name = "<empty>";
			try {
				Log.d("Facebook-Example", "Response: " + response.toString());
				JSONObject json = Util.parseJson(response);
				name = json.getString("name");
				Log.d(FacebookUtil.class.getName(),
						"Hello there, " + name + "!");
				final String username = name;
				FacebookActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mTextUser.setText(username);
						mTextUser.setTextColor(Color.GRAY);
					}
				});

			} catch (JSONException e) {
				Log.w("Facebook-Example", "JSON Error in response");
			} catch (FacebookError e) {
				Log.w("Facebook-Example", "Facebook Error: " + e.getMessage());
			}
		}
	}

	/**
	 * Success requires an "id" in the response. The result, or a failed request, is sent through
	 * mHandler, and the activity finishes only on success, so the user can edit and retry after a
	 * failure.
	 */
	public class FeedRequestListener extends BaseRequestListener {

		@Override
		public void onComplete(final String response, final Object state) {
			String message = "<empty>";
			try {
				Log.d("Facebook-Example", "Got response: " + response);
				JSONObject json = Util.parseJson(response);
				// A response without "id" throws a JSONException here and takes the failure path
				// below.
				message = json.getString("id");
				final String text = "Successfully! Your Post ID: " + message;

				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				mHandler.obtainMessage(FacebookActivity.FACEBOOK_FEED_SUCCESSFULL).sendToTarget();
				finish();
			} catch (JSONException e) {
				Log.w("Facebook-Example", "JSON Error in response");
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				mHandler.obtainMessage(FacebookActivity.FACEBOOK_FEED_FAIL).sendToTarget();
			} catch (FacebookError e) {
				Log.w("Facebook-Example", "Facebook Error: " + e.getMessage());
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				mHandler.obtainMessage(FacebookActivity.FACEBOOK_FEED_FAIL).sendToTarget();
			}
		}

		/**
		 * Handles request failures that never produced a response to parse. Like the other failure
		 * paths, it keeps the activity open.
		 */
		@Override
		public void onError(final Object state) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			mHandler.obtainMessage(FacebookActivity.FACEBOOK_FEED_FAIL).sendToTarget();
		}
	}

	/**
	 * Parses the fetched post only to log its "message"; the text falls back to "<empty>" when
	 * parsing fails.
	 */
	public class WallPostRequestListener extends BaseRequestListener {

		@Override
		public void onComplete(final String response, final Object state) {
			Log.d("Facebook-Example", "Got response: " + response);
			String message = "<empty>";
			try {
				JSONObject json = Util.parseJson(response);
				message = json.getString("message");
			} catch (JSONException e) {
				Log.w("Facebook-Example", "JSON Error in response");
			} catch (FacebookError e) {
				Log.w("Facebook-Example", "Facebook Error: " + e.getMessage());
			}
			final String text = "Your Wall Post: " + message;
			Log.d(FacebookUtil.class.getName(), text);

		}
	}

	public class WallPostDeleteListener extends BaseRequestListener {

		@Override
		public void onComplete(final String response, final Object state) {
			// Success is recognised only when the body is exactly the string "true"; any other
			// body is logged as a failure.
			if (response.equals("true")) {
				Log.d("Facebook-Example", "Successfully deleted wall post");
			} else {
				Log.d("Facebook-Example", "Could not delete wall post");
			}
		}
	}

}
