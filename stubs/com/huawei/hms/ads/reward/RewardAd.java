// Stand-in for the Huawei ads kit's reward ad (an ad service, not served). Loading reports loaded
// on the main thread when it has an ad id, else a load failure; showing logs the ad id, reports
// the reward, then reports the ad closed.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.hms.ads.AdParam;

public class RewardAd {
    /** The failure reported when there is no ad id. */
    private static final int ERROR_INVALID_REQUEST = 1;
    private final String adId;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    public void loadAd(AdParam adParam, final RewardAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adId == null || adId.isEmpty()) {
                    listener.onRewardAdFailedToLoad(ERROR_INVALID_REQUEST);
                } else {
                    listener.onRewardedLoaded();
                }
            }
        });
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        Log.i("RewardAd", "show reward ad " + adId);
        listener.onRewarded(new Reward() {
        });
        listener.onRewardAdClosed();
    }
}
