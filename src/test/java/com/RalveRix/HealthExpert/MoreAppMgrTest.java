/*
 * Checks that MoreAppMgr fills its app list from an XML feed served by LocalServer. It also checks
 * that a failed parse replaces the old list with a single entry holding a fixed placeholder name.
 */
package com.RalveRix.HealthExpert;

import static org.junit.Assert.*;

import com.RalveRix.LocalServer;
import com.RalveRix.XiaoNiMei.MoreAppData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreAppMgrTest {
	@Test
	public void listsAppsThenPlaceholderOnFailure() throws Exception {
		// The /apps path gets one well-formed app. Every other path gets an unclosed document, so
		// /broken tests a parse failure rather than a 404.
		LocalServer server = new LocalServer(uri -> uri.equals("/apps")
				? "<apps><app><name>Neck</name></app></apps>" : "<apps><app>");
		try {
			MoreAppMgr mgr = new MoreAppMgr();
			assertTrue(mgr.ParseXMLFromURL(server.url("/apps")));
			List<MoreAppData> list = mgr.getAppDataList();
			assertEquals(1, list.size());
			assertEquals("Neck", list.get(0).getName());

			// The earlier "Neck" entry is gone, and only the placeholder remains.
			assertFalse(mgr.ParseXMLFromURL(server.url("/broken")));
			assertEquals(1, mgr.getAppDataList().size());
			assertEquals("更多健康37度系列养生操，正在建设中...", mgr.getAppDataList().get(0).getName());
		} finally {
			server.stop();
		}
	}
}
