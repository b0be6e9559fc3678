/*
 * Maps the app's news data objects to and from SQLite tables through one writable database handle.
 * open() must set that handle before any other call, and close() releases it. Many insert methods
 * first delete any row with the same key, so writing a record again replaces it along with its
 * child rows. Articles are keyed by path plus id, and their pictures, media, locations and
 * related-article links all hang off that pair. Fetch methods rebuild each object by running one
 * more query per child table for every row read. Saved articles are kept apart as JSON snapshots,
 * so clearing the news tables leaves them in place.
 */
package com.prilerex.digest.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.prilerex.digest.data.AppData;
import com.prilerex.digest.data.AppRegion;
import com.prilerex.digest.data.AppSource;
import com.prilerex.digest.data.ArticleData;
import com.prilerex.digest.data.ArticleLocation;
import com.prilerex.digest.data.ArticleMedia;
import com.prilerex.digest.data.ArticlePicture;
import com.prilerex.digest.data.ArticleRelatedArticle;
import com.prilerex.digest.data.ColumnData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 对应数据库中所有表的操作类
 */
public class DatabaseAdapter {

	//数据库相关
    private final Context mCtx; 			//应用上下文 
    /**
     * Set by open() and used by close(), so close() may only be called after open().
     */
    private DatabaseUtil dbUtil; 			//自定义帮助类对象
    /**
     * Every query and write goes through this handle. It stays null until open() runs, so each
     * data method requires a prior open().
     */
    private SQLiteDatabase mDb; 			//数据库对象

    //数据库表名相关
    private static final String APP_TABLE_NAME = "app";
    private static final String SOURCE_TABLE_NAME = "source";
    private static final String BREAKINGS_TABLE_NAME = "breaking_news";
    private static final String REGION_TABLE_NAME = "region";
    private static final String COLUMN_TABLE_NAME = "column";
    private static final String COLUMN_HIDDEN_TABLE_NAME = "column_hidden";
    /**
     * Article rows are keyed by the pair of path and _id. deleteArticle and the child tables match
     * on both columns, while fetchArticles looks up by _id alone.
     */
    private static final String ARTICLE_TABLE_NAME = "article";
    private static final String PICTURE_TABLE_NAME = "picture";
    private static final String MEDIA_TABLE_NAME = "media";
    private static final String LOCATION_TABLE_NAME = "location";
    private static final String RELATED_ARTICLE_TABLE_NAME = "related_article";
    /**
     * Link table between an article (articlePath, articleId) and a shared related_article row
     * (relatedPath, relatedId). deleteRelatedArticles keeps a related_article row only while some
     * link still points at it.
     */
    private static final String RELATED_RELATION_TABLE_NAME = "related_relation";
    /**
     * Maps a remote url to a file path relative to the app's files directory. deleteImage and
     * deleteAllImages remove the file on disk together with its row.
     */
    private static final String IMAGE_TABLE_NAME = "image";
    /**
     * Holds saved articles as Gson JSON in jsontext, separate from the article table, so
     * deleteAllArticles and deleteAllNewsData leave these rows in place.
     */
    private static final String ARTICLE_SAVED_TABLE_NAME = "article_saved";
    
    //app表字段相关
    private static final String APP_NAME = "name";
    private static final String APP_BUNDLEID = "bundleId";
    private static final String APP_PLATFORM = "platform";
    private static final String APP_CDNPATH = "cdnPath";
    private static final String APP_APNSTOKENAPI = "apnsTokenApi";
    private static final String APP_TESTTOGGLES = "testToggles";
    private static final String APP_TESTDATES = "testDates";
    private static final String APP_UPDATETIME = "updateTime";

    //source表字段相关
    private static final String SOURCE_NAME = "name";
    private static final String SOURCE_POSITION = "position";
    private static final String SOURCE_PATH = "path";
    private static final String SOURCE_EDITTIONS = "editions";
    private static final String SOURCE_SHAREAPI = "shareApi";

    //breaking news表字段相关
    private static final String BREAKINGS_SOURCEID = "sourceId";
    private static final String BREAKINGS_NEWS = "news";

    //region表字段相关
    private static final String REGION_SOURCEID = "sourceId";
    private static final String REGION_NAME = "name";
    private static final String REGION_NAMEB = "nameB";
    private static final String REGION_POSITION = "position";

    //column表字段相关
    private static final String COLUMN_SOURCEID = "sourceId";
    private static final String COLUMN_TYPE = "type";
    private static final String COLUMN_TITLE = "title";
    private static final String COLUMN_DESCRIPTION = "description";
    private static final String COLUMN_TITLEB = "titleB";
    private static final String COLUMN_DESCRIPTIONB = "descriptionB";
    private static final String COLUMN_MAPENABLED = "mapEnabled";
    private static final String COLUMN_ARTICLECOUNT = "articleCount";
    private static final String COLUMN_REGIONS = "regions";
    private static final String COLUMN_ICONS = "icons";
    private static final String COLUMN_ICONUPDATETIME = "iconUpdateTime";
    private static final String COLUMN_ARTICLEUPDATETIME = "articleUpdateTime";
    private static final String COLUMN_POSITION = "position";

    //column_hidden表字段相关
    private static final String COLUMN_HIDDEN_COLUMNSOURCE = "columnSource";
    private static final String COLUMN_HIDDEN_COLUMNID = "columnId";

    //article表字段相关
    private static final String ARTICLE_CONTENTMODE = "contentMode";
    private static final String ARTICLE_TITLE = "title";
    private static final String ARTICLE_DESCRIPTION = "description";
    private static final String ARTICLE_AUTHOR = "author";
    private static final String ARTICLE_SOURCE = "source";
    private static final String ARTICLE_KEYWORDS = "keywords";
    private static final String ARTICLE_CONTENT = "content";
    private static final String ARTICLE_TITLEB = "titleB";
    private static final String ARTICLE_DESCRIPTIONB = "descriptionB";
    private static final String ARTICLE_AUTHORB = "authorB";
    private static final String ARTICLE_SOURCEB = "sourceB";
    private static final String ARTICLE_KEYWORDSB = "keywordsB";
    private static final String ARTICLE_CONTENTB = "contentB";
    private static final String ARTICLE_ISAD = "isAd";
    private static final String ARTICLE_MAPENABLED = "mapEnabled";
    private static final String ARTICLE_REGIONS = "regions";
    private static final String ARTICLE_THUMBNAILS = "thumbnails";
	private static final String ARTICLE_SHAREURL = "shareUrl";
	private static final String ARTICLE_PATH = "path";
    private static final String ARTICLE_COLUMNID = "columnId";
    private static final String ARTICLE_POSITION = "position";
    /**
     * Written into position when ArticleData.position is null, and turned back into null by
     * fetchArticle. A stored position of exactly 100000 therefore also reads back as null.
     */
    private static final int ARTICLE_POSITION_NULL = 100000; //用这个值表示position为空
    private static final String ARTICLE_SPECIALID = "specialId";
    private static final String ARTICLE_UPDATETIME = "updateTime";
    private static final String ARTICLE_PUBLISHTIME = "publishTime";
    private static final String ARTICLE_SEQUENCE = "sequence";

    //picture表字段相关
    private static final String PICTURE_ARTICLEPATH = "articlePath";
    private static final String PICTURE_ARTICLEID = "articleId";
    private static final String PICTURE_FILE = "file";
    private static final String PICTURE_FILEHD = "fileHD";
    private static final String PICTURE_DESCRIPTION = "description";
    private static final String PICTURE_WIDTH = "width";
    private static final String PICTURE_HEIGHT = "height";
    private static final String PICTURE_RELATEDLOCATIONID = "relatedLocationId";

    //media表字段相关
    private static final String MEDIA_ARTICLEPATH = "articlePath";
    private static final String MEDIA_ARTICLEID = "articleId";
    private static final String MEDIA_TYPE = "type";
    private static final String MEDIA_FILE = "file";
    private static final String MEDIA_FILEHD = "fileHD";
    private static final String MEDIA_DESCRIPTION = "description";
    private static final String MEDIA_TIME = "time";
    private static final String MEDIA_RELATEDPICTUREID = "relatedPictureId";

    //location表字段相关
    private static final String LOCATION_ARTICLEPATH = "articlePath";
    private static final String LOCATION_ARTICLEID = "articleId";
    private static final String LOCATION_LATITUDE = "latitude";
    private static final String LOCATION_LONGITUDE = "longitude";
    private static final String LOCATION_PIN = "pin";
    private static final String LOCATION_PINHD = "pinHD";
    private static final String LOCATION_TITLE = "title";
    private static final String LOCATION_DESCRIPTION = "description";
    private static final String LOCATION_POSITION = "position";

    //related_article表字段相关
    private static final String RELATED_ARTICLE_TITLE = "title";
    private static final String RELATED_ARTICLE_DESCRIPTION = "description";
    private static final String RELATED_ARTICLE_TITLEB = "titleB";
    private static final String RELATED_ARTICLE_DESCRIPTIONB = "descriptionB";
    private static final String RELATED_ARTICLE_THUMBNAILS = "thumbnails";
	private static final String RELATED_ARTICLE_PATH = "path";

    //related_relation表字段相关
    private static final String RELATED_RELATION_ARTICLEPATH = "articlePath";
    private static final String RELATED_RELATION_ARTICLEID = "articleId";
    private static final String RELATED_RELATION_RELATEDPATH = "relatedPath";
    private static final String RELATED_RELATION_RELATEDID = "relatedId";

    //image表字段相关
    private static final String IMAGE_URL = "url";
    private static final String IMAGE_PATH = "path";

    //article_save表字段相关
	private static final String ARTICLE_SAVED_ARTICLEPATH = "articlePath";
	private static final String ARTICLE_SAVED_ARTICLEID = "articleId";
	private static final String ARTICLE_SAVED_TYPE = "type";
	/**
	 * Filled only for type 2 and type 3 saves. Type 3 rows put a media id here, and
	 * fetchArticleVideoSaved and fetchTypeArticleSaves read it back that way.
	 */
	private static final String ARTICLE_SAVED_PICTUREID = "pictureId";
	private static final String ARTICLE_SAVED_JSONTEXT = "jsontext";

