/*
 * Persists user settings and status flags in Android SharedPreferences, each setting in its own
 * private preferences file whose name matches the key stored inside it. Setters open an editor,
 * put one value and call commit, which writes to disk before returning; getters read the same file
 * and key and fall back to a fixed default when nothing has been written. A getter and setter pair
 * must keep the same file name and key, or reads silently return the default. The static menu_data
 * field is the only value held in memory; every other value lives in preferences.
 */
package com.prilerex.digest.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PropertyData {
	/**
	 * Static, so one MenuData reference is shared by every caller in the process; it starts null
	 * until some caller assigns it.
	 */
	public static MenuData menu_data;
	/**
	 * Stores false under IsFirstStart; no method here writes true, so once this runs,
	 * getFirstStart returns false until the app's data is cleared.
	 */
	public static void setFirstStart(Activity activity)
	{
		SharedPreferences sharedpref=activity.getSharedPreferences("IsFirstStart", Context.MODE_PRIVATE);
		Editor ed=sharedpref.edit();
		ed.putBoolean("IsFirstStart", false);
		ed.commit();
	}
	/**
	 * Returns true when setFirstStart has never run, because true is the default for a missing
	 * key.
	 */
	public static boolean getFirstStart(Activity activity){
		SharedPreferences sharedpref=activity.getSharedPreferences("IsFirstStart", Context.MODE_PRIVATE);
		return sharedpref.getBoolean("IsFirstStart", true);
	}
	/**
	 * Keys the entry by the menu name itself, so each distinct name gets its own entry and calling
	 * again with the same name overwrites the earlier value.
	 */
	public static void setMenuData(Activity activity,String menu_name,boolean is_show){
		SharedPreferences sharedpref=activity.getSharedPreferences("MenuData",Context.MODE_PRIVATE);
		Editor ed=sharedpref.edit();
		ed.putBoolean(menu_name, is_show);
		ed.commit();
	}
	/**
	 * Defaults to true, so a menu never written counts as shown; the name must match the one given
	 * to setMenuData exactly, including case.
	 */
	public static boolean getMenuData(Activity activity,String menu_name){
		SharedPreferences sharedpref=activity.getSharedPreferences("MenuData", Context.MODE_PRIVATE);
		return sharedpref.getBoolean(menu_name, true);
	}
	/**
	 * Positions live in a separate MenuDataIndex file, so they can use the same menu names as the
	 * visibility entries without clashing.
	 */
	public static void setMenuDataIndex(Activity activity,String menu_name,int index){
		SharedPreferences sharedpref=activity.getSharedPreferences("MenuDataIndex",Context.MODE_PRIVATE);
		Editor ed=sharedpref.edit();
		ed.putInt(menu_name, index);
		ed.commit();
	}
	/**
	 * Returns 0 for a name with no stored index, so two menus never saved both report position 0.
	 */
	public static int getMenuDataIndex(Activity activity,String menu_name){
		SharedPreferences sharedpref=activity.getSharedPreferences("MenuDataIndex", Context.MODE_PRIVATE);
		return sharedpref.getInt(menu_name, 0);
	}
	/**
	 * Writes the picture display flag to the IsPictureShow file and key that getIsPictrueShow
	 * reads.
	 */
	public static void setIsPictrueShow(Activity activity,boolean is_show){
		SharedPreferences sharedpref=activity.getSharedPreferences("IsPictureShow",Context.MODE_PRIVATE);
		Editor ed=sharedpref.edit();
		ed.putBoolean("IsPictureShow",is_show);
		ed.commit();
	}
	/**
	 * Defaults to true, so pictures count as on until this flag is explicitly set to false.
	 */
	public static boolean getIsPictrueShow(Activity activity){
		SharedPreferences sharedpref=activity.getSharedPreferences("IsPictureShow",Context.MODE_PRIVATE);
		return sharedpref.getBoolean("IsPictureShow",true);
	}
	/**
	 * The is_show argument is stored as the IsTranslateON flag, in a file of the same name.
	 */
	public static void setIsTranslateON(Activity activity,boolean is_show){
		SharedPreferences sharedpref=activity.getSharedPreferences("IsTranslateON",Context.MODE_PRIVATE);
		Editor ed=sharedpref.edit();
		ed.putBoolean("IsTranslateON",is_show);
		ed.commit();
	}
	/**
	 * Defaults to true, so translation reads as on when the flag was never written.
	 */
	public static boolean getIsTranslateON(Activity activity){
		SharedPreferences sharedpref=activity.getSharedPreferences("IsTranslateON",Context.MODE_PRIVATE);
		return sharedpref.getBoolean("IsTranslateON",true);
	}
	/**
	 * The int is stored as given, with no bounds applied here, so any limits on it come from
	 * callers.
	 */
	public static void setFontSize(Activity activity,int now_size){
		SharedPreferences sharedpref=activity.getSharedPreferences("FontSize",Context.MODE_PRIVATE);
		Editor ed=sharedpref.edit();
		ed.putInt("FontSize",now_size);
		ed.commit();
	}
	/**
	 * Returns 2 when no size has been saved.
	 */
	public static int getFontSize(Activity activity){
		SharedPreferences sharedpref=activity.getSharedPreferences("FontSize",Context.MODE_PRIVATE);
		return sharedpref.getInt("FontSize",2);
	}
	public static void setNetType(Activity activity,int now_type){
		SharedPreferences sharedpref=activity.getSharedPreferences("NetType",Context.MODE_PRIVATE);
		Editor ed=sharedpref.edit();
		ed.putInt("NetType",now_type);
		ed.commit();
	}
	/**
	 * Returns 1 when no type has been saved.
	 */
	public static int getNetType(Activity activity){
		SharedPreferences sharedpref=activity.getSharedPreferences("NetType",Context.MODE_PRIVATE);
		return sharedpref.getInt("NetType",1);
	}
	/**
	 * This and each state setter down to setOpinionState follow one pattern: a boolean under an
	 * Is...OK key in a file of the same name.
	 */
	public static void setTopNewsState(Activity activity,boolean is_ok){
		SharedPreferences sharedpref=activity.getSharedPreferences("IsTopNewsOK",Context.MODE_PRIVATE);
		Editor ed=sharedpref.edit();
		ed.putBoolean("IsTopNewsOK",is_ok);
		ed.commit();
	}
	/**
	 * State getters from here down all default to false, so each state reads as not ok until its
	 * setter writes true.
	 */
	public static boolean getTopNewsState(Activity activity){
		SharedPreferences sharedpref=activity.getSharedPreferences("IsTopNewsOK",Context.MODE_PRIVATE);
		return sharedpref.getBoolean("IsTopNewsOK",false);
	}
	public static void setSpecialState(Activity activity,boolean is_ok){
		SharedPreferences sharedpref=activity.getSharedPreferences("IsSpecialOK",Context.MODE_PRIVATE);
		Editor ed=sharedpref.edit();
		ed.putBoolean("IsSpecialOK",is_ok);
		ed.commit();
	}
	public static boolean getSpecialState(Activity activity){
		SharedPreferences sharedpref=activity.getSharedPreferences("IsSpecialOK",Context.MODE_PRIVATE);
		return sharedpref.getBoolean("IsSpecialOK",false);
	}
	public static void setPhotoState(Activity activity,boolean is_ok){
		SharedPreferences sharedpref=activity.getSharedPreferences("IsPhotoOK",Context.MODE_PRIVATE);
		Editor ed=sharedpref.edit();
		ed.putBoolean("IsPhotoOK",is_ok);
		ed.commit();
	}
	public static boolean getPhotoState(Activity activity){
		SharedPreferences sharedpref=activity.getSharedPreferences("IsPhotoOK",Context.MODE_PRIVATE);
		return sharedpref.getBoolean("IsPhotoOK",false);
	}
	public static void setVideoState(Activity activity,boolean is_ok){
		SharedPreferences sharedpref=activity.getSharedPreferences("IsVideoOK",Context.MODE_PRIVATE);
		Editor ed=sharedpref.edit();
		ed.putBoolean("IsVideoOK",is_ok);
		ed.commit();
	}
	public static boolean getVideoState(Activity activity){
		SharedPreferences sharedpref=activity.getSharedPreferences("IsVideoOK",Context.MODE_PRIVATE);
		return sharedpref.getBoolean("IsVideoOK",false);
	}
	public static void setChinaState(Activity activity,boolean is_ok){
		SharedPreferences sharedpref=activity.getSharedPreferences("IsChinaOK",Context.MODE_PRIVATE);
		Editor ed=sharedpref.edit();
		ed.putBoolean("IsChinaOK",is_ok);
		ed.commit();
	}
	public static boolean getChinaState(Activity activity){
		SharedPreferences sharedpref=activity.getSharedPreferences("IsChinaOK",Context.MODE_PRIVATE);
		return sharedpref.getBoolean("IsChinaOK",false);
	}
	public static void setWorldState(Activity activity,boolean is_ok){
		SharedPreferences sharedpref=activity.getSharedPreferences("IsWorldOK",Context.MODE_PRIVATE);
		Editor ed=sharedpref.edit();
		ed.putBoolean("IsWorldOK",is_ok);
		ed.commit();
	}
	public static boolean getWorldState(Activity activity){
		SharedPreferences sharedpref=activity.getSharedPreferences("IsWorldOK",Context.MODE_PRIVATE);
		return sharedpref.getBoolean("IsWorldOK",false);
	}
	public static void setBussinessState(Activity activity,boolean is_ok){
		SharedPreferences sharedpref=activity.getSharedPreferences("IsBusinessOK",Context.MODE_PRIVATE);
		Editor ed=sharedpref.edit();
		ed.putBoolean("IsBusinessOK",is_ok);
		ed.commit();
	}
	public static boolean getBussinessState(Activity activity){
		SharedPreferences sharedpref=activity.getSharedPreferences("IsBusinessOK",Context.MODE_PRIVATE);
		return sharedpref.getBoolean("IsBusinessOK",false);
	}
	public static void setSportsState(Activity activity,boolean is_ok){
		SharedPreferences sharedpref=activity.getSharedPreferences("IsSportsOK",Context.MODE_PRIVATE);
		Editor ed=sharedpref.edit();
		ed.putBoolean("IsSportsOK",is_ok);
		ed.commit();
	}
	/**
	 * Pairs with setSportsState: both use the IsSportsOK file and key.
	 */
	public static boolean getSportesState(Activity activity){
		SharedPreferences sharedpref=activity.getSharedPreferences("IsSportsOK",Context.MODE_PRIVATE);
		return sharedpref.getBoolean("IsSportsOK",false);
	}
	public static void setCultrueLifeState(Activity activity,boolean is_ok){
		SharedPreferences sharedpref=activity.getSharedPreferences("IsCultureLifeOK",Context.MODE_PRIVATE);
		Editor ed=sharedpref.edit();
		ed.putBoolean("IsCultureLifeOK",is_ok);
		ed.commit();
	}
	/**
	 * Pairs with setCultrueLifeState: both use the IsCultureLifeOK file and key.
	 */
	public static boolean getCultrueLifeState(Activity activity){
		SharedPreferences sharedpref=activity.getSharedPreferences("IsCultureLifeOK",Context.MODE_PRIVATE);
		return sharedpref.getBoolean("IsCultureLifeOK",false);
	}
	public static void setOpinionState(Activity activity,boolean is_ok){
		SharedPreferences sharedpref=activity.getSharedPreferences("IsOpinionOK",Context.MODE_PRIVATE);
		Editor ed=sharedpref.edit();
		ed.putBoolean("IsOpinionOK",is_ok);
		ed.commit();
	}
	public static boolean getOpinionState(Activity activity){
		SharedPreferences sharedpref=activity.getSharedPreferences("IsOpinionOK",Context.MODE_PRIVATE);
		return sharedpref.getBoolean("IsOpinionOK",false);
	}
	/**
	 * Replaces any earlier string; passing null removes the key, after which getBreakingNews
	 * returns its default.
	 */
	public static void setBreakingNews(Activity activity,String breaking_news){
		SharedPreferences sharedpref=activity.getSharedPreferences("BreakingNews",Context.MODE_PRIVATE);
		Editor ed=sharedpref.edit();
		ed.putString("BreakingNews",breaking_news);
		ed.commit();
	}
	/**
	 * Returns the fixed fallback string when nothing is stored, so callers cannot tell an unset
	 * value from one saved as that same string.
	 */
	public static String getBreakingNews(Activity activity){
		SharedPreferences sharedpref=activity.getSharedPreferences("BreakingNews",Context.MODE_PRIVATE);
		return sharedpref.getString("BreakingNews","123");
	}
	/**
	 * Takes any Context rather than an Activity, as do the other login methods below; defaults to
	 * false until setLoginSinaWeibo writes true.
	 */
	public static boolean getLoginSinaWeibo(Context context){
		SharedPreferences sharedpref=context.getSharedPreferences("sinaWeibo", Context.MODE_PRIVATE);
		return sharedpref.getBoolean("sinaWeibo", false);
	}
	/**
	 * Writes only when the stored flag differs from login, so repeated calls with the same value
	 * skip the disk write.
	 */
	public static void setLoginSinaWeibo(Context context,boolean login){
	  if(getLoginSinaWeibo(context)!=login)
	  {
		  SharedPreferences sharedpref=context.getSharedPreferences("sinaWeibo", Context.MODE_PRIVATE);
		  sharedpref.edit().putBoolean("sinaWeibo", login).commit();
	  }
	}
	/**
	 * Defaults to false, so the flag reads false until setLoginFacebook writes true.
	 */
	public static boolean getLoginFacebook(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("facebook_login", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("facebook_login", false);
	}
	
	/**
	 * Unlike setLoginSinaWeibo, this commits on every call, even when the stored flag already
	 * equals login.
	 */
	public static void setLoginFacebook(Context context,boolean login) {
		SharedPreferences sharedpref=context.getSharedPreferences("facebook_login", Context.MODE_PRIVATE);
	    sharedpref.edit().putBoolean("facebook_login", login).commit();
	}
	
	/**
	 * Defaults to false, so the flag reads false until setLoginTwitter writes true.
	 */
	public static boolean getLoginTwitter(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("twitter_login", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("twitter_login", false);
	}
	
	/**
	 * Commits on every call with no check of the stored value, the same as setLoginFacebook.
	 */
	public static void setLoginTwitter(Context context,boolean login) {
		SharedPreferences sharedpref=context.getSharedPreferences("twitter_login", Context.MODE_PRIVATE);
	    sharedpref.edit().putBoolean("twitter_login", login).commit();
	}
}
