/*
 * Lists the articles of one special column, chosen by data_index, with a title and a byline per
 * row, and opens a paged article detail screen when a row is tapped. Each row is built once per
 * position and kept in view_cache; convertView is never used. Row text is read through
 * TempData.special_column_id_array and special_column_map_list at data_index, while tap navigation
 * uses the adapter's own copy of the id list, so both are expected to hold the same ids in the
 * same order. A tap opens the detail page only when TempData.view_stack holds exactly one entry.
 */
package com.prilerex.digest.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilerex.digest.R;
import com.prilerex.digest.activity.MainActivity;
import com.prilerex.digest.data.ArticleData;
import com.prilerex.digest.data.ArticleListInformation;
import com.prilerex.digest.data.TempData;
import com.prilerex.digest.view.ArticleDetailCellView;
import com.prilerex.digest.view.ArticleDetailView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class SpecialListViewAdapter extends BaseAdapter { 
 
    private LayoutInflater mInflater;
    
	/**
	 * Maps a position to its built row for the adapter's lifetime, so text set when a row is first
	 * built is never refreshed.
	 */
	HashMap<Integer,View> view_cache = new HashMap<Integer, View>();
	
	ArrayList<Integer> data;
	
	int data_index;
	
	Context my_context;

    public SpecialListViewAdapter(Context c,ArrayList<Integer> data,int data_index) {
    	mInflater = LayoutInflater.from(c);
    	
    	this.data_index = data_index;
    	
    	my_context = c;
    	
    	if (data != null) {
    		// Copies the list so that later changes to the caller's list don't change the rows; a
    		// null argument leaves data null.
    		this.data = new ArrayList<Integer>(data);
		}
    }

    public int getCount() {
        return data.size();
    }
 
    public Object getItem(int arg0) {
        return null;
    }
 
    public long getItemId(int arg0) {
        return 0;
    }
 
    @SuppressLint("SimpleDateFormat")
    public View getView(final int position, View convertView, ViewGroup parent) {
    	
    	View my_layout = view_cache.get(position);
    	
    	if(my_layout == null){
    		my_layout = mInflater.inflate(R.layout.special_listview_cell, null);
    		
    		TextView textview_head = (TextView)my_layout.findViewById(R.id.textView_head);
    		
    		TextView textview_author = (TextView)my_layout.findViewById(R.id.textView_author);
    		
    		int article_id = TempData.special_column_id_array.get(data_index).get(position);
    		
    		ArticleData ad = TempData.special_column_map_list.get(data_index).get(article_id);
    		
    		textview_head.setText(ad.title);
    		
    		// publishTime is in seconds, and multiplying by 1000L gives milliseconds in long
    		// arithmetic, so a seconds value near int's limit does not overflow; the pattern keeps
    		// only the year and month.
    		String str_date = new SimpleDateFormat("yyyy/MM").format(new Date(ad.publishTime*1000L));
    		
    		String str_all;
    		
    		// The byline uses the author first and falls back to the source; with neither, only
    		// the fixed label and the date remain.
    		if(ad.author == null){
    			if(ad.source != null){
    				str_all = ad.source+", Chiandaily ("+str_date+")";
    			}else{
    				str_all = "Chiandaily ("+str_date+")";
    			}
    		}else{
    			str_all = ad.author+", Chiandaily ("+str_date+")";
    		}
    		
    		textview_author.setText(str_all);
    		
    		view_cache.put(position, my_layout);
    	}
    	
    	// The listener is replaced on every call, so it always captures the current position.
    	my_layout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch( event.getAction() ) {  
               	case MotionEvent.ACTION_DOWN:  
               		// The row is highlighted while pressed; both UP and CANCEL restore white, but
               		// only UP navigates, so a gesture taken over by the parent does not open the
               		// article.
               		v.setBackgroundColor(0xffe7b325);
                   	break;  
               	case MotionEvent.ACTION_UP:
               		v.setBackgroundColor(0xffffffff);
               		jumpToDetailPage(data,data.get(position), data_index);
               		break;
               	case MotionEvent.ACTION_CANCEL:
               		v.setBackgroundColor(0xffffffff);
               		break;
               }
               // Consuming the event is what makes the row receive the later UP after DOWN; if it
               // returned false on DOWN, the UP case would never run.
               return true;  
			}
		});
    	
    	return my_layout;
    }
    
    /**
     * Builds one page per id in list, in list order: a full ArticleDetailCellView for the tapped
     * id and empty LinearLayout placeholders for the others. It then fills the two neighbouring
     * placeholders so that a single swipe either way shows content. Each page is recorded as an
     * ArticleListInformation in TempData.article_information, and every created cell is registered
     * in web_view_clear1.
     */
    private void jumpToDetailPage(ArrayList<Integer> list,int now_article_id,int special_index){//从list跳到now_article_id这一新闻
		
		// Acts only from the root screen; at any other stack depth the tap is ignored, which also
		// stops a repeated tap from pushing a second detail page.
		if(TempData.view_stack.size() != 1){
			return;
		}
		
		ArrayList<View> pageViews = new ArrayList<View>();
		
		// Both shared collections are cleared first, because they describe only the page set being
		// built now.
		TempData.article_information.clear();
		TempData.web_view_clear1.clear();
		
		int select = 0;
		
		for(int i = 0;i<list.size();i++){
			ArticleListInformation ali;
			if(list.get(i) == now_article_id){
				ArticleDetailCellView acv = new ArticleDetailCellView(my_context, 9,list.get(i),special_index);
				// Reads the static ArticleDetailCellView.my_layout immediately after construction,
				// so it depends on the constructor having just set that field to the new cell's
				// layout.
				pageViews.add(ArticleDetailCellView.my_layout);
				
	    		ali = new ArticleListInformation(list.get(i),9,special_index,ArticleDetailCellView.my_layout,true);

				select = i;
				
				// The previous current article's ad container is emptied before it is replaced, so
				// TempData.mAdBtn can be added to the new one; an Android view can have only one
				// parent.
				if(TempData.arictle_show_now != null){
    				TempData.arictle_show_now.adbottom.removeAllViews();
					TempData.arictle_show_now = null;
					TempData.arictle_show_now = acv;
					TempData.arictle_show_now.adbottom.setVisibility(View.VISIBLE);
					
					if(TempData.arictle_show_now.aritcle_data.isAd == 1){
			    		TempData.arictle_show_now.adbottom.addView(TempData.mAdBtn,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
			    	}
				}else{
	    				TempData.arictle_show_now = acv;
	    				TempData.arictle_show_now.adbottom.setVisibility(View.VISIBLE);
	    				
	    				if(TempData.arictle_show_now.aritcle_data.isAd == 1){
				    		TempData.arictle_show_now.adbottom.addView(TempData.mAdBtn,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
	    				}
	    		}

				TempData.web_view_clear1.put(list.get(i), acv);
				
			}else{
				LinearLayout layout = new LinearLayout(my_context.getApplicationContext());
	    		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
	    		pageViews.add(layout);
	    		ali = new ArticleListInformation(list.get(i),9,special_index,layout,false);
			}
				
    		TempData.article_information.add(ali);
		}
		
		// Visits only select-1 and select+1, because the step of 2 skips select itself; for
		// example, with select=0 and five ids, i=-1 is skipped and i=1 is filled, and the bounds
		// check drops any neighbour past either end.
		for (int i=select-1; i<=(select+1); i=i+2) {
			if ((i<0)||(i>=TempData.article_information.size())) {
				continue;
			}
			
			ArticleListInformation aif = TempData.article_information.get(i);
			ArticleDetailCellView acv = new ArticleDetailCellView(my_context,aif.data_type,aif.article_id,special_index);
			// The neighbour's placeholder receives the layout just read from the static field,
			// which again depends on the construction order.
			aif.layout.addView(ArticleDetailCellView.my_layout);
			TempData.web_view_clear1.put(aif.article_id, acv);
		}
		
		TempData.special_index = special_index;
		
		ArticleDetailView adv = new ArticleDetailView(my_context, pageViews, 9);
		// Passing false jumps to the tapped page without a scroll animation.
		ArticleDetailView.viewPager.setCurrentItem(select, false);
		// view_stack and name_stack are pushed together so that their entries stay parallel.
		TempData.view_stack.push(adv.my_layout);
		TempData.name_stack.push("ArticleDetailView");
		MainActivity.jumpPage(false);
	}
    
}
