package com.prilerex.digest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilerex.digest.R;

/**
 * Upper list of the left menu: the four fixed sections, in the order LeftMenuView's click handler
 * maps them (0 Top News, 1 Special, 2 Photo, 3 Video).
 */
public class LeftMenuTopListAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	private static final String menu_name[] = { "Top News", "Special", "Photo", "Video" };

	public LeftMenuTopListAdapter(Context context)
	{
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return menu_name.length;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The rows never change, so a passed-in convertView already shows its text.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.left_bottom_menu_cell, null);
			TextView textview = (TextView)convertView.findViewById(R.id.textView_title);
			textview.setText(menu_name[position]);

			// The upper rows can be neither moved nor hidden, so they show no marker.
			ImageView imageview = (ImageView)convertView.findViewById(R.id.imageview_edit);
			imageview.setVisibility(View.GONE);
		}
		return convertView;
	}
}
