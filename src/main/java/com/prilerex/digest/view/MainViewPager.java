/*
 * Builds the home screen. It inflates the main layout, puts the given pages in a SelfViewPager,
 * wires the top-bar images, sets up a rotating breaking-news bar and builds a left popup menu.
 * viewPager, pageViews, three of the images and mPopupWindow are static, so other classes reach
 * whichever instance set them last. The constructor order matters, because initWedgit must look up
 * the images before initWedgitEvent attaches listeners to them. Pager scroll-state changes drive a
 * wrap between the first and last pages and refresh the page that is showing.
 */
package com.prilerex.digest.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prilerex.digest.R;
import com.prilerex.digest.activity.MainActivity;
import com.prilerex.digest.adapter.GuidePageAdapter;
import com.prilerex.digest.data.PropertyData;
import com.prilerex.digest.data.TempData;
import com.prilerex.digest.util.BitmapRecycler;
import com.prilerex.digest.util.ChinaDailyUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/*
 * 首页的view pager
 */
@SuppressLint("NewApi")
public class MainViewPager implements ViewPager.OnPageChangeListener {
	static String TAG = "MainView";

	Context my_context;
	LayoutInflater flater;
	public static SelfViewPager viewPager;
	public static ArrayList<View> pageViews;
	/**
	 * 主界面的view
	 */
	public LinearLayout layout;
	LeftMenuView left_menu;
	public static PopupWindow mPopupWindow;
	View menu_view;

	/**
	 * 左上角setting键
	 */
	ImageView image_set;
	/**
	 * 左上角刷新键
	 */
	public static ImageView image_refresh;
	public static ImageView image_list;
	public static ImageView image_menu;

	/**
	 * 设置是否有新的数据
	 */
	public static boolean is_data_new = false;
	/**
	 * Volatile because the timer thread clears it while touch handling on the UI thread reads and
	 * sets it.
	 */
	volatile boolean is_animation_now = false;
	Timer animation_timer;

	AnimationDrawable anim;
	
	private TextView mBreakingText;
	 private View mBreakingView;
	 
	 int now_show_breaking_news_index;
	 Timer timer_breaking;
	 TimerTask task_breaking;
	 Handler breakingnews_Handler;
	 ArrayList<String> break_news_string;
	 /**
	  * Delay and period of the headline rotation, in milliseconds.
	  */
	 int breaking_news_refresh_time = 10000;

	public MainViewPager(Context context, ArrayList<View> list_view) {
		this.my_context = context;
		flater = LayoutInflater.from(context);
		layout = (LinearLayout) flater.inflate(R.layout.activity_main_right,
				null);
		// With a null list the static pager and page list keep whatever they held before, and no
		// page-change listener is attached here.
		if (list_view != null) {
			pageViews = new ArrayList<View>(list_view);
			viewPager = (SelfViewPager) layout.findViewById(R.id.guidePages);
			viewPager.setAdapter(new GuidePageAdapter(pageViews));
			viewPager.setOnPageChangeListener(this);
		}
		initWedgit();
		initWedgitEvent();
		initBreakingNews();
		initMenuPopUpWindow();
	}

	/**
	 * 首页viewpage中widget执行函数
	 */
	private void initWedgit() {
		image_set = (ImageView) layout.findViewById(R.id.imageView_set);
		image_refresh = (ImageView) layout.findViewById(R.id.imageView_refresh);
		image_list = (ImageView) layout.findViewById(R.id.imageView_list);
		image_menu = (ImageView) layout.findViewById(R.id.imageView_menu);
	}

