/*
 * Runs the news reader's main screen. It sizes the menu and fonts to the display, then either
 * builds pages from the local database or starts a chain of requests that handler_net_new steps
 * through: app info, then the column list, then top-news articles. initPageCountAndView creates
 * one empty container per pager page and a matching TemplateListInformation entry, and the
 * initXxxView methods later fill each container, found by data_type and data_type_index. Secondary
 * screens sit on TempData.view_stack and TempData.name_stack, which must stay in step; jumpPage
 * and the animation callbacks slide the top one in or out. A full refresh requests every column in
 * turn through handler_net_refresh and then rebuilds the pager.
 */
package com.prilerex.digest.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.colorfulview.ad.AdCVImage;
import com.colorfulview.ad.AdCVListener;
import com.google.gson.Gson;
import com.prilerex.digest.R;
import com.prilerex.digest.adapter.GuidePageAdapter;
import com.prilerex.digest.data.AppData;
import com.prilerex.digest.data.ArticleData;
import com.prilerex.digest.data.ColumnData;
import com.prilerex.digest.data.PageData;
import com.prilerex.digest.data.PropertyData;
import com.prilerex.digest.data.TempData;
import com.prilerex.digest.data.TemplateListInformation;
import com.prilerex.digest.data.TemplateReturn;
import com.prilerex.digest.fb.FacebookUtil;
import com.prilerex.digest.tw.TwitterUtil;
import com.prilerex.digest.util.AdUtil;
import com.prilerex.digest.util.BitmapRecycler;
import com.prilerex.digest.util.ChinaDailyUtil;
import com.prilerex.digest.util.DatabaseAdapter;
import com.prilerex.digest.util.HttpUtilNew;
import com.prilerex.digest.util.UMengUtil;
import com.prilerex.digest.util.UrlUtil;
import com.prilerex.digest.view.AboutView;
import com.prilerex.digest.view.ArticleDetailCellView;
import com.prilerex.digest.view.LeftMenuView;
import com.prilerex.digest.view.MainViewPager;
import com.prilerex.digest.view.MyHorizontalScrollView;
import com.prilerex.digest.view.MyVideoView;
import com.prilerex.digest.view.PhotoDetailView;
import com.prilerex.digest.view.PhotoView;
import com.prilerex.digest.view.SaveView;
import com.prilerex.digest.view.SettingView;
import com.prilerex.digest.view.SpecialViewCell;
import com.prilerex.digest.view.TemplateView;
import com.prilerex.digest.weibo.WeiboUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is also the listener for an_in and an_out: onAnimationStart shows both containers,
 * and onAnimationEnd clears the overlay after a back slide.
 */
@SuppressLint("HandlerLeak")
public class MainActivity extends Activity implements Animation.AnimationListener
{
	static String TAG = "MainActivity";
	/**
	 * Left menu built in onCreate; its layout goes into linearlayout_left_menu with a width chosen
	 * from the screen size.
	 */
	LeftMenuView left_menu;
	LayoutInflater flater;
	
	/**
	 * Holds the view that is under the slide, normally the entry just below the top of
	 * TempData.view_stack. It is static so that the static jumpPage can reach it.
	 */
	public static LinearLayout linearlayout_main_body;
    /**
     * Overlay holding the view that slides in or out. After a forward jump it keeps showing the
     * top screen, and after a back slide it is emptied and hidden.
     */
    public static LinearLayout linearlayout_main_swap;
    /**
     * Container of the fixed left menu; after a rotation it is visible only in landscape.
     */
    LinearLayout linearlayout_left_menu;
    /**
     * Only its root view is used, as the anchor that centres the help popup.
     */
    LinearLayout linearlayout_popup;

	/**
	 * Both animations are loaded once in onCreate and shared with jumpPage; an_in plays on forward
	 * jumps and an_out on back jumps.
	 */
	public static Animation an_in;
	public static Animation an_out;
	/**
	 * Direction of the last jumpPage call. onAnimationEnd reads it to decide whether to clear the
	 * overlay.
	 */
	public static boolean is_back_now;
	
	/**
	 * Current main pager. initPageCountAndView stops the old one's breaking news before replacing
	 * it, and onDestroy stops it too.
	 */
	public static MainViewPager mp;
		
	public static int net_index = 0;
	/**
	 * Cleared by getTemplateAndArticleID when no template fits the article counts;
	 * initPageCountAndView then shows an error toast instead of filling the top-news page.
	 */
	boolean is_page_ok = true;
	
	/**
	 * One container per pager page, in the order initAllView adds them. Index i here and index i
	 * in TempData.template_list_information describe the same page, and initPhotoViewLayout
	 * inserts into both at the same positions to keep that true.
	 */
	public static ArrayList<View> page_view;

	
	/**
	 * Set when the stored preferences report a first launch. It makes the help popup appear once
	 * after the first pager build and keeps the app-info answer from starting a full refresh.
	 */
	boolean is_first_start = false;
	
	/**
	 * One PageData per photo page, filled by getTemplateAndPhotoID and read by initPhotoView and
	 * by the rotation rebuild.
	 */
	public static ArrayList<PageData> page_array_photo = new ArrayList<PageData>();
	
	
	
	public static ArrayList<ColumnData> ac;
	
	/**
	 * Columns keyed by column id, as last read from the database; getColumnId looks up ids in it
	 * by title.
	 */
	@SuppressLint("UseSparseArrays")
	public static HashMap<Integer, ColumnData> column_data_new = new HashMap<Integer, ColumnData>();
	
	/**
	 * Pager inside the help popup; it is set to null when the popup closes.
	 */
	ViewPager vp;

	/**
	 * Help images and the close button, created in initAndSHowHelpPage and dropped again when the
	 * popup closes.
	 */
	ImageView 
			  imageview1,
			  imageview2,
			  imageview3,
			  close;
	
	/**
	 * Help popup. It is null after being closed, and onConfigurationChanged dismisses it if it is
	 * still showing.
	 */
	PopupWindow mPopupWindow;
	ArrayList<View> pageViews_popup;
	View help_popunwindwow;
	
	/**
	 * The views and animations are looked up before initParams because initParams may build the
	 * pager straight away, and that build uses linearlayout_main_body and the loading views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		flater = LayoutInflater.from(this);
		setContentView(R.layout.activity_main);
		an_in = AnimationUtils.loadAnimation(this,
				R.anim.push_right_in);
		an_out = AnimationUtils.loadAnimation(this,
				R.anim.push_right_out);
		an_in.setAnimationListener(this);
		an_out.setAnimationListener(this);
		linearlayout_left_menu = (LinearLayout) this
				.findViewById(R.id.linearlayout_leftmenu);
		linearlayout_main_body = (LinearLayout) this.findViewById(R.id.linearlayout_main_body);
		linearlayout_main_swap = (LinearLayout) this.findViewById(R.id.linearlayout_main_swap);
		
		linearlayout_popup = (LinearLayout) this.findViewById(R.id.linearlayout_popup);
		
		framelayout_loading = (FrameLayout) findViewById(R.id.framelayout_loading);
		imageview_loading = (ImageView) findViewById(R.id.imageView_loading);
		framelayout_loading.setVisibility(View.GONE);
		imageview_loading.setVisibility(View.GONE);
		rotate_animation = AnimationUtils.loadAnimation(this,
				R.anim.rotateright);
		// Must come after the loading views are found: on the offline path initPageCountAndView
		// calls hideLoadingImage, which uses framelayout_loading and imageview_loading.
		this.initParams();
		left_menu = new LeftMenuView(this);
		
		// Screen size in pixels is stored in TempData so that other views can lay themselves out
		// from it.
		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		TempData.screen_width = metric.widthPixels;
		TempData.screen_hight = metric.heightPixels;		
			
		// A screen counts as small only when both sides are at most 1200 px. A small screen gets a
		// 210 px menu and smaller font starts and steps; a larger one gets a 270 px menu and keeps
		// TempData's font values.
		if(TempData.screen_width <= 1200 && TempData.screen_hight <= 1200)
		{
			left_menu.my_linear_layout.setLayoutParams(new LinearLayout.LayoutParams(210,LinearLayout.LayoutParams.MATCH_PARENT));	
			TempData.font_big_start = 16;
			TempData.font_mid_start = 12;
			TempData.font_small_start = 8;
			TempData.font_big_degree = 3;
			TempData.font_mid_degree = 2;
			TempData.font_small_degree = 1;		
		}
		else
		{
			left_menu.my_linear_layout.setLayoutParams(new LinearLayout.LayoutParams(270,LinearLayout.LayoutParams.MATCH_PARENT));
		}
		
		//判断横竖屏选择相应的图片和位置，每页显示的列数
		if(TempData.screen_width > TempData.screen_hight)
		{
			// Example: a 1280x800 landscape screen is wider than 1200, so it takes the large
			// branch, with left padding 135 and three saved-cell columns; a 800x1280 portrait
			// screen gets padding 0 and two columns.
			if(TempData.screen_width <= 1200 && TempData.screen_hight <= 1200)
			{
				TempData.ciba_left_padding = 105;
			}
			else
			{
				TempData.ciba_left_padding = 135;
			}
	    	TempData.save_cell_num_columns = 3;
		}
			else
			{
	    	TempData.ciba_left_padding = 0;
	    	TempData.save_cell_num_columns = 2;
			}
			
		linearlayout_left_menu.addView(left_menu.my_linear_layout);
		// The shared ad view lives in TempData so that other views can place it; it becomes
		// visible only when an ad arrives.
		TempData.mAdBtn = (AdCVImage)flater.inflate(R.layout.content_news_ad, null);
		AdUtil.initAdBtn(TempData.mAdBtn, new AdCVListener(){

			@Override
			public void onReceivedAd() {
				TempData.mAdBtn.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailedAd(int arg0) {
			}
			@Override
			public void onShowAd() {
			}
			@Override
			public void onClickAd() {
				ArticleData aritcle_data = TempData.arictle_show_now.aritcle_data;
				// Logs an ad click under the event for the current quarter, which
				// TempData.getNowQuarter sets in initParams; a value outside 1 to 4 logs nothing.
				switch(TempData.now_quarter)
				{
				case 1: 
					UMengUtil.getEvent(MainActivity.this, UMengUtil.event14_new, "ad click");	
					break;
				case 2: 
					UMengUtil.getEvent(MainActivity.this, UMengUtil.event24_new, "ad click");	
					break;
				case 3: 
					UMengUtil.getEvent(MainActivity.this, UMengUtil.event34_new, "ad click");	
					break;
				case 4: 
					UMengUtil.getEvent(MainActivity.this, UMengUtil.event44_new, "ad click");	
					break;
				}
			}

			@Override
			public void onPlayAdFinished() {
			}
			} , 3);
	}
	
    @Override
    public void onStop() {
		super.onStop();
	}
    
    @Override
    public void onStart() {
        super.onStart();
        // Sends an analytics event named "channel" on every start, not only the first.
        MobclickAgent.onEvent(this, "channel");
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Starts analytics session timing; onPause ends it, so the two must stay paired.
        MobclickAgent.onResume(this);
    }
       

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Stops the pager's breaking-news updates so that they do not outlive the activity.
        if (mp != null)
        {
            mp.stopBreakingNews();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
	/**
	 * Returns true without adding items, so the options menu is empty.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}
	
	/**
	 * Keeps this activity instance across a rotation and rebuilds only what depends on
	 * orientation: the page on screen, any stacked settings, about, photo-detail or saved screens,
	 * and the menu visibility.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    
	    // The saved-cell column count follows the new orientation even while loading, because
	    // SaveView reads it when it is built.
	    if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) 
	    {
	    	// Case Landscape  	
	    	TempData.save_cell_num_columns = 3;
        }
	    else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) 
	    {
	    	// Case Portrait  
	    	TempData.save_cell_num_columns = 2;
	    }	    
	    // While a load is running, is_init_view_over is false, so the page rebuild is skipped and
	    // only the padding and popups below are adjusted.
	    if(TempData.is_init_view_over) //加载完成
	    {     
	    		    	
	    	// Any exception in this block silently skips the rest of it, including the menu
	    	// visibility switch at the end.
	    	try
	    	{
	    		BitmapRecycler.releaseAllTemplateBitmap(); //回收所有模版图片资源
	    		BitmapRecycler.releaseAllPhotoDetailBitmap(); //回收所有PhotoDetail图片资源
		    	if(MainViewPager.mPopupWindow != null && MainViewPager.mPopupWindow.isShowing())
		    	{
		    		MainViewPager.mPopupWindow.dismiss();
		    	}
		    	
	    	// The data type of the page on screen picks which rebuild runs. page_start becomes
	    	// that type's first pager index, so new views get absolute positions; for example, a
	    	// top-news page gives data_type 0 and page_start 0.
	    	int now_viewpager_index = MainViewPager.viewPager.getCurrentItem();
    		int date_type = TempData.template_list_information.get(now_viewpager_index).data_type;    		
    		page_start = getPageStart(date_type);
    		if(date_type == 1)
	    	{
	    		this.refreshPhotoPageToLandPort();
	    	}
	    	else if(date_type == 2)
	    	{
	    		this.refreshVideoPageToLandPort();
		    }
	    	else if(date_type == 9)
		    {
	    		this.refreshSpecialPageToLandPort();
			}
	    	else
		    {
				this.refreshViewPageToLandPort(date_type);
			}
	    	
	    	// Shows again the page that was on screen before its containers were refilled.
	    	MainViewPager.viewPager.setCurrentItem(now_viewpager_index);
	    	
	    	// Rebuild the stacked pages for the new orientation
	    	Stack<String>	name_stack_temp = new Stack<String>();  
	    	// The copy is walked from its top with peek and pop while i counts view_stack down
	    	// from its top, so each rebuilt view replaces the entry at the same depth. Both stacks
	    	// must have the same size, and entries with other names keep their old views.
	    	name_stack_temp.addAll(TempData.name_stack);
	    	// The stacked views are rebuilt only when one of these four screens is somewhere in
	    	// the stack.
	    	if(TempData.name_stack.contains("SettingView") || TempData.name_stack.contains("AboutView") || TempData.name_stack.contains("PhotoDetailView") || TempData.name_stack.contains("SaveView") )
	    	{	
		    	// Only AboutView, SettingView, PhotoDetailView and SaveView are recreated; other
		    	// entries, such as the main pager, stay as they are.
		    	for(int i = TempData.name_stack.size() -1; i >= 0; i--)
		    	{
		    		if(name_stack_temp.peek().equals("AboutView"))
		    		{
		    			AboutView av = new AboutView(this);
		    			TempData.view_stack.set(i, av.my_layout);		    			
		    		}
		    		else if(name_stack_temp.peek().equals("SettingView"))
		    		{
		    			SettingView set_view = new SettingView(this);
		    			TempData.view_stack.set(i, set_view.my_layout);
		    		}
		    		else if(name_stack_temp.peek().equals("PhotoDetailView"))
		    		{
		            	// Reopens the photo detail at the picture currently shown, using the photo
		            	// list kept in TempData.photodata_land_port.
		            	int now_index = PhotoDetailView.view_pager.getCurrentItem();		            	
		            	PhotoDetailView pdv = new PhotoDetailView(this, TempData.photodata_land_port, now_index);	 
		            	TempData.view_stack.set(i, pdv.my_layout);
		    		}
		    		else if(name_stack_temp.peek().equals("SaveView"))
		    		{
		    			SaveView save_view = new SaveView(this, TempData.save_index);
		    			TempData.view_stack.set(i, save_view.my_layout);
		    		}
		    		name_stack_temp.pop();
		    	}
		    	// After the rebuild the new top view sits in the body, and the overlay is emptied
		    	// and hidden, which ends any slide that was half done.
		    	linearlayout_main_body.removeAllViews();
		    	linearlayout_main_body.addView(TempData.view_stack.peek()); 
		    	linearlayout_main_swap.removeAllViews();  
		    	linearlayout_main_swap.setVisibility(View.GONE);	    	
	    	}	    	
	    	BitmapRecycler.releaseBitmap(this, MainViewPager.viewPager);
	    	
	    	// Landscape shows the fixed left menu and hides both menu buttons; portrait does the
	    	// reverse, so the menu is then opened from a button.
	    	if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) 
		    {
		    	// Case Landscape  	
		    	Log.v("Himi", "onConfigurationChanged_ORIENTATION_LANDSCAPE");
		    	//设置左侧菜单可见
		    	linearlayout_left_menu.setVisibility(View.VISIBLE);
		    	MainViewPager.image_menu.setVisibility(View.GONE);
		    	SaveView.imageview_menu.setVisibility(View.GONE);
	        }
		    else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) 
		    {
		    	// Case Portrait 
		    	Log.v("Himi", "onConfigurationChanged_ORIENTATION_PORTRAIT");
		    	linearlayout_left_menu.setVisibility(View.GONE);
		    	MainViewPager.image_menu.setVisibility(View.VISIBLE);
		    	SaveView.imageview_menu.setVisibility(View.VISIBLE);
		    }
	    	
	    	}
	    	catch(Exception e)
	    	{
	    	}
	    	
		   	    	    	    	
	    }
	    
	    // The left padding is set on every rotation, even during a load, by the same size rule as
	    // onCreate.
	    if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
	    {
	        if(TempData.screen_width <= 1200 && TempData.screen_hight <= 1200)
		    {
				TempData.ciba_left_padding = 105;
			}
			else
			{
				TempData.ciba_left_padding = 135;
			}
	    }
	    else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
	    {
	        TempData.ciba_left_padding = 0;
	    }
	    // Lets the article detail views resize their popup for the new orientation.
	    ArticleDetailCellView.refreshPopupWindow();
	    
    	
    	// The help popup is closed on rotation and is not shown again.
    	if(mPopupWindow != null && mPopupWindow.isShowing())
    	{
    		mPopupWindow.dismiss();
    	}			
	}
	
	/**
	 * Refills the pages of one text section from its saved PageData list, with no database read.
	 * clearTemplateListInformation empties the containers of every type, so other sections' pages
	 * are left empty and marked not loaded. Each page gets a TemplateView at pager position i +
	 * page_start, placed in the container whose data_type and data_type_index match.
	 */
	private void refreshViewPageToLandPort(int data_type)
	{
		this.clearTemplateListInformation();
		
		// The section lists are copies of the scratch list, so clearing the scratch list here
		// leaves them intact. Types without a case, such as 1, 2 and 9, leave the list empty and
		// build nothing.
		page_array_temp.clear();		
		switch (data_type) {
		case 0:
			page_array_temp = new ArrayList<PageData>(page_array_top_news);
			break;
		case 3:
			page_array_temp = new ArrayList<PageData>(page_array_china);
			break;
		case 4:
			page_array_temp = new ArrayList<PageData>(page_array_world);
			break;
		case 5:
			page_array_temp = new ArrayList<PageData>(page_array_business);
			break;
		case 6:
			page_array_temp = new ArrayList<PageData>(page_array_sports);
			break;
		case 7:
			page_array_temp = new ArrayList<PageData>(page_array_cultrue_life);
			break;
		case 8:
			page_array_temp = new ArrayList<PageData>(page_array_opinion);
			break;

		default:
			break;
		}
		
		for (int i = 0; i < page_array_temp.size(); i++) {
			// The stored PageData is rebuilt from the saved one but with this section's data_type.
			PageData pd_temp = new PageData(page_array_temp.get(i).template_type,
					data_type, 
					page_array_temp.get(i).have_picture, 
					page_array_temp.get(i).have_no_picture);
			TemplateView tv2 = new TemplateView(this, 
					page_array_temp.get(i).template_type, 
					page_array_temp.get(i).have_picture,
					page_array_temp.get(i).have_no_picture,
					page_array_temp.get(i).data_type,
					i + page_start);

			// Linear search for the one container of this section and page number; the first match
			// is used.
			for (int j = 0; j < TempData.template_list_information.size(); j++) {
				if (TempData.template_list_information.get(j).data_type == data_type
						&& TempData.template_list_information.get(j).data_type_index == i) {
					TempData.template_list_information.get(j).layout.addView(tv2.main_relative_layout);
					TempData.template_list_information.get(j).is_init_over = true;
					TempData.template_list_information.get(j).pd = pd_temp;
					break;
				}
			}
		}
		// Also sets TempData.is_init_view_over back to true.
		hideLoadingImage();
	}
	
