/*
 * Extends ViewPager so that its touch interception handles two gestures. A two-finger horizontal
 * swipe moves the shared MainViewPager.viewPager to the previous or next content category. On
 * pages whose data_type is 9, single-finger drags are passed on to MainActivity.h_scrollview. A
 * second finger going down captures the category order and the current type. Later moves compare
 * both fingers against that baseline, getNewDataType picks the neighbouring type, and
 * getDataTypeJumpToIndex turns it back into a page index. State lives in instance fields and the
 * static times counter.
 */
package com.prilerex.digest.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.prilerex.digest.activity.MainActivity;
import com.prilerex.digest.data.TempData;

import java.util.ArrayList;

public class SelfViewPager extends ViewPager {
	int new_type;
	float new_x;
	float now_x;

	int new_scrollx = 0;
	int now_scrollx = 0;
	public static int times = 0;

	/**
	 * Number of fingers down: set to 1 on the first press, raised and lowered by extra pointers,
	 * and cleared on the final release.
	 */
	private int modeTouch = 0;

	float x1, x2;

	/**
	 * Set when the second finger lands and cleared by any jump, so a leftward jump can fire only
	 * before any jump in that gesture.
	 */
	boolean is_move_over = false;

	/**
	 * Captured only when the second finger lands, so every jump in one gesture steps from this
	 * same starting type.
	 */
	int old_type;
	ArrayList<Integer> data_type_list = new ArrayList<Integer>();

	public SelfViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SelfViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			now_x = ev.getX();
			modeTouch = 1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (modeTouch >= 2) {
				// Both fingers must move the same way by more than 40 px. For example, x1 = 200
				// and finger 0 now at 250 gives 50, which counts as rightward and selects the
				// previous type.
				if (ev.getX(0) - x1 > 40 && ev.getX(1) - x2 > 40) {
					new_type = getNewDataType(old_type, true);
					MainViewPager.viewPager.setCurrentItem(getDataTypeJumpToIndex(new_type));
					// Resetting the baselines makes each further jump need another 40 px of
					// travel.
					x1 = ev.getX(0);
					x2 = ev.getX(1);
					is_move_over = false;
				} else if (ev.getX(0) - x1 < -40 && ev.getX(1) - x2 < -40 && is_move_over) {
					new_type = getNewDataType(old_type, false);
					MainViewPager.viewPager.setCurrentItem(getDataTypeJumpToIndex(new_type));
					x1 = ev.getX(0);
					x2 = ev.getX(1);
					is_move_over = false;
				}
			} else {
				new_x = ev.getX();
				if (new_x != now_x) {
					if (TempData.template_list_information.get(MainViewPager.viewPager.getCurrentItem()).data_type == 9) {
						if (MainActivity.h_scrollview != null) {

							// Subtracting the finger delta makes the content follow the finger. A
							// move from x 100 to 130 scrolls from 200 to 170.
							MainActivity.h_scrollview.scrollTo((int) (MainActivity.h_scrollview.getScrollX() - (new_x - now_x)), 0);

						}
					}
					now_x = new_x;
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			modeTouch++;
			if (modeTouch >= 2) {
				initDataTypeList();
				x1 = ev.getX(0);
				x2 = ev.getX(1);
				is_move_over = true;
				old_type = getDataType(MainViewPager.viewPager.getCurrentItem());
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			modeTouch--;
			break;
		case MotionEvent.ACTION_UP:
			modeTouch = 0;
			break;
		}

		if (TempData.template_list_information.get(MainViewPager.viewPager.getCurrentItem()).data_type == 9) {
			// times counts consecutive events where the scroll offset stayed the same. After five,
			// the pager intercepts normally.
			if (times < 5) {
				if (MainActivity.h_scrollview != null) {
					if (MainActivity.h_scrollview.getScrollX() < 0 && MainActivity.h_scrollview.getScrollX() > 100) {
						return super.onInterceptTouchEvent(ev);
					} else {
						new_scrollx = MainActivity.h_scrollview.getScrollX();
						if (now_scrollx != new_scrollx) {
							now_scrollx = new_scrollx;
							times = 0;
						} else {
							times++;
						}
						// Returning false leaves the event with the child views, so the pager does
						// not page.
						return false;
					}
				}
				return super.onInterceptTouchEvent(ev);
			} else {
				return super.onInterceptTouchEvent(ev);
			}
		} else {
			return super.onInterceptTouchEvent(ev);
		}

	}

	// Builds the ordered list of data types: fixed pages first, then visible menu sections in menu order
	private void initDataTypeList() {
		data_type_list.clear();
		data_type_list.add(0);
		data_type_list.add(9);
		data_type_list.add(1);
		data_type_list.add(2);

		// The outer loop walks menu positions and the inner loop finds the entry whose index
		// equals that position, so types are added in menu order. Names that match none of the
		// branches add nothing.
		for (int i = 0; i < TempData.left_menu_state_data.size(); i++) {
			for (int j = 0; j < TempData.left_menu_state_data.size(); j++) {
				if (TempData.left_menu_state_data.get(j).index == i) {
					if (TempData.left_menu_state_data.get(j).menu_name.equals("China")) {
						if (TempData.left_menu_state_data.get(j).is_show) {
							data_type_list.add(3);
						}
					} else if (TempData.left_menu_state_data.get(j).menu_name.equals("World")) {
						if (TempData.left_menu_state_data.get(j).is_show) {
							data_type_list.add(4);
						}
					} else if (TempData.left_menu_state_data.get(j).menu_name.equals("Business")) {
						if (TempData.left_menu_state_data.get(j).is_show) {
							data_type_list.add(5);
						}
					} else if (TempData.left_menu_state_data.get(j).menu_name.equals("Sports")) {
						if (TempData.left_menu_state_data.get(j).is_show) {
							data_type_list.add(6);
						}
					} else if (TempData.left_menu_state_data.get(j).menu_name.equals("Culture & Life")) {
						if (TempData.left_menu_state_data.get(j).is_show) {
							data_type_list.add(7);
						}
					} else if (TempData.left_menu_state_data.get(j).menu_name.equals("Opinion")) {
						if (TempData.left_menu_state_data.get(j).is_show) {
							data_type_list.add(8);
						}
					}
					break;
				}
			}
		}
	}

	private int getDataType(int now_index) {
		return TempData.template_list_information.get(now_index).data_type;
	}

	// Returns the first page index showing the given data type, or 0 if none does
	private int getDataTypeJumpToIndex(int now_data_type) {
		int new_index = 0;
		for (int i = 0; i < TempData.template_list_information.size(); i++) {
			if (TempData.template_list_information.get(i).data_type == now_data_type) {
				new_index = i;
				break;
			}
		}
		return new_index;
	}

	// Returns the previous (is_front) or next data type in the list, wrapping around at the ends
	private int getNewDataType(int old_type, boolean is_front) {
		// Stays 0 when old_type is not in data_type_list.
		int new_type = 0;
		if (is_front) {
			for (int i = 0; i < data_type_list.size(); i++) {
				if (data_type_list.get(i) == old_type) {
					if (i > 0) {
						new_type = data_type_list.get(i - 1);
					} else {
						new_type = data_type_list.get(data_type_list.size() - 1);
					}
					break;
				}
			}
		} else {
			for (int i = 0; i < data_type_list.size(); i++) {
				if (data_type_list.get(i) == old_type) {
					if (i < data_type_list.size() - 1) {
						new_type = data_type_list.get(i + 1);
					} else {
						new_type = data_type_list.get(0);
					}
					break;
				}
			}
		}
		return new_type;
	}
}
