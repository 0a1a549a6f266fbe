/*
 * Checks Search as the system reaches it, through an ACTION_SEARCH intent that must resolve to it:
 * a query with a space, the names its song rows get, and paging. The search helper is shared with
 * CategoryTest.
 */
package com.zalnevo.wtube;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SearchTest extends AppTestBase {

	/** Sends the query as the system does: an ACTION_SEARCH intent to the searchable activity. */
	static Search search(String query) throws Exception {
		Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		// Fails early if the manifest no longer routes ACTION_SEARCH to Search.
		assertEquals(Search.class.getName(), info.activityInfo.name);
		Search search = Robolectric.buildActivity(Search.class, intent).setup().get();
		// Waits for rows, so a query with no hits would time out here.
		waitForRows((ListView) search.findViewById(R.id.listView1));
		return search;
	}

	@Test
	public void findsPostsForAQueryWithASpace() throws Exception {
		Search search = search("rock and");
		assertEquals(1, search.alist.size());
		assertEquals("ROCK-AND-ROLL", search.alist.get(0).getAlbumName());
	}

	@Test
	public void feedLinksBecomeRowsUnderFeedNames() throws Exception {
		// An empty query yields the same first three albums that Category shows, with Search's own
		// labels on the rows.
		Search search = search("");
		assertEquals(Arrays.asList("Play", "youtube", "onelink"), CategoryTest.songNames(search.alist.get(0)));
		assertEquals(Arrays.asList("Play", "3gp1"), CategoryTest.songNames(search.alist.get(1)));
		assertEquals(Arrays.asList("mp42", "mp43", "mp44"), CategoryTest.songNames(search.alist.get(2)));
	}

	@Test
	public void loadMoreAsksForFortyEveryTime() throws Exception {
		useFeed(bigFeed(45));
		Search search = search("song");
		ListView list = (ListView) search.findViewById(R.id.listView1);
		// Search's first page holds 20, so 45 matches show 20 rows.
		assertEquals(20, rows(list));
		// Each load more asks for 40 rather than 20 more than the current count, so the list stays
		// at 40 after both presses.
		for (int press = 0; press < 2; press++) {
			list.getChildAt(list.getChildCount() - 1).performClick();
			// The loading dialog is captured right after the tap; its closing marks the end of the
			// request.
			Dialog loading = ShadowDialog.getLatestDialog();
			waitFor(() -> !loading.isShowing());
			assertEquals(40, rows(list));
		}
	}
}