	/**
	 * Refills the photo pages from page_array_photo after clearing every container. Photo pages
	 * carry no list of articles without pictures, so that argument is null.
	 */
	private void refreshPhotoPageToLandPort()
	{
		this.clearTemplateListInformation();
		
		for (int i = 0; i < page_array_photo.size(); i++) 
		{
			PageData pd_temp = new PageData(page_array_photo.get(i).template_type,
					1,
					page_array_photo.get(i).have_picture, 
					null);
			PhotoView pv = new PhotoView(this, 
					page_array_photo.get(i).template_type, 
					page_array_photo.get(i).have_picture, 
					page_array_photo.get(i).data_type, i + page_start);
			for (int j = 0; j < TempData.template_list_information.size(); j++) 
			{
				if (TempData.template_list_information.get(j).data_type == 1
						&& TempData.template_list_information.get(j).data_type_index == i) 
				{
					TempData.template_list_information.get(j).layout.addView(pv.main_relative_layout);
					TempData.template_list_information.get(j).is_init_over = true;
					TempData.template_list_information.get(j).pd = pd_temp;
					break;
				}
			}
		}
	}
	
	
	/**
	 * Refills the video page. Each MyVideoView publishes its layout through the static
	 * MyVideoView.main_relative_layout, which is added to the first container of type 2; the
	 * position passed is page_start itself, since there is one video page.
	 */
	private void refreshVideoPageToLandPort()
	{
		this.clearTemplateListInformation();
		
		for(int i = 0; i < page_array_video.size(); i++)
		{
			PageData pd_temp = new PageData(page_array_video.get(i).template_type,
					2,
					page_array_video.get(i).have_picture, 
					null);
			new MyVideoView(this, 
					page_array_video.get(i).have_picture, 
					page_array_video.get(i).data_type, page_start);	
			for (int j = 0; j < TempData.template_list_information.size(); j++) 
			{
				if (TempData.template_list_information.get(j).data_type == 2)
				{
					TempData.template_list_information.get(j).layout.addView(MyVideoView.main_relative_layout);
					TempData.template_list_information.get(j).is_init_over = true;
					TempData.template_list_information.get(j).pd = pd_temp;
					break;
				}
			}
		}
	}
		
	
	/**
	 * The special page is rebuilt by the worker in LoadDataAndView, which reuses the
	 * special-column maps already loaded in TempData.
	 */
	private void refreshSpecialPageToLandPort()
	{
		this.clearTemplateListInformation();
		
		initSpecialView();
	}
	
	/**
	 * Empties the container of every page and marks each as not loaded; the pd field of each entry
	 * is kept.
	 */
	private void clearTemplateListInformation()
	{
		for(int i = 0; i < TempData.template_list_information.size(); i++)
		{
			TempData.template_list_information.get(i).is_init_over = false;
			TempData.template_list_information.get(i).layout.removeAllViews();
		}
	}
	
	/**
	 * Back always returns true, so the system never finishes the activity on its own. On the main
	 * page it asks before quitting; on a stacked screen it pops back through jumpPage; SaveView is
	 * handled by the rules below.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean flag = false;
		switch (keyCode) 
		{
		case KeyEvent.KEYCODE_BACK:
		{
			// The quit dialog is prepared first but shown only when back would leave the main
			// page, or leave SaveView for the main page.
			DialogInterface.OnClickListener listener = null;
            AlertDialog.Builder dlgbuilder = new AlertDialog.Builder(this);
            dlgbuilder.setMessage("Are you sure to quit?");
            listener = new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int whichButton)
                {
                    if (whichButton == DialogInterface.BUTTON_POSITIVE)
                    {
                    	// The shared database adapter is closed before the process ends.
                    	TempData.da.close();
                    	//关闭程序
                    	System.exit(0);
                    }
                    dialog.dismiss();
                }
            };
            dlgbuilder.setPositiveButton("Yes", listener);
            dlgbuilder.setNegativeButton("No", listener);	
            
            // With only the main pager on the stack there is nothing to pop, so the quit dialog is
            // shown.
            if(TempData.view_stack.size() >= 2)
            {
            	if(TempData.name_stack.peek().equals("SaveView"))
            	{
            		// SaveView over something other than the main pager collapses the stack.
            		// Example: names [MainActivity, X, SaveView] become [MainActivity], then a new
            		// SaveView is pushed, giving [MainActivity, SaveView].
            		if(TempData.view_stack.size() > 2)
            		{
            			// Both stacks are popped down to the main pager entry so that they stay
            			// the same size.
            			while(TempData.view_stack.size() > 1)
            			{
	            			TempData.view_stack.pop();
	            		}
            			while(TempData.name_stack.size() > 1)
            			{
	            			TempData.name_stack.pop();
	            		}
            			linearlayout_main_body.removeAllViews();
            			linearlayout_main_swap.removeAllViews();
            			linearlayout_main_swap.setVisibility(View.GONE);
            			linearlayout_main_body.setVisibility(View.VISIBLE);
            			// The fresh SaveView reopens at the same tab, TempData.save_index, and
            			// goes straight into the body with no slide.
            			SaveView save_view= new SaveView(this, TempData.save_index);
            			TempData.view_stack.push(save_view.my_layout);
            			TempData.name_stack.push("SaveView");
            			linearlayout_main_body.addView(save_view.my_layout, 0);
            		}
	    			else
	    			{
	    				// 显示对话框
	    				AlertDialog dlg = dlgbuilder.create();
	    				dlg.show();
	    			}
            	}
            	else
            	{
            		// Photo-detail bitmaps are released before the slide back, in case the screen
            		// being left is a photo detail.
            		BitmapRecycler.releaseAllPhotoDetailBitmap(); //回收所有PhotoDetail图片资源
            		jumpPage(true);
            	}
            }
            else
            {
    			// 显示对话框
    			AlertDialog dlg = dlgbuilder.create();
    			dlg.show();
    			
            }
			// The back key is consumed in every branch.
			return true;			
		}
		default:
		{
			flag = super.onKeyDown(keyCode, event);
		}
		}
		return flag;
	}	

	/**
	 * TempData.context_menu_index says which context menu was opened, and the item id says which
	 * entry was chosen. Menu 1 composes an SMS to a fixed number; menu 2 shares the app through
	 * SMS, email, FacebookUtil, TwitterUtil or WeiboUtil, and logs each share as an analytics
	 * event.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) 
	{
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();  		      
		contextMenuIndex = item.getItemId();		
		// The number and body of each message come from the arguments below and go to the SMS
		// helper; ids outside 0 to 2 do nothing.
		if(TempData.context_menu_index == 1)
		{
			switch (contextMenuIndex) {
			case 0:
				ChinaDailyUtil.showContentSms(this,"10650001","CD");
				break;
			case 1:
				ChinaDailyUtil.showContentSms(this,"10650002","CDCD");
				break;
			case 2:
				ChinaDailyUtil.showContentSms(this,"10650003","CD");
				break;
			default:
				break;
		    }		
		}
		else if(TempData.context_menu_index == 2)
		{

			// All five share entries send the same fixed promotion text; ids outside 0 to 4 do
			// nothing.
			switch (contextMenuIndex) {
			case 0:
				ChinaDailyUtil.showSmsBody(this,"", "It's so cool, time to DOWNLOAD \"EXAMPLE PRESS NEWS\" app for free!\n" +
						"Updated inline translator feature and glamorous layout.\nhttp://link.example/app1");
				UMengUtil.getEvent(this, UMengUtil.event52_new, "shareServiceMessage");
				break;
			case 1:
				ChinaDailyUtil.showContentEmail(this,"", "EXAMPLE PRESS's Android application.", "It's so cool, time to DOWNLOAD \"EXAMPLE PRESS NEWS\" app for free!\n" +
						"http://link.example/app1Keeps creating awareness has never been this quick, easy, or enjoyable.\nWhat's new:\n" +
						"-inline translator feature\n" +
						"-glamorous layout\n" +
						"");
				UMengUtil.getEvent(this, UMengUtil.event52_new, "shareServiceEmail");
				break;
			case 2:
				
				final FacebookUtil facebookUtil_for_all = new FacebookUtil(this, null);
				facebookUtil_for_all.tryToShare("It's so cool, time to DOWNLOAD \"EXAMPLE PRESS NEWS\" app for free!\n" +
						"Updated inline translator feature and glamorous layout.\nhttp://link.example/app2\n", "", "");
				UMengUtil.getEvent(this, UMengUtil.event52_new, "shareServiceFacebook");
				
				break;
			case 3:
				TwitterUtil twitter = new TwitterUtil(this);
				twitter.tryToShare("It's so cool, time to DOWNLOAD \"EXAMPLE PRESS NEWS\" app for free!\n" +
						"Updated inline translator feature and glamorous layout.\nhttp://link.example/app2\n", "");
				UMengUtil.getEvent(this, UMengUtil.event52_new, "shareServiceTwitter");
				break;
			case 4:
				
				final WeiboUtil weiboUtil = new WeiboUtil(this, null);
				weiboUtil.showShareWeibo("It's so cool, time to DOWNLOAD \"EXAMPLE PRESS NEWS\" app for free!\n" +
						"Updated inline translator feature and glamorous layout.\nhttp://link.example/app2\n", "");
				UMengUtil.getEvent(this, UMengUtil.event52_new, "shareServiceSina");
				break;
			default:
				break;
			}
			
		}
		// Whatever was handled, the result of the superclass is returned.
		return super.onContextItemSelected(item);
	}

	/**
	 * Order matters. The quarter is computed and the temporary data cleared before anything is
	 * loaded. The database adapter is opened only once and kept in TempData.da, where later
	 * activity instances reuse it. The menu state must be loaded before getNetData, because the
	 * page build reads it.
	 */
	public void initParams()
	{
		TempData.getNowQuarter();
		
		TempData.clearAllTemp();
		
		TempData.is_clear_cache = false;
		if(TempData.da == null)
		{
			TempData.da = new DatabaseAdapter(this);
			TempData.da.open();
		}
		
		// On first launch all six sections are switched on and given menu positions 0 to 5 in this
		// order, and the launch is recorded.
		if(PropertyData.getFirstStart(this)) 
		{
			is_first_start = true;
			PropertyData.setFirstStart(this);			
			PropertyData.setMenuData(this, "China", true);
			PropertyData.setMenuData(this, "World", true);
			PropertyData.setMenuData(this, "Business", true);
			PropertyData.setMenuData(this, "Sports", true);
			PropertyData.setMenuData(this, "Culture & Life", true);
			PropertyData.setMenuData(this, "Opinion", true);
			
			PropertyData.setMenuDataIndex(this, "China", 0);
			PropertyData.setMenuDataIndex(this, "World", 1);
			PropertyData.setMenuDataIndex(this, "Business", 2);
			PropertyData.setMenuDataIndex(this, "Sports", 3);
			PropertyData.setMenuDataIndex(this, "Culture & Life", 4);
			PropertyData.setMenuDataIndex(this, "Opinion", 5);
			
		}
		TempData.getMenuState(this);	
		this.getNetData();		
	}
	
