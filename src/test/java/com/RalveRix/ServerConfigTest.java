/*
 * Tests ServerConfig, a singleton that downloads a config XML to a fixed sdcard file and loads
 * rating, start page, alert and union settings from it. Each test gets a fresh LocalServer, and
 * the file is deleted afterwards. The singleton itself keeps its values between loads, and the
 * third test relies on that.
 */
package com.RalveRix;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {
	/**
	 * The fixed path that loadServerConfig reads; setUp creates its parent folder.
	 */
	private static final File FILE = new File("/mnt/sdcard/serverConfig.xml");
	private static final String XML = "<config><ratingURL><send_count>3</send_count><text>Rate us</text>"
			+ "<action>Go</action><cancel>Later</cancel><androidurl>market://x</androidurl><enabled>1</enabled>"
			+ "</ratingURL><defaultPage>2</defaultPage><alert><id>5</id><showOnceMore>1</showOnceMore>"
			+ "<title>News</title><message>Hi</message><actionBtnTxt>Open</actionBtnTxt><cancelBtnTxt>No</cancelBtnTxt>"
			+ "<jumpURL>http://j</jumpURL><enabled>1</enabled></alert><UMUnionEnable>1</UMUnionEnable></config>";
	private LocalServer server;
	/**
	 * The same instance serves every test, so values from an earlier load may remain.
	 */
	private ServerConfig config = ServerConfig.getInstance();

	@Before
	public void setUp() throws Exception {
		new File("/mnt/sdcard").mkdirs();
		server = new LocalServer();
	}

	@After
	public void tearDown() {
		server.stop();
		FILE.delete();
	}

	@Test
	public void updatesFileFromUrlAndLoadsSettings() {
		server.put("/config", XML);
		// The server lookup ignores the query, so /config answers.
		assertTrue(config.updateServerConfig(server.url("/config?app=x")));
		assertTrue(config.loadServerConfig());
		assertTrue(config.isRatingEnabled());
		assertEquals(3, config.getRatingSendCount());
		assertEquals("market://x", config.getRatingUrl());
		assertEquals(2, config.getStartupPageIndex());
		assertEquals(5, config.getAlertId());
		assertTrue(config.isAlertShowOnceMore());
		assertEquals("http://j", config.getAlertJumpUrl());
		assertTrue(config.isAlertEnabled());
		assertTrue(config.isUmengUnionEnabled());
	}

	@Test
	public void failedDownloadKeepsLocalFile() throws Exception {
		Files.write(FILE.toPath(), XML.replace("<defaultPage>2", "<defaultPage>3").getBytes());
		// /none has no body, so the download gets a 404. The file written just before must stay
		// unchanged, which defaultPage 3 proves.
		assertFalse(config.updateServerConfig(server.url("/none")));
		assertTrue(config.loadServerConfig());
		assertEquals(3, config.getStartupPageIndex());
	}

	@Test
	public void badSectionKeepsItsValuesAndOthersLoad() throws Exception {
		Files.write(FILE.toPath(), XML.getBytes());
		assertTrue(config.loadServerConfig());
		// This second file has an alert id that is not a number and no ratingURL section at all.
		Files.write(FILE.toPath(), ("<config><alert><id>x</id><title>Other</title></alert>"
				+ "<defaultPage>4</defaultPage><UMUnionEnable>0</UMUnionEnable></config>").getBytes());
		assertTrue(config.loadServerConfig());
		// The bad alert section keeps all its earlier values, title included. defaultPage and
		// UMUnionEnable take the new values, and the rating flag stays from the first load.
		assertEquals(5, config.getAlertId());
		assertEquals("News", config.getAlertTitle());
		assertEquals(4, config.getStartupPageIndex());
		assertFalse(config.isUmengUnionEnabled());
		assertTrue(config.isRatingEnabled());

		// An unclosed document, and then a missing file, both make loading return false.
		Files.write(FILE.toPath(), "<config".getBytes());
		assertFalse(config.loadServerConfig());
		FILE.delete();
		assertFalse(config.loadServerConfig());
	}
}
