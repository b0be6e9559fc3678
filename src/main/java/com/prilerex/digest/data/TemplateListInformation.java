/*
 * Record for one template list: its LinearLayout, data type and index, page data, and whether the
 * remaining loading has finished.
 */
package com.prilerex.digest.data;

import android.widget.LinearLayout;

public class TemplateListInformation {
	public LinearLayout layout;
	public int data_type;//0:需要加载
	public int data_type_index;
	public PageData pd;
	//判断首次加载以后，剩余的是否都已经加载过了
	public boolean is_init_over;
}
