/*
 * Robolectric tests of MainActivity's main pager pages against a local feed server. They cover
 * first start, the breaking bar, net errors, start from the database, columns, photo pages and
 * photo detail, video, specials and section order. Pages are built in the background. Tests wait
 * through `waitBuilt` for each TemplateListInformation's `is_init_over` flag and the static
 * `TempData.is_init_view_over` flag, then let the pages draw. Tests that need a changed feed call
 * `serveCopy` or `serveFeedWithPhotos` before `startMain`. These copy the sample feed into a
 * temporary folder, edit its JSON, and restart the server on it.
 */
package com.prilerex.digest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.VideoView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prilerex.digest.activity.MainActivity;
import com.prilerex.digest.activity.VideoFullScreenPlayActivity;
import com.prilerex.digest.data.ArticleData;
import com.prilerex.digest.data.ArticlePicture;
import com.prilerex.digest.data.TemplateListInformation;
import com.prilerex.digest.view.MainViewPager;
import com.prilerex.digest.view.MyVideoView;
import com.prilerex.digest.view.PhotoDetailView;
import com.prilerex.digest.data.PropertyData;
import com.prilerex.digest.data.TempData;
import com.prilerex.digest.util.ChinaDailyUtil;
import com.prilerex.digest.util.FileUtil;
import com.prilerex.digest.util.UrlUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import feed.FeedServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainPagesTest extends AppTest {

	@Test
	public void firstStartShowsTopNewsBreakingNewsAndHelpOnce() throws Exception {
		MainActivity main = startMain();
		List<String> shown = texts(MainActivity.linearlayout_main_body);
		assertTrue(shown.toString(), shown.contains("TOP NEWS"));
		assertTrue(shown.toString(), shown.contains("Officials in Beijing approve new budget for schools"));
		TextView breaking = (TextView) main.findViewById(R.id.text_breaking);
		assertEquals("Heavy rain expected in the south this weekend", breaking.getText().toString());
		// The help guide is the latest popup the application made, and it is up on the first
		// start.
		PopupWindow help = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(help);
		assertTrue(help.isShowing());
		tap(help.getContentView().findViewById(R.id.imageView_close));
		assertFalse(help.isShowing());
		main.findViewById(R.id.btn_close).performClick();
		// The close button hides the whole breaking section.
		assertEquals(View.GONE, main.findViewById(R.id.breaking_section).getVisibility());

		// a later start: the same breaking item and the help guide are not shown again
		TempData.is_init_view_over = false;
		MainActivity again = startMain();
		assertEquals(View.GONE, again.findViewById(R.id.breaking_section).getVisibility());
		assertTrue(texts(MainActivity.linearlayout_main_body).contains("TOP NEWS"));
		// The second start either made no new popup or made one that is not showing.
		assertTrue(help == shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				|| !shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void closedBreakingBarStopsTurning() throws Exception {
		MainActivity main = startMain();
		TextView breaking = (TextView) main.findViewById(R.id.text_breaking);
		main.findViewById(R.id.btn_close).performClick();
		String shown = breaking.getText().toString();
		// an open bar turns to the next item every 10 s
		for (int i = 0; i < 220 && breaking.getText().toString().equals(shown); i++) {
			run(50);
		}
		assertEquals(shown, breaking.getText().toString());
	}

	@Test
	public void startWithoutFeedTellsNetError() throws Exception {
		server.stop(0);
		startMain();
		// With the server stopped the first fetch fails and only a toast is shown.
		assertEquals("Net error", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void startWithAnErrorPageForTheColumnsTellsNetError() throws Exception {
		serveFeedWithPhotos(8);
		// The columns file is served as an HTML error page, which must be told as a net error too.
		Files.write(folder.getRoot().toPath().resolve("feeds.example/newsdata/newsipad/source.json"),
				"<html>Service unavailable</html>".getBytes("UTF-8"));
		startMain();
		assertEquals("Net error", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pictureFilesAreClosedOnceDecoded() throws Exception {
		android.content.Context app = RuntimeEnvironment.getApplication();
		Files.copy(new File(FEED, "feeds.example/newsdata/newsipad/articles/20102/thumbnail1_20102.jpg").toPath(),
				new File(app.getFilesDir(), "p.jpg").toPath());
		// Counts this process's open file descriptors in /proc before the decodes.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 20; i++) {
			FileUtil.getBitmapFormFile(app, "p.jpg");
			FileUtil.getBitmapFormFile(app, "p.jpg", 6);
		}
		// 40 decodes that each left a file open would add 40 descriptors; under 10 more allows for
		// other files the runtime opens.
		assertTrue(new File("/proc/self/fd").list().length < open + 10);
	}

	@Test
	public void cachedStartWithRefreshClosedBuildsFromDatabase() throws Exception {
		MainActivity first = startMain();
		// Net type 3 is stored before the feed is stopped for the next start.
		PropertyData.setNetType(first, 3);
		// no feed any more: whatever the next start shows comes from the database
		server.stop(0);
		ShadowToast.reset();
		TempData.is_init_view_over = false;
		startMain();
		List<String> shown = texts(MainActivity.linearlayout_main_body);
		assertTrue(shown.toString(), shown.contains("TOP NEWS"));
		assertTrue(shown.toString(), shown.contains("Officials in Beijing approve new budget for schools"));
		// A start built from the database shows no toast, not even a net error.
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void columnPagesFetchedOnFirstVisitThenBuiltFromDatabase() throws Exception {
		MainActivity main = startMain();
		String[][] columns = { { "China", "CHINA", "Hangzhou opens new metro line" },
				{ "World", "WORLD", "Leaders in Brussels agree on joint climate plan" },
				{ "Business", "BUSINESS", "Carmaker posts higher quarterly profit" },
				{ "Sports", "SPORTS", "Table tennis team wins national title" },
				{ "Culture & Life", "CULTURE & LIFE", "Folk museum draws record crowds" },
				{ "Opinion", "OPINION", "Clean air will shape our future" } };
		for (String[] column : columns) {
			// Each column's three pages must hold its section title and one of its headlines.
			String pages = openColumn(main, column[0]);
			assertTrue(column[0] + ": " + pages, pages.contains(column[1]));
			assertTrue(column[0] + ": " + pages, pages.contains(column[2]));
		}
		// a later start with the feed gone builds China from what the first visit stored
		PropertyData.setNetType(main, 3);
		server.stop(0);
		TempData.is_init_view_over = false;
		MainActivity again = startMain();
		// With the feed stopped, China's pages can only come from what the first visit stored.
		String pages = openColumn(again, "China");
		assertTrue(pages, pages.contains("Hangzhou opens new metro line"));
	}

	/** Taps a column in the left menu and returns the texts of its three pages, once all are built. */
	private String openColumn(MainActivity main, String title) throws Exception {
		ListView list = (ListView) main.findViewById(R.id.listView_buttom);
		int position = 0;
		// Scans the adapter's map items for this title; a title not in the menu runs past the end
		// and throws.
		while (!title.equals(((java.util.Map<?, ?>) list.getAdapter().getItem(position)).get("title"))) {
			position++;
		}
		// A fresh row view is made for the click, as the list would hand one to its listener.
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
		// The click moves the pager to the section's first page, whose data type then picks out
		// the section's pages.
		final int type = TempData.template_list_information.get(MainViewPager.viewPager.getCurrentItem()).data_type;
		waitBuilt(() -> {
			int built = 0;
			for (TemplateListInformation page : TempData.template_list_information) {
				built += page.data_type == type && page.is_init_over ? 1 : 0;
			}
			// Each column here has three pages, and all three must be built before their texts are
			// read.
			return built == 3 && TempData.is_init_view_over;
		});
		StringBuilder out = new StringBuilder();
		for (TemplateListInformation page : TempData.template_list_information) {
			if (page.data_type == type) {
				out.append(texts(page.layout)).append('\n');
			}
		}
		return out.toString();
	}

	@Test
	public void photoPagesOfEightSevenEightOpenTheTappedPhoto() throws Exception {
		// 23 photo articles fill three pages with 8, 7 and 8 photos.
		serveFeedWithPhotos(23);
		MainActivity main = startMain();
		clickTop(main, 2);
		waitBuilt(photoPage(0));
		int start = MainViewPager.viewPager.getCurrentItem();
		// Only the first photo page is built by the jump; the others wait until the pager moves
		// onto them.
		assertEquals(8, TempData.template_list_information.get(start).pd.have_picture.size());
		// swiping the main pager on to the next photo pages builds them with 7 and 8 photos
		for (int page = 1; page < 3; page++) {
			// setCurrentItem alone does not go through a drag, so `settle` reports the idle state
			// that starts the page's build.
			MainViewPager.viewPager.setCurrentItem(start + page);
			settle(MainViewPager.viewPager);
			waitBuilt(photoPage(page));
			assertEquals(page == 1 ? 7 : 8, TempData.template_list_information.get(start + page).pd.have_picture.size());
		}
		// tap the third photo of the second page
		View second = TempData.template_list_information.get(start + 1).layout;
		// `imageView3` is the third photo, so the detail must open on the article at index 2 of
		// the page.
		int tapped = TempData.template_list_information.get(start + 1).pd.have_picture.get(2);
		tap(second.findViewById(R.id.imageView3));
		run(300);
		assertEquals("PhotoDetailView", TempData.name_stack.peek());
		ViewPager detail = PhotoDetailView.view_pager;
		int at = detail.getCurrentItem();
		assertEquals(tapped, TempData.photodata_land_port.get(at).article.articleId);
		// The top of `view_stack` is the photo detail layout.
		View detailLayout = TempData.view_stack.peek();
		assertEquals(TempData.photodata_land_port.get(at).picture_description,
				((TextView) detailLayout.findViewById(R.id.textView1)).getText().toString());
		// swiping moves to the next photo and its description
		detail.setCurrentItem(at + 1);
		settle(detail);
		run(100);
		assertEquals(TempData.photodata_land_port.get(at + 1).picture_description,
				((TextView) detailLayout.findViewById(R.id.textView1)).getText().toString());
		tap(detailLayout.findViewById(R.id.imageView_back));
		assertEquals("MainActivity", TempData.name_stack.peek());
		// Back pops the detail and leaves only the main screen's view on the stack.
		assertEquals(1, TempData.view_stack.size());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // a picture not on the device decodes to no bitmap
	public void photoDetailFetchesThePhotoItOpensOn() throws Exception {
		MainActivity main = startMain();
		clickTop(main, 2);
		waitBuilt(photoPage(0));
		TemplateListInformation page = TempData.template_list_information.get(MainViewPager.viewPager.getCurrentItem());
		// Builds a photo article's picture URL from its path, its id and the file of its first
		// picture.
		java.util.function.Function<Integer, String> picture = id -> {
			ArticleData a = TempData.photo_articl_map.get(id);
			return UrlUtil.getPictureUrl(a.path, "" + a.articleId, ((ArticlePicture) ChinaDailyUtil.getHashMapFirstElementValue(a.pictures)).file);
		};
		// the page's pictures are fetched, but the third one is then gone from the device
		assertTrue(waitFor(() -> page.pd.have_picture.stream().allMatch(id -> TempData.da.fetchImage(picture.apply(id)) != null)));
		// The third picture is removed from the image cache and its file from the app's folder, so
		// opening must fetch it again.
		String url = picture.apply(page.pd.have_picture.get(2));
		TempData.da.deleteImage(url);
		assertTrue(new File(main.getFilesDir(), ChinaDailyUtil.getImageLocalPath(url)).delete());
		tap(page.layout.findViewById(R.id.imageView3));
		run(300);
		int at = PhotoDetailView.view_pager.getCurrentItem();
		// The tapped photo is not the detail's first one, so the detail must open at its own
		// index.
		assertTrue(at > 0);
		assertEquals(url, TempData.photodata_land_port.get(at).url_small_image);
		// Several big-image entries can share a page index; reduce keeps the last one added, the
		// one for the shown page.
		ImageView large = TempData.bitmap_to_imageview_photo_detail_big.stream()
				.filter(big -> big.page_index == at).reduce((a, b) -> b).get().imageview;
		assertTrue(waitFor(() -> large.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) large.getDrawable()).getBitmap() != null));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void photoDetailGalleryShowsThePicturesItDownloads() throws Exception {
		MainActivity main = startMain();
		clickTop(main, 2);
		waitBuilt(photoPage(0));
		// a slow network: the downloads end after the gallery has shown its cells
		CountDownLatch slow = holdDownloadThreads(5);
		tap(TempData.template_list_information.get(MainViewPager.viewPager.getCurrentItem()).layout.findViewById(R.id.imageView1));
		run(300);
		slow.countDown();
		Gallery gallery = (Gallery) TempData.view_stack.peek().findViewById(R.id.gallery1);
		assertTrue(waitFor(() -> {
			for (int i = 0; i < gallery.getChildCount(); i++) {
				Drawable shown = ((ImageView) gallery.getChildAt(i).findViewById(R.id.imageView1)).getDrawable();
				if (!(shown instanceof BitmapDrawable) || ((BitmapDrawable) shown).getBitmap() == null) {
					return false;
				}
			}
			// Every cell must show a decoded bitmap, and the gallery must hold more than one cell.
			return gallery.getChildCount() > 1;
		}));
	}

	@Test
	public void photoPagesFollowTheReloadAfterClearCache() throws Exception {
		serveFeedWithPhotos(23);
		MainActivity main = startMain();
		clickTop(main, 2);
		waitBuilt(photoPage(0));
		SettingsTest.clearCache(main);
		// After the cache is cleared the feed is served with 16 photos, so the reload must make
		// two pages of 8.
		serveFeedWithPhotos(16); // the reload brings other photos: two pages
		tap(MainViewPager.image_refresh);
		// The refresh is done once top news is stored again and the views are built.
		assertTrue(waitFor(() -> PropertyData.getTopNewsState(main) && TempData.is_init_view_over));
		clickTop(main, 2);
		waitBuilt(photoPage(0));
		assertEquals(2, TempData.template_list_information.stream().filter(page -> page.data_type == 1).count());
		List<Integer> shown = TempData.template_list_information.get(MainViewPager.viewPager.getCurrentItem()).pd.have_picture;
		assertEquals(8, shown.size());
		// The ids shown must come from the reloaded photo articles only.
		assertTrue(TempData.photo_articl_map.keySet().containsAll(shown));
	}

	private static BooleanSupplier photoPage(int index) {
		return () -> {
			for (TemplateListInformation page : TempData.template_list_information) {
				// The page of the photo section with this index; false while it is not in the list
				// yet.
				if (page.data_type == 1 && page.data_type_index == index) {
					return page.is_init_over && TempData.is_init_view_over;
				}
			}
			return false;
		};
	}

	@Test
	public void videoPlaysInPageAndFullScreenOnTheSamePosition() throws Exception {
		MainActivity main = startMain();
		clickTop(main, 3);
		waitBuilt(MainPagesTest::currentPageBuilt);
		View page = TempData.template_list_information.get(MainViewPager.viewPager.getCurrentItem()).layout;
		List<String> shown = texts(page);
		assertTrue(shown.toString(), shown.contains("VIDEO"));
		assertTrue(shown.toString(), shown.contains("Video: A day on the high-speed train"));
		GridView grid = (GridView) page.findViewById(R.id.gridview);
		int position = 0;
		// Finds the grid position of article 10301 among the video ids, the order the grid shows
		// them in.
		while (TempData.video_articl_map.get(TempData.video_list_id_array.get(position)).articleId != 10301) {
			position++;
		}
		// The item click is sent with no row view, only the position.
		grid.performItemClick(null, position, position);
		VideoView video = (VideoView) page.findViewById(R.id.videoview);
		// The shadow player has no media, so it is given the 95 s length the feed's clip would
		// report.
		shadowOf(video).setDuration(95000); // what the prepared media reports (the feed's 95 s)
		String url = shadowOf(video).getVideoURIString();
		assertTrue(url, url.endsWith("/newsipad/articles/10301/clip.mp4"));
		assertTrue(video.isPlaying());
		// Seeking to 4 s gives a position that the full-screen player must take over.
		video.seekTo(4000);
		tap(page.findViewById(R.id.imageView_fullscreen));
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoFullScreenPlayActivity.class.getName(), intent.getComponent().getClassName());
		Activity full = Robolectric.buildActivity(VideoFullScreenPlayActivity.class, intent).setup().get();
		VideoView fullVideo = (VideoView) full.findViewById(R.id.videoview);
		assertEquals(url, shadowOf(fullVideo).getVideoURIString());
		// The full-screen player opens the same clip at the same 4000 ms.
		assertEquals(4000, fullVideo.getCurrentPosition());
		tap(full.findViewById(R.id.imageView_back));
		assertTrue(full.isFinishing());
		// A second full-screen activity from the same intent checks the hardware back key as well
		// as the back arrow.
		Activity again = Robolectric.buildActivity(VideoFullScreenPlayActivity.class, intent).setup().get();
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(again.isFinishing());
	}

	@Test
	public void rotationWhilePlayingLeavesOnePlayerTicking() throws Exception {
		MainActivity main = startMain();
		clickTop(main, 3);
		waitBuilt(MainPagesTest::currentPageBuilt);
		View page = TempData.template_list_information.get(MainViewPager.viewPager.getCurrentItem()).layout;
		((GridView) page.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		shadowOf(MyVideoView.videoview).setDuration(95000);
		MyVideoView.videoview.seekTo(4000);
		// 1.5 s lets the player's timer update the time label: 4 s of the 95 s clip reads
		// 00:04/01:35.
		run(1500);
		TextView before = (TextView) page.findViewById(R.id.textView_time);
		assertEquals("00:04/01:35", before.getText().toString());
		RuntimeEnvironment.setQualifiers(NavigationTest.PORT);
		main.onConfigurationChanged(main.getResources().getConfiguration());
		// the rebuilt player goes on with the clip
		shadowOf(MyVideoView.videoview).setDuration(95000);
		MyVideoView.videoview.seekTo(30000);
		run(1500);
		assertEquals("00:30/01:35", ((TextView) page.findViewById(R.id.textView_time)).getText().toString());
		// The old label still reads 00:04, so only the rebuilt player updates a time label.
		assertEquals("00:04/01:35", before.getText().toString());
	}

	@Test
	public void specialPageShowsEachSpecialAndOpensItsArticle() throws Exception {
		MainActivity main = startMain();
		clickTop(main, 1);
		waitBuilt(MainPagesTest::currentPageBuilt);
		LinearLayout page = TempData.template_list_information.get(MainViewPager.viewPager.getCurrentItem()).layout;
		List<String> shown = texts(page);
		assertTrue(shown.toString(), shown.contains("Green Cities Forum"));
		assertTrue(shown.toString(), shown.contains("Harvest Season"));
		// The specials sit side by side in the horizontal scroll view's one child, one cell each.
		ViewGroup cells = (ViewGroup) ((ViewGroup) page.findViewById(R.id.horizontalscrollview)).getChildAt(0);
		assertEquals(2, cells.getChildCount());
		ListView articles = (ListView) cells.getChildAt(0).findViewById(R.id.listview1);
		assertEquals(4, articles.getAdapter().getCount());
		// A row made from the first special's adapter, whose title must become the reader's
		// article once tapped.
		View row = articles.getAdapter().getView(1, null, articles);
		String title = ((TextView) row.findViewById(R.id.textView_head)).getText().toString();
		tap(row);
		run(300);
		assertEquals("ArticleDetailView", TempData.name_stack.peek());
		assertEquals(title, TempData.arictle_show_now.aritcle_data.title);
	}

	@Test
	public void specialPageOfAFeedWithoutSpecialsEndsItsLoading() throws Exception {
		Path source = serveCopy().resolve("source.json");
		com.google.gson.JsonObject feed = json(source);
		// The feed is served without its columns 201 and 202.
		feed.getAsJsonObject("columns").remove("201");
		feed.getAsJsonObject("columns").remove("202");
		Files.write(source, feed.toString().getBytes("UTF-8"));
		MainActivity main = startMain();
		clickTop(main, 1);
		// Even then the page must take down its loading frame and end the build.
		assertTrue(waitFor(() -> main.findViewById(R.id.framelayout_loading).getVisibility() != View.VISIBLE));
		assertTrue(TempData.is_init_view_over);
	}

	@Test
	public void sectionArticleOrderIsThePageOrderWhereverTheHeadArticleFalls() throws Exception {
		// China's head article is the second of its two with pictures; Sports has no head article
		Path news = serveCopy();
		// China keeps pictures only on 10401 and 10405, and the head position moves from the first
		// of these to the second.
		com.google.gson.JsonObject china = json(news.resolve("columns/104_column.json"));
		for (String id : china.keySet()) {
			if (!id.equals("10401") && !id.equals("10405")) {
				china.getAsJsonObject(id).remove("pictures");
			}
		}
		china.getAsJsonObject("10401").remove("position");
		china.getAsJsonObject("10405").addProperty("position", 0);
		Files.write(news.resolve("columns/104_column.json"), china.toString().getBytes("UTF-8"));
		com.google.gson.JsonObject sports = json(news.resolve("columns/107_column.json"));
		// Sports loses its only head position.
		sports.getAsJsonObject("10701").remove("position");
		Files.write(news.resolve("columns/107_column.json"), sports.toString().getBytes("UTF-8"));
		MainActivity main = startMain();
		openColumn(main, "China");
		// pages 2 and 3 are drawn at random, so the head article falls on one or the other: build
		// China again as the pager does once its pages were cleared
		for (int i = 0; i < 10; i++) {
			// Each rebuild of China, type 3, must leave its article ids in the order its pages
			// show them.
			main.initColumnAllView(3);
			assertEquals(pageOrder(3), TempData.china_articl_id);
		}
		openColumn(main, "Sports");
		assertEquals(pageOrder(6), TempData.sports_news_articl_id);
		// Every id in Sports' order must be one of its loaded articles.
		assertTrue(TempData.sports_articl_map.keySet().containsAll(TempData.sports_news_articl_id));
	}

	/** The article ids of a section's pages, in page order. */
	private static List<Integer> pageOrder(int type) {
		List<Integer> ids = new java.util.ArrayList<Integer>();
		for (TemplateListInformation page : TempData.template_list_information) {
			if (page.data_type == type) {
				// Per page, the articles with pictures come before those without; pages follow
				// pager order.
				ids.addAll(page.pd.have_picture);
				ids.addAll(page.pd.have_no_picture);
			}
		}
		return ids;
	}

	private static void clickTop(MainActivity main, int position) {
		ListView top = (ListView) main.findViewById(R.id.listView_top);
		// A row view made for the position stands in for the list's own child in the click.
		top.performItemClick(top.getAdapter().getView(position, null, top), position, position);
	}

	/** The user's swipe ends with the pager settling: what its page listener hears then. */
	private static void settle(ViewPager pager) throws Exception {
		// The listener sits in ViewPager's private field, so reflection reads it and makes it
		// accessible.
		Field listener = ViewPager.class.getDeclaredField("mOnPageChangeListener");
		listener.setAccessible(true);
		((ViewPager.OnPageChangeListener) listener.get(pager)).onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
	}

	/** Waits until the pages are built, then lets them draw. */
	private static void waitBuilt(BooleanSupplier built) throws InterruptedException {
		assertTrue("timed out", waitFor(built));
		// After the build, 200 ms lets the pages draw before they are read.
		run(200);
	}

	private static boolean currentPageBuilt() {
		return TempData.template_list_information.get(MainViewPager.viewPager.getCurrentItem()).is_init_over
				&& TempData.is_init_view_over;
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Serves a copy of the sample feed instead of it; returns the copy's newsipad folder. */
	private Path serveCopy() throws Exception {
		// The sample feed, taken relative to the working directory.
		final Path from = new File("stubs/feed").toPath();
		final Path to = folder.getRoot().toPath();
		try (Stream<Path> files = Files.walk(from)) {
			// Files.walk yields each folder before what is in it, so folders exist before their
			// files are copied.
			for (Path f : (Iterable<Path>) files::iterator) {
				Path target = to.resolve(from.relativize(f).toString());
				if (Files.isDirectory(f)) {
					Files.createDirectories(target);
				} else {
					Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		server.stop(0);
		// Port 0 takes any free port; the proxy property then points the app at the new server.
		server = FeedServer.start(0, to.toFile());
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		return to.resolve("feeds.example/newsdata/newsipad");
	}

	private static com.google.gson.JsonObject json(Path file) throws Exception {
		return com.google.gson.JsonParser.parseString(new String(Files.readAllBytes(file), "UTF-8")).getAsJsonObject();
	}

	/** The sample feed with its photo column grown to n articles (copies of its 8, with their pictures). */
	private void serveFeedWithPhotos(int n) throws Exception {
		Path news = serveCopy();
		com.google.gson.JsonObject photos = json(news.resolve("columns/102_column.json"));
		com.google.gson.JsonObject grown = new com.google.gson.JsonObject();
		// Ids are repeated in rounds until n articles are made. With 8 originals and n = 23, round
		// 0 keeps ids as they are, round 1 adds 1000, and round 2 adds 2000 to the first 7.
		for (int copy = 0; grown.size() < n; copy++) {
			for (String id : photos.keySet()) {
				if (grown.size() < n) {
					int newId = Integer.parseInt(id) + copy * 1000;
					com.google.gson.JsonObject article = photos.get(id).getAsJsonObject().deepCopy();
					article.addProperty("articleId", newId);
					com.google.gson.JsonObject pictures = new com.google.gson.JsonObject();
					for (String pid : article.getAsJsonObject("pictures").keySet()) {
						com.google.gson.JsonObject picture = article.getAsJsonObject("pictures").getAsJsonObject(pid);
						// Picture ids shift by 100000 per round, so each round's pictures get
						// their own keys.
						picture.addProperty("pictureId", Integer.parseInt(pid) + copy * 100000);
						pictures.add("" + (Integer.parseInt(pid) + copy * 100000), picture);
					}
					article.add("pictures", pictures);
					grown.add("" + newId, article);
					Path files = news.resolve("articles/" + newId);
					// Round 0's folders already exist; a new id gets a copy of its original's
					// files.
					if (!Files.exists(files)) {
						Files.createDirectories(files);
						try (Stream<Path> own = Files.list(news.resolve("articles/" + id))) {
							for (Path f : (Iterable<Path>) own::iterator) {
								Files.copy(f, files.resolve(f.getFileName().toString()));
							}
						}
					}
				}
			}
		}
		// Only the photo column is written back; the rest of the copy stays as served.
		Files.write(news.resolve("columns/102_column.json"), grown.toString().getBytes("UTF-8"));
	}
}
