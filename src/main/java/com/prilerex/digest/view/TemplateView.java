/*
 * Builds one front-page panel for a news section. It inflates one of eleven RelativeLayout
 * templates, fills the headline, byline and description text views from the TempData article maps
 * picked by data_type, and binds the picture slots to image URLs. ImageEngine fetches an image
 * only when no local copy exists. The constructor runs initView, initEvent and initData in that
 * order, because the listeners and the data both index the textview and imageview arrays that
 * initView allocates. A tap opens a pager over the whole section through initArticleDetailView,
 * which rewrites the shared TempData stacks and maps and the static adv.
 */
package com.prilerex.digest.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilerex.digest.R;
import com.prilerex.digest.activity.MainActivity;
import com.prilerex.digest.data.ArticleData;
import com.prilerex.digest.data.ArticleListInformation;
import com.prilerex.digest.data.ArticlePicture;
import com.prilerex.digest.data.BitmapToImageViewData;
import com.prilerex.digest.data.TempData;
import com.prilerex.digest.util.BitmapRecycler;
import com.prilerex.digest.util.ChinaDailyUtil;
import com.prilerex.digest.util.Constant;
import com.prilerex.digest.util.FileUtil;
import com.prilerex.digest.util.ImageEngine;
import com.prilerex.digest.util.UrlUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Silences lint's HandlerLeak check for the anonymous Handler created in the constructor. That
 * handler keeps an implicit reference to this TemplateView for as long as its messages sit in the
 * queue.
 */
@SuppressLint("HandlerLeak")
public class TemplateView {
	
	static String TAG = "TemplateView";

	/**
	 * Root view inflated from the chosen template. textview_head, textview_small and both slot
	 * arrays are all looked up inside it, and whoever uses this panel attaches it to a parent.
	 */
	public RelativeLayout main_relative_layout;

	/**
	 * Picture slots: imageview[i] shows the image of article have_picture.get(i). The length of
	 * this array, set per template in initView, is also the number of leading textview slots that
	 * go to picture articles.
	 */
	ImageView[] imageview;
	/**
	 * Headline slots. textview[0] to textview[imageview.length - 1] carry the titles of picture
	 * articles in have_picture order. textview[imageview.length + k] carries the title of
	 * have_no_picture.get(k).
	 */
	TextView[] textview;
	/**
	 * Secondary slots taken from textView_other_1 to textView_other_7, holding bylines or
	 * descriptions. initButtomTextView reallocates this array for the template with one to seven
	 * entries.
	 */
	TextView[] textview_small;
	TextView textview_head;
	
	/**
	 * Layout number, 1 to 11, chosen by the caller. It fixes the inflated layout, the slot counts
	 * and which article each secondary text view describes. Any other value inflates nothing in
	 * initView.
	 */
	public int template_choose = 0;
	/**
	 * Ids of articles that have pictures, in slot order. The constructor replaces this with a copy
	 * of the caller's list, so later edits to that list do not reach this panel. It needs at least
	 * as many ids as the template has picture slots.
	 */
	public ArrayList<Integer> have_picture = new ArrayList<Integer>();
	/**
	 * Ids of articles without pictures, in slot order after the picture slots, also copied in the
	 * constructor. It needs at least textview.length - imageview.length ids. For example, template
	 * 11 has 11 text slots and no pictures, so indexes 0 to 10 are read.
	 */
	public ArrayList<Integer> have_no_picture = new ArrayList<Integer>();
	
	/**
	 * Section selector for every data_type switch: 0 top_news, 3 china, 4 world, 5 business, 6
	 * sports, 7 culture_life, 8 opinion. Any other value matches no case, so titles and secondary
	 * text are left unset.
	 */
	public int data_type = 0;
	
	private LayoutInflater flater;
	
	Context my_context;
	
	/**
	 * Downloader owned by this panel and started on TempData.da. initData asks it for each picture
	 * URL that has no local file.
	 */
	ImageEngine image_engine;
	
	/**
	 * Page index from the constructor. It is copied into each BitmapToImageViewData record that
	 * initData adds to TempData.bitmap_to_imageview.
	 */
	int now_page_index = 0;
	/**
	 * Slot last tapped, in textview numbering. A touch listener writes it just before the article
	 * id lookup, and it keeps its value afterwards.
	 */
	int now_press_index = 0;
	
	/**
	 * True for templates 1 and 2. getPictureUrl then asks for the fileHD variant for picture slot
	 * 0 and the plain file for every other slot.
	 */
	boolean is_need_big_picture;
	
	Handler uihandler;
	
	/**
	 * Static handle to the detail view most recently built by any TemplateView. Each tap that
	 * opens an article replaces it.
	 */
	public static ArticleDetailView adv;
	
