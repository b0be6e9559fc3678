/*
 * Static helpers shared by the app's activities: reading the first or all entries of a map,
 * building share text for Weibo, Facebook and Twitter, launching browser, video, SMS and email
 * intents, checking network state, and choosing how a home page fills its content. The share
 * handlers rely on getPictureUrl and getPictureDescription, which read the first picture of an
 * article. getPictureDescription caches a photo column id in static state taken from
 * TempData.photo_articl_map. refreshHomeTemplateView and the share handlers cast the passed
 * Context to Activity or MainActivity, so callers must pass one.
 */
package com.prilerex.digest.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.prilerex.digest.activity.MainActivity;
import com.prilerex.digest.data.ArticleData;
import com.prilerex.digest.data.ArticlePicture;
import com.prilerex.digest.data.PropertyData;
import com.prilerex.digest.data.TempData;
import com.prilerex.digest.fb.FacebookUtil;
import com.prilerex.digest.tw.TwitterUtil;
import com.prilerex.digest.view.ArticleDetailCellView;
import com.prilerex.digest.view.MainViewPager;
import com.prilerex.digest.weibo.WeiboUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * china daily util for every activity
 * */
public class ChinaDailyUtil {
	static final String TAG = "ChinaDailyUtil";
	
	/**
	 * Column id of photo articles, cached by getPhotoArtcilaColumnId; 0 means not yet known, and
	 * once set it is never recomputed.
	 */
	static int photo_column_id = 0;
	
	/**get LinkedHashMap first key*/
	public static Object getHashMapFirstElement(Map objMap){
		// Returns the key of the first entry in the map's iteration order, or null when the map is
		// null or empty; the loop exits after one entry.
		Object firstElement = null;
		if(objMap != null){
			 for(Iterator iter = objMap.entrySet().iterator(); iter.hasNext();){
                 Map.Entry entry = (Map.Entry)iter.next();  
                 firstElement = entry.getKey();
                 break;
			 }
		}
		return firstElement;
	} 
	
	/**get LinkedHashMap first element*/
	public static Object getHashMapFirstElementValue(Map objMap){
		// Same walk as getHashMapFirstElement but returns the first entry's value; a null result
		// can also mean the first value itself is null.
		Object firstElement = null;
		if(objMap != null){
			 for(Iterator iter = objMap.entrySet().iterator(); iter.hasNext();){
                 Map.Entry entry = (Map.Entry)iter.next();  
                 firstElement = entry.getValue();
                 break;
			 }
		}
		return firstElement;
	} 
	
	/**get HashMap all element*/
	public static ArrayList<Object> getHashMapAllElement(Map objMap){
		// The map must not be null, unlike the two first-element helpers; values come back in the
		// map's iteration order.
		Iterator iter = objMap.entrySet().iterator();
		ArrayList<Object> arrayOb = new ArrayList<Object>();
		while(iter.hasNext()){
			Map.Entry entry = (Map.Entry)iter.next();
			arrayOb.add(entry.getValue());
		}
		return arrayOb;
	}
	
	/**图片名称*/
	public static String getImageLocalPath(String url){
		// Slashes become underscores first, then a fixed number of leading characters equal to the
		// news-data prefix length is dropped, so the cut is by length, not by matching; e.g.
		// prefix + "2013/a.jpg" gives "2013_a.jpg".
		String newurl = url.replace('/', '_');
		StringBuilder local = new StringBuilder(newurl);
		local.delete(0, "http://iosnews.digestapp.example/newsdata/".length());
		return local.toString();	
	}
	
	public static void initHeadText(TextView textview_head, int index){
		// Indexes 1 and 2 (photos and video elsewhere in this class) and any other value leave the
		// header text unchanged.
		switch (index) {
		//		top news
		case 0:
			textview_head.setText("TOP NEWS");
			break;
		//		china
		case 3:
			textview_head.setText("CHINA");
			break;
		//		world
		case 4:
			textview_head.setText("WORLD");
			break;
		//		business
		case 5:
			textview_head.setText("BUSINESS");
			break;
		//		sports
		case 6:
			textview_head.setText("SPORTS");
			break;
		//		culture & life
		case 7:
			textview_head.setText("CULTURE & LIFE");
			break;
		//		opinion
		case 8:
			textview_head.setText("OPINION");
			break;
		//		special
		case 9:
			textview_head.setText("SPECIAL");
			break;
		}
	}
	
