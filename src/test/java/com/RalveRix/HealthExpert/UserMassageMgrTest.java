/*
 * Exercises UserMassageMgr. It builds a user's record from a MassageMgr catalogue parsed from XML,
 * counts uses and completed points, and saves to and reads back from a file in a temporary folder.
 * catalogue() is the shared step that parses the XML and fails the test if parsing fails. The
 * device clock is moved to today before each test because the use-day and used-today checks depend
 * on the date.
 */
package com.RalveRix.HealthExpert;

import static org.junit.Assert.*;

import android.os.SystemClock;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserMassageMgrTest {
	/**
	 * One daquan "head" holds tuina "relax" with two xuewei. p1 has an actiontime of 30 and p2 has
	 * none, so the round trip covers both.
	 */
	private static final String XML = "<list><daquan><name>head</name><tuina><name>relax</name>"
			+ "<xuewei><name>p1</name><actiontime>30</actiontime><alarmtime>08:00</alarmtime></xuewei>"
			+ "<xuewei><name>p2</name><alarmtime>09:00</alarmtime></xuewei></tuina></daquan></list>";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() {
		// The host's device clock starts at 1970; put it at today's date like a phone's.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
	}

	private static MassageMgr catalogue(String xml) {
		MassageMgr mgr = new MassageMgr();
		assertTrue(mgr.ParseXML(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
		return mgr;
	}

	@Test
	public void addsTuiNaCountsUseAndSurvivesFile() {
		File file = new File(tmp.getRoot(), "user.dat");
		// Reading a path that does not exist yet gives an empty manager with zero entries.
		UserMassageMgr user = UserMassageMgr.readFromFile(file);
		assertEquals(0, user.getUserMassageCount());
		// append copies the named tuina from the catalogue, and its two xuewei give getXueWeiCount
		// of 2.
		assertTrue(user.append(catalogue(XML), "head", "relax"));
		user.setLastUseTime();
		user.addUseCounts();
		UserMassageData.TuiNa tuiNa = user.getTuiNaData("relax");
		assertEquals(2, tuiNa.getXueWeiCount());
		assertEquals(0, tuiNa.getCompletedCount());
		// Marking p1 used makes it count as completed, so getCompletedCount moves from 0 to 1
		// while p2 stays unused.
		user.getXueWeiData("relax", "p1").setLastUseTime();
		user.getXueWeiData("relax", "p1").addUseCounts();
		assertEquals(1, tuiNa.getCompletedCount());
		user.saveToFile(file);

		UserMassageMgr back = UserMassageMgr.readFromFile(file);
		// One setLastUseTime on one day gives one use day, and one addUseCounts gives one use.
		assertEquals(1, back.getUseDays());
		assertEquals(1, back.getUseCounts());
		assertTrue(back.isUsedToday());
		assertTrue(back.containsTuiNa("relax"));
		assertEquals(1, back.getTuiNaData("relax").getCompletedCount());
		assertEquals(30, back.getXueWeiData("relax", "p1").getActionTime());
		assertEquals(1, back.getXueWeiData("relax", "p1").getUseCounts());
	}

	@Test
	public void alarmSwitchSurvivesFile() {
		File file = new File(tmp.getRoot(), "user.dat");
		UserMassageMgr user = UserMassageMgr.readFromFile(file);
		assertTrue(user.append(catalogue(XML), "head", "relax"));
		user.getTuiNaData("relax").setOpenAlarm(true);
		user.saveToFile(file);
		assertTrue(UserMassageMgr.readFromFile(file).getTuiNaData("relax").isOpenAlarm());
	}

	@Test
	public void xueWeiWithoutAlarmTimeSurvivesFile() {
		File file = new File(tmp.getRoot(), "user.dat");
		UserMassageMgr user = UserMassageMgr.readFromFile(file);
		// This xuewei has neither alarmtime nor actiontime, and saving and reading must still
		// restore its tuina.
		assertTrue(user.append(catalogue("<list><daquan><name>d</name><tuina><name>t</name>"
				+ "<xuewei><name>x</name></xuewei></tuina></daquan></list>"), "d", "t"));
		user.saveToFile(file);
		assertTrue(UserMassageMgr.readFromFile(file).containsTuiNa("t"));
	}

	@Test
	public void useDaysGrowOncePerDayAndBadFileGivesEmptyMgr() throws Exception {
		File file = tmp.newFile("corrupt.dat");
		// Three bytes that are not a saved record: reading must give an empty manager rather than
		// throw.
		java.nio.file.Files.write(file.toPath(), new byte[] {1, 2, 3});
		UserMassageMgr user = UserMassageMgr.readFromFile(file);
		assertEquals(0, user.getUserMassageCount());
		assertFalse(user.isUsedToday());
		// Two calls on the same day still count as one use day.
		user.setLastUseTime();
		user.setLastUseTime();
		assertEquals(1, user.getUseDays());
	}
}
