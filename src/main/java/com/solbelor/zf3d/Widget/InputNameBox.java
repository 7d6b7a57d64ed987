/*
 * Shows a name-entry dialog prefilled with the given name and limits the field to ASCII letters
 * and digits, at most 25 characters. A text watcher runs every change through stringFilter and
 * writes back the cleaned text when it differs. The single OK button sends the result to the named
 * Unity object as InputBoxSubmit.
 */
package com.solbelor.zf3d.Widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class InputNameBox {
	public static void Show(Context _act, String name, String title,
			String message, final String unityObjName) {
		LinearLayout ll = new LinearLayout(_act);
		ll.setOrientation(LinearLayout.VERTICAL);

		TextView text = new TextView(_act);
		final EditText et = new EditText(_act);
		text.setText(message);

		// LengthFilter caps raw input at 25 characters, applied before the watcher strips
		// anything.
		et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(25) });
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String typed = et.getText().toString();
				String filtered = stringFilter(typed);
				// Writing back only on a difference stops recursion: setText fires onTextChanged
				// again, and on the second pass typed equals filtered. For example, typing "Al
				// ice!" becomes "Alice", and the cursor moves to index 5.
				if (!typed.equals(filtered)) {
					et.setText(filtered);
					et.setSelection(filtered.length());
				}
			}
		});

		// Set after the watcher is attached, so the initial name is filtered too; "Bob 2" shows as
		// "Bob2".
		et.setText(name);
		ll.addView(text);
		ll.addView(et);

		// There is no Cancel button, but the dialog is cancelable, so back dismisses it without
		// sending anything.
		new AlertDialog.Builder(_act).setTitle(title)
				.setView(ll)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						UnityPlayer.UnitySendMessage(unityObjName,
								"InputBoxSubmit", et.getText().toString());
					}
				}).show();
	}

	/**
	 * Removes every character outside a-z, A-Z and 0-9, spaces included. The pattern is compiled
	 * on each call, which happens on every edit. A null str throws from matcher.
	 */
	public static String stringFilter(String str) throws PatternSyntaxException {
		String regEx = "[^a-zA-Z0-9]"; // regEx expression
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}
}