	/**
	 * check url, if not contain http, add it
	 * */
	public static String checkUrl(String url){
		if(!url.startsWith("http://") && !url.startsWith("https://")){
			url = "http://" + url;
	    }
		return url;
	}
	
	/**
	 * show content by browser
	 * */
	public static void showContentBrowser(Context context, String url){
		Intent intent = new Intent(Intent.ACTION_VIEW); 
	    Uri newsuri = Uri.parse(checkUrl(url));
	    intent.setData(newsuri);
	    // Unlike the SMS and email helpers, a failure to find a handling activity is not caught
	    // and reaches the caller.
	    context.startActivity(intent); 
	}
	
	/**
	 * show video
	 * */
	public static void showContentVideo(Context context, String url){
		Intent intent = new Intent(Intent.ACTION_VIEW); 
		Uri videoUri = Uri.parse(checkUrl(url)); 
		// The MIME type is fixed to mp4, so the chosen player depends on which apps accept that
		// type.
		intent.setDataAndType(videoUri, "video/mp4"); 
		context.startActivity(intent); 
	}
	
	/**
	 * send sms
	 * */
	public static void showContentSms(Context context, String toNumber, String body){
		// Any exception while building or starting the intent turns into a short toast instead of
		// propagating.
		try {  
		    Uri smsToUri = Uri.parse("smsto:" + toNumber); 
		    Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
		    sendIntent.putExtra("sms_body", body);
		    sendIntent.putExtra("address", toNumber);
		    sendIntent.setType("vnd.android-dir/mms-sms");
		    context.startActivity(sendIntent);
		} catch (Exception e) {  
		    Toast.makeText(context, "Your device doesn't support message function!", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * send sms with body
	 * */
	public static void showSmsBody(Context context, String toNumber, String body){
		// Same intent as showContentSms; only the toast wording differs.
		try {  
		    Uri smsToUri = Uri.parse("smsto:" + toNumber); 
		    Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
		    sendIntent.putExtra("sms_body", body);
		    sendIntent.putExtra("address", toNumber);
		    sendIntent.setType("vnd.android-dir/mms-sms");
		    context.startActivity(sendIntent);
		} catch (Exception e) {
			Toast.makeText(context, "Your device doesn't support message function!!", Toast.LENGTH_SHORT).show();
		}  
	}
	
	/**
	 * send email
	 * */
	public static void showContentEmail(Context context, String toEmail, String title, String body){
		Intent intent = new Intent(Intent.ACTION_SEND); 
		intent.setType("plain/text");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[]{toEmail}); 
		intent.putExtra(Intent.EXTRA_SUBJECT, title); 
		intent.putExtra(Intent.EXTRA_TEXT, body); 
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, "Your device doesn't support email function!", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * pixel to dp
	 * */
	public static float getDensityIndependentValue(float val, Context ctx) {  
	       WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);  
	       Display display = wm.getDefaultDisplay();  
	       DisplayMetrics metrics = new DisplayMetrics();  
	       display.getMetrics(metrics);  
	       // Divides by the density scale relative to 160 dpi; at 240 dpi the scale is 1.5, so 300
	       // px gives 200.
	       return val / (metrics.densityDpi / 160f);  
	} 
	
	/**
	 * show pop-up notice
	 * */
	public static void showToast(final Activity activity, final String content){
		// Posting to the UI thread lets this be called from background threads, where showing a
		// Toast directly would not work.
		activity.runOnUiThread(new Runnable(){   
			  public void run() {   
				  Toast toast = Toast.makeText(activity, content, Toast.LENGTH_SHORT);
				  toast.show();
			  }
		});
	}
	
	/**
	 * get network stats
	 * */
	public static void getNetState(Context context) {
	    // Shows up to two toasts, one per non-null network info; nothing is returned.
	    ConnectivityManager connec=(ConnectivityManager)(context.getSystemService(Context.CONNECTIVITY_SERVICE));
	    NetworkInfo active = connec.getActiveNetworkInfo();
	    NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    if(active != null){
			Toast.makeText(context, "Active Network Type : " + active.getTypeName(), Toast.LENGTH_SHORT).show();
	    }
	    if(mobile != null){
			Toast.makeText(context, "Mobile Network Type : " + mobile.getTypeName(), Toast.LENGTH_SHORT).show();
	    }
	}
	
	public static boolean isNetworkAvailable(Context context) {
	    ConnectivityManager cm = (ConnectivityManager) context
	      .getSystemService(Context.CONNECTIVITY_SERVICE);
	    // A missing ConnectivityManager is logged and treated as offline.
	    if (cm == null) {
	      Log.i(TAG, "there is no network");
	    } else {
	      NetworkInfo[] info = cm.getAllNetworkInfo();
	      if (info != null) {
	        for (int i = 0; i < info.length; i++) {
	          // Returns true on the first network in CONNECTED state; if none are connected or the
	          // array is null, falls through to false.
	          if (info[i].getState() == NetworkInfo.State.CONNECTED) {
	            return true;
	          }
	        }
	      }
	    }
	    return false;
	  }
	
	/**refresh all web views*/
	public static void refreshAllWebView(){
		Iterator iter = TempData.web_view_clear1.entrySet().iterator();
		while(iter.hasNext()){
			// Each value is an ArticleDetailCellView registered in TempData.web_view_clear1; a
			// null value would throw on the refresh call.
			Map.Entry<Integer, ArticleDetailCellView> entry = (Map.Entry<Integer, ArticleDetailCellView>)iter.next();
			ArticleDetailCellView adc = entry.getValue();
			adc.refreshWebView();
		}
	}
	
	/**
	 * refresh main activity template view
	 * */
	public static void refreshHomeTemplateView(Context my_context, int page_index){
		// The page index wraps around the page count, so with 10 pages index 13 maps to template
		// 3.
		int i = page_index % (MainViewPager.pageViews.size());
		// Templates already marked initialised are skipped, so this only fills a page the first
		// time it is shown.
		if(!TempData.template_list_information.get(i).is_init_over){
			int data_t = TempData.template_list_information.get(i).data_type;
			switch (data_t) {
			//		top news
			case 0:
				// Each case asks PropertyData whether data for that type is already available; if
				// so the views are built from it, otherwise MainActivity fetches the articles.
				if(PropertyData.getTopNewsState((Activity)my_context)){
					((MainActivity)my_context).initColumnAllView(data_t);
				}
				else{
					((MainActivity)my_context).getArticleData(data_t);
				}
				break;
			//		photos
			case 1:
				if(PropertyData.getPhotoState((Activity)my_context)){
					((MainActivity)my_context).initPhotoView(data_t, TempData.template_list_information.get(i).data_type_index);
				}
				else{
					((MainActivity)my_context).getArticleData(data_t);
				}
				break;
			//		video
			case 2:
				if(PropertyData.getVideoState((Activity)my_context)){
					((MainActivity)my_context).initVideoView(data_t);
				}
				else{
					((MainActivity)my_context).getArticleData(data_t);
				}
				break;
			//		china
			case 3:
				if(PropertyData.getChinaState((Activity)my_context)){
					((MainActivity)my_context).initColumnAllView(data_t);
				}
				else{
					((MainActivity)my_context).getArticleData(data_t);
				}
				// Columns 3 to 8 also record an analytics event named after the column; top news,
				// photos, video and special do not.
				UMengUtil.getEvent((Activity)my_context, UMengUtil.event51_new, "China");
				break;
			//		world
			case 4:
				if(PropertyData.getWorldState((Activity)my_context)){
					((MainActivity)my_context).initColumnAllView(data_t);
				}
				else{
					((MainActivity)my_context).getArticleData(data_t);
				}
				UMengUtil.getEvent((Activity)my_context, UMengUtil.event51_new, "World");
				break;
			//		business
			case 5:
				if(PropertyData.getBussinessState((Activity)my_context)){
					((MainActivity)my_context).initColumnAllView(data_t);
				}
				else{
					((MainActivity)my_context).getArticleData(data_t);
				}
				UMengUtil.getEvent((Activity)my_context, UMengUtil.event51_new, "Business");
				break;
			//		sports
			case 6:
				if(PropertyData.getSportesState((Activity)my_context)){
					((MainActivity)my_context).initColumnAllView(data_t);
				}
				else{
					((MainActivity)my_context).getArticleData(data_t);
				}
				UMengUtil.getEvent((Activity)my_context, UMengUtil.event51_new, "Sports");
				break;
			//		culture & life
			case 7:
				if(PropertyData.getCultrueLifeState((Activity)my_context)){
					((MainActivity)my_context).initColumnAllView(data_t);
				}
				else{
					((MainActivity)my_context).getArticleData(data_t);
				}
				UMengUtil.getEvent((Activity)my_context, UMengUtil.event51_new, "Culture & Life");
				break;
			//		opinion
			case 8:
				if(PropertyData.getOpinionState((Activity)my_context)){
					((MainActivity)my_context).initColumnAllView(data_t);
				}
				else{
					((MainActivity)my_context).getArticleData(data_t);
				}
				UMengUtil.getEvent((Activity)my_context, UMengUtil.event51_new, "Opinion");
				break;
			//		special
			case 9:
				// Special content uses its own view builder and fetch call rather than the data
				// type based ones.
				if(PropertyData.getSpecialState((Activity)my_context)){
					((MainActivity)my_context).initSpecialView();
				}
				else{
					((MainActivity)my_context).getSpecialArticleData();
				}
				break;
			}
		}
	}
	
	/**获取屏幕技术数据*/
	public static void getScreenInformation(Activity activity){
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;// 屏幕宽度（像素）
		int height = metric.heightPixels;// 屏幕高度（像素）
		float density = metric.density; // 屏幕密度（0.75 / 1.0 / 1.5）
		int densityDpi = metric.densityDpi; // 屏幕密度DPI（120 / 160 / 240）
		// Only prints the metrics to standard output; nothing is stored or returned.
		System.out.println(" width   "+width+"      height   "+height+"        density     "+density+"    densityDpi     "+densityDpi);
	}
	
	/**setting screen horizontal*/
	public static void setScreenLand(Activity activity){
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);  
	}
	
	
	/**
	 * 新浪微博分享
	 * */
	public static void handleSinaWeiboShare(Context context,ArticleData article){
		// The local picture path stays empty unless the article has at least one picture; it
		// points to the file name built by getImageLocalPath under the app's files directory.
		String picpath = "";
		String picURL = ChinaDailyUtil.getPictureUrl(article);
		if(article.pictures != null && article.pictures.size() > 0 ){
			picpath = "/data/data/com.prilerex.digest/files/"+ChinaDailyUtil.getImageLocalPath(picURL);
		}
		WeiboUtil webutil = new WeiboUtil(context, null);
		String image_description = ChinaDailyUtil.getPictureDescription(article);
		// Base text without the description, used only to measure how much room is left under 137
		// characters.
		String str_share = article.title +"\n" + (article.shareUrl == null ? "App download: http://dl.example/a\n" : article.shareUrl +"\n") + "@DigestNews\n";
		// When the base text is 137 or longer, the description is passed through unchanged.
		if(image_description != null && str_share.length() < 137){
			if(137 - str_share.length() < image_description.length()){
				// E.g. base text of 100 characters and a 60-character description: the description
				// is cut to 37 characters.
				image_description = image_description.substring(0, 137 - str_share.length());
			}
			// Trims back to the last space so a word is not split, then appends "..."; a
			// description with no space keeps its cut length.
			if(image_description.contains(" "))
				image_description = image_description.substring(0, image_description.lastIndexOf(" "));
			image_description += "...";
		}
		
		
		// Rebuilt with the trimmed description between the title and the link; without a
		// description that line is omitted.
		String shareText = article.title +"\n" + (image_description == null ? "" : image_description+"\n") + (article.shareUrl == null ? "App download: http://dl.example/a\n" : article.shareUrl +"\n") + "@DigestNews\n";
		webutil.showShareWeibo(shareText, picpath==null?"":picpath);
		
		// Records the share for analytics after handing the text to the share helper.
		umengGetEvent(context, article);
	}
	
	/**
	 * FaceBook分享
	 * */
	public static void handleFacebookShare(Context context, ArticleData article){
		// Same text building as handleSinaWeiboShare; Facebook also receives the remote picture
		// URL besides the local path.
		String picpath = "";
		String picURL = ChinaDailyUtil.getPictureUrl(article);
		if(article.pictures != null && article.pictures.size() > 0 ){
			picpath = "/data/data/com.prilerex.digest/files/"+ChinaDailyUtil.getImageLocalPath(picURL);
		}
		FacebookUtil fb_util = new FacebookUtil(context, null);
		String image_description = ChinaDailyUtil.getPictureDescription(article);
		String str_share = article.title +"\n" + (article.shareUrl == null ? "App download: http://dl.example/a\n" : article.shareUrl +"\n") + "@DigestNews\n";
		if(image_description != null && str_share.length() < 137){
			if(137 - str_share.length() < image_description.length()){
				image_description = image_description.substring(0, 137 - str_share.length());
			}
			if(image_description.contains(" "))
				image_description = image_description.substring(0, image_description.lastIndexOf(" "));
			image_description += "...";
		}
		String shareText = article.title +"\n" + (image_description == null ? "" : image_description+"\n") + (article.shareUrl == null ? "App download: http://dl.example/a\n" : article.shareUrl +"\n") + "@DigestNews\n";
		fb_util.tryToShare(shareText, picpath==null?"":picpath, picURL==null?"":picURL);
		umengGetEvent(context, article);
	}
	
	/**
	 * Twitter分享
	 * */
	public static void handleTwitterShare(Context context, ArticleData article){
		
		// Twitter gets only the remote picture URL, so no local path is built.
		String picURL = ChinaDailyUtil.getPictureUrl(article);
		
		TwitterUtil twitter_util = new TwitterUtil(context);
		String image_description = ChinaDailyUtil.getPictureDescription(article);
		
		String str_share = article.title +"\n" + (article.shareUrl == null ? "App download: http://dl.example/a\n" : article.shareUrl +"\n") + "@DigestNews\n";
		if(image_description != null && str_share.length() < 137){
			if(137 - str_share.length() < image_description.length()){
				image_description = image_description.substring(0, 137 - str_share.length());
			}
			if(image_description.contains(" "))
				image_description = image_description.substring(0, image_description.lastIndexOf(" "));
			image_description += "...";
		}
		
		String shareText = article.title +"\n" + (image_description==null ? "" : image_description+"\n") + (article.shareUrl == null ? "App download: http://dl.example/a\n" : article.shareUrl +"\n") + "@DigestNews\n";
		twitter_util.tryToShare(shareText, picURL==null?"":picURL);
		umengGetEvent(context, article);
	}
	
	private static void umengGetEvent(Context context, ArticleData article){
		// TempData.now_quarter values 1 to 4 each select their own event; any other value records
		// nothing.
		switch (TempData.now_quarter) {
		case 1:
			UMengUtil.getEvent((Activity)context, UMengUtil.event10_new, article.title+"  "+article.articleId);
			break;
		case 2:
			UMengUtil.getEvent((Activity)context, UMengUtil.event20_new, article.title+"  "+article.articleId);
			break;
		case 3:
			UMengUtil.getEvent((Activity)context, UMengUtil.event30_new, article.title+"  "+article.articleId);
			break;
		case 4:
			UMengUtil.getEvent((Activity)context, UMengUtil.event40_new, article.title+"  "+article.articleId);
			break;
		}
	}
	
	/**
	 * 获取图片链接
	 * */
	public static String getPictureUrl(ArticleData article){
		String pictureUrl = null;
		// Returns null when the article has no pictures; otherwise the first picture's file is
		// combined with the article path and id by UrlUtil.
		if(article.pictures != null && article.pictures.size() > 0){
			HashMap<Integer, ArticlePicture> pictures = article.pictures;
			String str_path = article.path;
			int str_article_id = article.articleId;
			// The first key comes from the map's iteration order and is then looked up again to
			// get its ArticlePicture.
			String str_file = article.pictures.get(ChinaDailyUtil.getHashMapFirstElement(pictures)).file;
			pictureUrl = UrlUtil.getPictureUrl(str_path, str_article_id+"", str_file);
		}
		return pictureUrl;
	}
	
	/**
	 * 获取图片简介
	 * */
	public static String getPictureDescription(ArticleData article){
		String image_description = null;
		// Ensures photo_column_id is set before it is compared with the article's column.
		getPhotoArtcilaColumnId();
		// A description is returned only for articles in the photo column that have pictures;
		// otherwise null.
		if(photo_column_id != 0 && article.pictures != null && article.pictures.size() > 0)
			if(article.columnId == photo_column_id){
				image_description = ((ArticlePicture)getHashMapFirstElementValue(article.pictures)).description;
			}
		return image_description;
	}
	
	/**
	 * 获取图片theme id
	 * */
	public static void getPhotoArtcilaColumnId(){
		// Takes the column of the first article in TempData.photo_articl_map; while that map is
		// empty the id stays 0 and descriptions stay null.
		if(photo_column_id == 0 && TempData.photo_articl_map.size() > 0){
			photo_column_id = ((ArticleData)ChinaDailyUtil.getHashMapFirstElementValue(TempData.photo_articl_map)).columnId;
		}
	}
}
