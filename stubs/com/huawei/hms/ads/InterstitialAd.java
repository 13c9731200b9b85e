// Stand-in for the Huawei ads kit's interstitial ad (an ad service, not served). Loading reports
// loaded on the main thread when an ad id is set, else a load failure; showing logs the ad id and
// reports the ad closed.
package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    /** The failure reported when no ad id is set. */
    private static final int ERROR_INVALID_REQUEST = 1;
    private String adId;
    private AdListener adListener = new AdListener();

    public InterstitialAd(Context context) {
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdParam adParam) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adId == null || adId.isEmpty()) {
                    adListener.onAdFailed(ERROR_INVALID_REQUEST);
                } else {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public void show(Activity activity) {
        Log.i("InterstitialAd", "show interstitial ad " + adId);
        adListener.onAdClosed();
    }
}
