/*
 * Stand-in for the Vungle ad library (its ad server is not reachable here): an ad is playable once
 * init ran; playAd posts onAdStart, then onAdEnd(true), to the listeners on the main thread. Calls
 * are logged with tag "Vungle".
 */
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class VunglePub {
    private static final VunglePub instance = new VunglePub();
    private EventListener[] listeners = {};
    private boolean initialized;

    public static VunglePub getInstance() {
        return instance;
    }

    public void init(Context context, String appId) {
        Log.i("Vungle", "init " + appId);
        initialized = true;
    }

    public void setEventListeners(EventListener... listeners) {
        this.listeners = listeners;
    }

    /**
     * True as soon as init has run, whereas the Vungle library reports an ad as playable only once
     * one has been downloaded.
     */
    public boolean isAdPlayable() {
        return initialized;
    }

    public void playAd() {
        Log.i("Vungle", "playAd");
        new Handler(Looper.getMainLooper()).post(() -> {
            for (EventListener listener : listeners) {
                listener.onAdStart();
                listener.onAdEnd(true);
            }
        });
    }

    public void onPause() {
        Log.i("Vungle", "onPause");
    }

    public void onResume() {
        Log.i("Vungle", "onResume");
    }
}
