/*
 * Loads key/value settings from the bundled config.properties asset once and serves them through
 * one process-wide instance. The constructor reads the file and then works out the two boolean
 * flags. Every getter goes through readValue, which prefers a "test_"-prefixed key while debug
 * mode is on. If the asset cannot be opened or parsed, the error is printed and the properties
 * stay empty, so every getter returns null and both flags come out false.
 */
package com.zenvenor.huaweisdk;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class AppConfig {
    private static AppConfig instance;
    private final Properties properties = new Properties();
    private final boolean debugMode;
    public final boolean whitePackage;

    private AppConfig(Context context) {
        try (InputStream inputStream = context.getAssets().open("config.properties");
             InputStreamReader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8)) {
            properties.load(reader);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // readValue checks debugMode, which still holds its default false at this point, so the
        // debug flag itself is always read from the plain "debug_mode" key and never from a test_
        // variant; whitePackage, read next, can use "test_white_package".
        debugMode = Boolean.parseBoolean(readValue("debug_mode"));
        whitePackage = Boolean.parseBoolean(readValue("white_package"));
    }

    /**
     * Example: in debug mode "app_id" resolves to the value of "test_app_id" when that key exists
     * and to "app_id" otherwise; a key present under neither name gives null.
     */
    private String readValue(String key) {
        if (debugMode && properties.containsKey("test_" + key)){
            return properties.getProperty("test_" + key);
        }
        else {
            return properties.getProperty(key);
        }
    }

    /**
     * Synchronized so that concurrent first calls build a single instance; the context is used
     * only on the first call and is ignored afterwards.
     */
    public static synchronized AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig(context);
        }
        return instance;
    }

    public String getAppId() { return readValue("app_id"); }
    public String getAppName() { return readValue("app_name"); }
    public String getAppNumber() { return readValue("app_number"); }
    public String getCompanyName() { return readValue("company_name"); }
    public String getCopyrightName() { return readValue("copyright_name"); }
    public String getCopyrightNumber() { return readValue("copyright_number"); }

    public String getBannerAdsId() { return readValue("huawei_bannerads_id"); }  // 广告唯一标识
    public String getInterstitialAdsId() { return readValue("huawei_interstitialads_id"); }
    public String getNativeVideoAdsId() { return readValue("huawei_nativevideoads_id"); }
    public String getRewardAdsId() { return readValue("huawei_rewardads_id"); }
    public String getSplashAdsId() { return readValue("huawei_splashads_id"); }
    public String getNativeBannerAds() { return readValue("native_ads_banner"); }
    public String getNativeMidAds() { return readValue("native_ads_mid"); }

    public String getPrivacyPolicy() { return readValue("privacy_policy"); }
    public String getUmengAppChannel() { return readValue("umeng_app_channel"); }
    public String getUmengAppKey() { return readValue("umeng_app_key"); }
    public String getUrlHost() { return readValue("url_host"); }
    public String getUserAgreement() { return readValue("user_agreement"); }
}
