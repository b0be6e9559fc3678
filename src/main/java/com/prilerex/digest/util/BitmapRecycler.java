/*
 * Holds decoded Bitmaps for list or pager items and frees their native memory when views are
 * refreshed or dropped. Instance methods keep three maps keyed by item position, plus a tag lookup
 * that sends a file path to whichever position now holds that tag. Static methods work on shared
 * TempData lists. Each one sets the listed views to the blank_white drawable, recycles the held
 * bitmaps and clears the lists. Some then decode again only the pages near the ViewPager's current
 * item.
 */
package com.prilerex.digest.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prilerex.digest.R;
import com.prilerex.digest.data.TempData;
import com.prilerex.digest.view.MyVideoView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

@SuppressLint("UseSparseArrays")
public class BitmapRecycler {
	/**
	 * The three maps share position keys; a position may have a view but no bitmap, and a bitmap
	 * value is null when BitmapFactory.decodeFile fails.
	 */
	private HashMap<Integer, String> tags = new HashMap<Integer, String>();
	private HashMap<Integer, ImageView> imageViews = new HashMap<Integer, ImageView>();
	private HashMap<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();

	/**
	 * Recycles every cached bitmap before the maps are emptied, so pixel memory is freed now
	 * instead of at collection, then asks for a GC; views keep the bitmap they were last given.
	 */
	public void clear() {
		tags.clear();
		imageViews.clear();

		Set<Entry<Integer, Bitmap>> entrySet = bitmaps.entrySet();
		Iterator<Entry<Integer, Bitmap>> it = entrySet.iterator();
		while (it.hasNext()) {
			Bitmap bitmap = it.next().getValue();
			if (bitmap != null)
				bitmap.recycle();
		}
		bitmaps.clear();
		System.gc();
	}

	/**
	 * A null tag is dropped so the tags map never holds null values, which getItemPositionWithTag
	 * relies on when it calls equals on each stored tag; a reused position is overwritten.
	 */
	public void setItemTag(int position, String tag, ImageView imageView) {
		if (tag == null) {
			return;
		}
		tags.put(position, tag);
		imageViews.put(position, imageView);
	}

	public ImageView getItemImage(int position) {
		return imageViews.get(position);
	}

	public Bitmap getItemBitmap(int position) {
		return bitmaps.get(position);
	}

	public void setItemImage(int position, String pathName,
			ImageView imageView) {
		// Returns with no change unless the file exists and there is a view to draw into, either
		// passed in or already registered at this position.
		if (pathName == null || !FileUtil.checkLocalFileExist(pathName)
				|| (imageView == null && !imageViews.containsKey(position))) {
			return;
		}

		if (imageView == null) {
			imageView = imageViews.get(position);
		} else {
			imageViews.put(position, imageView);
		}
		// The previous bitmap here is recycled before decoding, so each position holds at most one
		// bitmap; a null view argument reuses the registered view.
		removeBitmap(position);
		Bitmap bmp = BitmapFactory.decodeFile(pathName);
		bitmaps.put(position, bmp);

		imageView.setImageBitmap(bmp);
	}

	/**
	 * Linear scan over tags; if two positions share a tag, HashMap iteration order decides which
	 * is returned, and -1 means no match.
	 */
	public int getItemPositionWithTag(String tag) {
		int ret = -1;

		Set<Entry<Integer, String>> entrySet = tags.entrySet();
		Iterator<Entry<Integer, String>> it = entrySet.iterator();
		while (it.hasNext()) {
			Entry<Integer, String> entry = it.next();
			if (entry.getValue().equals(tag)) {
				ret = entry.getKey();
				break;
			}
		}

		return ret;
	}

	public void setItemImageWithTag(String tag, String pathName) {
		if (pathName == null || !FileUtil.checkLocalFileExist(pathName)) {
			// 路径名 null,或者文件不存在, 不刷新
			return;
		}
		// Only a position already tagged through setItemTag is refreshed; the null view makes
		// setItemImage use the view stored for it.
		int position = getItemPositionWithTag(tag);
		if (position >= 0) {
			setItemImage(position, pathName, null);
		}
	}

