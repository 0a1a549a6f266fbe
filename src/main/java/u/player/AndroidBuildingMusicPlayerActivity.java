/*
 * Streams the address passed in the song extra through one media player, which starts by itself
 * once prepared, and gives one button that toggles between pause and resume and swaps its icon to
 * match. The player is created in onCreate and released in onDestroy, so it lives as long as the
 * activity does.
 */
package u.player;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.zalnevo.wtube.R;

import java.io.IOException;

/**
 * Plays the URL in the "song" extra, with one play/pause control.
 */
public class AndroidBuildingMusicPlayerActivity extends Activity {

	MediaPlayer mPlayer;
	ImageButton playButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);
		playButton = (ImageButton) findViewById(R.id.btnPlay);

		mPlayer = new MediaPlayer();
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			mPlayer.setDataSource(getIntent().getStringExtra("song"));
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					// Playback begins as soon as preparation completes, without waiting for a tap.
					mp.start();
				}
			});
			// Prepared in the background, so a slow stream does not hold up the screen.
			mPlayer.prepareAsync();
		} catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
			Toast.makeText(getApplicationContext(),
					"You might not set the URI correctly!", Toast.LENGTH_LONG).show();
		}

		playButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The icon shows the state the tap just chose: the play icon after pausing, the
				// stop icon after starting.
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
					playButton.setImageResource(R.drawable.play);
				} else {
					mPlayer.start();
					playButton.setImageResource(R.drawable.stop);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Released after super.onDestroy, so the player is never touched again once the activity
		// is gone.
		mPlayer.release();
	}

}
