/*
 * Stand-in for Google Mobile Ads' InterstitialAd (no ad server is reachable here): a load posts
 * onAdLoaded to the main thread; show posts onAdClosed, as a user closing the ad. Calls are logged
 * with tag "AdMob".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {}

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * This load always succeeds, even with no ad unit id set, whereas Google Mobile Ads throws an
     * exception when the id is missing.
     */
    public void loadAd(AdRequest request) {
        Log.i("AdMob", "loadAd");
        handler.post(() -> {
            loaded = true;
            listener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("AdMob", "show");
        loaded = false;
        handler.post(() -> listener.onAdClosed());
    }
}
