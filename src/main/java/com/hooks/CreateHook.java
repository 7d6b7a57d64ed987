/*
 * Only logs the simple class name of the given activity, under the tag CreateHook.
 */
package com.hooks;

import android.app.Activity;
import android.util.Log;

/**
 * Runs at the end of the game activity's onCreate, after the base onCreate.
 */
public class CreateHook {
	public static void afterCreate(Activity act) {
		Log.i("CreateHook", "afterCreate " + act.getClass().getSimpleName());
	}
}
