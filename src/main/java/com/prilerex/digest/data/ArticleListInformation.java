/*
 * Bundles an article id, data type, index and LinearLayout with a flag for whether initialisation
 * is over.
 */
package com.prilerex.digest.data;

import android.widget.LinearLayout;

public class ArticleListInformation {
	public int article_id;
	public int data_type;
	public int spcical_index;
	public boolean is_init_over;
	public LinearLayout layout;
	/**
	 * Mind the argument order: layout comes fourth and is_init_over last.
	 */
	public ArticleListInformation(int article_id,int data_type,int spcical_index,LinearLayout layout ,boolean is_init_over){
		this.layout=layout;
		this.article_id=article_id;
		this.data_type=data_type;
		this.spcical_index=spcical_index;
		this.is_init_over=is_init_over;
	}

}
