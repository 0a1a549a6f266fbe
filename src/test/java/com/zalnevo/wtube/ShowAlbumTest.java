/*
 * Checks ShowAlbum as reached by tapping the first album on Category: its header, one row per
 * song, and each row's play, download and share icons, plus how back and background downloads end.
 * openSummerHits follows that path and lays out the song rows. icon finds a view in a laid-out
 * row, and clicked taps it and waits for the activity it starts.
 */
package com.zalnevo.wtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import u.player.AndroidBuildingMusicPlayerActivity;

/** Summer Hits, opened from Category, has the rows Play (a file), YouTube and Single HD. */
public class ShowAlbumTest extends AppTestBase {

	static ShowAlbum openSummerHits() throws Exception {
		Category category = CategoryTest.open();
		shadowOf((ListView) category.findViewById(R.id.listView1)).performItemClick(0);
		ShowAlbum album = next(category, ShowAlbum.class);
		// Song rows are laid out here because icon reads them by child index.
		shadowOf((ListView) album.findViewById(R.id.song_list)).populateItems();
		return album;
	}

	static View icon(ShowAlbum album, int row, int id) {
		return ((ListView) album.findViewById(R.id.song_list)).getChildAt(row).findViewById(id);
	}

	static Intent clicked(ShowAlbum album, int row, int id) throws Exception {
		icon(album, row, id).performClick();
		// Some icons start their activity only after background work, so the test polls with peek,
		// which leaves the intent in place for the get that follows.
		waitFor(() -> shadowOf(album).peekNextStartedActivity() != null);
		return shadowOf(album).getNextStartedActivity();
	}

	@Test
	public void tappingAnAlbumShowsItsNamePosterAndOneRowPerLink() throws Exception {
		ShowAlbum album = openSummerHits();
		assertEquals("SUMMER-HITS", ((TextView) album.findViewById(R.id.album_name)).getText().toString());
		// Three laid-out rows, one per link of the album.
		assertEquals(3, ((ListView) album.findViewById(R.id.song_list)).getChildCount());
		waitForCover((ImageView) album.findViewById(R.id.album_poster));
	}

	@Test
	public void playSendsFilesToThePlayerAndYouTubeToTheBrowser() throws Exception {
		ShowAlbum album = openSummerHits();
		Intent player = clicked(album, 0, R.id.play_icon);
		assertEquals(AndroidBuildingMusicPlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals("http://mediafeed.example/media/summer-hits.mp3", player.getStringExtra("song"));
		Intent browser = clicked(album, 1, R.id.play_icon);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://www.youtube.com/watch?v=sUmMeRhItS1", browser.getDataString());
		// A row scrolled out of sight comes back for another song, and acts for that song.
		ListView list = (ListView) album.findViewById(R.id.song_list);
		// Passing row 0's view as the recycled view for position 1 checks that the adapter rebinds
		// the click handler to the new song.
		album.adp.getView(1, list.getChildAt(0), list).findViewById(R.id.play_icon).performClick();
		assertEquals(browser.getDataString(), shadowOf(album).getNextStartedActivity().getDataString());
	}

	@Test
	public void downloadQueuesFilesAndSendsYouTubeToTheDownloadPage() throws Exception {
		ShowAlbum album = openSummerHits();
		// The first row's download queues one DownloadManager request and opens the downloads
		// screen.
		assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, clicked(album, 0, R.id.download_icon).getAction());
		DownloadManager dm = (DownloadManager) album.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(dm).getRequestCount());
		// The request saves under the file's own name.
		assertTrue(shadowOf(shadowOf(dm).getRequest(0)).getDestination().toString().endsWith("/summer-hits.mp3"));
		assertEquals("http://mp4download.in/dl/getvideo.php?videoid=sUmMeRhItS1&type=Download",
				clicked(album, 1, R.id.download_icon).getDataString());
		// The count stays at one because the second row's download opens a page instead of
		// queueing.
		assertEquals(1, shadowOf(dm).getRequestCount());
	}

	/** The adapter's own download and Download, which nothing in the app starts yet, report how they end. */
	@Test
	public void backgroundDownloadsSayHowTheyEnded() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// albumClosed is a static counter shared across tests, so it is reset to zero first.
		SongsDataAdapter.albumClosed = 0;
		// The path is relative to the media host, and success is reported by a toast.
		new SongsDataAdapter(activity, new ArrayList<AlbumSongs>(), activity).download("/covers/summer.png");
		waitFor(() -> "Download Complete".equals(ShadowToast.getTextOfLatestToast()));
		// Constructing Download starts the fetch at once, and a missing file ends in the failure
		// toast.
		new Download("http://media-cdn.example/covers/gone.png", activity);
		waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void shareSendsThePostUrl() throws Exception {
		Intent chooser = clicked(openSummerHits(), 0, R.id.share_icon);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The share text is the post's own page address, not the song's file.
		assertEquals("http://mediafeed.example/summer-hits/", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void backOpensCategory() throws Exception {
		ShowAlbum album = openSummerHits();
		// Back on the album starts Category again and raises the static albumClosed counter once.
		album.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Category.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, SongsDataAdapter.albumClosed);
	}
}
