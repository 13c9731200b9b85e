package com.zenvenor.huaweisdk;

import android.app.Application;

/**
 * Reads the AppConfig from assets/config.properties when the app starts.
 */
public class MyApplication extends Application {
    private static AppConfig appConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        appConfig = AppConfig.getInstance(this);
    }

    public static AppConfig getAppConfig() {
        return appConfig;
    }
}
