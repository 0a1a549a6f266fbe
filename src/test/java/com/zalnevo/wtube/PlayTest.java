package com.zalnevo.wtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.util.DataSource;

public class PlayTest extends AppTestBase {

	@Test
	public void playStartsThenPausesAndShareSendsTheSongUrl() throws Exception {
		Intent intent = new Intent().putExtra("url", "/media/summer-hits.mp3").putExtra("name", "Summer Hits");
		Play play = Robolectric.buildActivity(Play.class, intent).setup().get();
		ImageButton button = (ImageButton) play.findViewById(R.id.imageButton1);

		button.performClick();
		assertEquals(DataSource.toDataSource("http://media.example/media/summer-hits.mp3"),
				shadowOf(Play.mPlayer).getDataSource());
		assertTrue(Play.mPlayer.isPlaying());
		assertEquals(R.drawable.stop, shadowOf(button.getDrawable()).getCreatedFromResId());

		button.performClick();
		assertFalse(Play.mPlayer.isPlaying());
		assertEquals(R.drawable.play, shadowOf(button.getDrawable()).getCreatedFromResId());

		play.findViewById(R.id.imageButton3).performClick();
		Intent send = shadowOf(play).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://media.example/media/summer-hits.mp3", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
