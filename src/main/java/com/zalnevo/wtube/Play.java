/*
 * Streams one audio file from a fixed base url plus the "url" extra, with a play/stop toggle, a
 * share button and two ad banners. The play listener creates and asynchronously prepares a
 * MediaPlayer. onPrepared starts it only if the play flag is still set, so that flag ties the tap
 * handler to the callback. The player is static, so a Play instance releases the player left by an
 * earlier one before making its own, and stop() acts on that shared player. notification posts an
 * ongoing Now Playing notice and sets name through url_name.
 */
package com.zalnevo.wtube;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;

import u.player.AndroidBuildingMusicPlayerActivity;

@SuppressLint("NewApi")
public class Play extends Activity {

	private NotificationCompat.Builder mBuilder;
	private NotificationManager mNotifyManager;

	ImageButton playButton,nextButton,shareButton;
	/**
	 * Shared by all instances; null until the first play tap.
	 */
	public static MediaPlayer mPlayer;
	String url = "http://media.example";
	/**
	 * True from the tap that starts a stream until the tap that pauses it.
	 */
	boolean play =false;
	Context con;
	Context download_con;
	String url1,song_url,song_name,name;
	ArrayList<AlbumSongs> items1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play);

		AdView ad1 = (AdView) findViewById(R.id.adView);
		AdRequest req = new AdRequest.Builder().build();
		ad1.loadAd(req);
		AdView ad2 = (AdView) findViewById(R.id.adView2);
		AdRequest req2 = new AdRequest.Builder().build();
		ad2.loadAd(req2);

		
		Intent g = getIntent();
		// Relative path appended to url for both playback and sharing.
		song_url=g.getStringExtra("url");
		song_name=g.getStringExtra("name");
		playButton = (ImageButton)findViewById(R.id.imageButton1);
		nextButton = (ImageButton)findViewById(R.id.imageButton2);
		shareButton = (ImageButton)findViewById(R.id.imageButton3);
		download_con=getApplication();
		playButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.e("songs", song_url);
				// Resuming after a pause also takes this branch, so the paused player is released
				// and the stream restarts from the beginning.
				if(!play) {
					if (mPlayer != null) {
						mPlayer.release();
					}
					mPlayer = new MediaPlayer();
					mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				try	{
					mPlayer.setDataSource(url+song_url);
					}
				catch (IllegalArgumentException | SecurityException | IllegalStateException e) {
				    Toast.makeText(getApplicationContext(), 
				        "You might not set the URI correctly!", Toast.LENGTH_LONG).show();
				    return;
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}

				try	{
				    // prepareAsync() returns at once; the stream is prepared in the background.
				    mPlayer.prepareAsync();
				    
				} catch (IllegalStateException e) {
				    
				    Toast.makeText(getApplicationContext(), 
				         "You might not set the URI correctly!", Toast.LENGTH_LONG).show();
				    return;
				}
				// Starts once the stream is ready, unless a tap has paused it in the meantime.
				mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						if (play) {
							mp.start();
						}
					}
				});
				// The stop icon appears at once, before the stream is ready.
				playButton.setImageResource(R.drawable.stop);
				}
				
				// play is flipped only after both checks, so just one branch runs per tap.
				if (play) {
					mPlayer.pause();
					playButton.setImageResource(R.drawable.play);
				}
				play = !play;

			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});

		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent s = new Intent(android.content.Intent.ACTION_SEND);
				s.setType("text/plain");

				// Shares the full stream address, with the base url included.
				s.putExtra(Intent.EXTRA_TEXT, url+song_url);
				s.putExtra(android.content.Intent.EXTRA_SUBJECT, "Checkout this Song");
				startActivity(Intent.createChooser(s, "Share"));

			}
		});
	}
	
	/**
	 * Posts an ongoing notification titled Now Playing with the song name. Using id 1 each time
	 * replaces the earlier notice instead of adding another.
	 */
	void notification()
	{
		Intent intents = new Intent(getApplication(), AndroidBuildingMusicPlayerActivity.class);

		PendingIntent pendingIntent =
		        PendingIntent.getActivity(getApplication(), 0, intents, PendingIntent.FLAG_IMMUTABLE);
		
		    Notification notification  = new Notification.Builder(getApplicationContext())
	         .setContentTitle("Now Playing")
	         .setContentText(song_name)
	         .setSmallIcon(R.drawable.ic_launcher).setOngoing(true)
	         .build();
		    // Sets name from song_url; a null song_url throws here.
		    url_name();
		    
	   String ns = Context.NOTIFICATION_SERVICE;
	    NotificationManager notificationManager;
	    notificationManager = (NotificationManager) getSystemService(ns);
	    RemoteViews  views= new RemoteViews(getPackageName(),R.layout.noti);
	    

		notificationManager.notify(1, notification);
	}
	
	
	private void url_name() {
	        // derives a file-safe name from the last path segment of the song url
	        String[] namee = song_url.toString().split("/");
	        // Example: song_url a/b/song.mp3 splits into a, b and song.mp3, so x is 2 and name
	        // becomes song_mp3.
	        int x = namee.length-1;
	        if(namee[namee.length-1]==null||namee[namee.length-1]=="")
	        {
	        	x = namee.length-2;
	        }
	        
	        name = namee[x].replace("/","");
	        name = name.replace(".","_");
	        name = name.replace(":","");
	}
	
	/**
	 * Stops the shared player; it needs a prior play tap, since mPlayer is null until then.
	 */
	public void stop() {
		mPlayer.stop();	
	}

}
