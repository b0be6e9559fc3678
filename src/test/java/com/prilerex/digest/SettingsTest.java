/*
 * Robolectric tests of the settings page. Each choice made there is stored, shown again on reopen
 * and obeyed by the pager and the reader, and each row opens its dialog, popup, page or outside
 * activity. openSettings taps the pager's settings control and returns the page on top of
 * TempData.view_stack; clearCache, built on it, is also used by RefreshTest. Dialogs are read as
 * ShadowAlertDialog's latest dialog and intents from the shadow's queue of started activities, so
 * each check must follow the step that produced it.
 */
package com.prilerex.digest;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.facebook.android.AsyncFacebookRunner;
import com.prilerex.digest.activity.MainActivity;
import com.prilerex.digest.activity.OfficerWeiboActivity;
import com.prilerex.digest.data.PropertyData;
import com.prilerex.digest.data.TempData;
import com.prilerex.digest.fb.FacebookActivity;
import com.prilerex.digest.view.MainViewPager;
import com.prilerex.digest.view.TextSelectionWebView;
import com.twitter.android.Twitter;
import com.weibo.sdk.android.Weibo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Settings, opened from the main pager's settings control. Helpers here are shared with the other tests of issue 8. */
public class SettingsTest extends AppTest {
	/**
	 * The share text every Tell a friend channel must begin with; the tests check it only as a
	 * prefix.
	 */
	static final String APP_TEXT = "It's so cool, time to DOWNLOAD \"EXAMPLE PRESS NEWS\" app for free!";

	/** The drawable resource an ImageView shows. */
	static String image(View v) {
		// Turns the drawable's source resource id into its entry name, such as setting_open_btn.
		// The view must be an ImageView whose drawable was created from a resource.
		return v.getResources().getResourceEntryName(shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId());
	}

