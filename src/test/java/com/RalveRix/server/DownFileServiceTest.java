/*
 * Runs DownFileService against a LocalServer that serves a fixed body for /game.apk, and checks
 * where and when the service writes the download. Each test puts a connected NetworkInfo of a
 * chosen type into the shadow ConnectivityManager. That NetworkInfo records the thread that calls
 * isConnected, and workerAsleepAfterALook uses the record to tell when the service's worker has
 * inspected the network and gone back to Thread.sleep. Only at that point can a skipped task be
 * asserted absent. Downloads land in the temporary folder, named by the MD5 of the URL plus .apk.
 */
package com.RalveRix.server;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.RalveRix.LocalServer;
import com.RalveRix.utils.MD5Util;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DownFileServiceTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private LocalServer server;
	private Context app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The handler answers /game.apk with the text APK-BYTES and returns null for every other
		// URI.
		server = new LocalServer(uri -> uri.equals("/game.apk") ? "APK-BYTES" : null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The worker that last looked at the network, once one has. */
	private volatile Thread worker;

	/**
	 * Installs a CONNECTED network of the given ConnectivityManager type as the active one. The
	 * anonymous subclass overrides isConnected only to record the calling thread in worker before
	 * answering.
	 */
	private void useNetwork(int type) {
		NetworkInfo info = new NetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, 0, true, NetworkInfo.State.CONNECTED)) {
			@Override
			public boolean isConnected() {
				worker = Thread.currentThread();
				return super.isConnected();
			}
		};
		shadowOf(info).setConnectionType(type);
		shadowOf(info).setConnectionStatus(NetworkInfo.State.CONNECTED);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	/** Whether the worker has looked at the network and is back in its sleep between passes. */
	private boolean workerAsleepAfterALook() {
		Thread w = worker;
		// A null worker means no thread has checked the network yet. Any state other than
		// TIMED_WAITING means the worker is running or blocked, not sleeping.
		if (w == null || w.getState() != Thread.State.TIMED_WAITING)
			return false;
		// TIMED_WAITING alone would also match other timed waits, so the stack must also contain a
		// Thread.sleep frame.
		for (StackTraceElement e : w.getStackTrace())
			if (e.getClassName().equals(Thread.class.getName()) && e.getMethodName().startsWith("sleep"))
				return true;
		return false;
	}

	/**
	 * Builds a command-1 intent for url that targets the temporary folder, carries the given
	 * network status such as ALL or WIFY, and sets alert ID 5, which then appears as alertid in
	 * the logged requests.
	 */
	private Intent start(String url, int status) {
		return new Intent(app, DownFileService.class).putExtra("command", 1).putExtra("url", url)
				.putExtra("file", tmp.getRoot().getPath()).putExtra("status", status).putExtra("alertId", 5);
	}

	private static boolean waitFor(File f) throws InterruptedException {
		// Polls every 100 ms for up to 250 tries, about 25 seconds, and reports whether the file
		// appeared.
		for (int i = 0; i < 250 && !f.exists(); i++) Thread.sleep(100);
		return f.exists();
	}

	@Test
	public void startIntentDownloadsIntoMd5ApkAndBroadcasts() throws Exception {
		StandInServer.start();
		useNetwork(ConnectivityManager.TYPE_MOBILE);
		String url = server.url("/game.apk");
		ServiceController<DownFileService> svc = Robolectric.buildService(DownFileService.class).create();
		svc.get().onStartCommand(start(url, DownFileService.ALL), 0, 1);
		File apk = new File(tmp.getRoot(), MD5Util.MD5Encode(url) + ".apk");
		assertTrue(waitFor(apk));
		assertEquals("APK-BYTES", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
		// Gives the worker a moment after the file appears to send its broadcast.
		Thread.sleep(200);
		boolean broadcast = false;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			broadcast |= DownFileService.ACTION_BOARDCAST.equals(i.getAction());
		}
		assertTrue(broadcast);
		String log = "clientlog.example GET /clientlog?datatype=bgdownload&dataitem=";
		// The finish log line can arrive after the file is written, so this polls up to 50 times
		// at 100 ms before asserting both entries.
		for (int i = 0; i < 50 && !StandInServer.received().contains(log + "finish&alertid=5"); i++) Thread.sleep(100);
		assertTrue(StandInServer.received().contains(log + "start&alertid=5"));
		assertTrue(StandInServer.received().contains(log + "finish&alertid=5"));
		svc.destroy();
	}

	@Test
	public void redirectIsNotSavedAsTheDownload() throws Exception {
		// Port 0 lets the system pick a free port; every path answers 302 with an https Location
		// and no body.
		HttpServer moved = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		moved.createContext("/", ex -> {
			ex.getResponseHeaders().add("Location", "https://127.0.0.1/game.apk");
			ex.sendResponseHeaders(302, -1);
			ex.close();
		});
		moved.start();
		useNetwork(ConnectivityManager.TYPE_WIFI);
		String url = "http://127.0.0.1:" + moved.getAddress().getPort() + "/game.apk";
		ServiceController<DownFileService> svc = Robolectric.buildService(DownFileService.class).create();
		svc.get().onStartCommand(start(url, DownFileService.ALL), 0, 1);
		// Waits up to about 30 seconds for the worker to check the network and return to sleep,
		// since only then has it passed over the task.
		for (int i = 0; i < 300 && !workerAsleepAfterALook(); i++) Thread.sleep(100);
		assertTrue("the worker never passed over the task", workerAsleepAfterALook());
		// The redirect response must not have been written out as the .apk file.
		assertFalse(new File(tmp.getRoot(), MD5Util.MD5Encode(url) + ".apk").exists());
		svc.destroy();
		moved.stop(0);
	}

	@Test
	public void wifiOnlyTaskWaitsForWifiAndSurvivesRestart() throws Exception {
		useNetwork(ConnectivityManager.TYPE_MOBILE);
		String url = server.url("/game.apk");
		ServiceController<DownFileService> first = Robolectric.buildService(DownFileService.class).create();
		first.get().onStartCommand(start(url, DownFileService.WIFY), 0, 1);
		for (int i = 0; i < 300 && !workerAsleepAfterALook(); i++) Thread.sleep(100);
		assertTrue("the worker never passed over the task", workerAsleepAfterALook());
		File apk = new File(tmp.getRoot(), MD5Util.MD5Encode(url) + ".apk");
		assertFalse(apk.exists()); // on mobile the live worker skipped the wifi-only task
		first.destroy();

		useNetwork(ConnectivityManager.TYPE_WIFI);
		// The second service gets no start intent, so the file appears only if the pending WIFY
		// task outlived the first service's destroy and was picked up once wifi was active.
		ServiceController<DownFileService> second = Robolectric.buildService(DownFileService.class).create();
		assertTrue(waitFor(apk));
		second.destroy();
	}
}
