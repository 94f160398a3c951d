/*
 * Tests UserPicManager and UserSmsManager, singletons whose state is stored through the app
 * context and read again by init. The user head starts as the given default. It is replaced by a
 * local picture with id -1 until an upload gives it a server picid, and that id is then sent with
 * messages. UserSmsManager keeps the SMS tail text, sent count and help flag across init.
 */
package com.RalveRix.Sms;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.RalveRix.File.CacheFileMgr;
import com.RalveRix.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmsUserDataTest {
	private Context ctx;
	private LocalServer server;

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		CacheFileMgr.instance().init(ctx);
		server = new LocalServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void userHeadKeptUploadedAndMessageSent() {
		Bitmap def = LocalServer.solid(4, 4, Color.GRAY);
		UserPicManager pm = UserPicManager.getInstance();
		String img = server.url("/img?app=x"), msg = server.url("/msg");
		pm.init(ctx, def, img, msg);
		// With no head stored, init keeps the default. Uploading then reports success without
		// sending any request.
		assertSame(def, pm.getUserhead());
		assertTrue(pm.uploadUserhead());
		assertEquals(0, server.requests.size());

		// Id -1 marks a head not yet uploaded. Calling init again must read back the 8 by 6 bitmap
		// and that id.
		pm.setUserhead(-1, LocalServer.solid(8, 6, Color.RED));
		pm.init(ctx, def, img, msg);
		assertEquals(8, pm.getUserhead().getWidth());
		assertEquals(-1, pm.getUserheadID());

		server.put("/img", "<r><status>ok</status><picid>55</picid></r>");
		// The upload stores picid 55, which survives another init.
		assertTrue(pm.uploadUserhead());
		pm.init(ctx, def, img, msg);
		assertEquals(55, pm.getUserheadID());
		assertEquals(6, pm.getUserhead().getHeight());

		server.put("/msg", "<r><status>ok</status><msgid>9</msgid></r>");
		assertEquals(9, pm.uploadMessage("hi", "t"));
		// uploadMessage sends the stored picid together with the text and tail.
		assertEquals("picid=55&text=hi&tail=t", new String(server.posted.get(server.posted.size() - 1)));
	}

	@Test
	public void failedHeadUploadKeepsItPending() {
		UserPicManager pm = UserPicManager.getInstance();
		// The /img path has no body on the server, so the upload gets a 404 and the id stays -1.
		// uploadMessage then returns 0 as well.
		pm.init(ctx, LocalServer.solid(4, 4, Color.GRAY), server.url("/img?"), server.url("/msg"));
		pm.setUserhead(-1, LocalServer.solid(8, 6, Color.RED));
		assertFalse(pm.uploadUserhead());
		assertEquals(-1, pm.getUserheadID());
		assertEquals(0, pm.uploadMessage("hi", "t"));
	}

	@Test
	public void tailSentCountAndHelpFlagKept() {
		UserSmsManager m = UserSmsManager.getInstance();
		m.init(ctx);
		assertNull(m.getSmsTailText());
		// Setting new tail text resets the upload message id to 0. Setting the same text again
		// leaves id 6 in place.
		m.setUploadMsgId(5);
		assertTrue(m.setSmsTailText("from me"));
		assertEquals(0, m.getUploadMsgId());
		m.setUploadMsgId(6);
		m.setSmsTailText("from me");
		assertEquals(6, m.getUploadMsgId());
		m.addSmsSentCount();
		m.addSmsSentCount();
		m.setOprHelpDisplayed();

		// init reads back the stored tail, the sent count of 2 and the help flag.
		m.init(ctx);
		assertEquals("from me", m.getSmsTailText());
		assertEquals(2, m.getSmsSentCount());
		assertTrue(m.isOprHelpDisplayed());
	}
}
