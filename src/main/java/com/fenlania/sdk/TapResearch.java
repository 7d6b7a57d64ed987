/*
 * Public entry point of the SDK. configure stores the api token, builds the singleton around the
 * application context, and queues the player, session, version and rewards requests in that order.
 * It also registers lifecycle callbacks that queue another rewards request every time an activity
 * resumes. Later calls read the shared offer from SessionManager and the switch in Settings: once
 * the SDK is off, isSurveyAvailable returns false and showSurvey does nothing. Otherwise
 * showSurvey either opens the offer URL and queues an impression request, or shows the offer's
 * no_offer message.
 */
package com.fenlania.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.fenlania.internal.RequestManager;
import com.fenlania.internal.SessionManager;
import com.fenlania.internal.Settings;
import com.fenlania.internal.request.AppSessionOffersRequest;
import com.fenlania.internal.request.Offer;
import com.fenlania.internal.request.PlayerRequest;
import com.fenlania.internal.request.RewardsRequest;
import com.fenlania.internal.request.SessionRequest;
import com.fenlania.internal.request.VersionRequest;

/**
 * The survey SDK's entry point
 */

public class TapResearch {
    /**
     * Stays null until configure runs, so getInstance, and code that reaches the context through
     * it such as SessionManager and Storage, need configure first.
     */
    private static TapResearch instance;

    private final Context context;
    private TapResearchOnRewardListener onRewardListener;

    private TapResearch(Context context) {
        this.context = context;
    }

    /**
     * Sets the SDK up: logs the player in, opens an app session and asks for rewards, again each
     * time an activity of the app resumes.
     * @param apiToken the app's api token
     * @param application the app
     */
    public static void configure(String apiToken, Application application) {
        Settings.getInstance().apiToken = apiToken;
        // The application context outlives any single activity, so it stays usable for
        // startActivity and file access after the caller's activity is gone.
        instance = new TapResearch(application.getApplicationContext());

        final RequestManager requestManager = RequestManager.getInstance();
        // All four go through the one ordered queue, where RequestManager holds back any request
        // whose needsSetup says it still lacks data from an earlier answer.
        requestManager.queue(new PlayerRequest());
        requestManager.queue(new SessionRequest());
        requestManager.queue(new VersionRequest());
        requestManager.queue(new RewardsRequest());

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // a survey taken in the browser is rewarded on return
                requestManager.queue(new RewardsRequest());
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

            @Override
            public void onActivityStarted(Activity activity) {}

            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override
            public void onActivityDestroyed(Activity activity) {}
        });
    }

    public static TapResearch getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public TapResearchOnRewardListener getOnRewardListener() {
        return onRewardListener;
    }

    public void setOnRewardListener(TapResearchOnRewardListener onRewardListener) {
        this.onRewardListener = onRewardListener;
    }

    /**
     * @return true when the player has a survey to take
     */
    public boolean isSurveyAvailable() {
        return Settings.getInstance().isSdkEnabled() && SessionManager.getInstance().getOffer().hasOffer;
    }

    /**
     * Opens the offer in the browser and records the impression, or tells the player that there is
     * no survey.
     */
    public void showSurvey() {
        if (!Settings.getInstance().isSdkEnabled()) return;
        Offer offer = SessionManager.getInstance().getOffer();
        if (offer.hasOffer) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(offer.offerUrl));
            // The context is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // The impression is queued only when an offer exists, and only after the browser has
            // been launched.
            RequestManager.getInstance().queue(new AppSessionOffersRequest());
        } else {
            Toast.makeText(context, offer.getMessage("no_offer"), Toast.LENGTH_LONG).show();
        }
    }

}
