/*
 * GET request for reward deltas. It turns the decrypted array into Reward objects, hands a
 * non-empty list to RewardManager on the main thread and saves it with Storage.
 */
package com.fenlania.internal.request;

import android.os.Handler;
import android.os.Looper;

import com.fenlania.internal.SessionManager;
import com.fenlania.internal.util.Storage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The api request for rewards
 */

public class RewardsRequest extends BaseRequest {

    public RewardsRequest() {
        this.title = "Rewards";
        this.endpoint = "campaign_completes";
        this.method = "getRewardDelta";
        this.httpType = HttpType.TRRequestHTTPTypeGET;
        // Makes BaseRequest.parseResponse wrap the decrypted array under "rewards"; a reply of "0"
        // leaves response null, so no rewards are handled.
        this.wrapsArray = true;
    }

    @Override
    public void parseResponse(JSONObject out) {
        super.parseResponse(out);

        // handle rewards
        if (this.response != null) {
            JSONArray rewardsResponseArray;
            try {
                rewardsResponseArray = (JSONArray) this.response.get("rewards");
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            JSONObject rewardResponseObject;
            ArrayList<Reward> rewards = new ArrayList<Reward>(rewardsResponseArray.length());

            // convert response into an array of reward objects
            for (int i = 0; i < rewardsResponseArray.length(); i++) {
                try {
                    rewardResponseObject = (JSONObject) rewardsResponseArray.get(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Entries that get(i) cannot read are skipped, so the list can be shorter than
                    // the array.
                    continue;
                }
                Reward reward = new Reward(rewardResponseObject);
                rewards.add(reward);
            }

            // An empty array produces no notification and does not overwrite the stored rewards.
            if (rewards.size() != 0) {
                // notify delegate
                new Handler(Looper.getMainLooper()).post(new RewardsNotifier(this, rewards));

                // save rewards
                Storage.saveObject(rewards, "TR Rewards Key");
            }

        }

    }

    @Override
    public void setupParams() {
        this.addPlayerId();
        this.addUserIdentifier();
    }

    @Override
    public boolean needsSetup() {
        Offer offer = SessionManager.getInstance().getOffer();
        // Always true for server-to-server offers; otherwise true only while both the params and
        // the offer lack a player id.
        return offer.serverToServer || (this.params.get("device_player_id") == null && offer.id == 0);
    }

}
