/*
 * Holds the event names reported to the analytics library and forwards events, optional labels and
 * begin/end pairs to MobclickAgent for the given activity.
 */
package com.prilerex.digest.util;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

public class UMengUtil {
	
	/**
	 * Names for one quarter, in field order: share article, play media in an ad article, play
	 * media, favorite article, read ad article, read article. The first digit of each field name
	 * is the quarter and the second is the action.
	 */
	public static String event10_new = "2013年第1季度分享文章";	
	public static String event11_new = "2013年第1季度广告文章播放多媒体";	
	public static String event12_new = "2013年第1季度播放多媒体";	
	public static String event13_new = "2013年第1季度收藏文章";	
	public static String event14_new = "2013年第1季度阅读广告文章";	
	public static String event15_new = "2013年第1季度阅读文章";

	public static String event20_new = "2013年第2季度分享文章";	
	public static String event21_new = "2013年第2季度广告文章播放多媒体";		
	public static String event22_new = "2013年第2季度播放多媒体";
	public static String event23_new = "2013年第2季度收藏文章";	
	public static String event24_new = "2013年第2季度阅读广告文章";	
	public static String event25_new = "2013年第2季度阅读文章";

	public static String event30_new = "2013年第3季度分享文章";	
	public static String event31_new = "2013年第3季度广告文章播放多媒体";	
	public static String event32_new = "2013年第3季度播放多媒体";	
	public static String event33_new = "2013年第3季度收藏文章";	
	public static String event34_new = "2013年第3季度阅读广告文章";
	public static String event35_new = "2013年第3季度阅读文章";
	
	public static String event40_new = "2013年第4季度分享文章";
	public static String event41_new = "2013年第4季度广告文章播放多媒体";
	public static String event42_new = "2013年第4季度播放多媒体";
	public static String event43_new = "2013年第4季度收藏文章";
	public static String event44_new = "2013年第4季度阅读广告文章";
	public static String event45_new = "2013年第4季度阅读文章";


	
	/**
	 * Events for changing settings, column statistics and feature statistics.
	 */
	public static String event50_new = "调整设置";
	public static String event51_new = "栏目统计";
	public static String event52_new = "功能统计";
	
	
	
	
	public static void getEvent(Activity activity,String str_event){
		MobclickAgent.onEvent(activity, str_event);
	}
	
	public static void getEvent(Activity activity,String str_event,String lable){
		MobclickAgent.onEvent(activity, str_event, lable);
	}
	
	
	/**
	 * Forwarded as a begin call; a later getEventEnd with the same event and label closes it.
	 */
	public static void getEventBegin(Activity activity,String str_event,String lable){
		MobclickAgent.onEventBegin(activity, str_event, lable);
	}
	
	
	public static void getEventEnd(Activity activity,String str_event,String lable){
		MobclickAgent.onEventEnd(activity, str_event ,lable);
	}
	


}
