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

import com.prilerex.digest.R;
import com.prilerex.digest.data.BitmapToImageViewData;
import com.prilerex.digest.data.TempData;
import com.prilerex.digest.util.ChinaDailyUtil;
import com.prilerex.digest.util.Constant;
import com.prilerex.digest.util.FileUtil;
import com.prilerex.digest.util.ImageEngine;

import java.util.ArrayList;

/**
 * Gallery of image URLs. Each position is queued in
 * TempData.bitmap_to_imageview_photo_detail_small, and images missing from disk are requested
 * from ImageEngine.
 */
@SuppressLint("HandlerLeak") 
public class PhotoGalleryAdapter extends BaseAdapter
{	
	private LayoutInflater mInflater;
	Handler uihandler;
	ImageEngine image_engine;
	ArrayList<String> url_data;
	Context my_context;
	
	public PhotoGalleryAdapter(Context context, ArrayList<String> data)
	{
		mInflater = LayoutInflater.from(context);
		my_context = context;

		if(data != null)
		{
			// Copies the list, so later changes to the caller's list do not affect this adapter.
			this.url_data = new ArrayList<String>(data);
		}
		
		uihandler = new Handler()
		{
			public void handleMessage(Message msg) 
			{
				// Image downloaded or loaded from local storage
				if (msg.what == Constant.NOTIFY_IMAGE_DOWNLOAD || msg.what == Constant.NOTIFY_IMAGE_ALREADYHAVE) 
				{
					// A file that decodes to null is treated as corrupt, and both the file and its
					// TempData.da entry are removed. Otherwise the cells of this image show it.
					Bitmap bitmap = FileUtil.getBitmapFormFile(my_context, ChinaDailyUtil.getImageLocalPath((String) msg.obj), 6);
					if(bitmap == null)
					{
						FileUtil.deleteFile(ChinaDailyUtil.getImageLocalPath((String) msg.obj));		
						TempData.da.deleteImage((String) msg.obj);
					}
					else
					{
						for(int i = 0; i < TempData.bitmap_to_imageview_photo_detail_small.size(); i++)
						{
							if(TempData.bitmap_to_imageview_photo_detail_small.get(i).bitmap_url.equals(msg.obj))
							{
								TempData.bitmap_to_imageview_photo_detail_small.get(i).imageview.setImageBitmap(bitmap);
								TempData.bitmap_total_photo_detail_small.add(bitmap);
							}
						}
					}
				}
				
				super.handleMessage(msg);
			}
		};
		
		image_engine = new ImageEngine(context,uihandler);
		image_engine.start(TempData.da);
	}
	
	public int getCount()
	{
		return url_data.size();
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
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.photo_gallery_cell, null);
			
			ImageView imageview = (ImageView)convertView.findViewById(R.id.imageView1);
			String image_url = url_data.get(position);
			String image_file = ChinaDailyUtil.getImageLocalPath(image_url);
			
			// The existence check joins the app's files directory with the relative path from
			// getImageLocalPath.
			if (!FileUtil.checkLocalFileExist("/data/data/com.prilerex.digest/files/" + image_file)) 
			{
				image_engine.getImage(image_url);
			}	
			else
			{
				imageview.setImageResource(R.drawable.blank_white);
			}
			// An entry is appended only when the list size equals position, so each position
			// is added once and in order, whether its image is on disk or requested. With 3
			// entries, only position 3 is added next.
			if(TempData.bitmap_to_imageview_photo_detail_small.size() == position)
			{					
				BitmapToImageViewData btv = new BitmapToImageViewData();
				btv.page_index = position;
				btv.bitmap_url = image_url;
				btv.imageview = imageview;
				TempData.bitmap_to_imageview_photo_detail_small.add(btv);
			}
		}
		return convertView;
	}
}
