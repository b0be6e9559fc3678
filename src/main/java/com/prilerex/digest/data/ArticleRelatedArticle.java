/*
 * Holds a short summary of a related article with its title, description and path.
 */
package com.prilerex.digest.data;

public class ArticleRelatedArticle {
	public int relatedArticleId;
	public int thumbnails; 
	public String title;
	public String descriptionB;
	public String description;
	public String titleB;
	public String path;
	/**
	 * Same rule as ArticleData: true only when thumbnails is above 0.
	 */
	public boolean hasThumbnails() {
		return thumbnails > 0 ? true : false;
	}
}
