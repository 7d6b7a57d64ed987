/*
 * Only logs the simple class name of the given activity, under the tag StartupHook.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

/**
 * Runs at the start of the game activity's onCreate, before the base onCreate.
 */
public class StartupHook {
	public static void beforeCreate(Activity act) {
		Log.i("StartupHook", "beforeCreate " + act.getClass().getSimpleName());
	}
}
