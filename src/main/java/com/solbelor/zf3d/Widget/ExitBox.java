/*
 * Shows a confirmation dialog over the given activity. Exit finishes that activity, and Cancel
 * only closes the dialog.
 */
package com.solbelor.zf3d.Widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

// Exit Box
public class ExitBox
{
	public static void Show(final Activity _act)
	{
		// A centered TextView is passed as the dialog view instead of using setMessage, so the
		// text appears centered.
		TextView message=new TextView(_act);
		message.setText(" Do you want to exit game?");
		message.setGravity(Gravity.CENTER);
		
		new AlertDialog.Builder(_act).setTitle("Exit").setView(message)
			.setPositiveButton("Exit", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog,int which){
						// _act is final so this listener can capture it; finish ends only that
						// activity.
						_act.finish();
				}
			})

				// cancel button
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface d, int i) {
					}
				}).show();
	}
}
