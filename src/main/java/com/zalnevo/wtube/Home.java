/*
 * Shows one category's posts as an album list and fills a side drawer with category slugs, both
 * from JSON fetched with Volley. onCreate wires the views, then calls init, which loads posts
 * through getData and popData, and init1, which loads slugs through getCategory and show. The
 * category comes from the intent's "menu" extra. Picking a drawer row starts a fresh Home for that
 * slug, and picking an album opens ShowAlbum. The Load More footer raises count and reloads the
 * whole list, because getData rebuilds alist and albumUrls from scratch on each reply.
 */
package com.zalnevo.wtube;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class Home extends Activity{
	static Context context;

	ListView albumListView;
	/**
	 * Albums from the latest reply, rebuilt on each getData response and read by popData and the
	 * album click handler by list position.
	 */
	ArrayList<Album> alist;
	/**
	 * Progress dialog created by getData on each load and dismissed by popData, both error
	 * handlers and onPause.
	 */
	ProgressDialog pd;
	Alertdailog alertDialog;
	ArrayList<AlbumSongs> songs;
	ListDataAdapter albumAdapter;
	ArrayAdapter menuAdapter;
	/**
	 * Share url of each post, indexed like alist, so albumUrls[pos] belongs to the album at list
	 * position pos.
	 */
	protected String []albumUrls;
	ActionBarDrawerToggle drawerToggle;
	/**
	 * Number of posts asked for in getData's query; it starts at 40 in onCreate and grows by 40
	 * per Load More tap.
	 */
	int count;
	DrawerLayout drawerLayout;
	ListView leftDrawerList;
	/**
	 * Category slugs behind the drawer rows; show sets it so that menu[i] is the slug of drawer
	 * row i.
	 */
	String[] menu;
	ArrayList<String> name;
	int count1=40;
	/**
	 * Slugs gathered by getCategory and turned into menu by show.
	 */
	private ArrayList<String> slugs;
	String[] url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.category);
		alertDialog = new Alertdailog();
		albumListView = (ListView) findViewById(R.id.listView1);
		// The button is added as a list footer, so it sits below the last album and scrolls with
		// the list. addFooterView runs here, before popData sets any adapter, which older platform
		// versions require.
		Button btnLoadMore = new Button(this);
		btnLoadMore.setText("Load More");
		count = 40;
		albumListView.addFooterView(btnLoadMore);

		
		AdView ad1 = (AdView) findViewById(R.id.adView);
		AdRequest req = new AdRequest.Builder().build();
		ad1.loadAd(req);

		//ActionBar////////////////////////////////////////////////////////////////////
		ActionBar ab = getActionBar();
		ColorDrawable cd = new ColorDrawable(Color.parseColor("#33B5E5"));
		ab.setBackgroundDrawable(cd);

		//drawer/////////////////////////////////////////////////////////////////////////
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Links the action bar home button to the drawer and uses the arrow drawable as its
		// indicator.
		drawerToggle = new ActionBarDrawerToggle (this,drawerLayout, R.drawable.arrow, R.string.d_open, R.string.d_close);
		// syncState is posted so it runs after layout, when the indicator can match whether the
		// drawer is open.
		drawerLayout.post(new Runnable() {
			@Override
			public void run() {
				drawerToggle.syncState();
			}
		});
		drawerLayout.setDrawerListener(drawerToggle);
		// A transparent icon hides the app icon while the home button stays enabled for the drawer
		// toggle.
		getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		leftDrawerList = (ListView) findViewById(R.id.left_drawer);

		leftDrawerList.setSelector(android.R.color.holo_blue_dark);
		// arg is the tapped row index, which indexes menu as set by show, so the new Home receives
		// that row's slug.
		leftDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView arg0, View arg1, int arg,
					long arg3) {
				drawerLayout.closeDrawers();
				Intent i = new Intent(getApplicationContext(), Home.class);
				i.putExtra("menu", menu[arg]);
				startActivity(i);
			}

		});
		
		btnLoadMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Each tap widens the request by 40. After one tap the query asks for count=80,
				// and the reply replaces the first 40 albums with up to 80.
				count += 40;

				Log.e("count", String.valueOf(count));
				init();
			}
		});
		
		// Posts and drawer categories load on separate queues; neither request waits for the
		// other.
		init();
		init1();

	}

	/**
	 * Loads the drawer categories when ConnectionDetector reports a connection, otherwise shows a
	 * connectivity alert.
	 */
	void init1(){
		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        if (cd.isConnected()) {
        	
        	getCategory();
        } else {
        	
        	new Alert(getApplicationContext(),Home.this,"Connectivity Problem","Please check your internet connection");
        }
	}

	
	/**
	 * Loads the posts when connected, otherwise alerts; called from onCreate and from every Load
	 * More tap.
	 */
	void init(){
		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        if (cd.isConnected()) {
        	getData();
        } else {
        	new Alert(getApplicationContext(),Home.this,"Connectivity Problem","Please check your internet connection");
        }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.activity_main, menu);


		// Get the SearchView and set the searchable configuration
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		// Binds the menu's SearchView to the searchable configuration registered for this
		// activity's component.
		SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
		// Assumes current activity is the searchable activity
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		return super.onCreateOptionsMenu(menu);
	}



	@Override
	public boolean onOptionsItemSelected (MenuItem item) {

		// The drawer toggle sees the tap first; if it consumed it, no other case runs.
		if(drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		switch (item.getItemId()) {
		// Taps on the search item are consumed without further action.
		case R.id.search:
			return true;

		case R.id.home:
		{
			Intent i = new Intent(getApplicationContext(),Category.class);
			startActivity(i);
			return true;
		}

		}

		return super.onOptionsItemSelected(item);
	}


	/**
	 * POSTs to the category index endpoint. On an ok status it collects each entry's slug,
	 * starting at index 1, into slugs, then calls show to fill the drawer.
	 */
	void getCategory(){
		slugs = new ArrayList<String>();
		String url = "http://videos.example/vfxapi/get_category_index/";
		RequestQueue q = Volley.newRequestQueue(getApplicationContext());
		JsonObjectRequest joreq = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject res) {
				// Each request gets its own queue, stopped once the reply or error arrives, so its
				// worker threads do not outlive the request.
				q.stop();
				try {
					String ok = res.getString("status");
					if(ok.equals("ok"))
					{
						JSONArray arr = res.getJSONArray("categories");
						menu=new String[arr.length()+1];
						
						for (int i =1; i<arr.length(); i++) {
							JSONObject post = arr.getJSONObject(i);
							String slug = post.getString("slug");
							slugs.add(slug);
						}
						// show runs only on an ok status; on any other status or a JSON error the
						// drawer keeps whatever adapter it had.
						show();
					}

					}
				    catch (JSONException e) 
				    {e.printStackTrace();}

			}
		},
		new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				q.stop();
				pd.dismiss();
			}
		});
		q.add(joreq);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// pd is null until getData first runs; dismissing it here keeps the dialog from outliving
		// the paused activity.
		if (pd != null) {
			pd.dismiss();
		}
	}

    void show(){

    	// Sizing the array to slugs lets toArray fill it in place, so menu lines up one to one
    	// with the drawer rows.
    	menu=new String[slugs.size()];
		menu=slugs.toArray(menu);
    	menuAdapter = new ArrayAdapter<String>(Home.this,R.layout.textview, R.id.detail1, menu);
		leftDrawerList.setAdapter(menuAdapter);
		
        }


	void popData() {
		albumAdapter = new ListDataAdapter(getApplicationContext(), alist);
		// An empty result shows the No Result dialog instead of setting the adapter. This covers a
		// non-ok status and a parse failure before any album was added.
		if (albumAdapter.getCount()!=0 ){
		    	albumListView.setAdapter(albumAdapter);
		    }

		else {
			alertDialog.dailog("No Result", "No Data Found", Home.this);
		}    	

		// Dismissed in both branches, so the non-cancelable dialog closes whether or not albums
		// were found.
		pd.dismiss();

		albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// pos maps directly into alist and albumUrls because both are filled in the same
				// post order.
				Album a = alist.get(pos);
				ArrayList<AlbumSongs> s = a.getAlbumSongs();
				String album_name = a.getAlbumName();
				String poster = a.getAlbumCover();
				Intent i = new Intent(getApplicationContext(),ShowAlbum.class);
				i.putExtra("album_name", album_name);
				i.putExtra("poster", poster);
				// The songs list is passed as a Serializable extra, so its elements must be
				// serializable when the intent is sent.
				i.putExtra("songs", s);
				i.putExtra("alu", albumUrls[pos]);
				startActivity(i);
			}


		});
	}

	/**
	 * Shows a blocking progress dialog, then POSTs to the category posts endpoint with the current
	 * slug and count. It rebuilds alist from the reply and hands off to popData.
	 */
	void getData() {

		pd = new ProgressDialog(Home.this);
		pd.setCancelable(false);
		pd.setMessage("Loading...");
		pd.show();

		// If the activity was started without a "menu" extra this is null, and string
		// concatenation puts the text null into the slug parameter.
		String cat=getIntent().getStringExtra("menu");

		// Example: for slug news after one Load More tap, the query ends in ?slug=news&count=80.
		String url = "http://videos.example/vfxapi/get_category_posts/?slug="+cat+"&count="+count;
		Log.e("url", String.valueOf(url));
		RequestQueue q = Volley.newRequestQueue(getApplicationContext());
		JsonObjectRequest joreq = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject res) {
				q.stop();
				// A fresh list per reply, so each load replaces the albums instead of appending to
				// them.
				alist = new ArrayList<Album>();
				try {
					String ok = res.getString("status");
					if(ok.equals("ok"))
					{
						JSONArray arr = res.getJSONArray("posts");
						// Sized to the whole posts array; the loop fills each entry at the same
						// index at which the album is added to alist.
						albumUrls = new String[arr.length()];

						Log.e("url", String.valueOf(arr.length()));

						for (int i=0; i<arr.length(); i++) {

							JSONObject post = arr.getJSONObject(i);
							String albumname = post.getString("slug");
							// Stays empty when the post has no poster array, so such albums get an
							// empty cover string and an empty songs list.
							String cover="";
							String share = post.getString("url");
							albumUrls[i] = share;



							JSONObject custom = post.getJSONObject("custom_fields");
							// A new list per post, handed to that post's Album; the field is
							// overwritten by the next post.
							songs = new ArrayList<AlbumSongs>();
							if (custom.has("poster")) {
								JSONArray poster = custom.getJSONArray("poster");
								// songs holds the links of every poster index; the last index's
								// cover reaches the Album.
								for(int l=0;l<poster.length();l++){
									Log.e("e", String.valueOf(l));


									cover = poster.getString(l);

									if (custom.has("dlink")){
										if(custom.getJSONArray("dlink") != null){
											JSONArray dlink = custom.getJSONArray("dlink");
											// Each link array is read at the same index l as the
											// poster, and an empty string adds nothing. If a link
											// array is shorter than the poster array, getString
											// throws and the outer catch ends parsing for all
											// remaining posts.
											String mp = dlink.getString(l);

											if (mp.length() > 0)
												songs.add(new AlbumSongs("Play", "1", mp,share));
										}
									}

									if (custom.has("mp42")){
										if(custom.getJSONArray("mp42") != null){
											JSONArray mp42 = custom.getJSONArray("mp42");
											String mp2 = mp42.getString(l);

											if (mp2.length() > 0)
												songs.add(new AlbumSongs("mp42", "1", mp2,share));
										}
									}

									if (custom.has("mp43")){
										if(custom.getJSONArray("mp43") != null){
											JSONArray mp43 = custom.getJSONArray("mp43");
											String mp = mp43.getString(l);

											if (mp.length() > 0)
												songs.add(new AlbumSongs("mp43", "1", mp,share));
										}
									}

									if (custom.has("mp44")){
										if(custom.getJSONArray("mp44") != null){
											JSONArray mp44 = custom.getJSONArray("mp44");
											String mp2 = mp44.getString(l);

											if (mp2.length() > 0)
												songs.add(new AlbumSongs("mp44", "1", mp2,share));
										}
									}

									if (custom.has("3gp1")){
										if(custom.getJSONArray("3gp1") != null){
											JSONArray mp44 = custom.getJSONArray("3gp1");
											String mp2 = mp44.getString(l);

											if (mp2.length() > 0)
												songs.add(new AlbumSongs("3gp1", "1", mp2,share));
										}
									}

									if (custom.has("3gp2")){
										if(custom.getJSONArray("3gp2") != null){
											JSONArray mp44 = custom.getJSONArray("3gp2");
											String mp2 = mp44.getString(l);

											if (mp2.length() > 0)
												songs.add(new AlbumSongs("3gp2", "1", mp2,share));
										}
									}

									if (custom.has("3gp3")){
										if(custom.getJSONArray("3gp3") != null){
											JSONArray mp44 = custom.getJSONArray("3gp3");
											String mp2 = mp44.getString(l);

											if (mp2.length() > 0)
												songs.add(new AlbumSongs("3gp3", "1", mp2,share));
										}
									}

									if (custom.has("3gp4")){
										if(custom.getJSONArray("3gp4") != null){
											JSONArray mp44 = custom.getJSONArray("3gp4");
											String mp2 = mp44.getString(l);

											if (mp2.length() > 0)
												songs.add(new AlbumSongs("3gp4", "1", mp2,share));
										}
									}


									// youtube and onelink links are added the same way after the
									// video keys, so each poster index yields its links in a fixed
									// key order.
									if (custom.has("youtube")){
										if(custom.getJSONArray("youtube") != null){
											JSONArray you = custom.getJSONArray("youtube");
											String youtube = you.getString(l);

											if (youtube.length() > 0)
												songs.add(new AlbumSongs("youtube", "1", youtube,share));
										}
									}

										if (custom.has("onelink")){
											if(custom.getJSONArray("onelink") != null){
												JSONArray you = custom.getJSONArray("onelink");
												String youtube = you.getString(l);

												if (youtube.length() > 0)
													songs.add(new AlbumSongs("onelink", "1", youtube,share));
											}
										}



								}
							}

							Log.e("alist", String.valueOf(alist.size()));
							// The slug, upper-cased, becomes the album name shown in the list.
							alist.add(new Album(albumname.toUpperCase(), cover,songs));

						}

					}

				}


				catch (Exception e)

				{
					// Any JSON or runtime error ends parsing here; albums added before the failure
					// are kept and still shown by popData.
					Log.e("ex", e.getMessage());
				}
				// Runs for every reply. A non-ok status leaves alist empty and so triggers the No
				// Result dialog.
				popData();
			}}, new Response.ErrorListener() {



				@Override
				public void onErrorResponse(VolleyError arg0) {
					q.stop();
					// On a network or server error the dialog closes, but alist and the list view
					// keep their previous content.
					pd.dismiss();
				}
			});
		q.add(joreq);
	}




}