	/**
	 * Chooses the database or the network as the start of the load.
	 */
	public void getNetData()
	{
		WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
		// net type 3: refresh closed, 2: WIFI only
		if(!ChinaDailyUtil.isNetworkAvailable(this) || PropertyData.getNetType(this) == 3 || (PropertyData.getNetType(this) == 2 && wm.getWifiState() == WifiManager.WIFI_STATE_DISABLED))
		{
			// The offline conditions are no network, net type 3, or net type 2 with Wi-Fi
			// disabled; a Wi-Fi state other than disabled counts as usable. Offline with stored
			// top news, the pager is built from the database; without stored top news, the network
			// request is tried anyway.
			if(PropertyData.getTopNewsState(this))
			{
				this.getSpecialColumnId();//获取专辑ID				
				this.initPageCountAndView();
			}
			else
			{
				this.initAppNetNew();
			}
		}
		else
		{
			this.initAppNetNew();
		}
	}
	/**
	 * Number of pager pages for each data type; initPageCountAndView sets them and the builders
	 * compute pager positions from them.
	 */
	int top_news_count;
	int china_count;
	int world_count;
	int business_count;
	int sports_count;
	int culture_life_count;
	int opinion_count;
	int special_count;
	int photo_count;
	int video_count;
	/**
	 * Pager index of the first page of the type being built; view constructors receive page_start
	 * plus the page number as their position.
	 */
	int page_start;

	/**
	 * Key of the top-news column, set by setColumnList and used by the top-news-only refresh.
	 */
	int top_news_id;
	/**
	 * Resets each section to three pages, or to none when that section is switched off in the menu
	 * preferences.
	 */
	private void steCount()
	{
		china_count = 3;
		world_count = 3;
		business_count = 3;
		sports_count = 3;
		culture_life_count = 3;
		opinion_count = 3;

		if(!PropertyData.getMenuData(this, "China"))
		{
			china_count = 0;
		}
		if(!PropertyData.getMenuData(this, "World"))
		{
			world_count = 0;
		}
		if(!PropertyData.getMenuData(this, "Business"))
		{
			business_count = 0;
		}
		if(!PropertyData.getMenuData(this, "Sports"))
		{
			sports_count = 0;
		}
		if(!PropertyData.getMenuData(this, "Culture & Life"))
		{
			culture_life_count = 0;
		}
		if(!PropertyData.getMenuData(this, "Opinion"))
		{
			opinion_count = 0;
		}
	}
	
	/**
	 * Builds the page list and the pager from scratch. Pages are added in a fixed order: top news
	 * at 0 to 2, special at 3, photo at 4, video at 5, then three pages for each section in menu
	 * order. Example: with China at menu position 0 and World at 1, China takes 6 to 8 and World 9
	 * to 11. Only the top-news page is filled here; the others are filled as they are needed.
	 */
	public void initPageCountAndView()
	{
		if(page_view != null)
		{
			page_view.clear();
		}
		TempData.template_list_information.clear();
		
		// These counts are fixed here regardless of the menu preferences; initPhotoViewLayout may
		// later raise photo_count.
		special_count = 1;
		top_news_count = 3;
		china_count = 3;
		world_count = 3;
		business_count = 3;
		sports_count = 3;
		culture_life_count = 3;
		opinion_count = 3;
		video_count = 1;
		photo_count = 1;
		is_photo_count_view_init_over = false;
		is_photo_count_data_init_over = false;
		
		page_view = new ArrayList<View>();
		// initAllView appends to both page_view and TempData.template_list_information, so the
		// order of these loops sets the pager index of every page.
		for(int i = 0; i < top_news_count; i++)
		{	
			this.initAllView(0, i);
		}
		for(int i = 0; i < special_count; i++)
		{	
			this.initAllView(9, i);
		}
		for(int i = 0; i < photo_count; i++)
		{	
			this.initAllView(1, i);
		}
		for(int i = 0; i < video_count; i++)
		{	
			this.initAllView(2, i);
		}
		// Outer i is a menu position and the inner loop finds the entry holding it, so sections
		// are added in menu order. An entry whose index matches no position, or whose name is not
		// one of the six, adds no pages.
		for(int i = 0; i < TempData.left_menu_state_data.size(); i++)
		{
			for(int j = 0; j < TempData.left_menu_state_data.size(); j++)
			{
				if(TempData.left_menu_state_data.get(j).index == i)
				{
					if(TempData.left_menu_state_data.get(j).menu_name.equals("China"))
					{
						for(int a = 0; a < china_count; a++)
						{	
							this.initAllView(3, a);
						}
					}
					else if(TempData.left_menu_state_data.get(j).menu_name.equals("World"))
					{
						for(int a = 0; a < world_count; a++)
						{	
							this.initAllView(4, a);
						}
					}
					else if(TempData.left_menu_state_data.get(j).menu_name.equals("Business"))
					{
						for(int a = 0; a < business_count; a++)
						{	
							this.initAllView(5, a);
						}
					}
					else if(TempData.left_menu_state_data.get(j).menu_name.equals("Sports"))
					{
						for(int a = 0; a < sports_count; a++)
						{	
							this.initAllView(6, a);
						}
					}
					else if(TempData.left_menu_state_data.get(j).menu_name.equals("Culture & Life"))
					{
						for(int a = 0; a < culture_life_count; a++)
						{	
							this.initAllView(7, a);
						}
					}	
					else if(TempData.left_menu_state_data.get(j).menu_name.equals("Opinion"))
					{
						for(int a = 0; a < opinion_count; a++)
						{	
							this.initAllView(8, a);
						}
					}
					break;
				}
			}
		}
		// initColumnAllView(0) fills the top-news pages from the database.
		if(is_page_ok)
		{
			this.initColumnAllView(0);
		}
		else
		{
			Toast.makeText(getApplicationContext(), "sorry,page is error!!!", Toast.LENGTH_SHORT).show();
		}	
		// The old pager's breaking news is stopped before the new pager replaces it in the body.
		linearlayout_main_body.removeAllViews();
		if (mp != null)
		{
			mp.stopBreakingNews();
		}
		mp = new MainViewPager(this, page_view);	
		linearlayout_main_body.addView(mp.layout, 0);
		// Both stacks are emptied and restarted with the new pager as their only entry, so any
		// screens stacked before are dropped.
		while(TempData.view_stack.size() > 0)
		{
			TempData.view_stack.pop();
		}
		while(TempData.name_stack.size() > 0)
		{
			TempData.name_stack.pop();
		}
		TempData.view_stack.push(mp.layout); 
		TempData.name_stack.push("MainActivity");
		// The help popup appears once, 200 ms after the first pager build on a first launch.
		if(is_first_start)
		{
			this.initPopUpWindowEvent();
			MainViewPager.is_data_new = true;
			is_first_start = false;
		}
		hideLoadingImage();
		TempData.is_init_view_over = true;
		BitmapRecycler.releaseBitmap(MainActivity.this, MainViewPager.viewPager);
		// The left menu gets its own copy of the page list; initPhotoViewLayout later inserts into
		// that copy at the same positions as into TempData's list.
		LeftMenuView.page_date_copy = new ArrayList<TemplateListInformation>(TempData.template_list_information);
		LeftMenuView.refeshPageView();
	}
	
	/**
	 * Horizontal row of special-column cells; it is replaced each time the special page is built.
	 */
	public static MyHorizontalScrollView h_scrollview;
	
	/**
	 * Adds containers for photo pages 2..n right after the first photo page at index 4. For
	 * example, 3 photo pages put the new ones at 5 and 6. The adapter is then reset and index 4 is
	 * shown. This runs once per build of the pager (initPageCountAndView).
	 */
	private void initPhotoViewLayout()
	{
		if(is_photo_count_view_init_over)
		{
			return;
		}
		// photo_count becomes the number of full photo pages the database can fill. With one page
		// or none, the loop adds nothing and only the page built by initPageCountAndView remains.
		photo_count = this.getPhotoPageCount();
		for(int i = 1; i < photo_count; i++)
		{	
			LinearLayout layout = new LinearLayout(this.getApplicationContext());
			layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
			// Index 4 is the first photo page because the three top-news pages (0 to 2) and the
			// special page (3) come first, so page i goes to 4 + i.
			page_view.add(i + 4, layout);			
			TemplateListInformation tlif = new TemplateListInformation();
			tlif.data_type = 1;
			tlif.data_type_index = i;
			tlif.is_init_over = false;
			tlif.layout = layout;
			LeftMenuView.page_date_copy.add(i + 4, tlif);
			TempData.template_list_information.add(i + 4, tlif);			
		}
		// The pager gets a new adapter over a copy of the enlarged list, so it sees the inserted
		// pages.
		MainViewPager.pageViews = new ArrayList<View>(page_view);
		MainViewPager.viewPager.setAdapter(new GuidePageAdapter(MainViewPager.pageViews));
		LeftMenuView.refeshPageView();
		MainViewPager.viewPager.setCurrentItem(4);
		is_photo_count_view_init_over = true;
	}
	
	/**
	 * Appends one empty full-size container and its TemplateListInformation, so both lists grow
	 * together. data_type_index is the page's number within its type, counted from 0.
	 */
	private void initAllView(int data_type, int index)
	{
		LinearLayout layout = new LinearLayout(this.getApplicationContext());
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
		page_view.add(layout);
		
		TemplateListInformation tlif = new TemplateListInformation();
		tlif.data_type = data_type;
		tlif.data_type_index = index;
		tlif.is_init_over = false;
		tlif.layout = layout;
		TempData.template_list_information.add(tlif);
	}
	
