/*
 * Defines the app's local SQLite schema and creates it through Android's SQLiteOpenHelper. The
 * helper opens the "chinadaily" database and, only when the database does not exist yet, calls
 * onCreate, which runs one create-table statement per table. The tables cover an app record,
 * sources, breaking news, regions, columns, articles, pictures, media, locations, related articles
 * and their links, image url records, hidden columns and saved articles. Child rows refer to an
 * article by articlePath plus articleId, and no foreign keys are declared.
 */
package com.prilerex.digest.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseUtil extends SQLiteOpenHelper {
	/**
	 * Variables and Constants
	 */
	public static final String DATABASE_NAME = "chinadaily";
	/**
	 * SQLiteOpenHelper compares this value with the version stored in the database. A higher value
	 * makes it call onUpgrade on existing databases instead of onCreate, so tables added in
	 * onCreate reach only fresh installs unless onUpgrade also adds them.
	 */
	public static final int DATABASE_VERSION = 1;
	
	/**
	 * Links a related article, identified by path and id, to an article identified by path and id.
	 * With autoincrement, SQLite never reuses ids of deleted rows.
	 */
	private static final String RELATED_RELATION_TABLE_CREATE = 
			"create table related_relation (_id integer primary key autoincrement, " +
					"relatedPath text not null," +
					"relatedId integer not null," +
					"articlePath text not null," +
					"articleId integer not null);";
	
	/**
	 * A plain integer primary key is SQLite's rowid alias, so an inserted explicit _id is kept as
	 * given.
	 */
	private static final String APP_TABLE_CREATE = 
			"create table app (_id integer primary key, " +
					"name text not null," +
					"bundleId text," +
					"platform integer," +
					"cdnPath text," +
					"apnsTokenApi text," +
					"testToggles integer," +
					"testDates text," +
					"updateTime integer);";

	private static final String SOURCE_TABLE_CREATE = 
			"create table source (_id integer primary key, " + 
					"position integer not null," + 
					"name text not null," + 
					"path text not null," +
					"editions integer not null," + 
					"shareApi text);";
	
	private static final String BREAKINGS_TABLE_CREATE =
			"create table breaking_news (_id integer primary key autoincrement, " + 
					"sourceId integer not null," + 
					"news text not null);";
			
	/**
	 * sourceId is a plain integer with no declared link, so the schema does not check it against
	 * the source table.
	 */
	private static final String COLUMN_TABLE_CREATE = 
			"create table column (_id integer primary key, " + 
					"sourceId integer not null," + 
					"type integer not null," + 
					"title text not null," + 
					"description text," + 
					"titleB text," + 
					"descriptionB text," + 
					"mapEnabled integer not null," + 
					"articleCount integer not null," + 
					"regions integer," + //due to no BOOLEAN type, we use integer instead
					"icons integer," + 
					"iconUpdateTime integer," + 
					"articleUpdateTime integer," + 
					"position integer);";
	
	private static final String REGION_TABLE_CREATE = 
			"create table region (_id integer primary key, " +
					"sourceId integer not null," + 
					"name text not null," + 
					"nameB text not null," + 
					"position integer not null);";
	
	/**
	 * Each B column sits beside its unsuffixed counterpart. Inserts must supply every not-null
	 * column here, such as title, path, columnId, updateTime, publishTime and sequence, or SQLite
	 * rejects the row.
	 */
	private static final String ARTICLE_TABLE_CREATE = 
			"create table article (_id integer primary key, " + 
					"contentMode integer not null," + 
					"title text not null," + 
					"description text," + 
					"author text," + 
					"source text," + 
					"keywords text," + 
					"content text," + 
					"titleB text," + 
					"descriptionB text," + 
					"authorB text," + 
					"sourceB text," + 
					"keywordsB text," + 
					"contentB text," + 
					"isAd integer," + //due to no BOOLEAN type, we use integer instead
					"mapEnabled integer," + //due to no BOOLEAN type, we use integer instead
					"regions integer," + //due to no BOOLEAN type, we use integer instead
					"thumbnails integer," + //due to no BOOLEAN type, we use integer instead
					"shareUrl text," + 
					"path text not null," + 
					"columnId integer not null," + 
					"position integer," + 
					"specialId integer," + 
					"updateTime integer not null," + 
					"publishTime integer not null," + 
					"sequence integer not null);";
	
	/**
	 * Pictures belong to an article through articlePath and articleId, and width and height are
	 * required.
	 */
	private static final String PICTURE_TABLE_CREATE = 
			"create table picture (_id integer primary key, " + 
							"articlePath text not null," + 
							"articleId integer not null," + 
							"file text not null," + 
							"fileHD text," + 
							"description text," + 
							"width integer not null," + 
							"height integer not null," +
							"relatedLocationId integer);";
	
	private static final String MEDIA_TABLE_CREATE =
			"create table media (_id integer primary key, " + 
							"articlePath text not null," + 
							"articleId integer not null," + 
							"type integer," + 
							"file text not null," + 
							"fileHD text," + 
							"description text," + 
							"time integer," +
							"relatedPictureId integer);";
	
	/**
	 * Latitude and longitude are stored as SQLite real values.
	 */
	private static final String LOCATION_TABLE_CREATE = 
			"create table location (_id integer primary key, " + 
						"articlePath text not null," + 
						"articleId integer not null," + 
						"latitude real not null," + 
						"longitude real not null," + 
						"pin text," + 
						"pinHD text," + 
						"title text," + 
						"description text," +
						"position integer);";
	
	private static final String RELATED_ARTICLE_TABLE_CREATE =
			"create table related_article (_id integer primary key, " + 
					"title text not null," + 
					"description text," + 
					"titleB text," + 
					"descriptionB text," + 
					"thumbnails integer," +
					"path text not null);";
	
	/**
	 * url is text but path is declared integer; SQLite's type affinity still accepts text in the
	 * path column.
	 */
	private static final String IMAGE_TABLE_CREATE = 
			"create table image (_id integer primary key autoincrement, " + 
					"url text not null," + 
					"path integer not null);";
	
	private static final String COLUMN_HIDDEN_CREATE =
			"create table column_hidden (_id integer primary key autoincrement, " +
					"columnSource text not null," +
					"columnId integer not null);";
	
	/**
	 * jsontext can hold a saved article's raw JSON alongside its path, id and type.
	 */
	private static final String ARTICLE_SAVED_CREATE =
			"create table article_saved (_id integer primary key autoincrement, " +
					"articlePath text not null," + 
					"articleId integer not null," + 
					"type integer not null," +
					"pictureId integer," +
					"jsontext text);";
		
	/**
	 * Passing a null factory uses the default cursor, and the file is opened or created only on
	 * the first getReadableDatabase or getWritableDatabase call.
	 */
	public DatabaseUtil(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
    
    /* Create database tables if database does not exist */
	@Override
	public void onCreate(SQLiteDatabase db) {
		/* Create database tables */
		db.execSQL(APP_TABLE_CREATE);
		// With no foreign keys declared, the order of these statements carries no dependency.
		// SQLiteOpenHelper runs onCreate inside a transaction, so a failing statement leaves no
		// partial schema.
		db.execSQL(SOURCE_TABLE_CREATE);
		db.execSQL(BREAKINGS_TABLE_CREATE);
		db.execSQL(REGION_TABLE_CREATE);
		db.execSQL(COLUMN_TABLE_CREATE);
		db.execSQL(ARTICLE_TABLE_CREATE);
		db.execSQL(PICTURE_TABLE_CREATE);
		db.execSQL(MEDIA_TABLE_CREATE);
		db.execSQL(LOCATION_TABLE_CREATE);
		db.execSQL(RELATED_ARTICLE_TABLE_CREATE);
		db.execSQL(RELATED_RELATION_TABLE_CREATE);
		db.execSQL(IMAGE_TABLE_CREATE);
		db.execSQL(COLUMN_HIDDEN_CREATE);
		db.execSQL(ARTICLE_SAVED_CREATE);	
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
