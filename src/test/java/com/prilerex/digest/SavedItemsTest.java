/*
 * Robolectric tests of the saved items pages opened from the left menu. A story is saved through
 * the reader's menu, while photos and videos are saved straight into the store once their sections
 * are loaded. The saved lists are then opened, edited and cleared. tapRow clicks a list row as the
 * list would report it, leftMenu finds the menu, top reads the page on top of TempData.view_stack,
 * and columnId finds a column by title. The depth of the view stack tells which page is showing,
 * and TempData.da tells what was stored or removed.
 */
package com.prilerex.digest;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.prilerex.digest.activity.MainActivity;
import com.prilerex.digest.data.ArticleData;
import com.prilerex.digest.data.PropertyData;
import com.prilerex.digest.data.TempData;
import com.prilerex.digest.util.ChinaDailyUtil;
import com.prilerex.digest.view.LeftMenuView;
import com.prilerex.digest.view.MainViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SavedItemsTest extends AppTest {

	/** A tap on a list row as the list reports it. */
	static void tapRow(AbsListView list, int position) throws InterruptedException {
		// getChildAt counts only laid-out rows, so the position is shifted by the first visible
		// one. A row not laid out is null, so a view is made by the adapter instead and the click
		// still has a row to pass on.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row != null ? row : list.getAdapter().getView(position, null, list), position, 0);
		// Gives the click's follow-up work 50 ms before the caller checks.
		run(50);
	}

	/** The left menu shown beside the pager in landscape. */
	static View leftMenu(MainActivity main) {
		// Child 0 of the left menu container; a container with no children gives null.
		return ((ViewGroup) main.findViewById(R.id.linearlayout_leftmenu)).getChildAt(0);
	}

	static View top() {
		// peek returns the newest pushed page without removing it. Opening a page from the pager
		// makes the depth 2, and one more makes it 3.
		return TempData.view_stack.peek();
	}

	@Test
	public void savedArticlesPhotosAndVideos() throws Exception {
		MainActivity main = startMain();
		// the user opens a top news story and saves it from the article menu
		ArticleData story = TempData.top_news_articl_map.get(TempData.top_news_articl_id.get(1));
		tap(findText(TempData.template_list_information.get(0).layout, story.title));
		assertEquals(2, TempData.view_stack.size());
		tap(top().findViewById(R.id.imageView_list));
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Row 6 of the article menu saves the story, as the next assertion checks in the store.
		tapRow((ListView) menu.findViewById(R.id.listView_topmenu), 6);
		assertTrue(TempData.da.fetchArticleSaved(story));
		tap(top().findViewById(R.id.imageView_back));
		// Waits out the slide back to the pager before the left menu is used.
		run(600);
		// a photo and a video saved from their menus, once their pages were shown
		AbsListView sections = (AbsListView) leftMenu(main).findViewById(R.id.listView_top);
		// Rows 2 and 3 open the Photo and Video sections. Their loaded states turn true once each
		// section's articles are stored, which the saves below read.
		tapRow(sections, 2);
		assertTrue(waitFor(() -> PropertyData.getPhotoState(main)));
		tapRow(sections, 3);
		assertTrue(waitFor(() -> PropertyData.getVideoState(main)));
		ArticleData photo = TempData.da.fetchColumnArticles(columnId("Photo")).values().iterator().next();
		// A photo is saved with type 2 and the id of its first picture. A video uses type 3 and
		// its first media's id, and the story saved above is type 1.
		TempData.da.insertArticleSave(photo, ((com.prilerex.digest.data.ArticlePicture)
				ChinaDailyUtil.getHashMapFirstElementValue(photo.pictures)).pictureId, 2);
		ArticleData video = TempData.da.fetchColumnArticles(columnId("Video")).values().iterator().next();
		TempData.da.insertArticleSave(video, video.medias.values().iterator().next().mediaId, 3);

		// Articles: the saved story, opened in the reader, whose back returns to the list
		tap(leftMenu(main).findViewById(R.id.imageView_article));
		// The list heading carries the count of saved stories, here (1).
		assertTrue(texts(top()).contains("SAVED STORIES (1)"));
		assertTrue(texts(top()).contains(story.title));
		tapRow((AbsListView) top().findViewById(R.id.gridview), 0);
		// Opening row 0 pushes the reader to depth 3, and its back pops it to leave the saved list
		// at depth 2.
		assertEquals(3, TempData.view_stack.size());
		assertNotNull(top().findViewById(R.id.imageView_list));
		tap(top().findViewById(R.id.imageView_back));
		assertEquals(2, TempData.view_stack.size());
		assertTrue(texts(top()).contains("SAVED STORIES (1)"));

		// Edit, choose the story, delete: the list and the database are empty
		tap(top().findViewById(R.id.textview_edit));
		assertTrue(texts(top()).contains("Cancel"));
		tapRow((AbsListView) top().findViewById(R.id.gridview), 0);
		tap(top().findViewById(R.id.imageView_delete));
		assertEquals(View.VISIBLE, top().findViewById(R.id.imageview_no).getVisibility());
		assertFalse(texts(top()).contains(story.title));
		// With no story saved, fetchTypeArticleSaves(1) returns null rather than an empty
		// collection.
		assertNull(TempData.da.fetchTypeArticleSaves(1));

		// Photos: the saved photo opens the photo detail
		tap(leftMenu(main).findViewById(R.id.imageView_photo));
		assertTrue(texts(top()).contains("SAVED PHOTOS (1)"));
		tapRow((AbsListView) top().findViewById(R.id.gridview), 0);
		assertEquals(3, TempData.view_stack.size());
		assertNotNull(top().findViewById(R.id.imageView_back));
		System.out.println("PHOTO DETAIL " + texts(top()));

		// Videos: the saved video plays full screen
		tap(leftMenu(main).findViewById(R.id.imageView_video));
		assertTrue(texts(top()).contains("SAVED VIDEOS (1)"));
		tapRow((AbsListView) top().findViewById(R.id.gridview), 0);
		// A video row does not push a page. It starts an ACTION_VIEW intent of type video/mp4
		// whose data ends with the media's file name.
		Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/mp4", play.getType());
		assertTrue(play.getDataString().endsWith(video.medias.values().iterator().next().file));
	}

	@Test
	public void reusedCellsShowTheirOwnPhotoAndVideo() throws Exception {
		MainActivity main = startMain();
		AbsListView sections = (AbsListView) leftMenu(main).findViewById(R.id.listView_top);
		tapRow(sections, 2);
		assertTrue(waitFor(() -> PropertyData.getPhotoState(main)));
		tapRow(sections, 3);
		assertTrue(waitFor(() -> PropertyData.getVideoState(main)));
		// Every stored photo and video is saved, since the grids need a second item for getView(1)
		// below.
		for (ArticleData photo : TempData.da.fetchColumnArticles(columnId("Photo")).values()) {
			TempData.da.insertArticleSave(photo, photo.pictures.values().iterator().next().pictureId, 2);
		}
		for (ArticleData video : TempData.da.fetchColumnArticles(columnId("Video")).values()) {
			TempData.da.insertArticleSave(video, video.medias.values().iterator().next().mediaId, 3);
		}
		// The same checks run first on the photo grid, then on the video grid.
		for (int saved : new int[] {R.id.imageView_photo, R.id.imageView_video}) {
			tap(leftMenu(main).findViewById(saved));
			AbsListView grid = (AbsListView) top().findViewById(R.id.gridview);
			tap(top().findViewById(R.id.textview_edit));
			tapRow(grid, 0);
			// In edit mode, selecting cell 0 shows its delete mark.
			assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.imageView_delete).getVisibility());
			// the grid hands the first cell back for the second item
			View reused = grid.getAdapter().getView(1, grid.getChildAt(0), grid);
			// Given cell 0 as convertView for item 1, which is not selected, the adapter must hide
			// the mark again.
			assertEquals(View.GONE, reused.findViewById(R.id.imageView_delete).getVisibility());
		}
	}

	/**
	 * Returns the key of the first column from fetchAllColumns(0) whose title equals the given one
	 * exactly, or 0 when none matches.
	 */
	static int columnId(String title) {
		for (java.util.Map.Entry<Integer, com.prilerex.digest.data.ColumnData> e : TempData.da.fetchAllColumns(0).entrySet()) {
			if (e.getValue().title.equals(title)) {
				return e.getKey();
			}
		}
		return 0;
	}
}
