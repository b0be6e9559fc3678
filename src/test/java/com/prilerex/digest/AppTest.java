package com.prilerex.digest;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilerex.digest.activity.MainActivity;
import com.prilerex.digest.data.TempData;
import com.prilerex.digest.util.ThreadPoolUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import feed.FeedServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app against the feed stand-in of stubs/, as the start command does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public abstract class AppTest {
	/** The data folder the feed stand-in serves: -Dfeed, or the sample feed. */
	protected static final File FEED = new File(System.getProperty("feed", "stubs/feed"));
	protected HttpServer server;

	@Before
	public void startFeed() throws Exception {
		server = FeedServer.start(0, FEED);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		System.setProperty("http.keepAlive", "false");
		// each test is a new install
		clearAppState();
	}

	/** The app's static state outlives an activity, as in one process; a new process starts without it. */
	protected static void clearAppState() {
		TempData.da = null;
		TempData.is_init_view_over = false;
		TempData.view_stack.clear();
		TempData.name_stack.clear();
		TempData.video_url = null;
		TempData.video_position = 0;
		for (List<Integer> ids : List.of(TempData.top_news_articl_id, TempData.china_articl_id, TempData.world_articl_id,
				TempData.business_articl_id, TempData.sports_news_articl_id, TempData.culture_life_articl_id,
				TempData.opinion_articl_id)) {
			ids.clear();
		}
	}

	@After
	public void stopFeed() throws InterruptedException {
		// the app's threads of this test end here, so none of them posts into the next test
		for (int i = 0; i < 100 && appThreadRunning(); i++) {
			run(100);
		}
		server.stop(0);
	}

	private static boolean appThreadRunning() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				if (thread.getKey() != Thread.currentThread() && frame.getClassName().startsWith("com.prilerex.digest")) {
					return true;
				}
			}
		}
		return false;
	}

	/** MainActivity as StartActivity opens it, run until its first load ends. */
	protected static MainActivity startMain() throws InterruptedException {
		boolean first = RuntimeEnvironment.getApplication().getSharedPreferences("IsFirstStart", 0)
				.getBoolean("IsFirstStart", true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitLoaded(main);
		if (first && TempData.is_init_view_over) {
			// the help guide comes from a timer once the pages are built
			waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		}
		return main;
	}

	protected static void waitLoaded(Activity main) throws InterruptedException {
		for (int i = 0; i < 300 && !(TempData.is_init_view_over
				&& main.findViewById(R.id.framelayout_loading).getVisibility() != View.VISIBLE); i++) {
			run(100);
		}
		run(300);
	}

	/** Lets the app's threads work for a while, then runs what they posted to the main thread. */
	protected static void run(long millis) throws InterruptedException {
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the app until the condition holds, for at most 20 s; returns whether it holds. */
	protected static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			run(50);
		}
		return condition.getAsBoolean();
	}

	/** Keeps this many of the app's download threads busy until the latch is opened. */
	protected static CountDownLatch holdDownloadThreads(int threads) {
		CountDownLatch hold = new CountDownLatch(1);
		for (int i = 0; i < threads; i++) {
			ThreadPoolUtil.start(() -> {
				try {
					hold.await();
				} catch (InterruptedException e) {
				}
			});
		}
		return hold;
	}

	/** A finger press or release on a view. */
	protected static void touch(View view, int action) {
		long t = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(t, t, action, 1, 1, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A finger press and release on a view, as the touch listeners of the app expect, then what they posted. */
	protected static void tap(View view) throws InterruptedException {
		touch(view, MotionEvent.ACTION_DOWN);
		touch(view, MotionEvent.ACTION_UP);
		run(50);
	}

	/** The shown TextView with this text under a view, or null. */
	protected static TextView findText(View view, String text) {
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts shown under a view, in order. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
