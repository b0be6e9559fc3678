/*
 * Robolectric tests that start MainActivity and drive the article reader through its views. Each
 * test opens an article by tapping its shown title. It then acts on the reader: swiping
 * ArticleDetailView's static pager, tapping related rows, or calling the page's script bridge.
 * Results are read back from static TempData fields. `name_stack` gives the screen stack,
 * `web_view_clear` gives each article's WebView by id, and `article_information` gives the pager's
 * articles in order. `page`, `cell` and `pageCall` look the WebView up by article id, so the
 * article must have been opened and built first.
 */
package com.prilerex.digest;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prilerex.digest.activity.MainActivity;
import com.prilerex.digest.data.ArticleData;
import com.prilerex.digest.data.TempData;
import com.prilerex.digest.view.ArticleDetailView;
import com.prilerex.digest.view.BasicMapActivity;
import com.prilerex.digest.view.LeftMenuView;
import com.prilerex.digest.view.MainViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import feed.FeedServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading an article: open from a template, swipe, specials, picture, special mark, map, back. */
public class ArticleReaderTest extends AppTest {

	/** The shown TextView with this text, once the app shows it (or null after the bounded wait). */
	static TextView waitForText(View root, String text) throws InterruptedException {
		// The lookup runs again after the wait because the condition cannot hand back the view it
		// found; if the wait ran out, this second lookup returns null too.
		waitFor(() -> findText(root, text) != null);
		return findText(root, text);
	}

