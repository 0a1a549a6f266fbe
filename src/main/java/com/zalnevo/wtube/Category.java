/*
 * Main list screen: it fetches recent posts and category slugs from the feed service, shows posts
 * as albums and categories in a side drawer. init() loads posts through getData, which parses each
 * post's link arrays into Album objects and hands them to popData for display. init1() loads
 * categories through getCategory, which fills slugs and lets show() feed the drawer. The Load More
 * footer raises count and repeats getData, and a tap on a post or category opens ShowAlbum or Home
 * with the chosen data.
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
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;

import com.android.volley.Request.Method;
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
public class Category extends Activity {
	protected String cover;
	ArrayAdapter menuAdapter;
	ProgressDialog pd;
	ArrayList<String> name;
	/**
	 * Drawer labels, in the same order as slugs, so a drawer position indexes straight into it.
	 */
	String[] menu;
	private ArrayList<String> slugs;

	ListView leftDrawer,lv;
	/**
	 * Number of posts requested; starts at 40 in onCreate and grows by 40 per Load More tap.
	 */
	int  count1=40;

	ActionBarDrawerToggle drawerToggle;
	DrawerLayout drawerLayout;

	ListDataAdapter albumAdapter;
	String mp42,gp2;
	String mp43,gp1;
	String mp44,one;
	String dlink,youtube;
	Alertdailog alertHelper;	
	ArrayList<Album> alist;
	ArrayList<AlbumSongs> songs;
    String[] url;
    static Context  appContext;

	/**
	 * Share address of each post, stored at the same index as its Album in alist.
	 */
	protected String[] url1;
	/**
	 * Also serves as the post loop counter inside getData's response handler.
	 */
	protected int i;
	int count;
    /**
     * On Back the task is moved behind other tasks instead of closing; if that fails, the Home
     * screen is launched. The event is then still passed to super.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
        	boolean sent=this.moveTaskToBack(true);
        	
        	Log.e("back", Boolean.toString(sent));
        	
            if(!sent)
        	{
        	Intent i=new Intent();
        	i.setAction(Intent.ACTION_MAIN);
        	i.addCategory(Intent.CATEGORY_HOME);
        	startActivity(i);
        	}
        }
        return super.onKeyDown(keyCode, event);
}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category);
		alertHelper=new Alertdailog();

		lv = (ListView) findViewById(R.id.listView1);
		// The footer button sits below the list items; each tap raises count and fetches the whole
		// list again with the larger count.
		Button btnLoadMore = new Button(this);
		btnLoadMore.setText("Load More");
		 count=40;

		lv.addFooterView(btnLoadMore);

			AdView ad1 = (AdView) findViewById(R.id.adView);
			AdRequest req = new AdRequest.Builder().build();
			ad1.loadAd(req);
		
		ActionBar ab = getActionBar();
		ColorDrawable cd = new ColorDrawable(Color.parseColor("#33B5E5"));
		ab.setBackgroundDrawable(cd);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
				R.drawable.arrow, R.string.d_open, R.string.d_close);

		// Posted so the toggle syncs its icon with the drawer's state after the view has been laid
		// out.
		drawerLayout.post(new Runnable() {

			@Override
			public void run() {
				drawerToggle.syncState();
			}
		});

		drawerLayout.setDrawerListener(drawerToggle);
        
			// A transparent drawable hides the app icon while keeping the home button for the
			// drawer toggle.
			getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
			
			 getActionBar().setDisplayHomeAsUpEnabled(true);
			 getActionBar().setHomeButtonEnabled(true);

		leftDrawer = (ListView) findViewById(R.id.left_drawer);
		leftDrawer.setSelector(android.R.color.holo_blue_dark);
		leftDrawer.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView arg0, View arg1, int arg,
					long arg3) {
				// Closing the drawer before leaving keeps it shut if the user comes back to this
				// screen.
				drawerLayout.closeDrawers();

				Intent i = new Intent(getApplicationContext(), Home.class);
				// arg is a drawer position, which show() makes match an index of menu.
				i.putExtra("menu", menu[arg]);
				Category.this.startActivity(i);
			}
		});

		
		btnLoadMore.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// With 40 as the start, taps request 80, then 120, and so on.
				count +=40;
				Log.e("count",String.valueOf(count));
				init();
			}
		});

		// init runs before init1, so when both requests go out, the progress dialog from getData
		// exists before either error handler dismisses it.
		init();
		init1();
	}

	/**
	 * Checks connectivity first; with no connection an Alert is shown, whose Retry recreates the
	 * activity once online.
	 */
	void init1() {
		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		if (cd.isConnected()) {

			getCategory();
		} else {
			new Alert(getApplicationContext(), this, "Connectivity Problem",
					"Please check your internet connection");

		}

	}

	

	/**
	 * Same connectivity check as init1, but for the post list.
	 */
	void init() {
		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		if (cd.isConnected()) {

			getData();
		} else {
			new Alert(getApplicationContext(), this, "Connectivity Problem",
					"Please check your internet connection");

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);

		// Links the search view to this activity's searchable configuration so queries go to the
		// search system.
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		SearchView searchView = (SearchView) menu.findItem(R.id.action_search)
				.getActionView();
		searchView.setSearchableInfo(searchManager
				.getSearchableInfo(getComponentName()));

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle gets the first chance at the item, so the home icon opens or closes
		// the drawer.
		if (drawerToggle.onOptionsItemSelected(item)) {

			return true;

		}
		switch (item.getItemId()) {

		case R.id.search:
			
			return true;
		case R.id.home:
			// Starts a new Category screen, which loads the list again.
			Intent i = new Intent(getApplicationContext(), Category.class);
			startActivity(i);
			return true;

		}
		return super.onOptionsItemSelected(item);
	}

	

	/**
	 * Posts to the category index and, on status "ok", collects each category's slug except the
	 * first into slugs, then fills the drawer through show().
	 */
	void getCategory() {
		slugs=new ArrayList<String>();

		String url = "http://mediafeed.example/vfxapi/get_category_index/";
		RequestQueue q = Volley.newRequestQueue(getApplicationContext());

		JsonObjectRequest joreq = new JsonObjectRequest(
				Method.POST, url, null,
				new Response.Listener<JSONObject>() {

					@Override
					 
					public void onResponse(JSONObject res) {
						// Each call makes its own queue and stops it once the single reply
						// arrives.
						q.stop();

						try {
							if (res.getString("status").equals("ok")) {
								JSONArray arr = res.getJSONArray("categories");
								// This array is replaced by show(), which sizes it to exactly
								// slugs.size().
								menu = new String[arr.length()+1];
								
								// the first category is skipped
								for (int i =1; i < arr.length(); i++) {
									JSONObject post = arr.getJSONObject(i);
									slugs.add(post.getString("slug"));
								}
								show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						q.stop();
						// Dismisses the loading dialog that getData showed.
						pd.dismiss();

					}
				});
		q.add(joreq);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// pd is null until getData has run, hence the check; dismissing keeps a loading dialog
		// from staying over the paused screen.
		if (pd != null) {
			pd.dismiss();
		}
	}

	void show(){
		
		// toArray fills this presized array in slug order, so drawer position 0 is the second
		// category from the reply.
		menu = new String[slugs.size()];
		menu=slugs.toArray(menu);
		 
		
		 menuAdapter=new ArrayAdapter<String>(Category.this,R.layout.textview,R.id.detail1,menu);
	leftDrawer.setAdapter(menuAdapter);
		
		
	}
	
	/**
	 * Runs after every getData reply, even one whose parsing failed: binds alist to a new adapter,
	 * or shows a No Result dialog when it is empty, then removes the loading dialog.
	 */
	void popData() {
		Log.e("hello","hello");
		
		albumAdapter = new ListDataAdapter(
				getApplicationContext(), alist);

		if (albumAdapter.getCount() != 0) {
			lv.setAdapter(albumAdapter);
			

		} else {
			alertHelper.dailog("No Result", "No Data Found", Category.this);
		}
		pd.dismiss();
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// pos indexes both alist and url1, which getData fills at the same index for each
				// post.
				Album a = alist.get(pos);
				ArrayList<AlbumSongs> s = a.getAlbumSongs();
				String album_name = a.getAlbumName();
				String poster = a.getAlbumCover();

				Intent i = new Intent(getApplicationContext(), ShowAlbum.class);

				i.putExtra("album_name", album_name);
				i.putExtra("poster", poster);
				// The link list goes as a Serializable extra, which is why AlbumSongs implements
				// Serializable.
				i.putExtra("songs", s);
				i.putExtra("alu", url1[pos]);
				Category.this.startActivity(i);
			}
		});
	}

	/**
	 * Shows a loading dialog, requests count recent posts, and turns each post with status "ok"
	 * into an Album; popData shows the result.
	 */
	void getData() {
		pd = new ProgressDialog(Category.this);
		pd.setCancelable(false);
		pd.setMessage("Loading...");
		pd.show();
		// With count 80 the request asks for 80 posts, so each Load More fetches the whole list
		// again rather than only the new posts.
		String url = "http://mediafeed.example/vfxapi/get_recent_posts/?count="
				+ count;
		Log.e("url", String.valueOf(url));
		RequestQueue q = Volley.newRequestQueue(getApplicationContext());

		JsonObjectRequest joreq = new JsonObjectRequest(
				Method.POST, url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject res) {
						q.stop();
						// Rebuilt on every reply, so Load More replaces the list instead of
						// appending to it.
						alist = new ArrayList<Album>();

						try {
							String ok = res.getString("status");
							if (ok.equals("ok")) {
								JSONArray arr = res.getJSONArray("posts");

								url1 = new String[arr.length()];
								for (i = 0; i < arr.length(); i++) {
									JSONObject post = arr.getJSONObject(i);
									// The post slug becomes the album name, uppercased when the
									// Album is built.
									String albumname = post.getString("slug");
									String share=post.getString("url");
									url1[i] = share;
									JSONObject custom = post
											.getJSONObject("custom_fields");

									 JSONArray poster;
									String cover = "";
									// A fresh list per post; a post with no poster key keeps it
									// empty and gets an empty cover.
									songs = new ArrayList<AlbumSongs>();
									
									if (custom.has("poster")) {
										 poster = custom
															.getJSONArray("poster");
										 // For each poster index l, cover becomes poster[l], so
										 // the album ends up with the last poster; the same l
										 // picks one entry from each link array. Example: poster
										 // with two entries and dlink ["a", ""] gives one Play
										 // entry for "a", since the empty string is skipped.
										 for(int l=0;l<poster.length();l++)
										 {

											 cover = poster.getString(l);

											if (custom.has("dlink")) {

												if (custom
														.getJSONArray("dlink") != null) {
													JSONArray dlink = custom
															.getJSONArray("dlink");

													 {
														// A link array shorter than poster makes
														// getString(l) throw JSONException, which jumps to
														// the catch below and stops parsing of all later
														// posts.
														String mp = dlink
																.getString(l);
														if (mp.length() > 0) {
															songs.add(new AlbumSongs(
																	"Play", "1", mp,share));
														}
												     }
												}

											}

											// Each link key has its own fixed label: dlink is
											// Play, mp42 to mp44 are Mp4 parts, 3gp1 to 3gp4 are
											// 3GP parts, youtube is YouTube, onelink is Single HD.
											if (custom.has("mp42")) {

												if (custom
														.getJSONArray("mp42") != null) {
													JSONArray mp42 = custom
															.getJSONArray("mp42");

													 {
														String mp = mp42
																.getString(l);
														if (mp.length() > 0) {
															songs.add(new AlbumSongs(
																	"Mp4 Part2", "1", mp,share));
														}
												     }
												}

											}

											if (custom.has("mp43")) {

												if (custom
														.getJSONArray("mp43") != null) {
													JSONArray mp43 = custom
															.getJSONArray("mp43");

													 {
														String mp = mp43
																.getString(l);
														if (mp.length() > 0) {
															songs.add(new AlbumSongs(
																	"Mp4 part3", "1", mp,share));
														}
												     }
												}

											}

											if (custom.has("mp44")) {

												if (custom
														.getJSONArray("mp44") != null) {
													JSONArray mp42 = custom
															.getJSONArray("mp44");

													 {
														String mp = mp42
																.getString(l);
														if (mp.length() > 0) {
															songs.add(new AlbumSongs(
																	"Mp4 Part4", "1", mp,share));
														}
												     }
												}

											}

											if (custom.has("3gp1")) {

												if (custom
														.getJSONArray("3gp1") != null) {
													JSONArray gp1 = custom
															.getJSONArray("3gp1");

													{
														String m = gp1
																.getString(l);
														if (m.length() > 0) {
															songs.add(new AlbumSongs(
																	"3GP Part1", "1", m,share));
														}
													}
												}
											}

											if (custom.has("3gp2")) {

												if (custom
														.getJSONArray("3gp2") != null) {
													JSONArray gp2 = custom
															.getJSONArray("3gp2");
													{
														String m = gp2
																.getString(l);
														if (m.length() > 0) {
															songs.add(new AlbumSongs(
																	"3GP Part2", "1", m,share));
														}
													}
												}
											}

											if (custom.has("3gp3")) {

												if (custom
														.getJSONArray("3gp3") != null) {
													JSONArray gp3 = custom
															.getJSONArray("3gp3");
													{
														String m = gp3
																.getString(l);
														if (m.length() > 0) {
															songs.add(new AlbumSongs(
																	"3GP Part3", "1", m,share));
														}
													}
												}
											}

											if (custom.has("3gp4")) {

												if (custom
														.getJSONArray("3gp4") != null) {
													JSONArray gp4 = custom
															.getJSONArray("3gp4");
													{
														String m = gp4
																.getString(l);
														if (m.length() > 0) {
														songs.add(new AlbumSongs(
																"3GP Part4", "1", m,share));
														}
													}
												}
											}

											if (custom.has("youtube")) {
												if (custom
														.getJSONArray("youtube") != null) {
													JSONArray you = custom
															.getJSONArray("youtube");

														String m = you
																.getString(l);
														if (m.length() > 0) {
															songs.add(new AlbumSongs(
																	"YouTube", "1", m,share));
														}
												}
											}
												// Unlike the other keys, presence and array are
												// tested in one condition here, with the same
												// effect.
												if (custom
															.has("onelink")
															&& custom
																	.getJSONArray("onelink") != null) {
														JSONArray you = custom
																.getJSONArray("onelink");

														 {
															String m = you
																	.getString(l);
															if (m.length() > 0) {
																songs.add(new AlbumSongs(
																		"Single HD", "1",
																		m,share));
															}
														 }
												}
										 }
									}

									Log.e("alist", String.valueOf(alist.size()));
									// Added after all poster indexes are read, so each post gives
									// exactly one Album when no exception is thrown.
									alist.add(new Album(albumname.toUpperCase(), cover, songs));

								}

							}

						} catch (Exception e) {
							// Albums added before a failure are kept and still shown by popData.
							Log.e("e",e.getMessage());
						}
						 
						 popData();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// On a network error popData is not called, so the list keeps its previous
						// adapter.
						q.stop();
						pd.dismiss();

					}
				});
		q.add(joreq);

	}

}
