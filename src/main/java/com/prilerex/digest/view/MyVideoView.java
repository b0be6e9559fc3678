/*
 * Builds a video page: a grid of video thumbnails, an embedded VideoView for the tapped item with
 * play/pause, seek bar, time label and full-screen button, and a popup menu that shares or saves
 * the current article. The constructor runs initView, initEvent, initData and initPopUpWindow in
 * that order, because listeners and adapters need the views already found. Views, the current
 * article, the timer and the popup are static, so the static methods such as closeVideoPlay and
 * showPopUpWindow act on the most recently built instance. A daemon Timer posts a message every
 * second to play_Handler, which updates the label, seek bar and TempData.video_position;
 * TempData.video_url and video_position let a new instance resume playback.
 */
package com.prilerex.digest.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.prilerex.digest.R;
import com.prilerex.digest.activity.VideoFullScreenPlayActivity;
import com.prilerex.digest.adapter.TopMenuListAdapter;
import com.prilerex.digest.adapter.VideoGalleryAdapter;
import com.prilerex.digest.data.ArticleData;
import com.prilerex.digest.data.ArticleMedia;
import com.prilerex.digest.data.TempData;
import com.prilerex.digest.util.ChinaDailyUtil;
import com.prilerex.digest.util.UMengUtil;
import com.prilerex.digest.util.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The anonymous Handler built in the constructor holds a reference to this instance; the lint
 * warning for that is suppressed.
 */
@SuppressLint("HandlerLeak")
public class MyVideoView implements SeekBar.OnSeekBarChangeListener {

	static String TAG = "PhotoView";

	private static LayoutInflater flater=null;
	public static RelativeLayout main_relative_layout;

	static Context my_context;

	static GridView gridview;

	/**
	 * Keys into TempData.video_articl_map; grid position i, video_url.get(i) and the gallery
	 * adapter all refer to the article under have_video.get(i).
	 */
	public static ArrayList<Integer> have_video = new ArrayList<Integer>();
	public static ArrayList<String> video_title = new ArrayList<String>();
	public static ArrayList<String> video_picture = new ArrayList<String>();

	public static int now_page_index = -1;

	public int data_type = 2;

	static VideoGalleryAdapter gallery_adapter;

	public static VideoView videoview;
	ImageView imageview_play;
	SeekBar seekbar_play;
	TextView textview_time_play;
	static FrameLayout layout_play;

	/**
	 * One playable URL per grid position, filled by initData in have_video order.
	 */
	ArrayList<String> video_url = new ArrayList<String>();

	static PopupWindow menu_popupwindow;
	static View menu_view;
	static ListView listview;
	static TopMenuListAdapter list_adapter;

	ImageView imageview_fullscreen;
	static ImageView imageview_save;

	LinearLayout linearlayout_play;

	/**
	 * Cached by getSaveState for the current article: whether it is saved, and its first media
	 * entry or null when it has none.
	 */
	static boolean is_article_save;
	static ArticleData article;
	static ArticleMedia am;

	static Timer timer;
	static TimerTask task;
	Handler play_Handler;

