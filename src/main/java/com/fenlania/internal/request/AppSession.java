/*
 * Holds the numeric id of an app session that the server returned.
 */
package com.fenlania.internal.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App Session model
 */

public class AppSession {
    public int id;

    public AppSession() {
        // An id of 0 means no session yet; AppSessionOffersRequest.needsSetup tests for that
        // value.
        this.id = 0;
    }

    public AppSession(JSONObject data) {
        try {
            // If "id" is missing or not an int, the error is printed and id keeps its default of
            // 0.
            this.id = data.getInt("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
