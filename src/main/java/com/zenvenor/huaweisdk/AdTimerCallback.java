package com.zenvenor.huaweisdk;

/**
 * What AdsManager runs on the UI thread, after a delay, once an ad is done.
 */
public interface AdTimerCallback {
    void execute();
}
