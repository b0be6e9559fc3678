/*
 * A WebView in which page JavaScript drives text selection. Each touch-down sends the point to
 * android.selection.startTouch, a long click calls android.selection.longTouch, and results return
 * through the JavaScript interface to an optional listener. Touch events also count the pointers
 * that are down. A two-finger pinch moves the stored article font size by one step per gesture and
 * refreshes all web views. On one device model a timer stands in for the long click, and onTouch
 * always returns false so the WebView still gets every event.
 */
package com.prilerex.digest.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.prilerex.digest.data.PropertyData;
import com.prilerex.digest.util.ChinaDailyUtil;
import com.prilerex.digest.util.Constant;
import com.prilerex.digest.util.UMengUtil;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class TextSelectionWebView extends WebView implements
		TextSelectionJavascriptInterfaceListener, View.OnTouchListener,
		View.OnLongClickListener {

	protected TextSelectionJavascriptInterface textSelectionJSInterface = null;

	private static final String TAG = "TextSelectionWebView";

	GestureDetector mGestureDetector;
	// 上下文
	protected Context ctx;

	// 无触点
	static final int NONE = 0;
	// 第一触点
	static final int ONE = 1;
	// 第二触点
	static final int TWO = 2;
	// 当前模式
	private int modeTouch = NONE;
	// 用于记录双指间原始的距离
	float oldDist;

	/**
	 * Set once a pinch has changed the font size, and reset only when another pointer goes down,
	 * so one gesture gives at most one step.
	 */
	boolean is_chang_over = false;

	public interface OnSelectionChangedListener {
		void onSelectionChanged(String selectedText);
	}

	public TextSelectionWebView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		ctx = context;
		setup(ctx);

	}

	public TextSelectionWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		setup(ctx);

	}

	public TextSelectionWebView(Context context) {
		super(context);
		ctx = context;
		setup(ctx);
	}

	protected OnSelectionChangedListener mOnSelChangedListener;

	protected LinearLayout parentContainer;
	protected ScrollView parentScroll;
	Timer timer;
	TimerTask task;
	Handler myHandler;

	boolean is_up;

	/**
	 * Must be called before any touch on API level 15 and lower, where onTouch reads both values
	 * to correct the y position.
	 */
	public void setParentScroll(ScrollView parent, LinearLayout layout) {
		parentScroll = parent;
		parentContainer = layout;
	}

	public void enableSelection(boolean enable) {
		setLongClickable(enable);
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void setup(Context context) {
		setLongClickable(true);
		setOnLongClickListener(this);
		setOnTouchListener(this);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		getSettings().setPluginsEnabled(true);
		textSelectionJSInterface = new TextSelectionJavascriptInterface(
				context, this);
		addJavascriptInterface(textSelectionJSInterface,
				textSelectionJSInterface.getInterfaceName());
		myHandler = new Handler() {
			// 重写消息处理函数
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:

					try {
						loadUrl("javascript:android.selection.longTouch();");
					} catch (Exception e) {

					}
					break;
				}

				super.handleMessage(msg);
			}

		};

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int yoff = 0;
			// The offset is the parent's scroll position minus the container top, floored at 0;
			// e.g. scroll 300 and top 120 subtract 180 from the touch y.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				yoff = parentScroll.getScrollY() - parentContainer.getTop();
				if (yoff <= 0)
					yoff = 0;
			}

			// Coordinates are turned into density-independent units and divided by the page scale
			// to match the page's own coordinates.
			float scale = ChinaDailyUtil.getDensityIndependentValue(getScale(),ctx);

			float xPoint = ChinaDailyUtil.getDensityIndependentValue(event.getX(), ctx) / scale;
			float yPoint = ChinaDailyUtil.getDensityIndependentValue(event.getY() - yoff, ctx) / scale;
			
			// JavaScript needs '.' as decimal separator whatever the device locale
			final String startTouchUrl = String.format(Locale.US,
					"javascript:android.selection.startTouch(%f, %f);",
					xPoint, yPoint);
	
			loadUrl(startTouchUrl);
			is_up = false;

			// On this model the long click is fired by a timer instead
			if (Build.MODEL.equals("GT-P1000")) {
				// A daemon timer fires once after time_delay (2000 ms); if no ACTION_UP has
				// arrived by then, message 1 makes the handler call longTouch. Every touch-down
				// creates a new timer.
				timer = new Timer(true);
				task = new TimerTask() {

					@Override
					public void run() {

						if (!is_up) {
							Message message = new Message();
							message.what = 1;
							myHandler.sendMessage(message);
						}
						return;
					}
				};
				timer.schedule(task, time_delay);
			}

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			is_up = true;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// modeTouch counts pointers: ACTION_DOWN sets one, each extra pointer adds one, each
			// lifted extra pointer removes one, and ACTION_UP resets to none.
			modeTouch = ONE;
			break;
		case MotionEvent.ACTION_UP:
			modeTouch = NONE;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			modeTouch--;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:

			oldDist = spacing(event);
			modeTouch++;
			is_chang_over = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// 双指缩放
			if (modeTouch >= TWO && !is_chang_over) {
				float newDist = spacing(event);
				// A 15-pixel dead band: with oldDist 100, spreading to 116 zooms in and closing to
				// 84 zooms out, while 110 does nothing.
				if (newDist > oldDist + 15) {
					zoomBig();
					oldDist = newDist;
					is_chang_over = true;
				}
				if (newDist < oldDist - 15) {
					zoomSmall();
					oldDist = newDist;
					is_chang_over = true;
				}
			}
			break;
		}
		return false;
	}

	int time_delay = 2000;

	private float spacing(MotionEvent event) {
		// Distance between the first two pointers, e.g. (0, 0) and (30, 40) give 50; it is reached
		// only when a second pointer is down.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	@Override
	public boolean onLongClick(View v) {

		// Returning true consumes the long click, so the WebView's default long-press handling
		// doesn't run.
		loadUrl("javascript:android.selection.longTouch();");
		return true;
	}

	public void setOnSelectionChangedListener(
			OnSelectionChangedListener listener) {
		mOnSelChangedListener = listener;
	}

	@Override
	public void tsjiJSError(final String error) {
		Log.e(TAG, "JSError: " + error);
	}

	@Override
	public void tsjiSelectionChanged(final String HTMLBounds,
			final String selectedText) {
		System.out.println("55555555555555    " + selectedText);
		// Only the selected text is forwarded, and only when a listener is set.
		if (mOnSelChangedListener != null) {
			mOnSelChangedListener.onSelectionChanged(selectedText);
		}

	}

	private void zoomBig() {
		// ctx must be an Activity. The size rises by one up to ARTICLE_FONT_SiZE_FOUR, and at the
		// limit a toast reports it; the analytics event is logged either way.
		if (PropertyData.getFontSize((Activity) ctx) < Constant.ARTICLE_FONT_SiZE_FOUR) {
			PropertyData.setFontSize(
					(Activity) ctx,
					PropertyData
							.getFontSize((Activity) ctx) + 1);
			ChinaDailyUtil.refreshAllWebView();
		} else {
			ChinaDailyUtil.showToast((Activity) ctx,"Biggest font already");
		}
		UMengUtil.getEvent(
				(Activity) ctx,
				UMengUtil.event50_new,
				"字体调整");
	}

	private void zoomSmall() {
		// Mirrors zoomBig, lowering the size by one down to ARTICLE_FONT_SiZE_ONE.
		if (PropertyData.getFontSize((Activity) ctx) > Constant.ARTICLE_FONT_SiZE_ONE) {
			PropertyData.setFontSize(
					(Activity) ctx,
					PropertyData
							.getFontSize((Activity) ctx) - 1);
			ChinaDailyUtil.refreshAllWebView();
		} else {
			ChinaDailyUtil.showToast((Activity) ctx,"Smallest font already");
		}
		UMengUtil.getEvent(
				(Activity) ctx,
				UMengUtil.event50_new,
				"字体调整");
	}

}
