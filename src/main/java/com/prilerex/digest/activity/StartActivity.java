/*
 * Shows a splash screen that records the screen size and orientation into shared static fields,
 * then moves on to MainActivity after 3000 ms. Two Timers drive it: one opens MainActivity with a
 * zoom transition and finishes this screen, and the other posts message 1 to mTimerHandler after
 * 2000 ms so the ad view asks for an ad through that Handler. The ad view becomes visible once its
 * listener reports an ad received or shown. onDestroy cancels both timers so neither task runs
 * after the screen is gone.
 */
package com.prilerex.digest.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import com.colorfulview.ad.AdCVImage;
import com.colorfulview.ad.AdCVListener;
import com.prilerex.digest.R;
import com.prilerex.digest.data.TempData;
import com.prilerex.digest.util.AdUtil;

import java.util.Timer;
import java.util.TimerTask;

public class StartActivity extends Activity
{
	private Handler mTimerHandler;				// Main Handler
	AdCVImage mAdBtn;							// Ads class
	private Timer timer_time, timer_ad_delay;	// cancelled when the splash is left early

	private int stay_time = 3000;			//	Screen display time

	/**
	 * Set in onCreate to 2 when width exceeds height and to 1 otherwise, so a square screen counts
	 * as portrait; a 1080×1920 screen gives 1.
	 */
	public static int start_type;			//	Start type : 1: portrait  2: landscape
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		
		int screen_width = 0;
		int screen_hight = 0;

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		
		screen_width = metric.widthPixels;
		screen_hight = metric.heightPixels;
		
		TempData.screen_width = screen_width;
		TempData.screen_hight = screen_hight;
		
		if(metric.widthPixels >metric.heightPixels)
		{
			start_type = 2;
		}
		else
		{
			start_type = 1;
		}
		timer_time = new Timer();
		TimerTask task_time = new TimerTask()
		{
			@Override
			public void run() 
			{
				Intent intent = new Intent(StartActivity.this, MainActivity.class);  
				startActivity(intent);
				overridePendingTransition(R.anim.zoom_enter,R.anim.zoom_exit);
				finish();
			}
		};
		// Runs once, 3000 ms after onCreate, on the Timer's own thread rather than the main
		// thread.
		timer_time.schedule(task_time,stay_time);
		
		
		//	Get ad
		timer_ad_delay = new Timer();
		TimerTask task_ad_delay = new TimerTask()
		{
			@Override
			public void run() 
			{
				Message msg = new Message();
				msg.what = 1;
				// mTimerHandler is assigned further down in onCreate; the task reads it only when
				// it runs, 2000 ms after scheduling.
				mTimerHandler.sendMessage(msg);
				
			}	
		};
		timer_ad_delay.schedule(task_ad_delay, 2000);

		//	Main Handler
		mTimerHandler = new Handler() 
		{
			public void handleMessage(Message msg) 
			{
				if (msg.what == 1) 
				{
					// Message 1 comes only from the ad-delay task; the ad view's listener sets it
					// visible when an ad arrives.
					mAdBtn.getAd(1);	
				}
				else if (msg.what == 2) 
				{
					Toast.makeText(StartActivity.this, "Failed to get AD!", Toast.LENGTH_LONG).show();
					
				}
			}
		};
		
		//	Ad
		mAdBtn = (AdCVImage) findViewById(R.id.btn_ad);
		AdUtil.initAdBtn(mAdBtn,new AdCVListener()
		{
			public void onReceivedAd() 
			{
				mAdBtn.setVisibility(View.VISIBLE);			
			}

			public void onFailedAd(int arg0) 
			{
				
			}
			
			public void onClickAd() 
			{	
				
			}
			
			public void onShowAd() 
			{
				mAdBtn.setVisibility(View.VISIBLE);
				
			}

			@Override
			public void onPlayAdFinished() {
				
			}
		}, 1);

	}
	
	@Override
	protected void onDestroy()
	{
		timer_time.cancel();
		timer_ad_delay.cancel();
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		return true;
	}
	
	@Override
	public void onConfigurationChanged (Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);  
		this.setContentView(R.layout.activity_start);  
	}
}
