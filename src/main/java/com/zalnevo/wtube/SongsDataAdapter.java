/*
 * Backs a list of album songs with rows whose icons play, download or share each song, and holds
 * several ways to stream a song file to external storage. getView binds each row's three icons to
 * click handlers that either use a browser for entries named youtube or act on the song's url
 * directly. The download icon loads an interstitial ad and, through a Handler created on the
 * click's thread, queues the file with DownloadManager. download() and run() fetch a path appended
 * to a fixed host on a background thread, writing chunks to an .mp3 file and updating
 * notifications. run() relies on notification() having set url1, notificationView, notification
 * and notificationManager first.
 */
package com.zalnevo.wtube;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import u.player.AndroidBuildingMusicPlayerActivity;

public class SongsDataAdapter extends BaseAdapter implements Runnable {
    //Class Variables
    static int notcount=1;
    /**
     * con inflates rows and starts activities; download_con is kept from the third constructor
     * argument.
     */
    Context con, download_con;
    ArrayList<AlbumSongs> items1;
    //Custom object for row Holder
    protected static class RowViewHolder {
        public ImageView play;
        public ImageView download;
        public ImageView share;

    }
    int count;
    private RemoteViews notificationView;
    private NotificationCompat.Builder mBuilder;
    /**
     * Static flag read by download threads: when it is 1 they cancel every notification instead of
     * updating theirs, and skip the completion toast.
     */
    static int albumClosed =0;
    String u;
    /**
     * Path fragment set by notification() and download(); run() appends it to the fixed host
     * prefix.
     */
    public String url1;
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    /**
     * Static, so every instance shares one manager and one notification; notification() and
     * download() both overwrite them.
     */
    public static NotificationManager notificationManager;
    public static Notification notification;
    protected BufferedInputStream input;
    private InterstitialAd interad;
    private AdRequest request;
    public SongsDataAdapter(Context c, ArrayList<AlbumSongs> items, Context d) {
        con = c;
        this.download_con = d;
        items1 = items;
    }

    public SongsDataAdapter() {

    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    public int getCount() {
        return items1.size();

    }

    public Object getItem(int position) {
        return items1.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates songlist only when the list offers no view to recycle; the holder is stored as the
     * tag at the end, so the recycled branch can read it back. The listeners are replaced on every
     * call, so each one captures the position and song of the row now being bound.
     */
    public View getView(int pos, View v, ViewGroup parent) {
        count = pos;
        // create a holder object to reduce the android findviewbyId method.
        RowViewHolder holder = null;



        // First let's verify the convertView is not null
        if (v == null) {
            // This a new view we inflate the new layout
            LayoutInflater inflater = (LayoutInflater) con
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            v = inflater.inflate(R.layout.songlist, null);
            // Now we can fill the layout with the right values


            holder = new RowViewHolder();
            holder.play = (ImageView) v.findViewById(R.id.play_icon);
            holder.download=(ImageView) v.findViewById(R.id.download_icon);
            holder.share = (ImageView) v.findViewById(R.id.share_icon);
        } else {
            holder = (RowViewHolder) v.getTag();
        }
            final AlbumSongs song = items1.get(pos);


            holder.play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Entries named youtube, in any case, treat url as a video id and open the
                    // watch page in a browser; all others start the in-app player with url under
                    // the extra "song".
                    if(items1.get(pos).getSongName().equalsIgnoreCase("youtube")){
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.youtube.com/watch?v="+song.url));
                        con.startActivity(browserIntent);
                    }
                    else {
                        Intent i = new Intent(con, AndroidBuildingMusicPlayerActivity.class);
                        i.putExtra("song", song.url);
                        con.startActivity(i);
                    }

                }

            });

