/*
 * Supplies the rows of a menu of fixed icon-and-label pairs, with now_index choosing the variant.
 * Index 1 gives nine rows that add Browser and two zoom entries, and place Save/UnSave at position
 * 6. Index 2 and every other value give the same six rows, with Save/UnSave at position 5. The
 * save label follows TempData.is_article_save at the moment a row is first inflated.
 */
package com.prilerex.digest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilerex.digest.R;
import com.prilerex.digest.data.TempData;

public class TopMenuListAdapter extends BaseAdapter { 

    private LayoutInflater mInflater;
    
    /**
     * Menu variant: 1 and 2 have their own branches, and any other value behaves exactly like 2.
     */
    int now_index;

    public TopMenuListAdapter(Context c,int index) {
    	mInflater = LayoutInflater.from(c);
    	now_index = index;
    }

    public int getCount() {
        // Six is the default for every index except 1; for example, index 0 or 2 gives six rows
        // and index 1 gives nine.
        int count = 6;
        
    	if(now_index == 1){
    		count = 9;
    	}else if(now_index == 2){
    		count = 6;
    	}
        
    	return count;
    }
 
    public Object getItem(int arg0) {
        return null;
    }
 
    public long getItemId(int arg0) {
        return 0;
    }
 
    public View getView(final int position, View convertView, ViewGroup parent) { 
    	
    	// Content is set only when a row is inflated; a recycled convertView is returned as it is,
    	// keeping the icon and label it was first given.
    	if(convertView == null){
    		convertView = mInflater.inflate(R.layout.top_menu_list_cell, null);
    		
    		TextView textview = (TextView)convertView.findViewById(R.id.textView1);
    		ImageView imageview = (ImageView)convertView.findViewById(R.id.imageView1);
    		
    		// Positions 0 to 8 map to the nine entries; because getCount returns 9 for this index,
    		// every position has a case.
    		if(now_index == 1){
    			switch(position){
        		case 0:{
        			imageview.setImageResource(R.drawable.share_facebook_icon);
        			textview.setText("Facebook");
        			break;
        		}
        		case 1:{
        			imageview.setImageResource(R.drawable.share_twitter_icon);
        			textview.setText("Twitter");
        			break;
        		}
        		case 2:{
        			imageview.setImageResource(R.drawable.share_sina_icon);
        			textview.setText("Sina Weibo");
        			break;
        		}
        		case 3:{
        			imageview.setImageResource(R.drawable.share_message_icon);
        			textview.setText("Message");
        			break;
        		}
        		case 4:{
        			imageview.setImageResource(R.drawable.share_email_icon);
        			textview.setText("E-mail");
        			break;
        		}
        		case 5:{
        			imageview.setImageResource(R.drawable.share_brower_icon);
        			textview.setText("Browser");
        			break;
        		}
        		case 6:{
        			imageview.setImageResource(R.drawable.share_save_icon);
        			// The label is chosen from the shared flag when the row is built, so it shows
        			// the save state at that moment.
        			if(TempData.is_article_save==false){
        				textview.setText("Save");
        			}else{
        				textview.setText("UnSave");
        			}
        			break;
        		}
        		case 7:{
        			imageview.setImageResource(R.drawable.share_zoomout_icon);
        			textview.setText("Zoom Out");
        			break;
        		}
        		case 8:{
        			imageview.setImageResource(R.drawable.share_zoomin_icon);
        			textview.setText("Zoom In");
        			break;
        		}
        		}
    		}else if(now_index == 2){
    			switch(position){
                case 0:{
                    imageview.setImageResource(R.drawable.share_facebook_icon);
                    textview.setText("Facebook");
                    break;
                }
                case 1:{
                    imageview.setImageResource(R.drawable.share_twitter_icon);
                    textview.setText("Twitter");
                    break;
                }
                case 2:{
                    imageview.setImageResource(R.drawable.share_sina_icon);
                    textview.setText("Sina Weibo");
                    break;
                }
                case 3:{
                    imageview.setImageResource(R.drawable.share_message_icon);
                    textview.setText("Message");
                    break;
                }
                case 4:{
                    imageview.setImageResource(R.drawable.share_email_icon);
                    textview.setText("E-mail");
                    break;
                }
                case 5:{
                	// In the six-row menus position 5 is Save/UnSave, while in the nine-row menu
                	// position 5 is Browser; code reacting to a chosen row must therefore check
                	// the same index.
                	imageview.setImageResource(R.drawable.share_save_icon);
        			if(TempData.is_article_save==false){
        				textview.setText("Save");
        			}else{
        				textview.setText("UnSave");
        			}
        			break;
                }
    			}
    		}else{
    			switch(position){
                case 0:{
                    imageview.setImageResource(R.drawable.share_facebook_icon);
                    textview.setText("Facebook");
                    break;
                }
                case 1:{
                    imageview.setImageResource(R.drawable.share_twitter_icon);
                    textview.setText("Twitter");
                    break;
                }
                case 2:{
                    imageview.setImageResource(R.drawable.share_sina_icon);
                    textview.setText("Sina Weibo");
                    break;
                }
                case 3:{
                    imageview.setImageResource(R.drawable.share_message_icon);
                    textview.setText("Message");
                    break;
                }
                case 4:{
                    imageview.setImageResource(R.drawable.share_email_icon);
                    textview.setText("E-mail");
                    break;
                }
                case 5:{
                	imageview.setImageResource(R.drawable.share_save_icon);
        			if(TempData.is_article_save==false){
        				textview.setText("Save");
        			}else{
        				textview.setText("UnSave");
        			}
        			break;
                }
    			}
    		}
    	}
    	return convertView;
    }
}
