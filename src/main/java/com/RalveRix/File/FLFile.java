/*
 * Loads text and bitmaps from raw resources, assets and URLs, using RalveRix.app for resource and
 * asset access. The resource and asset readers return an empty string or null on failure instead
 * of throwing. loadBitmap goes through CacheFileMgr: cacheURL makes sure a file exists, the bitmap
 * is decoded from it and optionally downsampled to a memory budget, and the file is deleted when
 * decoding fails so the next call downloads it again. saveURL2Content and saveURL2File download
 * directly and bypass the cache.
 */
package com.RalveRix.File;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.RalveRix.RalveRix;
import com.RalveRix.ZLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class FLFile
{
	/**
	 * 获取指定资源文件中的字符串内容，以UTF-8编码转换。
	 * 
	 * @param resid
	 *            为资料文件的标识。
	 * @return 返回指定资源文件中的字符串内容。
	 */
	public static String getStringFromFile( int resid )
	{
		return getStringFromFile( resid, "UTF-8" );
	}

	/**
	 * 获取指定资源文件中的字符串内容，以指定类型编码转换。
	 * 
	 * @param resid
	 *            为资料文件的标识。
	 * @param enc
	 *            为编码方式。
	 * @return 返回指定资源文件中的字符串内容。
	 */
	public static String getStringFromFile( int resid, String enc )
	{
		// Stays "" when the resource is missing or enc is unsupported, because every exception is
		// swallowed.
		String l_strText = "";
		try
		{
			InputStream l_File = RalveRix.app.getResources()
					.openRawResource( resid );
			BufferedReader l_BufReader = new BufferedReader(
					new InputStreamReader( l_File, enc ) );
			String l_strLine;
			StringBuilder l_strBuilder = new StringBuilder();

			// readLine drops line terminators, so each line gets "\n" back. "a\r\nb" comes out as
			// "a\nb\n", ending in a newline even if the file had none.
			while( ( l_strLine = l_BufReader.readLine() ) != null )
				l_strBuilder.append( l_strLine + "\n" );
			l_BufReader.close();
			l_File.close();
			l_strText = l_strBuilder.toString();

		}
		catch( Exception e )
		{

		}

		return l_strText;
	}

	/**
	 * 获取指定输入文件的位图。
	 * 
	 * @param fileName
	 *            为文件名称。
	 * @return 返回指定输入文件的位图。
	 */
	public static Bitmap getAssetsBitmap( String fileName )
	{
		InputStream l_File = null;
		Bitmap bmpTemp = null;
		try
		{
			l_File = RalveRix.app.getAssets().open( fileName );
			// decodeStream returns null for data it cannot decode. A null result therefore means a
			// missing asset or an unreadable image.
			bmpTemp = BitmapFactory.decodeStream( l_File );
			l_File.close();
		}
		catch( IOException e )
		{
		}
		return bmpTemp;
	}

	/**
	 * 获取指定输入文件的字符串内容，以UTF-8编码转换。
	 * 
	 * @param fileName
	 *            为文件名称。
	 * @return 返回指定输入文件中的字符串内容。
	 */
	public static String getStringFromAssets( String fileName )
	{
		String retText = "";
		try
		{
			InputStream is = RalveRix.app.getAssets().open( fileName );
			BufferedReader br = new BufferedReader(
					new InputStreamReader( is, "UTF-8" ) );

			String line = "";
			StringBuilder sb = new StringBuilder();

			// Same line handling as getStringFromFile: terminators become "\n", and non-empty text
			// always ends with one.
			while( ( line = br.readLine() ) != null )
			{
				sb.append( line + "\n" );
			}

			br.close();
			is.close();

			retText = sb.toString();
		}
		catch( Exception e )
		{

		}
		return retText;
	}

	private static final String TAG = "FLFile";

	/**
	 * 获取指定URL的位图资源。
	 * 
	 * @param url
	 *            为URL的字符串表现形式。
	 * @return 返回指定URL的位图资源。
	 */
	public static Bitmap loadBitmap( String url )
	{
		return loadBitmap( url, false, 0 );
	}

	/**
	 * 获取指定内存限制的URL的位图资源。
	 * 
	 * @param url
	 *            为URL的字符串表现形式。
	 * @param memLimit
	 *            为图片占用内存是否要求不大于sizeInKB。
	 * @param sizeInKB
	 *            为图片占用内存上限，单位为KB。
	 * @return 返回指定内存限制的URL的位图资源。
	 */
	public static Bitmap loadBitmap( String url, boolean memLimit, int sizeInKB )
	{
		Bitmap bm = null;
		final CacheFileMgr cfMgr = CacheFileMgr.instance();

		// cacheURL returns true at once for a URL already on disk, so only the first call for a
		// URL downloads it.
		if( cfMgr.cacheURL( url ) == false )
		{
			ZLog.e( "FLFileImgDownload", "download url failed:" + url );
		}
		else
		{
			InputStream is = null;
			boolean decoded = false;

			try
			{
				int scale = 1;

				if( memLimit == true )
				{
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// This first pass reads only the size into outWidth and outHeight. It uses up
					// the stream, so a second stream is opened for the real decode.
					opts.inJustDecodeBounds = true;

					is = cfMgr.getInputStream( url );
					BitmapFactory.decodeStream( is, null, opts );
					is.close();

					int destWidth = opts.outWidth;
					int destHeight = opts.outHeight;
					int sizeInByte = sizeInKB * 1024;

					// The budget assumes 4 bytes per pixel. Example: 2000x1500 with sizeInKB 4096
					// needs 12,000,000 bytes against 4,194,304. 3,000,000 / 1,048,576 ≈ 2.86;
					// adding 0.5 and truncating gives scale 3. Math.max makes any over-budget
					// image use at least 2.
					if( destWidth * destHeight * 4 > sizeInByte )
					{
						int oriArea = destWidth * destHeight;
						int destArea = sizeInByte / 4;
						scale = Math.max( 2, (int)( (float)oriArea / destArea + 0.5 ) );
					}
				}

				is = cfMgr.getInputStream( url );

				if( memLimit == true )
				{
					BitmapFactory.Options opts = new BitmapFactory.Options();
					if( scale > 1 )
					{
						opts.inSampleSize = scale;
					}
					bm = BitmapFactory.decodeStream( is, null, opts );
				}
				else
				{
					bm = BitmapFactory.decodeStream( is );
				}

				decoded = true;
			}
			catch( Exception e )
			{
				decoded = false;
			}
			finally
			{
				if( is != null )
				{
					try
					{
						is.close();
					}
					catch( IOException e )
					{
					}
				}

				// Either failure removes the cached file: an exception while decoding, or a decode
				// that returned null.
				if( decoded == false )
				{
					cfMgr.deleteCachedFile( url );
				}

				if( bm == null )
				{
					cfMgr.deleteCachedFile( url );
				}
			}
		}

		return bm;
	}

	/**
	 * 将指定URL的文件转入到内容缓存。
	 * 
	 * @param strURL
	 *            为URL的字符串表现形式。
	 * @return 返回指定URL文件的内容。
	 */
	public static byte[] saveURL2Content( String strURL )
	{
		// Holds the whole response in memory. Stays null on any failure, such as a malformed URL
		// or a broken connection, and the exception is logged.
		byte[] outbuffer = null;
		DataInputStream dis = null;
		ByteArrayOutputStream baos = null;

		try
		{
			URL destUrl = new URL( strURL );
			URLConnection conn = destUrl.openConnection();
			conn.connect();

			dis = new DataInputStream( conn.getInputStream() );
			baos = new ByteArrayOutputStream();

			int count = 0;
			byte[] buffer = new byte[4096];

			while( ( count = dis.read( buffer ) ) > 0 )
			{
				baos.write( buffer, 0, count );
			}

			baos.close();
			dis.close();

			outbuffer = baos.toByteArray();
		}
		catch( Exception e )
		{
			outbuffer = null;
			ZLog.w( "URL请求", "异常:" + e );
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

			if( baos != null )
			{
				try
				{
					baos.close();
				}
				catch( IOException e )
				{
				}
			}
		}

		return outbuffer;
	}

	/**
	 * 将指定URL的文件转入到本地文件。
	 * 
	 * @param strURL
	 *            为URL的字符串表现形式。
	 * @param strFileName
	 *            为本地文件路径。
	 * @return 返回是否转存成功。
	 */
	public static boolean saveURL2File( String strURL, String strFileName )
	{
		// strFileName is a full path opened with FileOutputStream, which replaces an existing
		// file. Returns false on any exception.
		boolean result = true;
		DataInputStream dis = null;
		FileOutputStream fos = null;

		try
		{
			URL destUrl = new URL( strURL );
			URLConnection conn = destUrl.openConnection();
			conn.connect();

			dis = new DataInputStream( conn.getInputStream() );
			fos = new FileOutputStream( strFileName );

			int count = 0;
			byte[] buffer = new byte[4096];

			while( ( count = dis.read( buffer ) ) > 0 )
			{
				fos.write( buffer, 0, count );
			}

			fos.close();
			dis.close();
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

			if( fos != null )
			{
				try
				{
					fos.close();
				}
				catch( IOException e )
				{
				}
			}
		}

		return result;
	}
}
