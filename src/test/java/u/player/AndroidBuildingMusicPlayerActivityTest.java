/*
 * Opens the player activity with a song extra, then checks that the address becomes the media
 * player's source, that playback begins once the main looper runs the asynchronous preparation,
 * and that one tap pauses it.
 */
package u.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zalnevo.wtube.AppTestBase;
import com.zalnevo.wtube.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.util.DataSource;

public class AndroidBuildingMusicPlayerActivityTest extends AppTestBase {

	@Test
	public void playsTheSongExtraAndPausesOnTap() {
		String song = "http://mediafeed.example/media/summer-hits.mp3";
		AndroidBuildingMusicPlayerActivity player = Robolectric.buildActivity(AndroidBuildingMusicPlayerActivity.class,
				new Intent().putExtra("song", song)).setup().get();
		assertEquals(DataSource.toDataSource(song), shadowOf(player.mPlayer).getDataSource());
		// Preparation completes only when queued main-looper work runs, so isPlaying is false
		// until this idle.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.mPlayer.isPlaying());
		player.findViewById(R.id.btnPlay).performClick();
		assertFalse(player.mPlayer.isPlaying());
	}
}
