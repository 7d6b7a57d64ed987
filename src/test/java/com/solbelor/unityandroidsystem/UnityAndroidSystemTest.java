/*
 * Robolectric tests of UnityAndroidSystem, judged by the log lines the stub libraries write: the
 * hooks around the base onCreate, the interstitial at launch, when a closed interstitial reloads,
 * how activity events reach listeners, and the options menu. ShadowLog is reset between tests, so
 * each test sees only its own entries.
 */
package com.solbelor.unityandroidsystem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityAndroidSystemTest {

    /**
     * Keeps, in log order, each entry whose tag is among those given, formatted as "tag: message";
     * WidgetTest imports it too.
     */
    public static List<String> logs(String... tags) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (java.util.Arrays.asList(tags).contains(item.tag)) found.add(item.tag + ": " + item.msg);
        }
        return found;
    }

    @Test
    public void launchRunsHooksAroundBaseCreateAndShowsAnInterstitial() {
        // setupActivity also runs what the lifecycle posted to the main looper, so the ad's load
        // and close callbacks, and with them the show, have already run.
        Robolectric.setupActivity(UnityAndroidSystem.class);
        assertEquals(List.of("StartupHook: beforeCreate UnityAndroidSystem", "UnityPlayerActivity: onCreate",
                "CreateHook: afterCreate UnityAndroidSystem"), logs("StartupHook", "UnityPlayerActivity", "CreateHook"));
        assertEquals(List.of("AdMob: loadAd", "AdMob: show"), logs("AdMob"));
    }

    @Test
    public void closedInterstitialReloadsAfterFiveToNineMinutesAndAFailedLoadIsNotRetried() throws Exception {
        UnityAndroidSystem activity = Robolectric.setupActivity(UnityAndroidSystem.class);
        Field ad = UnityAndroidSystem.class.getDeclaredField("mInterstitialAd");
        ad.setAccessible(true);
        Field listener = InterstitialAd.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((AdListener) listener.get(ad.get(activity))).onAdFailedToLoad(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5).minusMillis(1));
        assertEquals(1, logs("AdMob").stream().filter(l -> l.endsWith("loadAd")).count());
        // The total time idled is now exactly 9 minutes, so the reload scheduled by the close has
        // run, and a count of 2 shows the failure added no load in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4).plusMillis(1));
        assertEquals(2, logs("AdMob").stream().filter(l -> l.endsWith("loadAd")).count());
    }

    @Test
    public void activityEventsReachTheListenerInOrderUntilItIsCleared() {
        UnityAndroidSystem activity = Robolectric.setupActivity(UnityAndroidSystem.class);
        activity.setActivityResultListener((request, result, data) -> Log.i("Listener", "result " + request));
        activity.setConfigurationChangedListener(config -> Log.i("Listener", "configuration"));
        activity.setNewIntentListener(intent -> Log.i("Listener", "intent " + intent.getAction()));
        activity.onActivityResult(7, 0, null);
        activity.onConfigurationChanged(new Configuration());
        activity.onNewIntent(new Intent("again"));
        // Entry 0, the launch's onCreate, is skipped; the order shows the result listener runs
        // before the base class and the configuration listener runs after it.
        assertEquals(List.of("Listener: result 7", "UnityPlayerActivity: onActivityResult 7",
                "UnityPlayerActivity: onConfigurationChanged", "Listener: configuration", "Listener: intent again"),
                logs("Listener", "UnityPlayerActivity").subList(1, 6));

        activity.setActivityResultListener(null);
        activity.setConfigurationChangedListener(null);
        activity.setNewIntentListener(null);
        activity.onActivityResult(8, 0, null);
        activity.onConfigurationChanged(new Configuration());
        activity.onNewIntent(new Intent("again"));
        // Still only the first round's three lines: null listeners are skipped without failing.
        assertEquals(3, logs("Listener").size());
    }

    @Test
    public void optionsMenuOpensWithoutACrash() {
        UnityAndroidSystem activity = Robolectric.setupActivity(UnityAndroidSystem.class);
        activity.openOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
