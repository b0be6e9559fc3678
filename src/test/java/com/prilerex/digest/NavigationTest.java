/*
 * Robolectric tests that drive MainActivity with back keys, two-finger swipes, edge swipes and
 * configuration changes. After each step they check the shared static state: TempData's
 * name_stack, view_stack and template_list_information, plus the statics on MainViewPager,
 * SaveView and PhotoDetailView. Each helper here feeds input straight to the activity or pager,
 * then advances time with run or idle so that posted work settles before any assertion reads that
 * state. The helpers startMain, openSettings, tap, texts, run and waitFor come from AppTest and
 * the static import of SettingsTest.
 */
package com.prilerex.digest;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.prilerex.digest.activity.MainActivity;
import com.prilerex.digest.data.TempData;
import com.prilerex.digest.view.MainViewPager;
import com.prilerex.digest.view.SaveView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.prilerex.digest.SettingsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Back key, two-finger swipes, the pager going round, and rotations. */
public class NavigationTest extends AppTest {
	/**
	 * Resource qualifiers that rotate switches between; the tests expect the left menu to be shown
	 * with LAND and hidden with PORT.
	 */
	static final String PORT = "w800dp-h1280dp-port-mdpi";
	static final String LAND = "w1280dp-h800dp-land-mdpi";

	/**
	 * Only the ACTION_DOWN of the back key is sent, straight to onKeyDown; the 600 ms of run let
	 * the resulting screen change finish before callers compare bodyTop or the stacks.
	 */
	static void back(MainActivity main) throws InterruptedException {
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		run(600);
	}

	/**
	 * The qualifiers change first, so getConfiguration already reports the new orientation.
	 * onConfigurationChanged is called on the same instance, so the activity is not recreated and
	 * must rebuild its own views, which the rotation tests check.
	 */
	static void rotate(MainActivity main, String qualifiers) throws InterruptedException {
		RuntimeEnvironment.setQualifiers(qualifiers);
		main.onConfigurationChanged(main.getResources().getConfiguration());
		run(300);
	}

	/**
	 * The view currently shown in the body; tests compare it with view_stack.peek() to learn which
	 * screen is on top.
	 */
	static View bodyTop(MainActivity main) {
		return ((ViewGroup) main.findViewById(R.id.linearlayout_main_body)).getChildAt(0);
	}

