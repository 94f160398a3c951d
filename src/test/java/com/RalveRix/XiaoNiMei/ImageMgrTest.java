/*
 * Tests that ImageMgr downloads images in the background, scales them to thumbnails and caches
 * them. It draws a play overlay on clip images and a GIF overlay on .gif URLs. It calls the
 * callback registered for the current type with each finished URL, and the download is checked to
 * close its cache file.
 */
package com.RalveRix.XiaoNiMei;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.RalveRix.File.CacheFileMgr;
import com.RalveRix.LocalServer;
import com.RalveRix.OpenFiles;
import com.RalveRix.RalveRix;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageMgrTest {
	private LocalServer server;

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void downloadsThumbnailsWithOverlaysCachesAndNotifies() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		RalveRix.app = ctx;
		CacheFileMgr.instance().init(ctx);
		server = new LocalServer();
		server.bodies.put("/big.png", LocalServer.png(400, 200, Color.RED));
		server.bodies.put("/clip.png", LocalServer.png(20, 10, Color.RED));
		// The .gif path serves PNG bytes, so only the URL ending marks it as a GIF.
		server.bodies.put("/anim.gif", LocalServer.png(20, 10, Color.RED));
		String big = server.url("/big.png"), clip = server.url("/clip.png"), gif = server.url("/anim.gif");

		ImageMgr mgr = ImageMgr.getInstance();
		mgr.init(ctx);
		mgr.setPlayOverlay(LocalServer.solid(8, 8, Color.BLUE));
		mgr.setGifOverlay(LocalServer.solid(4, 4, Color.GREEN));
		LinkedBlockingQueue<String> done = new LinkedBlockingQueue<String>();
		// Callbacks are registered per type, and setType(7) routes completions to this queue.
		mgr.addImageDownloadCallable(7, done::add);
		mgr.setType(7);
		mgr.putUrlRequest(big, false);
		mgr.putUrlRequest(clip, true);
		mgr.putUrlRequest(gif, false);
		Set<String> got = new HashSet<String>();
		// Each poll waits up to 30 seconds. A missed download puts null in the set and fails the
		// equality check.
		for (int i = 0; i < 3; i++) got.add(done.poll(30, TimeUnit.SECONDS));
		assertEquals(new HashSet<String>(java.util.Arrays.asList(big, clip, gif)), got);
		// No descriptor may stay open on the thumbnail cache file, which is named by the MD5 of
		// the URL plus "_thumnail".
		assertEquals(0, OpenFiles.count(RalveRix.md5sum((big + "_thumnail").getBytes())));

		// Scaled into the 160x150 box of a density-1 screen, keeping 2:1.
		Bitmap t = mgr.getImage(big, ImageMgr.PicType.Thumbnail);
		// 400x200 scaled by min(160/400, 150/200) = 0.4 gives 160x80.
		assertEquals(160, t.getWidth());
		assertEquals(80, t.getHeight());
		Bitmap v = mgr.getImage(clip, ImageMgr.PicType.Thumbnail);
		// The play overlay sits at the centre (10,5) of the 20x10 clip, while the corner keeps the
		// image colour.
		assertEquals(Color.BLUE, v.getPixel(10, 5));
		assertEquals(Color.RED, v.getPixel(0, 0));
		Bitmap g = mgr.getImage(gif, ImageMgr.PicType.Thumbnail);
		// The GIF overlay sits at the bottom-right corner (19,9), and the centre keeps the image
		// colour.
		assertEquals(Color.GREEN, g.getPixel(19, 9));
		assertEquals(Color.RED, g.getPixel(10, 5));

		// releaseBuffer drops the in-memory bitmap. getImageFromCache then reloads the 160-wide
		// thumbnail from the cache file.
		mgr.releaseBuffer(big);
		assertNull(mgr.getImage(big, ImageMgr.PicType.Thumbnail));
		Bitmap cached = mgr.getImageFromCache(big, ImageMgr.PicType.Thumbnail);
		assertEquals(160, cached.getWidth());
		assertTrue(mgr.quickCheckBuffered(big));
	}
}
