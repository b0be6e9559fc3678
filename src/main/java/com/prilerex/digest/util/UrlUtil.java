/*
 * Builds request URLs by joining head_url with path segments; values are concatenated as given,
 * without encoding.
 */
package com.prilerex.digest.util;

public class UrlUtil {
	public static String head_url = "http://feeds.example/newsdata";

	/**
	 * 获取App的信息
	 */
	public static String getAppUrl() {
		// updateTime is the fixed literal "123", so the request does not vary with any stored
		// time.
		return head_url + "/app.shtml?bundleId=" + Constant.BUNDLE_ID
				+ "&updateTime=" + "123" + "&target=" + Constant.TARGET_ID
				+ "&code=" + Constant.VERSION_ID;
	}

	/**
	 * 
	 * @return 获取全部栏目信息URL
	 */
	public static String getSourceUrl(String source_name) {
		return head_url + "/" + source_name + "/source.json";
	}

	/**
	 * 
	 * @param source_name
	 * @param column_id
	 * @return 根据栏目获取文章信息
	 */
	public static String getColumnUrl(String source_name, int column_id) {

		// For source "s" and column 7 this yields head_url + "/s/columns/7_column.json".
		return head_url + "/" + source_name + "/columns/" + column_id
				+ "_column.json";
	}

	public static String getArticleUrl(String source_name, String source_path,
			int article_id) {

		return head_url + "/" + source_name + "/" + source_path + "/"
				+ article_id + "/article.json";
	}

	/**
	 * 根据文章部分 获取文章图片
	 * 
	 * @param source_path
	 * @param article_id
	 * @param file
	 */
	public static String getPictureUrl(String source_path, String article_id,
			String file) {
		return head_url + "/" + "newsipad" + "/" + source_path + "/"
				+ article_id + "/" + file;

	}

	/**
	 * 根据文章id 获取文章列表图片
	 * 
	 * @param source_path
	 * @param article_id
	 * @param thumbnail
	 */
	public static String getThumbnailPictureUrl(String source_path,
			int article_id, int thumbnail) {
		// The article id appears twice: source path "p", id 42 and thumbnail 1 give head_url +
		// "/newsipad/p/42/thumbnail1_42.jpg".
		return head_url + "/newsipad" + "/" + source_path + "/" + article_id
				+ "/thumbnail" + thumbnail + "_" + article_id + ".jpg";

	}
	
	/**
	 * 获取栏目图标
	 * 
	 * @param columnId
	 */
	public static String getSpcecialIcon(int columnId) {
		// The host is written out here instead of using head_url, so changing head_url does not
		// affect icon URLs.
		return "http://feeds.example" + "/newsdata" + "/newsipad"
				+ "/columns/" + columnId + "_icon1.jpg";
	}
	
	

	
	
	//根据文章路径 和文章id 获取文章 
	public static String getSingleArticle(String path ,int article_id) {
		
		
		// Unlike getArticleUrl, the segment after head_url is fixed to newsipad rather than taken
		// from a source name.
		return head_url+"/newsipad/"+path+"/"+article_id+"/article.json"; 
	}


}
