package com.prilerex.digest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView whose rows can be dragged onto another position: a press on a row, a move and a release
 * over another row report DropListener.drop(from, to). A release on the pressed row is a normal
 * item click. With a null listener the list behaves as a plain ListView.
 */
public class ListViewInterceptor extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	private DropListener mDropListener;
	/** Row the current press started on, or INVALID_POSITION when no drag is going on. */
	private int mDragPos = INVALID_POSITION;

	public ListViewInterceptor(Context context) {
		super(context);
	}

	public ListViewInterceptor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewInterceptor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDropListener(DropListener listener) {
		mDropListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDropListener == null) {
			mDragPos = INVALID_POSITION;
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDragPos = pointToPosition((int) ev.getX(), (int) ev.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			// While a row is held the list does not scroll, so the rows stay under the finger.
			if (mDragPos != INVALID_POSITION) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			int from = mDragPos;
			int to = pointToPosition((int) ev.getX(), (int) ev.getY());
			mDragPos = INVALID_POSITION;
			if (from != INVALID_POSITION && to != INVALID_POSITION && from != to) {
				// Ends the press the list began, so no item click follows.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				mDropListener.drop(from, to);
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mDragPos = INVALID_POSITION;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
