/*
 * Shows three lists of article ids, each tied to a special index: start_index, start_index + 1 and
 * start_index + 2. A tap on an item only has an effect while the view stack holds exactly one
 * view. It then rebuilds the shared article paging state in TempData, building full detail cells
 * for the tapped article and its two neighbours and empty placeholders for the rest. It pushes the
 * new detail view and its name onto the stacks and asks MainActivity to switch pages. An image
 * engine thread is started at construction and reports back through a handler that checks each
 * downloaded image file.
 */
package com.prilerex.digest.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilerex.digest.R;
import com.prilerex.digest.activity.MainActivity;
import com.prilerex.digest.adapter.SpecialListViewAdapter;
import com.prilerex.digest.data.ArticleListInformation;
import com.prilerex.digest.data.TempData;
import com.prilerex.digest.util.BitmapRecycler;
import com.prilerex.digest.util.ChinaDailyUtil;
import com.prilerex.digest.util.Constant;
import com.prilerex.digest.util.FileUtil;
import com.prilerex.digest.util.ImageEngine;

import java.util.ArrayList;

@SuppressLint("HandlerLeak") 
public class SpecialView
{

//****************************************************************
// The layout of SpecialView
	public RelativeLayout my_layout;  

//****************************************************************
// The component
	TextView textview1;
	TextView textview2;
	TextView textview3;
	
	ImageView imageview1;
	ImageView imageview2;
	ImageView imageview3;
	
	ListView listview1;
	ListView listview2;
	ListView listview3;
	
	SpecialListViewAdapter adapter1;
	SpecialListViewAdapter adapter2;
	SpecialListViewAdapter adapter3;
	
//****************************************************************
// The data
	ArrayList<Integer> special_data1;
	ArrayList<Integer> special_data2;
	ArrayList<Integer> special_data3;
	
	/**
	 * Overwritten by the constructor's dt; it is then passed to the tapped article's cell and to
	 * the detail view.
	 */
	public int data_type = 9;           //入栈类型
	/**
	 * Special index of the first list; the second and third lists use the next two values.
	 */
	public int start_index;
	
//****************************************************************
// Used for image processing
	static String TAG = "SpecialView";
	protected Context my_context;
	ImageEngine image_engine;
	int now_page_index;

	// The uihandler of SpecialView
	Handler uihandler;
	{
		// Created in an instance initializer, which runs before the constructor body, so the
		// handler already exists when the image engine is given it.
		uihandler = new Handler()
		{
			@Override
			public void handleMessage(android.os.Message msg)
			{
				switch (msg.what)
				{
					case Constant.NOTIFY_IMAGE_DOWNLOAD:
					case Constant.NOTIFY_IMAGE_ALREADYHAVE:   //the caseData is image
						// A file that can't be decoded as a bitmap is removed from disk and from
						// the image records in TempData.da; a decodable one triggers a bitmap
						// release pass over the main view pager instead.
						if(FileUtil.getBitmapFormFile(my_context, 
								ChinaDailyUtil.getImageLocalPath((String)msg.obj))==null)
						{
							FileUtil.deleteFile(
								ChinaDailyUtil.getImageLocalPath((String)msg.obj));
							
							TempData.da.deleteImage((String)msg.obj);
						}
						else
						{
							BitmapRecycler.releaseBitmap(my_context,
									MainViewPager.viewPager);
						} 
						break;
	            	default :
	            		break;
				}
				super.handleMessage(msg);
			}
		};
	}
	

	LayoutInflater flater ;
	
	public SpecialView(Context context, ArrayList<Integer> data1, ArrayList<Integer> data2, 
	                   ArrayList<Integer> data3, int dt, int start, int npi)
	{
		my_context = context;
		now_page_index = npi;
		
		//Must in constructed
		image_engine = new ImageEngine(my_context,uihandler);      //struct image engine
		// Handler() binds to the constructing thread's looper, so the engine's reports are handled
		// on this thread.
		image_engine.start(TempData.da);                            //start the engine(thread)
		
		flater = LayoutInflater.from(context);
		
		start_index = start;
		
		// Each list is copied; a list passed as null leaves its field null.
		if(data1!=null)
		{
			special_data1 = new ArrayList<Integer>(data1);
		}
		
		if(data2!=null)
		{
			special_data2 = new ArrayList<Integer>(data2);
		}
		
		if(data3!=null)
		{
			special_data3 = new ArrayList<Integer>(data3);
		}
		
		data_type = dt;
		
		// The layout must be inflated before initWidget, which looks up every widget inside it.
		my_layout = (RelativeLayout)flater.inflate(R.layout.special_layout, null);
		
		initWidget();
		initWidgetEvent();
		initData();
	}


	
	private void initWidget()
	{
		imageview1 = (ImageView) my_layout.findViewById(R.id.imageView_1);
		imageview2 = (ImageView) my_layout.findViewById(R.id.imageView_2);
		imageview3 = (ImageView) my_layout.findViewById(R.id.imageView_3);
		
		textview1 = (TextView) my_layout.findViewById(R.id.textView_1);
		textview2 = (TextView) my_layout.findViewById(R.id.textView_2);
		textview3 = (TextView) my_layout.findViewById(R.id.textView_3);
		
		listview1 = (ListView) my_layout.findViewById(R.id.listview1);
		listview2 = (ListView) my_layout.findViewById(R.id.listview2);
		listview3 = (ListView) my_layout.findViewById(R.id.listview3);
		
	}
	
