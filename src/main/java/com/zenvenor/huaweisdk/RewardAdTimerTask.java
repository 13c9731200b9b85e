/*
 * When adsConfig.timerAdsDoubleShow() returns true, execute shows one more ad after a reward ad.
 * It picks a normal or a mid interstitial by rand.nextBoolean() and passes null callbacks;
 * otherwise it does nothing. The class has one shared instance.
 */
package com.zenvenor.huaweisdk;

import android.util.Log;

public final class RewardAdTimerTask implements AdTimerCallback {
    public static final RewardAdTimerTask INSTANCE = new RewardAdTimerTask();

    @Override
    public final void execute() {
        if (CustomAppActivity.adsManager.adsConfig.timerAdsDoubleShow()) {
            Log.i("MeidanGames", "timer playRewardAds 第二次执行:");
            if (CustomAppActivity.rand.nextBoolean()) {
                CustomAppActivity.adsManager.playNormalInterstitialAds(null);
            } else {
                CustomAppActivity.adsManager.playMidInterstitialAds(null);
            }
        }
    }

    private RewardAdTimerTask() {}
}
