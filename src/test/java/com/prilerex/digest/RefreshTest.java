/*
 * Robolectric tests of the main screen's data refresh, run against a feed served over HTTP from a
 * per-test copy of the stub feed folder. copyFeed puts a new server over that copy. updatedAfter
 * and retitle can then edit the app info number and article titles on disk before restartNoWait
 * starts MainActivity again from stored state. Each test reads toasts, the refresh control's
 * drawable resource and the articles stored in TempData.da to tell which refresh ran: a full one
 * past eight hours, Top News only past thirty minutes, one stopped by a tap, or one refused by the
 * network option.
 */
package com.prilerex.digest;

import android.graphics.drawable.AnimationDrawable;

import com.prilerex.digest.activity.MainActivity;
import com.prilerex.digest.data.PropertyData;
import com.prilerex.digest.data.TempData;
import com.prilerex.digest.view.MainViewPager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.Set;

import feed.FeedServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RefreshTest extends AppTest {
	/**
	 * A fresh folder for each test, removed by JUnit afterwards, so one test's edits to the feed
	 * do not reach another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Root of the copied feed, set by copyFeed before each test and read by news().
	 */
	File feed;

	/** The feed served from a copy whose app info and articles a test can change. */
	@Before
	public void copyFeed() throws Exception {
		// The inherited server is stopped so that the one started below, over the editable copy,
		// takes its place.
		server.stop(0);
		feed = tmp.newFolder("feed");
		Path from = new File("stubs/feed").toPath();
		// Files.walk yields the root first and each parent before its children, so every directory
		// exists before its files are copied. REPLACE_EXISTING lets the root, already made empty
		// by newFolder, be copied over.
		try (java.util.stream.Stream<Path> all = Files.walk(from)) {
			// The cast turns the method reference into an Iterable, so the for-each loop can walk
			// the stream through its iterator.
			for (Path p : (Iterable<Path>) all::iterator) {
				Files.copy(p, feed.toPath().resolve(from.relativize(p).toString()),
						java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			}
		}
		// The port actually bound is read back from the server's address and stored as the
		// standard http.proxyPort property, since it differs from run to run.
		server = FeedServer.start(0, feed);
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	private File news(String path) {
		// Resolves a path under the copy's newsdata folder. For example, news("app.shtml") is the
		// app info file that updatedAfter edits.
		return new File(feed, "feeds.example/newsdata/" + path);
	}

	/** The feed's app info now says it was updated this many seconds after the first start's. */
	private void updatedAfter(int seconds) throws Exception {
		String app = new String(Files.readAllBytes(news("app.shtml").toPath()), "UTF-8");
		// The whole file is read as UTF-8, and String.replace changes every occurrence of the
		// fixed number to that number plus seconds. For example, 30 * 60 + 1 adds 1801.
		Files.write(news("app.shtml").toPath(), app.replace("1339750800", "" + (1339750800 + seconds)).getBytes("UTF-8"));
	}

	/** Renames the first article of a column in the feed. */
	private void retitle(int column, int article) throws Exception {
		Path p = news("newsipad/columns/" + column + "_column.json").toPath();
		String json = new String(Files.readAllBytes(p), "UTF-8");
		// Prefixes "New " to the title that follows the given articleId and columnId pair. The
		// match needs the JSON's exact spacing and key order, and an id not found leaves the file
		// as it was.
		Files.write(p, json.replace("\"articleId\": " + article + ", \"columnId\": " + column + ", \"title\": \"",
				"\"articleId\": " + article + ", \"columnId\": " + column + ", \"title\": \"New ").getBytes("UTF-8"));
	}

	private static String title(int column, int article) {
		return TempData.da.fetchColumnArticles(column).get(article).title;
	}

	private static int refreshIcon() {
		// Robolectric records the resource id a drawable was created from. This turns the
		// control's current image into a value comparable with R.drawable constants.
		return shadowOf(MainViewPager.image_refresh.getDrawable()).getCreatedFromResId();
	}

	/** Starts the app again with nothing but the stored data and preferences. */
	private static MainActivity restartNoWait() {
		clearAppState();
		// is_data_new is static, so its value from the earlier start would otherwise carry into
		// the new activity.
		MainViewPager.is_data_new = false;
		// Returns once setup() has run the activity through create, start and resume. Any refresh
		// it begins is left to later main-looper tasks.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static boolean pageBuilt() {
		// The first template's layout gains children only once the first list page has been built.
		return TempData.template_list_information.get(0).layout.getChildCount() > 0;
	}

	@Test
	public void eightHoursNewerRunsTheFullRefreshWithProgressIcons() throws Exception {
		startMain();
		// 8 * 60 * 60 + 1 = 28801 seconds, one past eight hours. The retitles in columns 101, 104
		// and 201 show afterwards which parts were fetched again.
		updatedAfter(8 * 60 * 60 + 1);
		retitle(101, 10101);
		retitle(104, 10401);
		retitle(201, 20101);
		restartNoWait();
		// A LinkedHashSet keeps each distinct icon once, in the order first seen, starting with
		// the image shown right after setup.
		Set<Integer> icons = new LinkedHashSet<Integer>(java.util.Collections.singleton(refreshIcon()));
		// the icon is read after each task of the main thread, so a quick step is not missed
		for (int i = 0; i < 300 && !ShadowToast.showedToast("Data refresh over"); i++) {
			Thread.sleep(20);
			while (!shadowOf(android.os.Looper.getMainLooper()).isIdle()) {
				shadowOf(android.os.Looper.getMainLooper()).runOneTask();
				icons.add(refreshIcon());
			}
		}
		// If the loop ended on its count, this assertion reports the missing toast.
		assertTrue(waitFor(() -> ShadowToast.showedToast("Data refresh over")));
		// Frames 1, 5 and 9 must each have been seen, which shows the control stepped through its
		// progress images.
		assertTrue(icons.toString(), icons.contains(R.drawable.ic_head_shuaxin2_1));
		assertTrue(icons.toString(), icons.contains(R.drawable.ic_head_shuaxin2_5));
		assertTrue(icons.toString(), icons.contains(R.drawable.ic_head_shuaxin2_9));
		// Once the refresh is over, the control shows the plain refresh button again.
		assertEquals(R.drawable.mianpage_refresh_btn, refreshIcon());
		assertTrue(title(101, 10101).startsWith("New "));
		assertTrue(title(104, 10401).startsWith("New "));
		// Column 201 is read through the special articles call rather than fetchColumnArticles,
		// and its retitled article came back too.
		assertTrue(TempData.da.fetchSpcecialArticles(201).get(20101).title.startsWith("New "));
		run(300);
		assertTrue(pageBuilt());
		assertTrue(TempData.is_init_view_over);
	}

	@Test
	public void tapWhileRefreshingStopsAndRebuildsFromStore() throws Exception {
		startMain();
		updatedAfter(8 * 60 * 60 + 1);
		MainActivity main = restartNoWait();
		// stopped once Top News is stored again (it is the first column the refresh fetches)
		java.util.List<Integer> later = java.util.Arrays.asList(R.drawable.ic_head_shuaxin2_2, R.drawable.ic_head_shuaxin2_3,
				R.drawable.ic_head_shuaxin2_4, R.drawable.ic_head_shuaxin2_5, R.drawable.ic_head_shuaxin2_6);
		// Runs in 10 ms steps, at most 300, until the icon is one of frames 2 to 6. Frame 1 and
		// the plain button are not in the list, so the tap lands after fetching has begun.
		for (int i = 0; i < 300 && !later.contains(refreshIcon()); i++) {
			run(10);
		}
		tap(MainViewPager.image_refresh);
		assertTrue(waitFor(() -> ShadowToast.showedToast("Data refresh stoped")));
		// The stop clears the activity's refreshing flag, rebuilds the page and leaves the pager
		// on item 0.
		assertFalse(main.is_refrsh);
		assertTrue(pageBuilt());
		assertEquals(0, MainViewPager.viewPager.getCurrentItem());
	}

	@Test
	public void thirtyMinutesNewerRefreshesTopNewsOnly() throws Exception {
		startMain();
		// 1801 seconds is just past half an hour and far below the 28801 of the full refresh.
		updatedAfter(30 * 60 + 1);
		retitle(101, 10101);
		retitle(104, 10401);
		restartNoWait();
		assertTrue(waitFor(() -> ShadowToast.showedToast("Data refresh over")));
		assertTrue(title(101, 10101).startsWith("New "));
		// Column 104, retitled too, comes back empty rather than retitled, so only column 101 was
		// fetched.
		assertTrue(TempData.da.fetchColumnArticles(104).isEmpty());
		run(300);
		assertTrue(pageBuilt());
	}

	@Test
	public void tapAfterStartFromStoreFollowsTheNetworkOption() throws Exception {
		MainActivity main = startMain();
		// With the network option set to 3, the first tap below is refused with the "closed"
		// toast. Setting it to 1 later lets the next tap refresh.
		PropertyData.setNetType(main, 3);
		waitLoaded(restartNoWait());
		assertTrue(pageBuilt());
		tap(MainViewPager.image_refresh);
		assertTrue(waitFor(() -> ShadowToast.showedToast("Data refresh closed")));
		// the option opened again: the next tap refreshes everything
		PropertyData.setNetType(main, 1);
		retitle(104, 10401);
		tap(MainViewPager.image_refresh);
		assertTrue(waitFor(() -> ShadowToast.showedToast("Data refresh over")));
		assertTrue(title(104, 10401).startsWith("New "));
		// the data is now new: a tap plays the refresh animation
		run(300);
		tap(MainViewPager.image_refresh);
		// The cast holds only if the tap left an AnimationDrawable on the control; a plain image
		// makes it fail.
		AnimationDrawable anim = (AnimationDrawable) MainViewPager.image_refresh.getDrawable();
		assertTrue(anim.isRunning());
	}

	@Test
	public void tapAfterClearCacheLoadsEverythingAgain() throws Exception {
		MainActivity main = startMain();
		waitLoaded(main);
		// Goes through Settings, Clear cache and Yes, which resets the stored Top News state
		// checked next.
		SettingsTest.clearCache(main);
		assertFalse(PropertyData.getTopNewsState(main));
		tap(MainViewPager.image_refresh);
		// the loaded flag still stands from the first load: wait for Top News to be stored again
		assertTrue(waitFor(() -> PropertyData.getTopNewsState(main)));
		assertTrue(pageBuilt());
	}
}
