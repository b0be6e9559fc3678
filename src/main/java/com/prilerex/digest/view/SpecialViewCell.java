/*
 * Builds one special-column block: a title, an icon and a list of article ids shown through an
 * adapter for the special index start_index. The title and the icon address both come from the
 * column id stored at start_index in TempData.special_column_id_list. If no local copy of the icon
 * exists, the image engine thread is asked to download it. Meanwhile a blank image is shown, and
 * the view is queued in TempData.bitmap_to_imageview with its page index and address.
 */
package com.prilerex.digest.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilerex.digest.R;
import com.prilerex.digest.activity.MainActivity;
import com.prilerex.digest.adapter.SpecialListViewAdapter;
import com.prilerex.digest.data.BitmapToImageViewData;
import com.prilerex.digest.data.TempData;
import com.prilerex.digest.util.BitmapRecycler;
import com.prilerex.digest.util.ChinaDailyUtil;
import com.prilerex.digest.util.Constant;
import com.prilerex.digest.util.FileUtil;
import com.prilerex.digest.util.ImageEngine;
import com.prilerex.digest.util.UrlUtil;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class SpecialViewCell
{
//****************************************************************
// The layout of SpecialViewCell
	public LinearLayout my_layout;

//****************************************************************
// The component
	TextView textview;
	ImageView imageview;
	SelfListView listview;
	
	SpecialListViewAdapter adapter;
	
//****************************************************************
// The data
	ArrayList<Integer> special_data;
	
	public int data_type = 9;           //入栈类型
	public int start_index;
	
//****************************************************************
// Used for image processing
	static String TAG = "SpecialViewCell";
	protected Context my_context;
	ImageEngine image_engine;
	int now_page_index;

	Handler uihandler;
	{
		uihandler = new Handler()
		{
			@Override
			public void handleMessage(android.os.Message msg)
			{
				switch (msg.what)
				{
					case Constant.NOTIFY_IMAGE_DOWNLOAD:
					case Constant.NOTIFY_IMAGE_ALREADYHAVE:   //the caseData is image
						// An undecodable file is deleted from disk and from the image records;
						// unlike SpecialView, the bitmap release pass over the main pager then
						// runs in every case.
						if(FileUtil.getBitmapFormFile(my_context, 
								ChinaDailyUtil.getImageLocalPath((String)msg.obj))==null)
						{
							FileUtil.deleteFile(
								ChinaDailyUtil.getImageLocalPath((String)msg.obj));
							
							TempData.da.deleteImage((String)msg.obj);
						}
	
						BitmapRecycler.releaseBitmap(my_context,
								MainViewPager.viewPager);
						
						break;
	            	default:
	            		break;
				}
				super.handleMessage(msg);
			}
		};
	}
	

	LayoutInflater flater ;
	
	public SpecialViewCell(Context context, ArrayList<Integer> data, int dt, int start, int npi)
	{
		my_context = context;
		now_page_index = npi;
		
		//Must in constructed
		flater = LayoutInflater.from(context);
		
		start_index = start;
		
		//Must in constructed
		image_engine = new ImageEngine(my_context,uihandler);      //struct image engine
		// The engine must be running before initData, because loading the icon may ask it for a
		// download.
		image_engine.start(TempData.da);                            //start the engine(thread)
		
		my_layout = (LinearLayout) flater.inflate(R.layout.special_view_cell, null);
		
		// If data is null, special_data stays null and the adapter is given null.
		if(data!=null)
		{
			special_data = new ArrayList<Integer>(data);
		}
		
		initWidget();
		initWidgetEvent();
		initData();
		
	}

	private void initWidget()
	{
		imageview = (ImageView) my_layout.findViewById(R.id.imageView_1);
		
		textview = (TextView) my_layout.findViewById(R.id.textView_1);
		
		listview = (SelfListView) my_layout.findViewById(R.id.listview1);
		
	}
	
	private void initWidgetEvent()
	{
		;
	}
	
	private void initData()
	{
		adapter = new SpecialListViewAdapter(my_context, special_data, start_index);
		listview.setAdapter(adapter);
		
		// start_index must be a valid position in special_column_id_list, and that column id must
		// have an entry in MainActivity.column_data_new.
		textview.setText(MainActivity.column_data_new.get(TempData.special_column_id_list.get(start_index)).title);
		
		getImagePicture(imageview, UrlUtil.getSpcecialIcon(TempData.special_column_id_list.get(start_index).intValue()));
		
	}

	private void getImagePicture(ImageView imageview,String str_url )
	{
		String image_url = str_url;

		// The local name is derived from the address and checked under the app's private files
		// directory.
		String image_file = ChinaDailyUtil.getImageLocalPath(image_url);
		
		// 获取资源图片
		final String inPath = ("/data/data/com.prilerex.digest/files/"+image_file);
		if(!FileUtil.checkLocalFileExist(inPath))   //不存在，请求下载图片
		{
			image_engine.getImage(image_url);   //记录
		}
		
// set the background picture
		imageview.setImageResource(R.drawable.blank_white);		
		// The queued record ties this view and page index to the image address, so code reading
		// TempData.bitmap_to_imageview can find which view shows it.
		BitmapToImageViewData btv = new BitmapToImageViewData();
		
		btv.page_index = now_page_index;
		btv.bitmap_url = image_url;
		btv.imageview = imageview;
		
		TempData.bitmap_to_imageview.add(btv);
		
		return;
	}

	
}
