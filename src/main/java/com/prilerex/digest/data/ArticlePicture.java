/*
 * Holds one picture: width and height, file and fileHD strings, saved flag and related location
 * id.
 */
package com.prilerex.digest.data;

public class ArticlePicture {
	public int pictureId;
	public String description;    
	public int width;  
	public int height;  
	public int relatedLocationId;
	public String file;    
	public boolean saved;    
	public String fileHD; 


}
