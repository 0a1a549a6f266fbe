/*
 * Runs a search typed into the system search box and lists the matching albums. The query from an
 * ACTION_SEARCH intent and the result size in count build a request URL. getData sends it with
 * Volley and turns each returned post into an Album with its AlbumSongs. popData then fills the
 * list, and a tap opens ShowAlbum with that album's data. A progress dialog stays up from getData
 * until a response or an error arrives, and the Load More footer repeats the whole request with a
 * bigger count.
 */
package com.zalnevo.wtube;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class Search extends Activity {

	private String query;
	/**
	 * Rebuilt on every response and read by the item click listener, so a position maps to the
	 * latest results.
	 */
	ArrayList<Album> alist;
	/**
	 * Replaced for each post while parsing; each Album gets its own list.
	 */
	ArrayList<AlbumSongs> songs;
	ListView list;
	protected String[] url1;
	private ListDataAdapter adp;
	private ProgressDialog pd;
	Alertdailog alertDialog;
	/**
	 * Number of results asked for in the request URL; starts at 20.
	 */
	int count=20;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActionBar ab= getActionBar();
 		 ColorDrawable cd =new ColorDrawable(Color.parseColor("#33B5E5"));
 		 ab.setBackgroundDrawable(cd);
 		 
 		ab.setTitle("Search Results");
		
		alertDialog = new Alertdailog();
		setContentView(R.layout.search_result);
	       getActionBar().setDisplayHomeAsUpEnabled(true);
		list=(ListView) findViewById(R.id.listView1);
		
	// The footer is added before any adapter is set, which older Android versions require for
	// footers to show.
	Button btnLoadMore = new Button(this);
	btnLoadMore.setText("Load More");
	list.addFooterView(btnLoadMore);
	
	btnLoadMore.setOnClickListener(new View.OnClickListener() {
		public void onClick(View view) {
			// Load More re-sends the same query for 40 results and replaces the list rather than
			// appending. Since count stays 40, later presses fetch the same 40.
			count = 40;
			init();
		}
	});
		// Only an ACTION_SEARCH intent starts a load; any other launch leaves the list empty and
		// query null.
		handleIntent(getIntent());
	}
	
	
	  @Override
	    protected void onNewIntent(Intent intent) {
	        // setIntent keeps getIntent in step with the newest search when the activity is
	        // reused.
	        setIntent(intent);
	        handleIntent(intent);
	    }
	  
	  /**
	   * Checks connectivity before fetching and shows an alert instead when offline. handleIntent
	   * calls getData directly, without this check.
	   */
	  void init()
		{
		  ConnectionDetector cd =new ConnectionDetector(getApplicationContext());
			if(cd.isConnected())
			{
				getData();
			}
			else
			{
				new Alert(getApplicationContext(),Search.this,"Connectivity Problem","Please check your internet connection");
			}
		}

	  private void handleIntent(Intent intent) {

	        if(Intent.ACTION_SEARCH.equals(intent.getAction())) {
	            query = intent.getStringExtra(SearchManager.QUERY);
	            getData();
	        }

	    }
	  
	  void popData()
		 {
		  Log.e("pop","pop");
		  // A new adapter is built on each response, so the old rows are replaced.
		  adp = new ListDataAdapter(getApplicationContext(),alist);
			 list.setAdapter(adp);
			 pd.dismiss();
			 list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Footer clicks go to the button's own listener, so position indexes alist.
					Album a = alist.get(position);
					
					ArrayList<AlbumSongs> s = a.getAlbumSongs();
					String album_name = a.getAlbumName();
					String poster = a.getAlbumCover();
					
					Intent i = new Intent(getApplicationContext(),ShowAlbum.class);
					i.putExtra("album_name",album_name);
					i.putExtra("poster",poster);
					i.putExtra("songs",s);
					
					startActivity(i);
				}
			});
			 
		 }
	void getData()
		{
		
		   // A new non-cancelable dialog is made on each call. Only popData or the error listener
		   // dismisses it.
		   pd = new ProgressDialog(this);
		   pd.setCancelable(false);
		   pd.setMessage("Loading...");
			pd.show();
			
			// Encode the query so spaces and '&' do not break the request URL
			String encodedQuery = query;
			try
			{
				// A null query is left as is, and string concatenation then puts the text "null"
				// into the URL.
				if(query != null)
				{
					// For example, "a b&c" becomes "a+b%26c", so the search= parameter stays in
					// one piece.
					encodedQuery = URLEncoder.encode(query, "UTF-8");
				}
			}
			catch(UnsupportedEncodingException e)
			{
				Log.e("exception",e.getMessage());
			}
			 
		    // With query "rock" and count 20 this gives
		    // ...get_search_results/?search=rock&count=20.
		    String url =  "http://videos.example/vfxapi/get_search_results/?search="+encodedQuery+"&count="+count;
		    
			  Log.e("url",String.valueOf(url));
			RequestQueue q = Volley.newRequestQueue(getApplicationContext());
			// A POST with no body; all parameters travel in the URL.
			JsonObjectRequest joreq = new JsonObjectRequest(Request.Method.POST,url, null, new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject res) {
					// A new queue is created for every request, so it is stopped once its single
					// request finishes.
					q.stop();
					Log.e("res",String.valueOf(res));
				
					alist = new ArrayList<Album>();
					try
					{
						
					String ok = res.getString("status");
					// Any status other than "ok" leaves alist empty, and popData then shows an
					// empty list.
					if(ok.equals("ok"))
					{
					JSONArray arr =	 res.getJSONArray("posts");
					 url1 = new String[arr.length()];
					for(int i=0;i<arr.length();i++)
					{
						JSONObject post = arr.getJSONObject(i);
					    String albumname = post.getString("slug");
					    String share = post.getString("url");
						JSONObject custom = post.getJSONObject("custom_fields");
													
						 String cover = "";
						 songs = new ArrayList<AlbumSongs>();

						  if(custom.has("poster"))
						  {
						  // The poster array sets the index l used in every link array, so those
						  // arrays must be at least as long. A shorter one throws inside the loop,
						  // the outer catch ends parsing, and only the posts already added are
						  // shown.
						  JSONArray poster = custom.getJSONArray("poster");  
						  for(int l=0;l<poster.length();l++)
						  {
						  // The songs of every poster entry, and the last entry's cover, reach the
						  // Album added below.
						  cover = poster.getString(l);
						  Log.e("cover",cover);
						 
						    // getJSONArray throws JSONException when the value is not an array;
						    // that exception ends parsing in the outer catch.
						    if(custom.has("dlink")  && custom.getJSONArray("dlink") != null )
						    {
						    	JSONArray dlink = custom.getJSONArray("dlink");
						    	String mp = dlink.getString(l);
								if(mp.length() > 0)
								{
						    	// Empty strings are skipped. For example, with poster [p0,p1],
						    	// dlink ["a",""] and youtube ["x","y"], songs are Play a, youtube
						    	// x, youtube y, and cover is p1.
						    	songs.add(new AlbumSongs("Play", "1", mp,share));
								}
						     }		
						    
						    if(custom.has("mp42")  && custom.getJSONArray("mp42") != null )
						    {
						    	JSONArray mp42 = custom.getJSONArray("mp42");
						    	 String mp2 = mp42.getString(l);
								if(mp2.length() > 0)
								{
						    	songs.add(new AlbumSongs("mp42", "1",mp2,share));
								}
						     }		
						    
						    if(custom.has("mp43")  && custom.getJSONArray("mp43") != null )
						    {
						    	JSONArray mp42 = custom.getJSONArray("mp43");
						    	String mp = mp42.getString(l);
								if(mp.length() > 0)
								{
						    	songs.add(new AlbumSongs("mp43", "1", mp,share));
								}
						     }		
						   
						    if(custom.has("mp44")  && custom.getJSONArray("mp44") != null )
						    {
						    	JSONArray mp42 = custom.getJSONArray("mp44");
						    	 String mp2 = mp42.getString(l);
								if(mp2.length() > 0)
								{
						    	songs.add(new AlbumSongs("mp44", "1",mp2,share));
								}
						     }		
						    
						    if(custom.has("3gp1")  && custom.getJSONArray("3gp1") != null )
						    {
						    	JSONArray mp2 = custom.getJSONArray("3gp1");
						    	 String m2 = mp2.getString(l);
								if(m2.length() > 0)
								{
						    	songs.add(new AlbumSongs("3gp1", "1",m2,share));
								}
						     }		
						    
						    if(custom.has("3gp2")  && custom.getJSONArray("3gp2") != null )
						    {
						    	JSONArray mp2 = custom.getJSONArray("3gp2");
						    	 String m2 = mp2.getString(l);
								if(m2.length() > 0)
								{
						    	songs.add(new AlbumSongs("3gp2", "1",m2,share));
								}
						     }		
						    
						    if(custom.has("3gp3")  && custom.getJSONArray("3gp3") != null )
						    {
						    	JSONArray mp2 = custom.getJSONArray("3gp3");
						    	 String m2 = mp2.getString(l);
								if(m2.length() > 0)
								{
						    	songs.add(new AlbumSongs("3gp3", "1",m2,share));
								}
						     }		
						    
						    if(custom.has("3gp4")  && custom.getJSONArray("3gp4") != null )
						    {
						    	JSONArray mp2 = custom.getJSONArray("3gp4");
						    	 String m2 = mp2.getString(l);
								if(m2.length() > 0)
								{
						    	songs.add(new AlbumSongs("3gp4", "1",m2,share));
								}
						     }		
						    
						    if(custom.has("youtube") )
						    {
						    if(custom.getJSONArray("youtube") != null)
								    {
						    	JSONArray you = custom.getJSONArray("youtube");
						    	 String youtube = you.getString(l);
						    	if(youtube.length() > 0)
								{
						    	songs.add(new AlbumSongs("youtube", "1",youtube,share));
								}
								    
						     }		
						    }
						    if(custom.has("onelink")  && custom.getJSONArray("onelink") != null )
						    {
						    	
						    	JSONArray you = custom.getJSONArray("onelink");
						    	 String youtube = you.getString(l);
								if(youtube.length() > 0)
								{
						    	songs.add(new AlbumSongs("onelink", "1",youtube,share));
								}
								    
						     }		
						  }
						  
						  }
						 Log.e("alist",String.valueOf(alist.size()));
						  // A post without poster is still added, with an empty cover and no
						  // songs.
						  alist.add(new Album(albumname.toUpperCase(), cover, songs));
					}
					
					}
					
					}
					catch(Exception e)
					{
						Log.e("exception",e.getMessage());
					}
					
					// This runs after a parse failure too, so a partly built list is shown and the
					// dialog closes.
					popData();
				}}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network error the dialog closes and the current list stays as it
						// was.
						q.stop();
						pd.dismiss();
						
					}
				});
					q.add(joreq);
		
		
		
		}
	
}