	/**
	 * Returns the index of the first page of the given type, or 0 if there is none. Example: type
	 * 1 (photo) gives 4 after initPageCountAndView.
	 */
	private int getPageStart(int dt)
	{
		for(int i = 0; i < TempData.template_list_information.size(); i++)
		{
			if(TempData.template_list_information.get(i).data_type == dt)
			{
				return i;
			}
		}
		return 0;
	}
	/***    
	 * 获取已下载的图片文章可以填满的页数（每页依次8、7、8张）
	 */
	private int getPhotoPageCount()
	{
		// Pages take 8, 7 and 8 photos, repeating, and only full pages count. Example: with 20
		// photos, page 1 ends at 8 and page 2 at 15, while page 3 would end at 23, which is more
		// than 20, so the result is 2.
		int photo_page_count = 0;
		
		// The photo map is fetched here and kept in TempData.photo_articl_map, where initPhotoView
		// reads it. If the photo column is not in column_data_new, getColumnId gives 0.
		TempData.photo_articl_map = TempData.da.fetchColumnArticles(this.getColumnId(1));
		int photo_count = TempData.photo_articl_map.size();
		
		int now_position = 0; 
		boolean is_over = false;
		// At most one page per photo, so the loop ends once a page does not fit or the photos run
		// out.
		for(int i = 0; i < photo_count; i++)
		{
			if(is_over)
			{
				break;
			}
			switch(i % 3)
			{
			case 0:
				now_position += 8;
				if(now_position <= photo_count)
				{
					photo_page_count++;
				}
				else
				{
					is_over = true;
				}
				break;			
			case 1:
				now_position += 7;
				if(now_position <= photo_count)
				{
					photo_page_count++;
				}
				else
				{
					is_over = true;
				}
				break;
			case 2:
				now_position += 8;
				if(now_position <= photo_count) 
				{
					photo_page_count++;
				}
				else
				{
					is_over = true;
				}
				break;			
			}			
		}
		return photo_page_count;		
	}
	
	/**
	 * The request currently in the load chain; each step replaces it.
	 */
	HttpUtilNew util_new;
	
	/**
	 * now_net_type 1000 marks the app-info request, and handler_net_new parses its result when it
	 * arrives.
	 */
	private void initAppNetNew()
	{
		now_net_type = 1000;
		util_new = null;
		util_new = new HttpUtilNew(handler_net_new);
		util_new.urlStr = UrlUtil.getAppUrl();
		util_new.is_app = true;
		util_new.ThreadStart();
	}
	
	/**
	 * now_net_type 999 marks the column-list request.
	 */
	private void initColumnNetNew()
	{
		now_net_type = 999;
		util_new = null;
		util_new = new HttpUtilNew(handler_net_new);
		util_new.urlStr = UrlUtil.getSourceUrl("newsipad");
		util_new.is_columns = true;
		util_new.ThreadStart();
	}
	
	/**
	 * This method does not set now_net_type; getArticleData sets it first, and handler_net_new
	 * routes the answer by that value.
	 */
	private void initActicleNetNew(int article_cloumn_id)
	{
		util_new = null;
		util_new = new HttpUtilNew(handler_net_new);
		util_new.urlStr = UrlUtil.getColumnUrl("newsipad", article_cloumn_id);		
		util_new.columens_id = article_cloumn_id;
		util_new.is_articles = true;
		util_new.ThreadStart();
	}
	
	/**
	 * now_net_type stays at 9, which getSpecialArticleData sets, for the whole run of
	 * special-column requests.
	 */
	private void initSpecialNetNew(int article_special_id)
	{
		util_new = null;
		util_new = new HttpUtilNew(handler_net_new);
		util_new.urlStr = UrlUtil.getColumnUrl("newsipad", article_special_id);
		util_new.special_id = article_special_id;
		util_new.is_articles_specila = true;
		util_new.ThreadStart();
	}
	
	/**
	 * The column id comes from a title lookup in column_data_new, so the column list must already
	 * be loaded; otherwise the id is 0.
	 */
	public void getArticleData(int data_type)
	{
		now_net_type = data_type;
		this.initActicleNetNew(this.getColumnId(data_type));
	}
	
	/**
	 * Starts with the first special column; later ones are chained from handler_net_new through
	 * now_special_index. With no special column there is nothing to fetch: the page load ends.
	 */
	public void getSpecialArticleData()
	{
		// now_net_type 9 makes handler_net_new step through the special columns as their answers
		// arrive.
		now_net_type = 9;
		if(TempData.special_column_id_list.size() <= 0)
		{
			initSpecialView();
			return;
		}
		this.initSpecialNetNew(TempData.special_column_id_list.get(0));
	}
	
	/**
	 * Maps the data type to its section title in TempData, then returns the key of the first
	 * column in column_data_new with that title, or 0 when none matches.
	 */
	private int getColumnId(int data_type)
	{
		String cloumn_name = "";
		switch(data_type)
		{
		case 0:
			cloumn_name = TempData.top_news;
			break;
		case 1:
			cloumn_name = TempData.photo;
			break;
		case 2:
			cloumn_name = TempData.video;
			break;		
		case 3:
			cloumn_name = TempData.china;
			break;
		case 4:
			cloumn_name = TempData.world;
			break;
		case 5:
			cloumn_name = TempData.business;
			break;
		case 6:
			cloumn_name = TempData.sports;
			break;
		case 7:
			cloumn_name = TempData.culture_life;
			break;
		case 8:
			cloumn_name = TempData.opinion;
			break;
		default:
			break;
		}
		
		// The map is unordered, so if two columns share a title, either one may be found.
		Iterator iter = column_data_new.entrySet().iterator();
		int column_id = 0;

		while (iter.hasNext()) 
		{ 
			Map.Entry entry = (Map.Entry) iter.next(); 
			ColumnData cd = (ColumnData)entry.getValue();
			if(cd.title.equals(cloumn_name))
			{
				column_id = (Integer)entry.getKey();
				break;
			}
		} 		
		return column_id;
	}
	
	/**
	 * Reloads the column map from the database and keeps, as special columns, every column whose
	 * title is none of the nine fixed section titles. The ids follow the map's iteration order.
	 */
	public void getSpecialColumnId()
	{
		TempData.special_column_id_list.clear();
		column_data_new.clear();
		// This replaces column_data_new, so getColumnId afterwards sees what the database holds.
		column_data_new = TempData.da.fetchAllColumns(0);
		Iterator iter = column_data_new.entrySet().iterator();
		while (iter.hasNext()) 
		{ 
			Map.Entry entry = (Map.Entry) iter.next(); 
			ColumnData cd = (ColumnData)entry.getValue();
			if(cd.title.equals(TempData.top_news))
			{
				continue;
			}
			if(cd.title.equals(TempData.photo))
			{
				continue;
			}
			if(cd.title.equals(TempData.video))
			{
				continue;
			}
			if(cd.title.equals(TempData.china))
			{
				continue;
			}
			if(cd.title.equals(TempData.world))
			{
				continue;
			}
			if(cd.title.equals(TempData.business))
			{
				continue;
			}
			if(cd.title.equals(TempData.sports))
			{
				continue;
			}
			if(cd.title.equals(TempData.culture_life))
			{
				continue;
			}
			if(cd.title.equals(TempData.opinion))
			{
				continue;
			}
			// The special-column ids collected here are what getSpecialArticleData,
			// LoadDataAndView and the load chain step through.
			TempData.special_column_id_list.add((Integer)entry.getKey()); 
		} 
	}
	
	LoadDataAndView lda;
	/**
	 * Runs on the main thread. MESSAGE_LOAD_DATA_OVER builds the page and MESSAGE_LOAD_DATA_ERROR only
	 * ends the loading; MESSAGE_START_LOAD_DATA is ignored.
	 */
	private Handler handler_load_data_and_view = new Handler()
	{
		public void handleMessage(android.os.Message msg) 
		{
			switch (msg.what)
			{
				// One SpecialViewCell is built for each id list in
				// TempData.special_column_id_array, with its position m, side by side in one
				// horizontal row.
				case LoadDataAndView.MESSAGE_LOAD_DATA_OVER:
					//banner
					LinearLayout linearlayout_h_s;
					linearlayout_h_s = (LinearLayout)flater.inflate(R.layout.special_layout_new, null);
					h_scrollview = (MyHorizontalScrollView)linearlayout_h_s.findViewById(R.id.horizontalscrollview);
					LinearLayout layout = new LinearLayout(MainActivity.this);
					layout.setOrientation(LinearLayout.HORIZONTAL);
					for(int m = 0; m < TempData.special_column_id_array.size(); m++)
					{
						SpecialViewCell sv = new SpecialViewCell(MainActivity.this, TempData.special_column_id_array.get(m), 9, m, page_start);
						layout.addView(sv.my_layout);
					}
					h_scrollview.addView(layout);
					// page_start was set by initSpecialView to top_news_count, which is the
					// special page's index (3).
					TempData.template_list_information.get(page_start).layout.addView(linearlayout_h_s);
					TempData.template_list_information.get(page_start).is_init_over = true;	
					// A PageData of type 9 marks the special page as built.
					TempData.template_list_information.get(page_start).pd = new PageData(9);
					hideLoadingImage();	
					BitmapRecycler.releaseBitmap(MainActivity.this, MainViewPager.viewPager);
					break;
				case LoadDataAndView.MESSAGE_LOAD_DATA_ERROR:
					hideLoadingImage();
					break;
			}
		};
	}; 
	
	/**
	 * Position in TempData.special_column_id_list of the special request in flight; it advances by
	 * one on each answer.
	 */
	int now_special_index = 0;
	/**
	 * Receives the load chain's messages on the main thread. What an answer means depends on
	 * now_net_type, which the method that started the request has set. On a first install the
	 * chain is app info (1000), then columns (999), then top-news articles (0), then the pager
	 * build.
	 */
	private Handler handler_net_new = new Handler()
	{			
		public void handleMessage(android.os.Message msg) 
		{
			switch (msg.what)
			{
				// While a request runs, the stored flag for its type is false, so an interrupted
				// download counts as not stored next time; for top news, getNetData reads that
				// flag.
				case HttpUtilNew.MESSAGE_INIT_NEW:
					//正在联网
					showLoadingImage();
					// Types 999 and 1000 have no stored flag and only show the spinner.
					switch (now_net_type) 
					{
					case 0:
						PropertyData.setTopNewsState(MainActivity.this, false);
						break;
					case 1:
						PropertyData.setPhotoState(MainActivity.this, false);
						break;
					case 2:
						PropertyData.setVideoState(MainActivity.this, false);
						break;
					case 3:
						PropertyData.setChinaState(MainActivity.this, false);
						break;
					case 4:
						PropertyData.setWorldState(MainActivity.this, false);
						break;
					case 5:
						PropertyData.setBussinessState(MainActivity.this, false);
						break;
					case 6:
						PropertyData.setSportsState(MainActivity.this, false);
						break;
					case 7:
						PropertyData.setCultrueLifeState(MainActivity.this, false);
						break;
					case 8:
						PropertyData.setOpinionState(MainActivity.this, false);
						break;
					case 9:
						PropertyData.setSpecialState(MainActivity.this, false);
						break;
					}
					break;
				case HttpUtilNew.MESSAGE_END_NEW:
					//收到数据
					switch (now_net_type) 
					{
					// Top news has arrived: the pager is built, the special ids are read from the
					// database, and only then is the top-news flag set to true.
					case 0:
						initPageCountAndView();
						getSpecialColumnId();
					    hideLoadingImage();
					    PropertyData.setTopNewsState(MainActivity.this, true);
						break;
					case 1:
						// Fills the first photo page, number 0.
						initPhotoView(now_net_type, 0);
						hideLoadingImage();
						PropertyData.setPhotoState(MainActivity.this, true);
						break;
					case 2:
						initVideoView(now_net_type);
						hideLoadingImage();
						PropertyData.setVideoState(MainActivity.this, true);
						break;
					case 3:
						initColumnAllView(now_net_type);
						hideLoadingImage();
						PropertyData.setChinaState(MainActivity.this, true);
						break;
					case 4:
						initColumnAllView(now_net_type);
						hideLoadingImage(); 
						PropertyData.setWorldState(MainActivity.this, true);
						break;
					case 5:
						initColumnAllView(now_net_type);
						hideLoadingImage();
						PropertyData.setBussinessState(MainActivity.this, true);
						break;
					case 6:
						initColumnAllView(now_net_type);
						hideLoadingImage();
						PropertyData.setSportsState(MainActivity.this, true);
						break;
					case 7:
						initColumnAllView(now_net_type);
						hideLoadingImage();
						PropertyData.setCultrueLifeState(MainActivity.this, true);
						break;
					case 8:
						initColumnAllView(now_net_type);
						hideLoadingImage();
						PropertyData.setOpinionState(MainActivity.this, true);
						break;
					// Each special answer starts the request for the next special column; after
					// the last one the special page is built and its flag set.
					case 9:
						now_special_index++;
						if(now_special_index < TempData.special_column_id_list.size())
						{
							initSpecialNetNew(TempData.special_column_id_list.get(now_special_index));
						}
						else
						{
							initSpecialView();
							hideLoadingImage();
							PropertyData.setSpecialState(MainActivity.this, true);
						}
						break;
					// The column list has been stored, so it is read back from the database.
					// Without stored top news, the next step fetches top-news articles; with it,
					// the pager is built from the database.
					case 999:
						column_data_new = TempData.da.fetchAllColumns(0);//获取所有栏目
						hideLoadingImage();
						if(!PropertyData.getTopNewsState(MainActivity.this))
						{
							getArticleData(0); //获取第一个view的数据
						}
						else
						{
							getSpecialColumnId(); //获取专辑ID
							initPageCountAndView();
						}
						break;
					// App info is parsed from JSON into AppData.
					case 1000:
						hideLoadingImage();
						Gson gson = new Gson();
						AppData appresp = gson.fromJson(util_new.result_string, AppData.class);
						//已有数据：判断上次更新时间和这次更新时间相差；没有数据：获取所有栏目的数据
						if(PropertyData.getTopNewsState(MainActivity.this)) 
						{
							getSpecialColumnId(); //获取专辑ID
							initPageCountAndView();
							// With stored top news, the pager is built from the database first.
							// Then the new updateTime is compared with the stored app record: a
							// gap over refresh_data_delay (28800) starts a full refresh, except on
							// first start; a gap over refresh_top_news_data_delay (1800) refreshes
							// only top news. Example: a gap of 3600 refreshes only top news.
							if(TempData.da.fetchOnlyApp() != null && appresp.updateTime - TempData.da.fetchOnlyApp().updateTime > refresh_data_delay && !is_first_start)
							{
								is_refrsh = true;
								refreshAllData();
							}
							else
							{
								MainViewPager.is_data_new = true;
								if(TempData.da.fetchOnlyApp() != null && appresp.updateTime - TempData.da.fetchOnlyApp().updateTime > refresh_top_news_data_delay)
								{
									refreshAllDataTopNew();
								}
							}
						}
						else
						{
							initColumnNetNew();
						}
						// The new app record is stored after the comparison, so the next launch
						// compares against this one.
						TempData.da.insertApp(appresp); //加入appdata数据
						break;
					}
					break;
				// No further request is sent, so the chain ends at the failed step.
				case HttpUtilNew.MESSAGE_ERROR_NEW:
					//出错了
					ChinaDailyUtil.showToast(MainActivity.this, "Net error");
					MainActivity.this.hideLoadingImage();
					break;
			}
		};
	};

