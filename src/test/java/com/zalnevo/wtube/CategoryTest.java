/*
 * Drives the Category activity under Robolectric against the test feed: the album list and its
 * covers, how feed links turn into song rows, paging with load more, the category drawer, the
 * empty-feed and offline alerts, and the menu and back keys. open builds the activity and blocks
 * until rows appear. songNames flattens an album into its song names so tests can compare whole
 * lists. The other test classes reuse both helpers.
 */
package com.zalnevo.wtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class CategoryTest extends AppTestBase {

	/**
	 * Runs Category through its full lifecycle, then polls until its list holds at least one row
	 * and lays those rows out, so getChildAt works afterwards.
	 */
	static Category open() throws Exception {
		Category category = Robolectric.buildActivity(Category.class).setup().get();
		waitForRows((ListView) category.findViewById(R.id.listView1));
		return category;
	}

	/**
	 * Keeps the album's song order, so the assertions check order as well as content.
	 */
	static List<String> songNames(Album album) {
		List<String> names = new ArrayList<>();
		for (AlbumSongs song : album.getAlbumSongs()) {
			names.add(song.getSongName());
		}
		return names;
	}

	@Test
	public void listsRecentAlbumsWithTheirCovers() throws Exception {
		Category category = open();
		ListView list = (ListView) category.findViewById(R.id.listView1);
		// rows leaves out the load-more footer, so exactly three albums are shown.
		assertEquals(3, rows(list));
		View row = list.getChildAt(0);
		assertEquals("SUMMER-HITS", ((TextView) row.findViewById(R.id.name)).getText().toString());
		// Passes only when a 120-pixel-wide bitmap replaces the 48-pixel fallback, that is, when
		// the cover was fetched through the proxied image client.
		waitForCover((ImageView) row.findViewById(R.id.icon));
	}

	@Test
	public void feedLinksBecomeRowsUnderCategoryNames() throws Exception {
		Category category = open();
		assertEquals(Arrays.asList("Play", "YouTube", "Single HD"), songNames(category.alist.get(0)));
		// Empty links, the 3gp4 one included, make no row.
		assertEquals(Arrays.asList("Play", "3GP Part1"), songNames(category.alist.get(1)));
		assertEquals(Arrays.asList("Mp4 Part2", "Mp4 part3", "Mp4 Part4"), songNames(category.alist.get(2)));
	}

	/** Each post keeps its own links on every list: none without a poster, each poster's with several. */
	@Test
	public void postsWithoutOrWithSeveralPostersKeepTheirOwnLinks() throws Exception {
		useFeed("{\"categories\":[{\"slug\":\"a\"}],\"posts\":["
				+ "{\"slug\":\"bare\",\"url\":\"u\",\"categories\":[\"a\"],\"custom_fields\":{\"dlink\":[\"x\"]}},"
				+ "{\"slug\":\"pair\",\"url\":\"u\",\"categories\":[\"a\"],"
				+ "\"custom_fields\":{\"poster\":[\"p1\",\"p2\"],\"dlink\":[\"d1\",\"d2\"]}},"
				+ "{\"slug\":\"bare-too\",\"url\":\"u\",\"categories\":[\"a\"],\"custom_fields\":{}}]}");
		Home home = HomeTest.open("a");
		waitForRows((ListView) home.findViewById(R.id.listView1));
		// Category, Home and Search each build albums from the same feed, so each must pair links
		// with posts the same way: no song rows for the first and third posts, and two for the
		// middle one.
		for (List<Album> albums : Arrays.asList(open().alist, home.alist, SearchTest.search("").alist)) {
			assertEquals(Arrays.asList(), songNames(albums.get(0)));
			assertEquals(2, songNames(albums.get(1)).size());
			assertEquals(Arrays.asList(), songNames(albums.get(2)));
		}
	}

	@Test
	public void loadMoreFetchesTheListAgainWithFortyMore() throws Exception {
		// 45 posts exceed a first page of 40, so the list shows 40 rows until the footer is
		// tapped, and the refetched list then holds all 45.
		useFeed(bigFeed(45));
		Category category = open();
		ListView list = (ListView) category.findViewById(R.id.listView1);
		assertEquals(40, rows(list));
		// The last laid-out child is the footer whose click loads more.
		list.getChildAt(list.getChildCount() - 1).performClick();
		waitFor(() -> rows(list) == 45);
	}

	@Test
	public void drawerListsCategoriesButTheFirstAndOpensHome() throws Exception {
		Category category = open();
		ListView drawer = (ListView) category.findViewById(R.id.left_drawer);
		// The drawer adapter is set after the list fills, so the test polls for it before
		// counting.
		waitFor(() -> drawer.getAdapter() != null);
		assertEquals(3, drawer.getAdapter().getCount());
		assertEquals("pop", drawer.getAdapter().getItem(0));
		// The tapped entry's slug must reach Home as its menu extra.
		shadowOf(drawer).performItemClick(0);
		Home home = next(category, Home.class);
		assertEquals("pop", home.getIntent().getStringExtra("menu"));
	}

	@Test
	public void emptyFeedShowsNoResult() throws Exception {
		useFeed("{\"categories\":[],\"posts\":[]}");
		// Built without open, because waitForRows would time out on a list that never gets rows.
		Category category = Robolectric.buildActivity(Category.class).setup().get();
		// The alert appears only after the empty response arrives, so the test polls for it.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No Result", shadowOf(dialog).getTitle().toString());
		assertEquals("No Data Found", shadowOf(dialog).getMessage().toString());
		assertEquals(0, rows((ListView) category.findViewById(R.id.listView1)));
	}

	@Test
	public void offlineShowsConnectivityAlertWhoseRetryShowsItAgain() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the device looks offline to any connectivity check.
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.buildActivity(Category.class).setup();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Connectivity Problem", shadowOf(alert).getTitle().toString());
		// Retrying while still offline must bring up a fresh dialog: assertNotSame and isShowing
		// together check that it is new and on screen.
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog again = ShadowDialog.getLatestDialog();
		assertNotSame(alert, again);
		assertTrue(again.isShowing());
	}

	@Test
	public void backHomeAndUpKeys() throws Exception {
		Category category = open();
		// R.id.home is the app's own menu item, distinct from android.R.id.home below, and it
		// starts Category again.
		shadowOf(category).clickMenuItem(R.id.home);
		assertEquals(Category.class.getName(), shadowOf(category).getNextStartedActivity().getComponent().getClassName());

		// The up item opens the drawer, and the loop then advances the clock in 20 ms steps and
		// calls computeScroll so the slide animation can finish, 600 ms in all.
		shadowOf(category).clickMenuItem(android.R.id.home);
		for (int frame = 0; frame < 30; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			category.drawerLayout.computeScroll();
		}
		assertTrue(category.drawerLayout.isDrawerOpen(Gravity.START));

		// Back on Category sends the whole task to the background.
		category.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(category).isTaskMovedToBack());
	}
}