	//表id相关
    private static final String TABLE_ID = "_id";

    /**
     * Only keeps the context. No database work happens until open().
     */
    public DatabaseAdapter(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * Creates a fresh DatabaseUtil and takes its writable database. This must run before any
     * insert, update, delete or fetch, since they all use mDb.
     */
    public void open() throws SQLException {
    	dbUtil = new DatabaseUtil(mCtx);
        mDb = dbUtil.getWritableDatabase();
    }

    /**
     * Releases the database through the helper from the most recent open(). Call open() again
     * before any further use.
     */
    public void close() {
    	dbUtil.close();
    }
    
    //****************原始方法********************/

    //插入一个app
    public void insertApp(AppData app){
    	//避免已有此数据
    	deleteApp(Integer.parseInt(app.appId));
    	
        // The same parse already ran in the delete above, so a null or non-numeric appId throws
        // NumberFormatException there before any row changes. An appId of "12" is stored as the
        // integer 12.
        ContentValues cv = new ContentValues();
        cv.put(TABLE_ID, Integer.parseInt(app.appId));
        cv.put(APP_NAME, app.name);
        cv.put(APP_BUNDLEID, app.bundleId);
        cv.put(APP_PLATFORM, app.platform);
        cv.put(APP_CDNPATH, app.cdnPath);
        cv.put(APP_APNSTOKENAPI, app.apnsTokenApi);
        cv.put(APP_TESTTOGGLES, app.testToggles);
        cv.put(APP_TESTDATES, app.testDates);
        cv.put(APP_UPDATETIME, app.updateTime);

        mDb.insert(APP_TABLE_NAME, null, cv);
    }
    
    //根据app id更新一个app
    public void updateApp(AppData app){
    	ContentValues cv = new ContentValues();
        cv.put(APP_NAME, app.name);
        cv.put(APP_BUNDLEID, app.bundleId);
        cv.put(APP_PLATFORM, app.platform);
        cv.put(APP_CDNPATH, app.cdnPath);
        cv.put(APP_APNSTOKENAPI, app.apnsTokenApi);
        cv.put(APP_TESTTOGGLES, app.testToggles);
        cv.put(APP_TESTDATES, app.testDates);
        cv.put(APP_UPDATETIME, app.updateTime);

    	// Matches on the raw appId string without parsing it. If no row has that id, nothing is
    	// changed and nothing is inserted.
    	mDb.update(APP_TABLE_NAME,cv,TABLE_ID+"=?",new String[]{app.appId});
    }

    //根据app id删除一个app
    public boolean deleteApp(int rowId) {
        // True only when at least one row was removed, so an id that was never stored gives false.
        return mDb.delete(APP_TABLE_NAME, TABLE_ID + "=?",
        					new String[]{String.valueOf(rowId)}) > 0;
    }

    //根据游标将数据库中的一条app数据转为AppData返回
    public AppData fetchApp(Cursor rc){
    	AppData app = new AppData();
    	
    	// _id is read as an int and turned back into text, so an appId stored from "007" comes
    	// back as "7".
    	app.appId = Integer.valueOf(rc.getInt(rc.getColumnIndex(TABLE_ID))).toString();
    	app.name = rc.getString(rc.getColumnIndex(APP_NAME));
    	app.bundleId = rc.getString(rc.getColumnIndex(APP_BUNDLEID));
    	app.platform = rc.getInt(rc.getColumnIndex(APP_PLATFORM));
    	app.cdnPath = rc.getString(rc.getColumnIndex(APP_CDNPATH));
    	app.apnsTokenApi = rc.getString(rc.getColumnIndex(APP_APNSTOKENAPI));
    	app.testToggles = rc.getInt(rc.getColumnIndex(APP_TESTTOGGLES));
    	app.testDates = rc.getString(rc.getColumnIndex(APP_TESTDATES));
    	app.updateTime = rc.getInt(rc.getColumnIndex(APP_UPDATETIME));
    	
    	return app;
    }

    //插入一个source
    public void insertSource(AppSource source){
        //如果已存在则删除
        Cursor sourceCursor = mDb.rawQuery("	SELECT * FROM "+SOURCE_TABLE_NAME+
        									" WHERE "+TABLE_ID+"=?",
        									new String[]{String.valueOf(source.sourceId)});
        // An existing source is removed through deleteSource rather than a plain delete. That also
        // drops its columns with their specialId 0 articles, its breaking news and its regions, so
        // callers that re-insert a source must store its breakings again afterwards.
        if (sourceCursor.moveToNext()) {
        	deleteSource(source.sourceId);
        }
        sourceCursor.close();

        ContentValues cv = new ContentValues();
        cv.put(TABLE_ID, source.sourceId);
        cv.put(SOURCE_NAME, source.name);
        cv.put(SOURCE_POSITION, source.position);
        cv.put(SOURCE_PATH, source.path);
        cv.put(SOURCE_EDITTIONS, source.editions);
        cv.put(SOURCE_SHAREAPI, source.shareApi);

        // The region rows are written after the source row. Each goes through insertRegion, which
        // has no existence check of its own; the deleteSource above has already cleared the old
        // regions of an existing source.
        mDb.insert(SOURCE_TABLE_NAME, null, cv);

        if (source.regions != null) {
        	for(int i=0;i<source.regions.size();i++){
        		insertRegion(source.regions.get(i),source.sourceId);
        	}
        }
    }

    //根据source id更新一个source
    public void updateSource(AppSource source){
    	// Only the source row changes. Stored regions and breakings stay as they are, and the
    	// regions list on the object is not written.
    	ContentValues cv = new ContentValues();
    	cv.put(SOURCE_NAME, source.name);
        cv.put(SOURCE_POSITION, source.position);
        cv.put(SOURCE_PATH, source.path);
        cv.put(SOURCE_EDITTIONS, source.editions);
        cv.put(SOURCE_SHAREAPI, source.shareApi);
        mDb.update(SOURCE_TABLE_NAME,cv,TABLE_ID+"=?",
    						new String[]{String.valueOf(source.sourceId)});
    }

    //根据source id删除一个source
    public boolean deleteSource(int rowId) {
    	//如果此source下有column，将所有column删除
    	Cursor columnsCursor = mDb.rawQuery("SELECT * FROM "+COLUMN_TABLE_NAME+
    										" WHERE "+COLUMN_SOURCEID+"=?", 
    										new String[]{String.valueOf(rowId)});
    	// Each column of the source goes through deleteColumn, so its specialId 0 articles and
    	// their child rows are removed too. Articles with a nonzero specialId stay.
    	while (columnsCursor.moveToNext()) {
    		ColumnData cloumnData = fetchColumn(columnsCursor);
    		deleteColumn(cloumnData.columnId);
    	}
    	columnsCursor.close();

    	// Breakings and regions are cleared before the source row itself. The boolean result
    	// reflects only the delete of the source row.
    	deleteBreakings(rowId);
    	mDb.delete(REGION_TABLE_NAME, REGION_SOURCEID+"=?", 
				new String[]{String.valueOf(rowId)});
        return mDb.delete(SOURCE_TABLE_NAME, TABLE_ID + "=?",
							new String[]{String.valueOf(rowId)}) > 0;
    }

    //根据游标将数据库中的一条source数据转为AppSource返回（breaking news单独操作）
    public AppSource fetchSource(Cursor rc){
    	AppSource source = new AppSource();

    	// Expects the cursor to be positioned on a source row already. The regions are then loaded
    	// by a second query on sourceId.
    	source.sourceId = rc.getInt(rc.getColumnIndex(TABLE_ID));
		source.name = rc.getString(rc.getColumnIndex(SOURCE_NAME));
		source.position = rc.getInt(rc.getColumnIndex(SOURCE_POSITION));
		source.path = rc.getString(rc.getColumnIndex(SOURCE_PATH));
		source.editions = rc.getInt(rc.getColumnIndex(SOURCE_EDITTIONS));
		source.shareApi = rc.getString(rc.getColumnIndex(SOURCE_SHAREAPI));

		Cursor regionsCursor = mDb.rawQuery("SELECT * FROM "+REGION_TABLE_NAME+
											" WHERE "+REGION_SOURCEID+"=?", 
											new String[]{String.valueOf(source.sourceId)});
		while (regionsCursor.moveToNext()) {
			AppRegion region = fetchRegion(regionsCursor);
			// regions stays null, not empty, when the source has no region rows.
			if (source.regions==null) {
				source.regions = new ArrayList<AppRegion>();
			}
			source.regions.add(region);
		}
		regionsCursor.close();

		return source;
    }

    //插入多个breakings
    public void insertBreakings(ArrayList<String> breakings, int sourceId){
    	//避免已有此数据
    	deleteBreakings(sourceId);
    	
    	// After the delete above, a null list leaves the source with no breakings at all. Each
    	// string in the list becomes its own row.
    	if(breakings!=null){
    		for (int i=0;i<breakings.size();i++){
    			ContentValues cv = new ContentValues();
    			cv.put(BREAKINGS_SOURCEID, sourceId);
    			cv.put(BREAKINGS_NEWS, breakings.get(i));
    			mDb.insert(BREAKINGS_TABLE_NAME, null, cv);
    		}
    	}
    }
    
    //根据source id删除source下的多个breakings
    public boolean deleteBreakings(int sourceId) {
        // True when at least one breaking row for the source was removed.
        return mDb.delete(BREAKINGS_TABLE_NAME, BREAKINGS_SOURCEID + "=?",
				new String[]{String.valueOf(sourceId)}) > 0;
    }
    
    //根据source id将数据库中的所有breakings数据转为ArrayList<String>返回
    public ArrayList<String> fetchBreakings(int sourceId){
    	// Unlike the region and article child collections, this always returns a list, which is
    	// empty when nothing is stored.
    	ArrayList<String> breakings = new ArrayList<String>();
    	
    	Cursor breakingsCursor = mDb.rawQuery("	SELECT * FROM "+BREAKINGS_TABLE_NAME+
    											" WHERE "+BREAKINGS_SOURCEID+"=?", 
    											new String[]{String.valueOf(sourceId)});
    	while (breakingsCursor.moveToNext()) {
    		breakings.add(breakingsCursor.getString(breakingsCursor.
    										getColumnIndex(BREAKINGS_NEWS)));
    	}
    	breakingsCursor.close();
    	
    	return breakings;
    }
    
    //插入一个region
    public void insertRegion(AppRegion region, int sourceId){
    	ContentValues cv = new ContentValues();
    	// regionId is written as _id. No delete precedes this insert, so callers rely on
    	// deleteSource having cleared the source's old regions.
    	cv.put(TABLE_ID, region.regionId);
    	cv.put(REGION_SOURCEID, sourceId);
        cv.put(REGION_NAME, region.name);
        cv.put(REGION_NAMEB, region.nameB);
        cv.put(REGION_POSITION, region.position);

        mDb.insert(REGION_TABLE_NAME, null, cv);
    }

    //根据region id删除一个region
    public boolean deleteRegion(int rowId) {
        // Removes by region id alone, whatever source the region belongs to.
        return mDb.delete(REGION_TABLE_NAME, TABLE_ID + "=?",
							new String[]{String.valueOf(rowId)}) > 0;
    }

    //根据游标将数据库中的一条region数据转为AppRegion返回
    public AppRegion fetchRegion(Cursor rc){
    	AppRegion region = new AppRegion();
    	
    	// sourceId is not read back into AppRegion, because the caller already knows it from the
    	// query that produced the cursor.
    	region.regionId = rc.getInt(rc.getColumnIndex(TABLE_ID));
    	region.name = rc.getString(rc.getColumnIndex(REGION_NAME));
    	region.nameB = rc.getString(rc.getColumnIndex(REGION_NAMEB));
    	region.position = rc.getInt(rc.getColumnIndex(REGION_POSITION));
    	
    	return region;
    }
    
    //插入或更新一个column(内部方法，不关联文章)
    private void innerUpdateColumn(int sourceId,ColumnData column,boolean insert){
    	// Shared by insertColumn and updateColumn. The insert flag chooses between adding a row
    	// with columnId as _id and updating the row whose _id is columnId; the other fields are
    	// the same either way. sourceId comes from the caller, not from the column object.
    	ContentValues cv = new ContentValues();
    	cv.put(COLUMN_SOURCEID, sourceId);
    	cv.put(COLUMN_TYPE, column.type);
    	cv.put(COLUMN_TITLE, column.title);
        cv.put(COLUMN_DESCRIPTION, column.description);
        cv.put(COLUMN_TITLEB, column.titleB);
        cv.put(COLUMN_DESCRIPTIONB, column.descriptionB);
        cv.put(COLUMN_MAPENABLED, column.mapEnabled);
        cv.put(COLUMN_ARTICLECOUNT, column.articleCount);
        cv.put(COLUMN_REGIONS, column.regions);
        cv.put(COLUMN_ICONS, column.icons);
        cv.put(COLUMN_ICONUPDATETIME, column.iconUpdateTime);
        cv.put(COLUMN_ARTICLEUPDATETIME, column.articleUpdateTime);
        cv.put(COLUMN_POSITION, column.position);
        
        // _id is put only on the insert path, so an update never changes the key.
        if (insert) {
        	cv.put(TABLE_ID, column.columnId);
        	mDb.insert(COLUMN_TABLE_NAME, null, cv);
		}else{
			mDb.update(COLUMN_TABLE_NAME, cv, TABLE_ID+"=?", 
	        		new String[]{String.valueOf(column.columnId)});
		}
    }
    
    //插入一个column
    public void insertColumn(int sourceId,ColumnData column){
    	//如果已有此数据则删除
    	Cursor columnCursor = mDb.rawQuery("SELECT * FROM "+COLUMN_TABLE_NAME+
    										" WHERE "+TABLE_ID+"=?", 
    										new String[]{String.valueOf(column.columnId)});
    	// Replacing an existing column runs deleteColumn, which also deletes its specialId 0
    	// articles. updateColumn, by contrast, keeps them.
    	if (columnCursor.moveToNext()) {
    		deleteColumn(column.columnId);
		}
    	columnCursor.close();

    	innerUpdateColumn(sourceId,column,true);
    }
    
    //更新一个column（不影响其下的文章）
    public void updateColumn(int sourceId,ColumnData column){
    	//如果没有此数据则插入
    	Cursor columnCursor = mDb.rawQuery("SELECT * FROM "+COLUMN_TABLE_NAME+
    										" WHERE "+TABLE_ID+"=?", 
    										new String[]{String.valueOf(column.columnId)});
    	// Whether the row exists decides the mode. A found row is updated in place and its
    	// articles are kept; a missing row is inserted.
    	boolean exist = columnCursor.moveToNext();
    	columnCursor.close();
    	
    	innerUpdateColumn(sourceId,column,!exist);
    }

    //删除一个column，同时删除此column下文章(保存的文章除外)
    public boolean deleteColumn(int rowId) {
    	// Articles go first through deleteColumnArticles, which covers only specialId 0 articles.
    	// Special articles that point at this column remain after the column row is gone.
    	deleteColumnArticles(rowId);
        return mDb.delete(COLUMN_TABLE_NAME, TABLE_ID + "=?",
					new String[]{String.valueOf(rowId)}) > 0;
    }

    //根据游标将数据库中的一条column数据转为ColumnData返回
    public ColumnData fetchColumn(Cursor rc){
    	ColumnData column = new ColumnData();

    	// sourceId is not copied into ColumnData; it serves only as a query filter.
    	column.columnId = rc.getInt(rc.getColumnIndex(TABLE_ID));
    	column.type = rc.getInt(rc.getColumnIndex(COLUMN_TYPE));
    	column.title = rc.getString(rc.getColumnIndex(COLUMN_TITLE));
    	column.description = rc.getString(rc.getColumnIndex(COLUMN_DESCRIPTION));
    	column.titleB = rc.getString(rc.getColumnIndex(COLUMN_TITLEB));
    	column.descriptionB = rc.getString(rc.getColumnIndex(COLUMN_DESCRIPTIONB));
    	column.mapEnabled = rc.getInt(rc.getColumnIndex(COLUMN_MAPENABLED));
    	column.articleCount = rc.getInt(rc.getColumnIndex(COLUMN_ARTICLECOUNT));
    	column.regions = rc.getInt(rc.getColumnIndex(COLUMN_REGIONS));
    	column.icons = rc.getInt(rc.getColumnIndex(COLUMN_ICONS));
    	column.iconUpdateTime = rc.getInt(rc.getColumnIndex(COLUMN_ICONUPDATETIME));
    	column.articleUpdateTime = rc.getInt(rc.getColumnIndex(COLUMN_ARTICLEUPDATETIME));
    	column.position = rc.getInt(rc.getColumnIndex(COLUMN_POSITION));
    	
    	return column;
    }


    //插入一个article（含pictures,medias,locations,relatedArticles）
    public void insertArticle(ArticleData article,int sequence){
    	//避免已有此数据
        Cursor articlesCursor = mDb.rawQuery("SELECT * FROM "+ARTICLE_TABLE_NAME+
				" WHERE "+ARTICLE_PATH+"=? and "+TABLE_ID+"=?", 
				new String[]{article.path,article.articleId+""});
        // An article's identity is the pair of path and id. A match is fully removed, including
        // its pictures, media, locations and related links, before the new copy is written.
        if (articlesCursor.moveToNext()) {
        	deleteArticle(article.path,article.articleId);
        }
        articlesCursor.close();
        
    	ContentValues cv = new ContentValues();
    	// articleId becomes _id and is stored alongside path, so the same id may also exist under
    	// another path.
    	cv.put(TABLE_ID, article.articleId);
        cv.put(ARTICLE_CONTENTMODE, article.contentMode);
        cv.put(ARTICLE_TITLE, article.title);
        cv.put(ARTICLE_DESCRIPTION, article.description);
        cv.put(ARTICLE_AUTHOR, article.author);
        cv.put(ARTICLE_SOURCE, article.source);
        cv.put(ARTICLE_KEYWORDS, article.keywords);
        cv.put(ARTICLE_CONTENT, article.content);
        cv.put(ARTICLE_TITLEB, article.titleB);
        cv.put(ARTICLE_DESCRIPTIONB, article.descriptionB);
        cv.put(ARTICLE_AUTHORB, article.authorB);
        cv.put(ARTICLE_SOURCEB, article.sourceB);
        cv.put(ARTICLE_KEYWORDSB, article.keywordsB);
        cv.put(ARTICLE_CONTENTB, article.contentB);
        cv.put(ARTICLE_ISAD, article.isAd);
        cv.put(ARTICLE_MAPENABLED, article.mapEnabled);
        cv.put(ARTICLE_REGIONS, article.regions);
        cv.put(ARTICLE_THUMBNAILS, article.thumbnails);
        cv.put(ARTICLE_SHAREURL, article.shareUrl);
        cv.put(ARTICLE_PATH, article.path);
        cv.put(ARTICLE_COLUMNID, article.columnId);
        // A null position is stored as the sentinel rather than as SQL NULL, and fetchArticle maps
        // it back. For example, position 3 is stored as 3, and null is stored as 100000.
        if (article.position==null) {
			cv.put(ARTICLE_POSITION, ARTICLE_POSITION_NULL);
        }else{
        	cv.put(ARTICLE_POSITION, article.position.intValue());
        }
        cv.put(ARTICLE_SPECIALID, article.specialId);
        cv.put(ARTICLE_UPDATETIME, article.updateTime);
        cv.put(ARTICLE_PUBLISHTIME, article.publishTime);
        // sequence comes from the caller, not from the article. insertColumnArticles and
        // insertSpecialArticles pass 0, 1, 2 and so on, in map iteration order.
        cv.put(ARTICLE_SEQUENCE, sequence);
        
        mDb.insert(ARTICLE_TABLE_NAME, null, cv);
    	
        // Each picture, media and location row is tagged with this article's path and id. Rows
        // follow each map's own iteration order, and a null map adds nothing.
        if (article.pictures!=null) {
        	Set<Entry<Integer,ArticlePicture>> pset = article.pictures.entrySet();
    		Iterator<Entry<Integer, ArticlePicture>> pit = pset.iterator();
    		while (pit.hasNext()) {
    			Map.Entry<Integer, ArticlePicture> ent = pit.next();
    			ArticlePicture apic = ent.getValue();
    			insertPicture(apic,article.path,article.articleId);
    		}
		}
        if (article.medias!=null) {
        	Set<Entry<Integer,ArticleMedia>> mset = article.medias.entrySet();
        	Iterator<Entry<Integer, ArticleMedia>> mit = mset.iterator();
    		while (mit.hasNext()) {
    			Map.Entry<Integer, ArticleMedia> ent = mit.next();
    			ArticleMedia amed = ent.getValue();
    			insertMedia(amed,article.path,article.articleId) ;
    		}
		}
        if (article.locations!=null) {
        	Set<Entry<Integer,ArticleLocation>> lset = article.locations.entrySet();
        	Iterator<Entry<Integer, ArticleLocation>> lit = lset.iterator();
    		while (lit.hasNext()) {
    			Map.Entry<Integer, ArticleLocation> ent = lit.next();
    			ArticleLocation aloc = ent.getValue();
    			insertLocation(aloc,article.path,article.articleId) ;
    		}
		}
        // Related articles go through insertRelatedArticle, which shares one related_article row
        // among every article that links to it.
        if (article.relatedArticles!=null) {
        	for(int i=0;i<article.relatedArticles.size();i++){
        		insertRelatedArticle(article.relatedArticles.get(i),article.path,article.articleId);
        	}
        }
    }
    
    //根据文章的path和id删除一个文章（含pictures,medias,locations,relatedArticles）
    public boolean deleteArticle(String articlePath,int articleId){
    	// Child rows are matched by both articlePath and articleId, so an article with the same id
    	// under another path keeps its children.
    	mDb.delete(PICTURE_TABLE_NAME, PICTURE_ARTICLEPATH + "=? and "+PICTURE_ARTICLEID+"=?",
				new String[]{articlePath,String.valueOf(articleId)});
    	mDb.delete(MEDIA_TABLE_NAME, MEDIA_ARTICLEPATH + "=? and "+MEDIA_ARTICLEID+"=?",
				new String[]{articlePath,String.valueOf(articleId)});
    	mDb.delete(LOCATION_TABLE_NAME, LOCATION_ARTICLEPATH + "=? and "+LOCATION_ARTICLEID+"=?",
				new String[]{articlePath,String.valueOf(articleId)});
    	//关联article会根据relation联动删除
    	deleteRelatedArticles(articlePath,articleId);
    	// The boolean result covers only the article row; the child deletes above are not counted.
    	return mDb.delete(ARTICLE_TABLE_NAME, ARTICLE_PATH + "=? and "+TABLE_ID+"=?",
				new String[]{articlePath,String.valueOf(articleId)}) > 0;
    }
    
    //根据游标将数据库中的一条article数据转为ArticleData返回（含pictures,medias,
    //locations,relatedArticles）
    public ArticleData fetchArticle(Cursor rc){
    	ArticleData article = new ArticleData();
    	
    	// Expects the cursor on an article row that carries every column, so callers must select
    	// *. For each article read, it then runs one query per child table plus the
    	// related-article lookup.
    	article.articleId = rc.getInt(rc.getColumnIndex(TABLE_ID));
    	article.contentMode = rc.getInt(rc.getColumnIndex(ARTICLE_CONTENTMODE));
    	article.title = rc.getString(rc.getColumnIndex(ARTICLE_TITLE));
    	article.description = rc.getString(rc.getColumnIndex(ARTICLE_DESCRIPTION));
    	article.author = rc.getString(rc.getColumnIndex(ARTICLE_AUTHOR));
    	article.source = rc.getString(rc.getColumnIndex(ARTICLE_SOURCE));
    	article.keywords = rc.getString(rc.getColumnIndex(ARTICLE_KEYWORDS));
    	article.content = rc.getString(rc.getColumnIndex(ARTICLE_CONTENT));
    	article.titleB = rc.getString(rc.getColumnIndex(ARTICLE_TITLEB));
    	article.descriptionB = rc.getString(rc.getColumnIndex(ARTICLE_DESCRIPTIONB));
    	article.authorB = rc.getString(rc.getColumnIndex(ARTICLE_AUTHORB));
    	article.sourceB = rc.getString(rc.getColumnIndex(ARTICLE_SOURCEB));
    	article.keywordsB = rc.getString(rc.getColumnIndex(ARTICLE_KEYWORDSB));
    	article.contentB = rc.getString(rc.getColumnIndex(ARTICLE_CONTENTB));
    	article.isAd = rc.getInt(rc.getColumnIndex(ARTICLE_ISAD));
    	article.mapEnabled = rc.getInt(rc.getColumnIndex(ARTICLE_MAPENABLED));
    	article.regions = rc.getInt(rc.getColumnIndex(ARTICLE_REGIONS));
    	article.thumbnails = rc.getInt(rc.getColumnIndex(ARTICLE_THUMBNAILS));
		article.shareUrl = rc.getString(rc.getColumnIndex(ARTICLE_SHAREURL));
		article.path = rc.getString(rc.getColumnIndex(ARTICLE_PATH));
		article.columnId = rc.getInt(rc.getColumnIndex(ARTICLE_COLUMNID));
		int position = rc.getInt(rc.getColumnIndex(ARTICLE_POSITION));
		// A stored 100000 gives null, and any other value gives that Integer; for example, 5 gives
		// 5.
		if (position==ARTICLE_POSITION_NULL) {
			article.position = null;
		}else{
			article.position = new Integer(position);
		}
		article.specialId = rc.getInt(rc.getColumnIndex(ARTICLE_SPECIALID));
		article.updateTime = rc.getInt(rc.getColumnIndex(ARTICLE_UPDATETIME));
		article.publishTime = rc.getInt(rc.getColumnIndex(ARTICLE_PUBLISHTIME));
		article.sequence = rc.getInt(rc.getColumnIndex(ARTICLE_SEQUENCE));
	
		Cursor picturesCursor = mDb.rawQuery("SELECT * FROM "+PICTURE_TABLE_NAME+
				" WHERE "+PICTURE_ARTICLEPATH+"=? and "+PICTURE_ARTICLEID+"=?", 
				new String[]{article.path,String.valueOf(article.articleId)});
		while (picturesCursor.moveToNext()) {
			ArticlePicture picture = fetchPicture(picturesCursor);
			// The child maps stay null when there are no rows. Pictures use a LinkedHashMap, so
			// they keep the cursor order, while media and locations use HashMap and do not.
			if (article.pictures==null) {
				article.pictures = new LinkedHashMap<Integer, ArticlePicture>();
			}
			article.pictures.put(picture.pictureId, picture);
		}
		picturesCursor.close();
		Cursor mediasCursor = mDb.rawQuery("SELECT * FROM "+MEDIA_TABLE_NAME+
				" WHERE "+MEDIA_ARTICLEPATH+"=? and "+MEDIA_ARTICLEID+"=?", 
				new String[]{article.path,String.valueOf(article.articleId)});
		while (mediasCursor.moveToNext()) {
			ArticleMedia media = fetchMedia(mediasCursor);
			if (article.medias==null) {
				article.medias = new HashMap<Integer, ArticleMedia>();
			}
			article.medias.put(media.mediaId, media);
		}
		mediasCursor.close();
		Cursor locationsCursor = mDb.rawQuery("SELECT * FROM "+LOCATION_TABLE_NAME+
				" WHERE "+LOCATION_ARTICLEPATH+"=? and "+LOCATION_ARTICLEID+"=?", 
				new String[]{article.path,String.valueOf(article.articleId)});
		while (locationsCursor.moveToNext()) {
			ArticleLocation location = fetchLocation(locationsCursor);
			if (article.locations==null) {
				article.locations = new HashMap<Integer, ArticleLocation>();
			}
			article.locations.put(location.locationId, location);
		}
		locationsCursor.close();

		// This may be null; see fetchRelatedArticles.
		article.relatedArticles = fetchRelatedArticles(article.path,article.articleId);

    	return article;
    }
    
    //插入一个picture
    public void insertPicture(ArticlePicture picture, String articlePath,int articleId){
    	ContentValues cv = new ContentValues();
    	// There is no existence check here. insertArticle relies on the deleteArticle before it to
    	// clear this article's old pictures.
    	cv.put(TABLE_ID, picture.pictureId);
    	cv.put(PICTURE_ARTICLEPATH, articlePath);
    	cv.put(PICTURE_ARTICLEID, articleId);
    	cv.put(PICTURE_FILE, picture.file);
    	cv.put(PICTURE_FILEHD, picture.fileHD);
    	cv.put(PICTURE_DESCRIPTION, picture.description);
    	cv.put(PICTURE_WIDTH, picture.width);
    	cv.put(PICTURE_HEIGHT, picture.height);
    	cv.put(PICTURE_RELATEDLOCATIONID, picture.relatedLocationId);
    	
    	mDb.insert(PICTURE_TABLE_NAME, null, cv);
    }
    
    //根据文章的path和id以及pictureId删除一个picture 
    public boolean deletePicture(String articlePath,int articleId, int pictureId){
        // The path, the article id and the picture id must all match.
        return mDb.delete(PICTURE_TABLE_NAME,PICTURE_ARTICLEPATH + "=? and "+
        		PICTURE_ARTICLEID+"=? and "+TABLE_ID+"=?",
				new String[]{articlePath,String.valueOf(articleId),String.valueOf(pictureId)}) > 0;
    }
    
    //根据游标将数据库中的一条picture数据转为ArticlePicture返回
    public ArticlePicture fetchPicture(Cursor rc){
    	ArticlePicture picture = new ArticlePicture();
    	
    	// articlePath and articleId are not read back, because the caller knows them from the
    	// query.
    	picture.pictureId = rc.getInt(rc.getColumnIndex(TABLE_ID));
    	picture.file = rc.getString(rc.getColumnIndex(PICTURE_FILE));
    	picture.fileHD = rc.getString(rc.getColumnIndex(PICTURE_FILEHD));
    	picture.description = rc.getString(rc.getColumnIndex(PICTURE_DESCRIPTION));
    	picture.width = rc.getInt(rc.getColumnIndex(PICTURE_WIDTH));
    	picture.height = rc.getInt(rc.getColumnIndex(PICTURE_HEIGHT));
    	picture.relatedLocationId = rc.getInt(rc.getColumnIndex(PICTURE_RELATEDLOCATIONID));
    	
    	return picture;
    }
    
    //插入一个media
    public void insertMedia(ArticleMedia media, String articlePath,int articleId){
    	ContentValues cv = new ContentValues();
    	// Same pattern as insertPicture: no existence check, and the row belongs to the
    	// (articlePath, articleId) pair.
    	cv.put(TABLE_ID, media.mediaId);
    	cv.put(MEDIA_ARTICLEPATH, articlePath);
    	cv.put(MEDIA_ARTICLEID, articleId);
    	cv.put(MEDIA_TYPE, media.type);
    	cv.put(MEDIA_FILE, media.file);
    	cv.put(MEDIA_FILEHD, media.fileHD);
    	cv.put(MEDIA_DESCRIPTION, media.description);
    	cv.put(MEDIA_TIME, media.time);
    	cv.put(MEDIA_RELATEDPICTUREID, media.relatedPictureId);
    	
    	mDb.insert(MEDIA_TABLE_NAME, null, cv);
    }
    
    //根据文章的path和id以及mediaId删除一个media
    public boolean deleteMedia(String articlePath,int articleId, int mediaId){
    	// The path, the article id and the media id must all match.
    	return mDb.delete(MEDIA_TABLE_NAME, MEDIA_ARTICLEPATH + "=? and "+
    			MEDIA_ARTICLEID+"=? and "+TABLE_ID+"=?",
				new String[]{articlePath,String.valueOf(articleId),String.valueOf(mediaId)}) > 0;
    }
    
    //根据游标将数据库中的一条media数据转为ArticleMedia返回
    public ArticleMedia fetchMedia(Cursor rc){
    	ArticleMedia media = new ArticleMedia();
    	
    	media.mediaId = rc.getInt(rc.getColumnIndex(TABLE_ID));
    	media.type = rc.getInt(rc.getColumnIndex(MEDIA_TYPE));
    	media.file = rc.getString(rc.getColumnIndex(MEDIA_FILE));
    	media.fileHD = rc.getString(rc.getColumnIndex(MEDIA_FILEHD));
    	media.description = rc.getString(rc.getColumnIndex(MEDIA_DESCRIPTION));
    	media.time = rc.getInt(rc.getColumnIndex(MEDIA_TIME));
    	media.relatedPictureId = rc.getInt(rc.getColumnIndex(MEDIA_RELATEDPICTUREID));
    	
    	return media;
    }
    
    //插入一个location
    public void insertLocation(ArticleLocation location, String articlePath,int articleId){
    	ContentValues cv = new ContentValues();
    	// No existence check. Rows belong to the (articlePath, articleId) pair and are cleared by
    	// deleteArticle.
    	cv.put(TABLE_ID, location.locationId);
    	cv.put(LOCATION_ARTICLEPATH, articlePath);
    	cv.put(LOCATION_ARTICLEID, articleId);
    	cv.put(LOCATION_LATITUDE, location.latitude);
    	cv.put(LOCATION_LONGITUDE, location.longitude);
    	cv.put(LOCATION_PIN, location.pin);
    	cv.put(LOCATION_PINHD, location.pinHD);
    	cv.put(LOCATION_TITLE, location.title);
    	cv.put(LOCATION_DESCRIPTION, location.description);
    	cv.put(LOCATION_POSITION, location.position);
    	
    	mDb.insert(LOCATION_TABLE_NAME, null, cv);
    }
    
    //根据文章的path和id以及locationId删除一个location
    public boolean deleteLocation(String articlePath,int articleId, int locationId){
    	// The path, the article id and the location id must all match.
    	return mDb.delete(LOCATION_TABLE_NAME, LOCATION_ARTICLEPATH + "=? and "+
    			LOCATION_ARTICLEID+"=? and "+TABLE_ID+"=?",
				new String[]{articlePath,String.valueOf(articleId),String.valueOf(locationId)}) > 0;
    }

    //根据游标将数据库中的一条location数据转为ArticleLocation返回
    public ArticleLocation fetchLocation(Cursor rc){
    	ArticleLocation location = new ArticleLocation();
    	
    	location.locationId = rc.getInt(rc.getColumnIndex(TABLE_ID));
    	// Latitude and longitude come back through getFloat, so the object holds them at float
    	// precision.
    	location.latitude = rc.getFloat(rc.getColumnIndex(LOCATION_LATITUDE));
    	location.longitude = rc.getFloat(rc.getColumnIndex(LOCATION_LONGITUDE));
    	location.pin = rc.getString(rc.getColumnIndex(LOCATION_PIN));
    	location.pinHD = rc.getString(rc.getColumnIndex(LOCATION_PINHD));
    	location.title = rc.getString(rc.getColumnIndex(LOCATION_TITLE));
    	location.description = rc.getString(rc.getColumnIndex(LOCATION_DESCRIPTION));
    	location.position = rc.getInt(rc.getColumnIndex(LOCATION_POSITION));
    	
    	return location;
    }
    
    //插入一个relatedArticle
    public void insertRelatedArticle(ArticleRelatedArticle relatedArticle, 
    											String articlePath,int articleId){
    	//related article插入
		Cursor relatedArticlesCursor = mDb.rawQuery("SELECT * FROM "+RELATED_ARTICLE_TABLE_NAME+
    				" WHERE "+RELATED_ARTICLE_PATH+"=? and "+TABLE_ID+"=?", 
					new String[]{relatedArticle.path,relatedArticle.relatedArticleId+""});
        // The related_article row is shared, and it is written only when no row with this path and
        // id exists. A later call carrying newer title or description text keeps the text stored
        // first.
        if (!relatedArticlesCursor.moveToNext()) {
        	ContentValues cv = new ContentValues();
        	cv.put(TABLE_ID, relatedArticle.relatedArticleId);
        	cv.put(RELATED_ARTICLE_TITLE, relatedArticle.title);
        	cv.put(RELATED_ARTICLE_DESCRIPTION, relatedArticle.description);
        	cv.put(RELATED_ARTICLE_TITLEB, relatedArticle.titleB);
        	cv.put(RELATED_ARTICLE_DESCRIPTIONB, relatedArticle.descriptionB);
        	cv.put(RELATED_ARTICLE_THUMBNAILS, relatedArticle.thumbnails);
        	cv.put(RELATED_ARTICLE_PATH, relatedArticle.path);

        	mDb.insert(RELATED_ARTICLE_TABLE_NAME, null, cv);
        }
        relatedArticlesCursor.close();

    	//related record插入
    	ContentValues cvr = new ContentValues();
    	// The link row is added on every call with no duplicate check, so linking the same related
    	// article twice to one article gives two link rows.
    	cvr.put(RELATED_RELATION_RELATEDPATH, relatedArticle.path);
    	cvr.put(RELATED_RELATION_RELATEDID, relatedArticle.relatedArticleId);
    	cvr.put(RELATED_RELATION_ARTICLEPATH, articlePath);
    	cvr.put(RELATED_RELATION_ARTICLEID, articleId);
    	
    	mDb.insert(RELATED_RELATION_TABLE_NAME, null, cvr);
    	
    }
    
    //根据文章的path和id删除related records，同时删除无关联的related articles
    public boolean deleteRelatedArticles(String articlePath, int articleId){
    	Cursor relatedsCursor = mDb.rawQuery("SELECT * FROM "+RELATED_RELATION_TABLE_NAME+
										" WHERE "+RELATED_RELATION_ARTICLEPATH+"=? and "+
										RELATED_RELATION_ARTICLEID+"=?",
					new String[]{articlePath, String.valueOf(articleId)});
		// For each link of this article, the link is deleted, then the remaining links to the same
		// related article are looked up, and that related_article row is deleted when none remain.
		// For example, if articles A and B both link to R, deleting A's links keeps R, and
		// deleting B's afterwards removes it.
		while (relatedsCursor.moveToNext()) {
			int relatedId = relatedsCursor.
					getInt(relatedsCursor.getColumnIndex(RELATED_RELATION_RELATEDID));
			String relatedPath = relatedsCursor.
					getString(relatedsCursor.getColumnIndex(RELATED_RELATION_RELATEDPATH));
			//related relation的删除，只删除联系，不删除article
			mDb.delete(RELATED_RELATION_TABLE_NAME, RELATED_RELATION_ARTICLEPATH + "=? and "+
					RELATED_RELATION_ARTICLEID+"=? and "+RELATED_RELATION_RELATEDPATH+"=? and "+
					RELATED_RELATION_RELATEDID+"=?",
					new String[]{articlePath,String.valueOf(articleId),
     							relatedPath,String.valueOf(relatedId)});
			//无引用的related article就删除
			Cursor relatedCursor = mDb.rawQuery("SELECT * FROM "+RELATED_RELATION_TABLE_NAME+
					" WHERE "+RELATED_RELATION_RELATEDPATH+"=? and "+
					RELATED_RELATION_RELATEDID+"=?",
					new String[]{relatedPath,String.valueOf(relatedId)});
			if (!relatedCursor.moveToNext()) {
				mDb.delete(RELATED_ARTICLE_TABLE_NAME, RELATED_ARTICLE_PATH + "=? and "+
						TABLE_ID+"=?", 
						new String[]{relatedPath,String.valueOf(relatedId)});
			}
			relatedCursor.close();
		}
	    relatedsCursor.close();
	    // Always returns true, even when the article had no links.
	    return true;
    }
    
    //根据文章的path和id将数据库中的所有related articles数据转为ArrayList<ArticleRelatedArticle>返回
    public ArrayList<ArticleRelatedArticle> fetchRelatedArticles(String articlePath, int articleId){
    	// Stays null when the article has no link rows, so callers must check for null rather than
    	// for an empty list.
    	ArrayList<ArticleRelatedArticle> relatedArticles = null;

    	Cursor relatedsCursor = mDb.rawQuery("SELECT * FROM "+RELATED_RELATION_TABLE_NAME+
										" WHERE "+RELATED_RELATION_ARTICLEPATH+"=? and "+
										RELATED_RELATION_ARTICLEID+"=?",
					new String[]{articlePath, String.valueOf(articleId)});
		while (relatedsCursor.moveToNext()) {
			// The list is created on the first link row, before the related row is looked up.
			// Links whose related_article row is missing therefore yield an empty but non-null
			// list.
			if (relatedArticles==null) {
				relatedArticles = new ArrayList<ArticleRelatedArticle>();
			}
				
			int relatedId = relatedsCursor.
					getInt(relatedsCursor.getColumnIndex(RELATED_RELATION_RELATEDID));
			String relatedPath = relatedsCursor.
					getString(relatedsCursor.getColumnIndex(RELATED_RELATION_RELATEDPATH));
			
			Cursor relatedCursor = mDb.rawQuery("SELECT * FROM "+RELATED_ARTICLE_TABLE_NAME+
					" WHERE "+RELATED_ARTICLE_PATH+"=? and "+
					TABLE_ID+"=?",
					new String[]{relatedPath,String.valueOf(relatedId)});
			// A link with no matching related_article row is skipped.
			if (relatedCursor.moveToNext()) {
				ArticleRelatedArticle relatedArticle = new ArticleRelatedArticle();

				relatedArticle.relatedArticleId = relatedCursor.
						getInt(relatedCursor.getColumnIndex(TABLE_ID));
				relatedArticle.title = relatedCursor.
						getString(relatedCursor.getColumnIndex(RELATED_ARTICLE_TITLE));
				relatedArticle.description = relatedCursor.
						getString(relatedCursor.getColumnIndex(RELATED_ARTICLE_DESCRIPTION));
				relatedArticle.titleB = relatedCursor.
						getString(relatedCursor.getColumnIndex(RELATED_ARTICLE_TITLEB));
				relatedArticle.descriptionB = relatedCursor.
						getString(relatedCursor.getColumnIndex(RELATED_ARTICLE_DESCRIPTIONB));
				relatedArticle.thumbnails = relatedCursor.
						getInt(relatedCursor.getColumnIndex(RELATED_ARTICLE_THUMBNAILS));
				relatedArticle.path = relatedCursor.
						getString(relatedCursor.getColumnIndex(RELATED_ARTICLE_PATH));

				relatedArticles.add(relatedArticle);
			}
	    	relatedCursor.close();
		}
		relatedsCursor.close();
    	
    	return relatedArticles;
    }

    //****************非原始方法********************/

    //删除所有app（无论多少个）
    public boolean deleteAllApps(){
    	// True when at least one app row was removed.
    	return mDb.delete(APP_TABLE_NAME, null, null) > 0;
   	}
    
   	//只返回唯一一个app
    public AppData fetchOnlyApp(){
    	AppData app;

    	Cursor rc = mDb.rawQuery("SELECT * FROM "+APP_TABLE_NAME, null);
   		// Takes the first row of an unordered select. It never returns null: an empty table yields
   		// a new AppData.
   		if (rc.moveToNext()) {
   			app = fetchApp(rc);
   		} else {
   			app = new AppData();
   			//不存在app，返回新对象
   		}
   		rc.close();
    	return app;
    }
    
    //删除所有sources、breakings和regions
    public boolean deleteAllSources(){
    	// Columns, hidden-column marks and articles are left in place. The boolean result reflects
    	// only the source table.
    	mDb.delete(BREAKINGS_TABLE_NAME, null, null);
    	mDb.delete(REGION_TABLE_NAME, null, null);
    	return mDb.delete(SOURCE_TABLE_NAME, null, null) > 0;
    }
    
    //只返回唯一一个source
    public AppSource fetchOnlySource(){
    	// Unlike fetchOnlyApp, this returns null when the table is empty.
    	AppSource source = null;
    	
    	Cursor rc = mDb.rawQuery("SELECT * FROM "+SOURCE_TABLE_NAME, null);
    	if (rc.moveToNext()) {
			source = fetchSource(rc);
		}
    	rc.close();
    	
    	return source;
    }
    
    //插入所有columns
    public void insertAllColumns(int sourceId,HashMap<Integer,ColumnData> columns){
    	// Each column goes through insertColumn, so a column already stored is deleted with its
    	// specialId 0 articles before being written again. Columns absent from the map are left
    	// untouched.
    	Set<Entry<Integer,ColumnData>> cset = columns.entrySet();
		Iterator<Entry<Integer, ColumnData>> cit = cset.iterator();
		while (cit.hasNext()) {
			Map.Entry<Integer, ColumnData> cent = cit.next();
			ColumnData column = cent.getValue();
			insertColumn(sourceId,column);
		}
    }
    
    //删除所有columns
    public boolean deleteAllColumns(int sourceId){
    	// A negative sourceId clears every column; any other value clears only that source's
    	// columns. Neither branch removes articles.
    	if (sourceId<0) { //删除所有
			return mDb.delete(COLUMN_TABLE_NAME, null, null) > 0;
		}else{ //删除source下的
			return mDb.delete(COLUMN_TABLE_NAME, COLUMN_SOURCEID + "=?",
					new String[]{String.valueOf(sourceId)}) > 0;
		}
    }
    
    //返回所有columns
    public HashMap<Integer,ColumnData> fetchAllColumns(int sourceId){
    	// The LinkedHashMap keeps the query's order, newest articleUpdateTime first, even though
    	// the declared type is HashMap.
    	HashMap<Integer,ColumnData> columns = new LinkedHashMap<Integer,ColumnData>();
    	
    	Cursor rc = mDb.rawQuery("SELECT * FROM "+COLUMN_TABLE_NAME+
    							" WHERE "+COLUMN_SOURCEID+"=?"+
    							" order by "+COLUMN_ARTICLEUPDATETIME+" desc", 
    							new String[]{String.valueOf(sourceId)});
		while (rc.moveToNext()) {
			ColumnData column = fetchColumn(rc);
			columns.put(column.columnId, column);
		}
		rc.close();
    	
    	return columns;
    }

  //删除所有articles(含pictures,medias,locations,relatedArticles)
    public boolean deleteAllArticles(){
    	// Child and link tables are cleared before the article table. Images and saved articles
    	// live in their own tables and stay.
    	mDb.delete(PICTURE_TABLE_NAME, null, null) ;
    	mDb.delete(MEDIA_TABLE_NAME, null, null) ;
    	mDb.delete(LOCATION_TABLE_NAME, null, null) ;
    	mDb.delete(RELATED_RELATION_TABLE_NAME, null, null) ;
    	mDb.delete(RELATED_ARTICLE_TABLE_NAME, null, null) ;
    	return mDb.delete(ARTICLE_TABLE_NAME, null, null) > 0;
   	}
    
    //返回所有article
    public HashMap<String,ArticleData> fetchAllArticles(){
    	// Keys join path and id with an underscore; for example, path "news" with id 12 gives
    	// "news_12". The plain HashMap keeps no order.
    	HashMap<String,ArticleData> articles = new HashMap<String,ArticleData>();
    	
    	Cursor rc = mDb.rawQuery("SELECT * FROM "+ARTICLE_TABLE_NAME, null);
		while (rc.moveToNext()) {
			ArticleData article = fetchArticle(rc);
			articles.put(article.path+"_"+article.articleId, article);
		}
		rc.close();
    	
    	return articles;
    }

    //插入一个column下所有普通文章，并覆盖原有数据
    public void insertColumnArticles(int columnId, HashMap<Integer,ArticleData> articles){
    	// Clears the column's specialId 0 articles first. The columnId parameter is used only for
    	// that delete; each inserted row takes its columnId from its own ArticleData.
    	deleteColumnArticles( columnId);

    	// Sequence numbers follow the map's iteration order starting at 0, so three entries get 0,
    	// 1 and 2.
    	int sequence = 0;
    	Set<Entry<Integer,ArticleData>> beset = articles.entrySet();
		Iterator<Entry<Integer, ArticleData>> beit = beset.iterator();
		while (beit.hasNext()) {
			Map.Entry<Integer, ArticleData> bent = beit.next();
			ArticleData article = bent.getValue();
			insertArticle(article,sequence);
			sequence++;
		}
    }
    
    //根据column id,删除一个子栏目下所有普通文章，非保存文章
    public boolean deleteColumnArticles(int columnId) {
    	// Selecting only path and _id is enough for deleteArticle. Rows with a nonzero specialId
    	// are kept.
    	Cursor articlesCursor = mDb.rawQuery("SELECT "+ARTICLE_PATH+","+TABLE_ID
    			+" FROM "+ARTICLE_TABLE_NAME+
				" WHERE "+ARTICLE_COLUMNID+"=? and "+ARTICLE_SPECIALID+"=0", 
				new String[]{String.valueOf(columnId)});
		while (articlesCursor.moveToNext()) {
			int articleId = articlesCursor.
					getInt(articlesCursor.getColumnIndex(TABLE_ID));
			String articlePath = articlesCursor.
					getString(articlesCursor.getColumnIndex(ARTICLE_PATH));
			deleteArticle(articlePath,articleId);
		}
		articlesCursor.close();
	    // Always returns true, even when the column had no articles.
	    return true;
    }
    
    //插入一个special下所有文章（覆盖原有数据）
    public void insertSpecialArticles(int special_id, HashMap<Integer,ArticleData> articles){
    	// Unlike the column variant, this delete matches on specialId only, whatever column the
    	// articles belong to.
    	deleteSpecialArticles( special_id);
    	
    	int sequence = 0;
    	Set<Entry<Integer,ArticleData>> beset = articles.entrySet();
		Iterator<Entry<Integer, ArticleData>> beit = beset.iterator();
		while (beit.hasNext()) {
			Map.Entry<Integer, ArticleData> bent = beit.next();
			ArticleData article = bent.getValue();
			insertArticle(article,sequence);
			sequence++;
		}
    }
    
    //根据special id,删除一个special下所有文章
    public boolean deleteSpecialArticles(int special_id) {
    	// Passing 0 matches every article whose specialId is 0, the same set that
    	// deleteColumnArticles treats as ordinary articles.
    	Cursor articlesCursor = mDb.rawQuery("SELECT "+ARTICLE_PATH+","+TABLE_ID
    			+" FROM "+ARTICLE_TABLE_NAME+
				" WHERE "+ARTICLE_SPECIALID+"=?", 
				new String[]{String.valueOf(special_id)});
		while (articlesCursor.moveToNext()) {
			int articleId = articlesCursor.
					getInt(articlesCursor.getColumnIndex(TABLE_ID));
			String articlePath = articlesCursor.
					getString(articlesCursor.getColumnIndex(ARTICLE_PATH));
			deleteArticle(articlePath,articleId);
		}
		articlesCursor.close();
	    // Always returns true, even when nothing matched.
	    return true;
    }

    //根据column id返回所有article，按发布时间倒序
    public HashMap<Integer,ArticleData> fetchColumnArticles(int columnId){
    	// There is no specialId filter, so the column's special articles are included. Results are
    	// ordered by publishTime descending and keyed by articleId. If two rows share an id under
    	// different paths, the later row's data stays at the earlier row's position in the map.
    	HashMap<Integer,ArticleData> articles = new LinkedHashMap<Integer,ArticleData>();

    	Cursor rc = mDb.rawQuery("SELECT * FROM "+ARTICLE_TABLE_NAME+
				" WHERE "+ARTICLE_COLUMNID+"=?"+
				" order by "+ARTICLE_PUBLISHTIME+" desc", 
				new String[]{String.valueOf(columnId)});
		while (rc.moveToNext()) {
			ArticleData article = fetchArticle(rc);

			articles.put(article.articleId, article);
	    }
    	
		rc.close();
		
    	return articles;
    }
    
    //根据articleId返回一个article
    public ArticleData fetchArticles(int article_id){
    	// Matches on _id alone across all paths. When several rows match, the loop keeps the last
    	// one, and the result is null when none match.
    	ArticleData article = null;
    	
    	Cursor rc = mDb.rawQuery("SELECT * FROM "+ARTICLE_TABLE_NAME+
    								" WHERE "+TABLE_ID+"=?", 
    								new String[]{String.valueOf(article_id)});
		while (rc.moveToNext()) {
			article = fetchArticle(rc);
		}
		rc.close();
    	
    	return article;
    }
    
    //根据特推号返回所有article
    public HashMap<Integer,ArticleData> fetchSpcecialArticles(int specialId){
    	// There is no order by clause, so the order is whatever SQLite returns; the LinkedHashMap
    	// keeps that order.
    	HashMap<Integer,ArticleData> articles = new LinkedHashMap<Integer,ArticleData>();
    	
    	Cursor rc = mDb.rawQuery("SELECT * FROM "+ARTICLE_TABLE_NAME+
    								" WHERE "+ARTICLE_SPECIALID+"=?", 
    								new String[]{String.valueOf(specialId)});
		while (rc.moveToNext()) {
			ArticleData article = fetchArticle(rc);
			articles.put(article.articleId, article);
		}
		rc.close();
    	
    	return articles;
    }
    
    //插入一个url-path映射
    public void insertImage(String url, String path){
    	// A null url or path leaves everything unchanged. Otherwise deleteImage drops any old
    	// mapping and deletes its file first, so when the new path equals the old one, the file
    	// must be written after this call, not before.
    	if (url!=null && path!=null) {
    		deleteImage(url);

    		ContentValues cv = new ContentValues();
    		cv.put(IMAGE_URL, url);
    		cv.put(IMAGE_PATH, path);
    		
    		mDb.insert(IMAGE_TABLE_NAME, null, cv);
		}
    }
    
    //根据url删除图片还有映射
    public boolean deleteImage(String url){
    	// Looks up the stored path first. Without a mapping, nothing is deleted and the result is
    	// false.
    	String path = fetchImage(url);
    	if (path!=null) {
    		// Stored paths are relative to the app's private files directory, so the directory
    		// prefix is put in front of them.
    		FileUtil.deleteFile("/data/data/com.prilerex.digest/files/"+path);
    		return mDb.delete(IMAGE_TABLE_NAME, IMAGE_URL + "=?",
					new String[]{url}) > 0;
		}else{
			return false;
		}
    }

    //根据url返回图片地址
    public String fetchImage(String url){
    	String path = null;
    	
    	// Returns the path of the first matching row, or null when the url has no mapping.
    	Cursor rc = mDb.rawQuery("SELECT * FROM "+IMAGE_TABLE_NAME+
    								" WHERE "+IMAGE_URL+"=?", 
    								new String[]{url});
		if (rc.moveToNext()) {
			path = rc.getString(rc.getColumnIndex(IMAGE_PATH));
		}
		rc.close();
    	
    	return path;
    }
    
    //插入所有url-path映射
    public void insertAllImages(HashMap<String,String> images){
    	// Each entry goes through insertImage, so entries with a null key or value are skipped,
    	// and an existing mapping for a url is replaced together with its file.
    	Set<Entry<String,String>> bset = images.entrySet();
		Iterator<Entry<String, String>> bit = bset.iterator();
		while (bit.hasNext()) {
			Map.Entry<String, String> bent = bit.next();
			String url = bent.getKey();
			String path = bent.getValue();
			insertImage(url, path);
		}
    }
    
    //删除所有图片
    public boolean deleteAllImages(){
    	// Files are deleted first, based on the current mappings, and then the whole table is
    	// cleared. The boolean result reflects only the table delete.
    	HashMap<String,String> images = fetchAllImages();
    	Set<Entry<String,String>> bset = images.entrySet();
		Iterator<Entry<String, String>> bit = bset.iterator();
		while (bit.hasNext()) {
			Map.Entry<String, String> bent = bit.next();
			String path = bent.getValue();
    		FileUtil.deleteFile("/data/data/com.prilerex.digest/files/"+path);
		}
    	return mDb.delete(IMAGE_TABLE_NAME, null, null) > 0;
    }

    //返回所有图片地址
    public HashMap<String,String> fetchAllImages(){
    	HashMap<String,String> images = new HashMap<String,String>();
    	
    	Cursor rc = mDb.rawQuery("SELECT * FROM "+IMAGE_TABLE_NAME, null);
		while (rc.moveToNext()) {
			String url = rc.getString(rc.getColumnIndex(IMAGE_URL));
			String path = rc.getString(rc.getColumnIndex(IMAGE_PATH));
			images.put(url,path);
		}
		rc.close();
    	
    	return images;
    }

    //删除所有新闻信息，不删除保存文章
    public void deleteAllNewsData(){
        // Removes image files with their mappings and all the article tables. Sources, columns,
        // hidden marks and saved articles stay.
        deleteAllImages();
    	deleteAllArticles();
    }
    
    //插入一个column隐藏数据
    public void insertColumnHidden(int columnSource,int columnId){
    	// Deleting first means that repeated calls for the same pair leave a single row.
    	deleteColumnHidden(columnSource, columnId);
    	
    	ContentValues cv = new ContentValues();
        cv.put(COLUMN_HIDDEN_COLUMNSOURCE, columnSource);
        cv.put(COLUMN_HIDDEN_COLUMNID, columnId);

        mDb.insert(COLUMN_HIDDEN_TABLE_NAME, null, cv);
    }
    
    //根据column的source和id删除列表隐藏数据
    public boolean deleteColumnHidden(int columnSource,int columnId) {
        // True when a hidden mark for the pair was removed.
        return mDb.delete(COLUMN_HIDDEN_TABLE_NAME,
        				COLUMN_HIDDEN_COLUMNSOURCE + "=? and " +
        				COLUMN_HIDDEN_COLUMNID + "=?",
						new String[]{String.valueOf(columnSource), String.valueOf(columnId)}) > 0;
    }

    //根据column的source和id查找一个列表隐藏数据
    public boolean fetchColumnHidden(int columnSource, int columnId){
    	boolean exist = false;
    	
    	// True when the pair has a row.
    	Cursor rc = mDb.rawQuery("SELECT * FROM "+COLUMN_HIDDEN_TABLE_NAME+
    							" WHERE "+COLUMN_HIDDEN_COLUMNSOURCE+"=? and "+
    							COLUMN_HIDDEN_COLUMNID+"=?",
    							new String[]{String.valueOf(columnSource), 
    											String.valueOf(columnId)});
    	if (rc.moveToNext()) {
			exist = true;//存在
   		}
   		rc.close();
   		
    	return exist;
    }
    
    //删除所有的列表隐藏数据
    public boolean deleteAllColumnHiddens(){
    	// Clears the hidden marks for every column of every source.
    	return mDb.delete(COLUMN_HIDDEN_TABLE_NAME, null, null) > 0;
    }

    //保存article，一个article包含多种类型
    //1-普通保存，2-图片保存，3-视频保存
    public void insertArticleSave(ArticleData article, int pictureId, int type){
    	// Replaces any earlier save of the same kind. Type 1 matches on path and id; types 2 and 3
    	// also match on pictureId.
    	deleteArticleSave( article, pictureId, type);

    	ContentValues cv = new ContentValues();
    	cv.put(ARTICLE_SAVED_ARTICLEPATH, article.path);
    	cv.put(ARTICLE_SAVED_ARTICLEID, article.articleId);
    	cv.put(ARTICLE_SAVED_TYPE, type);
    	
        Gson gson = new Gson();
        // The whole ArticleData, child maps included, is serialized at save time. Later changes to
        // the article tables therefore do not affect the saved copy.
        String jsontext = gson.toJson(article);
    	cv.put(ARTICLE_SAVED_JSONTEXT, jsontext);
    	
    	// For type 3, the pictureId argument carries a media id, which is how
    	// fetchArticleVideoSaved and fetchTypeArticleSaves read it. Type 1 leaves the column
    	// unset.
    	switch (type) {
		case 2:
		case 3:
			cv.put(ARTICLE_SAVED_PICTUREID, pictureId);
			break;
		}
    	
    	mDb.insert(ARTICLE_SAVED_TABLE_NAME, null, cv);
    }
    
    //删除一个类型下的article保存
    //1-普通保存，2-图片保存，3-视频保存
    public boolean deleteArticleSave(ArticleData article,int pictureId,int type){
    	boolean usuccess = false;
    	
    	// Any type other than 1, 2 or 3 deletes nothing and returns false, so insertArticleSave
    	// with such a type adds another row on each call.
    	switch (type) {
		case 1: //普通保存的情况，只发生从有到无的删除
			usuccess = mDb.delete(ARTICLE_SAVED_TABLE_NAME, 
	        		ARTICLE_SAVED_ARTICLEPATH + "=? and " +
					ARTICLE_SAVED_ARTICLEID + "=? and " +
					ARTICLE_SAVED_TYPE + "=?",
					new String[]{article.path,String.valueOf(article.articleId),
								String.valueOf(type)}) > 0;
			break;
		case 2:
		case 3:
			usuccess = mDb.delete(ARTICLE_SAVED_TABLE_NAME, 
	        		ARTICLE_SAVED_ARTICLEPATH + "=? and " +
					ARTICLE_SAVED_ARTICLEID + "=? and " +
					ARTICLE_SAVED_TYPE + "=? and " +
					ARTICLE_SAVED_PICTUREID + "=?",
					new String[]{article.path,String.valueOf(article.articleId),
								String.valueOf(type),String.valueOf(pictureId)}) > 0;
			break;
		default:
			break;
		}
    	
    	return usuccess;
    }
    
    //删除此文章下所有图片保存(type=2)
    public boolean deleteArticlePicturesSave(ArticleData article){
    	// Clears every picture save of the article, whatever its pictureId. Video saves (type 3)
    	// stay.
    	return mDb.delete(ARTICLE_SAVED_TABLE_NAME, 
        		ARTICLE_SAVED_ARTICLEPATH + "=? and " + 
        		ARTICLE_SAVED_ARTICLEID + "=? and " +
				ARTICLE_SAVED_TYPE + "=?",
				new String[]{article.path,String.valueOf(article.articleId),String.valueOf(2)}) > 0;
    }
    
    //检查此文章是否被普通保存
    //1-普通保存，2-图片保存，3-视频保存
    public boolean fetchArticleSaved(ArticleData article){
    	boolean exist = false;
    	
    	// Only type 1 rows count, so a saved picture or video of the same article does not make
    	// this true.
    	Cursor rc = mDb.rawQuery("SELECT * FROM "+ARTICLE_SAVED_TABLE_NAME+
    							" WHERE "+ARTICLE_SAVED_ARTICLEPATH+"=? and "+
    							ARTICLE_SAVED_ARTICLEID+"=? and "+
    							ARTICLE_SAVED_TYPE+"=?",
    							new String[]{article.path,String.valueOf(article.articleId),String.valueOf(1)});
    	if (rc.moveToNext()) {
			exist = true;//存在
   		}
   		rc.close();
   		
    	return exist;
    }
    
    //检查此文章中的某一图片是否被保存
    //1-普通保存，2-图片保存，3-视频保存
    public boolean fetchArticlePictureSaved(ArticleData article,int pictureId){
    	boolean exist = false;
    	
    	// Needs a type 2 row with this exact pictureId; a plain save of the article does not
    	// count.
    	Cursor rc = mDb.rawQuery("SELECT * FROM "+ARTICLE_SAVED_TABLE_NAME+
    							" WHERE "+ARTICLE_SAVED_ARTICLEPATH+"=? and "+
    							ARTICLE_SAVED_ARTICLEID+"=? and "+
    							ARTICLE_SAVED_TYPE+"=? and "+
    							ARTICLE_SAVED_PICTUREID+"=?",
    							new String[]{article.path,String.valueOf(article.articleId),
    										String.valueOf(2),String.valueOf(pictureId)});
    	if (rc.moveToNext()) {
			exist = true;//存在
   		}
   		rc.close();
   		
    	return exist;
    }
    
    //检查此文章中的某一视频是否被保存
    //1-普通保存，2-图片保存，3-视频保存
    public boolean fetchArticleVideoSaved(ArticleData article,int mediaId){
    	boolean exist = false;
    	
    	// The media id is matched against the pictureId column, because that is where type 3 saves
    	// store it.
    	Cursor rc = mDb.rawQuery("SELECT * FROM "+ARTICLE_SAVED_TABLE_NAME+
    							" WHERE "+ARTICLE_SAVED_ARTICLEPATH+"=? and "+
    							ARTICLE_SAVED_ARTICLEID+"=? and "+
    							ARTICLE_SAVED_TYPE+"=? and "+
    							ARTICLE_SAVED_PICTUREID+"=?",
    							new String[]{article.path,String.valueOf(article.articleId),
    										String.valueOf(3),String.valueOf(mediaId)});
    	if (rc.moveToNext()) {
			exist = true;//存在
   		}
   		rc.close();
   		
    	return exist;
    }
    
    //在列表中按path和id查找已取出的保存文章，没有则返回null
    private ArticleData getSavedArticle(ArrayList<ArticleData> articles, String path, int id){
    	// A linear scan over the articles fetchTypeArticleSaves has already built. Matching on
    	// path and id keeps one ArticleData per article, even when it has several saved pictures
    	// or videos.
    	if (articles!=null) {
			for (int i = 0; i < articles.size(); i++) {
				ArticleData article = articles.get(i);
				if (article.path.equals(path)&&article.articleId==id) {
					return article;
				}
			}
		}
    	return null;
    }
    
    /**
     * Flags the first picture whose id matches on the given object. A null article, null pictures,
     * or an id that is not present changes nothing.
     */
    private void saveArticlePicture(ArticleData article, int pictureId){
    	if (article!=null&&article.pictures!=null) {
    		Set<Entry<Integer,ArticlePicture>> pset = article.pictures.entrySet();
    		Iterator<Entry<Integer, ArticlePicture>> pit = pset.iterator();
    		while (pit.hasNext()) {
    			Map.Entry<Integer, ArticlePicture> ent = pit.next();
    			ArticlePicture apic = ent.getValue();
    			if (apic.pictureId==pictureId) {
    				apic.saved = true;
    				break;
    			}
    		}
		}
    }
    
    /**
     * The media counterpart of saveArticlePicture, matching on mediaId and setting saved on that
     * media entry.
     */
    private void saveArticleMedia(ArticleData article, int mediaId){
    	if (article!=null&&article.medias!=null) {
    		Set<Entry<Integer,ArticleMedia>> mset = article.medias.entrySet();
        	Iterator<Entry<Integer, ArticleMedia>> mit = mset.iterator();
    		while (mit.hasNext()) {
    			Map.Entry<Integer, ArticleMedia> ent = mit.next();
    			ArticleMedia amed = ent.getValue();
    			if (amed.mediaId==mediaId) {
    				amed.saved = true;
    				break;
    			}
    		}
		}
    }
    
    //返回指定类型的保存文章，1返回普通保存文章，2返回所有带保存图片的文章，3返回所有带保存视频的文章
    public ArrayList<ArticleData> fetchTypeArticleSaves(int type){
    	//用ArrayList可以保证顺序
        ArrayList<ArticleData> articles = null;
        
        // There is no order by clause, so rows arrive in whatever order SQLite returns, and the
        // list keeps the first-seen order of each article.
        Cursor rc = mDb.rawQuery("SELECT * FROM "+ARTICLE_SAVED_TABLE_NAME+
						" WHERE "+ARTICLE_SAVED_TYPE+"=?", 
						new String[]{String.valueOf(type)});
        Gson gson = new Gson();
		while (rc.moveToNext()) {
			String articlePath = rc.
					getString(rc.getColumnIndex(ARTICLE_SAVED_ARTICLEPATH));
			int articleId = rc.
					getInt(rc.getColumnIndex(ARTICLE_SAVED_ARTICLEID));
			
			// An article with several rows of this type is built only from the first row's JSON,
			// and later rows only add saved flags. For example, two type 2 rows for one article,
			// with pictures 4 and 9, yield one ArticleData with both pictures marked saved.
			ArticleData article = getSavedArticle(articles,articlePath,articleId);
			if (article==null) {
				// articles stays null when no row of the requested type exists, so callers must
				// check for null.
				if (articles==null) {
					articles = new ArrayList<ArticleData>();
				}
				String jsontext = rc.
						getString(rc.getColumnIndex(ARTICLE_SAVED_JSONTEXT));
		        //根据jsontext自动转成ArticleData
	        	article = gson.fromJson(jsontext, ArticleData.class);
	        	//加入新articles
	        	articles.add(article);
			}

			// Type 1 needs no marking. For types 2 and 3, the pictureId column's value chooses
			// which picture or media gets saved = true on the JSON copy.
			switch (type) {
			case 2:
				//如果是特定类型，需要对已保存的东西单独标记
				int pictureId = rc.getInt(rc.
						getColumnIndex(ARTICLE_SAVED_PICTUREID));
				saveArticlePicture(article,pictureId);
				break;
			case 3:
				//如果是特定类型，需要对已保存的东西单独标记
				int mediaId = rc.getInt(rc.
						getColumnIndex(ARTICLE_SAVED_PICTUREID));
				saveArticleMedia(article,mediaId);
				break;
			}
		}
		rc.close();
		
        return articles;
    }

    //删除所有分享保存文章
    public boolean deleteAllArticleSaves(){
    	// Removes every saved row of every type; no other table is touched.
    	return mDb.delete(ARTICLE_SAVED_TABLE_NAME, null, null)>0;
    }
}
