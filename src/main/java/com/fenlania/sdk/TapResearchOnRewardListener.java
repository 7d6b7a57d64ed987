package com.fenlania.sdk;

/**
 * Told of each reward a player earned with a survey
 */

public interface TapResearchOnRewardListener {

    /**
     * Called on the main thread for each reward.
     * @param quantity amount of the app's currency earned
     * @param currencyName the reward's campaign identifier
     */
    void onDidReceiveReward(int quantity, String currencyName);

}
