/*
 * Keeps the current offer and app session, which other code reads and replaces as server answers
 * arrive. Both start as freshly built defaults, so readers get an object before the first answer.
 * Access to them is synchronized, so the request thread and the main thread see each other's
 * writes.
 */
package com.fenlania.internal;

import android.provider.Settings.Secure;

import com.fenlania.internal.request.AppSession;
import com.fenlania.internal.request.Offer;
import com.fenlania.sdk.TapResearch;

/**
 * Holds what the server told about this player and session
 */

public class SessionManager {
    private static SessionManager instance;

    private Offer offer = new Offer();
    private AppSession appSession = new AppSession();
    private String userIdentifier;

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public synchronized Offer getOffer() {
        return offer;
    }

    public synchronized void setOffer(Offer offer) {
        this.offer = offer;
    }

    public synchronized AppSession getAppSession() {
        return appSession;
    }

    public synchronized void setAppSession(AppSession appSession) {
        this.appSession = appSession;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    /**
     * The device's ANDROID_ID
     * @return the identifier, or null while the device does not know it
     */
    public String getDeviceIdentifier() {
        // Reads the system setting through the context of the configured TapResearch, so configure
        // must have run first.
        return Secure.getString(TapResearch.getInstance().getContext().getContentResolver(), Secure.ANDROID_ID);
    }

}
