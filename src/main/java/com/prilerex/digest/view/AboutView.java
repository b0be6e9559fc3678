/*
 * Inflates the about layout into a LinearLayout that callers read from my_layout, and wires two
 * image touch listeners. Releasing a finger on the back image calls MainActivity.jumpPage(true).
 * The other image takes every touch and does nothing with it.
 */
package com.prilerex.digest.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prilerex.digest.R;
import com.prilerex.digest.activity.MainActivity;

/*
 * 关于页面的view
 */
public class AboutView {
	
	static String TAG = "AboutView";

	Context my_context;
	public LinearLayout my_layout;
	private LayoutInflater flater;
	ImageView imageview_back;
	ImageView imageview_about;

	public AboutView(Context context) {
		// 得到LayoutInflater用于将XML实例化为View
		flater = LayoutInflater.from(context);
		my_context = context;
		// 将xml实例化给layout并强制转换成LinearLayout
		my_layout = (LinearLayout) flater.inflate(R.layout.about_layout, null);

		imageview_back = (ImageView) my_layout
				.findViewById(R.id.imageView_back);
		// Returning true for every action, ACTION_DOWN included, keeps the rest of the gesture
		// coming to this listener, so ACTION_UP arrives and the jump fires once per tap.
		imageview_back.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					MainActivity.jumpPage(true);
					break;
				}
				return true;
			}
		});
		imageview_about = (ImageView) my_layout.findViewById(R.id.imageView1);
		// 只消费触摸事件，不做其他处理
		imageview_about.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					break;
				}
				return true;
			}
		});
	}
}