	/**
	 * Drops all three entries and recycles the bitmap; the view itself is not reset.
	 */
	public void removeItem(int position) {
		tags.remove(position);
		imageViews.remove(position);
		removeBitmap(position);
	}

	private void removeBitmap(int position) {
		// containsKey tells a stored null apart from a missing key; GC is requested only after a
		// real recycle.
		if (bitmaps.containsKey(position)) {
			Bitmap oldbmp = bitmaps.remove(position);
			if (oldbmp != null) {
				oldbmp.recycle();
				System.gc();
			}
		}
	}

	/**
	 * Views are blanked first so none keeps drawing a bitmap about to be recycled; then
	 * bitmap_total is recycled and cleared, and only entries whose page_index equals the current
	 * item are decoded again. The registry list is kept, so a later call with another current item
	 * reloads that page.
	 */
	public static void releaseBitmap(Context my_context, ViewPager viewPager) {
		for (int i = 0; i < TempData.bitmap_to_imageview.size(); i++) {
			TempData.bitmap_to_imageview.get(i).imageview
					.setImageResource(R.drawable.blank_white);
		}

		for (int i = 0; i < TempData.bitmap_total.size(); i++) {
			Bitmap bitmap = TempData.bitmap_total.get(i);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		TempData.bitmap_total.clear();

		for (int i = 0; i < TempData.bitmap_to_imageview.size(); i++) {
			if (TempData.bitmap_to_imageview.get(i).page_index == viewPager
					.getCurrentItem()) {
				String image_file = ChinaDailyUtil
						.getImageLocalPath(TempData.bitmap_to_imageview.get(i).bitmap_url);
				Bitmap bp;
				// Page 3 and the page equal to MyVideoView.now_page_index use the two-argument
				// getBitmapFormFile; every other page passes 3.
				if (viewPager.getCurrentItem() == 3) {
					bp = FileUtil.getBitmapFormFile(my_context, image_file);
				}
				else if (viewPager.getCurrentItem() == MyVideoView.now_page_index) {
					bp = FileUtil.getBitmapFormFile(my_context, image_file);
				} else {
					bp = FileUtil.getBitmapFormFile(my_context, image_file, 3);
				}
				TempData.bitmap_total.add(bp);
				TempData.bitmap_to_imageview.get(i).imageview.setImageBitmap(bp);
			}
		}
	}

	/**
	 * Same blank, recycle and reload cycle for the large photo views, over a window around the
	 * current item: for current item 4, pages 3 to 5 are decoded, and each new bitmap is kept in
	 * the list for the next release.
	 */
	public static void releaseBitmapBig(Context my_context, ViewPager viewPager) {
		for (int i = 0; i < TempData.bitmap_to_imageview_photo_detail_big.size(); i++) {
			TempData.bitmap_to_imageview_photo_detail_big.get(i).imageview
					.setImageResource(R.drawable.blank_white);
		}

		for (int i = 0; i < TempData.bitmap_total_photo_detail_big.size(); i++) {
			Bitmap bitmap = TempData.bitmap_total_photo_detail_big.get(i);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		TempData.bitmap_total_photo_detail_big.clear();

		// 只显示前一个、当前一个、后一个
		int start = (viewPager.getCurrentItem() - 1);
		int end = (viewPager.getCurrentItem() + 1);
		for (int i = 0; i < TempData.bitmap_to_imageview_photo_detail_big.size(); i++) {
			// 当前为第0页时, 只读当前页的大图
			if (viewPager.getCurrentItem() != 0) {
				if (TempData.bitmap_to_imageview_photo_detail_big.get(i).page_index >= start
						&& TempData.bitmap_to_imageview_photo_detail_big
								.get(i).page_index <= end) {
					String image_file = ChinaDailyUtil
							.getImageLocalPath(TempData.bitmap_to_imageview_photo_detail_big
									.get(i).bitmap_url);
					Bitmap bp;
					bp = FileUtil.getBitmapFormFile(my_context, image_file);
					TempData.bitmap_total_photo_detail_big.add(bp);
					TempData.bitmap_to_imageview_photo_detail_big.get(i).imageview
							.setImageBitmap(bp);
				}
			} else {
				// With current item 0 the window would be -1 to 1, yet only page 0 is reloaded, so
				// page 1 stays blank.
				if (TempData.bitmap_to_imageview_photo_detail_big.get(i).page_index == viewPager
						.getCurrentItem()) {
					String image_file = ChinaDailyUtil
							.getImageLocalPath(TempData.bitmap_to_imageview_photo_detail_big
									.get(i).bitmap_url);
					Bitmap bp;
					bp = FileUtil.getBitmapFormFile(my_context, image_file);
					TempData.bitmap_total_photo_detail_big.add(bp);
					TempData.bitmap_to_imageview_photo_detail_big.get(i).imageview
							.setImageBitmap(bp);
				}
			}
		}
	}

	/**
	 * The caller gives the inclusive window strat to end; entries inside it are decoded with
	 * argument 6 and the rest stay blank. Example: strat 2, end 4, now_position 3 reloads pages 2,
	 * 3 and 4 and gives page 3 the larger size.
	 */
	public static void releaseBitmapSmall(Context my_context, int strat,
			int end, int now_position) {
		for (int i = 0; i < TempData.bitmap_to_imageview_photo_detail_small
				.size(); i++) {
			TempData.bitmap_to_imageview_photo_detail_small.get(i).imageview
					.setImageResource(R.drawable.blank_white);
		}

		for (int i = 0; i < TempData.bitmap_total_photo_detail_small.size(); i++) {
			Bitmap bitmap = TempData.bitmap_total_photo_detail_small.get(i);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		TempData.bitmap_total_photo_detail_small.clear();

		for (int i = 0; i < TempData.bitmap_to_imageview_photo_detail_small
				.size(); i++) {
			if (TempData.bitmap_to_imageview_photo_detail_small.get(i).page_index >= strat
					&& TempData.bitmap_to_imageview_photo_detail_small.get(i).page_index <= end) {
				String image_file = ChinaDailyUtil
						.getImageLocalPath(TempData.bitmap_to_imageview_photo_detail_small
								.get(i).bitmap_url);
				Bitmap bp;
				bp = FileUtil.getBitmapFormFile(my_context, image_file, 6);
				TempData.bitmap_total_photo_detail_small.add(bp);
				TempData.bitmap_to_imageview_photo_detail_small.get(i).imageview
						.setImageBitmap(bp);

				// LinearLayout.LayoutParams takes raw pixels: 140 by 105 for the current entry,
				// 120 by 90 for the others, both 4:3.
				if (TempData.bitmap_to_imageview_photo_detail_small.get(i).page_index == now_position) {
					TempData.bitmap_to_imageview_photo_detail_small.get(i).imageview
							.setLayoutParams(new LinearLayout.LayoutParams(140,
									105));
				} else {
					TempData.bitmap_to_imageview_photo_detail_small.get(i).imageview
							.setLayoutParams(new LinearLayout.LayoutParams(120,
									90));
				}
			}
		}
	}

	/**
	 * Unlike releaseBitmap this also clears bitmap_to_imageview, so a later releaseBitmap has
	 * nothing to reload.
	 */
	public static void releaseAllTemplateBitmap() {
		for (int i = 0; i < TempData.bitmap_to_imageview.size(); i++) {
			TempData.bitmap_to_imageview.get(i).imageview
					.setImageResource(R.drawable.blank_white);
		}

		for (int i = 0; i < TempData.bitmap_total.size(); i++) {
			Bitmap bitmap = TempData.bitmap_total.get(i);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		TempData.bitmap_to_imageview.clear();
		TempData.bitmap_total.clear();
	}

	/**
	 * Empties both big and small photo registries, blanking views before each list's bitmaps are
	 * recycled.
	 */
	public static void releaseAllPhotoDetailBitmap() {
		for (int i = 0; i < TempData.bitmap_to_imageview_photo_detail_big
				.size(); i++) {
			TempData.bitmap_to_imageview_photo_detail_big.get(i).imageview
					.setImageResource(R.drawable.blank_white);
		}

		for (int i = 0; i < TempData.bitmap_total_photo_detail_big.size(); i++) {
			Bitmap bitmap = TempData.bitmap_total_photo_detail_big.get(i);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		TempData.bitmap_to_imageview_photo_detail_big.clear();
		TempData.bitmap_total_photo_detail_big.clear();

		for (int i = 0; i < TempData.bitmap_to_imageview_photo_detail_small
				.size(); i++) {
			TempData.bitmap_to_imageview_photo_detail_small.get(i).imageview
					.setImageResource(R.drawable.blank_white);
		}

		for (int i = 0; i < TempData.bitmap_total_photo_detail_small.size(); i++) {
			Bitmap bitmap = TempData.bitmap_total_photo_detail_small.get(i);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		TempData.bitmap_to_imageview_photo_detail_small.clear();
		TempData.bitmap_total_photo_detail_small.clear();
	}

	/**
	 * These lists hold views directly, not registry entries; the order is the same: blank,
	 * recycle, then empty both lists.
	 */
	public static void releaseSavePhotoBitmap() {
		for (int i = 0; i < TempData.save_photo_imageview.size(); i++) {
			TempData.save_photo_imageview.get(i).setImageResource(
					R.drawable.blank_white);
		}

		for (int i = 0; i < TempData.save_photo_bitmap.size(); i++) {
			Bitmap bitmap = TempData.save_photo_bitmap.get(i);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		TempData.save_photo_imageview.clear();
		TempData.save_photo_bitmap.clear();
	}

	public static void releaseSaveVideoBitmap() {
		for (int i = 0; i < TempData.save_video_imageview.size(); i++) {
			TempData.save_video_imageview.get(i).setImageResource(
					R.drawable.blank_white);
		}

		for (int i = 0; i < TempData.save_video_bitmap.size(); i++) {
			Bitmap bitmap = TempData.save_video_bitmap.get(i);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		TempData.save_video_imageview.clear();
		TempData.save_video_bitmap.clear();
	}

	public static void releaseSaveArticleBitmap() {
		for (int i = 0; i < TempData.save_article_imageview.size(); i++) {
			TempData.save_article_imageview.get(i).setImageResource(
					R.drawable.blank_white);
		}

		for (int i = 0; i < TempData.save_article_bitmap.size(); i++) {
			Bitmap bitmap = TempData.save_article_bitmap.get(i);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		TempData.save_article_imageview.clear();
		TempData.save_article_bitmap.clear();
	}

	public static void releaseAllSaveBitmap() {
		releaseSavePhotoBitmap();
		releaseSaveVideoBitmap();
		releaseSaveArticleBitmap();
	}

	/**
	 * Acts only when more than 6 thumbnail views are held, and expects thumbnail to hold at least
	 * 6 bitmaps at that point.
	 */
	public static void releaseThumbnailPicture() {
		if (TempData.thumbnail_imageview.size() > 6) {

			for (int i = 0; i < 6; i++) {
				Bitmap bitmap = TempData.thumbnail.get(i);
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			for (int i = 0; i < 6; i++) {
				// Removing index 0 six times takes the first 6 entries, since each removal shifts
				// the rest down; with 8 views the 2 newest remain.
				TempData.thumbnail.remove(0);
				TempData.thumbnail_imageview.remove(0);
			}
		}
	}
}
