/*
 * Keeps downloaded URLs as files in the app's private files directory and trims them to a fixed
 * count. init stores the Context and trims old entries at once. Until init has received a non-null
 * Context, every other method does nothing and returns null, false or 0. cacheURL downloads only
 * when getInputStream finds no file for the URL. FLFile.loadBitmap then reads the file back
 * through getInputStream and drops a bad entry with deleteCachedFile.
 */
package com.RalveRix.File;

import android.content.Context;

import com.RalveRix.RalveRix;
import com.RalveRix.ZLog;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Caches downloaded files in the app's private files directory, one file per URL, named
 * PATH_PREFIX plus RalveRix.md5sum of the URL's bytes. The four places that build this name must
 * stay identical, or lookups miss files written elsewhere.
 */
public class CacheFileMgr
{
	private static CacheFileMgr cfMgr = null;
	private Context context = null;

	/**
	 * 获取CacheFileMgr实例。
	 * 
	 * @return 返回CacheFileMgr实例。
	 */
	public static CacheFileMgr instance()
	{
		if( cfMgr == null )
		{
			synchronized( CacheFileMgr.class )
			{
				if( cfMgr == null )
				{
					cfMgr = new CacheFileMgr();
				}
			}
		}

		return cfMgr;
	}

	private CacheFileMgr()
	{

	}

	private static final String TAG = "CacheFileMgr";
	private static final String PATH_PREFIX = "img_";

	/**
	 * 初始化CacheFileMgr实例。
	 * 
	 * @param context
	 *            为当前程序Context。
	 * @return 返回是否初始化成功。
	 */
	public boolean init( Context context )
	{
		boolean result = true;

		// The context is stored before the null check, so init(null) also turns off an instance
		// that was working.
		this.context = context;
		if( context == null )
		{
			result = false;
		}
		else
		{
			// The count limit is applied here and by explicit clearCachedFile calls, not when
			// cacheURL writes a file.
			clearCachedFile();
		}

		return result;
	}

	/**
	 * Orders files oldest first by lastModified. Equal times compare as 0, and Collections.sort is
	 * stable, so such files keep their listing order.
	 */
	private class FileTMCompare
			implements Comparator
	{
		@Override
		public int compare( Object arg0, Object arg1 )
		{
			File f1 = (File)arg0;
			File f2 = (File)arg1;
			int flag = 0;

			if( f1.lastModified() < f2.lastModified() )
			{
				flag = -1;
			}
			else if( f1.lastModified() > f2.lastModified() )
			{
				flag = 1;
			}

			return flag;
		}
	}

	/**
	 * 获取指定URL的文件输入流。
	 * 
	 * @param url
	 *            为url的指定字符串表达。
	 * @return 返回指定URL的文件输入流。
	 */
	public FileInputStream getInputStream( String url )
	{
		FileInputStream is = null;

		ZLog.d( TAG, "InputStream" + url );
		// Returns null both when no file exists for the URL and before init. cacheURL treats any
		// non-null result as "already cached".
		if( context != null )
		{
			String fpath = PATH_PREFIX + RalveRix.md5sum( url.getBytes() );
			ZLog.d( TAG, url + ":" + fpath );
			try
			{
				is = context.openFileInput( fpath );
			}
			catch( FileNotFoundException e )
			{
			}
		}

		return is;
	}

	/**
	 * 获取指定URL的文件输出流。
	 * 
	 * @param url
	 *            为url的指定字符串表达。
	 * @return 返回指定URL的文件输出流。
	 */
	public FileOutputStream getOutputStream( String url )
	{
		FileOutputStream os = null;

		if( context != null )
		{
			String fpath = PATH_PREFIX + RalveRix.md5sum( url.getBytes() );
			ZLog.d( TAG, url + "::::::::::::" + fpath );
			try
			{
				// MODE_PRIVATE replaces any existing file for this URL.
				os = context.openFileOutput( fpath, Context.MODE_PRIVATE );
			}
			catch( FileNotFoundException e )
			{
			}
		}

		return os;
	}

	/**
	 * 删除指定URL的文件缓存。
	 * 
	 * @param url
	 *            为url的指定字符串表达。
	 */
	public void deleteCachedFile( String url )
	{
		if( context != null )
		{
			String fpath = PATH_PREFIX + RalveRix.md5sum( url.getBytes() );
			// getFileStreamPath only builds the path. delete on a missing file returns false and
			// has no effect.
			File f = context.getFileStreamPath( fpath );

			if( f != null )
			{
				f.delete();
			}
		}
	}

