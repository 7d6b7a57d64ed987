/*
 * Walks through one whole session with no assertions, printing a heading for each step while every
 * log line also goes to standard output, so the stubs' records of what reached Unity and each
 * library appear in order beneath it. All steps share one activity and its controller, which later
 * drives the new intent and the pause and resume. Dialogs are answered with press, and time passes
 * by idling the main looper. The survey steps talk over HTTP to a local SurveyServer, with real
 * sleeps because that server answers on its own thread, which idling does not wait for.
 */
package com.solbelor.unityandroidsystem;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.provider.Settings.Secure;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenlania.internal.SessionManager;
import com.fenlania.internal.Settings;
import com.fenlania.internal.http.HttpResponse;
import com.fenlania.server.SurveyServer;
import com.solbelor.plugin.AppsflyerWrapper;
import com.solbelor.plugin.VungleWrapper;
import com.solbelor.tapresearch.TapResearchWrapper;
import com.solbelor.zf3d.Widget.ExitBox;
import com.solbelor.zf3d.Widget.GoogleSignInBox;
import com.solbelor.zf3d.Widget.InputBox;
import com.solbelor.zf3d.Widget.InputNameBox;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Does Unity's part: launches the game activity and makes the calls that Unity's C# scripts make.
 * Run with the README's start command; what Unity and each library receive is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    private static void step(String what) {
        System.out.println("\n== " + what);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the given button of the newest AlertDialog, then idles so that whatever the click
     * posted, such as a message to Unity, runs before the next step.
     */
    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void run() throws Exception {
        // From here on every android.util.Log call is also printed, which is how the stubs'
        // records become the output.
        ShadowLog.stream = System.out;

        step("launch the game activity; the interstitial loads, shows and closes");
        // The controller is kept because the new intent and the later pause and resume go through
        // it as lifecycle events.
        ActivityController<UnityAndroidSystem> controller = Robolectric.buildActivity(UnityAndroidSystem.class).setup();
        UnityAndroidSystem activity = controller.get();
        step("5 minutes later (no reload yet), then 9 minutes after the close (reloaded)");
        // The two idles add up to 9 minutes after the close at launch, with a stop one second
        // before the 5-minute mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5).minusSeconds(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4).plusSeconds(1));

        step("listeners get an activity result, a configuration change and a new intent");
        activity.setActivityResultListener((request, result, data) -> Log.i("Listener", "activity result " + request));
        activity.setConfigurationChangedListener(config -> Log.i("Listener", "configuration changed"));
        activity.setNewIntentListener(intent -> Log.i("Listener", "new intent " + intent.getAction()));
        activity.onActivityResult(1, 0, null);
        activity.onConfigurationChanged(new Configuration());
        controller.newIntent(new Intent("example.AGAIN"));

        step("the menu key opens the options menu");
        activity.openOptionsMenu();
        idle();
        System.out.println("options menu opened");

        step("GoogleSignInBox, Sign In then Cancel");
        GoogleSignInBox.Show(activity);
        press(DialogInterface.BUTTON_POSITIVE);
        GoogleSignInBox.Show(activity);
        press(DialogInterface.BUTTON_NEGATIVE);

        step("InputBox, OK with an empty field");
        InputBox.Show(activity, "Player", "Type your nickname", "NameMenu");
        press(DialogInterface.BUTTON_POSITIVE);

        step("InputNameBox given \"Al ex!\", OK");
        InputNameBox.Show(activity, "Al ex!", "Player", "Type your name", "NameMenu");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Child 1 of the dialog's layout is the name field; WidgetTest expects the space and the !
        // to be filtered out, leaving Alex.
        System.out.println("field shows: " + ((EditText) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(1)).getText());
        press(DialogInterface.BUTTON_POSITIVE);

        step("AppsflyerWrapper");
        AppsflyerWrapper.Init(activity);
        AppsflyerWrapper.Launch(activity);
        AppsflyerWrapper.Purchase(activity, 0.99, "gems");
        AppsflyerWrapper.OnPause(activity);
        AppsflyerWrapper.OnResume(activity);

        step("VungleWrapper");
        VungleWrapper.Init(activity);
        System.out.println("isVideoAvailable: " + VungleWrapper.isVideoAvailable());
        VungleWrapper.Play();
        idle();
        VungleWrapper.onPause();
        VungleWrapper.onResume();

        // Pays 50 per completed survey and answers players with has_offer true; the second server
        // below answers has_offer false.
        SurveyServer server = new SurveyServer(50, true);
        step("TapResearchWrapper.Init against the survey server stand-in at " + server.getUrl());
        // The base URL that the SDK's endpoint URLs are built from is pointed at this server, and
        // later at the second one.
        Settings.getInstance().baseUrl = server.getUrl();
        Secure.putString(activity.getContentResolver(), Secure.ANDROID_ID, "example-device");
        TapResearchWrapper.Init(activity);
        Thread.sleep(1500);
        // Both ids come from the server's counters, which start at 1: player ids for each new
        // device, session ids for each server.
        System.out.println("player " + SessionManager.getInstance().getOffer().id + ", app session "
                + SessionManager.getInstance().getAppSession().id);

        step("IsSurveyAvailable");
        System.out.println("IsSurveyAvailable: " + TapResearchWrapper.IsSurveyAvailable());

        step("ShowSurvey opens the offer in the browser");
        TapResearchWrapper.ShowSurvey();
        // ShowSurvey starts an activity for the offer URL, which the server built as its base URL
        // plus survey?player=<id>.
        String url = shadowOf(activity.getApplication()).getNextStartedActivity().getDataString();
        System.out.println("browser opens " + url);
        // Fetching the page stands for finishing a survey: the server records a reward of 50 for
        // this player, to be paid out once.
        System.out.println("browser shows: " + HttpResponse.send("GET", url, null).getBody());

        step("back in the game, the reward reaches Unity");
        // Pausing and resuming stands for the return from the browser; the sleep and idle give the
        // work this starts time to finish.
        controller.pause().resume();
        Thread.sleep(1500);
        idle();
        server.stop();

        step("IsSurveyAvailable and ShowSurvey against a survey server with no surveys");
        server = new SurveyServer(50, false);
        Settings.getInstance().baseUrl = server.getUrl();
        Secure.putString(activity.getContentResolver(), Secure.ANDROID_ID, "device-without-surveys");
        TapResearchWrapper.Init(activity);
        Thread.sleep(1500);
        System.out.println("IsSurveyAvailable: " + TapResearchWrapper.IsSurveyAvailable());
        TapResearchWrapper.ShowSurvey();
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        server.stop();

        step("ExitBox, Cancel then Exit");
        ExitBox.Show(activity);
        press(DialogInterface.BUTTON_NEGATIVE);
        // Cancel only closes the dialog; Exit then finishes the activity, as WidgetTest asserts.
        System.out.println("after Cancel, finishing: " + activity.isFinishing());
        ExitBox.Show(activity);
        press(DialogInterface.BUTTON_POSITIVE);
        System.out.println("after Exit, finishing: " + activity.isFinishing());
    }
}
