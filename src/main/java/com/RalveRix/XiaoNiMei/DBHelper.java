/*
 * Opens the app's SQLite database, under the default name or a given one, at schema version 3 and
 * creates every table with "if not exists" statements. It does this both on first creation and on
 * each upgrade, so rerunning it is harmless, but it never drops or alters an existing table. It
 * also offers a raw query helper that returns an open cursor, and getConfig/setConfig for the
 * key/value Config table. getConfig and setConfig close the helper's database when they finish.
 */
package com.RalveRix.XiaoNiMei;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.RalveRix.ZLog;

public class DBHelper extends SQLiteOpenHelper {
	private static final String DBNAME = "XiaoNiMei";
	private String mDBName = DBNAME;
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, which only adds missing tables. A column
	 * added to a CREATE statement below never reaches a table that already exists.
	 */
	private static final int DBVERSION = 3;

	public DBHelper(Context context) {
		super(context, DBNAME, null, DBVERSION);
		mDBName = DBNAME;
	}

	public DBHelper(Context context, String dbname) {
		super(context, dbname, null, DBVERSION);
		mDBName = dbname;
	}

	/**
	 * Pass null to let the helper open and close its own writable database. A database passed in
	 * is left open.
	 */
	public boolean checkTables(SQLiteDatabase db) {
		return createAllTables(db);
	}

	private boolean createAllTables(SQLiteDatabase db) {
		boolean islocal = false;
		try {
			// islocal records that the database was opened here, so only then is it closed, both
			// on success and on failure.
			if (db == null) {
				db = this.getWritableDatabase();
				islocal = true;
			}

			// The Favorite table is created before its jokeid index, because the index statement
			// needs the table to exist.
			db.execSQL(SQL_CREATE_FAVORITE);
			db.execSQL(SQL_CREATE_FAVORITE_INDEX_JOKEID);
			db.execSQL(SQL_CREATE_CONFIG);
			db.execSQL(CREATE_TABLE_FAVORITE);
			
			
			db.execSQL(CREATE_TABLE_COMMEND);
			db.execSQL(CREATE_TABLE_DISCUSS);
			db.execSQL(CREATE_TABLE_UPLODEJOKE);
			ZLog.e("SQLite", "success");
		}
		catch(Exception e) {
			if (islocal && db != null)
				close();
			ZLog.e("SQLite", "db create error:" + e.toString());
			return false;
		}

		if (islocal && db != null) {
			close();
		}
		return true;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper passes the database it is opening, so createAllTables leaves it open.
		// Its boolean result is not used here.
		createAllTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// No data is migrated: existing tables keep their old columns and rows, and only missing
		// tables are created.
		createAllTables(db);
	}

	/**
	 * Returns an open cursor, or null if the connection or the SQL fails. The caller closes the
	 * cursor and then the helper, as FavoriteJokesMgr does.
	 */
	public Cursor execQueryDefaultCursor(String sql, String[] params) {
		Cursor cur = null;
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			if (db != null) {
				cur = db.rawQuery(sql, params);
			}
			else {
				ZLog.e("Query", "获取数据库连接失败");
			}
		}
		catch (SQLiteException e) {
			ZLog.e("Query", "获取数据库连接异常：" + e.toString());
		}
		catch (SQLException e) {
			ZLog.e("Query", "执行SQL异常：" + e.toString());
		}

		return cur;
	}

	public String getConfig(String key) {
		StringBuffer sql = new StringBuffer();
		sql.append("select value from Config where id=?");

		String result = null;
		SQLiteDatabase db;
		Cursor cur = null;
		try {
			try {
				db = this.getWritableDatabase();
				if (db != null) {
					cur = db.rawQuery(sql.toString(), new String[] { key });
					if (cur.moveToNext()) {
						result = cur.getString(0);
					}
					// The cursor is set to null after closing so that the finally block does not
					// close it a second time. The finally still closes it when moveToNext or
					// getString throws.
					cur.close();
					cur = null;
				}
			}
			catch (Exception e) {
				ZLog.e("DBHelper", "query db failed:" + e.toString());
			}
		}
		finally {
			if (cur != null)
				cur.close();

			// Closes the helper's database after every lookup, so the next call opens it again.
			this.close();
		}

		// null both when the key is absent and when the query fails.
		return result;
	}

	public boolean setConfig(String key, String value) {
		boolean result = false;

		StringBuffer sqlBuf = new StringBuffer();
		// Because id is the primary key, "or replace" overwrites: setConfig("a","1") followed by
		// setConfig("a","2") leaves one row with value "2".
		sqlBuf.append("insert or replace into Config (id,value)")
				.append("values(?,?)");

		SQLiteDatabase db;

		try {
			try {
				db = this.getWritableDatabase();
				if (db != null) {
					db.execSQL(sqlBuf.toString(), new Object[] { key, value });
					// true only once execSQL returns without throwing.
					result = true;
				}
			}
			catch (Exception e) {
				ZLog.e("DBHelper", "update db failed:" + e.toString());
			}
		}
		finally {
			this.close();
		}

		return result;
	}

	private static final String SQL_CREATE_CONFIG = "create table if not exists "
			+ "Config (" + "id text primary key," + "value text)";

	/**
	 * picurl has no declared type, so SQLite stores each value as given.
	 */
	private static final String SQL_CREATE_FAVORITE = "create table if not exists "
			+ "Favorite ("
			+ "id integer primary key autoincrement,"
			+ "addtime integer,"
			+ "jokeid text,"
			+ "ispic integer,"
			+ "content text," + "picurl)";

	/**
	 * The index is not unique, so the same jokeid can appear in several rows. It serves the jokeid
	 * lookups and deletes in FavoriteJokesMgr.
	 */
	private static final String SQL_CREATE_FAVORITE_INDEX_JOKEID = "create index if not exists "
			+ "jokeid on Favorite (jokeid)";

	
	/**
	 * These names match the tables created by the statements below.
	 */
	public static final String COMMEND_TAB_NAME = "tb_commend";
	public static final String DISCUSS_TAB_NAME = "tb_discuss";
	public static final String UPLODEJOKE_TAB_NAME = "tb_uplodejoke";
	public static final String FAVORITE_TAB_NAME = "tb_favorite";
	

	/**
	 * tb_commend, tb_discuss and tb_favorite use the same column layout.
	 */
	private static final String CREATE_TABLE_COMMEND = "create table if not exists tb_commend (jokeid integer primary key autoincrement,jokename varchar(20),time varchar(20),text varchar(300),imgurl varchar(100),thmurl varchar(100),forward varchar(20),commend varchar(20),timestamp varchar(20),videourl varchar(20) )";

	private static final String CREATE_TABLE_DISCUSS = "create table if not exists tb_discuss (jokeid integer primary key autoincrement,jokename varchar(20),time varchar(20),text varchar(300),imgurl varchar(100),thmurl varchar(100),forward varchar(20),commend varchar(20),timestamp varchar(20),videourl varchar(20) )";

	private static final String CREATE_TABLE_UPLODEJOKE = "create table if not exists tb_uplodejoke (uploadid integer primary key autoincrement,username varchar(20),text varchar(140),time varchar(20),status integer )";

	private static final String CREATE_TABLE_FAVORITE = "create table if not exists tb_favorite (jokeid integer primary key autoincrement,jokename varchar(20),time varchar(20),text varchar(300),imgurl varchar(100),thmurl varchar(100),forward varchar(20),commend varchar(20),timestamp varchar(20),videourl varchar(20) )";

}
