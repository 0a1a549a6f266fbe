/*
 * Value holder for one playable link: a label, a size text, the link address and the post's share
 * address. It is Serializable so a list of them can travel as an Intent extra.
 */
package com.zalnevo.wtube;

import java.io.Serializable;

public class AlbumSongs implements Serializable {
	String song_name;
	String url;
	String filesize;
	String share;
	
	
    /**
     * Arguments run name, size, link, share, unlike the field order; Category always passes "1" as
     * the size.
     */
    public AlbumSongs(String song_name,String filesize,String url,String share) {
    	this.filesize=filesize;
    	this.song_name=song_name;
    	this.url=url;
    this.share=share;
    }
    
    public String  getSongName(){
    	return song_name;
    }
    
    public String getUrl(){
    	return url;
    }
    
    public String getFileSize(){
    	return filesize;
    }
    
    public String getShare(){
    	return share;
    }
}
