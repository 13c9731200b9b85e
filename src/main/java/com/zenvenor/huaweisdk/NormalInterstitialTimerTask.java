/*
 * When adsConfig.timerAdsDoubleShow() returns true, execute shows one more ad after a normal
 * interstitial. It picks a mid interstitial or a reward ad by rand.nextBoolean() and passes null
 * callbacks; otherwise it does nothing. The class has one shared instance.
 */
package com.zenvenor.huaweisdk;

import android.util.Log;

public final class NormalInterstitialTimerTask implements AdTimerCallback {
    public static final NormalInterstitialTimerTask INSTANCE = new NormalInterstitialTimerTask();

    @Override
    public final void execute() {
        if (CustomAppActivity.adsManager.adsConfig.timerAdsDoubleShow()) {
            Log.i("MeidanGames", "timer playNormalInterstitialAds 第二次执行:");
            if (CustomAppActivity.rand.nextBoolean()) {
                CustomAppActivity.adsManager.playMidInterstitialAds(null);
            } else {
                CustomAppActivity.adsManager.playRewardAds(false, null);
            }
        }
    }

    private NormalInterstitialTimerTask() {}
}
