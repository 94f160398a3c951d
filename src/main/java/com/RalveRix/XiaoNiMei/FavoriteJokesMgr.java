/*
 * Stores favorited jokes in the Favorite table through one process-wide manager and its DBHelper.
 * init must run with a Context before any query method, or dbh is still null. Each operation gets
 * a database from the helper and closes the helper afterwards. Favorites are matched by jokeid for
 * existence checks and deletion, and paged newest first by their autoincrement id.
 */
package com.RalveRix.XiaoNiMei;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.RalveRix.ZLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings("unused")
public class FavoriteJokesMgr {
	private static FavoriteJokesMgr fjMgr = null;
	/**
	 * null until init runs. Calling init again replaces it.
	 */
	private DBHelper dbh = null;

	public static FavoriteJokesMgr instance() {
		if (fjMgr == null) {
			synchronized (FavoriteJokesMgr.class) {
				if (fjMgr == null) {
					fjMgr = new FavoriteJokesMgr();
				}
			}
		}

		return fjMgr;
	}

	/**
	 * An inner class, so every instance needs an enclosing manager. ispic has no field here;
	 * addFavorite derives it from picurl.
	 */
	public class FavItem {
		public int favid;
		public long addtime;
		public String jokeid;
		public String content;
		public String picurl;
	}

	private FavoriteJokesMgr() {
	}

	public boolean init(Context ctx) {
		dbh = new DBHelper(ctx);
		// Building the helper does not open the database, so this close has nothing open to
		// release on a fresh helper.
		dbh.close();
		return true;
	}

	public static FavItem createFavItem() {
		if (fjMgr != null) {
			// Returns null until instance() has created the manager.
			return fjMgr.new FavItem();
		}

		return null;
	}

	public boolean hasFavJoke(String jokeid) {
		String sql = "select count(*) from Favorite where jokeid=?";

		boolean result = false;
		SQLiteDatabase db;
		Cursor cur = null;
		try {
			try {
				db = dbh.getReadableDatabase();
				if (db != null) {
					cur = db.rawQuery(sql, new String[] { jokeid });
					if (cur.moveToNext()) {
						long count = cur.getLong(0);
						// addFavorite does not check for duplicates, so a jokeid added twice
						// gives 2, which is still a favorite.
						if (count > 0)
							result = true;
					}
					else {
						ZLog.e("HasFav", "没有获取到数据");
					}
					cur.close();
					cur = null;
				}
				else {
					ZLog.e("AddFav", "获取数据库连接失败");
				}
			}
			catch (SQLiteException e) {
				ZLog.e("AddFav", "获取数据库连接异常：" + e.toString());
			}
			catch (SQLException e) {
				ZLog.e("AddFav", "执行SQL异常：" + e.toString());
			}
		}
		finally {
			if (cur != null)
				cur.close();

			// The helper is closed on every path, including failures.
			dbh.close();
		}

		return result;
	}
	
	public int totalFav() {
		String sql = "select count(*) from Favorite";
		
		int result = 0;
		// A null cursor, from a failed connection or query, leaves the result at 0.
		Cursor cur = dbh.execQueryDefaultCursor(sql, null);
		if (cur != null) {
			if (cur.moveToNext()) {
				result = cur.getInt(0);
			}
			cur.close();
		}
		dbh.close();
		
		return result;
	}

	public List<FavItem> getFavJokeList(int start, int count) {
		StringBuffer sql = new StringBuffer();
		// start is an offset and count a row limit: start 20, count 10 gives the 21st through 30th
		// newest rows.
		sql.append(
				"select id,addtime,jokeid,ispic,content,picurl from Favorite")
				.append(" order by id desc limit ").append(start).append(",")
				.append(count);

		List<FavItem> favlist = new ArrayList<FavItem>();
		Cursor cur = dbh.execQueryDefaultCursor(sql.toString(), null);
		if (cur != null) {
			while (cur.moveToNext()) {
				FavItem fav = new FavItem();
				// Columns are read by position. Column 3 (ispic) is skipped.
				fav.favid = cur.getInt(0);
				fav.addtime = cur.getLong(1);
				fav.jokeid = cur.getString(2);
				fav.picurl = cur.getString(5);
				fav.content = cur.getString(4);

				favlist.add(fav);
			}

			cur.close();
		}
		dbh.close();

		return favlist;
	}

	/**
	 * Keyset paging: pass the smallest favid of the previous page. If that page ended at id 57,
	 * (57, 10) returns up to 10 rows with ids below 57, newest first.
	 */
	public List<FavItem> getFavJokeListByID(int startid, int count) {
		String sql = "select id,addtime,jokeid,ispic,content,picurl from Favorite where id<? "
				+ "order by id desc limit ?";

		String[] params = new String[2];
		params[0] = String.valueOf(startid);
		params[1] = String.valueOf(count);

		List<FavItem> favlist = new ArrayList<FavItem>();
		Cursor cur = dbh.execQueryDefaultCursor(sql, params);
		if (cur != null) {
			while (cur.moveToNext()) {
				FavItem fav = new FavItem();
				fav.favid = cur.getInt(0);
				fav.addtime = cur.getLong(1);
				fav.jokeid = cur.getString(2);
				fav.picurl = cur.getString(5);
				fav.content = cur.getString(4);

				favlist.add(fav);
			}

			cur.close();
		}
		dbh.close();

		return favlist;
	}

	public boolean addFavorite(FavItem fav) {
		boolean result = false;

		StringBuffer sb = new StringBuffer();
		sb.append("insert into Favorite (addtime,jokeid,ispic,content,picurl)")
				.append("values(?,?,?,?,?)");

		// addtime is stored in whole seconds, for example 12,345 ms becomes 12. ispic is 1 only
		// for a non-empty picurl, and a null picurl is stored as "".
		Object[] args = new Object[] {
				new Date().getTime() / 1000,
				fav.jokeid,
				(fav.picurl != null && fav.picurl.length() > 0) ? 1 : 0,
				fav.content,
				fav.picurl != null ? fav.picurl : "" };

		SQLiteDatabase db;
		try {
			db = dbh.getWritableDatabase();
			if (db != null) {
				// Nothing checks for an existing jokeid, so adding the same joke again inserts
				// another row.
				db.execSQL(sb.toString(), args);
				dbh.close();
				result = true;
			}
			else {
				ZLog.e("AddFav", "获取数据库连接失败");
			}
		}
		catch (SQLiteException e) {
			ZLog.e("AddFav", "获取数据库连接异常：" + e.toString());
		}
		catch (SQLException e) {
			ZLog.e("AddFav", "执行SQL异常：" + e.toString());
			dbh.close();
		}
		return result;
	}

	public boolean deleteFavorite(FavItem fav) {
		boolean result = false;
		StringBuffer sb = new StringBuffer();
		// Removes every row with this jokeid, including duplicates. The method returns true even
		// when nothing matched.
		sb.append("delete from Favorite ").append("where jokeid =?");

		SQLiteDatabase db;
		try {
			db = dbh.getWritableDatabase();
			if (db != null) {
				db.execSQL(sb.toString(), new Object[] { fav.jokeid });
				dbh.close();
				result = true;
			}
			else {
				ZLog.e("DeleteFav", "获取数据库连接失败");
			}
		}
		catch (SQLiteException e) {
			ZLog.e("DeleteFav", "获取数据库连接异常：" + e.toString());
		}
		catch (SQLException e) {
			ZLog.e("DeleteFav", "执行SQL异常：" + e.toString());
			dbh.close();
		}
		return result;
	}

}