	/**
	 * 删除超出数量上限的最旧自定义缓存文件。
	 */
	public void clearCachedFile()
	{
		clearCachedFile( false );
	}

	private static final int CACHED_COUNT = 80;

	/**
	 * 删除所有缓存文件或超出数量上限的最旧自定义缓存文件。
	 * 
	 * @param isAll
	 *            为true时则删除所有缓存文件，为false则只保留最新的CACHED_COUNT个自定义缓存文件。
	 */
	public void clearCachedFile( boolean isAll )
	{
		if( context != null )
		{
			// With isAll true, every file in the files directory is collected, including ones
			// without PATH_PREFIX. With false, only PATH_PREFIX files are collected.
			String imgCacheDir = context.getFilesDir().getAbsolutePath();
			File df = new File( imgCacheDir );
			File[] flist = df.listFiles();

			if( flist != null )
			{
				List<File> imgList = new ArrayList<File>();

				for( int i = 0; i < flist.length; ++i )
				{
					String p = flist[i].getName();

					if( isAll == true || p.startsWith( PATH_PREFIX ) == true )
					{
						imgList.add( flist[i] );
					}
				}

				int size;

				if( isAll == true )
				{
					size = imgList.size();
				}
				else
				{
					// Example: 85 cached files give size 5, so after the oldest-first sort the 5
					// oldest are deleted and 80 remain. With 80 or fewer files, size is 0 or less
					// and nothing is deleted.
					size = imgList.size() - CACHED_COUNT;
				}

				if( size > 0 )
				{
					if( isAll == false )
					{
						FileTMCompare cmp = new FileTMCompare();
						Collections.sort( imgList, cmp );
					}

					for( int i = 0; i < size; ++i )
					{
						File f = imgList.get( i );
						f.delete();
					}
				}
			}
		}
	}

	/**
	 * 获得缓存目录中所有文件的大小。
	 * 
	 * @return 返回缓存目录中所有文件的字节大小。
	 */
	public long getCachedSize()
	{
		long size = 0;

		if( context != null )
		{
			// Sums the length of every file in the files directory, not only PATH_PREFIX entries.
			// Returns 0 without a context or when listFiles returns null.
			String imgCacheDir = context.getFilesDir().getAbsolutePath();
			File df = new File( imgCacheDir );
			File[] flist = df.listFiles();

			if( flist != null )
			{
				size = 0;
				for( int i = 0; i < flist.length; ++i )
				{
					size += flist[i].length();
				}
			}
		}

		return size;
	}

	/**
	 * 将指定URL的文件缓存到本地。
	 * 
	 * @param url
	 *            为url的指定字符串表达。
	 * @return 返回是否缓存成功。
	 */
	public boolean cacheURL( String url )
	{
		boolean result = true;

		if( context == null )
		{
			result = false;
		}
		else
		{
			// Any existing entry counts as cached, whatever its contents. It is opened only to
			// test that it exists and is closed at once.
			InputStream is = getInputStream( url );
			if( is != null )
			{
				try
				{
					is.close();
				}
				catch( IOException e )
				{
				}

				result = true;
			}
			else
			{
				ZLog.v( TAG, "start download:[" + url + "]<" + new Date().getTime() / 1000 + ">" );

				String fpath = PATH_PREFIX + RalveRix.md5sum( url.getBytes() );
				FileOutputStream fos = null;
				DataInputStream dis = null;

				try
				{
					URL destUrl = new URL( url );
					URLConnection conn = destUrl.openConnection();
					conn.connect();

					dis = new DataInputStream( conn.getInputStream() );
					// The file is opened only after the connection's stream. A failed connect
					// therefore creates no file.
					fos = context.openFileOutput( fpath, Context.MODE_PRIVATE );

					int count = 0;
					byte[] buffer = new byte[512];

					while( ( count = dis.read( buffer ) ) > 0 )
					{
						fos.write( buffer, 0, count );
					}

					// Setting both streams to null marks success, so the finally block neither
					// closes them again nor deletes the new file.
					fos.close();
					fos = null;
					dis.close();
					dis = null;

					ZLog.v( TAG, "finish download:[" + url + "]<" + new Date().getTime() / 1000 + ">" );
				}
				catch( Exception e )
				{
					result = false;
				}
				finally
				{
					if( dis != null )
					{
						try
						{
							dis.close();
						}
						catch( IOException e )
						{
						}
					}

					// fos is still set only when the copy stopped after openFileOutput succeeded.
					if( fos != null )
					{
						try
						{
							fos.close();
						}
						catch( IOException e )
						{
						}

						// remove the partially written cache file
						deleteCachedFile( url );
					}
				}
			}
		}

		return result;
	}
}
