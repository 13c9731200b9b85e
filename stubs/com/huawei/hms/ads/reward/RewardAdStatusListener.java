// Stand-in for the Huawei ads kit's reward ad status listener (an ad service, not served).
package com.huawei.hms.ads.reward;

public class RewardAdStatusListener {
    public void onRewarded(Reward reward) {
    }

    public void onRewardAdClosed() {
    }
}
