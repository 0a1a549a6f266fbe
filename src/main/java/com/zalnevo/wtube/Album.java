/*
 * Holds one list entry built by Category from a feed post: a display name, a cover image address
 * and its playable links, which Category reads back when the entry is tapped.
 */
package com.zalnevo.wtube;

import java.util.ArrayList;

public class Album {

	ArrayList<AlbumSongs> songs;
	String albumname="Album";
	String cover="";
	
	public  Album(String albumname,String cover,ArrayList<AlbumSongs> songs){
		
		if(albumname!=""||albumname!=null){
			this.albumname=albumname;
		}
		this.songs=songs;
		if(cover!=""||cover!=null){
			this.cover=cover;
		}
	}
	
	public String getAlbumName(){
		return albumname;
	}
	
	public String getAlbumCover(){
		return cover;
	}
	public ArrayList<AlbumSongs> getAlbumSongs(){
		return songs;
	}
}
