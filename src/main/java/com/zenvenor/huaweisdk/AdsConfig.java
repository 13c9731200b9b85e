package com.zenvenor.huaweisdk;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The ad settings of the remote config, read from its saved JSON file. A missing file, invalid
 * JSON or a missing key leaves a flag false.
 */
public class AdsConfig {
    private final boolean timerAdsDoubleShow;

    public AdsConfig(File configFile) {
        boolean doubleShow = false;
        if (configFile.exists()) {
            try {
                JSONObject json = new JSONObject(new String(Files.readAllBytes(configFile.toPath()), StandardCharsets.UTF_8));
                doubleShow = json.optBoolean("timer_ads_double_show");
            } catch (IOException | JSONException e) {
                Log.e("MeidanGames", "cannot read " + configFile, e);
            }
        }
        timerAdsDoubleShow = doubleShow;
    }

    public boolean timerAdsDoubleShow() {
        return timerAdsDoubleShow;
    }
}
