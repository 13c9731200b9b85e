/*
 * When adsConfig.timerAdsDoubleShow() returns true, execute shows one more ad after a mid
 * interstitial. It picks a normal interstitial or a reward ad by rand.nextBoolean() and passes
 * null callbacks; otherwise it does nothing. The class has one shared instance.
 */
package com.zenvenor.huaweisdk;

import android.util.Log;

public final class MidInterstitialTimerTask implements AdTimerCallback {
    public static final MidInterstitialTimerTask INSTANCE = new MidInterstitialTimerTask();

    @Override
    public final void execute() {
        if (CustomAppActivity.adsManager.adsConfig.timerAdsDoubleShow()) {
            Log.i("MeidanGames", "timer playMidInterstitialAds 第二次执行:");
            if (CustomAppActivity.rand.nextBoolean()) {
                CustomAppActivity.adsManager.playNormalInterstitialAds(null);
            } else {
                CustomAppActivity.adsManager.playRewardAds(false, null);
            }
        }
    }

    private MidInterstitialTimerTask() {}
}
