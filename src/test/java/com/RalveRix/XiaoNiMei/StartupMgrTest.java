/*
 * Tests StartupMgr parsing a startup document from a URL. The document covers the alert, badge,
 * rating, share and appshare sections, a top-level topic flag, and unknown top-level elements kept
 * as text in the extra data map. The second test checks that a 404, an unclosed document and a
 * string that is not a URL all return false.
 */
package com.RalveRix.XiaoNiMei;

import static org.junit.Assert.*;

import com.RalveRix.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupMgrTest {
	/**
	 * splash_switch and plaque_count have no typed field, so they land in getExtra_data as
	 * strings.
	 */
	static final String XML = "<startup><alert><enabled>1</enabled><id>7</id><title>Hi</title>"
			+ "<jumpURL>http://j</jumpURL></alert><moreBadge><id>3</id><badge>5</badge></moreBadge>"
			+ "<ratingURL><enabled>1</enabled><text>Rate us</text></ratingURL>"
			+ "<shareTxt><sms>S</sms><weibo>W</weibo></shareTxt>"
			+ "<appshare><recommand>yes</recommand><recommandthreshold>3</recommandthreshold>"
			+ "<closead>1</closead></appshare><topicEnabled>1</topicEnabled>"
			+ "<splash_switch>1</splash_switch><plaque_count>4</plaque_count></startup>";
	private LocalServer server;

	@After
	public void tearDown() {
		// server is still null if a test fails before creating it.
		if (server != null) server.stop();
	}

	@Test
	public void parsesStartupFromUrl() throws Exception {
		server = new LocalServer(uri -> uri.startsWith("/startup") ? XML : null);
		StartupMgr mgr = new StartupMgr();
		assertTrue(mgr.ParseXMLFromURL(server.url("/startup?appname=a")));
		StartupData d = mgr.getStartupData();
		assertEquals("7", d.getAlert().getId());
		assertEquals("1", d.getAlert().getEnabled());
		assertEquals("Hi", d.getAlert().getTitle());
		assertEquals("5", d.getMoreBadge().getBadge());
		assertEquals("Rate us", d.getRatingURL().getText());
		assertEquals("1", d.getRatingURL().getEnabled());
		assertEquals("W", d.getShareTxt().getWeibo());
		// Appshare values are converted: recommand "yes" and closead 1 read as true, and the
		// threshold becomes the int 3.
		assertTrue(d.getAppShare().getRecommand());
		assertEquals(3, d.getAppShare().getRecommandthreshold());
		assertTrue(d.getAppShare().getClosed());
		// topicEnabled is an int, unlike the string enabled fields inside the sections.
		assertEquals(1, d.getTopicEnabled());
		assertEquals("1", mgr.getExtra_data().get("splash_switch"));
		assertEquals("4", mgr.getExtra_data().get("plaque_count"));
	}

	@Test
	public void failedFetchOrBadDocumentReturnsFalse() throws Exception {
		server = new LocalServer(uri -> uri.startsWith("/bad") ? "<startup><alert>" : null);
		StartupMgr mgr = new StartupMgr();
		assertFalse(mgr.ParseXMLFromURL(server.url("/missing")));
		assertFalse(mgr.ParseXMLFromURL(server.url("/bad")));
		// A string that is not a URL also returns false rather than throwing.
		assertFalse(mgr.ParseXMLFromURL("not a url"));
	}
}
