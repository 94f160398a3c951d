/*
 * Round-trips UserJokeMgr through a file in a JUnit temporary folder: a missing file and a file
 * holding unparseable bytes both read back as a manager with alert ID -1, and a saved ID of 42
 * reads back unchanged.
 */
package com.RalveRix.XiaoNiMei;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserJokeMgrTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void savesAndReadsBackAlertId() throws Exception {
		File f = new File(tmp.getRoot(), UserJokeMgr.objectSavePath);
		// The file does not exist yet, so readFromFile has to build a fresh manager.
		UserJokeMgr mgr = UserJokeMgr.readFromFile(f);
		assertEquals(-1, mgr.getAlertID());
		mgr.setAlertID(42);
		mgr.saveToFile(f);
		assertEquals(42, UserJokeMgr.readFromFile(f).getAlertID());
	}

	@Test
	public void corruptFileGivesFreshManager() throws Exception {
		File f = tmp.newFile();
		Files.write(f.toPath(), "garbage".getBytes());
		assertEquals(-1, UserJokeMgr.readFromFile(f).getAlertID());
	}
}
