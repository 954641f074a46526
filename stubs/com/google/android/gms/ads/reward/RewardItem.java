// Stand-in for Google Mobile Ads' com.google.android.gms.ads.reward.RewardItem (the ad service is not
// rebuilt here): the reward a finished rewarded video grants.
package com.google.android.gms.ads.reward;

public class RewardItem {
    private final int amount;

    RewardItem(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
