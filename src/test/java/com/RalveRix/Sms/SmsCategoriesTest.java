/*
 * Tests CategoryManager and Category against LocalServer: loading the category list, and fetching
 * SMS pages with timestamp, page and category query parameters. It also tests ServerCom's forward,
 * image upload and message upload calls. Native graphics mode makes bitmap encoding produce real
 * bytes, which the JPEG header check reads.
 */
package com.RalveRix.Sms;

import static org.junit.Assert.*;

import android.graphics.Color;

import com.RalveRix.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmsCategoriesTest {
	private LocalServer server;

	@Before
	public void setUp() throws Exception {
		server = new LocalServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Builds a page document with a timestamp, a dataend flag and one goods entry per id. For
	 * example, sms("100", 0, 1, 2) gives ids 1 and 2 with titles m1 and m2 and forwards 10 and 20.
	 */
	private static String sms(String ts, int end, int... ids) {
		StringBuilder sb = new StringBuilder("<list><timestamp>" + ts + "</timestamp><dataend>" + end + "</dataend>");
		for (int id : ids)
			sb.append("<goods><id>").append(id).append("</id><title>m").append(id)
					.append("</title><forward>").append(id * 10).append("</forward></goods>");
		return sb.append("</list>").toString();
	}

	@Test
	public void loadsCategoriesRefreshesAndPagesWithoutDuplicates() {
		server.put("/cat", "<list><category><id>4</id><name>Love</name><enabled>1</enabled></category>"
				+ "<category><id>6</id><name>Fun</name><enabled>0</enabled></category></list>");
		// CategoryManager is a singleton, and init sets the category URL and the base SMS URL that
		// category requests extend.
		CategoryManager cm = CategoryManager.getInstance();
		cm.init(server.url("/cat"), server.url("/sms?app=x"));
		assertTrue(cm.loadCategories());
		assertEquals(2, cm.getCategoryListSize());
		assertEquals("Fun", cm.getCategoryList().get(1).getName());

		Category c = cm.getCategoryList().get(0);
		server.put("/sms", sms("100", 0, 1, 2));
		// refresh sends timestamp 0 and page 0 with the category id 4. The items stay out of the
		// visible count until applyBackgroundData moves them in.
		assertTrue(c.refresh());
		assertEquals("/sms?app=x&timestamp=0&page=0&category=4", server.last());
		assertEquals(0, c.getSmsCount());
		c.applyBackgroundData();
		assertEquals(2, c.getSmsCount());
		// Item 1 has id 2, so its forward is 2 * 10 = 20.
		assertEquals(20, c.getSmsItem(1).forward);

		// The next page repeats id 2, adds id 3, and sets dataend to 1. getMore sends the stored
		// timestamp 100 and page 1, and only id 3 is added, giving 3 items.
		server.put("/sms", sms("100", 1, 2, 3));
		assertTrue(c.getMore());
		assertEquals("/sms?app=x&timestamp=100&page=1&category=4", server.last());
		assertEquals(3, c.getSmsCount());
		assertEquals("m3", c.getSmsItem(2).text);
		// After dataend 1, a further getMore returns true without sending a request.
		int sent = server.requests.size();
		assertTrue(c.getMore());
		assertEquals(sent, server.requests.size());
	}

	@Test
	public void failedRequestsKeepWhatWasLoaded() {
		server.put("/cat", "<list><category><id>4</id><name>Love</name><enabled>1</enabled></category></list>");
		CategoryManager cm = CategoryManager.getInstance();
		cm.init(server.url("/cat"), server.url("/sms?app=x"));
		assertTrue(cm.loadCategories());
		// Clearing the bodies makes every path 404, and the failed reload keeps the one category
		// already loaded.
		server.bodies.clear();
		assertFalse(cm.loadCategories());
		assertEquals(1, cm.getCategoryListSize());

		Category c = cm.getCategoryList().get(0);
		server.put("/sms", sms("100", 0, 1));
		c.refresh();
		c.applyBackgroundData();
		// This page lacks the timestamp and dataend elements. getMore returns false, the page
		// stays 0, and the earlier item stays.
		server.put("/sms", "<list><goods><id>2</id></goods></list>");
		assertFalse(c.getMore());
		assertEquals(0, c.getPage());
		assertEquals(1, c.getSmsCount());
	}

	@Test
	public void sendsForwardCountImageAndMessage() throws Exception {
		// Before /fwd has a body, the server answers 404 and the call returns false.
		assertFalse(ServerCom.addSmsForward(server.url("/fwd?app=x"), 3, "13800000000", 2));
		server.put("/fwd", "ok");
		assertTrue(ServerCom.addSmsForward(server.url("/fwd?app=x"), 3, "13800000000", 2));
		// Id, target and count are appended to the given URL's existing query.
		assertEquals("/fwd?app=x&id=3&target=13800000000&count=2", server.last());

		server.put("/img", "<r><status>ok</status><picid>77</picid></r>");
		// The bitmap is posted as JPEG, checked by its first two bytes FF D8, and the picid 77 is
		// parsed from the reply.
		assertEquals(77, ServerCom.uploadImage(server.url("/img?app=x"), LocalServer.solid(8, 8, Color.RED)));
		assertEquals("/img?app=x&fmt=jpg", server.last());
		byte[] jpeg = server.posted.get(server.posted.size() - 1);
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);

		server.put("/msg", "<r><status>ok</status><msgid>9</msgid></r>");
		assertEquals(9, ServerCom.uploadMsg(server.url("/msg"), "你好 a&b", "tail", 77));
		// The body is form-encoded UTF-8: the Chinese text becomes percent escapes, the space
		// becomes + and the & becomes %26.
		assertEquals("picid=77&text=%E4%BD%A0%E5%A5%BD+a%26b&tail=tail",
				new String(server.posted.get(server.posted.size() - 1), "UTF-8"));
		server.put("/msg", "<r><status>fail</status><msg>full</msg></r>");
		// A status other than ok gives 0.
		assertEquals(0, ServerCom.uploadMsg(server.url("/msg"), "x", "t", 77));
	}
}
