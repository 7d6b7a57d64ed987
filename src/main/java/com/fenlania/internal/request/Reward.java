/*
 * Serializable model of one reward: a cp_identifier string and an integer vc_reward amount.
 */
package com.fenlania.internal.request;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A model to handle Reward data
 */

public class Reward implements Serializable {
    private static final long serialVersionUID = 652888509848757690L;

    public String cpIdentifier;
    public int vcReward;

    public Reward(JSONObject data) {
        try {
            this.cpIdentifier = data.getString("cp_identifier");
            // Read after cpIdentifier, so if vc_reward is missing, cpIdentifier is still set and
            // vcReward stays 0.
            this.vcReward = data.getInt("vc_reward");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
