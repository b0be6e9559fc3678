/*
 * Supplies one cell per entry in SaveView.aritcle_save for a list of saved videos. A cell shows a
 * delete marker when its article id also appears in SaveView.article_delete. It shows a thumbnail
 * only when the thumbnail file already exists locally; otherwise the cell's ImageView is recorded
 * in imageCache under the thumbnail URL. When a thumbnail is loaded, the view and its bitmap are
 * appended together to two TempData lists.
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
import com.prilerex.digest.data.TempData;
import com.prilerex.digest.util.ChinaDailyUtil;
import com.prilerex.digest.util.FileUtil;
import com.prilerex.digest.util.UrlUtil;
import com.prilerex.digest.view.SaveView;

import java.util.HashMap;

public class SaveVideoCellAdapter extends BaseAdapter{

    private LayoutInflater mInflater;
    Context my_context;
	
	/**
	 * Maps a thumbnail URL to the ImageView waiting for it; a later cell with the same URL
	 * replaces the earlier view.
	 */
	HashMap<String,ImageView> imageCache = new HashMap<String,ImageView>();

    public SaveVideoCellAdapter(Context c) {
        my_context = c;
        mInflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        // The count reads the shared saved list directly, so it reflects whatever that list holds
        // when the view asks.
        return SaveView.aritcle_save.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }
 
    @Override
    public long getItemId(int arg0) {
        return 0;
    }
 
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) { 
    	
    	// Cells are recycled, so everything below is reset on every call, not only after
    	// inflation.
    	if(convertView == null){
    		convertView = mInflater.inflate(R.layout.save_video_cell, null);
    	}
    		
    		 ImageView imageview = (ImageView)convertView.findViewById(R.id.imageView1);
    		 
    		 ImageView imageview_delete =(ImageView)convertView.findViewById(R.id.imageView_delete);
    		 
    		 int article_id = SaveView.aritcle_save.get(position).articleId;
    		 
    		 // Hidden first because a recycled cell may still show the marker from a different
    		 // article.
    		 imageview_delete.setVisibility(View.GONE);
    		 
    		 for(int i=0;i<SaveView.article_delete.size();i++){
    			 if(SaveView.article_delete.get(i).articleId == article_id){
    				 imageview_delete.setVisibility(View.VISIBLE);
    				 break;
    			 }
    		 }
    		 
    		 String image_url = UrlUtil.getThumbnailPictureUrl(SaveView.aritcle_save.get(position).path,SaveView.aritcle_save.get(position).articleId,1);
			 String image_file = ChinaDailyUtil.getImageLocalPath(image_url);
    		 
    		 // The existence check uses an absolute path under the app's files directory, while
    		 // the bitmap read below passes only the relative name together with the context.
    		 if(!FileUtil.checkLocalFileExist("/data/data/com.prilerex.digest/files/"+image_file)){
    			 imageCache.put(image_url, imageview);
    			 // Returns without setting an image, so a recycled cell keeps the bitmap it last
    			 // displayed.
    			 return convertView;
    		 }
    		 
    		 Bitmap bitmap = FileUtil.getBitmapFormFile(my_context, image_file);
    		 imageview.setImageBitmap(bitmap);
    		 
    		 // The contains check keeps both TempData lists index-aligned: a bitmap is recorded
    		 // only when its view is new, so a reused view that loads a different bitmap is not
    		 // recorded again.
    		 if(!TempData.save_video_imageview.contains(imageview)){
    			 TempData.save_video_imageview.add(imageview);
    			 TempData.save_video_bitmap.add(bitmap);
    		 }

        return convertView;
    }
}
