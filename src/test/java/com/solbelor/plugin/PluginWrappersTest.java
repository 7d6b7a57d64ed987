/*
 * Robolectric tests that call the AppsflyerWrapper and VungleWrapper static methods and compare
 * what they log under the AppsFlyer, Vungle and Unity tags, which checks both the order of calls
 * and the values passed.
 */
package com.solbelor.plugin;

import static com.solbelor.unityandroidsystem.UnityAndroidSystemTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginWrappersTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void appsflyerCallsReachTheLibraryWithTheirValues() {
        AppsflyerWrapper.Init(activity);
        AppsflyerWrapper.Launch(activity);
        AppsflyerWrapper.Purchase(activity, 0.99, "gems");
        AppsflyerWrapper.OnPause(activity);
        AppsflyerWrapper.OnResume(activity);
        List<String> calls = logs("AppsFlyer");
        // The first four calls are checked exactly and in order, while the purchase event is
        // checked piece by piece, so the order of entries in its printed map does not matter.
        assertEquals(List.of("AppsFlyer: setCurrencyCode USD", "AppsFlyer: setAppsFlyerKey YOUR_APPSFLYER_DEV_KEY",
                "AppsFlyer: sendTracking", "AppsFlyer: trackEvent launch null"), calls.subList(0, 4));
        assertTrue(calls.get(4).startsWith("AppsFlyer: trackEvent purchase {"));
        assertTrue(calls.get(4).contains("af_revenue=0.99") && calls.get(4).contains("af_content_id=gems")
                && calls.get(4).contains("af_currency=USD"));
        assertEquals(List.of("AppsFlyer: onActivityPause", "AppsFlyer: onActivityResume"), calls.subList(5, 7));
    }

    @Test
    public void vungleAdEndReachesUnity() {
        VungleWrapper.Init(activity);
        assertTrue(VungleWrapper.isVideoAvailable());
        VungleWrapper.Play();
        // Idles the main looper so work that Play posted there has run before the Unity log is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        VungleWrapper.onPause();
        VungleWrapper.onResume();
        // Exactly one ad-end message is expected, and the Vungle log must show init, play, pause
        // and resume in that order.
        assertEquals(List.of("Unity: VungleController.OnAdEnd()"), logs("Unity"));
        assertEquals(List.of("Vungle: init YOUR_VUNGLE_APP_ID", "Vungle: playAd", "Vungle: onPause", "Vungle: onResume"),
                logs("Vungle"));
    }
}
