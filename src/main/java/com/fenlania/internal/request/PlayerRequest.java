/*
 * Login request that sends the device identifier and, if set, the user identifier. It stores the
 * Offer decrypted from the reply in SessionManager, where other requests read the player id
 * through getOffer().
 */
package com.fenlania.internal.request;

import com.fenlania.internal.SessionManager;

import org.json.JSONObject;

/**
 * The API request to get player info. No Player ID is required.
 */

public class PlayerRequest extends BaseRequest {

    public PlayerRequest() {
        String identifier = SessionManager.getInstance().getUserIdentifier();
        // The title is fixed at construction, so an identifier set later does not change it.
        this.title = identifier == null ? "Login" : "Login " + identifier;
        this.method = "postPlayers";
        this.endpoint = "device_players";
    }

    @Override
    public void parseResponse(JSONObject res) {
        super.parseResponse(res);
        // store the offer returned by the server
        if (this.response != null) {
            Offer offer = new Offer(this.response);
            SessionManager.getInstance().setOffer(offer);
        }
    }

    public void setupParams() {
        this.addUserIdentifier();
        // Put unconditionally, so it overwrites any device_identifier that is already in params.
        this.params.put("device_identifier", SessionManager.getInstance().getDeviceIdentifier());
    }

    public boolean needsSetup() {
        return SessionManager.getInstance().getDeviceIdentifier() == null;
    }

}
