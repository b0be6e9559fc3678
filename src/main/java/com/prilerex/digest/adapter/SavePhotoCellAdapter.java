/*
 * Shows saved articles from SaveView.aritcle_save as picture cells, recycling convertView and
 * rebinding its delete marker and image on every call. An article's first picture is decoded only
 * when its file exists; a missing file leaves the view registered in imageCache under its URL, and
 * no download starts here.
 */
package com.prilerex.digest.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prilerex.digest.R;
import com.prilerex.digest.data.ArticlePicture;
import com.prilerex.digest.data.TempData;
import com.prilerex.digest.util.ChinaDailyUtil;
import com.prilerex.digest.util.FileUtil;
import com.prilerex.digest.util.UrlUtil;
import com.prilerex.digest.view.SaveView;

import java.util.HashMap;

public class SavePhotoCellAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	Context my_context;
	/**
	 * Keyed by image URL; holds views whose picture file was missing when bound.
	 */
	HashMap<String, ImageView> imageCache = new HashMap<String, ImageView>();

	public SavePhotoCellAdapter(Context context)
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
		// A view is inflated only when none is passed in; the content is set on either.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.save_picture_cell, null);
		}
			ImageView imageview = (ImageView)convertView.findViewById(R.id.imageView1);
			ImageView imageview_delete = (ImageView)convertView.findViewById(R.id.imageView_delete);
			int article_id = SaveView.aritcle_save.get(position).articleId;
			
			// Reset before the scan because a recycled view may still show the marker of another
			// article.
			imageview_delete.setVisibility(View.GONE);
			for(int i = 0; i < SaveView.article_delete.size(); i++)
			{
				if(SaveView.article_delete.get(i).articleId == article_id)
				{
					imageview_delete.setVisibility(View.VISIBLE);
					break;
				}
			}
			
			Bitmap bitmap;
			ArticlePicture ap = (ArticlePicture)ChinaDailyUtil.getHashMapFirstElementValue(SaveView.aritcle_save.get(position).pictures);
			
			// A null first picture means the article has no pictures, so the image view is hidden.
			if(ap == null)
			{
				imageview.setVisibility(View.GONE);
			}
			else
			{
				// The URL is built from the article's path, its articleId as text, and the
				// picture's file name.
				String image_url = UrlUtil.getPictureUrl(SaveView.aritcle_save.get(position).path, String.valueOf(SaveView.aritcle_save.get(position).articleId), ap.file);
				String image_file = ChinaDailyUtil.getImageLocalPath(image_url);
				if(!FileUtil.checkLocalFileExist("/data/data/com.prilerex.digest/files/" + image_file))
				{
					imageCache.put(image_url, imageview);
				}
				else
				{
					bitmap = FileUtil.getBitmapFormFile(my_context, image_file, 3);
					imageview.setImageBitmap(bitmap);

					// Recycled views are bound again on later calls; the check records each view
					// and its bitmap once, so the two lists stay index-aligned.
					if(!TempData.save_photo_imageview.contains(imageview))
					{
						TempData.save_photo_imageview.add(imageview);
						TempData.save_photo_bitmap.add(bitmap);
					}
				}
			}
		return convertView;
	}
}
