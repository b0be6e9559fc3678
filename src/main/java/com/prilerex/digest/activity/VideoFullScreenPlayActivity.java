/*
 * Plays the video at TempData.video_url full screen with standard media controls, starting from
 * TempData.video_position, and calls MyVideoView.closeVideoPlay once playback has started. Lifting
 * a touch on the back image or pressing the Back key finishes the activity.
 */
package com.prilerex.digest.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.prilerex.digest.R;
import com.prilerex.digest.data.TempData;
import com.prilerex.digest.view.MyVideoView;

public class VideoFullScreenPlayActivity extends Activity
{
	ImageView imageview_back;
	VideoView videoview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{	
        super.onCreate(savedInstanceState);
		setContentView(R.layout.video_full_screen_play_layout);
		
		imageview_back = (ImageView)findViewById(R.id.imageView_back);
		videoview = (VideoView)findViewById(R.id.videoview);
		
        Uri uri = Uri.parse(TempData.video_url);
        videoview.setVideoURI(uri);
        MediaController mediaController = new MediaController(this);
        videoview.setMediaController(mediaController);
        videoview.start();
        // seekTo follows start, so playback resumes at the saved offset in milliseconds rather
        // than at zero.
        videoview.seekTo(TempData.video_position);
        MyVideoView.closeVideoPlay();
        
        imageview_back.setOnTouchListener(new View.OnTouchListener() 
        {
     		@Override
     		public boolean onTouch(View v, MotionEvent event) 
     		{
     			switch (event.getAction())
     			{
     			case MotionEvent.ACTION_DOWN:
     				break;
     			case MotionEvent.ACTION_UP:
     				finish();
     			}
     			// Returning true for every event, ACTION_DOWN included, keeps the gesture coming
     			// to this listener, so the later ACTION_UP arrives and finishes the activity.
     			return true;
     		}
     	});
	}
	
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event)  
	{  
	    switch(keyCode)  
	    {   
		    case KeyEvent.KEYCODE_BACK:
		    	finish();	        
		        return true;  
	    }  
	    // Keys other than Back keep their default handling.
	    return super.onKeyDown(keyCode, event);  
	}

	@Override  
	public void onConfigurationChanged (Configuration newConfig)
	{ 	
		super.onConfigurationChanged(newConfig);
		
		if(videoview != null)
		{
			if(videoview.isPlaying())
			{
				// The position is saved back to TempData.video_position only while playing; a
				// paused video keeps the last saved value.
				TempData.video_position = videoview.getCurrentPosition();
				videoview.seekTo(TempData.video_position);
			}
		}
	}
}
