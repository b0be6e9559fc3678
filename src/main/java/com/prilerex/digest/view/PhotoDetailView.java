/*
 * Shows a full-screen photo browser: a ViewPager of large images kept in step with a thumbnail
 * Gallery, a pair of bars that fold away when a photo is tapped, and a popup menu for sharing and
 * saving. The constructor copies the photo list and wires the widgets. It then builds one page per
 * photo and records big and small image bindings in shared TempData lists, which BitmapRecycler
 * uses to fill and release bitmaps. An ImageEngine started in the constructor fetches missing
 * files and reports back through the UI Handler. Each settled page re-checks its saved state to
 * drive the save badge, using picture-level or article-level lookups depending on the static
 * TempData.is_from_artcile_detail_to_photo_detail flag.
 */
package com.prilerex.digest.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilerex.digest.R;
import com.prilerex.digest.activity.MainActivity;
import com.prilerex.digest.adapter.GuidePageAdapter;
import com.prilerex.digest.adapter.PhotoGalleryAdapter;
import com.prilerex.digest.adapter.TopMenuListAdapter;
import com.prilerex.digest.data.ArticleData;
import com.prilerex.digest.data.ArticlePicture;
import com.prilerex.digest.data.BitmapToImageViewData;
import com.prilerex.digest.data.PhotoDetailData;
import com.prilerex.digest.data.TempData;
import com.prilerex.digest.util.BitmapRecycler;
import com.prilerex.digest.util.ChinaDailyUtil;
import com.prilerex.digest.util.Constant;
import com.prilerex.digest.util.FileUtil;
import com.prilerex.digest.util.ImageEngine;
import com.prilerex.digest.util.UMengUtil;

import java.util.ArrayList;

/**
 * The lint suppression covers the anonymous Handler built in the constructor, which keeps a
 * reference to this view and its context.
 */
@SuppressLint("HandlerLeak")
public class PhotoDetailView implements ViewPager.OnPageChangeListener {
	public LinearLayout my_layout;
	/**
	 * Static, so each new instance overwrites it in initWidget, and the Handler and recycler calls
	 * act on whichever pager was built last.
	 */
	public static ViewPager view_pager;
	ImageView imageview_save, imageview_back, image_menu_list;
	TextView textview_description;
	Gallery gallery;
	BitmapRecycler bitmap_r;
	RelativeLayout relativelayout_hide;
	FrameLayout framelayout_hide;
	static String TAG = "PhotoDetailView";
	/**
	 * True while both bars are expanded; the tap handler flips it, and the save lookups read it so
	 * the badge is not revealed while the bars are folded.
	 */
	boolean is_show = true;
	/**
	 * is_imageview_save_show remembers whether the current photo is saved, so the tap toggle knows
	 * whether to hide or restore the badge along with the bars.
	 */
	boolean is_article_save, is_imageview_save_show;
	/**
	 * Set when the menu button is released, to the current page's article; the menu row handlers
	 * act on this value, so they affect the photo shown when the menu opened.
	 */
	ArticleData article;
	ArrayList<PhotoDetailData> photodata = new ArrayList<PhotoDetailData>();
	protected Context my_context;
	LayoutInflater flater;
	Handler uihandler;
	ImageEngine image_engine;
	ArrayList<Object> list_photo_data;
	PopupWindow menu_popupwindow;
	View menu_view;
	ListView listview;
	int now_photo_select;
	TopMenuListAdapter list_adapter;
	PhotoGalleryAdapter gallery_adapter;
	/**
	 * Thumbnail URLs in photo order; entry i feeds gallery position i and matches page i.
	 */
	ArrayList<String> list_url;

