/*
 * Checks Home, opened with a category slug in its menu extra the way the drawer opens it: the
 * albums, songs and drawer for a known slug, and the no-result alert for an unknown one.
 */
package com.zalnevo.wtube;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeTest extends AppTestBase {

	/**
	 * Returns without waiting for rows, so tests that expect an empty result can use it too.
	 */
	static Home open(String slug) {
		Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("menu", slug);
		return Robolectric.buildActivity(Home.class, intent).setup().get();
	}

	@Test
	public void listsTheCategorysAlbumsWithItsDrawer() throws Exception {
		Home home = open("pop");
		waitForRows((ListView) home.findViewById(R.id.listView1));
		assertEquals(2, home.alist.size());
		assertEquals("SUMMER-HITS", home.alist.get(0).getAlbumName());
		assertEquals("LIVE-SESSION", home.alist.get(1).getAlbumName());
		assertEquals(Arrays.asList("Play", "youtube", "onelink"), CategoryTest.songNames(home.alist.get(0)));
		ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
		waitFor(() -> drawer.getAdapter() != null);
		// A category index that comes after the posts leaves the listed posts openable.
		ListAdapter first = drawer.getAdapter();
		// Fetching the category index again replaces the drawer adapter; waiting for a different
		// adapter shows the second response arrived before the list and drawer are tapped.
		home.getCategory();
		waitFor(() -> drawer.getAdapter() != first);
		shadowOf((ListView) home.findViewById(R.id.listView1)).performItemClick(1);
		// Row 1 opens the second album, so the album_name extra follows the list position.
		assertEquals("LIVE-SESSION", shadowOf(home).getNextStartedActivity().getStringExtra("album_name"));
		shadowOf(drawer).performItemClick(2);
		// Drawer position 2 carries the slug live into the next Home.
		assertEquals("live", shadowOf(home).getNextStartedActivity().getStringExtra("menu"));
	}

	@Test
	public void unknownCategoryShowsNoResult() throws Exception {
		open("no-such-category");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No Result", shadowOf(dialog).getTitle().toString());
	}
}
