/*
 * Binds each Album in the given list to a row showing its name and cover image, reusing recycled
 * rows and loading covers through AQuery.
 */
package com.zalnevo.wtube;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;

public class ListDataAdapter extends BaseAdapter {
	Context con1;
	ArrayList<Album> items1;
	AQuery aQuery;
	

	/**
	 * Keeps the caller's list reference, so the count and rows follow that list as it stands.
	 */
	public ListDataAdapter( Context con,ArrayList<Album> items)
	{
		con1 = con;
		items1 = items;
	}
	@Override
	public int getCount() {
		
		return items1.size();
	}

	@Override
	public Object getItem(int pos) {
		
		return items1.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		
		return pos;
	}

	@Override
	public View getView(int pos, View v, ViewGroup parent) {
		
		 // A row is inflated only when there is no recycled view to reuse.
		 if (v == null){
		        LayoutInflater vi = (LayoutInflater)con1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        v = vi.inflate(R.layout.albumlist, null);
		    }
        // AQuery is bound to Category.appContext, cast to Activity, and scoped to this row view.
        aQuery = new AQuery(((Activity) Category.appContext),v);

		TextView name = (TextView) v.findViewById(R.id.name);
		ImageView img = (ImageView)v.findViewById(R.id.icon);
		name.setText(items1.get(pos).getAlbumName());

		// Loads the cover with memory and file caching off and no target width, falling back to
		// the launcher icon.
		aQuery.id(R.id.icon).image(items1.get(pos).getAlbumCover(), false, false, 0,
       		 R.drawable.ic_launcher);


		return v;	   
	}

}