	/**
	 * A non-null have_p is copied into a new list; a null one leaves the static have_video from
	 * the previous instance in place.
	 */
	public MyVideoView(Context context,ArrayList<Integer> have_p,int dt,int npi) {
		my_context = context;
		flater = LayoutInflater.from(context); 
		now_page_index = npi;
		if(have_p != null){
			have_video = new ArrayList<Integer>(have_p);
		}
		data_type = dt;
		initView();
		initEvent();
		initData();
		initPopUpWindow();

		// Runs on the thread that built this instance, so the timer thread never touches the views
		// directly.
		play_Handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case 1:
					// Example: position 64,900 ms and duration 180,000 ms give 65,100 ms, shown as
					// "01:05/03:00", and progress 65100*100/180000 = 36 on the 0 to 100 scale that
					// onStopTrackingTouch reads back.
					textview_time_play.setText(getTime(videoview.getCurrentPosition()+200) + "/" + getTime(videoview.getDuration()));
					seekbar_play.setProgress((videoview.getCurrentPosition()+200)*100/videoview.getDuration());
					// Recorded every tick so that full screen, the play button and a later
					// instance can resume from here.
					TempData.video_position = videoview.getCurrentPosition();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}

		};

		// A URL with a positive stored position means an earlier player was interrupted, so
		// playback restarts at that point and the tick timer starts again.
		if(TempData.video_url != null && TempData.video_position > 0){
			videoview.setVideoURI(Uri.parse(TempData.video_url));
			videoview.setVisibility(View.VISIBLE);
			layout_play.setVisibility(View.VISIBLE);
			videoview.start();
			videoview.seekTo(TempData.video_position);
			initTimer();
		}

	}

	private void initView() {
		main_relative_layout = (RelativeLayout)flater.inflate(R.layout.video_layout, null);
		imageview_save = (ImageView)main_relative_layout.findViewById(R.id.imageView_save);

		gridview = (GridView)main_relative_layout.findViewById(R.id.gridview);

		TextView textview_head = (TextView)main_relative_layout.findViewById(R.id.textView_head);
		textview_head.setText("VIDEO");

		videoview = (VideoView)main_relative_layout.findViewById(R.id.videoview);
		videoview.setVisibility(View.GONE);

		layout_play = (FrameLayout)main_relative_layout.findViewById(R.id.framelayout_play);
		layout_play.setVisibility(View.GONE);
		imageview_play = (ImageView)main_relative_layout.findViewById(R.id.imageView_play);

		seekbar_play = (SeekBar)main_relative_layout.findViewById(R.id.seekbar_play);
		textview_time_play = (TextView)main_relative_layout.findViewById(R.id.textView_time);
		seekbar_play.setOnSeekBarChangeListener(this);

		linearlayout_play = (LinearLayout)main_relative_layout.findViewById(R.id.linearlayout_play);

		imageview_fullscreen = (ImageView)main_relative_layout.findViewById(R.id.imageView_fullscreen);

	}

	private void initEvent() {
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

				// The clicked position indexes both video_url and have_video, which initData keeps
				// aligned.
				Uri uri = Uri.parse(video_url.get(position));
				TempData.video_url = video_url.get(position);
				// A fresh video starts at zero, so the play button must not seek to the previous
				// video's position.
				TempData.video_position = 0;
				videoview.setVideoURI(uri);
				videoview.setVisibility(View.VISIBLE);
				layout_play.setVisibility(View.VISIBLE);
				videoview.start();

				//umeng统计，结束之前的article
				if(article != null && article.articleId > 0){
					umengGetEventend((Activity)my_context,article);
				}
				// The article must be set before getSaveState, which reads its medias, and before
				// the new analytics event begins.
				article = TempData.video_articl_map.get(have_video.get(position));

				getSaveState();
				// Swaps the top-bar icon to the share button and flags the top menu as available
				// while a video is shown.
				MainViewPager.image_list.setImageResource(R.drawable.share_btn);
				TempData.is_video_top_menu_show = true;

				imageview_play.setImageResource(R.drawable.video_pause_btn);

				if(is_article_save){
					imageview_save.setVisibility(View.VISIBLE);
				}else{
					imageview_save.setVisibility(View.GONE);
				}
				if(timer != null) timer.cancel(); // a replay starts a new timer: the old one stops
				timer = null;
				task = null;
				initTimer();	
				// Begins only after the previous article's event has ended, so begin and end calls
				// stay paired per article.
				umengGetEventBegin((Activity)my_context,article);
			}
		});

		imageview_play.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {	
				case MotionEvent.ACTION_UP:
					// ACTION_UP toggles playback and the icon shows the action the next tap
					// performs.
					if(videoview.isPlaying()){
						videoview.pause();

						imageview_play.setImageResource(R.drawable.video_play_btn);
					}else{
						videoview.start();

						// A stored position is applied once and then cleared, so later taps do not
						// jump back to it.
						if(TempData.video_position != 0){
							videoview.seekTo(TempData.video_position );
							TempData.video_position  = 0;
						}

						imageview_play.setImageResource(R.drawable.video_pause_btn);
					}
					break;
				}
				return true;
			}
		});

		layout_play.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {	
				case MotionEvent.ACTION_UP:
					// Tapping the video area shows or hides the control bar.
					if(linearlayout_play.getVisibility() == View.VISIBLE){
						linearlayout_play.setVisibility(View.GONE);
					}else{
						linearlayout_play.setVisibility(View.VISIBLE);
					}
					break;
				}
				return true;
			}
		});

		imageview_fullscreen.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {	
				case MotionEvent.ACTION_UP:
					// Full screen opens only while playing; the position is saved and the inline
					// player paused before VideoFullScreenPlayActivity starts.
					if(videoview != null && videoview.isPlaying()){
						TempData.video_position = videoview.getCurrentPosition();
						videoview.pause();
						imageview_play.setImageResource(R.drawable.video_play_btn);
						Intent intent = new Intent();
						intent.setClass((Activity)my_context, VideoFullScreenPlayActivity.class);
						((Activity)my_context).startActivity(intent);					
					}
					break;
				}
				return true;
			}
		});

	}

	private void initData() {
		// Builds title, thumbnail and URL entries for each key in have_video order; every key must
		// be present in TempData.video_articl_map.
		for(int i = 0;i < have_video.size();i++){
			video_title.add(TempData.video_articl_map.get(have_video.get(i)).title);
			video_picture.add(getPictureUrl(i));
			video_url.add(getVideoUrl(i));
		}
		gallery_adapter = new VideoGalleryAdapter(my_context,have_video);
		gridview.setAdapter(gallery_adapter);
	}

	/**
	 * Thumbnail URL is built from the article's path and id, with 1 as the last argument.
	 */
	private String getPictureUrl(int i){
		return UrlUtil.getThumbnailPictureUrl(TempData.video_articl_map.get(have_video.get(i)).path,TempData.video_articl_map.get(have_video.get(i)).articleId,1);
	}

	/**
	 * The video file is taken from the media entry whose key ChinaDailyUtil.getHashMapFirstElement
	 * returns, then joined with the article path and id.
	 */
	private String getVideoUrl(int i){
		HashMap<Integer,ArticleMedia> media = TempData.video_articl_map.get(have_video.get(i)).medias;
		String str_path = TempData.video_articl_map.get(have_video.get(i)).path;
		int str_article_id =  TempData.video_articl_map.get(have_video.get(i)).articleId;
		String str_file = TempData.video_articl_map.get(have_video.get(i)).medias.get(ChinaDailyUtil.getHashMapFirstElement(media)).file;
		return UrlUtil.getPictureUrl(str_path, String.valueOf(str_article_id), str_file);
	}

	/**
	 * Hides the player and controls, resets the top-bar icon to its blank form, closes the menu,
	 * clears the menu flag, stops ticks and ends the analytics event; it does nothing to the
	 * player if no instance was ever built.
	 */
	public static void closeVideoPlay(){
		if(videoview != null){
			if(videoview.getVisibility() == View.VISIBLE){
				videoview.setVisibility(View.GONE);
			}
			MainViewPager.image_list.setImageResource(R.drawable.share_btn_blank);
			hidePopUpWindow();

			TempData.is_video_top_menu_show =false;
			layout_play.setVisibility(View.GONE);

			if(timer != null) timer.cancel(); // no tick may update the hidden player
			timer = null;
			task = null;

			// umengGetEventend returns early when no article has been played yet.
			umengGetEventend((Activity)my_context,article);
		}

		if(imageview_save != null){
			imageview_save.setVisibility(View.GONE);
		}	
	}

	/**
	 * The menu content view is inflated once and reused by every PopupWindow that showPopUpWindow
	 * creates.
	 */
	private void initPopUpWindow() {
		menu_view = flater.inflate(R.layout.top_menu_layout,null);
		list_adapter = new TopMenuListAdapter(my_context,3);
		listview = (ListView)menu_view.findViewById(R.id.listView_topmenu);
		listview.setAdapter(list_adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override  
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				// Rows map as 0 Facebook, 1 Twitter, 2 Sina Weibo, 3 SMS, 4 email, 5 save or
				// unsave; other positions do nothing.
				switch(position){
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
					ChinaDailyUtil.showSmsBody(my_context, "", "I saw a story on CHINA DAILY app.\n\n"+article.title+"\nApp download: http://app.example/download");
					break;
				case 4:			
					ChinaDailyUtil.showContentEmail(my_context, "", "China Daily: "+article.title,"I saw this story on the CHINA DAILY Android app and you may read it.\n\n"+article.title+"\n"+(article.shareUrl==null?"":article.shareUrl+"\n")+"To learn more about CHINA DAILY, visit: http://app.example/download");
					break;
				case 5:
					// The saved state is re-read from the database first, so the toggle acts on
					// the stored state; mediaId 0 stands for an article with no media.
					getSaveState();
					if(is_article_save){
						if(am == null)  TempData.da.deleteArticleSave(article,0,3);
						else 			TempData.da.deleteArticleSave(article,am.mediaId,3);
						imageview_save.setVisibility(View.GONE);
					}else{
						if(am == null)  TempData.da.insertArticleSave(article,0,3);
						else 			TempData.da.insertArticleSave(article,am.mediaId,3);
						imageview_save.setVisibility(View.VISIBLE);
						umengGetEvent(my_context,article);
					}

					// Flips the tapped row's label between "Save" and "UnSave", then rebuilds the
					// grid adapter so the thumbnails reflect the new saved state.
					TextView tv = (TextView)view.findViewById(R.id.textView1);
					if(tv.getText().equals("UnSave")){		         
						tv.setText("Save");
					}else{
						tv.setText("UnSave");
					}		
					menu_popupwindow.dismiss();
					gallery_adapter = new VideoGalleryAdapter(my_context,have_video);
					gridview.setAdapter(gallery_adapter);
					break;
				default:		
					break;
				}
			}     
		});

	}

	/**
	 * A new adapter is built only when there are videos and a grid exists; otherwise the previous
	 * adapter is set again.
	 */
	public static void refreshVideoGallerySaveState(){
		if(have_video != null && have_video.size() > 0){
			if(gridview != null){
				gallery_adapter = new VideoGalleryAdapter(my_context,have_video);
			}
		}
		gridview.setAdapter(gallery_adapter);	
	}

	public static void hidePopUpWindow(){
		if (menu_popupwindow!=null && menu_popupwindow.isShowing()){
			menu_popupwindow.dismiss();
		} 
	}

	/**
	 * Needs a current article, since getSaveState reads it; TempData.is_article_save is updated
	 * before the menu adapter is rebuilt.
	 */
	public static void showPopUpWindow(){
		getSaveState();

		list_adapter = new TopMenuListAdapter(my_context,3);
		listview.setAdapter(list_adapter);
		menu_popupwindow = new PopupWindow(my_context);
		menu_popupwindow.setWidth(LayoutParams.WRAP_CONTENT);
		menu_popupwindow.setHeight(LayoutParams.WRAP_CONTENT);
		menu_popupwindow.setFocusable(true);
		menu_popupwindow.setOutsideTouchable(true);
		menu_popupwindow.setContentView(menu_view);
		menu_popupwindow.setAnimationStyle(R.style.PopupAnimationLeft);
		menu_popupwindow.update();
		if(menu_popupwindow != null){
			// Anchored to the page's top-right corner, offset 8 and 49 pixels.
			menu_popupwindow.showAtLocation(main_relative_layout,Gravity.TOP | Gravity.RIGHT, 8, 49);
		}
	}

	/**
	 * The first value of article.medias picks the media id; with no media, id 0 is looked up,
	 * matching the ids used for insert and delete.
	 */
	private static void getSaveState(){
		am = (ArticleMedia)ChinaDailyUtil.getHashMapFirstElementValue(article.medias);
		if(am == null){
			is_article_save = TempData.da.fetchArticleVideoSaved(article,0);
		}else{
			is_article_save = TempData.da.fetchArticleVideoSaved(article,am.mediaId);
		}
		TempData.is_article_save = is_article_save;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Progress is on a 0 to 100 scale; the float keeps the fraction, e.g. 36 with a 180,000 ms
	 * duration gives 0.36 and a seek to 64,800 ms, where integer division would give 0.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {	
		float now_position = seekbar_play.getProgress();
		int position = (int) (videoview.getDuration() * (now_position / 100));
		videoview.seekTo(position);
	}


	/**
	 * Example: 3,725,000 ms is 3725 s, giving hour 1, minute 2, second 5 and "01:02:05"; under an
	 * hour only "MM:SS" is returned.
	 */
	private String getTime(int m_second){
		int total_time = m_second/1000;
		int hour = total_time/3600;
		int minute = (total_time%3600)/60;
		int second = (total_time%3600)%60;
		String str_hour,str_minute,str_second;
		if(hour < 10) str_hour = "0" + String.valueOf(hour);
		else str_hour = String.valueOf(hour);


		if(minute < 10) str_minute = "0" + String.valueOf(minute);
		else str_minute = String.valueOf(minute);

		if(second < 10) str_second = "0" + String.valueOf(second);
		else str_second = String.valueOf(second);

		if(hour > 0){
			return str_hour + ":" + str_minute + ":" + str_second;
		}else{
			return str_minute + ":" + str_second;
		}
	}

	/**
	 * A daemon timer does not keep the process alive; the first tick comes after 200 ms, then one
	 * every 1000 ms.
	 */
	private void initTimer(){
		if(timer != null) timer.cancel(); // the timer of an earlier player stops
		timer = new Timer(true);
		task =  new TimerTask(){
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				// TimerTask runs on the timer's own thread, so it only posts a message and
				// play_Handler does the view updates.
				play_Handler.sendMessage(message);
			}    
		};
		timer.schedule(task,200,1000);
	}

	/**
	 * TempData.now_quarter from 1 to 4 picks the event key; any other value records nothing. The
	 * label is the title, two spaces and the article id, the same as in umengGetEventend so begin
	 * and end match.
	 */
	private void umengGetEventBegin(Context context,ArticleData article){
		if(article == null) return;
		switch(TempData.now_quarter){
		case 1:
			UMengUtil.getEventBegin((Activity)context, UMengUtil.event12_new,article.title+"  "+article.articleId);
			break;
		case 2:
			UMengUtil.getEventBegin((Activity)context, UMengUtil.event22_new,article.title+"  "+article.articleId);
			break;
		case 3:
			UMengUtil.getEventBegin((Activity)context, UMengUtil.event32_new,article.title+"  "+article.articleId);
			break;
		case 4:
			UMengUtil.getEventBegin((Activity)context, UMengUtil.event42_new,article.title+"  "+article.articleId);
			break;
		}
	}

	private static void umengGetEventend(Context context,ArticleData article){
		if(article == null) return;
		switch(TempData.now_quarter){
		case 1:
			UMengUtil.getEventEnd((Activity)context,UMengUtil.event12_new,article.title+"  "+article.articleId);
			break;
		case 2:
			UMengUtil.getEventEnd((Activity)context,UMengUtil.event22_new,article.title+"  "+article.articleId);
			break;
		case 3:
			UMengUtil.getEventEnd((Activity)context,UMengUtil.event32_new,article.title+"  "+article.articleId);
			break;
		case 4:
			UMengUtil.getEventEnd((Activity)context,UMengUtil.event42_new,article.title+"  "+article.articleId);
			break;
		}
	}

	/**
	 * A single event recorded when an article is saved, keyed by quarter the same way.
	 */
	private void umengGetEvent(Context context,ArticleData article){
		if(article == null) return;
		switch(TempData.now_quarter){
		case 1:
			UMengUtil.getEvent((Activity)context, UMengUtil.event13_new,article.title+"  "+article.articleId);
			break;
		case 2:
			UMengUtil.getEvent((Activity)context, UMengUtil.event23_new,article.title+"  "+article.articleId);
			break;
		case 3:
			UMengUtil.getEvent((Activity)context, UMengUtil.event33_new,article.title+"  "+article.articleId);
			break;
		case 4:
			UMengUtil.getEvent((Activity)context, UMengUtil.event43_new,article.title+"  "+article.articleId);
			break;
		}
	}
}