	private void initWidgetEvent()
	{
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				// The tapped position indexes the copied id list, so the rows shown must line up
				// with that list.
				jumpToDetailPage(special_data1, special_data1.get(position).intValue(), start_index);
				
			}			
		});
		
		listview2.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{				
				jumpToDetailPage(special_data2, special_data2.get(position).intValue(), start_index + 1);
			}
			
		});
		
		listview3.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				jumpToDetailPage(special_data3, special_data3.get(position).intValue(), start_index + 2);				
			}
			
		});
		
	}
	
	private void initData()
	{
	}

	/**
	 * Does nothing unless the view stack holds exactly one view, so a tap is ignored while any
	 * other page is stacked on top.
	 */
	private void jumpToDetailPage(ArrayList<Integer> list, int now_article_id, int special_index)
	{
		if(TempData.view_stack.size()==1)
		{
			int select = 0;
			//First empty web_view_clear1 from back to now
			ArrayList<View> pageViews = new ArrayList<View>();
			// Both shared collections are cleared so the new pager is built from this list alone.
			TempData.article_information.clear();
			TempData.web_view_clear1.clear();
			

			//fill the web_view_clear1 and article_information
			for (int i = 0; i < list.size(); i++)
			{
				// Example: for list [5, 8, 12] and a tap on 8, index 1 gets a full cell and select
				// becomes 1, while indexes 0 and 2 get empty placeholders. If the id appears more
				// than once, each match gets a full cell and select ends at the last one.
				if(list.get(i).intValue() == now_article_id)
				{
					ArticleDetailCellView acv = 
							new ArticleDetailCellView(my_context,data_type, list.get(i).intValue(), special_index);	
					// The static ArticleDetailCellView.my_layout is read right after construction,
					// so it holds the layout of the cell just built.
					pageViews.add(ArticleDetailCellView.my_layout);
					
					ArticleListInformation ali = 
							new ArticleListInformation(list.get(i).intValue(), 
									9, special_index, ArticleDetailCellView.my_layout, true);
					
					//记录点击文章的相关信息点击的第几篇文章
					select = i;
					TempData.article_information.add(ali);
					//将在初始化列表时候就加入到web_view_clear1中
					TempData.web_view_clear1.put(list.get(i), acv);
				}
				else
				{
					LinearLayout layout = new LinearLayout(my_context.getApplicationContext());
					layout.setLayoutParams(
							new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
					pageViews.add(layout);
					
					ArticleListInformation ali = 
							new ArticleListInformation(list.get(i).intValue(), 
									9, special_index, layout, false);	
					
					TempData.article_information.add(ali);
				}
			}
			
			//Load the articles right before and after the selected one
			for(int i = select - 1; i <= select + 1; i = i + 2)
			{
				if(i<0)      //i==select-1 && select==0
				{
					continue;
				}
				
				if(i>=TempData.article_information.size())   //i==select+1 && select is the last one
				{
					break;
				}
				
				// Continuing the example, i takes 0 and then 2, and each placeholder there
				// receives a freshly built cell's layout. With select 0, i = -1 is skipped; with
				// select on the last item, i = select + 1 ends the loop.
				ArticleListInformation aif = 
						TempData.article_information.get(i);
				
				ArticleDetailCellView acv = new ArticleDetailCellView(my_context, 
								aif.data_type, aif.article_id, special_index);
				
				aif.layout.addView(ArticleDetailCellView.my_layout);
				
				//直接添加到TempData中
				TempData.web_view_clear1.put(aif.article_id, acv);	
			}
			
			TempData.special_index = special_index;
			
			ArticleDetailView adv = new ArticleDetailView(my_context, pageViews, data_type);
			
			// The pager opens at the tapped article without a page animation; the static viewPager
			// is read after adv is constructed.
			ArticleDetailView.viewPager.setCurrentItem(select,false);        //设置当前页
			
			//Add the view and name
			TempData.view_stack.push(adv.my_layout);
			// Pushed in step with the view stack so both stacks keep the same depth.
			TempData.name_stack.push("ArticleDetailView");
			
			MainActivity.jumpPage(false);       //if add the view stack, you can run this function
		}
		
	}
	
}
