/*
 * Holds one article's data: integer ids, paired text fields with and without a B suffix, time and
 * flag ints, plus its related articles, pictures, media and locations.
 */
package com.prilerex.digest.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ArticleData {
	public int articleId;
	public int columnId;
	public int sequence;
	public int specialId;
	public String titleB;
	public String descriptionB;
	public String contentB;
	public String authorB;
	public String title;
	public String description;
	public String content;
	public String source;
	public String sourceB;
	public String author;
	public String keywordsB;
	public String keywords;
	public int publishTime;
	public int updateTime;
	public int mapEnabled;
	public int thumbnails;
	public int regions;
	public String path;
	public String shareUrl;
	public int isAd;
	/**
	 * Boxed Integer, unlike the other numbers here, so it can be null; unboxing it while null
	 * throws a NullPointerException.
	 */
	public Integer position;
	public ArrayList<ArticleRelatedArticle> relatedArticles;
	/**
	 * A LinkedHashMap, so pictures iterate in insertion order; medias and locations are plain
	 * HashMaps with no defined iteration order.
	 */
	public LinkedHashMap<Integer, ArticlePicture> pictures;
	public HashMap<Integer, ArticleMedia> medias;
	public int contentMode;
	public HashMap<Integer, ArticleLocation> locations;
	/**
	 * True for any positive count, so 3 gives true while 0 or a negative value gives false.
	 */
	public boolean hasThumbnails() {
		return thumbnails > 0 ? true : false;
	}
}
