/*
 * Builds one article page: it inflates a layout, renders the chosen article as generated HTML in a
 * TextSelectionWebView, lists up to three other articles from the same special, and offers a
 * dictionary lookup for selected text. Image results from ImageEngine come back on uihandler,
 * which runs a javascript changeImage call in the page. Clicks inside the page reach Java through
 * the "baseimage" bridge, wait 100 ms on a Timer task and then go to myHandler, which opens the
 * picture, special or map page. Selected text goes through showWordHandler to CibaTask, whose
 * result fills a word bar; tapping that bar builds the translate popup and starts
 * Mp3DownloaderTask for the pronunciations. The bridge methods read timer and myHandler only when
 * they run, so initTimerAndHandle can come last in both constructors.
 */
package com.prilerex.digest.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prilerex.digest.R;
import com.prilerex.digest.activity.MainActivity;
import com.prilerex.digest.adapter.RelativeNewsCellAdapter;
import com.prilerex.digest.data.ArticleData;
import com.prilerex.digest.data.ArticlePicture;
import com.prilerex.digest.data.PhotoDetailData;
import com.prilerex.digest.data.PropertyData;
import com.prilerex.digest.data.TempData;
import com.prilerex.digest.util.BitmapRecycler;
import com.prilerex.digest.util.ChinaDailyUtil;
import com.prilerex.digest.util.CibaWord;
import com.prilerex.digest.util.Constant;
import com.prilerex.digest.util.FileUtil;
import com.prilerex.digest.util.ImageEngine;
import com.prilerex.digest.util.Md5Util;
import com.prilerex.digest.util.UrlUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Not a View itself: each instance owns an inflated layout and the handlers, tasks and web view
 * callbacks that drive it, and it shares several static fields with every other instance.
 */
@SuppressLint({ "NewApi", "HandlerLeak", "SetJavaScriptEnabled",
		"WorldReadableFiles", "SimpleDateFormat" })
public class ArticleDetailCellView {
	public LinearLayout adbottom;
	LinearLayout adtop;
	protected OnWordChangeListener mOnWordChangeListener;
	// Static, so each constructor call overwrites it; after a second cell is built, every reader
	// of my_layout sees the newest cell's layout.
	public static LinearLayout my_layout;

	LayoutInflater flater;

	protected Context my_context;

	static String TAG = "ArticleDetailCellView";

	// Key into the TempData category maps and into TempData.web_view_clear; the ArticleData
	// constructor leaves it at 0.
	int article_id;

	// Chooses which TempData map the first constructor reads: 0, 3 to 8, or 9 for the special
	// column list; any other value leaves aritcle_data unset.
	int data_type;

	// Index into TempData.special_column_map_list, read only when data_type is 9.
	int now_special_index;

	// One of the four Constant.ARTICLE_FONT_SiZE_* values, used as a multiplier in the CSS: for
	// example, body size = font_mid_start + fontLevel * font_mid_degree.
	int fontLevel;
	
	ListView listview_relative_news;

	TextView textview_special;

	// The article that initData renders and that the picture, special and map jumps read.
	public ArticleData aritcle_data;

	RelativeNewsCellAdapter related_list_adapter;

	// Rebuilt by every initData run with at most three entries; the item click handler indexes it
	// by list position.
	ArrayList<ArticleData> relatedArticles = new ArrayList<ArticleData>();

	private ScrollView mScrollView = null;

	private LinearLayout newsContainer = null;

	private TextView wordText;

	private ImageButton wordBtn;

	private ImageButton closeBtn;

	// Code for the lookup message; showWordHandler does not check what, so any message it gets
	// starts a lookup.
	public static final int NOTIFY_WORD_CHANGE = 0x65;

	// Set when a lookup result is shown and cleared by the close button.
	private boolean wordShowing;

	private View wordView;

	// Held while a pronunciation download runs; onPostExecute clears the matching field once the
	// file exists.
	private Mp3DownloaderTask usTask = null;

	private Mp3DownloaderTask ukTask = null;

	private TextView name;

	private TextView pronounceUS;

	private TextView pronounceUK;

	private Button pronounceUSBtn;

	private Button pronounceUKBtn;

	private TextView definitions;

	private TextView plural;

	private TextView pastsense;

	private TextView pastparticiple;

	private TextView presentparticiple;

	private TextView thirdperson;

	private TextView confused;

	private TextView cizu;

	private ImageButton cizuBtn;

	private TextView xiyu;

	private ImageButton xiyuBtn;

	// Last successful lookup result; setupViews reads every field of it, and while it is null the
	// word button does nothing.
	private CibaWord currentWord;

	// Static so that the static refreshPopupWindow can dismiss it; each new popup replaces the
	// reference, even one built by another instance.
	public static PopupWindow translate_popupwindow;

	// Inflated anew for each popup by initViews.
	View translate_view;

	// Builds a cell for an article held in one of the TempData maps. initHandle must run first so
	// image_engine exists before any image is requested, and initWidget must come before initData,
	// which configures the web view it creates; the article lookup also has to happen before
	// initData reads it. Example: dt 4 with id 1234 reads TempData.world_articl_map.get(1234).
	public ArticleDetailCellView(Context context, int dt, int id,
			int special_index) {
		my_context = context;
		article_id = id;
		data_type = dt;
		now_special_index = special_index;
		flater = LayoutInflater.from(context);
		my_layout = (LinearLayout) flater.inflate(
				R.layout.article_detail_cell_layout, null);
		initHandle();
		initWidget();
		switch (data_type) {
		case 0:
			aritcle_data = TempData.top_news_articl_map.get(article_id);
			break;
		case 3:
			aritcle_data = TempData.china_articl_map.get(article_id);
			break;
		case 4:
			aritcle_data = TempData.world_articl_map.get(article_id);
			break;
		case 5:
			aritcle_data = TempData.business_articl_map.get(article_id);
			break;
		case 6:
			aritcle_data = TempData.sports_articl_map.get(article_id);
			break;
		case 7:
			aritcle_data = TempData.culture_life_articl_map.get(article_id);
			break;
		case 8:
			aritcle_data = TempData.opinion_articl_map.get(article_id);
			break;
		// Two-level lookup: now_special_index picks a map from the list, then article_id picks the
		// article within it.
		case 9:
			aritcle_data = TempData.special_column_map_list.get(
					now_special_index).get(article_id);
			break;
		}
		initData();
		initWidgetEvent();
		initTimerAndHandle();
	}