	/** The first shown view under v that takes touches. */
	static View touchable(View v) {
		// A view qualifies when it is shown, wider than 20 px (room for fingers at offsets 5 and
		// 15), and has a touch listener, is clickable or scrolls sideways; the search is
		// depth-first, parents before children, and returns null when nothing qualifies.
		if (v.isShown() && v.getWidth() > 20 && (shadowOf(v).getOnTouchListener() != null || v.isClickable()
				|| v instanceof android.widget.HorizontalScrollView)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View t = touchable(((ViewGroup) v).getChildAt(i));
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** A two-finger move of dx on the main pager, the fingers on a view of the current page that takes touches. */
	static void twoFingerSwipe(float dx) throws InterruptedException {
		// the section's page is built
		waitFor(() -> touchable(MainViewPager.pageViews.get(MainViewPager.viewPager.getCurrentItem())) != null);
		View pager = MainViewPager.viewPager;
		View title = touchable(MainViewPager.pageViews.get(MainViewPager.viewPager.getCurrentItem()));
		int[] p = new int[2];
		int[] q = new int[2];
		// Both locations are in window coordinates, and the pager expects its own, so the finger
		// positions subtract the pager's origin: a pager at (0,100) and a view at (40,160) put the
		// fingers at (45,65) and (55,65).
		pager.getLocationInWindow(p);
		title.getLocationInWindow(q);
		long t = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] from = new MotionEvent.PointerCoords[2];
		MotionEvent.PointerCoords[] to = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			pp[i] = new MotionEvent.PointerProperties();
			pp[i].id = i;
			from[i] = new MotionEvent.PointerCoords();
			from[i].x = q[0] - p[0] + 5 + 10 * i;
			from[i].y = q[1] - p[1] + 5;
			to[i] = new MotionEvent.PointerCoords();
			to[i].x = from[i].x + dx;
			to[i].y = from[i].y;
		}
		// The arguments are down time, event time, action, pointer count, properties, coords, meta
		// state, buttons, x and y precision, device, edge flags, source and flags; the second
		// finger's index 1 is shifted into the action so the pager sees a pointer-down for it.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, pp, from, 0, 0, 1, 1, 0, 0, 0, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, pp, from, 0, 0, 1, 1, 0, 0, 0, 0));
		// Both fingers move by dx together; a negative dx moves them left.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 2, pp, to, 0, 0, 1, 1, 0, 0, 0, 0));
		// the fingers rest while the pager slides to the new section (a frame, which draws the
		// scroll here), then lift
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		// After the idle, this applies the scroller's position, as a drawn frame would, before the
		// fingers lift.
		pager.computeScroll();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, pp, to, 0, 0, 1, 1, 0, 0, 0, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_UP, 1, pp, to, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/**
	 * Tells the sections apart by the data_type of the template behind the pager's current page.
	 */
	static int dataType() {
		return TempData.template_list_information.get(MainViewPager.viewPager.getCurrentItem()).data_type;
	}

	@Test
	public void backKeySwipesAndGoingRound() throws Exception {
		MainActivity main = startMain();
		View pager = bodyTop(main);
		View set = openSettings(main);
		back(main);
		assertEquals(Arrays.asList("MainActivity"), TempData.name_stack);
		assertSame(pager, bodyTop(main));
		assertEquals(View.GONE, main.findViewById(R.id.linearlayout_main_swap).getVisibility());
		assertNotSame(set, bodyTop(main));

		back(main);
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(quit.isShowing());
		assertEquals("Are you sure to quit?", shadowOf(quit).getMessage());
		quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		run(50);
		assertFalse(quit.isShowing());
		assertFalse(main.isFinishing());
		assertSame(pager, bodyTop(main));

		// The expected values are the data types of the first two sections in order, so the swipe
		// pair must land on the next section and then return.
		assertEquals(0, dataType());
		twoFingerSwipe(-60); // to the left: next section
		assertEquals(9, dataType());
		twoFingerSwipe(60); // to the right: previous section
		assertEquals(0, dataType());

		// a swipe past the last page (the pager reports idle on it again) goes round to the first
		MainViewPager.viewPager.setCurrentItem(MainViewPager.pageViews.size() - 1, false);
		// 0 is ViewPager's idle state; the pager is expected to wrap only on a second idle report
		// on the last page, so at most two reports are sent and the loop stops early once page 0
		// is reached.
		for (int i = 0; i < 2 && MainViewPager.viewPager.getCurrentItem() != 0; i++) {
			MainActivity.mp.onPageScrollStateChanged(0);
		}
		assertEquals(0, MainViewPager.viewPager.getCurrentItem());
	}

	/** Left, right, left, right from the first page: the second arrival there is a first idle again. */
	static void swipeAwayAndBackTwice(android.support.v4.view.ViewPager pager) throws InterruptedException {
		// Even i gives a left swipe (to the next page) and odd i a right swipe, so four swipes end
		// back on page 0 after arriving there twice.
		for (int i = 0; i < 4; i++) {
			ArticleReaderTest.swipe(pager, i % 2 == 0 ? -0.6f : 0.6f);
		}
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void pagersGoRoundOnlyAfterTwoIdlesOnTheEdgePage() throws Exception {
		MainActivity main = startMain();
		ArticleReaderTest.open(main.getWindow().getDecorView(), ArticleMenuTest.TITLE);
		android.support.v4.view.ViewPager reader = com.prilerex.digest.view.ArticleDetailView.viewPager;
		// Right swipes until the reader reaches its first article, the edge for a right swipe.
		while (reader.getCurrentItem() > 0) {
			ArticleReaderTest.swipe(reader, 0.6f);
		}
		swipeAwayAndBackTwice(reader);
		// The header is still the first article's, so no wrap happened during the back-and-forth;
		// the next right swipe from this edge must change it.
		assertEquals("TOP NEWS", ArticleReaderTest.header());
		ArticleReaderTest.swipe(reader, 0.6f);
		assertTrue(waitFor(() -> !ArticleReaderTest.header().equals("TOP NEWS")));

		back(main);
		// The same pattern on the main pager: after the two arrivals, a right swipe from page 0
		// wraps to the last page.
		MainViewPager.viewPager.setCurrentItem(0, false);
		swipeAwayAndBackTwice(MainViewPager.viewPager);
		ArticleReaderTest.swipe(MainViewPager.viewPager, 0.6f);
		assertEquals(MainViewPager.pageViews.size() - 1, MainViewPager.viewPager.getCurrentItem());
	}

	@Test
	public void rotationRebuildsSectionSettingsAndAbout() throws Exception {
		MainActivity main = startMain();
		int current = MainViewPager.viewPager.getCurrentItem();
		View page = ((ViewGroup) TempData.template_list_information.get(current).layout).getChildAt(0);
		openSettings(main);
		// textView14 on the settings screen opens AboutView, giving a three-entry stack to rotate
		// with.
		tap(TempData.view_stack.peek().findViewById(R.id.textView14));
		run(600);
		List<View> before = new ArrayList<View>(TempData.view_stack);

		rotate(main, PORT);
		assertEquals(Arrays.asList("MainActivity", "SettingView", "AboutView"), TempData.name_stack);
		// Only the bottom entry, the main screen, is kept; the settings and about views must be
		// new objects, and the section page is rebuilt and initialised in place.
		assertSame(before.get(0), TempData.view_stack.get(0));
		assertNotSame(before.get(1), TempData.view_stack.get(1));
		assertNotSame(before.get(2), TempData.view_stack.get(2));
		assertSame(TempData.view_stack.peek(), bodyTop(main));
		assertEquals(current, MainViewPager.viewPager.getCurrentItem());
		View rebuilt = ((ViewGroup) TempData.template_list_information.get(current).layout).getChildAt(0);
		assertNotNull(rebuilt);
		assertNotSame(page, rebuilt);
		assertTrue(TempData.template_list_information.get(current).is_init_over);
		assertEquals(View.GONE, main.findViewById(R.id.linearlayout_leftmenu).getVisibility());
		assertEquals(View.VISIBLE, MainViewPager.image_menu.getVisibility());

		back(main);
		// Back pops AboutView, so the rebuilt settings view is shown again before the next
		// rotation.
		assertSame(TempData.view_stack.get(1), bodyTop(main));
		rotate(main, LAND);
		assertEquals(View.VISIBLE, main.findViewById(R.id.linearlayout_leftmenu).getVisibility());
		assertEquals(View.GONE, MainViewPager.image_menu.getVisibility());
		assertTrue(texts(bodyTop(main)).contains("Clear cache"));
	}

	@Test
	public void rotationRebuildsPhotoDetailAndSavedPages() throws Exception {
		MainActivity main = startMain();
		// setCurrentItem without animation reports no scroll state, so the idle is sent by hand to
		// get page 4 built.
		MainViewPager.viewPager.setCurrentItem(4, false);
		MainActivity.mp.onPageScrollStateChanged(0);
		waitFor(() -> TempData.template_list_information.get(4).is_init_over);
		assertEquals(1, dataType());
		tap(TempData.template_list_information.get(4).layout.findViewById(R.id.imageView2));
		run(600);
		assertEquals("PhotoDetailView", TempData.name_stack.peek());
		View detail = TempData.view_stack.peek();
		// The picture index must survive the rebuild of the photo detail view.
		int picture = com.prilerex.digest.view.PhotoDetailView.view_pager.getCurrentItem();
		rotate(main, PORT);
		assertEquals("PhotoDetailView", TempData.name_stack.peek());
		assertNotSame(detail, TempData.view_stack.peek());
		assertSame(TempData.view_stack.peek(), bodyTop(main));
		assertEquals(picture, com.prilerex.digest.view.PhotoDetailView.view_pager.getCurrentItem());
		back(main);
		assertEquals("MainActivity", TempData.name_stack.peek());

		rotate(main, LAND);
		// The left menu is shown only in LAND, so the rotation comes before the tap that opens
		// SaveView.
		tap(main.findViewById(R.id.linearlayout_leftmenu).findViewById(R.id.imageView_article));
		run(300);
		assertEquals("SaveView", TempData.name_stack.peek());
		View saved = TempData.view_stack.peek();
		rotate(main, PORT);
		assertEquals("SaveView", TempData.name_stack.peek());
		assertNotSame(saved, TempData.view_stack.peek());
		assertSame(TempData.view_stack.peek(), bodyTop(main));
		// In PORT the rebuilt saved-article grid is expected to use 2 columns.
		assertEquals(2, TempData.save_cell_num_columns);
		assertEquals(View.VISIBLE, SaveView.imageview_menu.getVisibility());
	}
}
