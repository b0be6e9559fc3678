/*
 * Tests the reader's popup menu against the served feed. Each test starts MainActivity, opens a
 * known article, taps the list control, and clicks entries by position. The positions are 0
 * Facebook, 1 Twitter, 2 Sina Weibo, 3 message, 4 e-mail, 5 browser, 6 save toggle, 7 smaller font
 * and 8 bigger font. Each test then checks the started intents, the stored state, the rendered
 * page HTML or the toasts.
 */
package com.prilerex.digest;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.android.AsyncFacebookRunner;
import com.prilerex.digest.activity.MainActivity;
import com.prilerex.digest.data.ArticleData;
import com.prilerex.digest.data.PropertyData;
import com.prilerex.digest.data.TempData;
import com.prilerex.digest.fb.FacebookActivity;
import com.prilerex.digest.util.ChinaDailyUtil;
import com.prilerex.digest.view.ArticleDetailView;
import com.twitter.android.Twitter;
import com.weibo.sdk.android.Weibo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.prilerex.digest.ArticleReaderTest.cell;
import static com.prilerex.digest.ArticleReaderTest.open;
import static com.prilerex.digest.ArticleReaderTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reader's list control: share, message, e-mail, browser, save and font. */
public class ArticleMenuTest extends AppTest {

	static final String TITLE = "Officials in Beijing approve new budget for schools";
	/**
	 * Read once when the class loads, from the folder AppTest.FEED names, so running with another
	 * -Dfeed changes the expected address.
	 */
	static final String URL = shareUrl();
	static final String SHARED = TITLE + "\n" + URL + "\n@DigestNews\n";

