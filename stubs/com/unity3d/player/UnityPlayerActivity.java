/*
 * Stand-in for the Unity engine's UnityPlayerActivity: a plain Activity that logs what reaches it
 * (tag "UnityPlayerActivity"), so the steps around the base calls can be seen in order.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

public class UnityPlayerActivity extends Activity {
    private static final String TAG = "UnityPlayerActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No player view is made here; Unity's own activity creates its UnityPlayer and sets it as
        // the content view in onCreate.
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult " + requestCode);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i(TAG, "onConfigurationChanged");
    }
}