	/**
	 * The special page sits right after the top-news pages, so its index is top_news_count. The
	 * worker loads its data and handler_load_data_and_view builds it on the main thread.
	 */
	public void initSpecialView()
	{
		page_start = top_news_count;
		showLoadingImage();
		LoadDataAndView lda = new LoadDataAndView(handler_load_data_and_view);
		lda.ThreadStart();	
	}
	
	/**
	 * Fills photo page i. Before that, the extra photo containers are inserted once, and the photo
	 * page data is computed once per pager build.
	 */
	public void initPhotoView(int data_type, int i)
	{
		this.initPhotoViewLayout();		
		for(int a = 0; a < TempData.template_list_information.size(); a++)
		{
			if (TempData.template_list_information.get(a).data_type == 2)
			{
				TempData.template_list_information.get(a).is_init_over = false;
				TempData.template_list_information.get(a).layout.removeAllViews();
			}
		}
		// Photo pages follow three top-news pages and one special page, so page_start is 3 + 1 =
		// 4.
		page_start = top_news_count + special_count; 
		// If the photo map is empty, the method returns with the data flag still false, so a later
		// call tries again.
		if(!is_photo_count_data_init_over)
		{
			if(TempData.photo_articl_map.size() <= 0)
			{
				ChinaDailyUtil.showToast(MainActivity.this, "Data loading...");
				return;				
			}
			// Must follow initPhotoViewLayout, which sets photo_count, the page cap that
			// getTemplateAndPhotoID uses.
			this.getTemplateAndPhotoID(TempData.photo_articl_map, 1);
			is_photo_count_data_init_over = true;
		}
		PageData pd_temp = new PageData(page_array_photo.get(i).template_type,
				data_type, 
				page_array_photo.get(i).have_picture, 
				null);
		PhotoView pv = new PhotoView(this, 
				page_array_photo.get(i).template_type, 
				page_array_photo.get(i).have_picture, 
				page_array_photo.get(i).data_type, 
				i + page_start);
		for (int j = 0; j < TempData.template_list_information.size(); j++) 
		{
			if (TempData.template_list_information.get(j).data_type == data_type
					&& TempData.template_list_information.get(j).data_type_index == i)
			{
				TempData.template_list_information.get(j).layout.addView(pv.main_relative_layout);
				TempData.template_list_information.get(j).is_init_over = true;
				TempData.template_list_information.get(j).pd = pd_temp;
				break;
			}
		}
	}
	
	/**
	 * Builds the one video page from every video article in the database.
	 */
	public void initVideoView(int data_type)
	{
		// Video follows top news, special and photo pages. Example: with two photo pages,
		// page_start is 3 + 1 + 2 = 6.
		page_start = top_news_count + special_count + photo_count;
		TempData.video_articl_map = TempData.da.fetchColumnArticles(this.getColumnId(2));
		if(TempData.video_articl_map.size() > 0)
		{
			this.getTemplateAndVideoID(TempData.video_articl_map, 2);
			for(int i = 0; i < page_array_video.size(); i++)
			{
				PageData pd_temp = new PageData(page_array_video.get(i).template_type,
						data_type, 
						page_array_video.get(i).have_picture, 
						null);
				new MyVideoView(this, 
						page_array_video.get(i).have_picture, 
						page_array_video.get(i).data_type,
						page_start);	
				for (int j = 0; j < TempData.template_list_information.size(); j++) 
				{
					if (TempData.template_list_information.get(j).data_type == data_type)
					{
						TempData.template_list_information.get(j).layout.addView(MyVideoView.main_relative_layout);
						TempData.template_list_information.get(j).is_init_over = true;
						TempData.template_list_information.get(j).pd = pd_temp;
						break;
					}
				}
			}
		}
		else
		{
			ChinaDailyUtil.showToast(MainActivity.this, "Data loading...");
		}
	}
	
	/**
	 * Builds the pages of a text section. It loads the section's articles, picks the head article,
	 * splits the articles into three page templates, and then puts one TemplateView in each of the
	 * section's containers. Top news and China are rebuilt on every call; sections 4 to 8 are
	 * rebuilt only when their map is empty, and otherwise reuse the page lists made earlier. Types
	 * 1, 2 and 9 have no case and build nothing.
	 */
	public void initColumnAllView(int data_type)
	{ 
		this.steCount(); //加载左侧栏目数目
		page_start = this.getPageStart(data_type);
		switch (data_type) 
		{
		case 0:
			// Articles stay in TempData's map, and the database is read only when the map is
			// empty.
			if(TempData.top_news_articl_map.size() <= 0)
			{
				TempData.top_news_articl_map = TempData.da.fetchColumnArticles(this.getColumnId(0));
			}
			if(TempData.top_news_articl_map != null)
			{
				//获得图文文章ID存在TempData中
				head_picture_article_id = 0;
				Iterator<Map.Entry<Integer, ArticleData>> iter = TempData.top_news_articl_map.entrySet().iterator();  
				// head_picture_article_id must be set before getTemplateAndArticleID, which hands
				// it to initPageData. Each case resets it first, so a section with no article at
				// position 0 gets no head article. Opinion never searches for a head article.
				this.replaceHeadPictureArticle(iter);
				this.getTemplateAndArticleID(TempData.top_news_articl_map, 0, true);	
			}
			else
			{
				ChinaDailyUtil.showToast(MainActivity.this, "Data loading...");
				return;
			}
			break;
		case 3:
			if(TempData.china_articl_map.size() <= 0)
			{
				TempData.china_articl_map = TempData.da.fetchColumnArticles(this.getColumnId(3));
			}
			if(TempData.china_articl_map != null && TempData.china_articl_map.size() > 0)
			{
				//获得图文文章ID存在TempData中
				head_picture_article_id = 0;
				Iterator<Map.Entry<Integer, ArticleData>> iter = TempData.china_articl_map.entrySet().iterator();  
				this.replaceHeadPictureArticle(iter);
				this.getTemplateAndArticleID(TempData.china_articl_map, 3, true);	
			}
			else
			{
				ChinaDailyUtil.showToast(MainActivity.this, "Data loading...");
				return;
			}
			break;
		case 4:
			// Unlike cases 0 and 3, the template split sits inside the emptiness check, so a
			// section already in memory keeps its earlier pages.
			if(TempData.world_articl_map.size() <= 0)
			{
				TempData.world_articl_map = TempData.da.fetchColumnArticles(this.getColumnId(4));
				if(TempData.world_articl_map != null && TempData.world_articl_map.size() > 0)
				{
					//获得图文文章ID存在TempData中
					head_picture_article_id = 0;
					Iterator<Map.Entry<Integer, ArticleData>> iter = TempData.world_articl_map.entrySet().iterator();  
					this.replaceHeadPictureArticle(iter);
					this.getTemplateAndArticleID(TempData.world_articl_map, 4, true);	
				}
				else
				{
					ChinaDailyUtil.showToast(MainActivity.this, "Data loading...");
					return;
				}
			}
			break;
		case 5:
			if(TempData.business_articl_map.size() <= 0)
			{
				TempData.business_articl_map = TempData.da.fetchColumnArticles(this.getColumnId(5));
				if(TempData.business_articl_map != null && TempData.business_articl_map.size() > 0)
				{
					//获得图文文章ID存在TempData中
					head_picture_article_id = 0;
					Iterator<Map.Entry<Integer, ArticleData>> iter = TempData.business_articl_map.entrySet().iterator();  
					this.replaceHeadPictureArticle(iter);
					this.getTemplateAndArticleID(TempData.business_articl_map, 5, true);	
				}
				else
				{
					ChinaDailyUtil.showToast(MainActivity.this, "Data loading...");
					return;
				}
			}
			break;
		case 6:
			if(TempData.sports_articl_map.size() <= 0)
			{
				TempData.sports_articl_map = TempData.da.fetchColumnArticles(this.getColumnId(6));
				if(TempData.sports_articl_map != null && TempData.sports_articl_map.size() > 0)
				{	
					//获得图文文章ID存在TempData中
					head_picture_article_id = 0;
					Iterator<Map.Entry<Integer, ArticleData>> iter = TempData.sports_articl_map.entrySet().iterator(); 
					this.replaceHeadPictureArticle(iter);
					this.getTemplateAndArticleID(TempData.sports_articl_map, 6, true);	
				}
				else
				{
					ChinaDailyUtil.showToast(MainActivity.this, "Data loading...");
					return;
				}
			}
			break;
		case 7:
			if(TempData.culture_life_articl_map.size() <= 0)
			{
				TempData.culture_life_articl_map = TempData.da.fetchColumnArticles(this.getColumnId(7));
				if(TempData.culture_life_articl_map != null && TempData.culture_life_articl_map.size() > 0)
				{	
					//获得图文文章ID存在TempData中
					head_picture_article_id = 0;
					Iterator<Map.Entry<Integer, ArticleData>> iter = TempData.culture_life_articl_map.entrySet().iterator(); 
					this.replaceHeadPictureArticle(iter);
					this.getTemplateAndArticleID(TempData.culture_life_articl_map, 7, true);	
				}
				else
				{
					ChinaDailyUtil.showToast(MainActivity.this, "Data loading...");
					return;
				}
			}				
			break;
		case 8:
			// Opinion resets the head article id but never searches for one, so its pages keep the
			// plain order.
			if(TempData.opinion_articl_map.size() <= 0)
			{
				TempData.opinion_articl_map = TempData.da.fetchColumnArticles(this.getColumnId(8));
				if(TempData.opinion_articl_map != null && TempData.opinion_articl_map.size() > 0)
				{	
					//获得图文文章ID存在TempData中
					head_picture_article_id = 0;
					this.getTemplateAndArticleID(TempData.opinion_articl_map, 8, true);	
				}
				else
				{
					ChinaDailyUtil.showToast(MainActivity.this, "Data loading...");
					return;
				}
			}				
			break;
		}
		
		// Picks the saved pages of this section; the loop below turns each into a TemplateView at
		// pager position page_start + i.
		page_array_temp.clear();		
		switch (data_type) {
		case 0:
			page_array_temp = new ArrayList<PageData>(page_array_top_news);
			break;
		case 3:
			page_array_temp = new ArrayList<PageData>(page_array_china);
			break;
		case 4:
			page_array_temp = new ArrayList<PageData>(page_array_world);
			break;
		case 5:
			page_array_temp = new ArrayList<PageData>(page_array_business);
			break;
		case 6:
			page_array_temp = new ArrayList<PageData>(page_array_sports);
			break;
		case 7:
			page_array_temp = new ArrayList<PageData>(page_array_cultrue_life);
			break;
		case 8:
			page_array_temp = new ArrayList<PageData>(page_array_opinion);
			break;

		default:
			break;
		}
		
		for (int i = 0; i < page_array_temp.size(); i++) {
			PageData pd_temp = new PageData(page_array_temp.get(i).template_type,
					data_type, 
					page_array_temp.get(i).have_picture, 
					page_array_temp.get(i).have_no_picture);
			TemplateView tv2 = new TemplateView(this, 
					page_array_temp.get(i).template_type, 
					page_array_temp.get(i).have_picture,
					page_array_temp.get(i).have_no_picture,
					page_array_temp.get(i).data_type,
					i + page_start);

			for (int j = 0; j < TempData.template_list_information.size(); j++) {
				if (TempData.template_list_information.get(j).data_type == data_type
						&& TempData.template_list_information.get(j).data_type_index == i) {
					TempData.template_list_information.get(j).layout.addView(tv2.main_relative_layout);
					TempData.template_list_information.get(j).is_init_over = true;
				
					TempData.template_list_information.get(j).pd = pd_temp;
					break;
				}
			}
		}
		// A jump to another column's article that was requested from TemplateView.adv is carried
		// on now that the section's pages exist.
		if(TempData.is_cloumn_article_jump)
		{
			TempData.is_cloumn_article_jump = false;
			if(TemplateView.adv != null)
			{
				TemplateView.adv.getOtherColumnArticleData(TempData.is_cloumn_article_data_type, 
						TempData.is_cloumn_article_data_is_head);
			}
		}
	}
	
