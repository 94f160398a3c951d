/*
 * Tests JokeMgr's paged and random joke feeds against LocalServer: the query parameters it
 * appends, the cursor kept between pages, the stored list read back by a new JokeMgr, and the try
 * number kept in preferences. The server answers ids 1 and 2 for page 0 or random requests and ids
 * 3 and 4 otherwise, each page carrying timestamp T9. The fail flag turns every answer into a 404.
 * External storage is marked mounted before each test.
 */
package com.RalveRix.XiaoNiMei;

import static org.junit.Assert.*;

import android.os.Environment;

import com.RalveRix.LocalServer;
import com.RalveRix.OpenFiles;
import com.RalveRix.RalveRix;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JokeMgrTest {
	private LocalServer server;
	private boolean fail;

	private static String page(String... ids) {
		StringBuilder sb = new StringBuilder("<jokes><timestamp>T9</timestamp>");
		for (String id : ids) {
			sb.append("<joke><id>").append(id).append("</id><text>joke ").append(id).append("</text></joke>");
		}
		return sb.append("</jokes>").toString();
	}

	@Before
	public void setUp() throws Exception {
		RalveRix.app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = new LocalServer(uri -> fail ? null
				: uri.contains("page=0") || uri.contains("random") ? page("1", "2") : page("3", "4"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static String ids(List<JokeData> list) {
		StringBuilder sb = new StringBuilder();
		for (JokeData j : list) sb.append(j.getId());
		return sb.toString();
	}

	@Test
	public void pagesKeepCursorAndCacheReadsBack() {
		String base = server.url("/jokes?type=1");
		JokeMgr mgr = new JokeMgr(ImageMgr.getInstance());
		// The first call loads page 0, and the second, asking for more, sends the T9 timestamp
		// with page 1, so the list becomes 1234.
		assertTrue(mgr.ParseXMLFromURL(base, true, false));
		assertTrue(mgr.ParseXMLFromURL(base, true, true));
		assertEquals("1234", ids(mgr.getXiaoHuaList()));
		assertEquals("joke 3", mgr.GetJokeItem("3").getJokeData().getText());
		assertTrue(server.requests.get(1).endsWith("&timestamp=T9&page=1"));

		// A new manager reads the stored XIAOHUA list back, and the file named by the MD5 of
		// "xiaohua" must be closed afterwards.
		JokeMgr again = new JokeMgr(ImageMgr.getInstance());
		again.initStore();
		again.parseJokeFormStore(JokeMgr.XIAOHUA);
		assertEquals("1234", ids(again.getXiaoHuaList()));
		assertEquals(0, OpenFiles.count(RalveRix.md5sum("xiaohua".getBytes())));
		// The cursor is restored too, so the next request asks for page 2.
		assertTrue(again.ParseXMLFromURL(base, true, true));
		assertTrue(server.requests.get(2).endsWith("&timestamp=T9&page=2"));
	}

	@Test
	public void randomFeedSendsTryNumberAndSkipsRepeats() {
		JokeMgr mgr = new JokeMgr(ImageMgr.getInstance());
		assertTrue(mgr.ParseRandomXMLFromURL(server.url("/random?x=1"), false, false));
		assertTrue(mgr.ParseRandomXMLFromURL(server.url("/random?x=1"), false, true));
		// Each random request carries the try number, 1 then 2, and the counter ends at 3.
		assertTrue(server.requests.get(0).endsWith("&page=0&tryno=1"));
		assertTrue(server.requests.get(1).endsWith("&tryno=2"));
		// Both random replies hold ids 1 and 2, and repeats are skipped, so the list stays 12.
		assertEquals("12", ids(mgr.getRandomXiaoTuList()));
		assertEquals(3, mgr.getTryNO());
	}

	@Test
	public void tryNumberKeptOnCurrentPlatform() {
		// From target 24 on, the platform refuses world-readable preference files.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 35;
		JokeMgr mgr = new JokeMgr(ImageMgr.getInstance());
		assertTrue(mgr.ParseRandomXMLFromURL(server.url("/random?x=1"), true, false));
		// After one fetch, saveTryNO stores 2, and a new manager's setTryNO reads it back.
		mgr.saveTryNO();
		JokeMgr again = new JokeMgr(ImageMgr.getInstance());
		again.setTryNO();
		assertEquals(2, again.getTryNO());
	}

	@Test
	public void failedMoreKeepsPageForRetry() {
		String base = server.url("/jokes?type=2");
		JokeMgr mgr = new JokeMgr(ImageMgr.getInstance());
		assertTrue(mgr.ParseXMLFromURL(base, false, false));
		fail = true;
		// A 404 on the more request returns false and leaves the page at 1. The retry therefore
		// asks for page 1 again and then adds 3 and 4.
		assertFalse(mgr.ParseXMLFromURL(base, false, true));
		fail = false;
		assertTrue(mgr.ParseXMLFromURL(base, false, true));
		assertTrue(server.requests.get(1).endsWith("&page=1"));
		assertTrue(server.requests.get(2).endsWith("&page=1"));
		assertEquals("1234", ids(mgr.getXiaoTuList()));
	}
}
