/*
 * Fragment whose view is just the fragment1 layout, inflated with the container as parent for
 * layout parameters but not attached, because the framework attaches it.
 */
package com.zalnevo.wtube;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

@SuppressLint("NewApi")
public class Fragment1 extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle arg){
		
		View v=inflater.inflate(R.layout.fragment1,container,false);
		
		
		return v;
	}

}
