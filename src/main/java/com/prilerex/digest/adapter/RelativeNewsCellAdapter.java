/*
 * Lists related articles with a title, a description and an optional level-1 thumbnail, building
 * each row once and keeping it in view_cache by position. A thumbnail already on disk is decoded
 * at once; otherwise its ImageView is stored in imageCache under the image URL and the URL goes to
 * an ImageEngine, whose Handler messages carry the URL back. Both paths append the bitmap and its
 * ImageView to TempData.thumbnail and TempData.thumbnail_imageview.
 */
package com.prilerex.digest.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilerex.digest.R;
import com.prilerex.digest.data.ArticleData;
import com.prilerex.digest.data.TempData;
import com.prilerex.digest.util.ChinaDailyUtil;
import com.prilerex.digest.util.Constant;
import com.prilerex.digest.util.FileUtil;
import com.prilerex.digest.util.ImageEngine;
import com.prilerex.digest.util.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint({ "UseSparseArrays", "HandlerLeak" })
public class RelativeNewsCellAdapter extends BaseAdapter
{	
	private LayoutInflater mInflater;
	Handler uihandler;
	ImageEngine image_engine;
	ArrayList<ArticleData> data;
	Context my_context;
	// Holds the most recently decoded thumbnail, written by both getView and the Handler.
	Bitmap bitmap;
	// Rows are keyed by position and never evicted, so convertView is ignored and each position is
	// inflated once.
	HashMap<Integer, View> view_cache = new HashMap<Integer, View>();	
	// Maps a requested thumbnail URL to the ImageView the Handler fills when a message for that
	// URL arrives.
	HashMap<String, ImageView> imageCache = new HashMap<String, ImageView>();
	
	public RelativeNewsCellAdapter(Context context, ArrayList<ArticleData> data)
	{
		mInflater = LayoutInflater.from(context);
		my_context = context;

		if(data != null)
		{
			// A copy, so later changes to the caller's list leave the rows unchanged.
			this.data = new ArrayList<ArticleData>(data);
		}
		
		uihandler = new Handler()
		{
			public void handleMessage(Message msg) 
			{
				// Image downloaded or loaded from local storage
				if (msg.what == Constant.NOTIFY_IMAGE_DOWNLOAD || msg.what == Constant.NOTIFY_IMAGE_ALREADYHAVE) 
				{
					// A thumbnail that fails to decode has its file and its TempData.da entry
					// removed, and its row shows no picture.
					if(FileUtil.getBitmapFormFile(my_context, ChinaDailyUtil.getImageLocalPath((String) msg.obj)) == null)
					{
						FileUtil.deleteFile(ChinaDailyUtil.getImageLocalPath((String) msg.obj));		
						TempData.da.deleteImage((String) msg.obj);		
						bitmap = null;
					}
					else
					{
						bitmap = FileUtil.getBitmapFormFile(my_context, ChinaDailyUtil.getImageLocalPath((String) msg.obj));
					}
					
					// A failed decode still appends a null bitmap, keeping TempData.thumbnail
					// index-aligned with TempData.thumbnail_imageview.
					TempData.thumbnail.add(bitmap);
					TempData.thumbnail_imageview.add(imageCache.get((String) msg.obj));
					imageCache.get((String) msg.obj).setImageBitmap(bitmap);
				}
				
				super.handleMessage(msg);
			}
		};
		
		image_engine = new ImageEngine(context,uihandler);
		image_engine.start(TempData.da);
	}
	
	public int getCount()
	{
		return data.size();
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
		if (v == null)
		{
			v = mInflater.inflate(R.layout.relative_news_cell, null);
			ImageView imageview = (ImageView)v.findViewById(R.id.imageView);
			TextView textview_title = (TextView)v.findViewById(R.id.textView_title);
			TextView textview_description = (TextView)v.findViewById(R.id.textView_description);
			
			textview_title.setText(data.get(position).title);	
			textview_description.setText(data.get(position).description);
						
			if(data.get(position).hasThumbnails()) 
			{
				imageview.setVisibility(View.VISIBLE);
				String image_url = UrlUtil.getThumbnailPictureUrl(data.get(position).path, data.get(position).articleId, 1); //use level 1 thumbnail
				String image_file = ChinaDailyUtil.getImageLocalPath(image_url);
				// The existence check uses the app's absolute files directory, while decoding is
				// given the relative path.
				if(!FileUtil.checkLocalFileExist("/data/data/com.prilerex.digest/files/" + image_file))
				{
					// Registered before the request, so the Handler can find the view by URL when
					// the image arrives.
					imageCache.put(image_url, imageview);
					image_engine.getImage(image_url);
				}
				else
				{
					bitmap = FileUtil.getBitmapFormFile(my_context, image_file);
					TempData.thumbnail.add(bitmap);
					TempData.thumbnail_imageview.add(imageview);
					imageview.setImageBitmap(bitmap);
				}
			}
			else 
			{
				// GONE takes the image out of the layout instead of only hiding it.
				imageview.setVisibility(View.GONE);
			}
						
			view_cache.put(position, v);
		}
		return v;
	}
}
