/*
 * Feeds StartupMgr a startup document with alert, moreBadge, ratingURL and shareTxt sections from
 * the local server. It checks that each section's enabled flag and fields come back as strings.
 */
package com.RalveRix.HealthExpert;

import static org.junit.Assert.*;

import com.RalveRix.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupMgrTest {
	@Test
	public void parsesStartupFromUrlWithEnabledPerSection() throws Exception {
		// The answer ignores the path, so any URL returns this document. The enabled values
		// alternate 1, 0, 1, 0, so each section's own flag must be read, not one shared value.
		LocalServer server = new LocalServer(uri -> "<startup>"
				+ "<alert><enabled>1</enabled><id>9</id><title>T</title><message>M</message></alert>"
				+ "<moreBadge><enabled>0</enabled><badge>2</badge></moreBadge>"
				+ "<ratingURL><enabled>1</enabled><androidurl>market://x</androidurl></ratingURL>"
				+ "<shareTxt><enabled>0</enabled><sms>S</sms></shareTxt></startup>");
		try {
			StartupMgr mgr = new StartupMgr();
			assertTrue(mgr.ParseXMLFromURL(server.url("/startup")));
			StartupData d = mgr.getStartupData();
			// The enabled field stays the raw text "1" or "0", not a boolean.
			assertEquals("1", d.getAlert().getEnabled());
			assertEquals("9", d.getAlert().getId());
			assertEquals("M", d.getAlert().getMessage());
			assertEquals("0", d.getMoreBadge().getEnabled());
			assertEquals("2", d.getMoreBadge().getBadge());
			assertEquals("1", d.getRatingURL().getEnabled());
			assertEquals("market://x", d.getRatingURL().getAndroidurl());
			assertEquals("0", d.getShareTxt().getEnabled());
			assertEquals("S", d.getShareTxt().getSms());
		} finally {
			server.stop();
		}
	}
}
