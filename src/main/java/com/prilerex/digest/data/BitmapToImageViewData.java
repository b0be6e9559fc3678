/*
 * Pairs an image URL with the ImageView it goes into and a page index.
 */
package com.prilerex.digest.data;

import android.widget.ImageView;

public class BitmapToImageViewData {
	public String bitmap_url;
	public ImageView imageview;
	public int page_index;
}
