/*
 * Builds the swipeable article detail screen: a pager of article pages for one column, a title bar
 * with back and menu buttons, and a popup menu for sharing, saving and font size. The constructor
 * inflates the layout, wires the pager, menu and buttons, sets the title, then logs a view event
 * for the current article. Pages are filled lazily: on each settle only the current page and its
 * two neighbours keep cell views, and web views outside that window are destroyed. Settling twice
 * on the first or last page rebuilds the pager with the previous or next visible column. State is
 * shared with MainActivity and SaveView through static TempData collections.
 */
package com.prilerex.digest.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prilerex.digest.R;
import com.prilerex.digest.activity.MainActivity;
import com.prilerex.digest.adapter.GuidePageAdapter;
import com.prilerex.digest.adapter.TopMenuListAdapter;
import com.prilerex.digest.data.ArticleData;
import com.prilerex.digest.data.ArticleListInformation;
import com.prilerex.digest.data.ArticlePicture;
import com.prilerex.digest.data.PropertyData;
import com.prilerex.digest.data.TempData;
import com.prilerex.digest.util.ChinaDailyUtil;
import com.prilerex.digest.util.Constant;
import com.prilerex.digest.util.UMengUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class ArticleDetailView implements ViewPager.OnPageChangeListener{
	static String TAG = "ArticleDetailView";
	protected Context my_context;
	
	LayoutInflater flater;
	/**
	 * Static, so the pager, its adapter and its page list are shared by every instance;
	 * constructing a new view replaces them for all code that reads them.
	 */
	public static ViewPager viewPager;
	ImageView image_back,image_menu_list,image_left,image_right;
	public static GuidePageAdapter gpa;
	public static ArrayList<View> pageViews;
	/**
	 * Column code of the pages shown. 999 makes articles come from the saved list and hides the
	 * title. getOtherColumnArticleData overwrites it after switching columns.
	 */
	int data_type;
	/**
	 * Article id of the page at the centre of the last cleanup window; used to find which cell
	 * view receives the ad.
	 */
	int now_select_id;
	ArticleListInformation aif;
	ArticleDetailCellView acv;
	TextView textview_title;
	
	TopMenuListAdapter list_adapter;
	ListView listview;
	View menu_view;
	PopupWindow menu_popupwindow;
	ArticleData article_temp;
	
	
	public LinearLayout my_layout;
	
	/**
	 * Ordered column codes the edge swipe cycles through. initDataTypeList rebuilds it on every
	 * settle at either end.
	 */
	ArrayList<Integer> data_type_list = new ArrayList<Integer>();
	/**
	 * The first idle state on the first page sets flagHead, and on the last page sets flagEnd. A
	 * second idle there with the flag set triggers the column switch. onPageSelected clears both,
	 * so the count restarts after any real page change.
	 */
	boolean flagHead = false;
	boolean flagEnd = false;

	public ArticleDetailView(Context context,ArrayList<View> list_view,int dt) {
		my_context = context;
		flater = LayoutInflater.from(context);
		data_type = dt;
		// The incoming list is copied, so later changes to the caller's list do not change the
		// pager's pages.
		pageViews = new ArrayList<View>(list_view);
		my_layout = (LinearLayout) flater.inflate(R.layout.article_detail_layout, null);
		
		list_adapter = new TopMenuListAdapter(context,1);
		// The order matters. initWidget needs my_layout and pageViews, initData needs the title
		// view that initWidget finds, and the lookup below needs the pager it sets up.
		initWidget();
		initWidgetEvent();
		initData();
		
		// Logs the opening event for whichever article the pager is on after setup.
		article_temp = getNowArticleData(viewPager.getCurrentItem());
		umengGetEventArticle(my_context, article_temp);

	}
	private void initWidget() {
		
		textview_title = (TextView) my_layout.findViewById(R.id.textView_head);
		
		image_back = (ImageView) my_layout.findViewById(R.id.imageView_back);
		image_menu_list = (ImageView) my_layout.findViewById(R.id.imageView_list);
		
		viewPager = (ViewPager) my_layout.findViewById(R.id.guidePages);
		
		gpa = new GuidePageAdapter(pageViews);
		viewPager.setAdapter(gpa);
		viewPager.setOnPageChangeListener(this);
		
		menu_view = flater.inflate(R.layout.top_menu_layout, null);
		listview = (ListView) menu_view.findViewById(R.id.listView_topmenu);
		listview.setAdapter(list_adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The article is re-read from the current page on every tap, so menu actions act
				// on the page showing now rather than the one that opened the menu.
				article_temp = getNowArticleData(viewPager.getCurrentItem());
				// Positions follow the menu list order. 0 to 2 share through the util helpers, 3
				// and 4 build SMS and email text, 5 opens the share URL in a browser, 6 toggles
				// save, and 7 and 8 change font size. Other positions do nothing.
				switch (position) {
				case 0:
					ChinaDailyUtil.handleFacebookShare(my_context, article_temp);
					break;
				case 1:
					ChinaDailyUtil.handleTwitterShare(my_context, article_temp);
					break;
				case 2:
					ChinaDailyUtil.handleSinaWeiboShare(my_context, article_temp);
					break;
				case 3:
					ChinaDailyUtil.showSmsBody(my_context, "","I saw a story on NEWSWIRE app.\n\n"+
					article_temp.title+"\nApp download: http://app.example/download");
					break;
				case 4:
					// The share URL line is left out when shareUrl is null, so the body never
					// holds the text "null".
					ChinaDailyUtil.showContentEmail(
							my_context,
							"",
							"Newswire: "+article_temp.title,
							"I saw this story on the NEWSWIRE Android app and you may read it.\n\n" +
							article_temp.title+"\n"+(article_temp.shareUrl==null?"":article_temp.shareUrl+"\n")+
							"To learn more about NEWSWIRE, visit: http://app.example/download");
					break;
				case 5:
					ChinaDailyUtil.showContentBrowser(my_context, article_temp.shareUrl);
					break;
				case 6:
					// The first picture's id is stored with the save record. With no picture, id 0
					// is used for both insert and delete, so the two calls match.
					ArticlePicture ap = (ArticlePicture) ChinaDailyUtil.getHashMapFirstElementValue(article_temp.pictures);
					// Saved state is read from the store each time, so the toggle follows the
					// stored record and not the menu label.
					if (!TempData.da.fetchArticleSaved(article_temp)) {
						if (ap==null) {
							
							TempData.da.insertArticleSave(article_temp,0,1);	
						}else {
							TempData.da.insertArticleSave(article_temp,ap.pictureId,1);	
						}
						// Only saving logs an event; removing a save does not.
						umengGetEvent(my_context, article_temp);
					}else {
						if (ap==null) {
							TempData.da.deleteArticleSave(article_temp,0,1);	
						}else {
							TempData.da.deleteArticleSave(article_temp,ap.pictureId,1);	
						}
						
					}

					// The label is flipped by its current text, not by the stored state.
					TextView textview = (TextView) view.findViewById(R.id.textView1);
					if (textview.getText().equals("UnSave")) {
						textview.setText("Save");
					}else {
						textview.setText("UnSave");
					}
					// All web views are refreshed so open pages redraw after the change. Only this
					// action closes the popup; the font actions below leave it open.
					ChinaDailyUtil.refreshAllWebView();
					menu_popupwindow.dismiss();
					break;
				case 7:
					// Size is lowered only while above the smallest constant and raised only while
					// below the largest, so it stays within that range. At a limit a tap shows a
					// toast instead, and the event is logged either way.
					if (PropertyData.getFontSize((Activity) my_context)>Constant.ARTICLE_FONT_SiZE_ONE) {
						PropertyData.setFontSize((Activity) my_context,PropertyData.getFontSize((Activity) my_context)-1);
						ChinaDailyUtil.refreshAllWebView();
					}else {
						ChinaDailyUtil.showToast((Activity) my_context, "Smallest font already");
					}
					UMengUtil.getEvent((Activity)my_context, UMengUtil.event50_new, "字体调整");
					break;
				case 8:
					if (PropertyData.getFontSize((Activity) my_context)<Constant.ARTICLE_FONT_SiZE_FOUR) {
						PropertyData.setFontSize((Activity) my_context,PropertyData.getFontSize((Activity) my_context)+1);
						ChinaDailyUtil.refreshAllWebView();
					}else {
						ChinaDailyUtil.showToast((Activity) my_context, "Biggest font already");
					}
					UMengUtil.getEvent((Activity)my_context, UMengUtil.event50_new, "字体调整");

					break;

				default:
					break;
				}		
				
			}
			
		});
		
		// Wrap-content, focusable and outside-touchable. It is shown from the menu button handler,
		// anchored to the top right of the detail layout.
		menu_popupwindow = new PopupWindow(my_context);
		menu_popupwindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		menu_popupwindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		menu_popupwindow.setFocusable(true);
		menu_popupwindow.setOutsideTouchable(true);
		menu_popupwindow.setContentView(menu_view);
		menu_popupwindow.setAnimationStyle(R.style.PopupAnimation);
		menu_popupwindow.update();

	}
	private void initWidgetEvent() {
		image_back.setOnTouchListener(new View.OnTouchListener (){

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				// Only ACTION_UP acts, but true is returned for every event, so the button keeps
				// receiving the whole gesture.
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					
					// When the detail view was opened over the saved list, both stacks are popped
					// back to their root entry and a fresh SaveView is built and pushed, so the
					// saved list reloads. Any other origin goes back through
					// MainActivity.jumpPage.
					if (TempData.name_stack.peek().equals("SaveView")) {
						while (TempData.view_stack.size()>1) {
							TempData.view_stack.pop();
						}

						while (TempData.name_stack.size()>1) {
							TempData.name_stack.pop();
						}
						MainActivity.linearlayout_main_body.removeAllViews();
						MainActivity.linearlayout_main_swap.removeAllViews();
						MainActivity.linearlayout_main_swap.setVisibility(View.GONE);
						MainActivity.linearlayout_main_body.setVisibility(View.VISIBLE);

						SaveView save_view = new SaveView(my_context, 1);
						TempData.view_stack.push(save_view.my_layout);
						TempData.name_stack.push("SaveView");

						MainActivity.linearlayout_main_body.addView(save_view.my_layout, 0);		
					}else {
						MainActivity.jumpPage(true);
					}
					break;

				default:
					break;
				}
				return true;
			}});
		
		image_menu_list.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					article_temp = getNowArticleData(viewPager.getCurrentItem());
					// Saved state is written to TempData before the adapter is refreshed and
					// re-attached, so the list can label the save item for the current page.
					TempData.is_article_save = TempData.da.fetchArticleSaved(article_temp);//根据请求保存status
					list_adapter.notifyDataSetChanged();

					listview.setAdapter(list_adapter);
					menu_popupwindow.showAtLocation(my_layout, Gravity.RIGHT|Gravity.TOP, 5, 50);
					break;

				default:
					break;
				}
				return true;
			}
			
		});
	

	}
	private void initData(){
		if (data_type!=999) {
			ChinaDailyUtil.initHeadText(textview_title, data_type);
		}else {
			textview_title.setVisibility(View.GONE);
			
		}
	}
	
	
	
	/**
	 * Resolves the ArticleData behind a pager index through article_information. Type 9 entries
	 * look up the special column map at spcical_index, types 0 and 3 to 8 look up the matching
	 * column map, and any other type returns null. When data_type is 999 the index is ignored and
	 * the saved list's current entry is returned.
	 */
	private ArticleData getNowArticleData(int now_index){
		ArticleData ad = null;
		if (data_type!=999) {
			ArticleListInformation ali = TempData.article_information.get(now_index);
			if (ali.data_type ==9) {
				ad = TempData.special_column_map_list.get(ali.spcical_index).get(ali.article_id);
			}else {
				switch (ali.data_type) {
				case 0:
					ad = TempData.top_news_articl_map.get(ali.article_id);
					break;
				case 3:
					ad = TempData.china_articl_map.get(ali.article_id);
					break;
				case 4:
					ad = TempData.world_articl_map.get(ali.article_id);
					break;
				case 5:
					ad = TempData.business_articl_map.get(ali.article_id);
					break;
				case 6:
					ad = TempData.sports_articl_map.get(ali.article_id);
					break;
				case 7:
					ad = TempData.culture_life_articl_map.get(ali.article_id);
					break;
				case 8:
					ad = TempData.opinion_articl_map.get(ali.article_id);
					break;
				}
			}

		}else {
			ad = SaveView.aritcle_save.get(SaveView.aritcle_save_index);
		}
		return ad;
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		
		// 页面滑动时，一个特殊专栏的article或是其他栏目跳到另外一个栏目
		if (pageViews.size()>1) {
			// Stays 0 if the current column is not found in data_type_list, so the jump then goes
			// to column 0.
			int jump_to_data_type = 0;
			// 滑动到最后面的page,跳到后一个非当前栏目state为true的栏目
			if (state==ViewPager.SCROLL_STATE_IDLE&&viewPager.getCurrentItem()==pageViews.size()-1) {
				
				initDataTypeList();

				if (flagEnd&&state==ViewPager.SCROLL_STATE_IDLE) {
					flagEnd = false;
					// A column code of 9 never switches columns at either end; the flag is still
					// cleared.
					if (data_type!=9) {
						// Finds the current column and takes the one after it, wrapping to the
						// first. For example, list [0, 3, 5, 8] with column 8 gives 0, and with
						// column 3 gives 5.
						for (int i = 0; i < data_type_list.size(); i++) {
							if (data_type_list.get(i)==data_type) {
								
								if (i<data_type_list.size()-1) {
									jump_to_data_type = data_type_list.get(i+1);
									
								}else {
									jump_to_data_type = data_type_list.get(0);
									
								}
								break;
							}
						}
						// These TempData fields record the target column and direction before the
						// rebuild. They are set even when the rebuild hands loading to
						// MainActivity instead.
						TempData.is_cloumn_article_data_type = jump_to_data_type;
						TempData.is_cloumn_article_data_is_head = true;
						getOtherColumnArticleData(jump_to_data_type,true);

					}
					
				}else if (!flagEnd&&state==ViewPager.SCROLL_STATE_IDLE){
					flagEnd = true;
				}
				// only the idle that went round (or tried to) ends here; the first one goes on below
				if (!flagEnd) return;
			} // 滑到第一个page,跳到前面一个非当前栏目state为true的栏目
			else if (state==ViewPager.SCROLL_STATE_IDLE&&viewPager.getCurrentItem()==0) {
					
				initDataTypeList();
			
				if (flagHead&&state==ViewPager.SCROLL_STATE_IDLE) {
					flagHead = false;
					if (data_type!=9) {
						// Mirror of the end case: takes the column before the current one,
						// wrapping to the last. For example, list [0, 3, 5, 8] with column 0 gives
						// 8.
						for (int i = 0; i < data_type_list.size(); i++) {
							if (data_type_list.get(i)==data_type) {
								
								if (i>0) {
									jump_to_data_type = data_type_list.get(i-1);
									
								}else {
										jump_to_data_type = data_type_list.get(data_type_list.size()-1);
								
								}
								break;
							}
						}
						TempData.is_cloumn_article_data_type = jump_to_data_type;
						TempData.is_cloumn_article_data_is_head = false;
						getOtherColumnArticleData(jump_to_data_type,false);

					}
					
				}else if (!flagHead&&state==ViewPager.SCROLL_STATE_IDLE){
					flagHead = true;
				}
				
				if (!flagHead) return;
			}
		}
		
		// 清除保存webview的缓存;同时，根据当前的栏目，保存文章广告状态
		if (state==ViewPager.SCROLL_STATE_IDLE&&viewPager.getChildCount()>1) {
			int select = viewPager.getCurrentItem();
			
			ArrayList<Integer> int_temp = new ArrayList<Integer>();

			// Walks from one page before to one page after the current page. It builds any page
			// not yet filled and collects the ids whose web views must be kept. Column 9 pages
			// pass TempData.special_index to the cell; others pass 0.
			for (int i = select-1; i <= select+1; i++) {
				if (data_type!=9) {
					
					if (i>=0&&i<pageViews.size()) {
						aif = TempData.article_information.get(i);
						if (!aif.is_init_over) {
							acv = new ArticleDetailCellView(my_context, aif.data_type,aif.article_id,0);
							aif.layout.addView(acv.my_layout);
							aif.is_init_over = true;
							TempData.web_view_clear1.put(aif.article_id, acv);
						}
						int_temp.add(aif.article_id);
					}
					
				}else {
					if (i>=0&&i<pageViews.size()) {
						aif = TempData.article_information.get(i);
						if (!aif.is_init_over) {
							acv = new ArticleDetailCellView(my_context, aif.data_type,aif.article_id,TempData.special_index);
							aif.layout.addView(acv.my_layout);
							aif.is_init_over = true;
							TempData.web_view_clear1.put(aif.article_id, acv);
						}
						int_temp.add(aif.article_id);
					}
				}
				// now_select_id takes the id of the entry read last, which is the current page's
				// entry when that page is in range.
				if (i==select) {
					now_select_id = aif.article_id;
				}

			}
			
			// Keys are gathered first and removed after the loop, because removing from the map
			// while its entry iterator is open would throw ConcurrentModificationException.
			Iterator<Map.Entry<Integer, TextSelectionWebView>> iter = TempData.web_view_clear.entrySet().iterator();
			ArrayList<Object> key_to_delete = new ArrayList<Object>(); 
			while(iter.hasNext()){
				Map.Entry<Integer, TextSelectionWebView> entry = iter.next();
				Object key = entry.getKey();
				
				if (!int_temp.contains((Integer)key)) {
					TextSelectionWebView tsw = entry.getValue();
					// Each web view outside the window is torn down. Its page layout is emptied
					// and marked not built, so the window loop rebuilds it when the user comes
					// back.
					tsw.removeAllViews();
					tsw.destroy();
					key_to_delete.add(key);
					// 清除ArticleInformation中的webView
					for (int i = 0; i < TempData.article_information.size(); i++) {
						if (TempData.article_information.get(i).article_id ==(Integer)key) {
							TempData.article_information.get(i).layout.removeAllViews();
							TempData.article_information.get(i).is_init_over = false;
							break;
						}
					}
				}
			}
			for (int i = 0; i < key_to_delete.size(); i++) {
				
				// Keys leave both maps, so web_view_clear1 keeps cell views only for the current
				// window.
				TempData.web_view_clear.remove(key_to_delete.get(i));
				TempData.web_view_clear1.remove(key_to_delete.get(i));
			}
			// 每次清空页面更换后，再看当前文章的广告状态
			if (TempData.arictle_show_now!=null) {
				// The ad button moves with the user. It is detached from the previously shown
				// article, then attached, filling the bottom area, only when the newly current
				// article has isAd equal to 1.
				TempData.arictle_show_now.adbottom.removeAllViews();
				TempData.arictle_show_now = null;
				TempData.arictle_show_now = TempData.web_view_clear1.get(now_select_id);
				if (TempData.web_view_clear1.get(now_select_id).aritcle_data.isAd==1) {
					TempData.arictle_show_now.adbottom.setVisibility(View.VISIBLE);
					TempData.arictle_show_now.adbottom.addView(TempData.mAdBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
				}
				
			}
			
		}
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {		
	}
	@Override
	public void onPageSelected(int arg0) {	
		// Any real page change resets both edge counters, so a column switch needs two idle
		// settles with no page change between them.
		flagHead = flagEnd = false;
	}
	
	/**
	 * Picks the event by TempData.now_quarter, 1 to 4; any other value logs nothing. The event
	 * text is the title and the article id separated by two spaces. This variant is logged when an
	 * article is saved.
	 */
	private void umengGetEvent(Context context ,ArticleData ad){
		switch (TempData.now_quarter) {
		case 1:
			UMengUtil.getEvent((Activity)context, UMengUtil.event13_new,ad.title+"  "+ad.articleId);
			break;
		case 2:
			UMengUtil.getEvent((Activity)context, UMengUtil.event23_new,ad.title+"  "+ad.articleId);
			break;
		case 3:
			UMengUtil.getEvent((Activity)context, UMengUtil.event33_new,ad.title+"  "+ad.articleId);
			break;
		case 4:
			UMengUtil.getEvent((Activity)context, UMengUtil.event43_new,ad.title+"  "+ad.articleId);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Same quarter switch and event text as umengGetEvent, using the fourth event series.
	 */
	private void umengGetEventAd(Context context ,ArticleData ad){
		
		switch (TempData.now_quarter) {
		case 1:
			UMengUtil.getEvent((Activity)context, UMengUtil.event14_new,ad.title+"  "+ad.articleId);
			break;
		case 2:
			UMengUtil.getEvent((Activity)context, UMengUtil.event24_new,ad.title+"  "+ad.articleId);
			break;
		case 3:
			UMengUtil.getEvent((Activity)context, UMengUtil.event34_new,ad.title+"  "+ad.articleId);
			break;
		case 4:
			UMengUtil.getEvent((Activity)context, UMengUtil.event44_new,ad.title+"  "+ad.articleId);
			break;
		default:
			break;
		}
	}
	/**
	 * Same quarter switch and event text, using the series logged when the detail view opens.
	 */
	private void umengGetEventArticle(Context context ,ArticleData ad){
		
		switch (TempData.now_quarter) {
		case 1:
			UMengUtil.getEvent((Activity)context, UMengUtil.event15_new,ad.title+"  "+ad.articleId);
			break;
		case 2:
			UMengUtil.getEvent((Activity)context, UMengUtil.event25_new,ad.title+"  "+ad.articleId);
			break;
		case 3:
			UMengUtil.getEvent((Activity)context, UMengUtil.event35_new,ad.title+"  "+ad.articleId);
			break;
		case 4:
			UMengUtil.getEvent((Activity)context, UMengUtil.event45_new,ad.title+"  "+ad.articleId);
			break;
		default:
			break;
		}
	}
	/**
	 * 切换到另一个栏目的文章；is_head为true时显示第一篇，否则显示最后一篇
	 * @param data_type
	 */
		public void getOtherColumnArticleData(int data_type,boolean is_head) {	
			ArrayList<View> pageViews_temp = new ArrayList<View>();

			// Both lists are cleared before the id list is checked. When the column has no ids
			// yet, they stay empty while MainActivity builds or loads the column.
			TempData.article_information.clear();
			TempData.web_view_clear1.clear();
			
			ArrayList<Integer> column_article_id =  new ArrayList<Integer>();
			
			// Each case copies the column's id list. An empty list sets is_cloumn_article_jump and
			// asks MainActivity to build the column view when its property state is true, or to
			// fetch its articles otherwise, then returns without touching the pager. Codes not
			// listed leave the list empty, and the pager is rebuilt with no pages.
			switch (data_type) {
				case 0:
					if (TempData.top_news_articl_id.size()>0) {
						column_article_id = new ArrayList<Integer>(TempData.top_news_articl_id);
					}else {
						TempData.is_cloumn_article_jump = true;

						if (PropertyData.getTopNewsState((Activity)my_context)) {
							((MainActivity)my_context).initColumnAllView(data_type);
						}else {
							((MainActivity)my_context).getArticleData(data_type);
						}
						return;
					}
					break;
				case 3:
					if (TempData.china_articl_id.size()>0) {
						column_article_id = new ArrayList<Integer>(TempData.china_articl_id);
					}else {
						TempData.is_cloumn_article_jump = true;

						if (PropertyData.getChinaState((Activity)my_context)) {
							((MainActivity)my_context).initColumnAllView(data_type);
						}else {
							((MainActivity)my_context).getArticleData(data_type);
						}
						return;
					}
					break;
				case 4:
					if (TempData.world_articl_id.size()>0) {
						column_article_id = new ArrayList<Integer>(TempData.world_articl_id);
					}else {
						TempData.is_cloumn_article_jump = true;

						if (PropertyData.getWorldState((Activity)my_context)) {
							((MainActivity)my_context).initColumnAllView(data_type);
						}else {
							((MainActivity)my_context).getArticleData(data_type);
						}
						return;
					}
					break;
				case 5:
					if (TempData.business_articl_id.size()>0) {
						column_article_id = new ArrayList<Integer>(TempData.business_articl_id);
					}else {
						TempData.is_cloumn_article_jump = true;
						if (PropertyData.getBussinessState((Activity)my_context)) {
							((MainActivity)my_context).initColumnAllView(data_type);
						}else {
							((MainActivity)my_context).getArticleData(data_type);
						}
						return;
					}
					break;
				case 6:
					if (TempData.sports_news_articl_id.size()>0) {
						column_article_id = new ArrayList<Integer>(TempData.sports_news_articl_id);
					}else {
						TempData.is_cloumn_article_jump = true;

						if (PropertyData.getSportesState((Activity)my_context)) {
							((MainActivity)my_context).initColumnAllView(data_type);
						}else {
							((MainActivity)my_context).getArticleData(data_type);
						}
						return;
					}
					break;
				case 7:
					if (TempData.culture_life_articl_id.size()>0) {
						column_article_id = new ArrayList<Integer>(TempData.culture_life_articl_id);
					}else {
						TempData.is_cloumn_article_jump = true;

						if (PropertyData.getCultrueLifeState((Activity)my_context)) {
							((MainActivity)my_context).initColumnAllView(data_type);
						}else {
							((MainActivity)my_context).getArticleData(data_type);
						}
						return;
					}
					break;
				case 8:
					if (TempData.opinion_articl_id.size()>0) {
						column_article_id = new ArrayList<Integer>(TempData.opinion_articl_id);
					}else {
						TempData.is_cloumn_article_jump = true;
						
						if (PropertyData.getOpinionState((Activity)my_context)) {
							((MainActivity)my_context).initColumnAllView(data_type);
						}else {
							((MainActivity)my_context).getArticleData(data_type);
						}
						return;
					}
					break;
			}

			ArticleDetailCellView acv;
			ArticleListInformation ali;
			ChinaDailyUtil.initHeadText(textview_title, data_type);

			int select;
			
			// A head switch opens the first article, otherwise the last. For example, 5 ids with
			// is_head false gives select 4.
			if (is_head) {				
				select = 0;
			}else {
				select = column_article_id.size()-1;
			}
			
			// Only the selected page gets a full cell view. The rest get empty fill-parent layouts
			// recorded as not built, which the window loop in onPageScrollStateChanged fills
			// later.
			for(int i = 0; i < column_article_id.size(); i++) {
				if (i==select) {
					acv = new ArticleDetailCellView(my_context, data_type,column_article_id.get(i),0);
					pageViews_temp.add(acv.my_layout);
					ali = new ArticleListInformation(column_article_id.get(i),data_type,0,acv.my_layout,true);
					TempData.web_view_clear1.put(column_article_id.get(i), acv);
				}
				else {
					LinearLayout layout = new LinearLayout(my_context.getApplicationContext());
					layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
					pageViews_temp.add(layout);
					ali = new ArticleListInformation(column_article_id.get(i),data_type,0,layout,false);
					
				}
				TempData.article_information.add(ali);
			}
			
			// Steps by 2 so only the two neighbours are visited, because the selected page is
			// already built. In the 5-id example, index 3 is built and index 5 is skipped as out
			// of range.
			for (int i = select-1; i <= select+1; i+=2) {
				if (i>=0&&i<TempData.article_information.size()) {
					ArticleListInformation aif = TempData.article_information.get(i);
					acv = new ArticleDetailCellView(my_context, aif.data_type,aif.article_id,0);
					aif.layout.addView(acv.my_layout);
					aif.is_init_over = true;
					TempData.web_view_clear1.put(aif.article_id, acv);
				}
			}
			
			// A new adapter is set rather than notifying the old one, and then the selection is
			// moved. The data_type field is updated last, so the title and edge logic follow the
			// new column from here on.
			pageViews.clear();
			pageViews = new ArrayList<View>(pageViews_temp);
			gpa = new GuidePageAdapter(pageViews);
			viewPager.setAdapter(gpa);
			viewPager.setCurrentItem(select);
			this.data_type = data_type;

	
		}
		/**
		 * Rebuilds the list with 0 first, then adds the column codes of shown menu entries in
		 * order of their index field. For example, shown entries China at index 1 and Sports at
		 * index 0 give [0, 6, 3]. Entries with other names add nothing, and an index with no
		 * matching entry is skipped.
		 */
		private void initDataTypeList() {
			data_type_list.clear();
			data_type_list.add(0);
			int i, j;
			for (i = 0; i < TempData.left_menu_state_data.size(); i++) {
				for (j = 0; j < TempData.left_menu_state_data.size(); j++) {
					if (TempData.left_menu_state_data.get(j).index==i) {
						
						if (TempData.left_menu_state_data.get(j).menu_name.equals("China")) {
							if (TempData.left_menu_state_data.get(j).is_show) {
								data_type_list.add(3);
							}
						}else if (TempData.left_menu_state_data.get(j).menu_name.equals("World")) {
							if (TempData.left_menu_state_data.get(j).is_show) {
								data_type_list.add(4);
							}	
						}else if (TempData.left_menu_state_data.get(j).menu_name.equals("Business")) {
							if (TempData.left_menu_state_data.get(j).is_show) {
								data_type_list.add(5);
							}	
						}else if (TempData.left_menu_state_data.get(j).menu_name.equals("Sports")) {
							if (TempData.left_menu_state_data.get(j).is_show) {
								data_type_list.add(6);
							}	
						}else if (TempData.left_menu_state_data.get(j).menu_name.equals("Culture & Life")) {
							if (TempData.left_menu_state_data.get(j).is_show) {
								data_type_list.add(7);
							}	
						}else if (TempData.left_menu_state_data.get(j).menu_name.equals("Opinion")) {
							if (TempData.left_menu_state_data.get(j).is_show) {
								data_type_list.add(8);
							}	
						}
						break;
					}
				}
			}
	}
}
