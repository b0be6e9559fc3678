/*
 * Builds the settings screen by inflating a layout, attaching touch handlers to its rows and
 * option images, loading saved preferences into those images, and preparing a popup for
 * social-network sign-in. The constructor runs four steps in a fixed order: find views, wire
 * handlers, load stored values, build the popup. Each choice is written through PropertyData;
 * network and translation choices are also logged through UMengUtil. Navigation goes through
 * MainActivity.jumpPage together with the view and name stacks in TempData. Most handlers cast the
 * context to Activity, and the help row casts it to MainActivity, so those paths need a
 * MainActivity as the context.
 */
package com.prilerex.digest.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnCreateContextMenuListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilerex.digest.R;
import com.prilerex.digest.activity.MainActivity;
import com.prilerex.digest.activity.OfficerWeiboActivity;
import com.prilerex.digest.data.PropertyData;
import com.prilerex.digest.data.TempData;
import com.prilerex.digest.fb.FacebookUtil;
import com.prilerex.digest.fb.FacebookUtil.OnFacebookStatusListener;
import com.prilerex.digest.tw.TwitterUtil;
import com.prilerex.digest.util.BitmapRecycler;
import com.prilerex.digest.util.ChinaDailyUtil;
import com.prilerex.digest.util.Constant;
import com.prilerex.digest.util.UMengUtil;
import com.prilerex.digest.weibo.WeiboUtil;
import com.prilerex.digest.weibo.WeiboUtil.OnWeiboStatusListener;

/**
 * Not a View subclass: it owns the inflated my_layout, which is public so that whoever constructs
 * this object can place the screen.
 */
public class SettingView{
	
	static String TAG = "SettingView";
	/**
	 * Used to inflate layouts and, when cast, as the Activity that PropertyData, UMengUtil and
	 * startActivity are given; each cast throws ClassCastException if the context is not an
	 * Activity.
	 */
	protected Context my_context;
	
	LayoutInflater flater;
	public RelativeLayout my_layout;
	ImageView imageview_back;
	/**
	 * Rows of the list: 6 clears the cache, 7 shows help, 8 opens the subscription menu, 9 starts
	 * OfficerWeiboActivity, 10 opens the sign-in popup, 11 opens the tell-a-friend menu, 12 starts
	 * a feedback e-mail, 13 opens the store page and 14 shows AboutView.
	 */
	TextView textview6, textview7, textview8, textview9, textview10, textview11, textview12, textview13, textview14;
	/**
	 * Two radio-style groups drawn by hand: the 3_x images are the three network options handled
	 * by setselect3, and the 5_x images are the four font sizes handled by setselect5.
	 */
	ImageView imageview_3_1, imageview_3_2, imageview_3_3, imageview_5_1, imageview_5_2, imageview_5_3, imageview_5_4;
	ImageView translate_ON;
	
	ContextMenu menu;
	
	/**
	 * is_translate_open mirrors the stored translation flag; initData loads it and setTranslateON
	 * flips it, so the next tap always inverts the current value.
	 */
	boolean is_translate_open, is_picture_show_open;
	
	// SNS登录
	PopupWindow snsPopupWindow;
	View sns_view;
	TextView textView_back;
	ImageView imageview_fb, imageview_tw, imageview_weibo;
	
	/**
	 * Cached copies of the stored login flags; each decides whether the next tap on its icon calls
	 * login or logout, and each is read back from PropertyData after an action.
	 */
	boolean sina_state,fb_state,tw_state; // Login if true
	
	// 三个SNS关联对象
	FacebookUtil facebookUtil;
	TwitterUtil twitterUtil;
	WeiboUtil weiboUtil;
	
	public SettingView(Context context){
		my_context = context;
		flater = LayoutInflater.from(my_context);
		// Inflated with a null parent, so the layout_* attributes of the root element are not
		// applied until a caller attaches my_layout somewhere.
		my_layout = (RelativeLayout) flater.inflate(R.layout.setting_layout, null);
		
		// initWidget must run first because the next two steps dereference the views it finds;
		// initSNSPopUpWindow creates snsPopupWindow, which the row-10 handler needs when it is
		// tapped.
		initWidget();
		initWidgetEvent();
		initData();
		initSNSPopUpWindow();
	}
	
