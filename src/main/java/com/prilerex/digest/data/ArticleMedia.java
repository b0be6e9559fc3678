/*
 * Holds one media item: type, time, file and fileHD strings, saved flag and related picture id.
 */
package com.prilerex.digest.data;

public class ArticleMedia {
	public int mediaId;
	public String description;    
	public int time;    
	public int relatedPictureId;
	public int type; 
	public String file;    
	public boolean saved;    
	public String fileHD; 


}
