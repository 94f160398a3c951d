/*
 * Tests the favourite jokes store of FavoriteJokesMgr and the config table of DBHelper, both
 * backed by the app context, and how JokeMgr pages favourites. setUp sets the static RalveRix.app
 * and inits the singleton before each test. add() builds a FavItem with an id, text and picture
 * URL and fails the test if it is not stored.
 */
package com.RalveRix.XiaoNiMei;

import static org.junit.Assert.*;

import android.content.Context;

import com.RalveRix.RalveRix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoriteJokesTest {
	private Context ctx;
	private FavoriteJokesMgr mgr;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		RalveRix.app = ctx;
		mgr = FavoriteJokesMgr.instance();
		mgr.init(ctx);
	}

	private void add(String id, String text, String pic) {
		FavoriteJokesMgr.FavItem f = FavoriteJokesMgr.createFavItem();
		f.jokeid = id;
		f.content = text;
		f.picurl = pic;
		assertTrue(mgr.addFavorite(f));
	}

	private static List<String> ids(List<FavoriteJokesMgr.FavItem> list) {
		List<String> r = new ArrayList<String>();
		for (FavoriteJokesMgr.FavItem f : list) r.add(f.jokeid);
		return r;
	}

	@Test
	public void addsListsAndDeletesFavourites() {
		add("j1", "one", null);
		add("j2", "two", "http://p/2.jpg");
		add("j3", "three", null);
		assertTrue(mgr.hasFavJoke("j2"));
		assertFalse(mgr.hasFavJoke("j9"));
		assertEquals(3, mgr.totalFav());

		// Results come newest first, so page 0 of size 2 gives j3 then j2. A null picurl reads
		// back as an empty string.
		List<FavoriteJokesMgr.FavItem> page = mgr.getFavJokeList(0, 2);
		assertEquals(Arrays.asList("j3", "j2"), ids(page));
		assertEquals("", page.get(0).picurl);
		assertEquals("two", page.get(1).content);
		assertEquals("http://p/2.jpg", page.get(1).picurl);
		// getFavJokeListByID returns up to 5 items older than the given favid, which here is only
		// j1.
		assertEquals(Arrays.asList("j1"), ids(mgr.getFavJokeListByID(page.get(1).favid, 5)));

		// Deleting j2 leaves j3 and j1 in the same newest-first order.
		assertTrue(mgr.deleteFavorite(page.get(1)));
		assertFalse(mgr.hasFavJoke("j2"));
		assertEquals(Arrays.asList("j3", "j1"), ids(mgr.getFavJokeList(0, 5)));
	}

	@Test
	public void configKeepsLatestValuePerKey() {
		DBHelper db = new DBHelper(ctx);
		assertNull(db.getConfig("theme"));
		// Setting a key twice keeps only the latest value.
		assertTrue(db.setConfig("theme", "day"));
		assertTrue(db.setConfig("theme", "night"));
		assertEquals("night", db.getConfig("theme"));
	}

	@Test
	public void moreFavPagesFiveAtATimeAfterCountHeader() {
		for (int i = 1; i <= 7; i++) add("j" + i, "t" + i, null);
		JokeMgr jm = new JokeMgr(null);
		List<JokeData> list = jm.getXiaoFavList();

		// The first MoreFav adds a header item whose text ends with the total of 7, then five
		// favourites from j7 down to j3, giving 6 entries.
		assertTrue(jm.MoreFav());
		assertEquals(6, list.size());
		assertTrue(list.get(0).getText().endsWith("7"));
		assertEquals("j7", list.get(1).getId());
		assertEquals("j3", list.get(5).getId());
		assertEquals("t3", list.get(5).getText());

		// The second call adds the last two, j2 and j1, reaching 8. A third call finds nothing
		// more and leaves 8.
		jm.MoreFav();
		assertEquals(8, list.size());
		assertEquals("j1", list.get(7).getId());
		jm.MoreFav();
		assertEquals(8, list.size());
	}
}
