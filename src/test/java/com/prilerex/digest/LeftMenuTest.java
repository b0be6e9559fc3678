/*
 * Robolectric tests of the left menu. The upper list jumps the main pager to the first page of a
 * section. The lower column list can be reordered by dragging, and columns can be hidden and shown
 * in edit mode. The tests check that both changes reach the pager's page order and survive a
 * restart. `sections` folds the pager's pages into the order of their data types, and `restart`
 * drops the app's static state so a start reads only what was stored.
 */
package com.prilerex.digest;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilerex.digest.activity.MainActivity;
import com.prilerex.digest.adapter.LeftMenuButtomListAdapter;
import com.prilerex.digest.data.TempData;
import com.prilerex.digest.view.LeftMenuView;
import com.prilerex.digest.view.ListViewInterceptor;
import com.prilerex.digest.view.MainViewPager;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static com.prilerex.digest.SavedItemsTest.leftMenu;
import static com.prilerex.digest.SavedItemsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LeftMenuTest extends AppTest {

	/** The app started again in a new process: its static state is gone, the stored data stays. */
	static MainActivity restart() throws InterruptedException {
		// Static fields that the state clear does not cover are set back by hand before the new
		// start.
		clearAppState();
		MainViewPager.is_data_new = false;
		LeftMenuView.edit_state_index = 0;
		return startMain();
	}

	/** The section of each pager page, first page of each section only. */
	static List<Integer> sections() {
		// Walks the pager pages in order and adds a data type only where it differs from the one
		// before. Pages of types 0, 0, 9, 1, 1 fold to 0, 9, 1.
		List<Integer> out = new ArrayList<Integer>();
		for (int i = 0; i < MainViewPager.viewPager.getAdapter().getCount(); i++) {
			int type = TempData.template_list_information.get(i).data_type;
			if (out.isEmpty() || out.get(out.size() - 1) != type) {
				out.add(type);
			}
		}
		return out;
	}

	static List<String> rows(MainActivity main) {
		return texts(leftMenu(main).findViewById(R.id.listView_buttom));
	}

	static void drag(AbsListView list, int from, int to) throws InterruptedException {
		// The rows are the list's laid-out children, so both indexes must be rows on screen.
		View a = list.getChildAt(from), b = list.getChildAt(to);
		long t = SystemClock.uptimeMillis();
		float x = a.getWidth() / 2;
		// A press in the middle of the `from` row, a move to the middle of the `to` row 100 ms
		// later and a release, all at the same x.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, a.getTop() + a.getHeight() / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, b.getTop() + b.getHeight() / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, b.getTop() + b.getHeight() / 2, 0));
		run(100);
	}

	@Test
	public void upperListColumnRowsAndDragReorder() throws Exception {
		MainActivity main = startMain();
		AbsListView top = (AbsListView) leftMenu(main).findViewById(R.id.listView_top);
		// Top-list positions 0 to 3 lead to data types 0, 9, 1 and 2.
		int[] types = {0, 9, 1, 2};
		// Position 0 is tapped last, so it too is reached by a jump from another section.
		for (int position : new int[] {1, 2, 3, 0}) {
			tapRow(top, position);
			waitLoaded(main);
			int page = MainViewPager.viewPager.getCurrentItem();
			assertEquals(types[position], TempData.template_list_information.get(page).data_type);
			// Each jump lands on the first page of its section.
			assertEquals(0, TempData.template_list_information.get(page).data_type_index);
		}
		assertEquals(List.of("China", "World", "Business", "Sports", "Culture & Life", "Opinion"), rows(main));
		AbsListView columns = (AbsListView) leftMenu(main).findViewById(R.id.listView_buttom);
		tapRow(columns, 3);
		int page = MainViewPager.viewPager.getCurrentItem();
		// The column rows, China to Opinion, lead to data types 3 to 8, so the fourth row, Sports,
		// gives 6.
		assertEquals(6, TempData.template_list_information.get(page).data_type);
		assertEquals(0, TempData.template_list_information.get(page).data_type_index);

		// China dragged onto the third row
		drag(columns, 0, 2);
		assertEquals(List.of("World", "Business", "China", "Sports", "Culture & Life", "Opinion"), rows(main));
		// China, type 3, now comes after World (4) and Business (5) in the pager as in the menu:
		// 0, 9, 1, 2, 4, 5, 3, 6, 7, 8.
		List<Integer> order = List.of(0, 9, 1, 2, 4, 5, 3, 6, 7, 8);
		assertEquals(order, sections());

		// The new order is read back from storage after the restart.
		main = LeftMenuTest.restart();
		assertEquals(List.of("World", "Business", "China", "Sports", "Culture & Life", "Opinion"), rows(main));
		assertEquals(order, sections());
	}

	@Test
	public void editHidesAndShowsColumns() throws Exception {
		MainActivity main = startMain();
		View menu = leftMenu(main);
		AbsListView columns = (AbsListView) menu.findViewById(R.id.listView_buttom);
		tap(menu.findViewById(R.id.imageView_edit));
		// Edit mode lists all six columns, hidden ones included.
		assertEquals(6, columns.getAdapter().getCount());
		// 100 ms lets the edit rows show their marks before they are tapped.
		run(100);
		tapRow(columns, 3); // Sports off
		tapRow(columns, 5); // Opinion off
		tapRow(columns, 5); // Opinion on again
		// The icon of each row shows whether that column is kept.
		View sports = columns.getChildAt(3);
		assertEquals(R.drawable.column_noselected_btn,
				shadowOf(((ImageView) sports.findViewById(R.id.imageview_edit)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.column_selected_btn, shadowOf(((ImageView) columns.getChildAt(5)
				.findViewById(R.id.imageview_edit)).getDrawable()).getCreatedFromResId());
		tap(menu.findViewById(R.id.imageView_edit)); // Done
		// Only on Done do the pages change: Sports, type 6, is gone from the pager and from the
		// menu rows.
		List<Integer> without = List.of(0, 9, 1, 2, 3, 4, 5, 7, 8);
		assertEquals(without, sections());
		assertEquals(List.of("China", "World", "Business", "Culture & Life", "Opinion"), rows(main));

		main = restart();
		assertEquals(without, sections());
		assertFalse(rows(main).contains("Sports"));
		// shown again
		menu = leftMenu(main);
		// Edit mode still lists Sports at index 3, so the same tap shows it again.
		columns = (AbsListView) menu.findViewById(R.id.listView_buttom);
		tap(menu.findViewById(R.id.imageView_edit));
		run(100);
		tapRow(columns, 3);
		tap(menu.findViewById(R.id.imageView_edit));
		assertTrue(sections().contains(6));
	}

	@Test
	public void columnRowHandedBackTakesTheTitleOfItsNewPosition() throws Exception {
		MainActivity main = startMain();
		LeftMenuButtomListAdapter adapter = new LeftMenuButtomListAdapter(main);
		// A menu adapter built on its own reads the same six columns.
		assertEquals(6, adapter.getCount());
		View row = adapter.getView(0, null, null);
		// Row 0's view is handed back as the convert view for row 1 and must take row 1's title.
		assertEquals("World", ((TextView) adapter.getView(1, row, null).findViewById(R.id.textView_title)).getText().toString());
	}

	@Test
	@Config(qualifiers = "w800dp-h1280dp-port-mdpi")
	public void portraitMenuButtonOpensTheMenu() throws Exception {
		MainActivity main = startMain();
		// the menu stands behind its button, not beside the pages
		assertEquals(View.GONE, main.findViewById(R.id.linearlayout_leftmenu).getVisibility());
		// At this portrait size the side menu is hidden and the pages show a menu button instead.
		assertEquals(View.VISIBLE, MainViewPager.image_menu.getVisibility());
		tap(MainViewPager.image_menu);
		assertTrue(MainViewPager.mPopupWindow.isShowing());
		// The popup holds its own copy of the menu lists.
		View menu = MainViewPager.mPopupWindow.getContentView();
		assertTrue(texts(menu).contains("Top News"));
		tapRow((AbsListView) menu.findViewById(R.id.listView_top), 2);
		// Position 2 of the popup's upper list leads to the photo pages, type 1, and the popup
		// closes.
		assertEquals(1, TempData.template_list_information.get(MainViewPager.viewPager.getCurrentItem()).data_type);
		assertFalse(MainViewPager.mPopupWindow.isShowing());
	}
}
