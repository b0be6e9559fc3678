/*
 * Lists saved articles from SaveView.aritcle_save, building each row once and caching it in
 * view_cache by position. A row shows a delete marker when its articleId appears in
 * SaveView.article_delete, then a byline, the description, and the article's first picture if that
 * file is already on disk. Decoded images and their views are recorded once each in
 * TempData.save_article_imageview and TempData.save_article_bitmap.
 */
package com.prilerex.digest.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilerex.digest.R;
import com.prilerex.digest.data.ArticlePicture;
import com.prilerex.digest.data.TempData;
import com.prilerex.digest.util.ChinaDailyUtil;
import com.prilerex.digest.util.FileUtil;
import com.prilerex.digest.util.UrlUtil;
import com.prilerex.digest.view.SaveView;

import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class SaveArticleCellAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	Context my_context;
	/**
	 * Filled with ImageViews whose picture file is missing, keyed by image URL; this class starts
	 * no downloads.
	 */
	HashMap<String, ImageView> imageCache = new HashMap<String, ImageView>();
	/**
	 * Rows are keyed by position and never evicted, so convertView is ignored and each row is
	 * built once.
	 */
	HashMap<Integer, View> view_cache = new HashMap<Integer, View>();

	public SaveArticleCellAdapter(Context context)
	{
		this.my_context = context;
		mInflater = LayoutInflater.from(context);
	}
	
	public int getCount()
	{
		return SaveView.aritcle_save.size();
	}
	
	
	public Object getItem(int position)
	{
		return null;
	}
	
	
	public long getItemId(int position)
	{
		return 0;
	}
	
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = view_cache.get(position);	
		
		if(v == null)
		{
			v = mInflater.inflate(R.layout.save_article_cell, null);
			ImageView imageview = (ImageView)v.findViewById(R.id.imageView1);
			ImageView imageview_delete = (ImageView)v.findViewById(R.id.imageView_delete);
			int article_id = SaveView.aritcle_save.get(position).articleId;
			
			imageview_delete.setVisibility(View.GONE);
			// Matched by articleId rather than object identity; the first match is enough to show
			// the marker.
			for(int i = 0; i < SaveView.article_delete.size(); i++)
			{
				if(SaveView.article_delete.get(i).articleId == article_id)
				{
					imageview_delete.setVisibility(View.VISIBLE);
					break;
				}
			}
			
			TextView textview_title = (TextView)v.findViewById(R.id.textView1);
			TextView textview_author = (TextView)v.findViewById(R.id.textView2);
			TextView textview_summary = (TextView)v.findViewById(R.id.textView3);
			
			textview_title.setText(SaveView.aritcle_save.get(position).title);
			
			String str_all;
			// With no author the source is used, so source Wire gives "By Wire ChinaDaily".
			if(SaveView.aritcle_save.get(position).author == null)
			{
				str_all = "By " + SaveView.aritcle_save.get(position).source + " ChinaDaily";
			}
			else
			{
				str_all = "By " + SaveView.aritcle_save.get(position).author + " ChinaDaily";
			}
			
			textview_author.setText(str_all);
			textview_summary.setText(SaveView.aritcle_save.get(position).description);

			Bitmap bitmap;
			// Only the first value of the pictures map is shown; with no pictures the image view
			// is hidden.
			ArticlePicture ap = (ArticlePicture)ChinaDailyUtil.getHashMapFirstElementValue(SaveView.aritcle_save.get(position).pictures);
			
			if(ap == null)
			{
				imageview.setVisibility(View.GONE);
			}
			else
			{
				String image_url = UrlUtil.getPictureUrl(SaveView.aritcle_save.get(position).path, String.valueOf(SaveView.aritcle_save.get(position).articleId), ap.file);
				String image_file = ChinaDailyUtil.getImageLocalPath(image_url);
				if(!FileUtil.checkLocalFileExist("/data/data/com.prilerex.digest/files/" + image_file))
				{
					imageCache.put(image_url, imageview);
				}
				else
				{
					bitmap = FileUtil.getBitmapFormFile(my_context, image_file, 5);
					imageview.setImageBitmap(bitmap);
					
					// The contains check keeps the two TempData lists paired, adding each view and
					// its bitmap once.
					if(!TempData.save_article_imageview.contains(imageview))
					{
						TempData.save_article_imageview.add(imageview);
						TempData.save_article_bitmap.add(bitmap);
					}
				}
			}					
			view_cache.put(position, v);
		}
		return v;
	}
}
