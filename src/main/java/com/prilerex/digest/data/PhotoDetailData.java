/*
 * Links a picture's small and big image URLs and its description to the article it belongs to.
 */
package com.prilerex.digest.data;

public class PhotoDetailData {
		public String url_small_image;
		public String url_big_image;
		public String picture_description;
		public ArticleData article;
}