            holder.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String u = song.url;
                    Log.e("u", u);
                    // onClick runs on the main thread, so this Handler is bound to the main looper
                    // and mu later executes there.
                    final Handler m=new Handler();
                    final Runnable mu=new Runnable() {
                        @Override
                        public void run() {
                            // youtube entries open an external download page for the id; other
                            // urls are queued with DownloadManager into the public Downloads
                            // folder, named after the last path segment, e.g. a url ending in
                            // /a/b.mp3 saves as b.mp3, and then the system downloads screen opens.
                            if(items1.get(pos).getSongName().equalsIgnoreCase("youtube")){

                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://mp4download.in/dl/getvideo.php?videoid=" + song.url + "&type=Download"));
                                con.startActivity(browserIntent);
                            }
                            else {

                                String[] path=song.url.split("/");
                                String mp3l = path[path.length - 1];
                                DownloadManager dm = (DownloadManager)con.getSystemService(Context.DOWNLOAD_SERVICE);
                                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(song.url));
                                request.allowScanningByMediaScanner();
                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                                        mp3l);
                                dm.enqueue(request);
                                Intent i=new Intent();
                                i.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
                                con.startActivity(i);
                            }
                        }
                    };

                    // A new interstitial is built and loaded on each click and shown from
                    // onAdLoaded, so the ad appears whenever loading finishes, independent of the
                    // download posted below.
                    request = new AdRequest.Builder().build();
                    interad = new InterstitialAd(con);
                    interad.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                    interad.loadAd(request);
                    interad.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            if (interad.isLoaded()) {
                                interad.show();

                            }
                        }

                    });

                    // The thread does nothing but post mu to the main Handler, so the download
                    // request and activity start happen on the main thread after this click
                    // returns.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            m.post(mu);
                        }
                    }).start();
                }
            });
            holder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent s = new Intent(android.content.Intent.ACTION_SEND);

                    s.setType("text/plain");
                    // The chooser shares the song's share text, with a fixed subject line for apps
                    // that use one.
                    s.putExtra(Intent.EXTRA_TEXT, song.share);
                    s.putExtra(Intent.EXTRA_SUBJECT,
                            "Checkout this Song");

                    con.startActivity(Intent.createChooser(s, "Share"));
                }
            });
            v.setTag(holder);



        return v;

    }

    private void startDownload() {

    }

    /**
     * Prepares the state run() reads: it stores the path, builds an ongoing notification, inflates
     * the noti RemoteViews and fetches the notification service, so it has to be called before
     * run().
     */
    void notification(String aurl) {
        url1=aurl;

        notification = new Notification.Builder(con)
                .setContentTitle("Notification title")
                .setContentText("Notification content")
                .setSmallIcon(R.drawable.ic_launcher)
                .setOngoing(true).build();
        notificationView = new RemoteViews(con.getPackageName(), R.layout.noti);



        String ns = Context.NOTIFICATION_SERVICE;
        notificationManager = (NotificationManager)con.getSystemService(ns);
    }

    /**
     * Streams the host prefix plus aurl into My Downloads on external storage on a new thread,
     * showing a progress notification under a fresh id and a toast at the end; con must be an
     * Activity for that toast's cast.
     */
    public void download(String aurl) {
        notcount = notcount + 1;
        // Copying the incremented counter into a final local pins this transfer's id, so later
        // calls that bump the static do not redirect this thread's updates.
        final int notcount = SongsDataAdapter.notcount;
        url1=aurl;
        notificationManager = (NotificationManager)con.getSystemService(Context.NOTIFICATION_SERVICE);
         final NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(con);
        mBuilder.setContentTitle("Song   Download")
                .setContentText("Download in progress")
                .setSmallIcon(R.drawable.ic_launcher);


        new Thread(new Runnable() {
            @Override
            public void run() {

                int count;
                BufferedInputStream input;
                URL url = null;
                try {
                    Log.e("url", aurl);
                    url = new URL("http://media-cdn.example" + aurl);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                URLConnection conexion = null;
                try {
                    conexion = url.openConnection();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    conexion.connect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The file name comes from the last URL segment, or the one before it when the
                // last counts as empty, with dots turned into underscores, e.g. a url ending in
                // /songs/track.mp3 gives track_mp3, saved as track_mp3.mp3.
                String[] namee = url.toString().split("/");
                int x = namee.length - 1;
                if (namee[namee.length - 1] == null || namee[namee.length - 1] == "")
                    x = namee.length - 2;
                String name = namee[x].replace("/", "").replace(".", "_").replace(":", "");
                // this will be useful so that you can show a typical 0-100% progress bar
                int lenghtOfFile = conexion.getContentLength();

                // download the file
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);
                try {
                    // Failures above while building the URL, opening the connection or connecting
                    // are only logged; failing to open this stream or the output file ends the
                    // thread, and in the file case the input is closed first.
                    input = new BufferedInputStream(url.openStream());
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // mkdir creates only the last folder level; the folder has to exist before the
                // FileOutputStream below opens a file inside it.
                File folder = new File(Environment.getExternalStorageDirectory() + "/My Downloads");
                if (!folder.exists())
                    folder.mkdir();
                String sdcard = Environment.getExternalStorageDirectory().getPath();
                // Output stream
                OutputStream output = null;
                try {
                    output = new FileOutputStream(sdcard + "/My Downloads" + "/" + name + ".mp3");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    try {
                        input.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    return;
                }


                byte data[] = new byte[1024];

                long total = 0;
                boolean failed = false;

                try {
                    // Each chunk of up to 1024 bytes updates progress as a percent of the content
                    // length, e.g. 512000 of 1024000 bytes shows 50; a negative length, meaning
                    // unknown, marks the bar indeterminate.
                    while ((count = input.read(data)) != -1 ) {
                        total += count;

                        // publishing the progress....
                        mBuilder.setProgress(100, (int) ((total * 100) / lenghtOfFile), lenghtOfFile < 0);
                        // The notification is reposted under this transfer's id after every chunk,
                        // unless albumClosed is 1, in which case all of the app's notifications
                        // are cancelled instead.
                        if (albumClosed != 1) {

                            notificationManager.notify(notcount, mBuilder.build());
                        } else {
                            notificationManager.cancelAll();

                        }
                        // writing data to file
                        output.write(data, 0, count);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A read or write error stops the loop; the streams are still flushed and
                    // closed below, and the flag switches the final text to failed.
                    failed = true;
                }

                // flushing output
                try {
                    output.flush();
                } catch (Exception e) {
                    Log.e("e",e.getMessage());
                    e.printStackTrace();
                }

                // closing streams
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                        // The final update removes the progress bar and picks its text from
                        // failed.
                        mBuilder.setContentText(failed ? "Download failed" : "Download complete")
                        // Removes the progress bar
                        .setProgress(0, 0, false);
                // Tapping the finished notification sends a GET_CONTENT intent carrying the folder
                // path with type text/csv; FLAG_IMMUTABLE stops the receiver of the pending intent
                // from changing it.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

                Uri uri = Uri.parse(Environment.getExternalStorageDirectory().getPath()+"/My Downloads/");
                intent.setDataAndType(uri, "text/csv");
                PendingIntent intents = PendingIntent.getActivity(con, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                mBuilder.setContentIntent(intents);
                // The toast must be shown on the UI thread, so it is posted to the Activity; it is
                // skipped when albumClosed is 1.
                if (albumClosed != 1) {

                    notificationManager.notify(notcount, mBuilder.build());
                    final String done = failed ? "Download Failed" : "Download Complete";
                    ((Activity) con).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast g = Toast.makeText(con, done, Toast.LENGTH_LONG);
                            g.show();
                        }
                    });
                } else {
                    notificationManager.cancelAll();

                }
            }
        }).start();
    }



    /**
     * Performs the same fetch as download(), but on whichever thread calls it; it saves to the
     * storage root rather than My Downloads and only moves the bar in notificationView. The shared
     * notification is posted under id 1 once the streams are closed.
     */
    @Override
    public void run() {
        int count;
        URL url = null;
        try {
            Log.e("url",url1);
            url = new URL("http://media-cdn.example" + url1);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        URLConnection conexion = null;
        try {
            conexion = url.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            conexion.connect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Uses the same naming rule as download(): the last segment with dots replaced, plus .mp3.
        String[] namee = url.toString().split("/");
        int x = namee.length - 1;
        if (namee[namee.length - 1] == null || namee[namee.length - 1] == "")
            x = namee.length - 2;
        String name = namee[x].replace("/", "").replace(".", "_").replace(":", "");
        // this will be useful so that you can show a typical 0-100% progress bar
        int lenghtOfFile = conexion.getContentLength();

        // download the file
        Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);
        InputStream input = null;
        try {
            input = new BufferedInputStream(url.openStream());
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        String sdcard = Environment.getExternalStorageDirectory().getPath();
        // Output stream
        OutputStream output = null;
        try {
            output = new FileOutputStream(sdcard + "/" + name+ ".mp3");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            try {
                input.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return;
        }

        byte data[] = new byte[1024];

        long total = 0;

        try {
            while ((count = input.read(data)) != -1) {
                total += count;
                // Logs the running byte total after every chunk.
                Log.e("count", String.valueOf(total));

                // publishing the progress....
                notificationView.setProgressBar(R.id.progressBar1,100,(int) ((total * 100) / lenghtOfFile),lenghtOfFile < 0);
                // writing data to file
                output.write(data, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // flushing output
        try {
            output.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // closing streams
        try {
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }



        // Always posts under id 1, so each run replaces the previous run's notification rather
        // than adding one.
        notificationManager.notify(1, notification);
    }




    /**
     * AsyncTask variant: doInBackground fetches the host prefix plus the field u into the storage
     * root and publishes whole percentages as strings; onProgressUpdate parses them onto
     * mProgressDialog on the main thread, and onPostExecute dismisses the dialog.
     */
    private class downld extends AsyncTask<String, String, String> {

        private ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... aurl) {
            try {
                int count;
                Log.e("url", aurl[0]);
                URL url = new URL("http://media-cdn.example" + u);
                URLConnection conexion = url.openConnection();
                conexion.connect();
                String[] namee = url.toString().split("/");
                int x = namee.length - 1;
                if (namee[namee.length - 1] == null || namee[namee.length - 1] == "")
                    x = namee.length - 2;
                String name = namee[x].replace("/", "").replace(".", "_").replace(":", "");
                // this will be useful so that you can show a typical 0-100% progress bar
                int lenghtOfFile = conexion.getContentLength();

                // download the file
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);
                InputStream input = new BufferedInputStream(url.openStream());
                String sdcard = Environment.getExternalStorageDirectory().getPath();
                // Output stream
                OutputStream output = new FileOutputStream(sdcard + "/" + name+ ".mp3");


                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    // Progress is published only when the length is positive, so a server
                    // reporting -1 sends no updates.
                    total += count;
                    // publishing the progress....
                    if (lenghtOfFile > 0)
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // A failure at any step, from the connection to the final close, lands here and is
                // only logged; the task still returns null, so onPostExecute runs either way.
                Log.e("download error", e.toString());

            }

            return null;
        }


        @Override
        protected void onProgressUpdate(String... progress) {
            Log.d("ANDRO_ASYNC", progress[0]);
            // Each update arrives as the string from publishProgress and is parsed back into a
            // whole percent for the dialog.
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String unused) {
            mProgressDialog.dismiss();
        }

    }


}