	/** The row of a list that holds this view. */
	static View row(View v) {
		// Climbs one parent at a time and stops on the view whose parent is the list. A view with
		// no ListView above it never satisfies the test, so the loop ends in an exception instead
		// of a return.
		while (!(v.getParent() instanceof ListView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** A tap on the left menu entry of this title. */
	static void menu(View root, String title) throws InterruptedException {
		View r = row(findText(root, title));
		// The row's own parent is the list, so it serves both for the click and for mapping the
		// row back to its adapter position; the item id is passed as 0.
		ListView list = (ListView) r.getParent();
		list.performItemClick(r, list.getPositionForView(r), 0);
		// Gives the app 100 ms to act on the menu tap before the caller looks at what it shows.
		run(100);
	}

	/** Opens the article with this title from the template shown. */
	static void open(View root, String title) throws InterruptedException {
		tap(waitForText(root, title));
		// 300 ms lets the reader be built and its page loaded before the caller reads it.
		run(300);
	}

	/** A finger swipe to the left on the reader, with the frames that finish its scroll. */
	static void swipe() throws InterruptedException {
		// -0.6 drags 60% of the pager's width to the left, which the tests expect to bring up the
		// next article.
		swipe(ArticleDetailView.viewPager, -0.6f);
	}

	/** A finger swipe on a pager by this part of its width (to the left when negative). */
	static void swipe(ViewPager vp, float by) throws InterruptedException {
		vp.beginFakeDrag();
		// A negative offset moves the content left, towards the following page.
		vp.fakeDragBy(vp.getWidth() * by);
		vp.endFakeDrag();
		// 60 frames of 16 ms: the pager's scroll runs out in less, then it reports the idle state
		for (int f = 0; f < 60; f++) {
			// No real frames are drawn, so the main looper's clock is moved on 16 ms and the
			// pager's scroller is stepped by hand each time.
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
			vp.computeScroll();
		}
		run(100);
	}

	/** The HTML the page of this article was given. */
	static String page(int articleId) {
		// The shadow records the last loadDataWithBaseURL call, and `data` is the HTML given to
		// it. Without a built page under this id the map has no WebView for it.
		return shadowOf(TempData.web_view_clear.get(articleId)).getLastLoadDataWithBaseURL().data;
	}

	/** The whole cell view of this article (page, related list, word bar). */
	static View cell(int articleId) {
		View v = TempData.web_view_clear.get(articleId);
		// Climbs from the WebView to the first ancestor holding `ciba_section`; that ancestor is
		// the whole cell.
		while (v.findViewById(R.id.ciba_section) == null) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** Calls what the page's script would call on its `baseimage` interface. */
	static void pageCall(int articleId, String method) throws Exception {
		// The shadow returns the object the app added to this WebView under the name `baseimage`.
		Object bridge = shadowOf(TempData.web_view_clear.get(articleId)).getJavascriptInterface("baseimage");
		// Only a public method with a single String parameter is found; setAccessible lets the
		// call through even when the bridge's class itself is not public.
		java.lang.reflect.Method m = bridge.getClass().getMethod(method, String.class);
		m.setAccessible(true);
		// "path" is just some string to satisfy the String parameter.
		m.invoke(bridge, "path");
		run(300);
	}

	/**
	 * Reads the section title shown above the reader, from the view that holds the reader's pager.
	 */
	static String header() {
		return ((TextView) ((View) ArticleDetailView.viewPager.getParent()).findViewById(R.id.textView_head))
				.getText().toString();
	}

	@Test
	public void readsArticleSwipesOnIntoNextSectionAndGoesBack() throws Exception {
		MainActivity main = startMain();
		View root = main.getWindow().getDecorView();
		open(root, "Officials in Beijing approve new budget for schools");
		// Opening pushes the reader onto the screen stack after the main screen.
		assertEquals(Arrays.asList("MainActivity", "ArticleDetailView"), TempData.name_stack);
		assertEquals("TOP NEWS", header());
		String html = page(10101);
		assertTrue(html.contains("<div class=\"arttitle\">Officials in Beijing approve new budget for schools</div>"));
		assertTrue(html.contains("<div class=\"artauthor\">By Li Wei  (2012/06/"));
		// The picture comes from the app's files folder, named with the article id and its first
		// picture.
		assertTrue(html.contains("<img id=image src =file:///data/data/com.prilerex.digest/files/") && html.contains("_10101_p1.png"));
		assertTrue(html.contains("a statement said this week. More details are expected soon.</p>"));

		int first = ArticleDetailView.viewPager.getCurrentItem();
		swipe();
		assertEquals(first + 1, ArticleDetailView.viewPager.getCurrentItem());
		// `article_information` follows the pager's order, so the item after the first one gives
		// the next article's id.
		int next = TempData.article_information.get(first + 1).article_id;
		assertTrue(page(next).contains(TempData.top_news_articl_map.get(next).title));

		int count = ArticleDetailView.viewPager.getAdapter().getCount();
		// At most 40 swipes, so a pager that stops moving fails the test instead of looping
		// forever.
		for (int i = 0; i < 40 && ArticleDetailView.viewPager.getCurrentItem() < count - 1; i++) {
			swipe();
		}
		assertEquals(count - 1, ArticleDetailView.viewPager.getCurrentItem());
		// one swipe past the last article goes on into China, the next section shown in the menu
		swipe();
		// The next section is loaded before the header changes, so the check waits for it.
		waitFor(() -> header().equals("CHINA"));
		assertEquals("CHINA", header());
		// The reader starts China from its first page. Its articles replace the old ones in
		// `article_information`, in China's id order.
		assertEquals(0, ArticleDetailView.viewPager.getCurrentItem());
		int china = TempData.china_articl_id.get(0);
		assertEquals(china, TempData.article_information.get(0).article_id);
		assertTrue(page(china).contains(TempData.china_articl_map.get(china).title));

		// The back arrow sits in the same frame as the pager; it pops the reader and leaves only
		// the main screen on the stack.
		tap(((View) ArticleDetailView.viewPager.getParent()).findViewById(R.id.imageView_back));
		run(300);
		assertEquals(Arrays.asList("MainActivity"), TempData.name_stack);
		assertTrue(findText(root, "Officials in Beijing approve new budget for schools") != null);
	}

	@Test
	public void specialArticleListsOthersOpensOneAndItsMarkMovesToSpecialPage() throws Exception {
		MainActivity main = startMain();
		View root = main.getWindow().getDecorView();
		menu(root, "Special");
		// The tap goes to the row holding the title, since the row takes the click.
		tap(row(waitForText(root, "Forum opens with call for cleaner buses")));
		run(300);
		assertEquals("SPECIAL", header());
		ListView related = (ListView) cell(20101).findViewById(R.id.listview_relative_news);
		assertEquals(View.VISIBLE, cell(20101).findViewById(R.id.textView_special).getVisibility());
		// The forum special lists four articles here, and the related list holds the other three,
		// never the open one.
		assertEquals(3, related.getAdapter().getCount());
		List<String> others = texts(related);
		assertTrue(others.contains("Cities swap notes on rooftop gardens"));
		assertTrue(others.contains("Forum closes with shared green pledge"));
		assertTrue(!others.contains("Forum opens with call for cleaner buses"));

		View second = row(findText(related, "Cycling lanes top the forum agenda"));
		related.performItemClick(second, related.getPositionForView(second), 0);
		run(300);
		// A related article opens as a further cell on top of the reader.
		assertEquals(Arrays.asList("MainActivity", "ArticleDetailView", "ArticleDetailCellView"), TempData.name_stack);
		// The newly shown cell's related list now holds the article it was opened from and leaves
		// itself out.
		ListView shown = (ListView) ((View) ArticleDetailView.viewPager.getChildAt(0)).findViewById(R.id.listview_relative_news);
		assertTrue(texts(shown).contains("Forum opens with call for cleaner buses"));
		assertTrue(!texts(shown).contains("Cycling lanes top the forum agenda"));

		// The special mark's bridge method leaves the reader and moves the main pager to the
		// special page.
		pageCall(20101, "imagespecialClicked");
		// 9 is the data type the Special menu entry leads to in these tests.
		assertEquals(LeftMenuView.getSelectView(9), MainViewPager.viewPager.getCurrentItem());
		assertEquals(Arrays.asList("MainActivity"), TempData.name_stack);
		assertTrue(findText(root, "Green Cities Forum") != null);
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void relatedArticleWhoseThumbnailIsDamagedShowsNoOtherPicture() throws Exception {
		MainActivity main = startMain();
		View root = main.getWindow().getDecorView();
		menu(root, "Special");
		View forum = row(waitForText(root, "Forum opens with call for cleaner buses"));
		// the thumbnails of the other articles of the special, the second one damaged
		Path articles = tmp.getRoot().toPath().resolve("feeds.example/newsdata/newsipad/articles");
		// Copies the thumbnails of the special's other three articles, 20102 to 20104, out of the
		// sample feed into a temporary feed root.
		for (int id = 20102; id <= 20104; id++) {
			String file = id + "/thumbnail1_" + id + ".jpg";
			Files.createDirectories(articles.resolve("" + id));
			Files.copy(new File(FEED, "feeds.example/newsdata/newsipad/articles/" + file).toPath(), articles.resolve(file));
		}
		// The second one, 20103, gets text bytes in place of a picture.
		Files.write(articles.resolve("20103/thumbnail1_20103.jpg"), "not a picture".getBytes("UTF-8"));
		server.stop(0);
		// Port 0 lets the server take any free port; the proxy property then points the app's
		// requests at it.
		server = FeedServer.start(0, tmp.getRoot());
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		// one download at a time, in the order the rows ask for them
		CountDownLatch busy = holdDownloadThreads(4);
		// `holdDownloadThreads(4)` is already holding the download threads, and `busy` releases
		// them once the checks are done.
		tap(forum);
		run(300);
		ListView related = (ListView) cell(20101).findViewById(R.id.listview_relative_news);
		ImageView last = (ImageView) row(findText(related, "Forum closes with shared green pledge")).findViewById(R.id.imageView);
		// Downloads run in row order, so once the last row shows a decoded bitmap the damaged
		// row's download has already been tried.
		assertTrue(waitFor(() -> last.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) last.getDrawable()).getBitmap() != null));
		busy.countDown();
		ImageView damaged = (ImageView) row(findText(related, "Cycling lanes top the forum agenda")).findViewById(R.id.imageView);
		// The damaged row keeps an empty BitmapDrawable and does not take the picture of another
		// row.
		assertNull(((BitmapDrawable) damaged.getDrawable()).getBitmap());
	}

	@Test
	public void pictureOpensPhotoDetailAndMapShowsOneMarkerPerLocation() throws Exception {
		MainActivity main = startMain();
		View root = main.getWindow().getDecorView();
		menu(root, "World");
		open(root, "Leaders in Brussels agree on joint climate plan");
		assertEquals("WORLD", header());

		// The map mark starts BasicMapActivity with an intent. The test builds that activity
		// itself from the intent and reads the marker names out of its views.
		pageCall(10501, "imagemapClicked");
		Intent map = shadowOf(main).getNextStartedActivity();
		assertEquals(BasicMapActivity.class.getName(), map.getComponent().getClassName());
		BasicMapActivity mapActivity = Robolectric.buildActivity(BasicMapActivity.class, map).setup().get();
		String markers = texts(mapActivity.getWindow().getDecorView()).toString();
		assertTrue(markers, markers.contains("Brussels") && markers.contains("Geneva"));

		// The picture mark pushes PhotoDetailView, which shows the title as its caption with a
		// full stop.
		pageCall(10501, "imageClicked");
		assertEquals(Arrays.asList("MainActivity", "ArticleDetailView", "PhotoDetailView"), TempData.name_stack);
		assertTrue(texts(root).contains("Leaders in Brussels agree on joint climate plan."));

		// an article without locations
		int other = TempData.article_information.get(ArticleDetailView.viewPager.getCurrentItem() + 1).article_id;
		// The next article in the reader has no locations, so its map mark must start nothing and
		// only toast.
		assertNull(TempData.world_articl_map.get(other).locations);
		pageCall(other, "imagemapClicked");
		// getNextStartedActivity consumes each intent it returns, so null here means no start
		// since the map intent above.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("The map information is error", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedTextGoesIntoThePageAsTextAndTheContentAsMarkup() throws Exception {
		MainActivity main = startMain();
		ArticleData story = TempData.top_news_articl_map.get(10101);
		String shown = story.title;
		// The cached article object is changed after the main page has drawn it, so the reader is
		// opened by the old title still shown there.
		story.title = "Q&A: why growth stayed <5%";
		story.description = "Prices \"rose\" & fell";
		story.author = "Li & Wang";
		open(main.getWindow().getDecorView(), shown);
		String html = page(10101);
		// Title, description and author must go into the HTML with &, < and quotes escaped. The
		// content must keep its own paragraph markup.
		assertTrue(html, html.contains("<div class=\"arttitle\">Q&amp;A: why growth stayed &lt;5%</div>"));
		assertTrue(html, html.contains(">Prices &quot;rose&quot; &amp; fell</div>"));
		assertTrue(html, html.contains("<div class=\"artauthor\">By Li &amp; Wang  (2012/06/"));
		assertTrue(html, html.contains("<div class=\"artcontent\"><p>Officials in Beijing approve new budget for schools, a statement"));
	}

	@Test
	public void adShowsOnlyUnderAnArticleMarkedForIt() throws Exception {
		MainActivity main = startMain();
		View root = main.getWindow().getDecorView();
		open(root, "Officials in Beijing approve new budget for schools");
		tap(((View) ArticleDetailView.viewPager.getParent()).findViewById(R.id.imageView_back));
		run(300);
		// Another article is opened and closed first, so the empty ad slot is checked on a reader
		// that has already shown one.
		open(root, "Officials in Shanghai warn of heavy rain this weekend");
		assertEquals("Officials in Shanghai warn of heavy rain this weekend", TempData.arictle_show_now.aritcle_data.title);
		assertEquals(0, TempData.arictle_show_now.aritcle_data.isAd);
		assertEquals(0, TempData.arictle_show_now.adbottom.getChildCount());
	}
}