	private void initWidget(){
		imageview_back = (ImageView) my_layout.findViewById(R.id.imageView_back);
		
		textview6 = (TextView) my_layout.findViewById(R.id.textView6);
		textview7 = (TextView) my_layout.findViewById(R.id.textView7);
		textview8 = (TextView) my_layout.findViewById(R.id.textView8);
		textview9 = (TextView) my_layout.findViewById(R.id.textView9);
		textview10 = (TextView) my_layout.findViewById(R.id.textView10);
		textview11 = (TextView) my_layout.findViewById(R.id.textView11);
		textview12 = (TextView) my_layout.findViewById(R.id.textView12);
		textview13 = (TextView) my_layout.findViewById(R.id.textView13);
		textview14 = (TextView) my_layout.findViewById(R.id.textView14);
		
		imageview_3_1 = (ImageView) my_layout.findViewById(R.id.imageView3_1);
		imageview_3_2 = (ImageView) my_layout.findViewById(R.id.imageView3_2);
		imageview_3_3 = (ImageView) my_layout.findViewById(R.id.imageView3_3);
		
		imageview_5_1 = (ImageView) my_layout.findViewById(R.id.imageView5_1);
		imageview_5_2 = (ImageView) my_layout.findViewById(R.id.imageView5_2);
		imageview_5_3 = (ImageView) my_layout.findViewById(R.id.imageView5_3);
		imageview_5_4 = (ImageView) my_layout.findViewById(R.id.imageView5_4);
		
		translate_ON = (ImageView) my_layout.findViewById(R.id.imageView1);
	}
	