	static <T extends View> T find(View v, Class<T> c) {
		// Depth-first search for the first view of the class that isShown, meaning it and its
		// ancestors are visible and it is attached. A hidden match is passed over while its
		// children are still searched, and null comes back if nothing matches.
		if (c.isInstance(v) && v.isShown()) {
			return c.cast(v);
		}
		// The instanceof test in the loop condition ends the loop at once for a view that is not a
		// ViewGroup.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), c);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** Taps the settings control and waits for the page to slide in; returns the settings page. */
	static View openSettings(MainActivity main) throws InterruptedException {
		tap(main.findViewById(R.id.imageView_set));
		// 600 ms covers the slide-in before the name on top of TempData.name_stack is checked.
		run(600);
		assertEquals("SettingView", TempData.name_stack.peek());
		return TempData.view_stack.peek();
	}

	/** Settings, Clear cache, Yes, then back to the pager. */
	static void clearCache(MainActivity main) throws InterruptedException {
		// textView6 is the Clear cache row; the dialog's positive button confirms it.
		tap(openSettings(main).findViewById(R.id.textView6));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		NavigationTest.back(main);
	}

	static AlertDialog pickMenuItem(int position) throws InterruptedException {
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// Clicks by position with a null view, so the menu's listener must not need the row view.
		// The dialog returned is the one the choice opened, or the menu itself if it opened none.
		menu.getListView().performItemClick(null, position, position);
		run(100);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void clickLogin(AlertDialog dialog, String message) throws InterruptedException {
		// Checks the login prompt's text, confirms it, and gives the sign-in 100 ms.
		assertEquals(message, shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(100);
	}

	@Test
	public void choicesAreStoredShownOnReopenAndActedOn() throws Exception {
		MainActivity main = startMain();
		View set = openSettings(main);
		// Defaults before any choice: the switch in imageView1 is open, and imageView3_1 and
		// imageView5_2 are selected.
		assertEquals("setting_open_btn", image(set.findViewById(R.id.imageView1)));
		assertEquals("setting_select_btn", image(set.findViewById(R.id.imageView3_1)));
		assertEquals("setting_select_btn", image(set.findViewById(R.id.imageView5_2)));
		// Choices respond to ACTION_DOWN touch events, not clicks.
		touch(set.findViewById(R.id.imageView3_3), MotionEvent.ACTION_DOWN);
		touch(set.findViewById(R.id.imageView5_4), MotionEvent.ACTION_DOWN);
		touch(set.findViewById(R.id.imageView1), MotionEvent.ACTION_DOWN);
		tap(set.findViewById(R.id.imageView_back));
		run(600);
		assertEquals("MainActivity", TempData.name_stack.peek());

		set = openSettings(main);
		// On reopen the page reads the stored choices back: the switch is closed and only the
		// newly touched option of each group is selected.
		assertEquals("setting_close_btn", image(set.findViewById(R.id.imageView1)));
		assertEquals("setting_select_btn", image(set.findViewById(R.id.imageView3_3)));
		assertEquals("setting_unselect_btn", image(set.findViewById(R.id.imageView3_1)));
		assertEquals("setting_select_btn", image(set.findViewById(R.id.imageView5_4)));
		assertEquals("setting_unselect_btn", image(set.findViewById(R.id.imageView5_2)));
		tap(set.findViewById(R.id.imageView_back));
		run(600);

		// network "close": a refresh is refused (the control refreshes once no new data is flagged)
		MainViewPager.is_data_new = false;
		tap(main.findViewById(R.id.imageView_refresh));
		assertEquals("Data refresh closed", ShadowToast.getTextOfLatestToast());

		// font size 4 and lookups off in the reader
		View page = MainViewPager.pageViews.get(MainViewPager.viewPager.getCurrentItem());
		// textView1 on the pager's current page opens the article reader.
		tap(page.findViewById(R.id.textView1));
		run(600);
		assertEquals("ArticleDetailView", TempData.name_stack.peek());
		TextSelectionWebView web = find(TempData.view_stack.peek(), TextSelectionWebView.class);
		// The reader's HTML sets the title size to font_big_start + 4 * font_big_degree pixels,
		// the level-4 font size chosen above.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(
				".arttitle { font-size:" + (TempData.font_big_start + 4 * TempData.font_big_degree) + "px"));
		// Reports a selected word as the page would. With lookups off, the bar is still hidden
		// after 500 ms.
		web.tsjiSelectionChanged("", "news");
		run(500);
		assertEquals(View.GONE, TempData.view_stack.peek().findViewById(R.id.ciba_section).getVisibility());
	}

	@Test
	public void clearCacheHelpSubscribeWeiboFeedbackRateAndAbout() throws Exception {
		MainActivity main = startMain();
		View set = openSettings(main);

		tap(set.findViewById(R.id.textView6));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Clear cache?", shadowOf(ask).getMessage());
		// No leaves both the stored Top News state and the first template's loaded flag as they
		// were.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(PropertyData.getTopNewsState(main));
		assertTrue(TempData.template_list_information.get(0).is_init_over);
		tap(set.findViewById(R.id.textView6));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Yes clears the stored section states and every template's loaded flag, sets
		// is_clear_cache, and shows a toast.
		run(50);
		assertEquals("Cache cleared.", ShadowToast.getTextOfLatestToast());
		assertFalse(PropertyData.getTopNewsState(main));
		assertFalse(PropertyData.getOpinionState(main));
		for (int i = 0; i < TempData.template_list_information.size(); i++) {
			assertFalse(TempData.template_list_information.get(i).is_init_over);
		}
		assertTrue(TempData.is_clear_cache);

		tap(set.findViewById(R.id.textView7));
		PopupWindow help = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(help.isShowing());
		// The help popup's guide pager holds three pages, and imageView_close dismisses the popup.
		assertEquals(3, ((ViewPager) help.getContentView().findViewById(R.id.guidePages)).getAdapter().getCount());
		tap(help.getContentView().findViewById(R.id.imageView_close));
		assertFalse(help.isShowing());

		tap(set.findViewById(R.id.textView8));
		assertEquals("please select a way to subscribe", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// Subscribe item 1 prepares an SMS intent with a fixed address and body.
		pickMenuItem(1);
		Intent sms = shadowOf(main).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("10650002", sms.getStringExtra("address"));
		assertEquals("CDCD", sms.getStringExtra("sms_body"));

		tap(set.findViewById(R.id.textView9));
		// The row in textView9 starts OfficerWeiboActivity inside the app.
		assertEquals(OfficerWeiboActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		tap(set.findViewById(R.id.textView12));
		// Feedback is an ACTION_SEND intent whose first EXTRA_EMAIL entry is the support address.
		Intent mail = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("support@feedback.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		tap(set.findViewById(R.id.textView13));
		Intent rate = shadowOf(main).getNextStartedActivity();
		// Rate opens the app's store page through ACTION_VIEW.
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.prilerex.digest", rate.getDataString());

		tap(set.findViewById(R.id.textView14));
		run(600);
		assertEquals("AboutView", TempData.name_stack.peek());
		// About is swapped into linearlayout_main_swap. After back, assertSame shows the settings
		// page in linearlayout_main_body is the same object, kept rather than rebuilt.
		assertEquals(TempData.view_stack.peek(), ((ViewGroup) main.findViewById(R.id.linearlayout_main_swap)).getChildAt(0));
		tap(TempData.view_stack.peek().findViewById(R.id.imageView_back));
		run(600);
		assertEquals("SettingView", TempData.name_stack.peek());
		assertSame(set, ((ViewGroup) main.findViewById(R.id.linearlayout_main_body)).getChildAt(0));
	}

	@Test
	public void socialSwitchesSignInAndOut() throws Exception {
		MainActivity main = startMain();
		View set = openSettings(main);
		// textView10 opens the popup of social account switches.
		tap(set.findViewById(R.id.textView10));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View fb = popup.getContentView().findViewById(R.id.imageView_facebook);
		View tw = popup.getContentView().findViewById(R.id.imageView_twitter);
		View wb = popup.getContentView().findViewById(R.id.imageView_weibo);

		// One touch on each switch signs in to that service. The sign-in is stored in PropertyData
		// and shown as setting_open_btn.
		touch(fb, MotionEvent.ACTION_DOWN);
		touch(tw, MotionEvent.ACTION_DOWN);
		touch(wb, MotionEvent.ACTION_DOWN);
		run(50);
		assertTrue(PropertyData.getLoginFacebook(main) && PropertyData.getLoginTwitter(main) && PropertyData.getLoginSinaWeibo(main));
		for (View v : new View[] {fb, tw, wb}) {
			assertEquals("setting_open_btn", image(v));
		}

		// A second touch on each switch signs out, and the switch images turn to
		// setting_close_btn.
		touch(fb, MotionEvent.ACTION_DOWN);
		touch(tw, MotionEvent.ACTION_DOWN);
		touch(wb, MotionEvent.ACTION_DOWN);
		// the Facebook sign-out answers on its own thread
		waitFor(() -> !PropertyData.getLoginFacebook(main));
		assertFalse(PropertyData.getLoginFacebook(main) || PropertyData.getLoginTwitter(main) || PropertyData.getLoginSinaWeibo(main));
		for (View v : new View[] {fb, tw, wb}) {
			assertEquals("setting_close_btn", image(v));
		}

		// textView_back dismisses the popup.
		tap(popup.getContentView().findViewById(R.id.textView_back));
		assertFalse(popup.isShowing());
	}

	@Test
	public void tellAFriendSharesTheAppText() throws Exception {
		// Twitter.posts and Weibo.posts are static, so they are emptied before the size checks
		// below.
		Twitter.posts.clear();
		Weibo.posts.clear();
		MainActivity main = startMain();
		View set = openSettings(main);
		View tell = set.findViewById(R.id.textView11);

		tap(tell);
		assertEquals("please select a way to tell", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// Going by the checks after each pick, items 0 to 4 are SMS, mail, Facebook, Twitter and
		// Sina Weibo.
		pickMenuItem(0);
		Intent sms = shadowOf(main).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertTrue(sms.getStringExtra("sms_body").startsWith(APP_TEXT));

		tap(tell);
		pickMenuItem(1);
		Intent mail = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith(APP_TEXT));

		tap(tell);
		// Each social choice first asks to log in. Confirming it shares through FacebookActivity
		// or posts once to Twitter or Weibo.
		clickLogin(pickMenuItem(2), "Login Facebook first?");
		Intent share = shadowOf(main).getNextStartedActivity();
		assertEquals(FacebookActivity.class.getName(), share.getComponent().getClassName());
		assertTrue(share.getStringExtra(FacebookActivity.EXTRA_FACEBOOK_CONTENT).startsWith(APP_TEXT));

		tap(tell);
		clickLogin(pickMenuItem(3), "Login Twitter first?");
		assertEquals(1, Twitter.posts.size());
		assertTrue(Twitter.posts.get(0).startsWith(APP_TEXT));

		tap(tell);
		clickLogin(pickMenuItem(4), "Login Sina Weibo first?");
		assertEquals(1, Weibo.posts.size());
		assertTrue(Weibo.posts.get(0).startsWith(APP_TEXT));
		// The toast left by the last, Weibo share.
		assertEquals("Successfully shared!", ShadowToast.getTextOfLatestToast());
	}
}
