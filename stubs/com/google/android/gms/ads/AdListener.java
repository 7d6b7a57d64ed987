/* Stand-in for Google Mobile Ads' AdListener: the callbacks InterstitialAd makes. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdFailedToLoad(int errorCode) {}

    public void onAdClosed() {}
}
