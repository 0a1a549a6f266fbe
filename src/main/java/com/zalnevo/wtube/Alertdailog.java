/*
 * Shows a titled message dialog on the given activity; the window size of 600 by 400 pixels is set
 * after create() so the dialog's window exists, and before show().
 */
package com.zalnevo.wtube;

import android.app.Activity;
import android.app.AlertDialog;

public class Alertdailog extends Activity{

	public void dailog(String title,String Message,Activity act)
	{
		AlertDialog.Builder alert1 = new AlertDialog.Builder(act);
		alert1.setTitle(title);
		alert1.setMessage(Message);
		AlertDialog dailog = alert1.create();
		dailog.getWindow().setLayout(600, 400);
		dailog.show();
	}

}
