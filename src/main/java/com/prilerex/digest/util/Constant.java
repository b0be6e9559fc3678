package com.prilerex.digest.util;

/**
 * Shared string keys and numeric codes. Changing a string value changes the key that every reader
 * and writer uses.
 */
public class Constant {

	/*on first Start*/
	public static final String SH_IsFirstStart = "IsFirstStart";
	
	/*on Translation*/
	public static final String SH_IsTranslateON = "IsTranslateON";
	
	/*on the change of font size*/
	public static final String SH_FontSize = "FontSize";
	public static final String SH_IsPictureShow= "IsPictureShow";
	public static final String SH_IsVideoOK = "IsVideoOK";
	//可接受的级别
	public static final String SH_IsTopNewsOK = "IsTopNewsOK";
	public static final String SH_IsPhotoOK = "IsPhotoOK";
	public static final String SH_IsOpinionOK = "IsOpinionOK";
	public static final String SH_IsSpecialOK = "IsSpecialOK";
	//可接受的栏目
	public static final String SH_IsChinaOK = "IsChinaOK";
	public static final String SH_IsWorldOK = "IsWorldOK";
	public static final String SH_IsBusinessOK = "IsBusinessOK";
	public static final String SH_IsSportsOK = "IsSportsOK";
	public static final String SH_IsCultureLifeOK = "IsCultureLifeOK";
	
	/*on the app state*/
	public static final String SH_NetType = "NetType";
	
	/*breaking news*/
	public static final String SH_BreakingNews = "BreakingNews";
	
	/**
	 * The menu data and its selected index are stored under separate keys, so they must be updated
	 * together.
	 */
	public static final String SH_MenuData = "MenuData";
	
	public static final String SH_MenuDataIndex = "MenuDataIndex";
	
	
	
	
	//////menulist/////////////
	
	public static final String menu_culture_life = "Culture & Life";
	public static final String menu_world = "World";
	public static final String menu_business = "Business";
	public static final String menu_china = "China";
	public static final String menu_opinion = "Opinion";
	public static final String menu_sport = "Sports";
	
	
	
	
	
	/**
	 * Bundle id
	 */
	public static final String BUNDLE_ID = "com.prilerex.digest";
	
	/**
	 * Version id
	 */
	public static final String VERSION_ID = "2.1";
	
	/**
	 * Target id
	 */
	public static final String TARGET_ID = "17";

	/*
	 * 
	 * 
	 * News Engine related!
	 * 
	 * 
	 */
	
	/* Engine Error IDs */
	public static final int ENGINE_START_ERROR = 1;
	/**
	 * Engine error IDs 1 to 4 are sent with NOTIFY_ENGINE_ERROR.
	 */
	public static final int ENGINE_SOURCE_ERROR = 2;
	public static final int ENGINE_COLUMN_ERROR = 3;
	public static final int ENGINE_ARTICLE_ERROR = 4;
	
	/* Message from server */
	public static final int NOTIFY_SERVER_MESSAGE = 101;
	
	/* Source update begin event */
	public static final int NOTIFY_SOURCE_UPDATE_BEGIN = 102;
	
	/* Source exist and update finish event */
	public static final int NOTIFY_SOURCE_UPDATE = 103;
	
	/* Column exist and update finish event */
	public static final int NOTIFY_COLUMN_UPDATE = 104;
	
	/* Article exist */
	public static final int NOTIFY_ARTICLE_UPDATE = 105;
	
	/* Engine error event */
	public static final int NOTIFY_ENGINE_ERROR = 106;
	
	/* Image download finish event */
	public static final int NOTIFY_IMAGE_DOWNLOAD = 201;
	public static final int NOTIFY_IMAGE_ALREADYHAVE = 202;
	
	/* Setting changed event */
	public static final int NOTIFY_SETTINGS_CHANGED = 301;
	
	/* Connection changed event */
	public static final int NOTIFY_CONNECTION_CHANGED = 401;
	
	/* Breaking news event */
	public static final int NOTIFY_BREAKING_CHANGED = 501;
	
	/*
	 * 
	 * 
	 * UI related!
	 * 
	 * 
	 */
	
	/* Article detail font size */
	public static final int ARTICLE_FONT_SiZE_ONE = 1;
	/**
	 * Font sizes run from 1 (smallest step) to 4.
	 */
	public static final int ARTICLE_FONT_SiZE_TWO = 2;
	public static final int ARTICLE_FONT_SiZE_THREE = 3;
	public static final int ARTICLE_FONT_SiZE_FOUR = 4;
	
	/* Article detail article type: NEWS, PHOTO, VIDEO, special or other */
	public static final int ARTICLE_TYPE_NEWS = 1;
	public static final int ARTICLE_TYPE_PHOTO = 2;
	public static final int ARTICLE_TYPE_VIDEO = 3;
	public static final int ARTICLE_TYPE_SPECIAL = 4;
	/**
	 * OTHER is kept at 999, away from 1 to 4, so new types can be numbered below it.
	 */
	public static final int ARTICLE_TYPE_OTHER = 999;
	
}
