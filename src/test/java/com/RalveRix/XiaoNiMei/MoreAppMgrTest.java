/*
 * Checks that MoreAppMgr fills its list from the /apps document, and that a 404 replaces the
 * list's contents with one placeholder entry.
 */
package com.RalveRix.XiaoNiMei;

import static org.junit.Assert.*;

import com.RalveRix.LocalServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreAppMgrTest {
	@Test
	public void listsAppsThenPlaceholderOnFailure() throws Exception {
		LocalServer server = new LocalServer(uri -> uri.equals("/apps")
				? "<apps><app><name>Alpha</name><url>u</url></app><app><name>Beta</name></app></apps>" : null);
		try {
			MoreAppMgr mgr = new MoreAppMgr();
			assertTrue(mgr.ParseXMLFromURL(server.url("/apps")));
			List<MoreAppData> list = mgr.getAppDataList();
			assertEquals(2, list.size());
			assertEquals("Alpha", list.get(0).getName());
			assertEquals("Beta", list.get(1).getName());

			assertFalse(mgr.ParseXMLFromURL(server.url("/gone")));
			// The same list object is cleared and refilled, so the reference taken earlier sees
			// the placeholder.
			assertEquals(1, list.size());
			assertEquals("更多精彩应用，敬请期待...", list.get(0).getName());
		} finally {
			server.stop();
		}
	}
}
