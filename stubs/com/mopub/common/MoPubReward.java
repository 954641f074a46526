// Stand-in for MoPub's com.mopub.common.MoPubReward (the ad service is not rebuilt here): the reward
// that a completed rewarded video hands out.
package com.mopub.common;

public class MoPubReward {
    private final int amount;

    public MoPubReward(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
