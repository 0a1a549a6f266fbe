/*
 * Downloads one URL to external storage in the background with a horizontal progress dialog. The
 * constructor starts a background task at once; its background step streams the response into a
 * file named after the URL's last path segment and reports percent progress. On failure the
 * partial file is deleted and a Toast reports the error after the dialog closes.
 */
package com.zalnevo.wtube;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class Download {
    String url;
    
    private ProgressDialog mProgressDialog;
    Context context;
    /**
     * Construction starts the download at once. context hosts the ProgressDialog and Toast, so it
     * needs to be one that can show a dialog, such as an Activity.
     */
    public Download(String url,Context context){
    	this.context=context;
  this.url=url;
  Log.e("err","gyy");
  Log.e("url",url);

  new downld().execute(url);
    }
    
    
    /**
     * doInBackground runs off the main thread; onPreExecute, onProgressUpdate and onPostExecute
     * run on the main thread and drive the dialog.
     */
    private class downld extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("Downloading file..");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... aurl) {
            int count;
            File file = null;
            
            try {
            	Log.e("url", aurl[0]);
            	URL url = new URL(aurl[0]);
            
            	URLConnection conexion = url.openConnection();
                
            	// The connection is used only for the content length; the bytes are read through
            	// url.openStream() below.
            	conexion.connect();
            	// file name is taken from the last non-empty path segment
            	String[] namee = url.toString().split("/");
            		int x = namee.length-1;
            		if(namee[namee.length-1] == null||namee[namee.length-1] == "")
            			x = namee.length-2;
            	String name = namee[x];
				// Dots become underscores and colons are dropped. Example: a URL ending in
				// "/song.mp3" gives "song_mp3", saved as "song_mp3.mp3".
				name = name.replace("/", "").replace(".", "_").replace(":", "");
                int lenghtOfFile = conexion.getContentLength();

                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

                InputStream input = new BufferedInputStream(url.openStream());
                String sdcard = Environment.getExternalStorageDirectory().getPath();
              
                // file is set only after the output stream opens, so a failure before this point
                // leaves nothing to delete.
                OutputStream output = new FileOutputStream(sdcard+"/"+name+".mp3");
                file = new File(sdcard+"/"+name+".mp3");

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    if (lenghtOfFile > 0)
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {Log.e("download error", e.toString());
                // A failed download leaves no partial file behind, and is reported.
                if (file != null) {
                    file.delete();
                }
                // A non-null result marks failure for onPostExecute.
                return e.toString();
            }

            // null means the download completed.
            return null;

        }

        protected void onProgressUpdate(String... progress) {
             Log.d("ANDRO_ASYNC",progress[0]);
             // Progress travels as a String because of the task's type parameters, so it is parsed
             // back to an int here.
             mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String error) {
            mProgressDialog.dismiss();
            if (error != null) {
                Toast.makeText(context, "Download failed", Toast.LENGTH_LONG).show();
            }
        }
    }

}
