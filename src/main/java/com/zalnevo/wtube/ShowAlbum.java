/*
 * Shows one album: its name, its poster loaded from a URL, and its song list, all taken from the
 * intent extras that Search fills. It also loads a banner ad and puts a SearchView in the action
 * bar, tied to the searchable configuration of this activity's component. onCreate must set the
 * layout before init looks up views. Pressing Back opens Category instead of finishing this
 * activity.
 */
package com.zalnevo.wtube;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class ShowAlbum extends Activity {
	/**
	 * Built in init from the songs extra.
	 */
	SongsDataAdapter adp;
	ListView lv;
	ImageView poster;
	TextView tv;
	String poster_url,album_name;
	AQuery imageQuery;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showalbum);
		imageQuery= new AQuery(this);
		ActionBar ab= getActionBar();
		 ColorDrawable cd =new ColorDrawable(Color.parseColor("#33B5E5"));
		 ab.setBackgroundDrawable(cd);
		 
		 AdView  ad1 = (AdView)findViewById(R.id.adView);
			AdRequest req = new AdRequest.Builder().build();
			ad1.loadAd(req);
		 
		init();
	}
	
	 @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.activity_main, menu);
	        
	        SearchManager searchManager =
	                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
	        SearchView searchView =
	                (SearchView) menu.findItem(R.id.action_search).getActionView();
	        searchView.setSearchableInfo(
	                searchManager.getSearchableInfo(getComponentName()));
	        // The SearchView gets the searchable configuration of this activity's component, so
	        // queries typed here start that search.
	        return super.onCreateOptionsMenu(menu);
	        }
	 
	 public boolean onOptionsItemSelected(MenuItem item) {
	        switch (item.getItemId()) {
	            // The search item is consumed with no action; its SearchView handles the input.
	            case R.id.search:
	                
	                
	                return true;
	            // This is the app's own home id, which opens Category.
	            case R.id.home:
	                Intent i = new Intent(getApplicationContext(), Category.class);
	                
	                startActivity(i);
	                
	                return true;
	            default:
	                return super.onOptionsItemSelected(item);
	        }
	    }
	
	 void init()
		{
	 lv=(ListView) findViewById(R.id.song_list);
	 poster = (ImageView)findViewById(R.id.album_poster);
	 tv = (TextView)findViewById(R.id.album_name);
	 Intent intent = getIntent();
	   // The extra keys "poster", "album_name" and "songs" must match those written by Search. A
	   // missing extra gives null.
	   poster_url = intent.getStringExtra("poster");
	   album_name = intent.getStringExtra("album_name");
	  // Unchecked cast: the extra must hold an ArrayList of AlbumSongs, as Search sends it.
	  ArrayList<AlbumSongs> song_list = (ArrayList<AlbumSongs>)intent.getSerializableExtra("songs");
	  
	  tv.setText(album_name);
	  // AQuery loads the poster into the album_poster view, the same view held in poster.
	  imageQuery.id(R.id.album_poster).image(poster_url);
	  
	  adp = new SongsDataAdapter(ShowAlbum.this,song_list,ShowAlbum.this);
	  lv.setAdapter(adp);
	  listener();
		}
	 
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean status=false;
			// Back opens Category instead of finishing, so this activity stays on the stack. It
			// also sets SongsDataAdapter.albumClosed to 1, which stops download notifications. Other
			// keys return false and are not consumed here.
			if(keyCode==KeyEvent.KEYCODE_BACK)
			{
				Intent categoryIntent= new Intent(getApplicationContext(),Category.class);
				startActivity(categoryIntent);
				SongsDataAdapter.albumClosed = 1;
				status =true;
			}
			return status;
		}
	void listener()
	{
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}
}
