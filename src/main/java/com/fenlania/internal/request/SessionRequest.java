/*
 * Starts an app session for the current player and stores the AppSession id the server returns in
 * SessionManager. AppSessionOffersRequest later copies that id as app_session_id.
 */
package com.fenlania.internal.request;

import com.fenlania.internal.SessionManager;

import org.json.JSONObject;

/**
 * App session request
 */

public class SessionRequest extends BaseRequest {

    public SessionRequest() {
        this.title = "Sessions";
        this.method = "postAppSessions";
        this.endpoint = "app_sessions";
    }

    @Override
    public void prepare() {
        // Runs inside the BaseRequest constructor, so triggered_at is the creation time and is
        // kept if set beforehand.
        this.addTriggeredAt();
    }

    @Override
    public void parseResponse(JSONObject res) {
        super.parseResponse(res);
        // store the app session returned by the server
        if (this.response != null) {
            AppSession appSession = new AppSession(this.response);
            SessionManager.getInstance().setAppSession(appSession);
        }

    }

    public void setupParams() {
        this.addPlayerId();
    }

    public boolean needsSetup() {
        // True only while no player id is set in params and the stored offer id is still 0.
        return (this.params.get("device_player_id") == null && SessionManager.getInstance().getOffer().id == 0);
    }

}
