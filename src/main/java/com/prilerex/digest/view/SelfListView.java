package com.prilerex.digest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list inside each special cell (special_view_cell), inflated from XML.
 */
public class SelfListView extends ListView {

	public SelfListView(Context context) {
		super(context);
	}

	public SelfListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SelfListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
