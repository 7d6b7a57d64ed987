/*
 * Stand-in for the AppsFlyer analytics library (its server is not reachable here): each call is
 * logged with tag "AppsFlyer", with its values.
 */
package com.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static void log(String call) {
        Log.i("AppsFlyer", call);
    }

    public static void setCurrencyCode(String code) {
        log("setCurrencyCode " + code);
    }

    public static void setAppsFlyerKey(String key) {
        log("setAppsFlyerKey " + key);
    }

    /**
     * The context is ignored here; AppsFlyer's own sendTracking reports the app launch to its
     * servers.
     */
    public static void sendTracking(Context context) {
        log("sendTracking");
    }

    public static void trackEvent(Context context, String event, Map<String, Object> values) {
        log("trackEvent " + event + " " + values);
    }

    public static void onActivityPause(Activity activity) {
        log("onActivityPause");
    }

    public static void onActivityResume(Activity activity) {
        log("onActivityResume");
    }
}