	/**
	 * Sorts the section's article ids into two lists in TempData. Articles without content are
	 * skipped; the first eight that have pictures go to the picture list, and every other article
	 * goes to the no-picture list and is counted in item_total. TempData.getTemplateReturnRandom
	 * then picks three page templates for those counts. The lists are appended to and are not
	 * cleared by this method.
	 */
	private void getTemplateAndArticleID(HashMap<Integer, ArticleData> map, int data_type, boolean is_need_type_1)
	{
		int item_total = 0;
		int picture_total = 0;
		Iterator<Integer> iterator = map.keySet().iterator();
		while (iterator.hasNext()) 
		{
			Object key = iterator.next();
			switch(data_type)
			{
				case 0:
				{
					if(map.get(key).content == null)
					{
						continue;
					}
					else
					{
						// Example: 12 articles with content, 10 of them with pictures, give
						// picture_total 8 and item_total 4: the 2 without pictures and the 2
						// picture articles past the eighth.
						if(map.get(key).pictures == null || picture_total >= 8)
						{
							item_total++;
							TempData.top_news_articl_id_no_picture.add((Integer)key);
						}
						else
						{
							picture_total++;
							TempData.top_news_articl_id_have_picture.add((Integer)key);
						}
					}
					break;
				}
				case 3:
				{
					if(map.get(key).content == null)
					{
						continue;
					}
					else
					{
						if(map.get(key).pictures == null || picture_total >= 8)
						{
							item_total++;
							TempData.china_articl_id_no_picture.add((Integer)key);
						}
						else
						{
							picture_total++;
							TempData.china_articl_id_have_picture.add((Integer)key);
						}
					}
					break;
				}
				case 4:
				{
					if(map.get(key).content == null)
					{
						continue;
					}
					else
					{
						if(map.get(key).pictures == null || picture_total >= 8)
						{
							item_total++;
							TempData.world_articl_id_no_picture.add((Integer)key);
						}
						else
						{
							picture_total++;
							TempData.world_articl_id_have_picture.add((Integer)key);
						}
					}
					break;
				}
				case 5:
				{
					if(map.get(key).content == null)
					{
						continue;
					}
					else
					{
						if(map.get(key).pictures == null || picture_total >= 8)
						{
							item_total++;
							TempData.business_articl_id_no_picture.add((Integer)key);
						}
						else
						{
							picture_total++;
							TempData.business_articl_id_have_picture.add((Integer)key);
						}
					}
					break;
				}
				case 6:
				{
					if(map.get(key).content == null)
					{
						continue;
					}
					else
					{
						if(map.get(key).pictures == null || picture_total >= 8)
						{
							item_total++;
							TempData.sports_articl_id_no_picture.add((Integer)key);
						}
						else
						{
							picture_total++;
							TempData.sports_articl_id_have_picture.add((Integer)key);
						}
					}
					break;
				}
				case 7:
				{
					if(map.get(key).content == null)
					{
						continue;
					}
					else
					{
						if(map.get(key).pictures == null || picture_total >= 8)
						{
							item_total++;
							TempData.culture_life_articl_id_no_picture.add((Integer)key);
						}
						else
						{
							picture_total++;
							TempData.culture_life_articl_id_have_picture.add((Integer)key);
						}
					}
					break;
				}
				case 8:
				{
					if(map.get(key).content == null)
					{
						continue;
					}
					else
					{
						if(map.get(key).pictures == null || picture_total >= 8)
						{
							item_total++;
							TempData.opinion_articl_id_no_picture.add((Integer)key);					
						}
						else
						{
							picture_total++;
							TempData.opinion_articl_id_have_picture.add((Integer)key);
						}
					}
					break;
				}
			}
		}
		
		// A null result means no template fits these counts; is_page_ok then stays false and
		// nothing is built for the section.
		TemplateReturn tr = TempData.getTemplateReturnRandom(item_total, picture_total);
		if(tr == null)
		{
			Log.e(TAG, "page is error  " + data_type);
			is_page_ok = false;
			return;
		}
		else
		{
			// The chosen templates are kept per section in TempData.
			switch(data_type)
			{
				case 0:
				{
					TempData.top_news_template_return = tr;
					break;
				}
				case 3:
				{
					TempData.china_template_return = tr;
					break;
				}
				case 4:
				{
					TempData.world_template_return = tr;
					break;
				}
				case 5:
				{
					TempData.business_template_return = tr;
					break;
				}
				case 6:
				{
					TempData.sports_template_return = tr;
					break;
				}
				case 7:
				{
					TempData.culture_life_template_return = tr;
					break;
				}
				case 8:
				{
					TempData.opinion_template_return = tr;
					break;
				}
			}
			switch(data_type)
			{
				case 0:
					this.initPageData(TempData.top_news_articl_id_have_picture, TempData.top_news_articl_id_no_picture, tr, data_type);
					break;
				case 3:
					this.initPageData(TempData.china_articl_id_have_picture, TempData.china_articl_id_no_picture, tr, data_type);
					break;
				case 4:
					this.initPageData(TempData.world_articl_id_have_picture, TempData.world_articl_id_no_picture, tr, data_type);
					break;
				case 5:
					this.initPageData(TempData.business_articl_id_have_picture, TempData.business_articl_id_no_picture, tr, data_type);
					break;
				case 6:
					this.initPageData(TempData.sports_articl_id_have_picture, TempData.sports_articl_id_no_picture, tr, data_type);
					break;
				case 7:
					this.initPageData(TempData.culture_life_articl_id_have_picture, TempData.culture_life_articl_id_no_picture, tr, data_type);
					break;
				case 8:
					this.initPageData(TempData.opinion_articl_id_have_picture, TempData.opinion_articl_id_no_picture, tr, data_type);
					break;
			}
		}		
	}
	
	/**
	 * Id of the article whose position is 0, shown as the first picture of page 1; 0 means there
	 * is none.
	 */
	int head_picture_article_id = 0;
	/**
	 * Scratch list shared by the page builders; the per-section lists are copies of it, so it can
	 * be cleared and reused.
	 */
	ArrayList<PageData> page_array_temp = new ArrayList<PageData>();
	ArrayList<PageData> page_array_top_news = new ArrayList<PageData>();
	ArrayList<PageData> page_array_special = new ArrayList<PageData>();
	ArrayList<PageData> page_array_video = new ArrayList<PageData>();
	ArrayList<PageData> page_array_china = new ArrayList<PageData>();
	ArrayList<PageData> page_array_world = new ArrayList<PageData>();
	ArrayList<PageData> page_array_business = new ArrayList<PageData>();
	ArrayList<PageData> page_array_sports = new ArrayList<PageData>();
	ArrayList<PageData> page_array_cultrue_life = new ArrayList<PageData>();
	ArrayList<PageData> page_array_opinion = new ArrayList<PageData>();
	
	/**
	 * Splits the sorted ids into three pages by tr.type1 to type3, taking picture ids and
	 * no-picture ids in order from their lists. Every id used is also appended to TempData's flat
	 * id list for the section, page by page, pictures before plain articles. Each source list must
	 * hold at least the three templates' summed counts, or get() throws IndexOutOfBoundsException.
	 */
	private void initPageData(ArrayList<Integer> have_p_souce, ArrayList<Integer> have_no_p_souce, TemplateReturn tr, int data_type)
	{
		page_array_temp.clear();
		ArrayList<Integer> have_p = new ArrayList<Integer>();
		ArrayList<Integer> have_no_p = new ArrayList<Integer>();
		int head_instead = 0;
		switch(data_type)
		{
			case 0:
				TempData.top_news_articl_id.clear();
				break;
			case 3:
				TempData.china_articl_id.clear();
				break;
			case 4:
				TempData.world_articl_id.clear();
				break;
			case 5:
				TempData.business_articl_id.clear();
				break; 
			case 6:
				TempData.sports_news_articl_id.clear();
				break;
			case 7:
				TempData.culture_life_articl_id.clear();
				break;
			case 8:
				TempData.opinion_articl_id.clear();
				break;
		}
		
		// Offsets into the source lists: page 2 starts after type1's counts, and page 3 after
		// type1's plus type2's.
		for(int i = 0; i < 3; i++)
		{
			have_p.clear();
			have_no_p.clear();
			if(i == 0)
			{
				PageData pd;
				int template_type = TempData.getTemplateType(tr.type1.article_count, tr.type1.picture_count);
				for(int a = 0; a < tr.type1.picture_count; a++)
				{
					have_p.add(have_p_souce.get(a));
					this.setArticleId(data_type, have_p_souce.get(a));
				}
				for(int b = 0; b < tr.type1.article_count; b++)
				{
					have_no_p.add(have_no_p_souce.get(b));
					this.setArticleId(data_type, have_no_p_souce.get(b));
				}
				// The head article takes the first picture slot of page 1 and flat index 0; the id
				// it pushes out is kept in head_instead.
				if(head_picture_article_id != 0)
				{
					head_instead = have_p.get(0);				
					have_p.set(0, head_picture_article_id);
					this.setArticleId(data_type, 0, head_picture_article_id);
				}
				pd = new PageData(template_type, data_type, have_p, have_no_p);
				page_array_temp.add(pd);
				
			}
			else if(i == 1)
			{
				PageData pd;
				int template_type = TempData.getTemplateType(tr.type2.article_count, tr.type2.picture_count);
				for(int a = 0; a < tr.type2.picture_count; a++)
				{
					have_p.add(have_p_souce.get(tr.type1.picture_count + a));
					this.setArticleId(data_type, have_p_souce.get(tr.type1.picture_count + a));
				}
				for(int b = 0; b < tr.type2.article_count; b++)
				{
					have_no_p.add(have_no_p_souce.get(tr.type1.article_count + b));
					this.setArticleId(data_type, have_no_p_souce.get(tr.type1.article_count + b));
				}
				// If the head article also falls on page 2, that slot gets the pushed-out id, so
				// no id appears twice. Example: type1 has 3 pictures and 2 articles; the head is
				// page 2's second picture (p = 1), and its flat index is 3 + 2 + 1 = 6.
				for(int p = 0; p < have_p.size(); p++)
				{
					if(have_p.get(p) == head_picture_article_id)
					{
						have_p.set(p, head_instead);
						// The flat index counts page 1's pictures and articles and then this
						// page's earlier pictures.
						this.setArticleId(data_type, tr.type1.picture_count + tr.type1.article_count + p, head_instead);
						break;
					}
				}
				pd = new PageData(template_type, data_type, have_p, have_no_p);
				page_array_temp.add(pd);
			}
			else if(i == 2)
			{
				PageData pd;
				int template_type = TempData.getTemplateType(tr.type3.article_count, tr.type3.picture_count);
				for(int a = 0; a < tr.type3.picture_count; a++)
				{
					have_p.add(have_p_souce.get(tr.type1.picture_count + a + tr.type2.picture_count));
					this.setArticleId(data_type, have_p_souce.get(tr.type1.picture_count + a + tr.type2.picture_count));
				}
				for(int b = 0; b < tr.type3.article_count; b++)
				{
					have_no_p.add(have_no_p_souce.get(tr.type1.article_count + b + tr.type2.article_count));
					this.setArticleId(data_type, have_no_p_souce.get(tr.type1.article_count + b + tr.type2.article_count));
				}
				for(int p = 0; p < have_p.size(); p++)
				{
					if(have_p.get(p) == head_picture_article_id)
					{
						have_p.set(p, head_instead);
						this.setArticleId(data_type, tr.type1.picture_count + tr.type1.article_count + tr.type2.picture_count + p + tr.type2.article_count, head_instead);
						break;
					}
				}
				pd = new PageData(template_type, data_type, have_p, have_no_p);
				page_array_temp.add(pd);
			}
		} 
		// Each section keeps its own copy of the scratch list; the top-news case clears the old
		// list before replacing it.
		switch(data_type)
		{
			case 0:
				page_array_top_news.clear();
				page_array_top_news = new ArrayList<PageData>(page_array_temp);
				break;
			case 3:
				page_array_china = new ArrayList<PageData>(page_array_temp);
				break;
			case 4:
				page_array_world = new ArrayList<PageData>(page_array_temp);
				break;
			case 5:
				page_array_business = new ArrayList<PageData>(page_array_temp);
				break; 
			case 6:
				page_array_sports = new ArrayList<PageData>(page_array_temp);
				break;
			case 7:
				page_array_cultrue_life = new ArrayList<PageData>(page_array_temp);
				break;
			case 8:
				page_array_opinion = new ArrayList<PageData>(page_array_temp);
				break;
		}
	}
	
	/**
	 * Appends an id to the section's flat id list; types 1, 2 and 9 are ignored.
	 */
	private void setArticleId(int data_type, int id)
	{
		switch(data_type)
		{
		case 0:
			TempData.top_news_articl_id.add(id);
			break;
		case 3:
			TempData.china_articl_id.add(id);
			break;
		case 4:
			TempData.world_articl_id.add(id);
			break;
		case 5:
			TempData.business_articl_id.add(id);
			break; 
		case 6:
			TempData.sports_news_articl_id.add(id);
			break;
		case 7:
			TempData.culture_life_articl_id.add(id);
			break;
		case 8:
			TempData.opinion_articl_id.add(id);
			break;
		}
	}
	
	/**
	 * Replaces the id at one flat index; initPageData uses it for the head-article swaps.
	 */
	private void setArticleId(int data_type, int index, int value)
	{
		switch(data_type)
		{
		case 0:
			TempData.top_news_articl_id.set(index, value);
			break;
		case 3:
			TempData.china_articl_id.set(index, value);
			break;
		case 4:
			TempData.world_articl_id.set(index, value);
			break;
		case 5:
			TempData.business_articl_id.set(index, value);
			break; 
		case 6:
			TempData.sports_news_articl_id.set(index, value);
			break;
		case 7:
			TempData.culture_life_articl_id.set(index, value);
			break;
		case 8:
			TempData.opinion_articl_id.set(index, value);
			break;
		}
	}
	
