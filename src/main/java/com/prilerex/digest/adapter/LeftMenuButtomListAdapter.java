/*
 * Feeds the bottom list of the side menu with six news categories, reading each one's on/off state
 * from PropertyData. Every getCount call rebuilds the row names, so getView relies on getCount
 * having run first. When LeftMenuView.edit_state_index is 1, all six categories appear with a
 * selected or unselected icon taken from the static is_menu_show flags; otherwise only enabled
 * categories appear, each with a move icon.
 */
package com.prilerex.digest.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilerex.digest.R;
import com.prilerex.digest.data.PropertyData;
import com.prilerex.digest.view.LeftMenuView;

import java.util.ArrayList;

public class LeftMenuButtomListAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	private Activity activity;
	/**
	 * Static and indexed in the fixed order China, World, Business, Sports, Culture & Life,
	 * Opinion; getSHCount fills it only in edit mode.
	 */
	public static boolean is_menu_show[] = new boolean[6];
	private ArrayList<String> menu_name = new ArrayList<String>();


	public LeftMenuButtomListAdapter(Context context)
	{
		mInflater = LayoutInflater.from(context);
		activity = (Activity)context;
		// Each new adapter resets all six flags to false until the next edit-mode getCount fills
		// them.
		is_menu_show = new boolean[6];
	}


	@Override
	public int getCount()
	{
		return getSHCount();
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
		// A view is inflated only when none is passed in; the content is set on either.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.left_bottom_menu_cell, null);
		}
			TextView textview = (TextView)convertView.findViewById(R.id.textView_title);
			// position indexes menu_name as last rebuilt by getCount; in normal mode that list
			// holds only enabled categories.
			textview.setText(menu_name.get(position));
			
			ImageView imageview = (ImageView)convertView.findViewById(R.id.imageview_edit);
			if(LeftMenuView.edit_state_index == 1)
			{
				imageview.setVisibility(View.VISIBLE);
				
				// Flags are read by row position, which matches category order because edit mode
				// lists all six.
				if(is_menu_show[position])
				{
					imageview.setImageResource(R.drawable.column_selected_btn);
				}
				else
				{
					imageview.setImageResource(R.drawable.column_noselected_btn);
				}
			}
			else
			{
				imageview.setImageResource(R.drawable.column_move_btn);
				imageview.setVisibility(View.VISIBLE);
			}
		return convertView;
	}

	private int getSHCount()
	{
		int size = 0;
		// Cleared first so repeated calls never pile up duplicate names.
		menu_name.clear();
		
		if(LeftMenuView.edit_state_index == 1)
		{
			if(PropertyData.getMenuData(activity, "China"))
			{
				is_menu_show[0] = true;
			}
			else
			{
				is_menu_show[0] = false;
			}
			menu_name.add("China");
			
			if(PropertyData.getMenuData(activity, "World"))
			{
				is_menu_show[1] = true;
			}
			else
			{
				is_menu_show[1] = false;
			}
			menu_name.add("World");
			
			if(PropertyData.getMenuData(activity, "Business"))
			{
				is_menu_show[2] = true;
			}
			else
			{
				is_menu_show[2] = false;
			}
			menu_name.add("Business");
			
			if(PropertyData.getMenuData(activity, "Sports"))
			{
				is_menu_show[3] = true;
			}
			else
			{
				is_menu_show[3] = false;
			}
			menu_name.add("Sports");
			
			if(PropertyData.getMenuData(activity, "Culture & Life"))
			{
				is_menu_show[4] = true;
			}
			else
			{
				is_menu_show[4] = false;
			}
			menu_name.add("Culture & Life");
			
			if(PropertyData.getMenuData(activity, "Opinion"))
			{
				is_menu_show[5] = true;
			}
			else
			{
				is_menu_show[5] = false;
			}
			menu_name.add("Opinion");
			
			// Edit mode always lists all six categories, enabled or not.
			size = 6;
		}
		else
		{
			if(PropertyData.getMenuData(activity, "China"))
			{
				menu_name.add("China");
			}

			if(PropertyData.getMenuData(activity, "World"))
			{
				menu_name.add("World");
			}

			if(PropertyData.getMenuData(activity, "Business"))
			{
				menu_name.add("Business");
			}

			if(PropertyData.getMenuData(activity, "Sports"))
			{
				menu_name.add("Sports");
			}

			if(PropertyData.getMenuData(activity, "Culture & Life"))
			{
				menu_name.add("Culture & Life");
			}

			if(PropertyData.getMenuData(activity, "Opinion"))
			{
				menu_name.add("Opinion");
			}

			// Only enabled categories count here: with just World and Sports enabled the size is
			// 2, and row 0 shows World.
			size = menu_name.size();
		}

		return size;
	}
}
