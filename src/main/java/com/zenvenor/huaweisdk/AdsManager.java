/*
 * Loads and shows interstitial and reward ads through the Huawei ads kit, then hands the caller's
 * callback to a main-looper Handler once the ad ends. The two public interstitial methods differ
 * only in which id they read from the app config, and both go through playInterstitialAds, which
 * shows the ad as soon as it loads. Every ad is shown on CustomAppActivity.currentActivity, not on
 * the activity given to the constructor. adsConfig is public and is replaced as a whole by
 * CustomAppActivity.handleConfigFile, so readers always see the config that was saved last.
 */
package com.zenvenor.huaweisdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;

/**
 * Loads and shows the Huawei ads whose ids config.properties holds. Once an ad is done, its
 * AdTimerCallback runs on the UI thread after CALLBACK_DELAY_MS; a null callback means none.
 */
public class AdsManager {
    /**
     * Package-private so that RemoteConfigAdsTest can advance the looper by exactly this long and
     * watch the callbacks fire.
     */
    static final long CALLBACK_DELAY_MS = 1000;
    private final Activity activity;
    /**
     * Bound to the main looper, so the callback runs on the UI thread whichever thread the ads kit
     * reports the close on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Never mutated in place: a new AdsConfig is assigned after each saved fetch.
     */
    public AdsConfig adsConfig;

    public AdsManager(Activity activity) {
        this.activity = activity;
        // The config saved by the last fetch holds until a new one arrives.
        adsConfig = new AdsConfig(activity.getFileStreamPath("huawei-config.json"));
    }

    public void playNormalInterstitialAds(AdTimerCallback callback) {
        playInterstitialAds(MyApplication.getAppConfig().getInterstitialAdsId(), callback);
    }

    public void playMidInterstitialAds(AdTimerCallback callback) {
        playInterstitialAds(MyApplication.getAppConfig().getNativeMidAds(), callback);
    }

    private void playInterstitialAds(final String adId, final AdTimerCallback callback) {
        // A new ad and listener per call and nothing kept in fields, so overlapping calls share no
        // state.
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdId(adId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Uses the static activity, so the ad goes on the activity created last, which can
                // differ from the one this manager holds.
                interstitialAd.show(CustomAppActivity.currentActivity);
            }

            @Override
            public void onAdFailed(int errorCode) {
                // A load failure is only logged and schedules nothing, so the caller's follow-up
                // never runs.
                Log.e("MeidanGames", "interstitial ad " + adId + " failed to load: " + errorCode);
            }

            @Override
            public void onAdClosed() {
                // The close is the only place the callback is scheduled, so it runs once per shown
                // ad.
                scheduleCallback(callback);
            }
        });
        interstitialAd.loadAd(new AdParam.Builder().build());
    }

    /**
     * With flag true the callback runs only if the player earned the reward; with flag false it
     * runs once the ad closes either way.
     */
    public void playRewardAds(final boolean flag, final AdTimerCallback callback) {
        final String adId = MyApplication.getAppConfig().getRewardAdsId();
        final RewardAd rewardAd = new RewardAd(activity, adId);
        rewardAd.loadAd(new AdParam.Builder().build(), new RewardAdLoadListener() {
            @Override
            public void onRewardedLoaded() {
                rewardAd.show(CustomAppActivity.currentActivity, new RewardAdStatusListener() {
                    // Lives in a listener made fresh for each show, so a reward from an earlier ad
                    // cannot carry over.
                    private boolean rewarded = false;

                    @Override
                    public void onRewarded(Reward reward) {
                        rewarded = true;
                    }

                    @Override
                    public void onRewardAdClosed() {
                        // With flag true and no onRewarded before the close, nothing runs; with
                        // flag false the callback runs even without a reward.
                        if (!flag || rewarded) {
                            scheduleCallback(callback);
                        }
                    }
                });
            }

            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                // Same as the interstitial failure: no callback is scheduled.
                Log.e("MeidanGames", "reward ad " + adId + " failed to load: " + errorCode);
            }
        });
    }

    private void scheduleCallback(final AdTimerCallback callback) {
        if (callback == null) {
            return;
        }
        // Each close posts its own runnable, so three ads closing together give three runs once
        // the delay has passed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.execute();
            }
        }, CALLBACK_DELAY_MS);
    }
}