	/**
	 * Fills TempData.photo_list_id_array and TempData.photo_count afresh.
	 */
	private void getTemplateAndPhotoID(HashMap<Integer, ArticleData> map, int data_type)
	{
		//纯图片页面，默认是每页8张或7张
		page_array_temp.clear();		
		// Collects every photo id in map order, then makes pages of 8, 7 and 8, repeating, while
		// they fit and while fewer than photo_count pages exist. Example: 30 photos with
		// photo_count 3 give pages of 8, 7 and 8 (23 photos), and the last 7 are dropped.
		TempData.photo_list_id_array.clear();
		TempData.photo_count.clear();
		Iterator<Integer> iterator = map.keySet().iterator();
		while (iterator.hasNext()) 
		{
			Object key = iterator.next();
			TempData.photo_list_id_array.add((Integer)key);
		}
		int picture_total = TempData.photo_list_id_array.size();
		int now_page = 0;
		boolean is_over = true;
		// is_over stays true while pages still fit; a page that does not fit sets it false and
		// ends the loop.
		while(this.get_photo_count() < picture_total && is_over && now_page < photo_count)
		{
			switch(TempData.photo_count.size() % 3)
			{
			case 0:
				if(this.get_photo_count() + 8 <= picture_total)
				{
					TempData.photo_count.add(8);
				}
				else
				{
					is_over = false;
				}
				break;
			case 1:
				if(this.get_photo_count() + 7 <= picture_total)
				{
					TempData.photo_count.add(7);
				}	
				else
				{
					is_over = false;
				}
				break;
			case 2:
				if(this.get_photo_count() + 8 <= picture_total)
				{
					TempData.photo_count.add(8);
				}
				else
				{
					is_over = false;
				}
				break;
			}
			now_page++;
		}
		//最后一页不足8个或者7个，舍弃
		ArrayList<Integer> have_p = new ArrayList<Integer>();
		for(int i = 0; i < TempData.photo_count.size(); i++)
		{
			have_p.clear();
			for(int j = 0; j < TempData.photo_count.get(i); j++)
			{
					have_p.add(TempData.photo_list_id_array.get(this.getPhotoStartIndex(i) + j));
			}
			// Template types cycle 1, 2, 3 with the page number; each page's photos start where
			// getPhotoStartIndex says.
			PageData pd = new PageData(i % 3 + 1, data_type, have_p, null);
			page_array_temp.add(pd);
		}
		page_array_photo = new ArrayList<PageData>(page_array_temp);
	}
	
	/**
	 * Sum of the page sizes chosen so far, which is the number of photos already used.
	 */
	private int get_photo_count()
	{
		int total = 0;
		for(int i = 0; i < TempData.photo_count.size(); i++)
		{
			total += TempData.photo_count.get(i);
		}
		return total;
	}
	
	/**
	 * Start of page now_index in the photo list, by the same 8, 7, 8 pattern as the pages.
	 * Example: page 3 starts at 8 + 7 + 8 = 23.
	 */
	private int getPhotoStartIndex(int now_index)
	{
		int start_index = 0;
		if(now_index == 0)
		{
			return 0;
		}
		else
		{
			for(int i = 0; i < now_index; i++)
			{
				// Pages 0 and 2 of each group of three hold 8 photos and page 1 holds 7.
				if(i % 3 == 2 || i %3 == 0)
				{
					start_index += 8;
				}
				else
				{
					start_index += 7;
				}
			}
		}
		return start_index;
	}
	
	/**
	 * The whole video column is one page holding every video id in map order.
	 */
	private void getTemplateAndVideoID(HashMap<Integer, ArticleData> map, int data_type)
	{		
		page_array_temp.clear();
		if(TempData.video_list_id_array.size() > 0)
		{
			TempData.video_list_id_array.clear();
		}
		Iterator<Integer> iterator = map.keySet().iterator();
		while (iterator.hasNext()) 
		{
			Object key = iterator.next();
			TempData.video_list_id_array.add((Integer)key);
		}
		PageData pd = new PageData(0, data_type, TempData.video_list_id_array, null);
		page_array_temp.add(pd);
		page_array_video = new ArrayList<PageData>(page_array_temp);
	}
	
	/**
	 * For each special column map, appends to TempData.special_column_id_array the list of ids
	 * whose article has content, in the same order as the maps. The special page needs only one
	 * PageData of type 9.
	 */
	private void getTemplateAndSpecialID(ArrayList<HashMap<Integer, ArticleData>> list, int data_type)
	{
		page_array_temp.clear();
		ArrayList<Integer> array;
		for(int i = 0; i < list.size(); i++)
		{
			array = new ArrayList<Integer>(); 
			LinkedHashMap<Integer, ArticleData> lhm = new LinkedHashMap<Integer, ArticleData>();
			HashMap<Integer, ArticleData> map = list.get(i);
			Iterator<Integer> iterator = map.keySet().iterator();
			while (iterator.hasNext()) 
			{
				Object key = iterator.next();
				if(map.get(key).content == null)
				{
					continue;
				}
				else
				{
					array.add((Integer)key);
				}
			}
			// special_column_id_array is appended to and is not cleared by this method.
			TempData.special_column_id_array.add(array);
		}
		PageData pd = new PageData(9);
		page_array_temp.add(pd);
		page_array_special = new ArrayList<PageData>(page_array_temp);
	}
	
	/**
	 * Spinner shown while data loads; showLoadingImage and hideLoadingImage also set
	 * TempData.is_init_view_over.
	 */
	FrameLayout framelayout_loading;
	ImageView imageview_loading;
	Animation rotate_animation;
	
	/**
	 * Handler and timer that show the help popup after a short delay.
	 */
	Handler myHandler;
	Timer timer;
	TimerTask task;
	/**
	 * Id of the last context menu item chosen.
	 */
	int contextMenuIndex = -1;


	boolean is_need_refresh_data = false; //是否需要refresh所有数据，即更新所有数据
	/**
	 * Compared with the difference between two app updateTime values: 8*60*60 = 28800.
	 */
	int refresh_data_delay = 8*60*60;
	/**
	 * Top-news-only threshold on the same difference: 30*60 = 1800.
	 */
	int refresh_top_news_data_delay = 30*60;
	
