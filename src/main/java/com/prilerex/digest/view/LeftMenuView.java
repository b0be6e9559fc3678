/*
 * Builds the left side menu: a top list that jumps the shared main pager to the first page of a
 * fixed content type, three buttons that open a saved-items view on the shared view stack, an
 * Edit/Done toggle, and a draggable bottom list of six named columns. Column visibility and order
 * are stored through PropertyData and mirrored in TempData.left_menu_state_data, and getData
 * rebuilds the bottom list from that state. When columns are hidden or reordered, refeshPageView
 * rebuilds the pager's pages from page_date_copy and MainActivity.page_view, drops three pages per
 * hidden column, and tries to keep the current column in view. Most actions run only once
 * TempData.is_init_view_over is set; otherwise a "Refreshing…" toast is shown.
 */
package com.prilerex.digest.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prilerex.digest.R;
import com.prilerex.digest.activity.MainActivity;
import com.prilerex.digest.adapter.GuidePageAdapter;
import com.prilerex.digest.adapter.LeftMenuButtomListAdapter;
import com.prilerex.digest.adapter.LeftMenuTopListAdapter;
import com.prilerex.digest.data.PropertyData;
import com.prilerex.digest.data.TempData;
import com.prilerex.digest.data.TemplateListInformation;
import com.prilerex.digest.util.BitmapRecycler;
import com.prilerex.digest.util.ChinaDailyUtil;
import com.prilerex.digest.util.UMengUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 左菜单栏视图类
 */
public class LeftMenuView {

	/**
	 * Rows backing the bottom list; each map holds "title" (the column name) and "img" (a drawable
	 * id). It is replaced when the edit mode toggles, and a drag reorders it through the adapter.
	 */
	private ArrayList<Map<String, Object>> array;
	public LinearLayout my_linear_layout;
	protected ImageView imageview_articles, imageview_photos, imageview_videos,
			imageview_edit;
	protected ListView list_top;
	ListViewInterceptor list_buttom;
	/** 底部列表当前适配器 */
	private MyAdapter adapter = null;

	/**
	 * Static so the static helpers can cast it to Activity; every constructor call overwrites it.
	 */
	public static Context my_context;
	/**
	 * 0 is normal mode, where rows can be dragged and a tap opens a column. 1 is edit mode, where
	 * a tap toggles a column's visibility and dragging is off. Being static, it is shared by every
	 * instance.
	 */
	public static int edit_state_index = 0;
	LeftMenuTopListAdapter left_menu_top_adapter;
	LeftMenuButtomListAdapter left_menu_bottom_adapter;

	int now_select_type_index, now_select_type, jump_to_index;
	/** 是否正在刷新启动项 */
	boolean is_changeing = false;

	/**
	 * Full list of page descriptors for all columns, from which TempData.template_list_information
	 * is rebuilt. It must be set before refeshPageView or zeroListInformation run, since both read
	 * it directly.
	 */
	public static ArrayList<TemplateListInformation> page_date_copy;
	static int now_item_type;
	/**
	 * Working copy of MainActivity.page_view that refreshData trims in step with
	 * template_list_information, so index i in both lists refers to the same page.
	 */
	static ArrayList<View> page_view_copy;

