/*
 * Asks the user whether to sign in to Google Play Games and reports the choice to the Unity object
 * GameSplash. Sign In sends GoogleSignIn and Cancel sends GoogleCancel, each with an empty string.
 * The dialog is not cancelable, so back presses and outside taps do not close it; it closes
 * through one of the two buttons, each of which sends a message.
 */
package com.solbelor.zf3d.Widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

import com.solbelor.zf3d.R;
import com.unity3d.player.UnityPlayer;

public class GoogleSignInBox {
	public static void Show(final Activity _act) {
		TextView message = new TextView(_act);
		message.setText(" Do you want to sign in Google Play Games?");
		message.setGravity(Gravity.CENTER);

		new AlertDialog.Builder(_act)
				.setTitle("Google Play Games").setView(message)
				.setPositiveButton("Sign In",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								UnityPlayer.UnitySendMessage("GameSplash", "GoogleSignIn",
										"");
							}
						})

				// cancel button
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface d, int i) {
								UnityPlayer.UnitySendMessage("GameSplash", "GoogleCancel",	"");
							}
						})
						
				.setIcon(R.drawable.app_signgps)
				.setCancelable(false)
				.show();
	}
}
