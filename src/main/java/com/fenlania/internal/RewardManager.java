/*
 * Delivers server rewards to the app: it looks up the listener registered on TapResearch and calls
 * it once for each reward, in list order.
 */
package com.fenlania.internal;

import com.fenlania.internal.request.Reward;
import com.fenlania.sdk.TapResearch;
import com.fenlania.sdk.TapResearchOnRewardListener;

import java.util.ArrayList;

/**
 * Hands the rewards from the server to the app
 */

public class RewardManager {
    private static RewardManager instance;

    public static synchronized RewardManager getInstance() {
        if (instance == null) {
            instance = new RewardManager();
        }
        return instance;
    }

    /**
     * Passes each reward to the app's listener, if one is set.
     * @param rewards list of Reward
     */
    public void handleRewards(ArrayList rewards) {
        TapResearchOnRewardListener listener = TapResearch.getInstance().getOnRewardListener();
        // With no listener set, the rewards are not delivered and nothing here keeps them.
        if (listener == null) return;
        for (Object item : rewards) {
            // Each item must be a Reward, or this cast throws ClassCastException.
            Reward reward = (Reward) item;
            listener.onDidReceiveReward(reward.vcReward, reward.cpIdentifier);
        }
    }

}
