/*
 * Builds gallery cells for the videos listed by position in MyVideoView's static lists: a title, a
 * saved marker and a thumbnail slot. Thumbnails missing on disk are requested from an ImageEngine,
 * started in the constructor, which reports back through uihandler. Each built cell records its
 * ImageView and thumbnail URL in TempData.bitmap_to_imageview and asks BitmapRecycler to release
 * bitmaps against MainViewPager.viewPager. Cells are built once per position and cached in
 * view_cache.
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
import com.prilerex.digest.data.ArticleMedia;
import com.prilerex.digest.data.BitmapToImageViewData;
import com.prilerex.digest.data.TempData;
import com.prilerex.digest.util.BitmapRecycler;
import com.prilerex.digest.util.ChinaDailyUtil;
import com.prilerex.digest.util.Constant;
import com.prilerex.digest.util.FileUtil;
import com.prilerex.digest.util.ImageEngine;
import com.prilerex.digest.view.MainViewPager;
import com.prilerex.digest.view.MyVideoView;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint({ "UseSparseArrays", "HandlerLeak" })
public class VideoGalleryAdapter extends BaseAdapter { 

    private LayoutInflater mInflater;
    
	HashMap<Integer,View> view_cache = new HashMap<Integer, View>();
    
    ArrayList<Integer> data;
    
    Context my_context;
    
    // Maps a requested thumbnail URL to its ImageView; a second request for the same URL keeps
    // only the latest view.
    HashMap<String,ImageView> imageCache = new HashMap<String,ImageView>();
    
    Handler uihandler;
    
	ImageEngine image_engine;

    public VideoGalleryAdapter(Context c,ArrayList<Integer> data) {
    	mInflater = LayoutInflater.from(c);
    	my_context = c;
    	
    	if (data != null) {
    		this.data = new ArrayList<Integer>(data);
    		
		}

	    // Handler() binds to the looper of the thread that runs the constructor. For either image
	    // message, obj holds the image URL.
	    uihandler = new Handler() {
	    	 
	         public void handleMessage(Message msg) {
	                 //拿到数据调用方法更新UI
	        	 if(msg.what == Constant.NOTIFY_IMAGE_DOWNLOAD || msg.what == Constant.NOTIFY_IMAGE_ALREADYHAVE){ 
	        		String imgFile = ChinaDailyUtil.getImageLocalPath((String) msg.obj);

	     			// check image file or not
	     			Bitmap bitmap = FileUtil.getBitmapFormFile(my_context, imgFile);

	     			// A file that does not decode is deleted and removed from TempData.da, so the
	     			// next existence check for that URL fails and the image is requested again.
	     			if (bitmap == null) {
	     				FileUtil.deleteFile(ChinaDailyUtil.getImageLocalPath((String) msg.obj));

	     				TempData.da.deleteImage((String)msg.obj);
	     			}
	     			
	     			// Runs after every image message, whether or not the bitmap decoded.
	     			BitmapRecycler.releaseBitmap(my_context, MainViewPager.viewPager);
	        	 }
	        	 
	             super.handleMessage(msg);
	         }
	    };
    	
		// The engine starts as soon as the adapter is built, so messages can arrive before any
		// cell exists.
		image_engine = new ImageEngine(my_context, uihandler);
		
		image_engine.start(TempData.da);
    }

    public int getCount() {
        return data.size();
    }
 
    public Object getItem(int arg0) {
        return null;
    }
 
    public long getItemId(int arg0) {
        return 0;
    }
 
    public View getView(final int position, View convertView, ViewGroup parent) { 
    	
    	View my_layout = view_cache.get(position);
    	
    	if(my_layout == null){
    		my_layout = mInflater.inflate(R.layout.video_gallery_cell, null);
    		
    		TextView textview = (TextView)my_layout.findViewById(R.id.textView1);
    		ImageView imageview = (ImageView)my_layout.findViewById(R.id.imageView1); 
    		
    		ImageView image_save = (ImageView)my_layout.findViewById(R.id.imageView_save);
    		
    		textview.setText(MyVideoView.video_title.get(position));
    		
    		// The same position indexes video_title, have_video and video_picture, so those three
    		// static lists must stay aligned.
    		ArticleData article = TempData.video_articl_map.get(MyVideoView.have_video.get(position));
    		
    		ArticleMedia am = (ArticleMedia)ChinaDailyUtil.getHashMapFirstElementValue(article.medias);
    		
    		boolean is_article_save;
    		
    		// With no media entry, a media id of 0 is used for the saved lookup.
    		if(am == null){
    			is_article_save = TempData.da.fetchArticleVideoSaved(article,0);
    		}else{
    			is_article_save = TempData.da.fetchArticleVideoSaved(article,am.mediaId);
    		}
    		
    		if(is_article_save){
    			image_save.setVisibility(View.VISIBLE);
    		}else{
    			image_save.setVisibility(View.GONE);
    		}
    		
    		String image_url = MyVideoView.video_picture.get(position);
			String image_file = ChinaDailyUtil.getImageLocalPath(image_url);
			
			// Same absolute-path check as in the saved-video cells; only missing files are
			// requested.
			if (!FileUtil.checkLocalFileExist("/data/data/com.prilerex.digest/files/"+image_file)) {
				imageCache.put(image_url, imageview);
				
				image_engine.getImage(image_url);
			}
    		
    		// getView never sets the real thumbnail itself; it shows a blank drawable and records
    		// the view, the URL and MyVideoView.now_page_index for later binding.
    		imageview.setImageResource(R.drawable.blank_white);
    		
    		BitmapToImageViewData btv = new BitmapToImageViewData();
			btv.page_index = MyVideoView.now_page_index;
			btv.bitmap_url = image_url;
			btv.imageview = imageview;
			
			TempData.bitmap_to_imageview.add(btv);
			
			BitmapRecycler.releaseBitmap(my_context, MainViewPager.viewPager);
			
    		// Cached after the first build, so a later call returns the same view and the saved
    		// marker is not re-evaluated.
    		view_cache.put(position, my_layout);
    	}
    	
    	return my_layout;
    }
    
}
