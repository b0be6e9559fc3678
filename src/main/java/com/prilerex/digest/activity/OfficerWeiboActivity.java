/*
 * Builds a white vertical page entirely in code: a dark top bar with a Back button and a title,
 * then the account handle in large centred text, then a follow sentence that repeats the same
 * handle. The Back listener is attached after setContentView, and pressing it closes the page.
 */
package com.prilerex.digest.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Settings' official Weibo entry: shows the app's official Sina Weibo account, with a Back button
 * that closes the page. The views are built here, without a layout file.
 */
public class OfficerWeiboActivity extends Activity
{
	/**
	 * This one constant supplies both the large name and the follow sentence, so changing it
	 * changes both.
	 */
	public static final String OFFICER_WEIBO_NAME = "@DigestNews";

	Button button_back;
	TextView textview_title, textview_name, textview_info;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);

		// Top bar: Back on the left, the page title beside it.
		LinearLayout bar = new LinearLayout(this);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		// setBackgroundColor takes an ARGB int, so this is black with alpha 0xDF out of 0xFF: a
		// nearly opaque dark bar.
		bar.setBackgroundColor(0xDF000000);
		// View padding is given in raw pixels, not dp, so the bar's inset changes with screen
		// density.
		bar.setPadding(10, 10, 10, 10);

		button_back = new Button(this);
		button_back.setText("Back");
		bar.addView(button_back);

		textview_title = new TextView(this);
		textview_title.setText("Official Weibo");
		textview_title.setTextColor(Color.WHITE);
		// setTextSize with only a number uses scaled pixels (sp), so the title follows the user's
		// font scale.
		textview_title.setTextSize(22);
		textview_title.setPadding(20, 0, 0, 0);
		bar.addView(textview_title);

		// The bar is given full width so its dark background spans the page; its height only wraps
		// the button and title.
		layout.addView(bar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		textview_name = new TextView(this);
		textview_name.setText(OFFICER_WEIBO_NAME);
		textview_name.setTextColor(Color.BLACK);
		textview_name.setTextSize(28);
		// Gravity centres the handle inside the view's own width, not inside the page.
		textview_name.setGravity(Gravity.CENTER_HORIZONTAL);
		textview_name.setPadding(20, 40, 20, 10);
		layout.addView(textview_name);

		textview_info = new TextView(this);
		textview_info.setText("Follow our official Sina Weibo account " + OFFICER_WEIBO_NAME
				+ " for the latest news.");
		textview_info.setTextColor(Color.DKGRAY);
		textview_info.setTextSize(18);
		textview_info.setGravity(Gravity.CENTER_HORIZONTAL);
		textview_info.setPadding(20, 10, 20, 10);
		layout.addView(textview_info);

		setContentView(layout);

		button_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// finish sets no result and just closes this activity, returning to whatever
				// started it.
				finish();
			}
		});
	}
}
