/*
 * Robolectric tests of CacheFileMgr and FLFile against a LocalServer created for each test and
 * stopped after it. setUp sets RalveRix.app, then initializes the shared CacheFileMgr instance
 * with the application. The tests check that a URL is fetched once and reused, that failed or
 * undecodable downloads leave no cached file, that init trims the files dir, and the download and
 * text-reading helpers. NATIVE graphics mode makes bitmaps really decode, so their sizes can be
 * checked.
 */
package com.RalveRix.File;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.RalveRix.LocalServer;
import com.RalveRix.RalveRix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CacheFileTest {
	private Context ctx;
	private LocalServer server;
	private CacheFileMgr cache;

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		RalveRix.app = ctx;
		cache = CacheFileMgr.instance();
		cache.init(ctx);
		server = new LocalServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void cachesUrlOnceAndLoadsBitmapsWithinMemoryLimit() throws Exception {
		byte[] png = LocalServer.png(200, 100, Color.RED);
		server.bodies.put("/p.png", png);
		String url = server.url("/p.png");
		assertTrue(cache.cacheURL(url));
		assertTrue(cache.cacheURL(url));
		// Two cacheURL calls but one server request: the second is served from the cached file.
		assertEquals(1, server.requests.size());
		try (InputStream in = cache.getInputStream(url)) {
			assertArrayEquals(png, in.readAllBytes());
		}

		Bitmap full = FLFile.loadBitmap(url);
		assertEquals(200, full.getWidth());
		// 200x100x4 bytes against 20 KB: sampled down by 4.
		Bitmap small = FLFile.loadBitmap(url, true, 20);
		assertEquals(50, small.getWidth());
		assertEquals(25, small.getHeight());
		// Both bitmaps were loaded from the cache, so the request count is still one.
		assertEquals(1, server.requests.size());
	}

	@Test
	public void failedOrUndecodableDownloadLeavesNoCacheFile() {
		String missing = server.url("/missing.png");
		// A failed fetch returns false and leaves nothing, so getInputStream gives null.
		assertFalse(cache.cacheURL(missing));
		assertNull(cache.getInputStream(missing));

		server.put("/bad.png", "not an image");
		String bad = server.url("/bad.png");
		// A body that doesn't decode gives a null bitmap and is not kept either.
		assertNull(FLFile.loadBitmap(bad, true, 20));
		assertNull(cache.getInputStream(bad));
	}

	@Test
	public void trimsToNewestEightyCachedFilesOrClearsAll() throws Exception {
		File dir = ctx.getFilesDir();
		// 85 files one second apart, img_0 oldest; init keeps the newest 80, img_5 to img_84,
		// deletes img_0 to img_4 and leaves notes, giving 81.
		for (int i = 0; i < 85; i++) {
			File f = new File(dir, "img_" + i);
			new FileOutputStream(f).close();
			f.setLastModified(1_000_000_000_000L + i * 1000L);
		}
		File other = new File(dir, "notes");
		new FileOutputStream(other).close();

		cache.init(ctx);
		assertFalse(new File(dir, "img_4").exists());
		assertTrue(new File(dir, "img_5").exists());
		assertTrue(other.exists());
		assertEquals(81, dir.listFiles().length);

		// With true, every file goes, notes included.
		cache.clearCachedFile(true);
		assertEquals(0, dir.listFiles().length);
	}

	@Test
	public void downloadsToMemoryAndToFile() throws Exception {
		server.put("/a.txt", "hello");
		assertEquals("hello", new String(FLFile.saveURL2Content(server.url("/a.txt")), "UTF-8"));
		// A missing path gives null rather than an empty array.
		assertNull(FLFile.saveURL2Content(server.url("/none")));

		File f = new File(ctx.getCacheDir(), "a.txt");
		assertTrue(FLFile.saveURL2File(server.url("/a.txt"), f.getPath()));
		assertEquals("hello", new String(Files.readAllBytes(f.toPath()), "UTF-8"));
		// The same missing path makes saveURL2File return false.
		assertFalse(FLFile.saveURL2File(server.url("/none"), f.getPath()));
	}

	@Test
	public void readsRawResourceAndAssetTextLineByLine() {
		int id = ctx.getResources().getIdentifier("color_fade_vert", "raw", "android");
		String vert = FLFile.getStringFromFile(id);
		assertTrue(vert.startsWith("uniform mat4 proj_matrix;\n"));
		assertTrue(vert.endsWith("}\n"));
		// Resource id 0 gives an empty string rather than null.
		assertEquals("", FLFile.getStringFromFile(0));

		// The asset has no final line break; each line comes back with one.
		assertTrue(FLFile.getStringFromAssets("geoid_map/README.md").endsWith("using aprotoc.\n"));
		// A missing asset also gives an empty string.
		assertEquals("", FLFile.getStringFromAssets("none.txt"));
		assertNotNull(FLFile.getAssetsBitmap("images/clock_font.png"));
	}
}