	/**
	 * Rows share one pattern: ACTION_DOWN paints the pressed background, and ACTION_UP restores
	 * the normal background and performs the action. Returning true from ACTION_DOWN keeps the
	 * rest of the gesture, including ACTION_UP, coming to the same listener.
	 */
	private void initWidgetEvent(){
		imageview_back.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// Acts on release only; the About row uses the same call with false after
					// pushing a new view.
					MainActivity.jumpPage(true);
					break;
				default:
					break;
				}
				return true;
			}
		});
		
		textview6.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					textview6.setBackgroundColor(0xFFE7B325);
					break;
				case MotionEvent.ACTION_UP:
					textview6.setBackgroundColor(0xDF000000);
					// 点击清除缓存按钮
					AlertDialog.Builder dlgbuilder = new Builder(my_context);
					dlgbuilder.setMessage("Clear cache?");
					// One listener serves both buttons; only BUTTON_POSITIVE clears anything, and
					// the dialog is dismissed in either case.
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {// 关闭对话框
						public void onClick(DialogInterface dialog, int whichButton) {
							if (whichButton == DialogInterface.BUTTON_POSITIVE) {
								// Resets ten stored section flags to false, one per content
								// section, before any in-memory state is touched.
								PropertyData.setTopNewsState((Activity) my_context, false);
								PropertyData.setSpecialState((Activity) my_context, false);
								PropertyData.setPhotoState((Activity) my_context, false);
								PropertyData.setVideoState((Activity) my_context, false);
								PropertyData.setChinaState((Activity) my_context, false);
								PropertyData.setWorldState((Activity) my_context, false);
								PropertyData.setBussinessState((Activity) my_context, false);
								PropertyData.setSportsState((Activity) my_context, false);
								PropertyData.setCultrueLifeState((Activity) my_context, false);
								PropertyData.setOpinionState((Activity) my_context, false);
								// For each template entry, marks it as not initialised and removes
								// its child views so that it must be built again; with an empty
								// list, nothing happens here.
								for(int i = 0; i < TempData.template_list_information.size(); i++){
									TempData.template_list_information.get(i).is_init_over = false;
									TempData.template_list_information.get(i).layout.removeAllViews();
								}
								// Sets the static flags on MainViewPager and TempData, then
								// releases three groups of bitmaps through BitmapRecycler before
								// the toast confirms the action.
								MainViewPager.is_data_new = false;
								// 清除缓存，告知
								TempData.is_clear_cache = true;
								// 清空缓存
								BitmapRecycler.releaseAllTemplateBitmap();
								BitmapRecycler.releaseAllPhotoDetailBitmap();
								BitmapRecycler.releaseAllSaveBitmap();
								Toast.makeText(my_context, "Cache cleared.", Toast.LENGTH_SHORT).show();
							}
							dialog.dismiss();
						}
					};
					dlgbuilder.setPositiveButton("Yes", listener);
					dlgbuilder.setNegativeButton("No", listener);
					dlgbuilder.create().show();
					break;
				}
				return true;
			}
		});
		
		textview7.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					textview7.setBackgroundColor(0xFFE7B325);
					break;
				case MotionEvent.ACTION_UP:
					textview7.setBackgroundColor(0xDF000000);
					// 点击帮助按钮
					
					((MainActivity)my_context).initAndSHowHelpPage();

					
					break;
				}
				return true;
			}
		});
		
		textview8.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					textview8.setBackgroundColor(0xFFE7B325);
					break;
				case MotionEvent.ACTION_UP:
					textview8.setBackgroundColor(0xDF000000);
					// 点击Subscribe Digest，弹出选择订阅方式的菜单
					textview8.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
						
						@Override
						public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
							menu.setHeaderTitle("please select a way to subscribe");
							menu.add(0, 0, 0, "China Mobile");
							menu.add(0, 1, 0, "China Unicom");
							menu.add(0, 2, 0, "China Telecom");
							menu.add(0, 3, 0, "Back");
						}
					});
					
					v.showContextMenu();
					// Because the tell-a-friend menu reuses ids 0 to 3, this index (1 here, 2
					// there) records which menu was opened last.
					TempData.context_menu_index = 1;
					break;
				}
				return true;
			}
		});
		
		textview9.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					textview9.setBackgroundColor(0xFFE7B325);
					break;
				case MotionEvent.ACTION_UP:
					textview9.setBackgroundColor(0xDF000000);
					// Explicit intent started from the context Activity, so the new screen goes on
					// top of the current one.
					Intent intent = new Intent();
					intent.setClass((Activity) my_context, OfficerWeiboActivity.class);
					((Activity) my_context).startActivity(intent);
					break;
				default:
					break;
				}
				return true;
			}
		});
		
		textview10.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					textview10.setBackgroundColor(0xFFE7B325);
					break;
				case MotionEvent.ACTION_UP:
					textview10.setBackgroundColor(0xDF000000);
					// 显示SNS登录PopUpWindow
					snsPopupWindow.showAtLocation(my_layout.getRootView(), Gravity.CENTER, 0, 0);
					break;
				default:
					break;
				}
				return true;
			}
		});
		
		textview11.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					textview11.setBackgroundColor(0xFFE7B325);
					break;
				case MotionEvent.ACTION_UP:
					textview11.setBackgroundColor(0xDF000000);
					// 用来告诉朋友Tell a friend 点击出现选择分享方式的菜单
					textview11.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
						
						@Override
						public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
							menu.setHeaderTitle("please select a way to tell");
							menu.add(0, 0, 0, "SMS");
							menu.add(0, 1, 0, "E-mail");
							menu.add(0, 2, 0, "FaceBook");
							menu.add(0, 3, 0, "Twitter");
							menu.add(0, 4, 0, "Sina Weibo");
							menu.add(0, 5, 0, "Back");
						}
					});
					
					v.showContextMenu();
					TempData.context_menu_index = 2;
					
					break;
				}
				return true;
			}
		});
		
		textview12.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					textview12.setBackgroundColor(0xFFE7B325);
					break;
				case MotionEvent.ACTION_UP:
					textview12.setBackgroundColor(0xDF000000);
					// 问题反馈Feedback 点击通过邮箱反馈
					ChinaDailyUtil.showContentEmail(my_context, "support@feedback.example", "Sample App for Android V2.1 user feedback", "");
					break;
				}
				return true;
			}
		});
		
		textview13.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					textview13.setBackgroundColor(0xFFE7B325);
					break;
				case MotionEvent.ACTION_UP:
					textview13.setBackgroundColor(0xDF000000);
					// 评分Rate me 点击后在浏览器中打开google play网址
					ChinaDailyUtil.showContentBrowser(my_context, "https://play.google.com/store/apps/details?id=com.prilerex.digest");
					break;
				}
				return true;
			}
		});
		
		textview14.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					textview14.setBackgroundColor(0xFFE7B325);
					break;
				case MotionEvent.ACTION_UP:
					textview14.setBackgroundColor(0xDF000000);
					// 关于 About 点击显示关于界面
					AboutView av = new AboutView(my_context);
					TempData.view_stack.push(av.my_layout);
					TempData.name_stack.push("AboutView");
					MainActivity.jumpPage(false);
					break;
				}
				return true;
			}
		});
		
		// Option images act on ACTION_DOWN and have no pressed colour, unlike the rows above.
		imageview_3_1.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					setselect3(1);
					break;
				}
				return true;
			}
		});
		
		imageview_3_2.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					setselect3(2);
					break;
				}
				return true;
			}
		});
		
		imageview_3_3.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					setselect3(3);
					break;
				}
				return true;
			}
		});
		
		imageview_5_1.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					setselect5(Constant.ARTICLE_FONT_SiZE_ONE);
					break;
				}
				return true;
			}
		});
		
		imageview_5_2.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					setselect5(Constant.ARTICLE_FONT_SiZE_TWO);
					break;
				}
				return true;
			}
		});
		
		imageview_5_3.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					setselect5(Constant.ARTICLE_FONT_SiZE_THREE);
					break;
				}
				return true;
			}
		});
		
		imageview_5_4.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					setselect5(Constant.ARTICLE_FONT_SiZE_FOUR);
					break;
				}
				return true;
			}
		});
		
		translate_ON.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					setTranslateON();
					break;
				}
				return true;
			}
		});
	}
	
	/**
	 * Accepts 1, 2 or 3. The chosen image gets the selected drawable and the other two the
	 * unselected one, and an event labelled with the option is logged. Any other value, such as 0,
	 * leaves the images and the log untouched, but the value is still stored below. Since initData
	 * calls this with the stored value, every construction logs one event and writes that value
	 * back.
	 */
	private void setselect3(int index) {
		switch (index) {
		case 1:
			imageview_3_1.setImageResource(R.drawable.setting_select_btn);
			imageview_3_2.setImageResource(R.drawable.setting_unselect_btn);
			imageview_3_3.setImageResource(R.drawable.setting_unselect_btn);
			UMengUtil.getEvent((Activity) my_context, UMengUtil.event50_new, "联网设置_anytime");
			break;
		case 2:
			imageview_3_1.setImageResource(R.drawable.setting_unselect_btn);
			imageview_3_2.setImageResource(R.drawable.setting_select_btn);
			imageview_3_3.setImageResource(R.drawable.setting_unselect_btn);
			UMengUtil.getEvent((Activity) my_context, UMengUtil.event50_new, "联网设置_onlywifi");
			break;
		case 3:
			imageview_3_1.setImageResource(R.drawable.setting_unselect_btn);
			imageview_3_2.setImageResource(R.drawable.setting_unselect_btn);
			imageview_3_3.setImageResource(R.drawable.setting_select_btn);
			UMengUtil.getEvent((Activity) my_context, UMengUtil.event50_new, "联网设置_close");
			break;
		}
		
		PropertyData.setNetType((Activity) my_context, index);
	}
	
	/**
	 * @param index
	 *        font size option, 1 to 4
	 */
	private void setselect5(int index) {
		// Matches against the four Constant font sizes; unlike setselect3, no analytics event is
		// sent. An unmatched value leaves all four images as they were, but it is still passed to
		// setFontSize.
		switch (index) {
		case Constant.ARTICLE_FONT_SiZE_ONE:
			imageview_5_1.setImageResource(R.drawable.setting_select_btn);
			imageview_5_2.setImageResource(R.drawable.setting_unselect_btn);
			imageview_5_3.setImageResource(R.drawable.setting_unselect_btn);
			imageview_5_4.setImageResource(R.drawable.setting_unselect_btn);
			break;
		case Constant.ARTICLE_FONT_SiZE_TWO:
			imageview_5_1.setImageResource(R.drawable.setting_unselect_btn);
			imageview_5_2.setImageResource(R.drawable.setting_select_btn);
			imageview_5_3.setImageResource(R.drawable.setting_unselect_btn);
			imageview_5_4.setImageResource(R.drawable.setting_unselect_btn);
			break;
		case Constant.ARTICLE_FONT_SiZE_THREE:
			imageview_5_1.setImageResource(R.drawable.setting_unselect_btn);
			imageview_5_2.setImageResource(R.drawable.setting_unselect_btn);
			imageview_5_3.setImageResource(R.drawable.setting_select_btn);
			imageview_5_4.setImageResource(R.drawable.setting_unselect_btn);
			break;
		case Constant.ARTICLE_FONT_SiZE_FOUR:
			imageview_5_1.setImageResource(R.drawable.setting_unselect_btn);
			imageview_5_2.setImageResource(R.drawable.setting_unselect_btn);
			imageview_5_3.setImageResource(R.drawable.setting_unselect_btn);
			imageview_5_4.setImageResource(R.drawable.setting_select_btn);
			break;
		}
		
		PropertyData.setFontSize((Activity) my_context, index);
	}
	
	/**
	 * Each tap changes the image, the field and the stored flag together, then logs an open or
	 * close event; this relies on initData having loaded the field from storage first.
	 */
	private void setTranslateON() {
		if (is_translate_open) {
			is_translate_open = false;
			translate_ON.setImageResource(R.drawable.setting_close_btn);
			PropertyData.setIsTranslateON((Activity) my_context, false);
			UMengUtil.getEvent((Activity) my_context, UMengUtil.event50_new, "翻译关闭");
		} else {
			is_translate_open = true;
			translate_ON.setImageResource(R.drawable.setting_open_btn);
			PropertyData.setIsTranslateON((Activity) my_context, true);
			UMengUtil.getEvent((Activity) my_context, UMengUtil.event50_new, "翻译开启");
		}
	}
	
	/**
	 * Must run after initWidget; it restores the network option, font size and translation image
	 * from stored preferences, through the same setselect paths the taps use.
	 */
	private void initData() {
		setselect3(PropertyData.getNetType((Activity) my_context));
		setselect5(PropertyData.getFontSize((Activity) my_context));
		is_translate_open = PropertyData.getIsTranslateON((Activity) my_context);
		// Only the image is set here, not through setTranslateON, so loading the screen does not
		// flip the flag or log an event.
		if (is_translate_open) {
			translate_ON.setImageResource(R.drawable.setting_open_btn);
		} else {
			translate_ON.setImageResource(R.drawable.setting_close_btn);
		}
	}
	
	/**
	 * Builds the sign-in popup once per SettingView; row 10 only shows it, so the icons keep the
	 * state they were given here and by later taps.
	 */
	private void initSNSPopUpWindow() {
		sns_view = flater.inflate(R.layout.sns_popup_login, null);
		
		textView_back = (TextView) sns_view.findViewById(R.id.textView_back);
		imageview_fb = (ImageView) sns_view.findViewById(R.id.imageView_facebook);
		imageview_tw = (ImageView) sns_view.findViewById(R.id.imageView_twitter);
		imageview_weibo = (ImageView) sns_view.findViewById(R.id.imageView_weibo);
		
		// Fixed width with height fitted to the content; focusable so that it takes key input, and
		// outside-touchable so that it is told of touches outside its window.
		snsPopupWindow = new PopupWindow(my_context);
		snsPopupWindow.setWidth(500);
		snsPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		snsPopupWindow.setFocusable(true);
		snsPopupWindow.setOutsideTouchable(true);
		snsPopupWindow.setContentView(sns_view);
		snsPopupWindow.setAnimationStyle(R.style.LogSocialNetWork);
		// Applies the settings above; the popup stays hidden until row 10 is released.
		snsPopupWindow.update();
		
		// Each of the three icons starts as open or closed from its stored login flag.
		sina_state = PropertyData.getLoginSinaWeibo(my_context);
		fb_state = PropertyData.getLoginFacebook(my_context);
		tw_state = PropertyData.getLoginTwitter(my_context);

		if (sina_state) {
			imageview_weibo.setImageResource(R.drawable.setting_open_btn);
		} else {
			imageview_weibo.setImageResource(R.drawable.setting_close_btn);
		}
		
		if (fb_state) {
			imageview_fb.setImageResource(R.drawable.setting_open_btn);
		} else {
			imageview_fb.setImageResource(R.drawable.setting_close_btn);
		}
		
		if (tw_state) {
			imageview_tw.setImageResource(R.drawable.setting_open_btn);
		} else {
			imageview_tw.setImageResource(R.drawable.setting_close_btn);
		}
		
		// Each press builds a new FacebookUtil whose callback reads the stored flag back and
		// repaints the icon. The cached fb_state chooses login or logout, and fb_state changes
		// only when the callback runs. For example: with fb_state false, login(false) is called;
		// the callback then reads true and shows the open image, so the next press calls logout.
		imageview_fb.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					facebookUtil = new FacebookUtil(my_context, new OnFacebookStatusListener() {
						
						@Override
						public void onFacebookStatus(int result) {
							fb_state = PropertyData.getLoginFacebook(my_context);
							if (fb_state) {
								imageview_fb.setImageResource(R.drawable.setting_open_btn);
							} else {
								imageview_fb.setImageResource(R.drawable.setting_close_btn);
							}
						}
					});
					// A second press before the callback arrives still sees the old fb_state and
					// repeats the same action.
					if (!fb_state) {
						facebookUtil.login(false);
					}else{
						facebookUtil.logout();
					}
					break;

				default:
					break;
				}
				return true;
			}
		});
		
		imageview_tw.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// TwitterUtil takes no status callback and answers at once, so the stored
					// state is read back right after the call for the next tap and the icon.
					twitterUtil = new TwitterUtil(my_context);
					if (!tw_state) {
						twitterUtil.login(false);
					}else{
						twitterUtil.logout();
					}
					tw_state = PropertyData.getLoginTwitter(my_context);
					imageview_tw.setImageResource(tw_state ? R.drawable.setting_open_btn : R.drawable.setting_close_btn);
					break;
				default:
					break;
				}
				return true;
			}
		});
		
		imageview_weibo.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Same flow as the Facebook icon: a new WeiboUtil per press, whose callback
					// rereads getLoginSinaWeibo to refresh sina_state and the icon.
					weiboUtil = new WeiboUtil(my_context, new OnWeiboStatusListener() {
						
						@Override
						public void onWeiboStatus(int result) {
							sina_state = PropertyData.getLoginSinaWeibo(my_context);
							if (sina_state) {
								imageview_weibo.setImageResource(R.drawable.setting_open_btn);
							} else {
								imageview_weibo.setImageResource(R.drawable.setting_close_btn);
							}
						}
					});
					// sina_state keeps its old value until onWeiboStatus runs, so the choice
					// between login and logout follows the last reported state.
					if (!sina_state) {						
						weiboUtil.login(false);
					}else{
						weiboUtil.logout();
					}
					break;

				default:
					break;
				}
				return true;
			}
		});
		
		// Same press and release pattern as the rows, but ACTION_UP restores 0xFFFFFFFF as the
		// background and then closes the popup without changing any login state.
		textView_back.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					textView_back.setBackgroundColor(0xFFE7B325);
					break;
				case MotionEvent.ACTION_UP:
					textView_back.setBackgroundColor(0xFFFFFFFF);
					snsPopupWindow.dismiss();
					break;

				default:
					break;
				}
				return true;
			}
		});
	}
	
	
	
	
	
}
