/*
 * Request for the "app_session_offers" endpoint, which sends the current player id and app session
 * id with a trigger time. Both ids come from SessionManager and are copied into params only if a
 * caller has not set them already.
 */
package com.fenlania.internal.request;

import com.fenlania.internal.SessionManager;

/**
 * Handles app session offer request
 */

public class AppSessionOffersRequest extends BaseRequest {

    public AppSessionOffersRequest() {
        this.title = "Impressions";
        this.method = "postAppSessionOffers";
        this.endpoint = "app_session_offers";
    }

    @Override
    public void prepare() {
        // Runs from the BaseRequest constructor, so triggered_at records when the request object
        // was created, not when it is sent.
        this.addTriggeredAt();
    }

    /*
    Adds the app session id to the request params.
     */
    private void addAppSessionId() {
        if (this.params.get("app_session_id") == null) {
            this.params.put("app_session_id", SessionManager.getInstance().getAppSession().id);
        }
    }

    public void setupParams() {
        addPlayerId();
        addAppSessionId();
    }

    @Override
    public boolean needsSetup() {
        // True when either id that setupParams would copy is still unknown. For example, with
        // empty params, an offer id of 5 and an app session id of 0, the second clause makes this
        // true.
        return (this.params.get("device_player_id") == null && SessionManager.getInstance().getOffer().id == 0) ||
                (this.params.get("app_session_id") == null && SessionManager.getInstance().getAppSession().id == 0);
    }

}