	// Builds a cell for an article that is already loaded, as jumpToArticleDetailPage does.
	// article_id stays 0, so initWidget registers this web view in TempData.web_view_clear under
	// key 0.
	public ArticleDetailCellView(Context context, ArticleData ad) {
		my_context = context;
		flater = LayoutInflater.from(context);
		my_layout = (LinearLayout) flater.inflate(
				R.layout.article_detail_cell_layout, null);
		initHandle();
		initWidget();
		aritcle_data = ad;
		initData();
		initWidgetEvent();
		initTimerAndHandle();
	}

	// Created by the no-argument Handler constructor, so its messages run on the thread that built
	// this view; ImageEngine is given this handler.
	Handler uihandler;

	// Maps a remote image URL to the javascript: call that shows its local copy; entries are added
	// only by getImageUrl when the file is not yet on disk.
	HashMap<String, String> imageCache = new HashMap<String, String>();

	ArrayList<Object> picture_data = new ArrayList<Object>();

	ImageEngine image_engine;

	// Creates the image handler and starts image_engine. The handler turns a download notice back
	// into a page update, or discards a file that does not decode.
	private void initHandle() {
		uihandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Both notices carry the remote image URL in obj, which is the key of imageCache.
				if (msg.what == Constant.NOTIFY_IMAGE_DOWNLOAD || msg.what == Constant.NOTIFY_IMAGE_ALREADYHAVE) {
					// A local file that does not decode to a bitmap is deleted from disk and
					// passed to TempData.da.deleteImage, so it is never handed to the page.
					if (FileUtil.getBitmapFormFile(my_context,
							ChinaDailyUtil.getImageLocalPath((String) msg.obj)) == null) {
						FileUtil.deleteFile(ChinaDailyUtil
								.getImageLocalPath((String) msg.obj));
						TempData.da.deleteImage((String) msg.obj);
					} else {
						// Runs the stored changeImage call, which points the page's image element
						// at the local file.
						if (msg.obj != null) {
							webview.loadUrl(imageCache.get((String) msg.obj));
						}
					}
				}
				super.handleMessage(msg);
			}
		};
		image_engine = new ImageEngine(my_context, uihandler);
		image_engine.start(TempData.da);
	}

	TextSelectionWebView webview;

	/**
	 * 初始化控件
	 */
	private void initWidget() {
		// The web view is created in code and added to newsContainer rather than inflated; its
		// WRAP_CONTENT height lets the page grow inside mScrollView.
		textview_special = (TextView) my_layout
				.findViewById(R.id.textView_special);
		listview_relative_news = (ListView) my_layout
				.findViewById(R.id.listview_relative_news);
		adtop = (LinearLayout) my_layout.findViewById(R.id.ad_container_top);
		adbottom = (LinearLayout) my_layout
				.findViewById(R.id.ad_container_bottom);
		mScrollView = (ScrollView) my_layout.findViewById(R.id.scrollview);
		newsContainer = (LinearLayout) my_layout.findViewById(R.id.linearLayout);
		webview = new TextSelectionWebView(my_context);
		webview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		webview.setHorizontalScrollBarEnabled(false);
		newsContainer.addView(webview);
		// The entry is keyed by article_id, so a later cell with the same id replaces this one.
		TempData.web_view_clear.put(article_id, webview);
		wordView = my_layout.findViewById(R.id.ciba_section);
		wordText = (TextView) my_layout.findViewById(R.id.text_translation);
		wordBtn = (ImageButton) my_layout.findViewById(R.id.btn_translation);
		closeBtn = (ImageButton) my_layout.findViewById(R.id.btn_close);
		// Opens the popup only after a lookup has set currentWord, which setupViews dereferences.
		wordBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentWord != null) {
					initTranslatePopUpWindows();
				}
			}
		});
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wordView.setVisibility(View.GONE);
				currentWord = null;
				wordShowing = false;
			}
		});
		// The word bar starts hidden; only a successful CibaTask shows it.
		wordView.setVisibility(View.GONE);
		currentWord = null;
		wordShowing = false;
	}

	/**
	 * 初始化控件数据
	 */
	private void initData() {
		// Reads the stored settings, rebuilds the related list, and assembles and loads the
		// article HTML along with its JavaScript bridge and web view callbacks. refreshWebView
		// calls it again, so every step here has to tolerate being repeated.
		String str_temp;
		// Takes the stored size only if it equals one of the four constants; any other value
		// leaves fontLevel as it was, which is 0 on a first run and the previous level on a
		// refresh.
		switch (PropertyData.getFontSize((Activity) my_context)) {
		case Constant.ARTICLE_FONT_SiZE_ONE:
			fontLevel = Constant.ARTICLE_FONT_SiZE_ONE;
			break;
		case Constant.ARTICLE_FONT_SiZE_TWO:
			fontLevel = Constant.ARTICLE_FONT_SiZE_TWO;
			break;
		case Constant.ARTICLE_FONT_SiZE_THREE:
			fontLevel = Constant.ARTICLE_FONT_SiZE_THREE;
			break;
		case Constant.ARTICLE_FONT_SiZE_FOUR:
			fontLevel = Constant.ARTICLE_FONT_SiZE_FOUR;
			break;
		}

		// Cleared first because refreshWebView runs this method again on the same list.
		relatedArticles.clear();
		if (aritcle_data.specialId > 0) {
			HashMap<Integer, ArticleData> map = TempData.da
					.fetchSpcecialArticles(aritcle_data.specialId);
			int total = 0;
			Iterator<Map.Entry<Integer, ArticleData>> iter = map.entrySet()
					.iterator();
			// Stops after three matches and skips the article being shown; which three are picked
			// depends on HashMap iteration order. Example: five entries including this article
			// yield the first three of the other four.
			while (iter.hasNext() && total < 3) {
				Map.Entry<Integer, ArticleData> entry = iter.next();
				ArticleData temp = entry.getValue();
				if (temp.articleId != aritcle_data.articleId) {
					relatedArticles.add(entry.getValue());
					total++;
				}
			}
		}

		// BitmapRecycler.releaseThumbnailPicture runs before the new adapter is attached.
		if (relatedArticles != null && relatedArticles.size() > 0) {
			BitmapRecycler.releaseThumbnailPicture();
			related_list_adapter = new RelativeNewsCellAdapter(my_context,
					relatedArticles);
			listview_relative_news.setAdapter(related_list_adapter);
			textview_special.setVisibility(View.VISIBLE);
			listview_relative_news
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// Fetches the full article again by id; a null result shows a toast
							// instead of navigating.
							ArticleData ad = TempData.da
									.fetchArticles(relatedArticles.get(position).articleId);
							if (ad != null) {
								jumpToArticleDetailPage(ad);
							} else {
								ChinaDailyUtil.showToast((Activity) my_context,
										"Get article data error");
							}
						}
					});
		} else {
			// Only the list is hidden here; textview_special is made visible in the other branch
			// and is left as the layout sets it here.
			listview_relative_news.setVisibility(View.GONE);
		}

		// publishTime is in seconds; the long literal 1000l makes the product long, so
		// 1,400,000,000 s becomes 1,400,000,000,000 ms without wrapping. The format uses the
		// device's default time zone.
		if (aritcle_data != null) {
			// 文章时间信息
			String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
					.format(new Date(
							aritcle_data.publishTime * 1000l));
			// The author takes precedence over the source: author A gives "By A  (date)", source S
			// alone gives "S  (date)", and with neither only "(date)" is shown.
			String str_all;
			if (aritcle_data.author == null) {
				if (aritcle_data.source != null) {
					str_all = aritcle_data.source + "  " + "(" + date + ")";
				} else {
					str_all = "(" + date + ")";
				}
			} else {
				str_all = "By " + aritcle_data.author + "  " + "(" + date + ")";
			}

			String srt_save;
			// The saved badge floats right at 32x45 px, or at 18x27 px when both screen sides are
			// 1200 or less.
			if (TempData.da.fetchArticleSaved(aritcle_data)) {
				srt_save = "<img id=imagesave src=\"file:///android_asset/common_saveed_btn.png\"  style=\"FLOAT: right; MARGIN-TOP: -20px; MARGIN-RIGHT: 0px ;width:32px; height:45px;\" />";

				if (TempData.screen_hight <= 1200
						&& TempData.screen_width <= 1200) {
					srt_save = "<img id=imagesave src=\"file:///android_asset/common_saveed_btn.png\"  style=\"FLOAT: right; MARGIN-TOP: -20px; MARGIN-RIGHT: 0px ;width:18px; height:27px;\" />";
				}
			} else {
				srt_save = "";
			}

			String str_special;
			// The id imagespcial must match the getElementById call in changeImage; otherwise
			// special clicks are never wired up.
			if (aritcle_data.specialId > 0) {
				str_special = "<img id=imagespcial src=\"file:///android_asset/common_special_btn.png\"  style=\"FLOAT: right; MARGIN-TOP:22 px; MARGIN-RIGHT: 0px ;width:50px; height:34px;\" />";
				if (TempData.screen_hight <= 1200
						&& TempData.screen_width <= 1200) {
					str_special = "<img id=imagespcial src=\"file:///android_asset/common_special_btn.png\"  style=\"FLOAT: right; MARGIN-TOP: 22 px; MARGIN-RIGHT: 0px ;width:30px; height:21px;\" />";
				}
			} else {
				str_special = "";
			}
			String str_map = "";
			// The lead image is 280 px wide, or 180 px on screens with both sides at most 1200,
			// and its height keeps a 350:215 ratio: 280 gives 172, and 180 gives 110.57, which the
			// cast truncates to 110.
			int picture_width = 280;
			if (TempData.screen_hight <= 1200
					&& TempData.screen_width <= 1200) {
				picture_width = 180;
			}
			int picture_hight = (int) (picture_width / 350.0f * 215);
			if (TempData.screen_hight <= 1200
					&& TempData.screen_width > 1200) {
			}
			
			// The "1/N" strip appears only when there is more than one picture; with three
			// pictures it reads "1/3".
			String picture_count_string = "";

			if (aritcle_data.pictures != null) {
				String picture_count = "1" + "/"
						+ aritcle_data.pictures.size();
				if (aritcle_data.pictures.size() > 1) {
					picture_count_string = "<div style=\"width:"+picture_width+"; height:20px; z-index:999; margin-top:0px; background:trasparent; font-size:16px; background-color:#5b5050; color:white; TEXT-ALIGN:center;\">"+picture_count+"</div>";
				}
				// The caption font is fontLevel*2 plus 10, or plus 6 on smaller screens, and the
				// .test1 box is 2.4 times that tall: fontLevel 1 on a small screen gives 8 px text
				// in a 19.2 px box.
				int font_picture_description = 10;
				if (TempData.screen_hight <= 1200
						&& TempData.screen_width <= 1200) {
					font_picture_description = 6;
				}

				// Picture layout: the title and byline are HTML-escaped, the lead image and its
				// caption float left, and content is inserted as raw HTML. The image's initial src
				// is getImagePath; changeImage later sets src to the value returned by the
				// bridge's setImage, and hooks the image, special and map clicks to the bridge.
				str_temp = "<html><head><title>div css图文混排</title><script src='android.selection.js'></script>\n"
						+ "<style type=\"text/css\"><!--\n"
						+ ".up { width=100%;}\n"
						+ ".arttitle { font-size:"
						+ (TempData.font_big_start + fontLevel
								* TempData.font_big_degree)
						+ "px; color:#313131; FLOAT: center; MARGIN-TOP: 20px;}\n"
						+ ".artauthor { font-size:"
						+ (TempData.font_small_start + fontLevel
								* TempData.font_small_degree)
						+ "px; color:#c9c9c9; FLOAT: center; MARGIN-TOP: 20px;}\n"
						+ ".artcontent { width:100%; font-size:"
						+ (TempData.font_mid_start + fontLevel
								* TempData.font_mid_degree)
						+ "px; color:#2a2a2a; FLOAT: center;}\n"
						+ "-->\n"
						+ ".test {\ttext-align: justify;"
						+ "float: left;"
						+ "height: auto;"
						+ "width: auto;"
						+ "padding-right: 10px;"
						+ "padding-bottom: 5px;margin:0px 0px;"
						+ "}"
						+ ".test1 {"
						+ "color: #535353;"
						+ "text-align: left;"
						+ "height:"
						+ ((fontLevel * 2 + font_picture_description) * 2.4)
						+ "px;"
						+ "width: "
						+ picture_width
						+ "px;"
						+ "font-size:"
						+ (fontLevel * 2 + font_picture_description)
						+ "px;"
						+ "overflow: hidden;"
						+ "line-height：50%;}"
						+ "</style></head><body>"
						+ srt_save
						+ "<div class=\"arttitle\">"
						+ TextUtils.htmlEncode(String.valueOf(aritcle_data.title))
						+ "</div>\n"
						+ str_map
						+ str_special
						+ "<div class=\"artauthor\">"
						+ TextUtils.htmlEncode(str_all)
						+ "</div>\n\n"
						+ "<img id=imageline src=\"file:///android_asset/column_line.png\"  style=\"FLOAT: center; MARGIN-TOP: 3px;width:100%; height:1px;\" />"
						+ "<script language=\"javascript\" type=\"text/javascript\">\n"
						+ "\tfunction changeImage(path) {\n"
						+ "   \tvar image = document.getElementById(\"image\");\n"
						+ "\t\timage.src = window.baseimage.setImage(path);\n"
						+ "       image.onclick = function () {\n"
						+ "       \twindow.baseimage.imageClicked(path);\n"
						+ "\t    \treturn false;\n" + "\t    }\n"
						+ "   \tvar imagespcial = document.getElementById(\"imagespcial\");\n"
						+ "       imagespcial.onclick = function () {\n"
						+ "       \twindow.baseimage.imagespecialClicked(path);\n"
						+ "\t    \treturn false;\n" + "\t    }\n"
						+ "   \tvar imagemap = document.getElementById(\"imagemap\");\n"
						+ "       imagemap.onclick = function () {\n"
						+ "       \twindow.baseimage.imagemapClicked(path);\n"
						+ "\t    \treturn false;\n" + "\t    }\n" + "\t}\n"
						+ "</script>\n"
						
						+"<div>"
						+"<div >"
						+ "<div align=\"left\" class=\"test\" >"
						+ "<div>"
						+ "<img id=image src ="
						+ getImagePath()
						+ " width="
						+ picture_width
						+ "px height="
						+ picture_hight
						+ "px"
						+" border =0/>"
						+"</div>" 
						+ picture_count_string
						
						+ "<div class=\"test1\" style=\"word-spacing:none\">"
						+ TextUtils.htmlEncode(String.valueOf(aritcle_data.description))
						+ "</div> "
						+ "</div>"
						+ "<div class=\"artcontent\">"
						+ aritcle_data.content
						+ "</div>\n"
						+ "</div>"
						+ "</div>"
						+ "</body></html>";
			} else {
				// Picture-free layout: the same CSS without the picture classes, and a changeImage
				// that hooks up only the special and map elements.
				str_temp = "<html><head><title>div css图文混排</title><script src='android.selection.js'></script>\n"
						+ "<style type=\"text/css\"><!--\n"
						+ ".up { width=100%;}\n"
						+ ".arttitle { font-size:"
						+ (TempData.font_big_start + fontLevel
								* TempData.font_big_degree)
						+ "px; color:#313131; FLOAT: center; MARGIN-TOP: 20px;}\n"
						+ ".artauthor { font-size:"
						+ (TempData.font_small_start + fontLevel
								* TempData.font_small_degree)
						+ "px; color:#c9c9c9; FLOAT: center; MARGIN-TOP: 20px;}\n"
						+ ".artcontent { width:100%; font-size:"
						+ (TempData.font_mid_start + fontLevel
								* TempData.font_mid_degree)
						+ "px; color:#2a2a2a; FLOAT: center;}\n"
						+ "-->\n"
						+ "</style></head><body>"
						+ srt_save
						+ "<div class=\"arttitle\">"
						+ TextUtils.htmlEncode(String.valueOf(aritcle_data.title))
						+ "</div>\n\n"
						+ str_map
						+ str_special
						+ "<div class=\"artauthor\">"
						+ TextUtils.htmlEncode(str_all)
						+ "</div>\n\n\n"
						+ "<img id=imageline src=\"file:///android_asset/column_line.png\"  style=\"FLOAT: center; MARGIN-TOP: 3px;width:100%; height:1px;\" />"
						+"<script language=\"javascript\" type=\"text/javascript\">\n"
						+ "\tfunction changeImage(path) {\n"
						+ "   \tvar imagespcial = document.getElementById(\"imagespcial\");\n"
						+ "       imagespcial.onclick = function () {\n"
						+ "       \twindow.baseimage.imagespecialClicked(path);\n"
						+ "\t    \treturn false;\n" + "\t    }\n"
						+ "   \tvar imagemap = document.getElementById(\"imagemap\");\n"
						+ "       imagemap.onclick = function () {\n"
						+ "       \twindow.baseimage.imagemapClicked(path);\n"
						+ "\t    \treturn false;\n" + "\t    }\n" + "\t}\n"
						+ "</script>\n"
						+ "<div class=\"artcontent\">"
						+ aritcle_data.content + "</div>\n" + "</body></html>";
			}
			// JavaScript has to be enabled for changeImage and the baseimage bridge to run.
			webview.getSettings().setJavaScriptEnabled(true);
			// Exposed to the page as window.baseimage; setImage returns its argument, so
			// changeImage ends up setting the src to the path it was passed.
			webview.addJavascriptInterface(new Object() {
				public String setImage(String path) {
					return path;
				}

				public boolean setImageShow(boolean is_show) {
					return is_show;
				}

				// Bridge calls arrive on a background thread. The TimerTask posts to myHandler
				// after 100 ms so that the navigation runs on the handler's thread; what 1 opens
				// pictures, 2 the special page and 3 the map.
				public void imageClicked(String path) {
					// 声明定时器
					TimerTask task = new TimerTask() {
						@Override
						public void run() {
							Message message = new Message();
							message.what = 1;
							myHandler.sendMessage(message);
						}
					};
					timer.schedule(task, 100);
				}
				
				public void imagespecialClicked(String path) {
					// 声明定时器
					TimerTask task = new TimerTask() {
						@Override
						public void run() {
							Message message = new Message();
							message.what = 2;
							myHandler.sendMessage(message);
						}
					};
					timer.schedule(task, 100);
				}

				public void imagemapClicked(String path) {
					// 声明定时器
					TimerTask task = new TimerTask() {
						@Override
						public void run() {
							Message message = new Message();
							message.what = 3;
							myHandler.sendMessage(message);
						}
					};
					timer.schedule(task, 100);
				}
			}, "baseimage");
			// Reacts only while the translate setting is on; the text is trimmed before lookup.
			webview.setOnSelectionChangedListener(new TextSelectionWebView.OnSelectionChangedListener() {
				@Override
				public void onSelectionChanged(String text) {
					if (text != null
							&& PropertyData
									.getIsTranslateON((Activity) my_context)) {

						// do translate
						showWordView(text.trim());
					}
				}
			});
			// Selection is enabled from the same setting, which is read again on each initData
			// run.
			webview.enableSelection(PropertyData
					.getIsTranslateON((Activity) my_context));
			webview.setWebViewClient(new WebViewClient() {
				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					// With pictures, getImageUrl returns the changeImage call when the file is
					// already local, or null once a download has been queued, in which case
					// uihandler runs the call later. Without pictures, the call only wires the
					// special and map clicks, and its argument reaches bridge methods that ignore
					// it.
					if (aritcle_data.pictures != null) {
						webview.loadUrl(getImageUrl());
					} else {
						webview.loadUrl("javascript:changeImage(\"" + "123"
								+ "\")");
					}
				}
			});
			webview.setParentScroll(mScrollView, newsContainer);
			// The asset base URL lets the relative android.selection.js and the asset images
			// resolve.
			webview.loadDataWithBaseURL("file:///android_asset/", str_temp,
					"text/html", "UTF-8", null);
		}
	}

	// Rebuilds the related list and reloads the page with the current font size and translate
	// setting, since both are read inside initData.
	public void refreshWebView() {
		initData();
	}

	// Takes the first picture, chosen by getHashMapFirstElement, builds its remote URL with
	// UrlUtil, and maps that URL to a local name. If the file exists under the hard-coded files
	// path, it returns a changeImage call for it; otherwise it stores that call in imageCache
	// under the remote URL, asks image_engine for the image, and returns null.
	private String getImageUrl() {
		String str_path = aritcle_data.path;
		int str_article_id = aritcle_data.articleId;
		String str_file = aritcle_data.pictures.get(
				ChinaDailyUtil.getHashMapFirstElement(aritcle_data.pictures)).file;
		String image_url = UrlUtil.getPictureUrl(str_path, String.valueOf(str_article_id),
				str_file);
		String image_file = ChinaDailyUtil.getImageLocalPath(image_url);
		String url = "javascript:changeImage(\""
				+ "file:///data/data/com.prilerex.digest/files/" + image_file + "\")";
		if (!FileUtil.checkLocalFileExist("/data/data/com.prilerex.digest/files/" + image_file)) {
			imageCache.put(image_url, url);
			image_engine.getImage(image_url);
			url = null;
		}
		return url;
	}
	
	// Builds the same local file URL as getImageUrl without checking that the file exists; the
	// HTML uses it as the image's first src.
	private String getImagePath() {
		String str_path = aritcle_data.path;
		int str_article_id = aritcle_data.articleId;
		String str_file = aritcle_data.pictures.get(
				ChinaDailyUtil.getHashMapFirstElement(aritcle_data.pictures)).file;
		String image_url = UrlUtil.getPictureUrl(str_path, String.valueOf(str_article_id),
				str_file);
		String image_file = ChinaDailyUtil.getImageLocalPath(image_url);
		return "file:///data/data/com.prilerex.digest/files/" + image_file;
	}

	/**
	 * 初始化控件事件
	 */
	private void initWidgetEvent() {
	}

	public interface OnWordChangeListener {
		public void onWordChange(String word);
	}

	// The handler is bound to the thread that creates this instance, so CibaTask.execute runs on
	// that thread, which AsyncTask requires to be the UI thread.
	private Handler showWordHandler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			CibaTask task = new CibaTask();
			task.execute((String) m.obj);
		}
	};

	// Hands the word to showWordHandler rather than starting the task directly, so callers on any
	// thread can use it.
	public void showWordView(String word) {
		Message msg = showWordHandler.obtainMessage(NOTIFY_WORD_CHANGE);
		msg.obj = word;
		msg.sendToTarget();
	}

	// Queries the dictionary endpoint in the background, parses the JSON with
	// CibaWord.getWordFromJson, and shows the word and its definitions in the word bar.
	public class CibaTask extends AsyncTask<String, Integer, CibaWord> {

		// php名字
		private final static String CIBA_API = "http://api.iciba.com/renminribao/search.php";
		// php密钥
		private final static String CIBA_KEY = "YOUR_CIBA_AUTH_KEY";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected CibaWord doInBackground(String... params) {

			StringBuilder response = new StringBuilder("");
			HttpURLConnection connection = null;
			BufferedReader reader = null;

			try {
				// The authkey is the MD5 of the word followed by CIBA_KEY; the word itself is
				// URL-encoded as UTF-8.
				String md5 = Md5Util.getMd5Str(params[0] + CIBA_KEY);
				String urlstr = CIBA_API + "?" + "word="
						+ URLEncoder.encode(params[0], "UTF-8")
						+ "&authkey=" + md5;
				URL getUrl = new URL(urlstr);
				connection = (HttpURLConnection) getUrl
						.openConnection();
				connection.connect();

				reader = new BufferedReader(
						new InputStreamReader(connection.getInputStream(),
								"UTF-8"));
				String lines;
				while ((lines = reader.readLine()) != null) {
					response.append(lines);
				}
				// Closing here and again in finally is harmless for the reader, because closing a
				// closed BufferedReader does nothing.
				reader.close();
				connection.disconnect();
			} catch (Exception e) {
				Log.e("TranslationTask", "======translation error: "
						+ e.toString());
			} finally {
				try {
					if (reader != null) reader.close();
				} catch (IOException e) {
				}
				if (connection != null) connection.disconnect();
			}

			// After any failure the text read so far, which may be empty, is still parsed;
			// getWordFromJson decides what that yields.
			return CibaWord.getWordFromJson(response.toString());
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
		}

		@Override
		protected void onPostExecute(CibaWord result) {
			// Only a result with a name updates the bar; otherwise the previous word and its state
			// remain.
			if (result != null && result.name != null) { // not null
				wordText.setText(result.name + "\n" + result.definitions);
				wordView.setVisibility(View.VISIBLE);
				currentWord = result;
				wordShowing = true;
			}

			super.onPostExecute(result);
		}
	}

	// Fixed names, one per accent, so each download overwrites the previous word's audio; 1 is US,
	// 2 is UK, and any other type gives null.
	private String getPronounceFilePath(int type) {
		String path = null;
		switch (type) {
		case 1:
			path = "pronounceUS.mp3";
			break;
		case 2:
			path = "pronounceUK.mp3";
			break;
		default:
			break;
		}

		return path;
	}

	private MediaPlayer mMediaPlayer = null;

	// Reuses a single MediaPlayer; reset returns it to the idle state so that setDataSource is
	// valid on every call, and prepare blocks until the file is ready. A missing file plays
	// nothing, and only IOException is caught.
	private void playPronounce(String path) {
		if (FileUtil.checkLocalFileExist(path)) {
			if (mMediaPlayer == null) {
				mMediaPlayer = new MediaPlayer();
			}
			try {
				mMediaPlayer.reset();
				mMediaPlayer.setVolume(0.5f, 0.5f);
				mMediaPlayer.setDataSource(path);
				mMediaPlayer.prepare();
				mMediaPlayer.start();

				mMediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
							}
						});
			} catch (IOException e) {
				Log.e("playPronounce", "======play mp3 file error: "
						+ e.toString());
			}
		}
	}

	// Takes 1 or 2, downloads that pronunciation URL from currentWord into memory, and writes it
	// to the file named by getPronounceFilePath. It returns the file name, or null when nothing
	// was written.
	public class Mp3DownloaderTask extends AsyncTask<Integer, Integer, String> {
		private int pronounceType = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Integer... params) {
			String local = null;
			String mp3url = null;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			HttpURLConnection con = null;
			InputStream is = null;
			FileOutputStream outfile = null;
			try {
				// Kept in a field so that onPostExecute knows which button to enable.
				pronounceType = params[0];
				local = getPronounceFilePath(pronounceType);
				switch (pronounceType) {
				case 1:
					mp3url = currentWord.pronunciationUS;
					break;
				case 2:
					mp3url = currentWord.pronunciationUK;
					break;
				}
				// An unknown type or a missing URL returns null without opening a connection.
				if (local != null && mp3url != null) {
					URL url = new URL(mp3url);
					con = (HttpURLConnection) url
							.openConnection();
					con.setDoInput(true);
					con.connect();
					is = con.getInputStream();
					int nowSize = 0;
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = is.read(buffer)) != -1) {
						bos.write(buffer, 0, len);
						bos.flush();
						nowSize += len;
					}
					is.close();
					con.disconnect();
					byte imgBytes[] = bos.toByteArray();
					// openFileOutput writes into this app's files directory, which the hard-coded
					// path checked in onPostExecute and playPronounce is meant to match.
					outfile = my_context.openFileOutput(local,
							Context.MODE_WORLD_READABLE);
					outfile.write(imgBytes);
					outfile.close();

					return local;
				} else {
					return null;
				}
			} catch (Exception e) {
				Log.e("Mp3DownloaderTask", "======download mp3 file error: "
						+ e.toString());
			} finally {
				try {
					if (is != null) is.close();
					if (outfile != null) outfile.close();
				} catch (IOException e) {
				}
				if (con != null) con.disconnect();
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
		}

		@Override
		protected void onPostExecute(String path) {
			// The button is enabled only if the file is there; otherwise it keeps the unclickable
			// state that setupViews gave it.
			if (path != null) {
				if (FileUtil.checkLocalFileExist("/data/data/com.prilerex.digest/files/"
						+ path)) {
					if (pronounceType == 1) {
						pronounceUSBtn.setClickable(true);
						usTask = null;
					} else {
						pronounceUKBtn.setClickable(true);
						ukTask = null;
					}
				}
			}
			super.onPostExecute(path);
		}
	}

	/**
	 * window初始化
	 */
	private void initTranslatePopUpWindows() {
		// Builds and fills a new content view from currentWord, then shows it in a new focusable
		// popup centred on wordView's window. The y offset is 40 when either screen side exceeds
		// 1200 and 30 otherwise, and the x offset comes from TempData.ciba_left_padding.
		initViews();
		setupViews();
		translate_popupwindow = new PopupWindow(my_context);
		translate_popupwindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		translate_popupwindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		translate_popupwindow.setFocusable(true);
		translate_popupwindow.setOutsideTouchable(true);
		translate_popupwindow.setContentView(translate_view);
		if (translate_popupwindow != null) {
			translate_popupwindow.setAnimationStyle(R.style.CiBaPopupAnimation);
			translate_popupwindow.update();
			int y_padding = 0;
			if (TempData.screen_hight > 1200
					|| TempData.screen_width > 1200) {
				y_padding = 40;
			} else {
				y_padding = 30;
			}
			if (translate_popupwindow != null) {
				translate_popupwindow.showAtLocation(wordView,
						Gravity.CENTER, TempData.ciba_left_padding, y_padding);
			} else {
				ChinaDailyUtil.showToast((Activity) my_context,
						"translate fail");
			}
		} else {
			ChinaDailyUtil.showToast((Activity) my_context, "translate fail");
		}
	}

	// Dismisses the most recently created popup, whichever instance built it, and only while it is
	// showing.
	public static void refreshPopupWindow() {
		if (translate_popupwindow != null && translate_popupwindow.isShowing()) {
			translate_popupwindow.dismiss();
		}
	}

	/**
	 * 控件绑定
	 */
	private void initViews() {
		// Called once per popup; it rebinds every detail field to the newly inflated
		// translate_view.
		translate_view = (LinearLayout) flater.inflate(R.layout.content_word, null);

		name = (TextView) translate_view.findViewById(R.id.text_name);
		pronounceUS = (TextView) translate_view
				.findViewById(R.id.text_pronounce_us);
		pronounceUK = (TextView) translate_view
				.findViewById(R.id.text_pronounce_uk);
		pronounceUSBtn = (Button) translate_view
				.findViewById(R.id.btn_pronounce_us);
		pronounceUKBtn = (Button) translate_view
				.findViewById(R.id.btn_pronounce_uk);

		definitions = (TextView) translate_view
				.findViewById(R.id.text_definition);
		plural = (TextView) translate_view.findViewById(R.id.text_plural);
		pastsense = (TextView) translate_view.findViewById(R.id.text_pasttense);
		pastparticiple = (TextView) translate_view
				.findViewById(R.id.text_pastparticiple);
		presentparticiple = (TextView) translate_view
				.findViewById(R.id.text_presentparticiple);
		thirdperson = (TextView) translate_view
				.findViewById(R.id.text_thirpxersonsingular);
		confused = (TextView) translate_view.findViewById(R.id.text_confused);
		cizu = (TextView) translate_view.findViewById(R.id.text_cizu);
		xiyu = (TextView) translate_view.findViewById(R.id.text_xiyu);
	}

	/***
	 * 控件数据绑定
	 */
	private void setupViews() {

		// Each section is shown only when its value is non-null and not blank; otherwise its
		// container is set to GONE. For pronunciation, a phonetic symbol without an audio URL
		// hides just the button, while a missing symbol hides the whole row. The button stays
		// unclickable until its download finishes.
		name.setText(currentWord.name);
		if (currentWord.phoneticSymbolUS != null) {
			pronounceUS.setText("US: [" + currentWord.phoneticSymbolUS + "]  ");
			if (currentWord.pronunciationUS != null
					&& !"".equals(currentWord.pronunciationUS.trim())) {
				pronounceUSBtn.setClickable(false);
				usTask = new Mp3DownloaderTask();
				usTask.execute(1);
				pronounceUSBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						playPronounce("/data/data/com.prilerex.digest/files/"
								+ getPronounceFilePath(1));
					}
				});
			} else {
				pronounceUSBtn.setVisibility(View.GONE);
			}
		} else {
			translate_view.findViewById(R.id.view_pronounce_us).setVisibility(
					View.GONE);
		}
		if (currentWord.phoneticSymbolUK != null) {
			pronounceUK.setText("UK: [" + currentWord.phoneticSymbolUK + "]  ");
			if (currentWord.pronunciationUK != null
					&& !"".equals(currentWord.pronunciationUK.trim())) {
				pronounceUKBtn.setClickable(false);
				ukTask = new Mp3DownloaderTask();
				ukTask.execute(2);
				pronounceUKBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						playPronounce("/data/data/com.prilerex.digest/files/"
								+ getPronounceFilePath(2));
					}
				});
			} else {
				pronounceUKBtn.setVisibility(View.GONE);
			}
		} else {
			translate_view.findViewById(R.id.view_pronounce_uk).setVisibility(
					View.GONE);
		}
		definitions.setText(currentWord.definitions);
		if (currentWord.plural != null
				&& !"".equals(currentWord.plural.trim())) {
			plural.setText(currentWord.plural);
		} else {
			translate_view.findViewById(R.id.view_plural).setVisibility(
					View.GONE);
		}
		if (currentWord.pastTense != null
				&& !"".equals(currentWord.pastTense.trim())) {
			pastsense.setText(currentWord.pastTense);
		} else {
			translate_view.findViewById(R.id.view_pasttense).setVisibility(
					View.GONE);
		}
		if (currentWord.pastParticiple != null
				&& !"".equals(currentWord.pastParticiple.trim())) {
			pastparticiple.setText(currentWord.pastParticiple);
		} else {
			translate_view.findViewById(R.id.view_pastparticiple)
					.setVisibility(View.GONE);
		}
		if (currentWord.presentParticiple != null
				&& !"".equals(currentWord.presentParticiple.trim())) {
			presentparticiple.setText(currentWord.presentParticiple);
		} else {
			translate_view.findViewById(R.id.view_presentparticiple)
					.setVisibility(View.GONE);
		}
		if (currentWord.thirdPersonSingular != null
				&& !"".equals(currentWord.thirdPersonSingular.trim())) {
			thirdperson.setText(currentWord.thirdPersonSingular);
		} else {
			translate_view.findViewById(R.id.view_thirpxersonsingular)
					.setVisibility(View.GONE);
		}
		if (currentWord.confused != null
				&& !"".equals(currentWord.confused.trim())) {
			confused.setText(currentWord.confused);
		} else {
			translate_view.findViewById(R.id.view_confused).setVisibility(
					View.GONE);
		}
		// The phrase and idiom sections each toggle their text with an arrow button whose icon
		// follows the visible state.
		String cizuStr = currentWord.getCizuString();
		if (cizuStr != null && !"".equals(cizuStr.trim())) {
			cizu.setText(cizuStr);

			cizuBtn = (ImageButton) translate_view.findViewById(R.id.btn_cizu);
			cizuBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (cizu.getVisibility() == View.GONE) {
						cizu.setVisibility(View.VISIBLE);
						cizuBtn.setImageResource(R.drawable.ciba_detail_arrow);
					} else {
						cizu.setVisibility(View.GONE);
						cizuBtn.setImageResource(R.drawable.ciba_detail_arrowup);
					}
				}
			});

		} else {
			translate_view.findViewById(R.id.view_cizu).setVisibility(
					View.GONE);
		}

		String xiyuStr = currentWord.getXiyuString();
		if (xiyuStr != null && !"".equals(xiyuStr.trim())) {
			xiyu.setText(xiyuStr);

			xiyuBtn = (ImageButton) translate_view.findViewById(R.id.btn_xiyu);
			xiyuBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (xiyu.getVisibility() == View.GONE) {
						xiyu.setVisibility(View.VISIBLE);
						xiyuBtn.setImageResource(R.drawable.ciba_detail_arrow);
					} else {
						xiyu.setVisibility(View.GONE);
						xiyuBtn.setImageResource(R.drawable.ciba_detail_arrowup);
					}
				}
			});

		} else {
			translate_view.findViewById(R.id.view_xiyu)
					.setVisibility(View.GONE);
		}
	}

	// A daemon Timer, created in initTimerAndHandle; its tasks run on the timer's own thread,
	// which is why they post to myHandler instead of navigating directly.
	Timer timer = null;

	Handler myHandler;

	// Builds one PhotoDetailData per picture, with the normal and HD URLs from UrlUtil, then
	// pushes a PhotoDetailView layout and its name onto the TempData stacks and calls
	// MainActivity.jumpPage.
	private void jumpToPictureView() {
		ArrayList<PhotoDetailData> photodata = new ArrayList<PhotoDetailData>();
		Iterator<Map.Entry<Integer, ArticlePicture>> iter_temp = aritcle_data.pictures
				.entrySet().iterator();
		while (iter_temp.hasNext()) {
			Map.Entry<Integer, ArticlePicture> entry_temp = iter_temp.next();
			ArticlePicture ap = entry_temp.getValue();

			String image_small_temp = UrlUtil.getPictureUrl(aritcle_data.path,
					String.valueOf(aritcle_data.articleId), ap.file);
			String image_big_temp = UrlUtil.getPictureUrl(aritcle_data.path, String
					.valueOf(aritcle_data.articleId), ap.fileHD);

			PhotoDetailData pdd_temp = new PhotoDetailData();
			pdd_temp.article = aritcle_data;
			pdd_temp.url_big_image = image_big_temp;
			pdd_temp.url_small_image = image_small_temp;
			pdd_temp.picture_description = ap.description;

			photodata.add(pdd_temp);
		}
		PhotoDetailView pdv = new PhotoDetailView(my_context, photodata, 0);
		// The old list is emptied and then replaced by a copy, so later changes to photodata do
		// not reach TempData.
		TempData.photodata_land_port.clear();
		TempData.photodata_land_port = new ArrayList<PhotoDetailData>(photodata);
		TempData.view_stack.push(pdv.my_layout);
		TempData.name_stack.push("PhotoDetailView");
		MainActivity.jumpPage(false);
		TempData.is_from_artcile_detail_to_photo_detail = true;
	}

	/**
	 * 跳转到二级页面
	 */
	private void jumpToArticleDetailPage(ArticleData ad) {
		// 文章二级页面
		ArrayList<View> pageViews = new ArrayList<View>();
		// my_layout is static, so constructing acv reassigns it; pageViews therefore receives the
		// new cell's layout rather than this one's. acv is kept in web_view_clear1 by article id,
		// and its page is wrapped in an ArticleDetailView of type 9 and pushed onto the stacks.
		ArticleDetailCellView acv = new ArticleDetailCellView(my_context, ad);
		TempData.web_view_clear1.put(ad.articleId, acv);
		pageViews.add(my_layout);
		ArticleDetailView adv = new ArticleDetailView(my_context, pageViews, 9);
		TempData.view_stack.push(adv.my_layout);
		TempData.name_stack.push("ArticleDetailCellView");
		MainActivity.jumpPage(false);
	}

	// Asks LeftMenuView for the page index of type 9, moves the pager there without animation,
	// refreshes that page's template view, and releases bitmaps held by the pager.
	private void jumpToSpecialPage(int SpecialID) {
		LeftMenuView.removeOtherView();
		int index = LeftMenuView.getSelectView(9);
		MainViewPager.viewPager.setCurrentItem(index, false);
		ChinaDailyUtil.refreshHomeTemplateView(my_context, index);
		BitmapRecycler.releaseBitmap(my_context, MainViewPager.viewPager);
	}
	
	// The article is stored in TempData.article_data_map before the check; BasicMapActivity starts
	// only when locations are present.
	private void jumpToMapPage(ArticleData ad) {
		TempData.article_data_map = ad;
		if (ad.locations != null) {
			Intent intent = new Intent();
			intent.setClass((Activity) my_context, BasicMapActivity.class);
			((Activity) my_context).startActivity(intent);
		} else {
			ChinaDailyUtil.showToast((Activity) my_context, "The map information is error");
		}
	}

	// Creates the daemon timer and the handler that maps bridge codes 1, 2 and 3 to the picture,
	// special and map jumps; the handler runs on the thread that built this view.
	private void initTimerAndHandle() {
		// 声明定时器
		timer = new Timer(true);
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					jumpToPictureView();
					break;
				case 2:
					jumpToSpecialPage(aritcle_data.specialId);
					break;
				case 3:
					jumpToMapPage(aritcle_data);
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

}