	/**
	 * 首页viewpage中widget的监听事件
	 */
	private void initWedgitEvent() {
		image_set.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Taps are ignored until views have finished initialising.
				if (TempData.is_init_view_over) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
							// The push happens only while the stack holds a single view. After the
							// push it holds two, so further taps can't stack a second settings
							// page. View and name are pushed together to keep the two stacks
							// paired.
							if (TempData.view_stack.size() == 1) {
								SettingView set_view = new SettingView(my_context);
								TempData.view_stack.push(set_view.my_layout);
								TempData.name_stack.push("SettingView");
								MainActivity.jumpPage(false);
							}
						break;
					}
				}
				return true;
			}
		});

		image_refresh.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// With new data, a tap starts the refresh animation. A daemon timer clears
					// is_animation_now after 5000 ms, and a tap before then cancels it and plays
					// the stop animation instead.
					if (is_data_new) {
						if (!is_animation_now) {
							is_animation_now = true;
							image_refresh.setImageResource(R.anim.shuaxin_anim);
							anim = (AnimationDrawable) image_refresh
									.getDrawable();
							if (anim.isRunning()) {
								anim.stop();
							}
							anim.start();
							animation_timer = new Timer(true);
							TimerTask animation_timer_task = new TimerTask() {

								@Override
								public void run() {
									is_animation_now = false;
								}
							};
							animation_timer.schedule(animation_timer_task, 5000);
						} else {
							is_animation_now = false;
							animation_timer.cancel();
							image_refresh.setImageResource(R.anim.shuaxin_stop_anim);
							anim = (AnimationDrawable) image_refresh
									.getDrawable();
							if (anim.isRunning()) {
								anim.stop();
							}
							anim.start();
						}
					} else {
						// Without new data the tap either reinitialises after a cache clear or
						// toggles a full refresh. The flag is set before refreshAllData, so a
						// second tap stops it.
						if (TempData.is_clear_cache) {
							((MainActivity) my_context).initParams();
						} else {
							if (((MainActivity) my_context).is_refrsh) {
								((MainActivity) my_context).stopRefreshAllData();
							} else {
								((MainActivity) my_context).is_refrsh = true;
								((MainActivity) my_context).refreshAllData();
							}
						}
					}
					break;
				}
				return true;
			}
		});

		image_list.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					if (TempData.is_video_top_menu_show) {
						MyVideoView.showPopUpWindow();
					}
					break;
				}
				return true;
			}
		});

		image_menu.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// The y offset is 40 only when both sides are at most 1200 px. For example,
					// 1080×1920 has a height over 1200, so it uses 50. The x offset is always 2.
					if (TempData.screen_width <= 1200
							&& TempData.screen_hight <= 1200) {
						mPopupWindow.showAtLocation(
								MainViewPager.this.layout.getRootView(),
								Gravity.LEFT | Gravity.TOP, 2, 40);
					} else {
						mPopupWindow.showAtLocation(
								MainViewPager.this.layout.getRootView(),
								Gravity.LEFT | Gravity.TOP, 2, 50);
					}
					break;
				}
				return true;
			}
		});
	}
	
	private void initBreakingNews()
	{
		mBreakingView = (LinearLayout) layout.findViewById(R.id.breaking_section);
		mBreakingText =  (TextView) mBreakingView.findViewById(R.id.text_breaking);
		ImageButton closeBtn = (ImageButton) mBreakingView.findViewById(R.id.btn_close);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Hiding the bar also cancels its timer, so no more rotation messages are posted.
				mBreakingView.setVisibility(View.GONE);
				stopBreakingNews();
			}
		});
		
		// The bar shows only when the first fetched headline differs from the stored one. That
		// headline is then stored, so reopening with stored "A" and fetched first item "A" hides
		// the bar. The list is copied so rotation keeps working from a fixed snapshot.
		if(TempData.da.fetchBreakings(0) != null && TempData.da.fetchBreakings(0).size() >0)
		{
			break_news_string = new ArrayList<>(TempData.da.fetchBreakings(0));
			
			if(!PropertyData.getBreakingNews((Activity)my_context).equals(break_news_string.get(0)))
			{
				mBreakingText.setText(break_news_string.get(0));
				initBreakingNewsEvent();
				PropertyData.setBreakingNews((Activity)my_context,break_news_string.get(0));
				
			}
			else
			{
				mBreakingView.setVisibility(View.GONE);
			}
		}
		else
		{
			mBreakingView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 重复滚动breaking news
	 */
	@SuppressLint("HandlerLeak") private void initBreakingNewsHandler() {
		// A Handler built with no Looper argument is bound to the creating thread's Looper, so the
		// TextView is changed there rather than on the timer thread.
		breakingnews_Handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					// The index starts at 0 and wraps. With 3 headlines it goes 0, 1, 2, 0. With 1
					// headline it stays at 0.
					if(now_show_breaking_news_index < break_news_string.size() - 1)
					{
						now_show_breaking_news_index ++;
					}
					else
					{
						now_show_breaking_news_index = 0;
					}
					mBreakingText.setText(break_news_string.get(now_show_breaking_news_index));
					break;
				}
				super.handleMessage(msg);
			}
		};
	}
	/** Stops the bar's turn timer: the bar is closed, or the pager or activity goes. */
	public void stopBreakingNews()
	{
		if (timer_breaking != null) {
			timer_breaking.cancel();
		}
	}
	private void initBreakingNewsEvent()
	{
		initBreakingNewsHandler();
		// A new daemon timer is made on each call, and it doesn't keep the process alive.
		timer_breaking = new Timer(true);
		task_breaking = new TimerTask() {

			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				breakingnews_Handler.sendMessage(message);
			}
		};
		// The first tick comes after breaking_news_refresh_time (10000 ms = 10 s), then every
		// 10 s, so item 0 is shown first.
		timer_breaking.schedule(task_breaking, breaking_news_refresh_time,
				breaking_news_refresh_time);
	}
	
	/**
	 * Edge flags for wrapping around. The first idle on the last page sets flagEnd. A second idle
	 * there with no page selected in between (an attempt to swipe past the end) jumps to page 0
	 * without animation. The first page jumps to the last page the same way.
	 */
	boolean flagHead = false, flagEnd = false;
	/**
	 * viewpage change listener
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

		// When there is only one page, index 0 is also the last, so only this first branch runs.
		if(state==ViewPager.SCROLL_STATE_IDLE && (viewPager.getCurrentItem()==(pageViews.size()-1))){

		   if (flagEnd && state == ViewPager.SCROLL_STATE_IDLE) {
		    flagEnd = false;
		    viewPager.setCurrentItem(0, false);
		   }else if (!flagEnd && state == ViewPager.SCROLL_STATE_IDLE){
		    flagEnd = true;
		   }
		}else if ((viewPager.getCurrentItem()==0) && state == ViewPager.SCROLL_STATE_IDLE){
		   if (flagHead && state == ViewPager.SCROLL_STATE_IDLE) {
		    flagHead = false;
		    viewPager.setCurrentItem((pageViews.size()-1), false);
		   } else if (!flagHead && state == ViewPager.SCROLL_STATE_IDLE){
		    flagHead = true;

		   }
		  }
		// Once settled, the current page's template is refreshed and bitmaps are released through
		// the pager. Before initialisation ends, a toast tells whether data is refreshing or was
		// cleared.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			if (TempData.is_init_view_over) {
				int page_index = viewPager.getCurrentItem();
				ChinaDailyUtil.refreshHomeTemplateView(my_context,
						page_index);
				BitmapRecycler.releaseBitmap(my_context, viewPager);
			} else {
				if (!TempData.is_clear_cache) {
					ChinaDailyUtil.showToast((Activity) my_context,
						"Refreshing…");
				} else {
					ChinaDailyUtil.showToast((Activity) my_context,
							"Data cleared,please refresh");
				}
			}
		}
		// When a swipe starts settling, the horizontal scroll view is repositioned, video playback
		// is closed and SelfViewPager.times is reset to 0.
		if (state == ViewPager.SCROLL_STATE_SETTLING) {
			if (MainActivity.h_scrollview != null) {
				MainActivity.h_scrollview.changePosition();
			}
			MyVideoView.closeVideoPlay();
			SelfViewPager.times = 0;
		}
	}

	/**
	 * 定位当前的页面的监听
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Any real page change resets both flags, so a wrap needs a fresh pair of idle states on
		// the edge page.
		flagHead = flagEnd = false;
		if (position>2) {
			int pagerNo = position%pageViews.size();
		}
	}
	
	/**
	 * 首页左侧菜单menu的ui
	 */
	private void initMenuPopUpWindow() {

		left_menu = new LeftMenuView(my_context);
		menu_view = left_menu.my_linear_layout;
		mPopupWindow = new PopupWindow(my_context);
		// The width is a fixed 300 px, and the height follows the menu's content.
		mPopupWindow.setWidth(300);
		mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The popup is focusable and accepts touches outside its bounds, so it takes key input and
		// reacts to taps beside it.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setContentView(menu_view);

		// 设置动画效果
		 mPopupWindow.setAnimationStyle(R.style.PopupAnimationLeft);

		// 刷新状态
		mPopupWindow.update();
	}
}
