/*
 * Tests MassageMgr's XML catalogue: a list of daquan entries holding tuina entries, which hold
 * xuewei points, each looked up by name. One test parses a one-entry document and checks lookups
 * down to a point's alarm time; the other shows that a later broken document makes ParseXML return
 * false and leaves the catalogue empty, dropping what the earlier parse had loaded.
 */
package com.RalveRix.HealthExpert;

import static org.junit.Assert.*;

import android.text.format.Time;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MassageMgrTest {
	private static final String XML = "<list><daquan><name>head</name><iconfile>h.png</iconfile>"
			+ "<tuina><name>relax</name><iconfile>r.png</iconfile>"
			+ "<xuewei><name>p1</name><desc>d1</desc><alarmtime>08:30</alarmtime></xuewei>"
			+ "</tuina></daquan></list>";

	@Test
	public void parsesCatalogueAndLooksUp() {
		MassageMgr mgr = new MassageMgr();
		assertTrue(mgr.ParseXML(new ByteArrayInputStream(XML.getBytes(StandardCharsets.UTF_8))));
		assertEquals(1, mgr.getDaQuanCount());
		assertEquals("h.png", mgr.getDaQuan("head").getIconFileName());
		assertEquals("relax", mgr.getTuiNa("head", "relax").getName());
		// An unknown tuina name gives null.
		assertNull(mgr.getTuiNa("head", "none"));
		// The alarmtime text 08:30 becomes a Time with hour 8 and minute 30.
		Time alarm = mgr.getTuiNa("head", "relax").getDataList().get("p1").getAlarmTime();
		assertEquals(8, alarm.hour);
		assertEquals(30, alarm.minute);
	}

	@Test
	public void badDocumentEmptiesCatalogue() {
		MassageMgr mgr = new MassageMgr();
		assertTrue(mgr.ParseXML(new ByteArrayInputStream(XML.getBytes(StandardCharsets.UTF_8))));
		assertEquals("d1", mgr.getTuiNa("head", "relax").getDataList().get("p1").getDescText());
		// The document is cut off after an opening daquan tag, so parsing fails.
		assertFalse(mgr.ParseXML(new ByteArrayInputStream("<list><daquan>".getBytes(StandardCharsets.UTF_8))));
		assertEquals(0, mgr.getDaQuanCount());
		assertNull(mgr.getTuiNa("head", "relax"));
	}
}
