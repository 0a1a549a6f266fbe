/*
 * Serves as a start screen with three buttons: one opens Category, one opens the app's store page,
 * and one opens a web homepage.
 */
package com.zalnevo.wtube;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

public class MainActivity extends Activity {
	
	Button start,rate,website;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The title feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		
		init();
		
	}
	
	void init(){
		
		start = (Button)findViewById(R.id.button_start);
		rate = (Button)findViewById(R.id.button_rateus);
		website=(Button)findViewById(R.id.button_website);
		
		start.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent s = new Intent(getApplicationContext(),Category.class);
				startActivity(s);
			}
		});
		
		rate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Tries the store app's market URI first, then the web store page. A toast asks
				// for the store app only when neither can be handled.
				Intent r = new Intent(Intent.ACTION_VIEW);
				r.setData(Uri.parse("market://details?id=com.zalnevo.wtube"));
				if(!startAct(r)){
					r.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.zalnevo.wtube"));
					if(!startAct(r)) {
						Toast.makeText(getApplicationContext(), "Please install PLAY STORE", Toast.LENGTH_LONG).show();
						
					}
				}
			}

			
		});
		
		
		website.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent w = new Intent(Intent.ACTION_VIEW);
				w.setData(Uri.parse("http://homepage.example"));
				startActivity(w);
				
			}
		});
		
	}
	
	/**
	 * Starts the intent and reports whether an activity handled it; false means
	 * ActivityNotFoundException was thrown.
	 */
	boolean startAct(Intent i) { 
	    boolean rc = false; 
	    try { 
	        //Use exception so that we know if the intent was successful 
	        startActivity(i); 
	        rc = true; 
	    } catch (ActivityNotFoundException e) { 
	        //Do nothing since rc is already false 
	    } 
	    return rc; 
	}

}
