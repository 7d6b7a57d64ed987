/*
 * Shows a prompt label above a text field and reports the text to a Unity object named by the
 * caller. OK sends InputBoxSubmit and Cancel sends InputBoxCancel. Both carry the field's current
 * text, so the receiver gets whatever was typed even on cancel.
 */
package com.solbelor.zf3d.Widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

public class InputBox
{
	public static void Show(Context _act,String title,String message,final String unityObjName)
	{
		LinearLayout ll=new LinearLayout(_act);
		ll.setOrientation(LinearLayout.VERTICAL);
		TextView text=new TextView(_act);
		// Declared final so both button listeners can read it after Show has returned.
		final EditText et=new EditText(_act);
		text.setText(message);
		ll.addView(text);
		ll.addView(et);

		// The dialog stays cancelable by default, so dismissing it with back or an outside tap
		// sends no message at all.
		new AlertDialog.Builder(_act).setTitle(title).setView(ll)
			.setPositiveButton("OK", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog,int which){
						UnityPlayer.UnitySendMessage(unityObjName,"InputBoxSubmit",et.getText().toString()); 
					}
			})

				// cancel button
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface d, int i) {
						UnityPlayer.UnitySendMessage(unityObjName,"InputBoxCancel",et.getText().toString()); 
					}
				}).show();
	}
}
