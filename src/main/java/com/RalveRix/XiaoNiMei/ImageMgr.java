/*
 * Keeps a process-wide bitmap cache that turns image URLs into small thumbnails, held in memory in
 * a map keyed by URL and on disk through CacheFileMgr under the URL plus "_thumnail". init must
 * run before any other call: it sizes thumbnails from screen density, creates the shared
 * collections and starts two worker threads. Callers queue URLs with putUrlRequest, and each
 * worker pops one, skips it if already cached, claims it in the downloading set, then loads it
 * through FLFile. setImage shrinks the bitmap, adds an overlay, writes a JPEG and stores the
 * result. The worker then notifies the callback registered under the current type.
 */
package com.RalveRix.XiaoNiMei;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.RalveRix.File.CacheFileMgr;
import com.RalveRix.File.FLFile;
import com.RalveRix.ZLog;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class ImageMgr {
	private static final String TAG = "ImageMgr";
	
    /**
     * Created lazily by getInstance; the second null check inside the lock stops two threads that
     * both passed the first check from each building an instance.
     */
    private static ImageMgr instance = null;
	private static Object instalce_lock = new Object();
	public static ImageMgr getInstance()
	{
		if(instance == null)
		{
		    synchronized (instalce_lock)
			{
	            if(instance == null) 
	            { 
	            	instance = new ImageMgr(); 
	            }	
			}
		}
		return instance;
	}

	private ImageMgr()
	{
	}

	/**
	 * Screen density from init, which multiplies the 150 by 160 base thumbnail bounds.
	 */
	float scale = 0.0f;
	private int imageMaxHeight = 0;
	private int imageMaxWidth = 0;
	private Map<String,PicGroup> imageUrlMap = null; // 图片缓存Map
	/**
	 * Used as a stack, so the most recently queued URL is served first.
	 */
	private Stack<PicUrl> imageUrlStack = null;  // 图片URL请求排队栈
	/**
	 * Guarded by its own lock; an entry lives from addDownload until the worker calls delDownload,
	 * even when the load fails.
	 */
	private Set<String> downloadingUrl = null; // 正在下载的URL列表
	private Bitmap playOverlay = null;
	private Bitmap gifOverlay = null;
	/**
	 * Key into imgDownloaded naming which callback hears of finished downloads; -1 means none.
	 */
	private int type = -1;
	private boolean isXiaoNiMei = false;
	
	public void setIsXiaoNiMei(boolean isXiaoNiMei) {
		this.isXiaoNiMei = isXiaoNiMei;
	}
	
	public void setPlayOverlay(Bitmap bmp)
	{
		playOverlay = bmp;
	}
	public void setGifOverlay(Bitmap bmp)
	{
		gifOverlay = bmp;
	}
	
	public int getImageMaxHeight()
	{
		return imageMaxHeight;
	}
	public int getImageMaxWidth()
	{
		return imageMaxWidth;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * Returns true only for the first caller to claim a URL; later callers get false until
	 * delDownload releases it.
	 */
	private boolean addDownload (String url) {
		synchronized (downloadingUrl) {
			if (downloadingUrl.contains(url) == true) {
				return false;
			}
			downloadingUrl.add(url);
			return true;			
		} 
	}
	private void delDownload (String url) {
		synchronized (downloadingUrl) {
			downloadingUrl.remove(url);
		}
	}
	/**
	 * Example: a density of 2.0 gives a height bound of 300 and a width bound of 320 pixels. The
	 * two threads started here block in getUrlRequest until work is queued.
	 */
	public boolean init(Context ctx)
	{		
		scale = ctx.getResources().getDisplayMetrics().density;
		imageMaxHeight = (int) (150 * scale); // 根据手机屏幕大小决定压缩到的图片高度
		imageMaxWidth = (int) (160 * scale); // 根据手机屏幕大小决定压缩到的图片宽度

		imageUrlMap = new HashMap<String, PicGroup>();
		imageUrlStack = new Stack<PicUrl>();
		downloadingUrl = new HashSet<String>();

		new Thread(new PicFondFileThread()).start();
		new Thread(new PicFondFileThread()).start();

		return true;
	}
	public boolean quickCheckBuffered(String url) {
		PicGroup pg = imageUrlMap.get(url);
		if (pg != null && pg.thumnail != null)
			return true;
		else
			return false;
	}
	/**
	 * Unlike clearUselessCache, this recycles both bitmaps, so any bitmap handed out earlier for
	 * this URL must no longer be drawn.
	 */
	public void releaseBuffer(String url) {
		synchronized (imageUrlMap) {
			PicGroup pg = imageUrlMap.remove(url);
			if (pg != null) {
				if (pg.original != null) {
					pg.original.recycle();
					pg.original = null;
				}
				if (pg.thumnail != null) {
					pg.thumnail.recycle();
					pg.thumnail = null;
				}
			}			
		}
	}
	/**
	 * Keys are collected and then removed under the lock. Dropped bitmaps are only
	 * unreferenced, not recycled.
	 */
	public void clearUselessCache(Set<String> urlSet) {
		List<String> removeUrls = new ArrayList<String>();
		synchronized (imageUrlMap) {
			Iterator<Map.Entry<String, PicGroup>> iter = imageUrlMap.entrySet().iterator();
			while(iter.hasNext()) {
				Map.Entry<String, PicGroup> entry = iter.next();
				PicGroup pg = entry.getValue();
				if (!urlSet.contains(pg.url)) {
					removeUrls.add(pg.url);
				}
			}
			for (int i = 0; i < removeUrls.size(); ++i) {
				PicGroup pg = imageUrlMap.remove(removeUrls.get(i));
				if (pg != null) {
					pg.original = null;
					pg.thumnail = null;
				}
			}
		}
	}
	
	public boolean Load()
	{
		return true;
	}
	
	/**
	 * Sums row bytes times height for each held bitmap, giving pixel memory in bytes; metadata is
	 * not counted.
	 */
	public int getBufferedSize() {
		synchronized (imageUrlMap) {
			int totalSize = 0;
			Iterator<Map.Entry<String, PicGroup>> iter = imageUrlMap.entrySet().iterator();
			while(iter.hasNext()) {
				Map.Entry<String, PicGroup> entry = iter.next();
				PicGroup pg = entry.getValue();
				if (pg.original != null) {
					totalSize += (pg.original.getRowBytes() * pg.original.getHeight());
				}
				if (pg.thumnail != null) {
					totalSize += (pg.thumnail.getRowBytes() * pg.thumnail.getHeight());
				}
			}
			return totalSize;
		}
	}
	
	public static enum PicType
	{
		Original,
		Thumbnail
	}
	
	/**
	 * Reads a bitmap back from the disk cache; for thumbnails a hit is also put into the memory
	 * map, so later getImage calls find it.
	 */
	public Bitmap getImageFromCache(String url, PicType type) {		
		CacheFileMgr cfMgr = CacheFileMgr.instance();
		String urlCached = url;
		boolean newThumnail = false;
		Bitmap bm = null;
		switch(type)
		{
		// Falls through into Original on purpose, so both types share the decode code and differ
		// only in the suffixed cache key.
		case Thumbnail: //缩略图用cache文件
			urlCached += "_thumnail";
			newThumnail = true;
		case Original:
			ZLog.d(TAG, urlCached);
			FileInputStream fis = cfMgr.getInputStream(urlCached);			
			if (fis != null) {
				ZLog.d("ImageCache", "cached:"+urlCached);
				bm = BitmapFactory.decodeStream(fis);
				try {
					fis.close();
				} catch (IOException e) {
					
				}				
			}
			// Only a decoded thumbnail enters the map; an Original hit is returned but not kept.
			if (newThumnail && bm != null) {
				PicGroup pg = new PicGroup();
				pg.url = url;
				pg.original = null;
				pg.thumnail = bm;
				synchronized (imageUrlMap) {
					imageUrlMap.put(pg.url, pg);
				}
				return bm;
			}
			break;
		default:
			break;
		}
		
		return bm; 
	}
	
	/**
	 * Returns null for any URL not in the map. Thumbnails come from memory; for Original, the URL
	 * is read under the lock and the slow load runs after it is released.
	 */
	public Bitmap getImage(String url, PicType type)
	{
		String pgurl = null;
		Bitmap bitmap = null;
		synchronized (imageUrlMap) {
			PicGroup pg = imageUrlMap.get(url);
			if(pg == null)
					return null;
			switch(type)
			{
			case Original:
				pgurl = pg.url;
				break;
			// No break, so this falls into default and returns the thumbnail, which may be null.
			case Thumbnail:
				bitmap = pg.thumnail;
			default:			
				return bitmap; //缩略图直接返回内存中的图片
			}
		}
		bitmap = FLFile.loadBitmap(pgurl);
		return bitmap;
	}	
	
	public void setImage(PicUrl pu, Bitmap bmp)
	{
		ZLog.i(TAG, "setImagein");

		PicGroup pg = new PicGroup();
		pg.url = pu.url;
		pg.original = null;
		// In XiaoNiMei mode the bitmap is kept as given, with no scaling or overlay.
		if (!isXiaoNiMei) {
			pg.thumnail = getThumbnail(bmp);
			
			if(pu.isVideo)
			{
				Bitmap tmp = overlayPlay(pg.thumnail, playOverlay);
				pg.thumnail.recycle();
				pg.thumnail = tmp;					
			} else if(pu.url.substring(pu.url.length() - 3).equalsIgnoreCase("gif")){
				Bitmap tmp = overlayCorner(pg.thumnail, gifOverlay);
				pg.thumnail.recycle();
				pg.thumnail = tmp;					
			}			
		} else {
			pg.thumnail = bmp;
		}
		String urlThumnail = pu.url + "_thumnail";
		ZLog.d(TAG, urlThumnail);
		FileOutputStream fos = CacheFileMgr.instance().getOutputStream(urlThumnail);
		try {
			// Saved as JPEG at quality 85 under the same suffixed key that getImageFromCache
			// reads.
			pg.thumnail.compress(Bitmap.CompressFormat.JPEG, 85, fos);
		} finally {
			try {
				fos.close();
			} catch (IOException e) {
				
			}
		}
		synchronized (imageUrlMap) {
			imageUrlMap.put(pg.url, pg);
		}

		ZLog.i(TAG, "setImageout");
	}

	/**
	 * The result is as large as the larger of the two bitmaps in each dimension, with the overlay
	 * centred. Example: a 320x213 thumbnail with a 64x64 icon puts the icon at (128, 74).
	 */
	private Bitmap overlayPlay(Bitmap bmp, Bitmap play)
	{
		int sWidth = bmp.getWidth();
		int sHeight = bmp.getHeight();
		int oWidth = play.getWidth();
		int oHeight = play.getHeight();

		int fWidth = sWidth >= oWidth ? sWidth : oWidth;
		int fHeight = sHeight >= oHeight ? sHeight : oHeight;

		Bitmap bitmap = Bitmap.createBitmap(fWidth, fHeight, Bitmap.Config.ARGB_8888);
		try
		{
			Canvas cv = new Canvas(bitmap);

			cv.drawBitmap(bmp, 0, 0, null);

			int centerPosX = (fWidth - oWidth) / 2;
			int centerPosY = (fHeight - oHeight) / 2;

			cv.drawBitmap(play, centerPosX, centerPosY, null);

			cv.save(Canvas.ALL_SAVE_FLAG);
			cv.restore();

		} catch (Exception e)
		{
			bitmap = null;
			e.getStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Same sizing as overlayPlay, but the overlay's bottom-right corner meets the canvas corner: a
	 * 64x64 badge on 320x213 is drawn at (256, 149).
	 */
	private Bitmap overlayCorner(Bitmap bmp, Bitmap corner)
	{
		ZLog.i(TAG, "" + (bmp == null) + ":" + (corner == null));
		int sWidth = bmp.getWidth();
		int sHeight = bmp.getHeight();
		int oWidth = corner.getWidth();
		int oHeight = corner.getHeight();

		int fWidth = sWidth >= oWidth ? sWidth : oWidth;
		int fHeight = sHeight >= oHeight ? sHeight : oHeight;

		Bitmap bitmap = Bitmap.createBitmap(fWidth, fHeight, Bitmap.Config.ARGB_8888);
		try
		{
			Canvas cv = new Canvas(bitmap);

			cv.drawBitmap(bmp, 0, 0, null);

			int centerPosX = fWidth - oWidth;
			int centerPosY = fHeight - oHeight;

			cv.drawBitmap(corner, centerPosX, centerPosY, null);

			cv.save(Canvas.ALL_SAVE_FLAG);
			cv.restore();

		} catch (Exception e)
		{
			bitmap = null;
			e.getStackTrace();
		}
		return bitmap;
	}

	/**
	 * notifyAll wakes every worker blocked in getUrlRequest; one takes the new entry and any
	 * others wait again.
	 */
	public void putUrlRequest(String url, boolean isVideo)
	{
		synchronized (imageUrlStack)
		{
			imageUrlStack.push(new PicUrl(url, isVideo));
			imageUrlStack.notifyAll();
			ZLog.d(TAG, "pubUrlRequest size:"+imageUrlStack.size());
		}
	}

	/**
	 * Blocks until a request exists and pops the newest; returns null only if the wait is
	 * interrupted.
	 */
	public PicUrl getUrlRequest()
	{
		PicUrl url = null;
		try
		{
			synchronized (imageUrlStack)
			{
				if(imageUrlStack.size() > 0)
					url = imageUrlStack.pop();
				else
				{
					// 请求队列为空，则等待其他线程放入请求
					while(imageUrlStack.size() == 0)
					{
						imageUrlStack.wait();
					}
					url = imageUrlStack.pop();
				}
			}
		} catch (EmptyStackException | InterruptedException e)
		{
		}
		return url;
	}

	class PicFondFileThread implements Runnable
	{
		@Override
		public void run()
		{
			while(true)
			{
				PicUrl pu = getUrlRequest();
				// A null request means an interrupt, so the thread sleeps a second and then waits
				// again.
				if (pu == null) {
					try {
						Thread.sleep(1000);
					} catch (Exception e) {
						
					}
				} else {
					// URLs already held in memory are dropped with no reload and no callback.
					if(getImage(pu.url, ImageMgr.PicType.Thumbnail) == null)
					{
						ZLog.d(TAG, "图片未被缓存:"+pu.url);
						
						// 容错机制，防止同一图片同时被下载两份
						if (addDownload(pu.url) == false) {
							continue; // 继续下一个图片下载
						}
						
						Bitmap bmpOri = FLFile.loadBitmap(pu.url, true, 1024);
						if (bmpOri != null) {
							setImage(pu, bmpOri);
							// When setImage kept the loaded bitmap as the thumbnail, it is still
							// in use and is not recycled.
							if (getImage(pu.url, ImageMgr.PicType.Thumbnail) != bmpOri){
								bmpOri.recycle();
							}
							//通知UI下载完毕
							if (-1 != type) {
								ImageDownloadCallable callable = imgDownloaded.get(type);
								if (null != callable) {
									callable.onImageDownloaded(pu.url);
								}
							}
						} else {
							ZLog.e("图片下载", "图片下载失败");
						}
						// 删除下载的原图缓存文件
						CacheFileMgr.instance().deleteCachedFile(pu.url);
						delDownload(pu.url);
					}
				}
			}
		}
		
	}
	
	// 图片下载完毕的回调
	private Map<Integer, ImageDownloadCallable> imgDownloaded = new HashMap<Integer, ImageDownloadCallable>();
	public static interface ImageDownloadCallable {
		public void onImageDownloaded(String url);
	}
	public void addImageDownloadCallable(int key, ImageDownloadCallable cb) {
		imgDownloaded.put(key, cb);
	}
	
	private class PicUrl
	{
		public String url;
		public boolean isVideo;
		public PicUrl(String url, boolean isVideo)
		{
			this.url = url;
			this.isVideo = isVideo;
		}
	}
	/**
	 * Fits the bitmap inside the density-based bounds, keeping its aspect ratio. Example with
	 * bounds 300x320: 600x400 (ratio 1.5) becomes 450x300 by height, then 320x213 by width.
	 * Bitmaps already inside both bounds are returned as the same object.
	 */
	private Bitmap getThumbnail(Bitmap ori) {
		int rHeight = ori.getHeight();
		int rWidth = ori.getWidth();
		float ratio = (float)rWidth / rHeight; // 宽高比
		boolean changed = false; // 是否需要缩放
		
		if (rHeight > imageMaxHeight) {
			rHeight = imageMaxHeight;
			rWidth = (int) (imageMaxHeight * ratio);
			changed = true;
		} 
		if (rWidth > imageMaxWidth) {
			rWidth = imageMaxWidth;
			rHeight = (int) (imageMaxWidth / ratio);
			changed = true;
		}
		Bitmap bitmap = null; // 返回的bitmap
		if (changed) { // 需要缩放
			bitmap = Bitmap.createScaledBitmap(ori, rWidth, rHeight, false);
			if (bitmap != null) {
				ZLog.d("缩略图", "大小：" + bitmap.getWidth() + "x" + bitmap.getHeight());
			} else {
				ZLog.e("缩略图", "创建缩略图失败");
			}
		} else { // 无需缩放
			ZLog.d("缩略图", "无需缩放，原大小：" + ori.getWidth() + "x" + ori.getHeight());
			bitmap = ori;
		}
		return bitmap;
	}
}
