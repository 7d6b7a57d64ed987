package com.fenlania.internal.request;

import com.fenlania.internal.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Offer Model
 */

public class Offer {
    private static final String OFFER_ENTRY_TEXT = "Take a survey";
    private static final String NO_OFFER_TEXT = "Sorry! We don't have a survey for you at the moment. Please try again later.";

    public Map messageHash;
    public String offerUrl;
    public int id;
    public boolean serverToServer;
    public boolean hasOffer;

    public Offer() {
        this.hasOffer = false;
        this.id = 0;
    }

    /**
     * Parsing stops at the first missing or mistyped key. Later fields keep their defaults, so
     * without "offer_url" id stays 0 and hasOffer false.
     */
    public Offer(JSONObject data) {
        try {
            messageHash = JsonUtils.toMap(data, "message_hash");
            offerUrl = data.getString("offer_url");
            id = data.getInt("id");
            hasOffer = data.getBoolean("has_offer");
            serverToServer = data.getBoolean("server_to_server");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a string either from the messageHash (strings from server) or from the local defaults.
     * @param key Key on messageHash or local defaults
     * @return String for message key
     */
    public String getMessage(String key) {
        if (messageHash == null) {
            return (String) getDefaultMessages().get(key);
        } else {
            return (String) messageHash.get(key);
        }
    }

    /**
     * Default Strings
     * @return HashMap for the defaults.
     */
    public HashMap getDefaultMessages() {
        HashMap defaultDict = new HashMap();
        defaultDict.put("offer_entry", OFFER_ENTRY_TEXT);
        defaultDict.put("no_offer", NO_OFFER_TEXT);
        return defaultDict;
    }

}