	/**
	 * The layout is inflated first so initWidget can find its children; initWidgetEvent must run
	 * after initWidget because it attaches listeners to the views found there.
	 */
	public LeftMenuView(Context context) {
		this.my_context = context;
		my_linear_layout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.left_menu, null);
		initWidget();
		initWidgetEvent();
	}

	private void initWidget() {
		list_top = (ListView) my_linear_layout.findViewById(R.id.listView_top);
		list_buttom = (ListViewInterceptor) my_linear_layout
				.findViewById(R.id.listView_buttom);
		imageview_articles = (ImageView) my_linear_layout
				.findViewById(R.id.imageView_article);
		imageview_photos = (ImageView) my_linear_layout
				.findViewById(R.id.imageView_photo);
		imageview_videos = (ImageView) my_linear_layout
				.findViewById(R.id.imageView_video);
		imageview_edit = (ImageView) my_linear_layout
				.findViewById(R.id.imageView_edit);

		left_menu_top_adapter = new LeftMenuTopListAdapter(my_context);
		list_top.setDividerHeight(0);

		list_top.setAdapter(left_menu_top_adapter);

		// getData reads the static edit_state_index, so the first list reflects whichever mode
		// that flag holds at construction.
		array = getData();
		adapter = new MyAdapter();
		list_buttom.setAdapter(adapter);
		// Dragging works only while onDrop is registered; entering edit mode clears it.
		list_buttom.setDropListener(onDrop);
		list_buttom.getAdapter();

	}

	private void initWidgetEvent() {
		list_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (TempData.is_init_view_over) {
					removeOtherView();
					removePopUpMenu();
					SaveView.article_delete.clear();

					// Top list positions map to data types: 1 to type 9, 2 to type 1, and 3 to
					// type 2. Position 0 goes to the first type-0 page and refreshes page 0.
					switch (position) {
					case 0:
						// getSelectView returns the first page of that type, or 0 when none
						// exists; passing false jumps without a scroll animation.
						MainViewPager.viewPager.setCurrentItem(getSelectView(0), false);
						ChinaDailyUtil.refreshHomeTemplateView(my_context, 0);
						break;

					case 1:
						MainViewPager.viewPager.setCurrentItem(getSelectView(9), false);
						ChinaDailyUtil.refreshHomeTemplateView(my_context,
								getSelectView(9));
						break;

					case 2:
						MainViewPager.viewPager.setCurrentItem(getSelectView(1), false);
						ChinaDailyUtil.refreshHomeTemplateView(my_context,
								getSelectView(1));
						break;

					case 3:
						MainViewPager.viewPager.setCurrentItem(getSelectView(2), false);
						ChinaDailyUtil.refreshHomeTemplateView(my_context,
								getSelectView(2));
						break;

					default:
						break;
					}
					// Frees bitmaps held by the pager's pages after the jump.
					BitmapRecycler.releaseBitmap(my_context, MainViewPager.viewPager);
				} else {
					ChinaDailyUtil.showToast((Activity) my_context, "Refreshing…");
					removePopUpMenu();
				}
				// 清楚缓存后跳转到下一页
				if (TempData.is_clear_cache && TempData.view_stack.size() >= 2) {
					// After a cache clear with at least two views stacked, MainActivity moves on
					// to the next page.
					MainActivity.jumpPage(true);
				}
			}
		});

		// 点击Articles
		imageview_articles.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Also active while is_clear_cache is set, even before init ends. Down shows the
				// pressed image; up shows the hover image and opens saved page 1. Returning true
				// consumes every event, so no click listener on the view would fire.
				if (TempData.is_init_view_over || TempData.is_clear_cache) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						imageview_articles
								.setImageResource(R.drawable.column_savearticles_btn);
						break;

					case MotionEvent.ACTION_UP:
						SaveView.article_delete.clear();
						removePopUpMenu();
						imageview_articles
								.setImageResource(R.drawable.column_hoversavearticles_btn);
						// The save page is built before save_index is updated, so SaveView sees
						// the earlier value.
						jumpToSavePage(1);
						TempData.save_index = 1;
						break;
					}
				}
				return true;
			}
		});

		// 点击Photos
		imageview_photos.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Same flow as Articles, opening saved page 2.
				if (TempData.is_init_view_over || TempData.is_clear_cache) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						imageview_photos
								.setImageResource(R.drawable.column_savearphotos_btn);
						break;

					case MotionEvent.ACTION_UP:
						SaveView.article_delete.clear();
						removePopUpMenu();
						imageview_photos
								.setImageResource(R.drawable.column_hoversavearphotos_btn);
						jumpToSavePage(2);
						TempData.save_index = 2;
						break;
					}
				}
				return true;
			}
		});

		// 点击videos
		imageview_videos.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Same flow as Articles, opening saved page 3.
				if (TempData.is_init_view_over || TempData.is_clear_cache) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						imageview_videos
								.setImageResource(R.drawable.column_savevideos_btn);
						break;

					case MotionEvent.ACTION_UP:
						SaveView.article_delete.clear();
						removePopUpMenu();
						imageview_videos
								.setImageResource(R.drawable.column_hoversavevideos_btn);
						jumpToSavePage(3);
						TempData.save_index = 3;
						break;
					}
				}
				return true;
			}
		});

		// 点击Edit
		imageview_edit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Unlike the save buttons, this toggle is ignored while is_clear_cache alone is
				// set.
				if (TempData.is_init_view_over) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						// The pressed image depends on the mode being left.
						if (edit_state_index == 0) {

							imageview_edit
									.setImageResource(R.drawable.column_edit_btn);
						} else {

							imageview_edit
									.setImageResource(R.drawable.column_done_btn);
						}
						break;

					case MotionEvent.ACTION_UP:
						if (edit_state_index == 0) {

							imageview_edit
									.setImageResource(R.drawable.column_hoverdone_btn);
							// Entering edit mode turns dragging off, so taps on rows only toggle
							// visibility.
							edit_state_index = 1;
							list_buttom.setDropListener(null);
						} else {

							imageview_edit
									.setImageResource(R.drawable.column_hoveredit_btn);
							edit_state_index = 0;
							// Leaving edit mode turns dragging back on and applies the visibility
							// choices by rebuilding the pager pages.
							list_buttom.setDropListener(onDrop);
							
							//删除栏目以后，刷新主页面后，清除图片内存
							LeftMenuView.refeshPageView();
							//刷新栏目之后，回收viewpager的图片缓存
							BitmapRecycler.releaseBitmap(my_context, MainViewPager.viewPager);
						}

						// Rebuilt in both directions because getData returns only visible rows in
						// normal mode but every row with a check image in edit mode. For example,
						// with World hidden, normal mode shows five rows and edit mode shows six,
						// World with the unselected image.
						array = new ArrayList<Map<String, Object>>(getData());
						adapter = new MyAdapter();
						list_buttom.setAdapter(adapter);
						break;
					}
				}
				return true;
			}

		});

		list_buttom.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (TempData.is_init_view_over) {
					SaveView.article_delete.clear();
					int item_type = 0;
					// Edit mode: a tap flips the stored flag and the row's image in place; the
					// pager is not rebuilt until Done.
					if (edit_state_index == 1) {
						TextView textview = (TextView) view
								.findViewById(R.id.textView_title);
						ImageView imageview = (ImageView) view
								.findViewById(R.id.imageview_edit);

						if (textview.getText().equals("China")) {
							if (PropertyData.getMenuData((Activity) my_context,
									"China")) {

								imageview
										.setImageResource(R.drawable.column_noselected_btn);
								PropertyData.setMenuData((Activity) my_context,
										"China", false);
							} else {

								imageview
										.setImageResource(R.drawable.column_selected_btn);
								PropertyData.setMenuData((Activity) my_context,
										"China", true);
							}
						} else if (textview.getText().equals("World")) {
							if (PropertyData.getMenuData((Activity) my_context,
									"World")) {

								imageview
										.setImageResource(R.drawable.column_noselected_btn);
								PropertyData.setMenuData((Activity) my_context,
										"World", false);
							} else {

								imageview
										.setImageResource(R.drawable.column_selected_btn);
								PropertyData.setMenuData((Activity) my_context,
										"World", true);
							}
						} else if (textview.getText().equals("Business")) {
							if (PropertyData.getMenuData((Activity) my_context,
									"Business")) {

								imageview
										.setImageResource(R.drawable.column_noselected_btn);
								PropertyData.setMenuData((Activity) my_context,
										"Business", false);
							} else {

								imageview
										.setImageResource(R.drawable.column_selected_btn);
								PropertyData.setMenuData((Activity) my_context,
										"Business", true);
							}
						} else if (textview.getText().equals("Sports")) {
							if (PropertyData.getMenuData((Activity) my_context,
									"Sports")) {

								imageview
										.setImageResource(R.drawable.column_noselected_btn);
								PropertyData.setMenuData((Activity) my_context,
										"Sports", false);
							} else {

								imageview
										.setImageResource(R.drawable.column_selected_btn);
								PropertyData.setMenuData((Activity) my_context,
										"Sports", true);
							}
						} else if (textview.getText().equals("Culture & Life")) {
							if (PropertyData.getMenuData((Activity) my_context,
									"Culture & Life")) {

								imageview
										.setImageResource(R.drawable.column_noselected_btn);
								PropertyData.setMenuData((Activity) my_context,
										"Culture & Life", false);
							} else {

								imageview
										.setImageResource(R.drawable.column_selected_btn);
								PropertyData.setMenuData((Activity) my_context,
										"Culture & Life", true);
							}
						} else if (textview.getText().equals("Opinion")) {
							if (PropertyData.getMenuData((Activity) my_context,
									"Opinion")) {

								imageview
										.setImageResource(R.drawable.column_noselected_btn);
								PropertyData.setMenuData((Activity) my_context,
										"Opinion", false);
							} else {

								imageview
										.setImageResource(R.drawable.column_selected_btn);
								PropertyData.setMenuData((Activity) my_context,
										"Opinion", true);
							}
						}

						// Copies the stored flags back into every state entry, so getData and the
						// drop handler see the new visibility.
						for (int i = 0; i < TempData.left_menu_state_data.size(); i++) {
							String menu_name = TempData.left_menu_state_data.get(i).menu_name;
							TempData.left_menu_state_data.get(i).is_show = PropertyData
									.getMenuData((Activity) my_context,
											menu_name);
						}

					} else {

						// Normal mode: the column names map to data types 3 to 8. A title that
						// matches none leaves type 0.
						removeOtherView();
						removePopUpMenu();
						TextView textview = (TextView) view
								.findViewById(R.id.textView_title);
						if (textview.getText().equals("China")) {
							item_type = 3;
							UMengUtil.getEvent((Activity) my_context,
									UMengUtil.event51_new, "China");
						} else if (textview.getText().equals("World")) {
							item_type = 4;
							UMengUtil.getEvent((Activity) my_context,
									UMengUtil.event51_new, "World");
						} else if (textview.getText().equals("Business")) {
							item_type = 5;
							UMengUtil.getEvent((Activity) my_context,
									UMengUtil.event51_new, "Business");
						} else if (textview.getText().equals("Sports")) {
							item_type = 6;
							UMengUtil.getEvent((Activity) my_context,
									UMengUtil.event51_new, "Sports");
						} else if (textview.getText().equals("Culture & Life")) {
							item_type = 7;
							UMengUtil.getEvent((Activity) my_context,
									UMengUtil.event51_new, "Culture & Life");
						} else if (textview.getText().equals("Opinion")) {
							item_type = 8;
							UMengUtil.getEvent((Activity) my_context,
									UMengUtil.event51_new, "Opinion");
						}
						// Jumps to the first page of that column; when the type is absent,
						// getSelectView yields page 0.
						int get_position = getSelectView(item_type);
						MainViewPager.viewPager.setCurrentItem(get_position, false);
						ChinaDailyUtil.refreshHomeTemplateView(my_context,
								get_position);

						BitmapRecycler.releaseBitmap(my_context, MainViewPager.viewPager);

					}
				} else {
					ChinaDailyUtil.showToast((Activity) my_context, "Refreshing…");
					removePopUpMenu();
				}
			}

		});

	}

	/* 设置栏目显示状态 */
	private void setMenuData(int j) {
		// Stores is_menu_show[j] under the j-th name in the order China, World, Business, Sports,
		// Culture & Life, Opinion; any j outside 0 to 5 writes nothing.
		switch (j) {
		case 0:
			PropertyData.setMenuData((Activity) my_context, "China",
					LeftMenuButtomListAdapter.is_menu_show[j]);
			break;

		case 1:
			PropertyData.setMenuData((Activity) my_context, "World",
					LeftMenuButtomListAdapter.is_menu_show[j]);
			break;

		case 2:
			PropertyData.setMenuData((Activity) my_context, "Business",
					LeftMenuButtomListAdapter.is_menu_show[j]);
			break;

		case 3:
			PropertyData.setMenuData((Activity) my_context, "Sports",
					LeftMenuButtomListAdapter.is_menu_show[j]);
			break;

		case 4:
			PropertyData.setMenuData((Activity) my_context,
					"Culture & Life", LeftMenuButtomListAdapter.is_menu_show[j]);
			break;

		case 5:
			PropertyData.setMenuData((Activity) my_context, "Opinion",
					LeftMenuButtomListAdapter.is_menu_show[j]);
			break;

		default:
			break;
		}
	}

	/** 底部列表子项的拖动完成监听 */
	private ListViewInterceptor.DropListener onDrop = new ListViewInterceptor.DropListener() {

		@Override
		public void drop(int from, int to) {
			// is_changeing blocks a second drop while the pages are being rebuilt. The row moves
			// from `from` to `to`, and each visible row's list position becomes its stored index.
			// For example, [China, World, Business] dragged from 0 to 2 gives [World, Business,
			// China], so World gets 0, Business 1 and China 2.
			if (is_changeing == false) {
				is_changeing = true;
				Map<String, Object> item = adapter.getItem(from);
				adapter.remove(item);
				adapter.insert(item, to);
				// Marks where the next search for a hidden entry starts, so no hidden entry gets
				// two slots.
				int index = 0;
				for (int i = 0; i < adapter.getList().size(); ++i) {
					for (int j = 0; j < TempData.left_menu_state_data.size(); ++j) {
						if (TempData.left_menu_state_data.get(j).menu_name
								.equals(adapter.getList().get(i).get("title"))) {
							PropertyData.setMenuDataIndex((Activity) my_context, TempData.left_menu_state_data.get(j).menu_name, i);
							TempData.left_menu_state_data.get(j).index = i;
						}
					}
				}
				// 隐藏的栏目依次排在显示栏目之后
				for (int i = adapter.getList().size(); i < TempData.left_menu_state_data.size(); ++i) {
					// Slots from the visible-row count upward go to hidden entries in state-list
					// order. For example, with five rows visible, slot 5 goes to the first entry
					// whose is_show is false.
					for (int j = index; j < TempData.left_menu_state_data.size(); ++j) {
						if (TempData.left_menu_state_data.get(j).is_show == false) {
							PropertyData.setMenuDataIndex((Activity) my_context, TempData.left_menu_state_data.get(j).menu_name, i);
							TempData.left_menu_state_data.get(j).index = i;
							index = j + 1;
							break;
						}
					}
				}
				// Pages are rebuilt in the new column order, column layouts are emptied, and then
				// MainActivity recounts its pages and views.
				refeshPageView();
				zeroListInformation();
				// 栏目顺序改变后，更新页面计数与视图
				((MainActivity) my_context).initPageCountAndView();
				// Cleared only on this path, after all the rebuilding above.
				is_changeing = false;
			} else {
				ChinaDailyUtil.showToast((Activity) my_context, "Refreshing…");
			}
		}
	};

	/**
	 * ArrayAdapter over the rows in the array field at construction; the edit toggle replaces the
	 * field and the adapter together. getList returns the field, which the drop handler reads
	 * after remove and insert through the adapter.
	 */
	class MyAdapter extends ArrayAdapter<Map<String, Object>> {

		MyAdapter() {
			super(my_context, R.layout.left_bottom_menu_cell, array);
		}

		public ArrayList<Map<String, Object>> getList() {
			return array;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is given. Inflating with parent and false applies the
			// parent's layout params without attaching the row.
			if (convertView == null) {
				convertView = LayoutInflater.from(my_context).inflate(
						R.layout.left_bottom_menu_cell, parent, false);
			}

			TextView et = (TextView) convertView
					.findViewById(R.id.textView_title);

			et.setText(array.get(position).get("title").toString());
			ImageView imgage_view = (ImageView) convertView
					.findViewById(R.id.imageview_edit);
			// The drawable id is stored as an Integer and goes through toString and back to pick
			// the row's image.
			imgage_view.setImageResource(Integer.valueOf(array.get(position)
					.get("img").toString()));
			return convertView;
		}

	}

	public static void refeshPageView() {

		// Read before template_list_information is replaced below, because the current item
		// indexes the old list. For example, on the second page (data_type_index 1) of Sports
		// (type 6), hiding World makes getSelectView(6) the new first Sports page, and the pager
		// lands one past it.
		now_item_type = getNowViewPageType();
		int now_item_type_index = getNowViewPageTypeIndex();

		zeroListInformation();
		// Both lists restart from their full copies, so columns shown again come back before the
		// hidden ones are removed.
		page_view_copy = new ArrayList<View>(MainActivity.page_view);
		TempData.template_list_information = new ArrayList<TemplateListInformation>(
				page_date_copy);
		refreshData(PropertyData.getMenuData((Activity) my_context, "China"), 3);
		refreshData(PropertyData.getMenuData((Activity) my_context, "World"), 4);
		refreshData(PropertyData.getMenuData((Activity) my_context, "Business"),
				5);
		refreshData(PropertyData.getMenuData((Activity) my_context, "Sports"),
				6);
		refreshData(PropertyData.getMenuData((Activity) my_context,
				"Culture & Life"), 7);
		refreshData(
				PropertyData.getMenuData((Activity) my_context, "Opinion"), 8);
		// A fresh adapter is needed because the page list itself was replaced.
		MainViewPager.pageViews = new ArrayList<View>(page_view_copy);
		MainViewPager.viewPager.setAdapter(new GuidePageAdapter(MainViewPager.pageViews));

		int now_view_page_index = getSelectView(now_item_type)
				+ now_item_type_index;

		// The position is restored only for column pages, types 3 to 8; for other types the pager
		// stays where the new adapter leaves it.
		if (now_item_type == 3 || now_item_type == 4 || now_item_type == 5
				|| now_item_type == 6 || now_item_type == 7
				|| now_item_type == 8) {
			MainViewPager.viewPager.setCurrentItem(now_view_page_index);
			ChinaDailyUtil.refreshHomeTemplateView(my_context,
					now_view_page_index);

			BitmapRecycler.releaseBitmap(my_context, MainViewPager.viewPager);
		}
	}

	/**
	 * Marks every column page (types 3 to 8) as not initialised and empties its layout, so it is
	 * rebuilt when shown again; pages of other types are left as they are.
	 */
	private static void zeroListInformation() {

		for (int i = 0; i < page_date_copy.size(); i++) {
			if (page_date_copy.get(i).data_type == 3
					|| page_date_copy.get(i).data_type == 4
					|| page_date_copy.get(i).data_type == 5
					|| page_date_copy.get(i).data_type == 6
					|| page_date_copy.get(i).data_type == 7
					|| page_date_copy.get(i).data_type == 8) {
				page_date_copy.get(i).is_init_over = false;
				page_date_copy.get(i).layout.removeAllViews();
			}
		}

	}

	/**
	 * 左菜单子项关闭后，从template_list_information与page_view_copy中移除该栏目的三页
	 */
	private static void refreshData(boolean menu_property, int data_type) {
		// A column's three pages are taken as contiguous from its first match. Removing at the
		// same index three times takes each next page as the list shifts down; for example, a
		// first match at 7 removes the pages at 7, 8 and 9. Both lists lose the same entries, so
		// they stay aligned.
		int index = 0;
		if (menu_property == false) {
			for (int i = 0; i < TempData.template_list_information.size(); ++i) {
				if (TempData.template_list_information.get(i).data_type == data_type) {
					index = i;
					break;
				}
			}
			for (int i = 0; i < 3; ++i) {
				TempData.template_list_information.remove(index);
				page_view_copy.remove(index);

			}
		}

	}

	/**
	 * Resets the refresh button, the horizontal scroll, video playback and the photo and save
	 * bitmaps. Once init is over, it also returns the main area to the root view.
	 */
	public static void removeOtherView() {
		if (MainViewPager.image_refresh != null) {
			MainViewPager.image_refresh.setImageResource(R.drawable.mianpage_refresh_btn);
		}
		if (MainActivity.h_scrollview != null) {
			MainActivity.h_scrollview.changePosition();
		}
		
		MyVideoView.closeVideoPlay();
		BitmapRecycler.releaseAllPhotoDetailBitmap();
		BitmapRecycler.releaseAllSaveBitmap();
		if (TempData.is_init_view_over) {
			// The view stack and name stack are kept in step, and the bottom entry of each is the
			// root; popping down to one leaves only the root.
			while (TempData.view_stack.size() > 1) {
				TempData.view_stack.pop();
			}
			while (TempData.name_stack.size() > 1) {
				TempData.name_stack.pop();
			}
			try {
				MainActivity.linearlayout_main_body.removeAllViews();
				MainActivity.linearlayout_main_swap.removeAllViews();
				// The root is re-added at index 0 after both containers are emptied; any exception
				// in this block only shows a toast.
				MainActivity.linearlayout_main_body.addView(TempData.view_stack.peek(), 0);
				MainActivity.linearlayout_main_swap.setVisibility(View.GONE);
				MainActivity.linearlayout_main_body.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				ChinaDailyUtil.showToast((Activity) my_context, "there is error happen");
			}

		}
	}

	private void jumpToSavePage(int index) {

		// After a cache clear the stack is left as it is; otherwise it is first reduced to the
		// root, so the save view sits directly above it.
		if (!TempData.is_clear_cache) {

			removeOtherView();
		}

		SaveView save_view = new SaveView(my_context, index);

		// Pushes to both stacks together to keep them in step, and adds the view at index 0 of the
		// main body.
		TempData.view_stack.push(save_view.my_layout);
		TempData.name_stack.push("SaveView");
		MainActivity.linearlayout_main_body.addView(save_view.my_layout, 0);
	}

	/**
	 * Linear search for the first page of the given type. For example, with types [0, 9, 9, 9, 1],
	 * type 9 gives 1 and type 7 gives 0, the same as a match at index 0.
	 */
	public static int getSelectView(int type) {
		int value = 0;
		for (int i = 0; i < TempData.template_list_information.size(); i++) {
			if (TempData.template_list_information.get(i).data_type == type) {
				value = i;
				break;
			}
		}
		return value;
	}

	private static int getNowViewPageType() {
		// The current item must be a valid index into template_list_information, or get throws.
		int page = MainViewPager.viewPager.getCurrentItem();
		return TempData.template_list_information.get(page).data_type;

	}

	private static int getNowViewPageTypeIndex() {
		int page = MainViewPager.viewPager.getCurrentItem();
		return TempData.template_list_information.get(page).data_type_index;

	}

	private void removePopUpMenu() {
		// Releases saved-view bitmaps, then closes each popup only if it exists and is showing.
		BitmapRecycler.releaseAllSaveBitmap();
		if (MainViewPager.mPopupWindow != null	&& MainViewPager.mPopupWindow.isShowing()) {
			MainViewPager.mPopupWindow.dismiss();
		}

		if (SaveView.mPopupWindow != null && SaveView.mPopupWindow.isShowing()) {
			SaveView.mPopupWindow.dismiss();
		}

	}

	/**
	 * For each slot from 0 to 5, takes the first state entry whose index equals that slot; a slot
	 * no entry holds adds no row. Normal mode adds only visible entries, with the move image. Edit
	 * mode adds every entry, with the selected or unselected image.
	 */
	private ArrayList<Map<String, Object>> getData() {
		ArrayList<Map<String, Object>> array = new ArrayList<Map<String, Object>>();
		Map<String, Object> ltmp = new HashMap<String, Object>();
		if (edit_state_index == 0) {
			for (int i = 0; i < 6; i++) {
				for (int j = 0; j < TempData.left_menu_state_data.size(); ++j) {
					if (TempData.left_menu_state_data.get(j).index == i && TempData.left_menu_state_data.get(j).is_show == true) {
						Map<String, Object> ltmp3 = new HashMap<String, Object>();
						ltmp3.put("title", TempData.left_menu_state_data.get(j).menu_name);
						ltmp3.put("img", R.drawable.column_move_btn);
						array.add(ltmp3);
						break;
					}
				}
			}
			return array;
		} else {
			for (int i = 0; i < 6; i++) {
				for (int j = 0; j < TempData.left_menu_state_data.size(); ++j) {
					if (TempData.left_menu_state_data.get(j).index == i) {
						if (TempData.left_menu_state_data.get(j).is_show == true) {
							Map<String, Object> ltmp2 = new HashMap<String, Object>();
							ltmp2.put("title", TempData.left_menu_state_data.get(j).menu_name);
							ltmp2.put("img", R.drawable.column_selected_btn);
							array.add(ltmp2);
						}

						else {
							Map<String, Object> ltmp2 = new HashMap<String, Object>();
							ltmp2.put("title", TempData.left_menu_state_data.get(j).menu_name);
							ltmp2.put("img", R.drawable.column_noselected_btn);
							array.add(ltmp2);
						}
						break;
					}
				}
			}
		}

		return array;

	}
}