	/**
	 * Message 1 shows the help page; the handler is created here on the main thread, so the popup
	 * is built there.
	 */
	private void initHandler()
	{
		myHandler = new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					initAndSHowHelpPage();		
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			};
		};
	}
	
	/**
	 * The timer task runs on a background thread, which must not touch views, so after 200 ms it
	 * posts message 1 to myHandler and cancels its timer.
	 */
	private void initPopUpWindowEvent()
	{
		this.initHandler();
		
		// A daemon timer, so it does not keep the process alive.
		timer = new Timer(true);
		task = new TimerTask() {
			
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				myHandler.sendMessage(message);
				timer.cancel();
			}
		};
		
		timer.schedule(task, 200);
	}
	
    /**
     * Builds a three-image guide pager in a focusable popup centred on the screen; lifting a
     * finger on the close button dismisses it.
     */
    public void initAndSHowHelpPage()
    {
    	help_popunwindwow = flater.inflate(R.layout.help_page_layout, null);
    	vp = (ViewPager) help_popunwindwow.findViewById(R.id.guidePages);
    	close = (ImageView)help_popunwindwow.findViewById(R.id.imageView_close);
		imageview1 = new ImageView(this);
		imageview1.setImageResource(R.drawable.help_1);
		imageview2 = new ImageView(this);
		imageview2.setImageResource(R.drawable.help_2);
		imageview3 = new ImageView(this);
		imageview3.setImageResource(R.drawable.help_3);
		pageViews_popup = new ArrayList<View>();
		pageViews_popup.add(imageview1);
		pageViews_popup.add(imageview2);
		pageViews_popup.add(imageview3);        
        
        vp.setAdapter(new GuidePageAdapter(pageViews_popup));	
        mPopupWindow = new PopupWindow(this);
		mPopupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setContentView(help_popunwindwow);
		mPopupWindow.setAnimationStyle(R.style.CiBaPopupAnimation);
		mPopupWindow.update();	
		
		mPopupWindow.showAtLocation(linearlayout_popup.getRootView(), Gravity.CENTER, 0, 0);
		close.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch(event.getAction())
				{
					case MotionEvent.ACTION_UP:
						// The references are dropped so that the popup and its images can be
						// garbage-collected; the later null check on mPopupWindow depends on it
						// being set to null here.
						mPopupWindow.dismiss();
						help_popunwindwow = null;
						vp = null;
						close = null;
						imageview1 = null;
						imageview2 = null;
						imageview3 = null;
						mPopupWindow = null;
						pageViews_popup = null;
						break;
				}
				// Every touch on the close button is consumed, but only finger-up closes the
				// popup.
				return true;
			}
		});
	}
	
	/**
	 * The caller pushes the new screen onto both stacks before a forward jump. Forward puts the
	 * top view in the overlay and slides it in over the previous one in the body. Back moves the
	 * popped view into the overlay, slides it out, and shows the new top in the body.
	 */
	public static void jumpPage(boolean is_back)
	{
		if(is_back)
		{
			if(TempData.name_stack.size() >= 2)
			{
				linearlayout_main_body.removeAllViews();
				linearlayout_main_swap.removeAllViews();
				// The view is popped before peek, so the body shows the screen underneath, and the
				// name stack is popped to match.
				linearlayout_main_swap.addView(TempData.view_stack.pop()); 
				linearlayout_main_body.addView(TempData.view_stack.peek());   
				TempData.name_stack.pop(); 
				linearlayout_main_swap.startAnimation(an_out);
			}
		}
		else
		{
			// With fewer than two views there is nothing to show under the top one, so the body
			// stays empty and no slide plays.
			linearlayout_main_body.removeAllViews();     			
			linearlayout_main_swap.removeAllViews();
			linearlayout_main_swap.addView(TempData.view_stack.peek());
			int  size = TempData.view_stack.size();
			if(size >= 2)
			{
				linearlayout_main_body.addView(TempData.view_stack.get(size - 2));
				linearlayout_main_swap.startAnimation(an_in);  
			}
		}		
		// The animation callbacks run on later frames, so this is already set when onAnimationEnd
		// reads it.
		is_back_now = is_back;
	}

	/**
	 * Only a back slide clears and hides the overlay; after a forward slide the overlay keeps
	 * showing the new top screen.
	 */
	@Override
	public void onAnimationEnd(Animation arg0)
	{
		if(is_back_now)
		{
			linearlayout_main_swap.removeAllViews();
			linearlayout_main_swap.setVisibility(View.GONE);
			BitmapRecycler.releaseAllPhotoDetailBitmap(); //回收所有PhotoDetail图片资源
		}
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	/**
	 * Both containers must be visible for one view to slide over the other.
	 */
	@Override
	public void onAnimationStart(Animation arg0) {
		linearlayout_main_swap.setVisibility(View.VISIBLE);
		linearlayout_main_body.setVisibility(View.VISIBLE);
	}

	/**
	 * is_init_view_over false makes onConfigurationChanged skip the page rebuild while data is
	 * loading.
	 */
	public void showLoadingImage()
	{
		TempData.is_init_view_over = false;
		framelayout_loading.setVisibility(View.VISIBLE);
		imageview_loading.setVisibility(View.VISIBLE);
		imageview_loading.startAnimation(rotate_animation);
	}
	
	
	/**
	 * Marks loading as over, so a rotation may rebuild the page again.
	 */
	public void hideLoadingImage()
	{
		TempData.is_init_view_over = true;
		framelayout_loading.setVisibility(View.GONE);
		imageview_loading.setVisibility(View.GONE);
		imageview_loading.clearAnimation();
	}
	
	/**
	 * Also 0 for top news, 9 for special, 999 for the column list and 1000 for app info;
	 * handler_net_new routes each answer by this value.
	 */
	int now_net_type = 0; //1 photo ... 8 opinion
	/**
	 * Both flags are reset by every initPageCountAndView. The first becomes true once the extra
	 * photo containers are inserted, the second once the photo pages are computed.
	 */
	boolean is_photo_count_view_init_over = false;
	boolean is_photo_count_data_init_over = false;
	
    /**
     * True while a full refresh runs. handler_net_refresh requests the next column only while it
     * is true, so setting it false ends the walk at the next answer.
     */
    public boolean is_refrsh = false;    
    
    /**
     * Checks the network the same way as getNetData. A refresh that cannot start clears is_refrsh
     * and shows why; otherwise it begins with the column-list request.
     */
    public void refreshAllData()//更新所有数据
    {
		WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
		if(!ChinaDailyUtil.isNetworkAvailable(this))
		{
			is_refrsh = false; // a refresh that does not start leaves nothing to stop
			ChinaDailyUtil.showToast(this, "Net error");
		}
		else if(PropertyData.getNetType(MainActivity.this) == 3)
		{
			is_refrsh = false;
			ChinaDailyUtil.showToast(MainActivity.this, "Data refresh closed");
		}
		else if(PropertyData.getNetType(MainActivity.this) == 2 && wm.getWifiState() == WifiManager.WIFI_STATE_DISABLED)
		{
			is_refrsh = false;
			ChinaDailyUtil.showToast(MainActivity.this, "Data refresh type is WIFI,and WIFI is closed");
		}
		else
		{
			// Every answer in the refresh goes to handler_net_refresh, which starts the next
			// request.
			refreshColumnNetNew(handler_net_refresh);
		}
    }
    
    /**
     * Ends a full refresh and rebuilds the pager from whatever the database now holds. An answer
     * still in flight then reaches handler_net_refresh's finishing branch, because is_refrsh is
     * false.
     */
    public void stopRefreshAllData()
    {
    	is_refrsh = false;
		util_refresh = null; 
		TempData.clearAllTemp();
		
		this.getSpecialColumnId();//获取专辑ID
		this.initPageCountAndView();
		LeftMenuView.removeOtherView();
		// After the rebuild the pager jumps, without animation, to the page the left menu gives
		// for position 0.
		MainViewPager.viewPager.setCurrentItem(LeftMenuView.getSelectView(0),false);
		ChinaDailyUtil.refreshHomeTemplateView(MainActivity.this, 0);
		TempData.is_init_view_over = true;
		MainViewPager.is_data_new = true;
		ChinaDailyUtil.showToast(this, "Data refresh stoped");
    }
    
    /**
     * The refresh requests share util_refresh and report to the handler passed in, so the same
     * methods serve the full refresh and the top-news-only refresh.
     */
    private void refreshColumnNetNew(Handler handler)
    {
		util_refresh = null;
		util_refresh = new HttpUtilNew(handler);
		util_refresh.urlStr = UrlUtil.getSourceUrl("newsipad");
		util_refresh.is_columns = true;
		util_refresh.ThreadStart();
    }
    
    private void refreshActicleNetNew(int article_cloumn_id, Handler handler)
    {
		util_refresh = null;
		util_refresh = new HttpUtilNew(handler);
		util_refresh.urlStr = UrlUtil.getColumnUrl("newsipad", article_cloumn_id);		
		util_refresh.columens_id = article_cloumn_id;
		util_refresh.is_articles = true;
		util_refresh.ThreadStart();
    }
    
    private void refreshSpecialNetNew(int article_special_id, Handler handler)
    {
		util_refresh = null;
		util_refresh = new HttpUtilNew(handler);
		util_refresh.urlStr = UrlUtil.getColumnUrl("newsipad", article_special_id);
		util_refresh.special_id = article_special_id;
		util_refresh.is_articles_specila = true;
		util_refresh.ThreadStart();
    }
    
    HttpUtilNew util_refresh;
    
    /**
     * Every column in map order; the full refresh requests them in this order.
     */
    ArrayList<ColumnData> al = new ArrayList<ColumnData>();
    /**
     * Position in al of the next column to request.
     */
    int now_index = 0;
    /**
     * Steps through the full refresh. The first answer (the column list) fills al; each answer
     * after it requests the next column, fixed sections as article requests and all others as
     * special requests. With n columns that makes n + 1 answers, and the last one, or any answer
     * after a stop, rebuilds the pager.
     */
    private Handler handler_net_refresh = new Handler()
	{			
		public void handleMessage(android.os.Message msg) 
		{
			switch (msg.what)
			{
				case HttpUtilNew.MESSAGE_INIT_NEW://loading
					TempData.is_init_view_over = false;
					break;
				case HttpUtilNew.MESSAGE_END_NEW://data arrive
					// now_index is 0 only for the column-list answer, so al is filled once per
					// refresh.
					if(now_index == 0)
					{
						setColumnList(TempData.da.fetchAllColumns(0));
					}
					if(now_index < al.size() && is_refrsh)
					{
						ColumnData cd = al.get(now_index);
						if(cd.title.equals(TempData.top_news) || cd.title.equals(TempData.photo) || cd.title.equals(TempData.video)
								|| cd.title.equals(TempData.china) || cd.title.equals(TempData.world)
								|| cd.title.equals(TempData.business) || cd.title.equals(TempData.sports)
								|| cd.title.equals(TempData.culture_life) || cd.title.equals(TempData.opinion))
						{
							refreshActicleNetNew(cd.columnId, handler_net_refresh);
						}
						else
						{
							refreshSpecialNetNew(cd.columnId, handler_net_refresh);
						}
						now_index++;
						// A section's stored flag is set when its request is sent, not when its
						// answer arrives.
						if(cd.title.equals(TempData.top_news))
						{
							PropertyData.setTopNewsState(MainActivity.this, true);
						}
						else if(cd.title.equals(TempData.photo))
						{
							PropertyData.setPhotoState(MainActivity.this, true);
						}
						else if(cd.title.equals(TempData.video))
						{
							PropertyData.setVideoState(MainActivity.this, true);
						}
						else if(cd.title.equals(TempData.china))
						{
							PropertyData.setChinaState(MainActivity.this, true);
						}
						else if(cd.title.equals(TempData.world))
						{
							PropertyData.setWorldState(MainActivity.this, true);
						}
						else if(cd.title.equals(TempData.business))
						{
							PropertyData.setBussinessState(MainActivity.this, true);
						}
						else if(cd.title.equals(TempData.sports))
						{
							PropertyData.setSportsState(MainActivity.this, true);
						}
						else if(cd.title.equals(TempData.culture_life))
						{
							PropertyData.setCultrueLifeState(MainActivity.this, true);
						}
						else if(cd.title.equals(TempData.opinion))
						{
							PropertyData.setOpinionState(MainActivity.this, true);
						}
					}
					else
					{
						PropertyData.setSpecialState(MainActivity.this, true);
						is_refrsh = false;
						MainActivity.this.clearTemplateListInformation();
						LeftMenuView.removeOtherView();
						TempData.clearAllTemp();
						MainActivity.this.getSpecialColumnId();//获取专辑ID
						MainActivity.this.initPageCountAndView();
						TempData.is_init_view_over = true;
						ChinaDailyUtil.showToast(MainActivity.this, "Data refresh over");
					}
					// While the refresh runs, the button shows its progress; when it ends, the
					// normal image returns.
					if(is_refrsh)
					{
						refreshButtonShow();
					}
					else
					{
						MainViewPager.image_refresh.setImageResource(R.drawable.mianpage_refresh_btn);
					}
					
					break;
				// No next request is sent, so the refresh walk stops at this column.
				case HttpUtilNew.MESSAGE_ERROR_NEW:
					//出错了
					ChinaDailyUtil.showToast(MainActivity.this, "Net error");
					MainActivity.this.hideLoadingImage();
					break;
			}
		};
	};
	
    /**
     * Refills al with every column and records the top-news column's key in top_news_id.
     */
    private void setColumnList(HashMap<Integer, ColumnData> map)
    {
    	al.clear();
    	Iterator<Map.Entry<Integer, ColumnData>> iter = map.entrySet().iterator();  

		while (iter.hasNext()) 
		{  
			Map.Entry<Integer, ColumnData> entry = iter.next();
			al.add(entry.getValue());
			if(entry.getValue().title.equals(TempData.top_news))
			{
				top_news_id = entry.getKey();
			}
		} 
    }
    
    private void refreshButtonShow()
    {
    	if(MainViewPager.image_refresh != null)
    	{   
	    	// Progress is now_index * 9 / al.size(), which gives 0 to 9. Example: 18 columns with
	    	// now_index 6 give 6 * 9 / 18 = 3, the fourth step image.
	    	switch(now_index * 9 / al.size())
	    	{
	    	case 0:    		
	    		MainViewPager.image_refresh.setImageResource(R.drawable.ic_head_shuaxin2_1);
	    		break;
	    	case 1:    		
	    		MainViewPager.image_refresh.setImageResource(R.drawable.ic_head_shuaxin2_2);
	    		break;
	    	case 2:    		
	    		MainViewPager.image_refresh.setImageResource(R.drawable.ic_head_shuaxin2_3);
	    		break;
	    	case 3:    		
	    		MainViewPager.image_refresh.setImageResource(R.drawable.ic_head_shuaxin2_4);
	    		break;
	    	case 4:   		
	    		MainViewPager.image_refresh.setImageResource(R.drawable.ic_head_shuaxin2_5);
	    		break;
	    	case 5:    		
	    		MainViewPager.image_refresh.setImageResource(R.drawable.ic_head_shuaxin2_6);
	    		break;
	    	case 6:    		
	    		MainViewPager.image_refresh.setImageResource(R.drawable.ic_head_shuaxin2_7);
	    		break;
	    	case 7:    		
	    		MainViewPager.image_refresh.setImageResource(R.drawable.ic_head_shuaxin2_8);
	    		break;
	    	case 8:    		
	    		MainViewPager.image_refresh.setImageResource(R.drawable.ic_head_shuaxin2_9);
	    		break;
	    	// Reached right after the last column is requested (now_index equals al.size()); the
	    	// button returns to normal and the pager is told data is new.
	    	case 9: 
	    		MainViewPager.image_refresh.setImageResource(R.drawable.mianpage_refresh_btn);
	    		MainViewPager.is_data_new = true;//刷新动画
	    		break;
	    	}
    	}
    }
    
    /**
     * Counts the steps of the top-news-only refresh: 0 means the column-list answer is expected.
     */
    int refresh_top_news_index = 0;
    /**
     * Two steps. The column-list answer sets top_news_id and requests the top-news articles; the
     * next answer rebuilds the pager from the database.
     */
    private Handler handler_net_refresh_top_news = new Handler()
	{			
		public void handleMessage(android.os.Message msg) 
		{
			switch (msg.what)
			{
				case HttpUtilNew.MESSAGE_INIT_NEW://loading
					TempData.is_init_view_over = false;
					break;
				case HttpUtilNew.MESSAGE_END_NEW://data arrive
					if(refresh_top_news_index == 0)
					{
						setColumnList(TempData.da.fetchAllColumns(0));
					}
					if(refresh_top_news_index < 1)
					{
						// The top-news column is found by its key in a fresh read of the column
						// map.
						ColumnData cd = TempData.da.fetchAllColumns(0).get(top_news_id);
						refreshActicleNetNew(cd.columnId, handler_net_refresh_top_news);
						refresh_top_news_index++;
					}
					else
					{
						is_refrsh = false;
						MainActivity.this.clearTemplateListInformation();
						LeftMenuView.removeOtherView();
						TempData.clearAllTemp();
						MainActivity.this.getSpecialColumnId();//获取专辑ID
						MainActivity.this.initPageCountAndView();//加载页面
						TempData.is_init_view_over = true;
						ChinaDailyUtil.showToast(MainActivity.this, "Data refresh over");
					}
					break;
				case HttpUtilNew.MESSAGE_ERROR_NEW://net error
					ChinaDailyUtil.showToast(MainActivity.this, "Net error");
					MainActivity.this.hideLoadingImage();
					break;
			}
		};
	};
	/**
	 * Makes the same network checks as refreshAllData but leaves is_refrsh unchanged; the answers
	 * go to handler_net_refresh_top_news.
	 */
	public void refreshAllDataTopNew()
	{
		WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
		if(!ChinaDailyUtil.isNetworkAvailable(this))
		{
			ChinaDailyUtil.showToast(this, "Net error");
		}
		else if(PropertyData.getNetType(MainActivity.this) == 3)
		{
			ChinaDailyUtil.showToast(MainActivity.this, "Data refresh closed");
		}
		else if(PropertyData.getNetType(MainActivity.this) == 2 && wm.getWifiState() == WifiManager.WIFI_STATE_DISABLED)
		{
			ChinaDailyUtil.showToast(MainActivity.this, "Data refresh type is WIFI,and WIFI is closed");
		}
		else
		{
			refreshColumnNetNew(handler_net_refresh_top_news);
		}
	}
		
	/**
	 * Scans the entries in iterator order, skips those without a position, and stops at the first
	 * with position 0, storing its article id. If none has position 0, head_picture_article_id
	 * keeps the value the caller set.
	 */
	private void replaceHeadPictureArticle(Iterator iter)
	{
		while (iter.hasNext()) 
		{  
			
			Map.Entry<Integer, ArticleData> entry = (Map.Entry<Integer, ArticleData>) iter.next();
			ArticleData ad = entry.getValue();
			if(ad.position == null)
			{
				continue;
			}
			else if(ad.position == 0)
			{
				head_picture_article_id = ad.articleId;
				break;
			}
		} 
	}
	
	/**
	 * Loads special-column articles on a worker thread, then posts 801 so the views are built on
	 * the main thread, or 802 when there are none. The maps are loaded only while the list is empty.
	 */
	class LoadDataAndView implements Runnable
	{
		/**
		 * Message codes the worker posts to its handler.
		 */
		public static final int MESSAGE_START_LOAD_DATA = 800;
		public static final int MESSAGE_LOAD_DATA_OVER = 801;
		public static final int MESSAGE_LOAD_DATA_ERROR = 802;
		boolean is_thread_run = true;
	    Handler handler;
	    Thread thread;
	    
	    /**
	     * The thread is created here but starts only when ThreadStart is called.
	     */
	    public LoadDataAndView(Handler handler)
	    {
	    	this.handler = handler;
	    	thread = new Thread(this);
	    }
		
		/**
		 * Runs on the worker thread and touches no views itself; the views are built when the
		 * handler receives the message.
		 */
		@Override
		public void run() {
			this.SendMSG(MESSAGE_START_LOAD_DATA);
			TempData.is_init_view_over = false;
			
			// One map per special column id, in list order. With no special ids the list stays
			// empty and the error message is sent.
			if(TempData.special_column_map_list.size() <= 0)
			{
				for(int i = 0; i < TempData.special_column_id_list.size(); i++)
				{
					LinkedHashMap<Integer, ArticleData> temp_map = new LinkedHashMap<Integer, ArticleData>();
					HashMap<Integer, ArticleData> map = TempData.da.fetchSpcecialArticles(TempData.special_column_id_list.get(i));
					TempData.special_column_map_list.add(map);
				}
				if(TempData.special_column_map_list == null || TempData.special_column_map_list.size() <= 0)
				{
					ChinaDailyUtil.showToast(MainActivity.this, "Data loading...");
					SendMSG(MESSAGE_LOAD_DATA_ERROR);
					return;
				}
				//获得图文文章ID存在TempData中
				MainActivity.this.getTemplateAndSpecialID(TempData.special_column_map_list, 9);
			}		
			// Sent also when the maps were already loaded, so a rebuild reuses them.
			SendMSG(MESSAGE_LOAD_DATA_OVER);
			TempData.is_init_view_over = true;
		}
		
		/**
		 * The message goes to the handler's thread, here the main thread, where the special page's
		 * views are built.
		 */
		public void SendMSG(int i)
		{
			Message message = new Message();
			message.what = i;
			handler.sendMessage(message);
		}
		
		public void ThreadStart()
		{
			thread.start();
		}
		
		public void stopThread()
		{
			is_thread_run = false;
		}
	}

}