	public PhotoDetailView(Context context, ArrayList<PhotoDetailData> photo_data, int now_select) {
		this.my_context = context;
		flater = LayoutInflater.from(my_context);
		// With no Looper argument the Handler binds to the constructing thread's looper, so the
		// constructor must run on the UI thread for the widget calls in handleMessage.
		uihandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case Constant.NOTIFY_IMAGE_DOWNLOAD:
				case Constant.NOTIFY_IMAGE_ALREADYHAVE:
					// A file that fails to decode is deleted and its database record removed;
					// because downBigImage only checks whether the file exists, a later visit to
					// that page requests it again.
					if (FileUtil.getBitmapFormFile(my_context,
							ChinaDailyUtil.getImageLocalPath((String) msg.obj)) == null) {
						FileUtil.deleteFile(ChinaDailyUtil.getImageLocalPath((String) msg.obj));
						TempData.da.deleteImage((String) msg.obj);
					} else {
						// A usable file triggers a recycler pass so the pager's image views can
						// pick up the new bitmap.
						BitmapRecycler.releaseBitmapBig(my_context, view_pager);
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		// 让imageEngine运行起来
		image_engine = new ImageEngine(my_context, uihandler);
		// The engine has to be running before downBigImage, at the end of this constructor, queues
		// the first request.
		image_engine.start(TempData.da);
		my_layout = (LinearLayout) flater.inflate(R.layout.photo_detail_layout, null);
		// Created before initWidget, which binds this adapter to the menu list.
		list_adapter = new TopMenuListAdapter(context, 2);
		// Copied so later changes to the caller's list cannot shift the indices shared by pages,
		// thumbnails and bindings.
		photodata = new ArrayList<PhotoDetailData>(photo_data);
		now_photo_select = now_select;
		initWidget();
		initWidgetEvent();

		ArrayList<View> page_view = new ArrayList<View>();
		list_url = new ArrayList<String>();
		// Each photo gets one page view plus a big and a small binding, all three sharing index i
		// and the same URL.
		for (int i = 0; i < photodata.size(); i++) {
			list_url.add(photodata.get(i).url_small_image);
			ImageView imageview = new ImageView(my_context);
			imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageview.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					// Only a finger release toggles the bars; returning true consumes the whole
					// gesture, including ACTION_DOWN, which is needed for ACTION_UP to be
					// delivered here.
					case MotionEvent.ACTION_UP:
						if (is_show) {
							// Collapse scales height from 1 to 0 over 400 ms, with
							// framelayout_hide pivoting on its top edge and relativelayout_hide on
							// its bottom edge; fillAfter keeps both drawn collapsed after the
							// animation ends.
							Animation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1f, 0f,
									Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0f);
							scaleAnimation.setDuration(400);
							scaleAnimation.setFillAfter(true);
							framelayout_hide.startAnimation(scaleAnimation);
							Animation scaleAnimation1 = new ScaleAnimation(1.0f, 1.0f, 1f, 0f,
									Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f);
							scaleAnimation1.setDuration(400);
							scaleAnimation1.setFillAfter(true);
							relativelayout_hide.startAnimation(scaleAnimation1);
							// The badge needs hiding only when the current photo is saved;
							// otherwise it is already gone.
							if(is_imageview_save_show)
							{
								imageview_save.setVisibility(View.GONE);	
							}
							is_show = false;
						} else {
							// Expand reverses the collapse, scaling height from 0 back to 1 around
							// the same pivots.
							Animation scaleAnimation = new ScaleAnimation(1.0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF,
									0.0f, Animation.RELATIVE_TO_SELF, 0f);
							scaleAnimation.setDuration(400);
							scaleAnimation.setFillAfter(true);
							framelayout_hide.startAnimation(scaleAnimation);
							Animation scaleAnimation1 = new ScaleAnimation(1.0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF,
									0.0f, Animation.RELATIVE_TO_SELF, 1f);
							scaleAnimation1.setDuration(400);
							scaleAnimation1.setFillAfter(true);
							relativelayout_hide.startAnimation(scaleAnimation1);
							if(is_imageview_save_show)
							{
								imageview_save.setVisibility(View.VISIBLE);	
							}
							is_show = true;
						}
						break;
					default:
						break;
					}
					return true;
				}
			});
			page_view.add(imageview);
			// Blank placeholder shown until a downloaded bitmap is bound to this view.
			imageview.setImageResource(R.drawable.blank_white);

			// The gallery listener indexes the small list by adapter position, so these shared
			// lists are expected to hold only this view's entries, in page order.
			BitmapToImageViewData btv = new BitmapToImageViewData();
			btv.page_index = i;
			btv.bitmap_url = photodata.get(i).url_small_image;
			btv.imageview = imageview;
			TempData.bitmap_to_imageview_photo_detail_big.add(btv);

			// The small binding starts with a detached ImageView; the gallery listener swaps in
			// the real thumbnail view once that position is on screen.
			ImageView imageview1 = new ImageView(my_context);
			BitmapToImageViewData btv1 = new BitmapToImageViewData();
			btv1.page_index = i;
			btv1.bitmap_url = photodata.get(i).url_small_image;
			btv1.imageview = imageview1;
			TempData.bitmap_to_imageview_photo_detail_small.add(btv1);
		}
		gallery_adapter = new PhotoGalleryAdapter(my_context, list_url);
		gallery.setAdapter(gallery_adapter);
		gallery.setSpacing(5);
		gallery.setUnselectedAlpha(0.4f);
		view_pager.setAdapter(new GuidePageAdapter(page_view));
		// Gallery and pager start on the same index so the highlighted thumbnail and the shown
		// page agree.
		gallery.setSelection(now_photo_select);
		view_pager.setCurrentItem(now_photo_select);
		// Runs after the adapter and current item are set, so the pass sees the initial page.
		BitmapRecycler.releaseBitmapBig(my_context, view_pager);
		// Precondition: photo_data is non-empty and now_select is within its bounds, or get()
		// throws IndexOutOfBoundsException here and at downBigImage(now_photo_select).
		if (TempData.is_from_artcile_detail_to_photo_detail == false) {
			getPictrueSave(photodata.get(now_photo_select).article);
		} else {
			getArticleSave(photodata.get(now_photo_select).article);
		}
		// The photo shown first is requested here; the others once a page scroll settles in
		// onPageScrollStateChanged.
		downBigImage(now_photo_select);
	}

	private void initWidget() {
		imageview_save = (ImageView) my_layout.findViewById(R.id.imageView_save);
		// Hidden at start; getPictrueSave or getArticleSave reveals it when the shown photo is
		// saved.
		imageview_save.setVisibility(View.GONE);
		view_pager = (ViewPager) my_layout.findViewById(R.id.guidePages);
		imageview_back = (ImageView) my_layout.findViewById(R.id.imageView_back);
		image_menu_list = (ImageView) my_layout.findViewById(R.id.imageView_list);
		gallery = (Gallery) my_layout.findViewById(R.id.gallery1);
		textview_description = (TextView) my_layout.findViewById(R.id.textView1);
		relativelayout_hide = (RelativeLayout) my_layout.findViewById(R.id.relativelayout1);
		framelayout_hide = (FrameLayout) my_layout.findViewById(R.id.framelayout1);

		// Menu content is inflated on its own and hosted by the popup built below.
		menu_view = flater.inflate(R.layout.top_menu_layout, null);
		listview = (ListView) menu_view.findViewById(R.id.listView_topmenu);
		listview.setAdapter(list_adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				// Positions 0 to 2 call the share handlers, 3 opens an SMS draft, 4 an email
				// draft, and 5 toggles the saved state; only the save row dismisses the popup.
				switch (position) {
				case 0:
					ChinaDailyUtil.handleFacebookShare(my_context, article);
					break;
				case 1:
					ChinaDailyUtil.handleTwitterShare(my_context, article);
					break;
				case 2:
					ChinaDailyUtil.handleSinaWeiboShare(my_context, article);
					break;
				case 3:
					ChinaDailyUtil.showSmsBody(my_context, "",
							"I saw a story on NEWS DIGEST app.\n\n" + article.title + "\nApp download: http://app.example/download");
					break;
				case 4:
					// The share URL line is included only when the article has one.
					ChinaDailyUtil.showContentEmail(my_context, "",
							"News Digest: " + article.title,
							"I saw this story on the NEWS DIGEST Android app and you may read it.\n\n"
									+ article.title + "\n" + (null == article.shareUrl ? "" : (article.shareUrl + "\n"))
									+ "To learn more about NEWS DIGEST, visit: http://app.example/download");
					break;
				case 5:
					ArticlePicture ap;
					// Picture mode keys the saved record by the article's first picture id, or by
					// 0 when no first picture is found; the same key is used for the lookup, the
					// insert and the delete.
					if (TempData.is_from_artcile_detail_to_photo_detail == false) {
						ap = (ArticlePicture) ChinaDailyUtil.getHashMapFirstElementValue(article.pictures);
						if (ap == null) {
							is_article_save = TempData.da.fetchArticlePictureSaved(article, 0);
						} else {
							is_article_save = TempData.da.fetchArticlePictureSaved(article, ap.pictureId);
						}
						if (is_article_save == false) {
							if (ap == null) {
								TempData.da.insertArticleSave(article, 0, 2);
							} else {
								TempData.da.insertArticleSave(article, ap.pictureId, 2);
							}
							// An analytics event is sent only when a save is added, not when one
							// is removed.
							umengGetEvent(my_context, article);
						} else {
							if (ap == null) {
								TempData.da.deleteArticleSave(article, 0, 2);
							} else {
								TempData.da.deleteArticleSave(article, ap.pictureId, 2);
							}
						}
						// Re-reads the saved state for the page now shown so the badge reflects
						// the toggle.
						getPictrueSave(photodata.get(view_pager.getCurrentItem()).article);
					} else {
						ap = (ArticlePicture) ChinaDailyUtil.getHashMapFirstElementValue(article.pictures);
						// Article mode decides by the article-level lookup, though the insert and
						// delete still pass the first picture id or 0.
						if (TempData.da.fetchArticleSaved(article) == false) {
							if (ap == null) {
								TempData.da.insertArticleSave(article, 0, 1);
							} else {
								TempData.da.insertArticleSave(article, ap.pictureId, 1);
							}
							umengGetEvent(my_context, article);
						} else {
							if (ap == null) {
								TempData.da.deleteArticleSave(article, 0, 1);
							} else {
								TempData.da.deleteArticleSave(article, ap.pictureId, 1);
							}
						}
						getArticleSave(photodata.get(view_pager.getCurrentItem()).article);
						ChinaDailyUtil.refreshAllWebView();
					}
					// The row label is flipped by comparing its current text, not by re-reading
					// the database.
					TextView tv = (TextView) view.findViewById(R.id.textView1);
					if (tv.getText().equals("UnSave")) {
						tv.setText("Save");
					} else {
						tv.setText("UnSave");
					}
					menu_popupwindow.dismiss();
					break;
				default:
					break;
				}
			}
		});

		menu_popupwindow = new PopupWindow(my_context);
		menu_popupwindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		menu_popupwindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		menu_popupwindow.setFocusable(true);
		menu_popupwindow.setOutsideTouchable(true);
		menu_popupwindow.setContentView(menu_view);
		menu_popupwindow.setAnimationStyle(R.style.PopupAnimation);
		// 通知更新事件
		menu_popupwindow.update();
	}

	private void initWidgetEvent() {
		imageview_back.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// When the top of the name stack is "SaveView", both stacks are trimmed to
					// their bottom entry and a new SaveView is pushed onto each, keeping the two
					// stacks the same depth; any other top goes back through jumpPage.
					if (TempData.name_stack.peek().equals("SaveView")) {
						while (TempData.view_stack.size() > 1) {
							TempData.view_stack.pop();
						}
						while (TempData.name_stack.size() > 1) {
							TempData.name_stack.pop();
						}

						// The swap container is emptied and hidden and the body container shown
						// before the new view is added at index 0.
						MainActivity.linearlayout_main_body.removeAllViews();
						MainActivity.linearlayout_main_swap.removeAllViews();
						MainActivity.linearlayout_main_swap.setVisibility(View.GONE);
						MainActivity.linearlayout_main_body.setVisibility(View.VISIBLE);
						SaveView save_view = new SaveView(my_context, 2);
						TempData.view_stack.push(save_view.my_layout);
						TempData.name_stack.push("SaveView");
						MainActivity.linearlayout_main_body.addView(save_view.my_layout, 0);
					} else {
						MainActivity.jumpPage(true);
					}
					break;
				}
				return true;
			}
		});

		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
				textview_description.setText(photodata.get(position).picture_description);
				// Visible child i sits at adapter position first + i; for example, with positions
				// 3 to 6 visible, children 0 to 3 are bound to small bindings 3 to 6, and the size
				// check skips positions past the list's end.
				for (int i = 0; i <= gallery.getLastVisiblePosition() - gallery.getFirstVisiblePosition(); i++) {
					ImageView imageview = (ImageView) parent.getChildAt(i).findViewById(R.id.imageView1);
					if (gallery.getFirstVisiblePosition() + i < TempData.bitmap_to_imageview_photo_detail_small.size()) {
						//赋值imageview
						TempData.bitmap_to_imageview_photo_detail_small.get(gallery.getFirstVisiblePosition() + i).imageview = imageview;
					}
				}
				// Releases thumbnails using the visible range and the selection, after the
				// bindings point at the on-screen views.
				BitmapRecycler.releaseBitmapSmall(my_context, gallery.getFirstVisiblePosition(),
						gallery.getLastVisiblePosition(), gallery.getSelectedItemPosition());
				// Moving the pager smoothly leads, once scrolling settles, to
				// onPageScrollStateChanged selecting this same index in the gallery.
				view_pager.setCurrentItem(position, true);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		image_menu_list.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// The menu acts on the article of the page shown when it opens.
					article = photodata.get(view_pager.getCurrentItem()).article;
					if (TempData.is_from_artcile_detail_to_photo_detail == false) {
						ArticlePicture ap = (ArticlePicture) ChinaDailyUtil.getHashMapFirstElementValue(article.pictures);
						if (ap == null) {
							is_article_save = TempData.da.fetchArticlePictureSaved(article, 0);
						} else {
							is_article_save = TempData.da.fetchArticlePictureSaved(article, ap.pictureId);
						}
					} else {
						is_article_save = TempData.da.fetchArticleSaved(article);
					}
					// The result is published to TempData and the adapter is notified and
					// re-attached before the popup appears.
					TempData.is_article_save = is_article_save;
					list_adapter.notifyDataSetChanged();
					listview.setAdapter(list_adapter);
					menu_popupwindow.showAtLocation(my_layout, Gravity.RIGHT | Gravity.TOP, 8, 49);
					break;
				}
				return true;
			}
		});
		// Only onPageScrollStateChanged does work among the pager callbacks.
		view_pager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Work waits for the pager to settle, so a drag across several pages fetches and checks
		// only the page it stops on.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			downBigImage(view_pager.getCurrentItem());
			gallery.setSelection(view_pager.getCurrentItem());
			BitmapRecycler.releaseBitmapBig(my_context, view_pager);
			if (!TempData.is_from_artcile_detail_to_photo_detail) {
				getPictrueSave(photodata.get(view_pager.getCurrentItem()).article);
			} else {
				getArticleSave(photodata.get(view_pager.getCurrentItem()).article);
			}
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	/**
	 * Looks up the saved state by the article's first picture id, or 0 when there is none; the
	 * badge shows only when the photo is saved and the bars are expanded. A null article returns
	 * false and leaves the badge and the flag untouched.
	 */
	private boolean getPictrueSave(ArticleData aritcle_data) {
		boolean is_save = false;
		if (aritcle_data != null) {
			ArticlePicture ap = (ArticlePicture) ChinaDailyUtil.getHashMapFirstElementValue(aritcle_data.pictures);
			if (ap == null) {
				is_save = TempData.da.fetchArticlePictureSaved(aritcle_data, 0);
			} else {
				is_save = TempData.da.fetchArticlePictureSaved(aritcle_data, ap.pictureId);
			}
			if (is_save && is_show) {
				imageview_save.setVisibility(View.VISIBLE);
			} else {
				imageview_save.setVisibility(View.GONE);
			}
			is_imageview_save_show = is_save;
		}
		return is_save;
	}

	/**
	 * Same contract as getPictrueSave, but decided by the article-level lookup.
	 */
	private boolean getArticleSave(ArticleData aritcle_data) {
		boolean is_save = false;
		if (aritcle_data != null) {
			is_save = TempData.da.fetchArticleSaved(aritcle_data);
			if (is_save && is_show) {
				imageview_save.setVisibility(View.VISIBLE);
			} else {
				imageview_save.setVisibility(View.GONE);
			}
			is_imageview_save_show = is_save;
		}
		return is_save;
	}

	/**
	 * Picks the event from TempData.now_quarter, values 1 to 4, with the title and id as the
	 * label; any other value sends nothing. The context must be an Activity or the cast throws.
	 */
	private void umengGetEvent(Context context, ArticleData article) {
		switch (TempData.now_quarter) {
		case 1:
			UMengUtil.getEvent((Activity) context, UMengUtil.event13_new,
					article.title + "  " + article.articleId);
			break;
		case 2:
			UMengUtil.getEvent((Activity) context, UMengUtil.event23_new,
					article.title + "  " + article.articleId);
			break;
		case 3:
			UMengUtil.getEvent((Activity) context, UMengUtil.event33_new,
					article.title + "  " + article.articleId);
			break;
		case 4:
			UMengUtil.getEvent((Activity) context, UMengUtil.event43_new,
					article.title + "  " + article.articleId);
			break;
		default:
			break;
		}
	}

	/**
	 * Derives the local file name from the photo's URL and asks the engine for it only when that
	 * file is absent from the app's files directory; the engine then reports through uihandler.
	 */
	private void downBigImage(int i) {
		String image_file = ChinaDailyUtil.getImageLocalPath(photodata.get(i).url_small_image);
		// 这里如果没有下载就走下载路线
		if (!FileUtil.checkLocalFileExist("/data/data/com.prilerex.digest/files/" + image_file)) {
			image_engine.getImage(photodata.get(i).url_small_image);
		}
	}
}
