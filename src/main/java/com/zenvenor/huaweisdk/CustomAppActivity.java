/*
 * Publishes this instance, a new AdsManager and a new Random in static fields when created, adds
 * the floating menu, and starts a background thread that fetches the remote config. The fetch
 * reads the whole response body on that thread and passes it to ConfigSaveCallback on the UI
 * thread. handleConfigFile writes a config under a file name and swaps in a fresh AdsConfig read
 * from that file. Because AdsManager's constructor reads the same file name, the config saved by
 * an earlier launch applies until a new one is saved. Each onCreate overwrites the statics, so
 * they point to the latest instance.
 */
package com.zenvenor.huaweisdk;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.cocos.lib.CocosActivity;
import com.huawei.hms.support.account.request.AccountAuthParams;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.Scanner;

/**
 * The game's activity: it puts the floating menu over the game and fetches the remote config.
 */
public class CustomAppActivity extends CocosActivity {
    public static CustomAppActivity currentActivity;
    public static AdsManager adsManager;
    public static Random rand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AdsManager shows every ad on this field, so it has to be set before any ad can load.
        currentActivity = this;
        adsManager = new AdsManager(this);
        // Shared through a static field so that tests can replace it with a seeded Random.
        rand = new Random();

        new FloatingMenu(this).buildMenu();

        // Android does not allow network calls on the main thread, so the fetch runs on its own
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetchConfig("huawei-config.json");
            }
        }).start();
    }

    /**
     * Runs on a background thread; the body reaches ConfigSaveCallback on the UI thread. A
     * failure is only logged.
     */
    private void fetchConfig(String fileName) {
        try {
            // The URL is the config's host, a slash, then the file name.
            URL url = new URL(MyApplication.getAppConfig().getUrlHost() + "/" + fileName);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                // A non-200 answer is logged and the method returns; the finally block still
                // disconnects.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.e("MeidanGames", "config " + url + " answered " + connection.getResponseCode());
                    return;
                }
                final String body;
                // The delimiter matches only the start of the input, so next() returns the whole
                // stream as one token; an empty stream makes hasNext false and body "".
                try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                    body = scanner.hasNext() ? scanner.next() : "";
                }
                // Passes the body back to the UI thread, where AdsManager reads adsConfig.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ConfigSaveCallback(CustomAppActivity.this).accept(body);
                    }
                });
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            // Also catches a malformed URL, since MalformedURLException is an IOException.
            Log.e("MeidanGames", "config fetch failed", e);
        }
    }

    /**
     * Saves the config under fileName in the files folder and loads the ads settings from it.
     */
    static void handleConfigFile(CustomAppActivity activity, String fileName, String configJson) {
        // MODE_PRIVATE replaces any earlier file of the same name.
        try (FileOutputStream outputStream = activity.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            outputStream.write(configJson.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e("MeidanGames", "cannot save " + fileName, e);
            // Returning here keeps the previous adsConfig when the write fails.
            return;
        }
        // Re-reads the saved file rather than parsing configJson, so the settings in use always
        // match what is on disk. This needs onCreate to have set adsManager first.
        adsManager.adsConfig = new AdsConfig(activity.getFileStreamPath(fileName));
    }

    public AccountAuthParams getHuaweiIdParams() {
        return AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM;
    }
}
