/*
 * Builds and shows a one-button connectivity error dialog as soon as it is constructed; Category
 * creates one whenever ConnectionDetector reports no connection.
 */
package com.zalnevo.wtube;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class Alert {

	public Alert(Context context, final Activity act, String t, String msg)
    {
         final AlertDialog.Builder alertDialog = new AlertDialog.Builder(act);

         alertDialog.setTitle(t);

         // Captured as final so the click listener can build a new ConnectionDetector with it at
         // click time.
         final Context c = context;

         alertDialog.setMessage(msg);

         alertDialog.setIcon(R.drawable.fail1);

         // "Retry" shows the dialog again while there is still no connection, and reloads the
         // screen once there is one
         alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) {
                	ConnectionDetector cd = new ConnectionDetector(  c);
            		if(cd.isConnected()==false){
            		
            			// show() on the builder creates and shows a fresh dialog, so the user can
            			// press Retry as many times as needed.
            			alertDialog.show();
            		} else {
            			act.recreate();
            		}
             }
         });

         alertDialog.show();
    }

}
