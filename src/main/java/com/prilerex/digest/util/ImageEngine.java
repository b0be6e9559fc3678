/*
 * Resolves image URLs to files in the app's files directory, downloading missing ones on the
 * shared thread pool. A synchronized map from URL to local file name, loaded from the database in
 * start, serves as the cache. A synchronized list holds URLs still being downloaded, so each one
 * is fetched once at a time. When a download finishes, the UI handler receives the URL. start must
 * run before getImage, because both collections are created there.
 */
package com.prilerex.digest.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.prilerex.digest.data.TempData;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ImageEngine
{
	private static String DEBUG_TAG = "ImageEngine";
	private Context mContext;
	private Map<String, String> imageCache;
	private List<String> imageLoading;	
	private Handler mUIHandler;
	
    private void notifyImageDownloaded(String imageUrl, int message)
    {
    	Message uimsg = mUIHandler.obtainMessage(message);
		uimsg.obj = imageUrl;
		uimsg.sendToTarget();    		
    }
    
	/**
	 * Downloads one URL unless its local file already exists, then records the URL-to-name mapping
	 * in memory and in the database.
	 */
	private class ImageLoadThread extends Thread
	{
		private String imageUrl;
		
		public ImageLoadThread(String url)
		{
			imageUrl = url;
		}
		
		public void run()
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			InputStream is = null;
			FileOutputStream outfile = null;
			
			try
			{

					String local = ChinaDailyUtil.getImageLocalPath(imageUrl);
					
				// When the file is already on disk, the network and the download message are
				// skipped but the mapping is still recorded; this is what happens after clear
				// empties the cache.
				if (!FileUtil.checkLocalFileExist("/data/data/com.prilerex.digest/files/" + local))
				{
					
				    URL url = new URL(imageUrl);				    
				    HttpURLConnection con = (HttpURLConnection) url.openConnection();
				    
				    con.setDoInput(true);
				    con.connect();
				    is = con.getInputStream();
				    int len = 0;
				    int nowSize = 0;
				    byte[] buffer = new byte[1024];
				    
				    while((len=is.read(buffer))!=-1)
				    {
				    	bos.write(buffer, 0, len);
				    	bos.flush();	
				    	nowSize += len;
				    }
				    is.close();
				    con.disconnect();
					
					byte[] imgBytes = bos.toByteArray();
					outfile = mContext.openFileOutput(local, Context.MODE_PRIVATE);
					outfile.write(imgBytes);					
					outfile.close();
					notifyImageDownloaded(imageUrl, Constant.NOTIFY_IMAGE_DOWNLOAD);
				}
				
				imageCache.put(imageUrl, local);
				TempData.da.insertImage(imageUrl, local);
				
				
				imageLoading.remove(imageUrl);			    
			}
			catch (Exception e)
			{
				Log.e(DEBUG_TAG, "======net error: " + e.toString());
				// Removing the URL on failure lets a later getImage retry; no mapping is stored,
				// so the cache stays unchanged.
				imageLoading.remove(imageUrl);				
			}
			finally
			{
				try
				{
					if (is != null) is.close();
					if (outfile != null) outfile.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}

	private void downloadImage(String imageUrl)
	{
		if (!imageCache.containsKey(imageUrl))
		{
			// A URL already in the loading list is not queued again, so repeated calls while a
			// download runs start only one thread.
			if (!imageLoading.contains(imageUrl))
			{
				imageLoading.add(imageUrl);
				ThreadPoolUtil.start(new ImageLoadThread(imageUrl));					
			}			
		}
	}
	
	public String getImage(String imageUrl)
	{
		if (imageUrl==null || "".equals(imageUrl))
		{			
			return null;
		}
		else
		{
			// A miss starts a download and returns null; the caller gets the path on a later call,
			// after the handler message arrives.
			String imgpath = imageCache.get(imageUrl);
			if (imgpath==null)
			{
				downloadImage(imageUrl);
				return null;
			}
			else
			{
				
				if(FileUtil.checkLocalFileExist("/data/data/com.prilerex.digest/files/"+ChinaDailyUtil.getImageLocalPath(imageUrl))){
					// Here the message carries the stored local name rather than the URL.
					notifyImageDownloaded(imgpath, Constant.NOTIFY_IMAGE_ALREADYHAVE);
				}
				return "/data/data/com.prilerex.digest/files/" + imgpath;
			}
		}
	}
	
	//获取本地图片路径
	public String getLocalImage(String imageUrl)
	{
		if (imageUrl==null || "".equals(imageUrl))
		{			
			return null;
		}
		else
		{
			String imgpath = imageCache.get(imageUrl);
			if (imgpath==null)
			{
				return null;
			}
			else
			{
				return "/data/data/com.prilerex.digest/files/"+imgpath;
			}
		}
	}

	public ImageEngine(Context context, Handler uihandler)
	{
		mContext = context;
		mUIHandler = uihandler;

	}

	public void start(DatabaseAdapter dbadapter)
	{
		imageLoading = Collections.synchronizedList(new ArrayList<String>());
		imageCache = Collections.synchronizedMap(dbadapter.fetchAllImages());				 	     
	}
	
	public void stop()
	{
		// Waits for the pool to wind down, then empties both collections; the rows written by
		// insertImage stay in the database.
		ThreadPoolUtil.terminate();
		
		imageLoading.clear();
		imageCache.clear();		
	}
	
	public void clear()
	{
		imageCache.clear();
	}

}
