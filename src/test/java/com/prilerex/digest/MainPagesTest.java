package com.prilerex.digest;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prilerex.digest.activity.MainActivity;
import com.prilerex.digest.data.PropertyData;
import com.prilerex.digest.data.TempData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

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
		PopupWindow help = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(help);
		assertTrue(help.isShowing());
		touch(help.getContentView().findViewById(R.id.imageView_close));
		assertFalse(help.isShowing());
		main.findViewById(R.id.btn_close).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.breaking_section).getVisibility());

		// a later start: the same breaking item and the help guide are not shown again
		TempData.is_init_view_over = false;
		MainActivity again = startMain();
		assertEquals(View.GONE, again.findViewById(R.id.breaking_section).getVisibility());
		assertTrue(texts(MainActivity.linearlayout_main_body).contains("TOP NEWS"));
		assertTrue(help == shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				|| !shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void startWithoutFeedTellsNetError() throws Exception {
		server.stop(0);
		startMain();
		assertEquals("Net error", ShadowToast.getTextOfLatestToast());
	}

	static void touch(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}
}
