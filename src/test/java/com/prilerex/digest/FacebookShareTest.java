/*
 * Robolectric tests of FacebookActivity, the share screen, with the app's AsyncFacebookRunner
 * recording posts in its static `posts` list. The screen is reached either from the settings'
 * tell-a-friend entry or by `open`, which builds the activity from an intent. Settings and login
 * helpers come from SettingsTest. Every test must sign in through the "Login Facebook first?"
 * dialog before a post can go out. The tests also cover the 140-character counter, an I/O failure
 * during the post, a cancelled login and logging out.
 */
package com.prilerex.digest;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.android.AsyncFacebookRunner;
import com.prilerex.digest.activity.MainActivity;
import com.prilerex.digest.data.PropertyData;
import com.prilerex.digest.fb.FacebookActivity;
import com.prilerex.digest.fb.FacebookUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static com.prilerex.digest.SettingsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** FacebookActivity, the Facebook share screen. */
public class FacebookShareTest extends AppTest {

	static FacebookActivity open(String text, String picture) {
		// The content extra is always set. The picture extra is left out when null, so the
		// activity is built with no picture to show.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), FacebookActivity.class);
		in.putExtra(FacebookActivity.EXTRA_FACEBOOK_CONTENT, text);
		if (picture != null) {
			in.putExtra(FacebookActivity.EXTRA_PIC_URI, picture);
		}
		// setup() takes the activity through create, start and resume, so its views and its login
		// prompt exist on return.
		return Robolectric.buildActivity(FacebookActivity.class, in).setup().get();
	}

	@Test
	public void shareFromTellAFriendPostsAndCloses() throws Exception {
		// `posts` is static and outlives a test, so it is emptied before posts are counted.
		AsyncFacebookRunner.posts.clear();
		MainActivity main = startMain();
		View tell = openSettings(main).findViewById(R.id.textView11);
		tap(tell);
		clickLogin(pickMenuItem(2), "Login Facebook first?");
		Intent share = shadowOf(main).getNextStartedActivity();
		FacebookActivity fb = Robolectric.buildActivity(FacebookActivity.class, share).setup().get();
		// The user name is filled in after login completes, so the check waits for it.
		waitFor(() -> ((TextView) fb.findViewById(R.id.text_username)).getText().length() > 0);
		assertEquals(AsyncFacebookRunner.USER_NAME, ((TextView) fb.findViewById(R.id.text_username)).getText().toString());
		EditText edit = fb.findViewById(R.id.edit_content);
		String text = edit.getText().toString();
		assertTrue(text.startsWith(APP_TEXT));
		TextView count = fb.findViewById(R.id.text_count);
		// the app's text is longer than 140: the count shows the excess in red
		assertTrue(text.length() > 140);
		// The counter shows how far the text runs over the 140-character limit, in red; a
		// 150-character text reads "10".
		assertEquals(String.valueOf(text.length() - 140), count.getText().toString());
		assertEquals(Color.RED, count.getCurrentTextColor());
		fb.findViewById(R.id.button_send).performClick();
		// Sending an over-long text only toasts and posts nothing.
		assertEquals("Exceed input length limit!", ShadowToast.getTextOfLatestToast());
		text = APP_TEXT;
		edit.setText(text);
		// Within the limit the counter shows the characters left, in gray: a 100-character text
		// reads "40".
		assertEquals(String.valueOf(140 - text.length()), count.getText().toString());
		assertEquals(Color.GRAY, count.getCurrentTextColor());
		assertEquals(View.GONE, fb.findViewById(R.id.view_thumbnail).getVisibility());

		fb.findViewById(R.id.button_send).performClick();
		// Only a successful post closes the screen, so waiting for finishing also waits for the
		// post.
		waitFor(() -> fb.isFinishing());
		assertTrue(fb.isFinishing());
		assertEquals(1, AsyncFacebookRunner.posts.size());
		assertEquals(text, AsyncFacebookRunner.posts.get(0).getString("message"));
		// 50 ms lets the success toast posted after closing come up.
		run(50);
		assertEquals("Successfully shared!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void postLostOnTheNetworkClosesTheWaitAndSaysSo() throws Exception {
		FacebookActivity fb = open("hello", null);
		clickLogin(ShadowAlertDialog.getLatestAlertDialog(), "Login Facebook first?");
		// the network is down: the post ends through the I/O failure callback, on the runner's thread
		java.lang.reflect.Field runner = FacebookActivity.class.getDeclaredField("mAsyncRunner");
		// `mAsyncRunner` is private, so reflection swaps in a runner whose request only reports an
		// I/O failure.
		runner.setAccessible(true);
		runner.set(fb, new AsyncFacebookRunner(null) {
			@Override
			public void request(String path, Bundle params, String method, RequestListener listener, Object state) {
				// The failure is reported from a new thread, as a real request would report it
				// from its own.
				new Thread(() -> listener.onIOException(new IOException("Network is unreachable"), state)).start();
			}
		});
		fb.findViewById(R.id.button_send).performClick();
		// A wait dialog is up while the post is out and must go away after the failure.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
		run(50);
		assertEquals("facebook post exception", ShadowToast.getTextOfLatestToast());
		// A failed post toasts and leaves the screen open so the text can be sent again.
		assertFalse(fb.isFinishing());
	}

	@Test
	public void cancelledShareLoginIsNotSharedByALaterLogin() throws Exception {
		FacebookActivity fb = open("", null);
		// A second FacebookUtil, bound to the share screen, asks for the login before sharing.
		FacebookUtil util = new FacebookUtil(fb, null);
		util.tryToShare("hello", "", "");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		run(50);
		// After the cancelled prompt a later login must not carry the old share through, so
		// nothing is started.
		util.login(false);
		assertNull(shadowOf(fb).getNextStartedActivity());
	}

	@Test
	public void signInFirstThenTheLengthRulesAndThumbnail() throws Exception {
		AsyncFacebookRunner.posts.clear();
		File pic = File.createTempFile("thumb", ".png");
		pic.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(pic)) {
			// A 4x4 PNG written to a temporary file serves as the picture whose thumbnail must
			// show.
			android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		FacebookActivity fb = open("", pic.getPath());
		assertEquals(View.VISIBLE, fb.findViewById(R.id.view_thumbnail).getVisibility());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Login Facebook first?", shadowOf(ask).getMessage());
		fb.findViewById(R.id.button_send).performClick();
		// Sending before signing in only toasts a please-login message.
		assertEquals(fb.getString(R.string.weibosdk_please_login), ShadowToast.getTextOfLatestToast());

		clickLogin(ask, "Login Facebook first?");
		assertTrue(PropertyData.getLoginFacebook(fb));
		fb.findViewById(R.id.button_send).performClick();
		// Once signed in, an empty text is refused with its own toast.
		assertEquals("Please input content!", ShadowToast.getTextOfLatestToast());

		run(200);
		assertEquals(0, AsyncFacebookRunner.posts.size());
		assertFalse(fb.isFinishing());

		fb.findViewById(R.id.button_log_out).performClick();
		// Logging out closes the screen at once; the stored login flag is cleared afterwards, so
		// the test waits for it.
		assertTrue(fb.isFinishing());
		waitFor(() -> !PropertyData.getLoginFacebook(fb));
		assertFalse(PropertyData.getLoginFacebook(fb));

		FacebookActivity again = open("hello", null);
		assertEquals(View.GONE, again.findViewById(R.id.view_thumbnail).getVisibility());
		assertEquals("Login Facebook first?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		again.findViewById(R.id.button_back).performClick();
		assertTrue(again.isFinishing());
	}
}
