/*
 * Runnable that RewardsRequest posts to the main looper, so RewardManager.handleRewards receives
 * the new rewards on the main thread.
 */
package com.fenlania.internal.request;

import com.fenlania.internal.RewardManager;

import java.util.ArrayList;

/**
 * Notifier for Rewards
 */

class RewardsNotifier implements Runnable {
    final ArrayList rewards;
    final RewardsRequest request;

    RewardsNotifier(RewardsRequest request, ArrayList rewards) {
        this.request = request;
        this.rewards = rewards;
    }

    @Override
    public void run() {
        RewardManager.getInstance().handleRewards(this.rewards);
    }

}
