/*
 * Exercises the Play activity, which takes a path in its url extra and a display name. Tapping
 * play streams the path from the media host, a second tap pauses, and a third replaces the player.
 * The share button sends the full address.
 */
package com.zalnevo.wtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageButton;

import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class PlayTest extends AppTestBase {

	/**
	 * Returns the play button of a fully set-up Play; the test later reaches the activity through
	 * the button's context.
	 */
	static ImageButton playButton(String path) {
		Intent intent = new Intent().putExtra("url", path).putExtra("name", "Summer Hits");
		return (ImageButton) Robolectric.buildActivity(Play.class, intent).setup().get().findViewById(R.id.imageButton1);
	}

	@Test
	public void playStartsThenPausesAndShareSendsTheSongUrl() throws Exception {
		// The stream takes three seconds to get ready.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 3000));
		ImageButton button = playButton("/media/summer-hits.mp3");

		long tapped = SystemClock.uptimeMillis();
		button.performClick();
		// The uptime clock is unchanged after the tap, so the click returned without blocking on
		// the three-second preparation.
		assertEquals("the tap waited for the stream", tapped, SystemClock.uptimeMillis());
		// mPlayer is static on Play, so the test reads it from the class and keeps this reference
		// for checks after a new player takes over.
		MediaPlayer first = Play.mPlayer;
		// The relative path is joined to the media host to form the source.
		assertEquals(DataSource.toDataSource("http://media.example/media/summer-hits.mp3"), shadowOf(first).getDataSource());
		assertEquals(R.drawable.stop, shadowOf(button.getDrawable()).getCreatedFromResId());
		// Advancing the looper three seconds lets preparation finish and playback begin.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(first.isPlaying());

		button.performClick();
		assertFalse(first.isPlaying());
		assertEquals(R.drawable.play, shadowOf(button.getDrawable()).getCreatedFromResId());

		// Playing again starts a new player and releases the paused one.
		button.performClick();
		// END is the state Robolectric's player enters when released.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

		Play play = (Play) button.getContext();
		play.findViewById(R.id.imageButton3).performClick();
		Intent send = shadowOf(play).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://media.example/media/summer-hits.mp3", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aSongThatCannotBeOpenedLeavesThePlayButton() {
		// Setting the source for this address will throw IOException, so playback never begins and
		// the icon must stay on play.
		ShadowMediaPlayer.addException(DataSource.toDataSource("http://media.example/gone.mp3"), new IOException("gone"));
		ImageButton button = playButton("/gone.mp3");
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(Play.mPlayer.isPlaying());
		assertEquals(R.drawable.play, shadowOf(button.getDrawable()).getCreatedFromResId());
	}
}