	/** The share address that the served feed gives the article. */
	private static String shareUrl() {
		try {
			// Takes the entry keyed "10101" from the column file, the same article id the tests
			// later look up and render with page(10101).
			return com.google.gson.JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(
					new java.io.File(FEED, "feeds.example/newsdata/newsipad/columns/101_column.json").toPath()), "UTF-8"))
					.getAsJsonObject().getAsJsonObject("10101").get("shareUrl").getAsString();
		} catch (java.io.IOException e) {
			// A static field initializer cannot throw a checked exception, so the IOException is
			// rethrown unchecked.
			throw new java.io.UncheckedIOException(e);
		}
	}

	private ListView menu;

	/** Taps the list control of the reader and returns the menu's list. */
	private ListView openMenu() throws InterruptedException {
		// The list control sits in the parent of the reader's static ViewPager.
		tap(((View) ArticleDetailView.viewPager.getParent()).findViewById(R.id.imageView_list));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return (ListView) popup.getContentView().findViewById(R.id.listView_topmenu);
	}

	/** A tap on a menu entry; returns the entry's label after the tap. */
	private String choose(int position) throws InterruptedException {
		// The row is built here and passed to the click, so the label read afterwards is whatever
		// the click handler wrote into it, such as "UnSave" after a save.
		View entry = menu.getAdapter().getView(position, null, menu);
		menu.performItemClick(entry, position, 0);
		run(200);
		return ((TextView) entry.findViewById(R.id.textView1)).getText().toString();
	}

	private void signIn(String question) throws InterruptedException {
		// Checks that the newest alert asks this exact question, presses its positive button,
		// waits for the dialog to close, and runs 300 ms more so the login callback and the
		// pending share can finish.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(question, shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !dialog.isShowing());
		run(300);
	}

	@Test
	public void sharesAfterSigningIn() throws Exception {
		MainActivity main = startMain();
		open(main.getWindow().getDecorView(), TITLE);
		menu = openMenu();

		choose(0);
		signIn("Login Facebook first?");
		// Robolectric records started activities without launching them, so the test builds
		// FacebookActivity from the recorded intent and sends the post itself.
		Intent post = shadowOf(main).getNextStartedActivity();
		assertEquals(FacebookActivity.class.getName(), post.getComponent().getClassName());
		assertEquals(SHARED, post.getStringExtra(FacebookActivity.EXTRA_FACEBOOK_CONTENT));
		FacebookActivity facebook = Robolectric.buildActivity(FacebookActivity.class, post).setup().get();
		facebook.findViewById(R.id.button_send).performClick();
		waitFor(() -> !AsyncFacebookRunner.posts.isEmpty());
		assertEquals(SHARED, AsyncFacebookRunner.posts.get(AsyncFacebookRunner.posts.size() - 1).getString("message"));

		// Post counts are taken before each share, and the test waits for a change against that
		// count, so posts already in the static lists are not counted.
		int tweets = Twitter.posts.size();
		choose(1);
		signIn("Login Twitter first?");
		waitFor(() -> Twitter.posts.size() != tweets);
		assertTrue(Twitter.posts.get(Twitter.posts.size() - 1).toString().contains(SHARED));

		int weibos = Weibo.posts.size();
		choose(2);
		signIn("Login Sina Weibo first?");
		waitFor(() -> Weibo.posts.size() != weibos);
		assertTrue(Weibo.posts.get(Weibo.posts.size() - 1).toString().contains(SHARED));

		// signed in now: a second share goes out without asking
		int before = Twitter.posts.size();
		// After the reset, a null latest dialog proves the second share asked nothing.
		ShadowAlertDialog.reset();
		choose(1);
		waitFor(() -> Twitter.posts.size() != before);
		assertEquals(before + 1, Twitter.posts.size());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void messageMailBrowserSaveAndFont() throws Exception {
		MainActivity main = startMain();
		open(main.getWindow().getDecorView(), TITLE);
		ArticleData article = TempData.top_news_articl_map.get(10101);
		menu = openMenu();

		choose(3);
		Intent sms = shadowOf(main).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertTrue(sms.getStringExtra("sms_body").contains(TITLE));
		choose(4);
		Intent mail = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Newswire: " + TITLE, mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(TITLE));
		choose(5);
		assertEquals(URL, shadowOf(main).getNextStartedActivity().getDataString());

		// The first toggle saves the article: the label becomes "UnSave", the database reports it
		// saved, and the page shows the saved icon. The second toggle undoes all three.
		assertEquals("UnSave", choose(6));
		assertTrue(TempData.da.fetchArticleSaved(article));
		assertTrue(page(10101).contains("common_saveed_btn.png"));
		// The menu is opened again and the field replaced, because choose reads this field.
		menu = openMenu();
		assertEquals("Save", choose(6));
		assertFalse(TempData.da.fetchArticleSaved(article));
		assertFalse(page(10101).contains("common_saveed_btn.png"));

		// The font size starts at 2 and stays within 1 to 4. One step down from 2 gives 1, and the
		// next step only toasts. Three steps up from 1 give 4, and a fourth step only toasts.
		assertEquals(2, PropertyData.getFontSize(main));
		String normal = page(10101);
		choose(7);
		assertEquals(1, PropertyData.getFontSize(main));
		// The rendered HTML must differ once the size drops from 2 to 1.
		assertFalse(normal.equals(page(10101)));
		choose(7);
		assertEquals(1, PropertyData.getFontSize(main));
		assertEquals("Smallest font already", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 3; i++) {
			choose(8);
		}
		assertEquals(4, PropertyData.getFontSize(main));
		choose(8);
		assertEquals(4, PropertyData.getFontSize(main));
		assertEquals("Biggest font already", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void messageToANumberKeepsTheNumber() throws Exception {
		MainActivity main = startMain();
		// With a phone number given, the number must land in the "address" extra and the body text
		// in "sms_body".
		ChinaDailyUtil.showSmsBody(main, "10650001", "CD");
		Intent sms = shadowOf(main).getNextStartedActivity();
		assertEquals("10650001", sms.getStringExtra("address"));
		assertEquals("CD", sms.getStringExtra("sms_body"));
	}

	@Test
	public void photoArticleWithoutPicturesSharesWithoutDescription() throws Exception {
		MainActivity main = startMain();
		// Row 2 of the left menu's upper list opens the photo section, and the test waits until
		// the photo state is set.
		SavedItemsTest.tapRow((ListView) SavedItemsTest.leftMenu(main).findViewById(R.id.listView_top), 2);
		assertTrue(waitFor(() -> PropertyData.getPhotoState(main)));
		// An article that shares a loaded photo article's column but has an empty pictures map
		// must yield a null description.
		ArticleData photo = new ArticleData();
		photo.columnId = TempData.photo_articl_map.values().iterator().next().columnId;
		photo.pictures = new java.util.LinkedHashMap<Integer, com.prilerex.digest.data.ArticlePicture>();
		assertEquals(null, ChinaDailyUtil.getPictureDescription(photo));
	}

	@Test
	public void zoomInKeepsTheListOfTheSpecialsOtherArticles() throws Exception {
		MainActivity main = startMain();
		View root = main.getWindow().getDecorView();
		ArticleReaderTest.menu(root, "Special");
		tap(ArticleReaderTest.row(ArticleReaderTest.waitForText(root, "Forum opens with call for cleaner buses")));
		run(300);
		menu = openMenu();
		choose(8);
		// After zooming in on a Special article, special cell 20101's related-news list must still
		// hold its 3 rows.
		assertEquals(3, ((ListView) cell(20101).findViewById(R.id.listview_relative_news)).getAdapter().getCount());
	}
}