	/**
	 * Must run on a thread with a Looper, since the no-argument Handler below binds to the calling
	 * thread's Looper. The fields that the three init calls read (template_choose, the id lists,
	 * data_type and is_need_big_picture) are all set before those calls.
	 */
	public TemplateView(Context context , int template_index , ArrayList<Integer> have_p , ArrayList<Integer> have_no_p , int dt , int npi){
		flater = LayoutInflater.from(context);
		my_context = context;
		now_page_index = npi;
		
		// Handler handed to ImageEngine below; its messages run on the constructing thread. On
		// either image notification it tries to decode the local file for the URL in msg.obj.
		uihandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// For NOTIFY_IMAGE_DOWNLOAD and NOTIFY_IMAGE_ALREADYHAVE, msg.obj carries the image URL as a
				// String; every other message goes straight to the default handling.
				if (msg.what == Constant.NOTIFY_IMAGE_DOWNLOAD || msg.what == Constant.NOTIFY_IMAGE_ALREADYHAVE) {
					// 如果图片解析失败 , 就要删除
					if (FileUtil.getBitmapFormFile(my_context, ChinaDailyUtil.getImageLocalPath((String) msg.obj)) == null) {
						// Decoding returned null, so the local file is deleted. deleteImage is
						// then called for the same URL on TempData.da, the object the engine was
						// started with.
						FileUtil.deleteFile(ChinaDailyUtil.getImageLocalPath((String) msg.obj));
						TempData.da.deleteImage((String) msg.obj);
					}else {
						// Decoding succeeded, so BitmapRecycler.releaseBitmap is called with
						// MainViewPager.viewPager. The bitmap decoded for the check is not kept
						// here.
						BitmapRecycler.releaseBitmap(my_context, MainViewPager.viewPager);
					}
				}
				// Every message, including the two handled above, still reaches the base Handler.
				super.handleMessage(msg);
			}
		};
		
		// The engine is created only after uihandler exists, and it is started on TempData.da
		// before initData calls getImage on it.
		image_engine = new ImageEngine(my_context,uihandler);
		image_engine.start(TempData.da);
		
		template_choose = template_index;
		// ArrayList's copy constructor gives this panel its own lists. The empty lists assigned at
		// the field declarations are dropped here.
		have_picture = new ArrayList<Integer>(have_p);
		have_no_picture = new ArrayList<Integer>(have_no_p);
		data_type = dt;
		
		if (template_choose == 1 || template_choose == 2) {
			is_need_big_picture = true;
		}else {
			is_need_big_picture = false;
		}
		
		// Order matters. initView allocates textview and imageview and finds textview_head,
		// initEvent attaches listeners to those arrays, and initData fills them and then builds
		// textview_small. Run in another order, these steps would meet null arrays.
		initView();
		initEvent();
		initData();
		
		// The header is set last because textview_head is looked up at the end of initView.
		ChinaDailyUtil.initHeadText(textview_head, dt);
	}
	
	// 初始组件
	private void initView(){
		// Each case inflates its own layout without a parent and passes (text slots, picture
		// slots): 1 (4,1), 2 (4,2), 3 (7,1), 4 (7,3), 5 (7,4), 6 (9,1), 7 (9,4), 8 (10,4), 9
		// (10,0), 10 (11,6), 11 (11,0).
		switch (template_choose) {
		case 1:
			main_relative_layout = (RelativeLayout)flater.inflate(R.layout.relative_layout_type1, null);
			initArticleAndPictureWedgit(main_relative_layout,4,1);
			break;
		case 2:
			main_relative_layout = (RelativeLayout)flater.inflate(R.layout.relative_layout_type2, null);
			initArticleAndPictureWedgit(main_relative_layout,4,2);
			break;
		case 3:
			main_relative_layout = (RelativeLayout)flater.inflate(R.layout.relative_layout_type3, null);
			initArticleAndPictureWedgit(main_relative_layout,7,1);
			break;
		case 4:
			main_relative_layout = (RelativeLayout)flater.inflate(R.layout.relative_layout_type4, null);
			initArticleAndPictureWedgit(main_relative_layout,7,3);
			break;
		case 5:
			main_relative_layout = (RelativeLayout)flater.inflate(R.layout.relative_layout_type5, null);
			initArticleAndPictureWedgit(main_relative_layout,7,4);
			break;
		case 6:
			main_relative_layout = (RelativeLayout)flater.inflate(R.layout.relative_layout_type6, null);
			initArticleAndPictureWedgit(main_relative_layout,9,1);
			break;
		case 7:
			main_relative_layout = (RelativeLayout)flater.inflate(R.layout.relative_layout_type7, null);
			initArticleAndPictureWedgit(main_relative_layout,9,4);
			break;
		case 8:
			main_relative_layout = (RelativeLayout)flater.inflate(R.layout.relative_layout_type8, null);
			initArticleAndPictureWedgit(main_relative_layout,10,4);
			break;
		case 9:
			main_relative_layout = (RelativeLayout)flater.inflate(R.layout.relative_layout_type9, null);
			initArticleAndPictureWedgit(main_relative_layout,10,0);
			break;
		case 10:
			main_relative_layout = (RelativeLayout)flater.inflate(R.layout.relative_layout_type10, null);
			initArticleAndPictureWedgit(main_relative_layout,11,6);
			break;
		case 11:
			main_relative_layout = (RelativeLayout)flater.inflate(R.layout.relative_layout_type11, null);
			initArticleAndPictureWedgit(main_relative_layout,11,0);
			break;	
		default:
			break;
		}
		
		// Looked up after the switch for every template. The default case leaves
		// main_relative_layout unset, so template_choose must be 1 to 11 by this point.
		textview_head = (TextView)main_relative_layout.findViewById(R.id.textView_head);
		
	}
	
	// 初始事件
	@SuppressLint("NewApi")
	private void initEvent(){
		
		// One touch listener per headline. ii captures the slot index for the anonymous class,
		// because the loop variable i is not effectively final.
		for (int i = 0; i < textview.length; i++) {
			final int ii = i;
			textview[ii].setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					// Only the release opens an article, and only when TempData.view_stack holds
					// exactly one entry. initArticleDetailView pushes the detail view onto that
					// stack, so taps on this panel do nothing while a detail page is on it.
					case MotionEvent.ACTION_UP:
						// 跳转到另一个页面
						if (TempData.view_stack.size() == 1) {
							now_press_index = ii;
							
							int id;
							// Slot to id, with template 4 (7 text slots, 3 pictures): slot 1 gives
							// have_picture.get(1), and slot 5 gives have_no_picture.get(5 - 3) =
							// have_no_picture.get(2). That is the same article whose title
							// initData put in the slot.
							if (now_press_index < imageview.length) {
								id = have_picture.get(now_press_index);
							}else {
								id = have_no_picture.get(now_press_index - imageview.length);
							}
							
							initArticleDetailView(data_type, id);
						}
						break;
					default:
						break;
					}
					// Returning true for every action, ACTION_DOWN included, keeps the gesture
					// with this view so that ACTION_UP arrives here. The event is consumed, so the
					// view's own touch and click handling does not run.
					return true;
				}
			});
		}
		
		// Same handling for pictures. ii is always below imageview.length here, so picture ii
		// opens have_picture.get(ii), the article whose title sits in textview[ii].
		for (int i = 0; i < imageview.length; i++) {
			final int ii = i;
			imageview[ii].setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						// 跳转到另一个页面
						if (TempData.view_stack.size() == 1) {
							now_press_index = ii;
							
							int id;
							if (now_press_index < imageview.length) {
								id = have_picture.get(now_press_index);
							}else {
								id = have_no_picture.get(now_press_index - imageview.length);
							}
							
							initArticleDetailView(data_type, id);
						}
						break;
					default:
						break;
					}
					return true;
				}
			});
		}
	}
	
	// 初始化数据
	@SuppressWarnings("deprecation")
	private void initData(){
		// Count of text slots after the picture slots. With template 8 (10 texts, 4 pictures) it
		// is 6, so textview[4] to textview[9] are filled from have_no_picture indexes 0 to 5.
		int text_count = textview.length - imageview.length;
		int pic_count = imageview.length;
		
		// Each lookup dereferences the map entry, so every id read from have_no_picture must be
		// present in the map for data_type.
		for (int i = 0; i < text_count; i++) {
			switch (data_type) {
			case 0:
				textview[i + pic_count].setText(TempData.top_news_articl_map.get(have_no_picture.get(i)).title);
				break;
			case 3:
				textview[i + pic_count].setText(TempData.china_articl_map.get(have_no_picture.get(i)).title);
				break;
			case 4:
				textview[i + pic_count].setText(TempData.world_articl_map.get(have_no_picture.get(i)).title);
				break;
			case 5:
				textview[i + pic_count].setText(TempData.business_articl_map.get(have_no_picture.get(i)).title);
				break;
			case 6:
				textview[i + pic_count].setText(TempData.sports_articl_map.get(have_no_picture.get(i)).title);
				break;
			case 7:	
				textview[i + pic_count].setText(TempData.culture_life_articl_map.get(have_no_picture.get(i)).title);
				break;
			case 8:
				textview[i + pic_count].setText(TempData.opinion_articl_map.get(have_no_picture.get(i)).title);
				break;
			}
		}
		// For each picture slot: set its title, work out its image URL, request a download if no
		// local file exists, show a blank placeholder, and register the slot in
		// TempData.bitmap_to_imageview.
		for (int i = 0; i < pic_count; i++) {
			switch (data_type) {
			case 0:
				textview[i].setText(TempData.top_news_articl_map.get(have_picture.get(i)).title);
				break;
			case 3:
				textview[i].setText(TempData.china_articl_map.get(have_picture.get(i)).title);
				break;
			case 4:
				textview[i].setText(TempData.world_articl_map.get(have_picture.get(i)).title);
				break;
			case 5:
				textview[i].setText(TempData.business_articl_map.get(have_picture.get(i)).title);
				break;
			case 6:
				textview[i].setText(TempData.sports_articl_map.get(have_picture.get(i)).title);
				break;
			case 7:	
				textview[i].setText(TempData.culture_life_articl_map.get(have_picture.get(i)).title);
				break;
			case 8:
				textview[i].setText(TempData.opinion_articl_map.get(have_picture.get(i)).title);
				break;
			}
			
			// getPictureUrl uses the same index i, so the picture and the title in slot i come
			// from the same have_picture entry.
			String image_url = getPictureUrl(data_type, i);
			// A download is requested only when no file exists at the app's internal files
			// directory plus this local name. A cached file is not read here; the slot just gets
			// the placeholder below.
			String image_file = ChinaDailyUtil.getImageLocalPath(image_url);
			
			
			// 本地没有缓存的图片才去下载
			if (!FileUtil.checkLocalFileExist("/data/data/com.prilerex.digest/files/" + image_file)) {
				image_engine.getImage(image_url);
			}
			
			// The slot shows blank_white whether or not a download was started; the bitmap itself
			// is never set in this class.
			imageview[i].setImageResource(R.drawable.blank_white);
			
			// 显示出来
			BitmapToImageViewData btv = new BitmapToImageViewData();
			btv.page_index = now_page_index;
			btv.bitmap_url = image_url;
			btv.imageview = imageview[i];
			// Each record ties the URL, the image view and now_page_index together in the shared
			// list. Every TemplateView adds one record per picture slot, and nothing here removes
			// them.
			TempData.bitmap_to_imageview.add(btv);
		}
				
		// Runs after the headlines. It reallocates textview_small for the template and reads the
		// same id lists.
		initButtomTextView();
	}
	
	// 初始话文章和图片
	private void initArticleAndPictureWedgit(RelativeLayout layout , int article_count , int picture_count){
		// Both arrays are replaced outright. Slot i takes the view with id textView(i+1) or
		// imageView(i+1), and the switches go up to 11 text and 6 picture slots, the largest
		// counts initView passes.
		textview = new TextView[article_count];
		imageview = new ImageView[picture_count];
		
		for (int i = 0; i < article_count; i++) {
			switch (i) {
			case 0:
				textview[i] = (TextView)layout.findViewById(R.id.textView1);
				break;
			case 1:
				textview[i] = (TextView)layout.findViewById(R.id.textView2);
				break;
			case 2:
				textview[i] = (TextView)layout.findViewById(R.id.textView3);
				break;
			case 3:
				textview[i] = (TextView)layout.findViewById(R.id.textView4);
				break;
			case 4:
				textview[i] = (TextView)layout.findViewById(R.id.textView5);
				break;
			case 5:
				textview[i] = (TextView)layout.findViewById(R.id.textView6);
				break;
			case 6:
				textview[i] = (TextView)layout.findViewById(R.id.textView7);
				break;
			case 7:
				textview[i] = (TextView)layout.findViewById(R.id.textView8);
				break;
			case 8:
				textview[i] = (TextView)layout.findViewById(R.id.textView9);
				break;
			case 9:
				textview[i] = (TextView)layout.findViewById(R.id.textView10);
				break;
			case 10:
				textview[i] = (TextView)layout.findViewById(R.id.textView11);
				break;	
			default:
				break;
			}
		}
		
		for (int i = 0; i < picture_count; i++) {
			switch (i) {
			case 0:
				imageview[i] = (ImageView)layout.findViewById(R.id.imageView1);
				break;
			case 1:
				imageview[i] = (ImageView)layout.findViewById(R.id.imageView2);
				break;
			case 2:
				imageview[i] = (ImageView)layout.findViewById(R.id.imageView3);
				break;
			case 3:
				imageview[i] = (ImageView)layout.findViewById(R.id.imageView4);
				break;
			case 4:
				imageview[i] = (ImageView)layout.findViewById(R.id.imageView5);
				break;
			case 5:
				imageview[i] = (ImageView)layout.findViewById(R.id.imageView6);
				break;
			default:
				break;
			}
		}
		
	}
	
	// 获取图片的URL
	private String getPictureUrl(int data_type , int i){
		// These stay null or zero when data_type is not 0 or 3 to 8, and UrlUtil then gets a null
		// path and file.
		String str_path = null;
		int str_article_id = 0;
		String str_file = null;
		
		// Each case looks up the article for have_picture.get(i) in the map for data_type. It
		// takes the article's path and articleId, plus one picture from its pictures map, keyed by
		// ChinaDailyUtil.getHashMapFirstElement(pictures). The picture found is dereferenced, so
		// that key must be present.
		HashMap<Integer, ArticlePicture> pictures;

		// 根据分类去找到文章
		switch (data_type) {
		
		case 0:
			pictures = TempData.top_news_articl_map.get(have_picture.get(i)).pictures;
			str_path = TempData.top_news_articl_map.get(have_picture.get(i)).path;
			str_article_id = TempData.top_news_articl_map.get(have_picture.get(i)).articleId;
			// Example: template 2 has 2 picture slots, so slot 0 gets fileHD and slot 1 gets file.
			// Template 4 leaves is_need_big_picture false, so all three of its slots get file.
			if(is_need_big_picture && i == 0){
				str_file = TempData.top_news_articl_map.get(have_picture.get(i)).pictures.get(ChinaDailyUtil.getHashMapFirstElement(pictures)).fileHD;
			}
			else {
				str_file = TempData.top_news_articl_map.get(have_picture.get(i)).pictures.get(ChinaDailyUtil.getHashMapFirstElement(pictures)).file;
			}
			
			break;
		case 3:
			pictures = TempData.china_articl_map.get(have_picture.get(i)).pictures;
			str_path = TempData.china_articl_map.get(have_picture.get(i)).path;
			str_article_id = TempData.china_articl_map.get(have_picture.get(i)).articleId;
			if(is_need_big_picture && i == 0){
				str_file = TempData.china_articl_map.get(have_picture.get(i)).pictures.get(ChinaDailyUtil.getHashMapFirstElement(pictures)).fileHD;
			}
			else {
				str_file = TempData.china_articl_map.get(have_picture.get(i)).pictures.get(ChinaDailyUtil.getHashMapFirstElement(pictures)).file;
			}
			
			break;
		case 4:
			pictures = TempData.world_articl_map.get(have_picture.get(i)).pictures;
			str_path = TempData.world_articl_map.get(have_picture.get(i)).path;
			str_article_id = TempData.world_articl_map.get(have_picture.get(i)).articleId;
			if(is_need_big_picture && i == 0){
				str_file = TempData.world_articl_map.get(have_picture.get(i)).pictures.get(ChinaDailyUtil.getHashMapFirstElement(pictures)).fileHD;
			}
			else {
				str_file = TempData.world_articl_map.get(have_picture.get(i)).pictures.get(ChinaDailyUtil.getHashMapFirstElement(pictures)).file;
			}
			
			break;
		case 5:
			pictures = TempData.business_articl_map.get(have_picture.get(i)).pictures;
			str_path = TempData.business_articl_map.get(have_picture.get(i)).path;
			str_article_id = TempData.business_articl_map.get(have_picture.get(i)).articleId;
			if(is_need_big_picture && i == 0){
				str_file = TempData.business_articl_map.get(have_picture.get(i)).pictures.get(ChinaDailyUtil.getHashMapFirstElement(pictures)).fileHD;
			}
			else {
				str_file = TempData.business_articl_map.get(have_picture.get(i)).pictures.get(ChinaDailyUtil.getHashMapFirstElement(pictures)).file;
			}
			
			break;
		case 6:
			pictures = TempData.sports_articl_map.get(have_picture.get(i)).pictures;
			str_path = TempData.sports_articl_map.get(have_picture.get(i)).path;
			str_article_id = TempData.sports_articl_map.get(have_picture.get(i)).articleId;
			if(is_need_big_picture && i == 0){
				str_file = TempData.sports_articl_map.get(have_picture.get(i)).pictures.get(ChinaDailyUtil.getHashMapFirstElement(pictures)).fileHD;
			}
			else {
				str_file = TempData.sports_articl_map.get(have_picture.get(i)).pictures.get(ChinaDailyUtil.getHashMapFirstElement(pictures)).file;
			}
			
			break;
		case 7:
			pictures = TempData.culture_life_articl_map.get(have_picture.get(i)).pictures;
			str_path = TempData.culture_life_articl_map.get(have_picture.get(i)).path;
			str_article_id = TempData.culture_life_articl_map.get(have_picture.get(i)).articleId;
			if(is_need_big_picture && i == 0){
				str_file = TempData.culture_life_articl_map.get(have_picture.get(i)).pictures.get(ChinaDailyUtil.getHashMapFirstElement(pictures)).fileHD;
			}
			else {
				str_file = TempData.culture_life_articl_map.get(have_picture.get(i)).pictures.get(ChinaDailyUtil.getHashMapFirstElement(pictures)).file;
			}
			
			break;
		case 8:
			pictures = TempData.opinion_articl_map.get(have_picture.get(i)).pictures;
			str_path = TempData.opinion_articl_map.get(have_picture.get(i)).path;
			str_article_id = TempData.opinion_articl_map.get(have_picture.get(i)).articleId;
			if(is_need_big_picture && i == 0){
				str_file = TempData.opinion_articl_map.get(have_picture.get(i)).pictures.get(ChinaDailyUtil.getHashMapFirstElement(pictures)).fileHD;
			}
			else {
				str_file = TempData.opinion_articl_map.get(have_picture.get(i)).pictures.get(ChinaDailyUtil.getHashMapFirstElement(pictures)).file;
			}
			
			break;
		}
		
		// The article id is passed as its decimal string, so an articleId of 123 becomes "123".
		// UrlUtil builds the URL from the path, that string and the file name.
		return UrlUtil.getPictureUrl(str_path, String.valueOf(str_article_id) , str_file);
	}
	
	/**
	 * Builds a pager over every article in the column for data_type. The tapped article now_id and
	 * its two neighbours are built as cell views, and the rest become empty placeholders. The
	 * pager is then pushed as the new top page. TempData.article_information and web_view_clear1
	 * are emptied first, so they describe only this pager.
	 */
	private void initArticleDetailView(int data_type , int now_id){
		
		// Pager position of now_id. If now_id is not in the column list, it stays 0, the first
		// loop builds no page, and the neighbour loop fills only position 1.
		int select = 0;
		
		final ArrayList<View> pageViews = new ArrayList<View>();
		
		// 清空上一次的文章列表
		TempData.article_information.clear();
		// Cell views of the new pager are collected here under their article ids. The map is
		// emptied first, so none from the previous pager remain.
		TempData.web_view_clear1.clear();
		
		ArrayList<Integer> column_article_id = new ArrayList<Integer>();
		
		switch (data_type) {
		case 0:
			// Copy of the column's id list, whose order sets the page order. pageViews and
			// article_information share its indexes. A data_type outside 0 and 3 to 8 leaves the
			// list empty, so no pages are made.
			column_article_id = new ArrayList<Integer>(TempData.top_news_articl_id);
			break;
		case 3:
			column_article_id = new ArrayList<Integer>(TempData.china_articl_id);
			break;
		case 4:
			column_article_id = new ArrayList<Integer>(TempData.world_articl_id);
			break;
		case 5:
			column_article_id = new ArrayList<Integer>(TempData.business_articl_id);
			break;
		case 6:
			column_article_id = new ArrayList<Integer>(TempData.sports_news_articl_id);
			break;
		case 7:
			column_article_id = new ArrayList<Integer>(TempData.culture_life_articl_id);
			break;
		case 8:
			column_article_id = new ArrayList<Integer>(TempData.opinion_articl_id);
			break;
		}
		
		for (int i = 0; i < column_article_id.size(); i++) {
			// 首先判断是否是当前显示的页面 , 如果是当前页面 , 就显示出来 , 如果不是当前页面 , 只是加载一个数据 , 并没有显示
			ArticleListInformation ali;
			// get(i) returns an Integer and now_id is an int, so this unboxes and compares values,
			// not object identity. A duplicate of now_id later in the list would move select to
			// that later position and build a page there too.
			if (column_article_id.get(i) == now_id) {
				select = i;
				// 把当前的文章显示出来
				ArticleDetailCellView acv = new ArticleDetailCellView(my_context , data_type , column_article_id.get(i) , 0);
				// The static ArticleDetailCellView.my_layout is read straight after construction,
				// before any other cell view is built, and becomes the page at position i.
				pageViews.add(ArticleDetailCellView.my_layout);
				
				ali = new ArticleListInformation(column_article_id.get(i), data_type, 0, ArticleDetailCellView.my_layout, true);
				
				// TempData.mAdBtn is a single shared view. Before it moves to the new article's
				// adbottom, it is removed from the previous article's adbottom, because Android
				// refuses to add a view that already has a parent.
				if(TempData.arictle_show_now != null){
					TempData.arictle_show_now.adbottom.removeAllViews();
					TempData.arictle_show_now = null;
			    	TempData.arictle_show_now = acv;
			    	// When a previous article existed, adbottom is made visible and gets the ad
			    	// button only if the new article's isAd is 1.
			    	if (TempData.arictle_show_now.aritcle_data.isAd == 1) {
			    		TempData.arictle_show_now.adbottom.setVisibility(View.VISIBLE);
			    		TempData.arictle_show_now.adbottom.addView(TempData.mAdBtn,new LinearLayout.LayoutParams(
								android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
					}
			    }else{
			    	TempData.arictle_show_now = acv;
			    	// When no previous article exists, adbottom is made visible regardless of
			    	// isAd. The button is added only if isAd is 1.
			    	TempData.arictle_show_now.adbottom.setVisibility(View.VISIBLE);
			    	if (TempData.arictle_show_now.aritcle_data.isAd == 1) {
			    		TempData.arictle_show_now.adbottom.addView(TempData.mAdBtn,new LinearLayout.LayoutParams(
								android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
					}
			    }
				// The built cell view is recorded under its article id. The neighbour loop adds
				// its views to the same map.
				TempData.web_view_clear1.put(column_article_id.get(i), acv);
			}else{
				// Placeholder page: an empty full-size LinearLayout built on the application
				// context. The neighbour loop may fill it; otherwise it stays empty in this
				// method.
				LinearLayout layout = new LinearLayout(my_context.getApplicationContext());
				layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				pageViews.add(layout);
				
				// 没有显示出来的 , 我们也要设置数据
				ali = new ArticleListInformation(column_article_id.get(i), data_type, 0, layout, false);
			}
			// One entry per page, added in list order, so article_information.get(i) describes
			// pageViews.get(i).
			TempData.article_information.add(ali);
		}
		
		// 在当前选择文章的前后 , 加载文章
		for (int i = select - 1; i <= select + 1; i+=2) {
			// The loop visits only select - 1 and select + 1, stepping by 2 past select. With 5
			// articles and select 0, i = -1 fails the bound and only index 1 is built. With select
			// 4, only index 3 is built, and with a single article neither is.
			if (i >= 0 && i < TempData.article_information.size()) {
				ArticleListInformation aif = TempData.article_information.get(i);

				ArticleDetailCellView acv = new ArticleDetailCellView(my_context , aif.data_type , aif.article_id , 0);

				// The new cell's layout goes inside the placeholder already in pageViews, so the
				// pager's page object stays the same. is_init_over marks the entry as filled.
				aif.layout.addView(ArticleDetailCellView.my_layout);
				aif.is_init_over = true;

				TempData.web_view_clear1.put(aif.article_id, acv);
			}
		}
		
		// 显示文章的组件
		adv = new ArticleDetailView(my_context, pageViews, data_type);
		
		// The detail view is built from the complete page list. Its static viewPager then jumps to
		// select with smoothScroll false, so no scroll animation runs from position 0.
		ArticleDetailView.viewPager.setCurrentItem(select, false);
		
		// view_stack and name_stack are pushed together and stay the same depth. view_stack now
		// holds more than one entry, which stops the touch listeners above from opening another
		// article.
		TempData.view_stack.push(adv.my_layout);
		TempData.name_stack.push("ArticleDetailView");
		
		// MainActivity.jumpPage runs only after the new page is on both stacks.
		MainActivity.jumpPage(false);
		
		
	}
	
	// 初始化底部文字view
	private void initButtomTextView(){
		
		// Fills the secondary text views per template. Each case calls initTextView with its slot
		// count, then writes a byline from getAuther, or a description in a few slots. Article
		// indexes follow the layout, not counting order: have_no_picture index k is the article
		// titled in textview[imageview.length + k], and have_picture index k the one titled in
		// textview[k].
		switch (template_choose) {
		case 1:
			// Template 1: slot 0 gets the description of the single picture article, and slot 1
			// the byline of have_no_picture.get(0), titled in textview[1].
			initTextView(2);
			switch (data_type) {
			case 0:
				textview_small[0].setText(TempData.top_news_articl_map.get(have_picture.get(0)).description );
				textview_small[1].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(0))));
				break;
			case 3:
				textview_small[0].setText(TempData.china_articl_map.get(have_picture.get(0)).description);
				textview_small[1].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(0))));
				break;
			case 4:
				textview_small[0].setText(TempData.world_articl_map.get(have_picture.get(0)).description);
				textview_small[1].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(0))));
				break;
			case 5:
				textview_small[0].setText(TempData.business_articl_map.get(have_picture.get(0)).description);
				textview_small[1].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(0))));
				break;
			case 6:
				textview_small[0].setText(TempData.sports_articl_map.get(have_picture.get(0)).description);
				textview_small[1].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(0))));
				break;
			case 7:
				textview_small[0].setText(TempData.culture_life_articl_map.get(have_picture.get(0)).description);
				textview_small[1].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(0))));
				break;
			case 8:
				textview_small[0].setText(TempData.opinion_articl_map.get(have_picture.get(0)).description);
				textview_small[1].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(0))));
				break;
			}
			break;
		case 2:
			// Template 2: one slot, the description of the first picture article. The second
			// picture article gets no secondary text.
			initTextView(1);
			switch (data_type) {
			case 0:
				textview_small[0].setText(TempData.top_news_articl_map.get(have_picture.get(0)).description );
				break;
			case 3:
				textview_small[0].setText(TempData.china_articl_map.get(have_picture.get(0)).description );
				break;
			case 4:
				textview_small[0].setText(TempData.world_articl_map.get(have_picture.get(0)).description );
				break;
			case 5:
				textview_small[0].setText(TempData.business_articl_map.get(have_picture.get(0)).description );
				break;
			case 6:
				textview_small[0].setText(TempData.sports_articl_map.get(have_picture.get(0)).description );
				break;
			case 7:
				textview_small[0].setText(TempData.culture_life_articl_map.get(have_picture.get(0)).description );
				break;
			case 8:
				textview_small[0].setText(TempData.opinion_articl_map.get(have_picture.get(0)).description );
				break;
			}
			break;
		case 3:
			// Template 3 (1 picture): slot 0 is the picture article's byline, and slots 1 to 6 use
			// no-picture indexes 0, 1, 4, 5, 2, 3. For example, slot 3 describes the article
			// titled in textview[1 + 4] = textview[5].
			initTextView(7);
			switch (data_type) {
			case 0:
				textview_small[0].setText(getAuther(TempData.top_news_articl_map.get(have_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(0))));
				textview_small[2].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(1))));
				textview_small[3].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(4))));
				textview_small[4].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(5))));
				textview_small[5].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(2))));
				textview_small[6].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(3))));
				break;
			case 3:
				textview_small[0].setText(getAuther(TempData.china_articl_map.get(have_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(0))));
				textview_small[2].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(1))));
				textview_small[3].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(4))));
				textview_small[4].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(5))));
				textview_small[5].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(2))));
				textview_small[6].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(3))));
				break;
			case 4:
				textview_small[0].setText(getAuther(TempData.world_articl_map.get(have_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(0))));
				textview_small[2].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(1))));
				textview_small[3].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(4))));
				textview_small[4].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(5))));
				textview_small[5].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(2))));
				textview_small[6].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(3))));
				break;
			case 5:
				textview_small[0].setText(getAuther(TempData.business_articl_map.get(have_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(0))));
				textview_small[2].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(1))));
				textview_small[3].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(4))));
				textview_small[4].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(5))));
				textview_small[5].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(2))));
				textview_small[6].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(3))));
				break;
			case 6:
				textview_small[0].setText(getAuther(TempData.sports_articl_map.get(have_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(0))));
				textview_small[2].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(1))));
				textview_small[3].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(4))));
				textview_small[4].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(5))));
				textview_small[5].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(2))));
				textview_small[6].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(3))));
				break;
			case 7:
				textview_small[0].setText(getAuther(TempData.culture_life_articl_map.get(have_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(0))));
				textview_small[2].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(1))));
				textview_small[3].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(4))));
				textview_small[4].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(5))));
				textview_small[5].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(2))));
				textview_small[6].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(3))));
				break;
			case 8:
				textview_small[0].setText(getAuther(TempData.opinion_articl_map.get(have_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(0))));
				textview_small[2].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(1))));
				textview_small[3].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(4))));
				textview_small[4].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(5))));
				textview_small[5].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(2))));
				textview_small[6].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(3))));
				break;
			}
			break;
		case 4:
			// Template 4 (3 pictures): bylines for picture articles 0 and 2 and for no-picture
			// articles 0, 2 and 3. Picture article 1 and no-picture article 1 get no secondary
			// text. Slot 2 needs have_picture to hold at least 3 ids.
			initTextView(5);
			switch (data_type) {
			case 0:
				textview_small[0].setText(getAuther(TempData.top_news_articl_map.get(have_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(0))));
				textview_small[2].setText(getAuther(TempData.top_news_articl_map.get(have_picture.get(2))));
				textview_small[3].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(2))));
				textview_small[4].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(3))));
				break;
			case 3:
				textview_small[0].setText(getAuther(TempData.china_articl_map.get(have_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(0))));
				textview_small[2].setText(getAuther(TempData.china_articl_map.get(have_picture.get(2))));
				textview_small[3].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(2))));
				textview_small[4].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(3))));
				break;
			case 4:
				textview_small[0].setText(getAuther(TempData.world_articl_map.get(have_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(0))));
				textview_small[2].setText(getAuther(TempData.world_articl_map.get(have_picture.get(2))));
				textview_small[3].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(2))));
				textview_small[4].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(3))));
				break;
			case 5:
				textview_small[0].setText(getAuther(TempData.business_articl_map.get(have_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(0))));
				textview_small[2].setText(getAuther(TempData.business_articl_map.get(have_picture.get(2))));
				textview_small[3].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(2))));
				textview_small[4].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(3))));
				break;
			case 6:
				textview_small[0].setText(getAuther(TempData.sports_articl_map.get(have_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(0))));
				textview_small[2].setText(getAuther(TempData.sports_articl_map.get(have_picture.get(2))));
				textview_small[3].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(2))));
				textview_small[4].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(3))));
				break;
			case 7:
				textview_small[0].setText(getAuther(TempData.culture_life_articl_map.get(have_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(0))));
				textview_small[2].setText(getAuther(TempData.culture_life_articl_map.get(have_picture.get(2))));
				textview_small[3].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(2))));
				textview_small[4].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(3))));
				break;
			case 8:
				textview_small[0].setText(getAuther(TempData.opinion_articl_map.get(have_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(0))));
				textview_small[2].setText(getAuther(TempData.opinion_articl_map.get(have_picture.get(2))));
				textview_small[3].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(2))));
				textview_small[4].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(3))));
				break;
			}
			break;
		case 5:
			// Template 5 (4 pictures, 3 no-picture slots): bylines for picture article 0, then
			// no-picture articles 0, 2 and 1. So slot 2 belongs to the article titled in
			// textview[4 + 2] = textview[6].
			initTextView(4);
			switch (data_type) {
			case 0:
				textview_small[0].setText(getAuther(TempData.top_news_articl_map.get(have_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(0))));
				textview_small[2].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(2))));
				textview_small[3].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(1))));
				break;
			case 3:
				textview_small[0].setText(getAuther(TempData.china_articl_map.get(have_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(0))));
				textview_small[2].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(2))));
				textview_small[3].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(1))));
				break;
			case 4:
				textview_small[0].setText(getAuther(TempData.world_articl_map.get(have_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(0))));
				textview_small[2].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(2))));
				textview_small[3].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(1))));
				break;
			case 5:
				textview_small[0].setText(getAuther(TempData.business_articl_map.get(have_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(0))));
				textview_small[2].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(2))));
				textview_small[3].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(1))));
				break;
			case 6:
				textview_small[0].setText(getAuther(TempData.sports_articl_map.get(have_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(0))));
				textview_small[2].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(2))));
				textview_small[3].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(1))));
				break;
			case 7:
				textview_small[0].setText(getAuther(TempData.culture_life_articl_map.get(have_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(0))));
				textview_small[2].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(2))));
				textview_small[3].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(1))));
				break;
			case 8:
				textview_small[0].setText(getAuther(TempData.opinion_articl_map.get(have_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(0))));
				textview_small[2].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(2))));
				textview_small[3].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(1))));
				break;
			}
			break;
		case 6:
			// Template 6: bylines only for no-picture articles 0, 5, 6, 7, 2 and 4. Index 7 is the
			// last of its 8 no-picture slots, and the picture article has no secondary text here.
			initTextView(6);
			switch (data_type) {
			case 0:
				textview_small[0].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(5))));
				textview_small[2].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(6))));
				textview_small[3].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(7))));
				textview_small[4].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(2))));
				textview_small[5].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(4))));
				break;
			case 3:
				textview_small[0].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(5))));
				textview_small[2].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(6))));
				textview_small[3].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(7))));
				textview_small[4].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(2))));
				textview_small[5].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(4))));
				break;
			case 4:
				textview_small[0].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(5))));
				textview_small[2].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(6))));
				textview_small[3].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(7))));
				textview_small[4].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(2))));
				textview_small[5].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(4))));
				break;
			case 5:
				textview_small[0].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(5))));
				textview_small[2].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(6))));
				textview_small[3].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(7))));
				textview_small[4].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(2))));
				textview_small[5].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(4))));
				break;
			case 6:
				textview_small[0].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(5))));
				textview_small[2].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(6))));
				textview_small[3].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(7))));
				textview_small[4].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(2))));
				textview_small[5].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(4))));
				break;
			case 7:
				textview_small[0].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(5))));
				textview_small[2].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(6))));
				textview_small[3].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(7))));
				textview_small[4].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(2))));
				textview_small[5].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(4))));
				break;
			case 8:
				textview_small[0].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(5))));
				textview_small[2].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(6))));
				textview_small[3].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(7))));
				textview_small[4].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(2))));
				textview_small[5].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(4))));
				break;
			}
			break;
		case 7:
			// Template 7: bylines for no-picture articles 0 and 1, titled in textview[4] and
			// textview[5].
			initTextView(2);
			switch (data_type) {
			case 0:
				textview_small[0].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(1))));
				break;
			case 3:
				textview_small[0].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(1))));
				break;
			case 4:
				textview_small[0].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(1))));
				break;
			case 5:
				textview_small[0].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(1))));
				break;
			case 6:
				textview_small[0].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(1))));
				break;
			case 7:
				textview_small[0].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(1))));
				break;
			case 8:
				textview_small[0].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(1))));
				break;
			}
			break;
		case 8:
			// Template 8: slot 3 shows the description of have_no_picture.get(3) instead of a
			// byline. The others are bylines for no-picture indexes 0, 4, 2 and 5.
			initTextView(5);
			switch (data_type) {
			case 0:
				textview_small[0].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(4))));
				textview_small[2].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(2))));
				textview_small[3].setText(TempData.top_news_articl_map.get(have_no_picture.get(3)).description);
				textview_small[4].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(5))));
				break;

			case 3:
				textview_small[0].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(4))));
				textview_small[2].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(2))));
				textview_small[3].setText(TempData.china_articl_map.get(have_no_picture.get(3)).description);
				textview_small[4].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(5))));
				break;
			case 4:
				textview_small[0].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(4))));
				textview_small[2].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(2))));
				textview_small[3].setText(TempData.world_articl_map.get(have_no_picture.get(3)).description);
				textview_small[4].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(5))));
				break;
			case 5:
				textview_small[0].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(4))));
				textview_small[2].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(2))));
				textview_small[3].setText(TempData.business_articl_map.get(have_no_picture.get(3)).description);
				textview_small[4].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(5))));
				break;
			case 6:
				textview_small[0].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(4))));
				textview_small[2].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(2))));
				textview_small[3].setText(TempData.sports_articl_map.get(have_no_picture.get(3)).description);
				textview_small[4].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(5))));
				break;
			case 7:
				textview_small[0].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(4))));
				textview_small[2].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(2))));
				textview_small[3].setText(TempData.culture_life_articl_map.get(have_no_picture.get(3)).description);
				textview_small[4].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(5))));
				break;
			case 8:
				textview_small[0].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(4))));
				textview_small[2].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(2))));
				textview_small[3].setText(TempData.opinion_articl_map.get(have_no_picture.get(3)).description);
				textview_small[4].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(5))));
				break;
			}
			break;
		case 9:
			// Template 9 has no pictures, so no-picture index k is titled in textview[k]. Slot 3
			// is the description of index 5, and the rest are bylines for indexes 0, 6, 4, 8, 7
			// and 9.
			initTextView(7);
			switch (data_type) {
			case 0:
				textview_small[0].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(6))));
				textview_small[2].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(4))));
				textview_small[3].setText(TempData.top_news_articl_map.get(have_no_picture.get(5)).description);
				textview_small[4].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(8))));
				textview_small[5].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(7))));
				textview_small[6].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(9))));
				break;
			case 3:
				textview_small[0].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(6))));
				textview_small[2].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(4))));
				textview_small[3].setText(TempData.china_articl_map.get(have_no_picture.get(5)).description);
				textview_small[4].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(8))));
				textview_small[5].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(7))));
				textview_small[6].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(9))));
				break;
			case 4:
				textview_small[0].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(6))));
				textview_small[2].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(4))));
				textview_small[3].setText(TempData.world_articl_map.get(have_no_picture.get(5)).description);
				textview_small[4].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(8))));
				textview_small[5].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(7))));
				textview_small[6].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(9))));
				break;
			case 5:
				textview_small[0].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(6))));
				textview_small[2].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(4))));
				textview_small[3].setText(TempData.business_articl_map.get(have_no_picture.get(5)).description);
				textview_small[4].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(8))));
				textview_small[5].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(7))));
				textview_small[6].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(9))));
				break;
			case 6:
				textview_small[0].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(6))));
				textview_small[2].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(4))));
				textview_small[3].setText(TempData.sports_articl_map.get(have_no_picture.get(5)).description);
				textview_small[4].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(8))));
				textview_small[5].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(7))));
				textview_small[6].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(9))));
				break;
			case 7:
				textview_small[0].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(6))));
				textview_small[2].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(4))));
				textview_small[3].setText(TempData.culture_life_articl_map.get(have_no_picture.get(5)).description);
				textview_small[4].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(8))));
				textview_small[5].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(7))));
				textview_small[6].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(9))));
				break;
			case 8:
				textview_small[0].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(6))));
				textview_small[2].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(4))));
				textview_small[3].setText(TempData.opinion_articl_map.get(have_no_picture.get(5)).description);
				textview_small[4].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(8))));
				textview_small[5].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(7))));
				textview_small[6].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(9))));
				break;
			}
			break;
		case 10:
			// Template 10: six picture slots leave five no-picture titles. Bylines go to indexes
			// 1, 4 and 3, titled in textview[7], textview[10] and textview[9].
			initTextView(3);
			switch (data_type) {
			case 0:
				textview_small[0].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(1))));
				textview_small[1].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(4))));
				textview_small[2].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(3))));
				break;
			case 3:
				textview_small[0].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(1))));
				textview_small[1].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(4))));
				textview_small[2].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(3))));
				break;
			case 4:
				textview_small[0].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(1))));
				textview_small[1].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(4))));
				textview_small[2].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(3))));
				break;
			case 5:
				textview_small[0].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(1))));
				textview_small[1].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(4))));
				textview_small[2].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(3))));
				break;
			case 6:
				textview_small[0].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(1))));
				textview_small[1].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(4))));
				textview_small[2].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(3))));
				break;
			case 7:
				textview_small[0].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(1))));
				textview_small[1].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(4))));
				textview_small[2].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(3))));
				break;
			case 8:
				textview_small[0].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(1))));
				textview_small[1].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(4))));
				textview_small[2].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(3))));
				break;
			}
			break;
		case 11:
			// Template 11: bylines for no-picture indexes 0, 3, 2, 10, 6, 7 and 9. Index 10 needs
			// all 11 ids to be present in have_no_picture.
			initTextView(7);
			switch (data_type) {
			case 0:
				textview_small[0].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(3))));
				textview_small[2].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(2))));
				textview_small[3].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(10))));
				textview_small[4].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(6))));
				textview_small[5].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(7))));
				textview_small[6].setText(getAuther(TempData.top_news_articl_map.get(have_no_picture.get(9))));
				break;
			case 3:
				textview_small[0].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(3))));
				textview_small[2].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(2))));
				textview_small[3].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(10))));
				textview_small[4].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(6))));
				textview_small[5].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(7))));
				textview_small[6].setText(getAuther(TempData.china_articl_map.get(have_no_picture.get(9))));
				break;
			case 4:
				textview_small[0].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(3))));
				textview_small[2].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(2))));
				textview_small[3].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(10))));
				textview_small[4].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(6))));
				textview_small[5].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(7))));
				textview_small[6].setText(getAuther(TempData.world_articl_map.get(have_no_picture.get(9))));
				break;
			case 5:
				textview_small[0].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(3))));
				textview_small[2].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(2))));
				textview_small[3].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(10))));
				textview_small[4].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(6))));
				textview_small[5].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(7))));
				textview_small[6].setText(getAuther(TempData.business_articl_map.get(have_no_picture.get(9))));
				break;
			case 6:
				textview_small[0].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(3))));
				textview_small[2].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(2))));
				textview_small[3].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(10))));
				textview_small[4].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(6))));
				textview_small[5].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(7))));
				textview_small[6].setText(getAuther(TempData.sports_articl_map.get(have_no_picture.get(9))));
				break;
			case 7:
				textview_small[0].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(3))));
				textview_small[2].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(2))));
				textview_small[3].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(10))));
				textview_small[4].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(6))));
				textview_small[5].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(7))));
				textview_small[6].setText(getAuther(TempData.culture_life_articl_map.get(have_no_picture.get(9))));
				break;
			case 8:
				textview_small[0].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(0))));
				textview_small[1].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(3))));
				textview_small[2].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(2))));
				textview_small[3].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(10))));
				textview_small[4].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(6))));
				textview_small[5].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(7))));
				textview_small[6].setText(getAuther(TempData.opinion_articl_map.get(have_no_picture.get(9))));
				break;
			}
			break;
		}
	}
	

	
	/**
	 * Allocates textview_small fresh with total entries, taken from textView_other_1 onward in the
	 * root layout. The switch stops at 7, the largest total any template passes.
	 */
	private void initTextView(int total){
		textview_small = new TextView[total];
		for (int i = 0; i < total; i++) {
			switch (i) {
			case 0:
				textview_small[i] = (TextView)main_relative_layout.findViewById(R.id.textView_other_1);
				break;
			case 1:
				textview_small[i] = (TextView)main_relative_layout.findViewById(R.id.textView_other_2);
				break;
			case 2:
				textview_small[i] = (TextView)main_relative_layout.findViewById(R.id.textView_other_3);
				break;
			case 3:
				textview_small[i] = (TextView)main_relative_layout.findViewById(R.id.textView_other_4);
				break;
			case 4:
				textview_small[i] = (TextView)main_relative_layout.findViewById(R.id.textView_other_5);
				break;
			case 5:
				textview_small[i] = (TextView)main_relative_layout.findViewById(R.id.textView_other_6);
				break;
			case 6:
				textview_small[i] = (TextView)main_relative_layout.findViewById(R.id.textView_other_7);
				break;
			}
		}
	}
	
	/**
	 * Byline text by precedence: "By " plus the author when author is non-null, else the source,
	 * else the publish time formatted as yyyy/MM/dd HH:mm:ss in the device's default time zone.
	 */
	private String getAuther(ArticleData ad){
		String str_all ;
		if(ad.author == null){
			if(ad.source != null){
				str_all = ad.source;
			}else{
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy/MM/dd HH:mm:ss");
				// publishTime is read as seconds. Multiplying by 1000L gives milliseconds in long
				// arithmetic, so 86400 becomes 86400000 ms, one day after the epoch.
				str_all = format.format(new Date(ad.publishTime * 1000L));
			}
		}else{
			str_all  = "By " +ad.author ;
		}
		return str_all;
	}
	
}
