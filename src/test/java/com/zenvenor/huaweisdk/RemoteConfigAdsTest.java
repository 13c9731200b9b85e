/*
 * Tests the remote config path and the ad callbacks. A local HttpServer serves a chosen body at
 * the config path; launching the activity starts the fetch, and the test polls the saved file
 * while idling the main looper so the UI-thread save can run. The ad tests read the "show ..."
 * lines that the ads kit logs to learn which ads were shown and in what order, and count callback
 * runs before and after the delay. The timer task test saves a config directly with
 * handleConfigFile and seeds the shared Random.
 */
package com.zenvenor.huaweisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigAdsTest {
    /** Starts the app with a config server at test_url_host serving body; returns what it saved. */
    private static String startWithServedConfig(String body) throws Exception {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // Binds the host and port that AppStartTest checks in the app config; if the port is
        // taken, create throws and the test fails. A backlog of 0 leaves the queue length to the
        // system.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
        server.createContext("/huawei-config.json", exchange -> {
            // The exact byte length lets the client read the body to its end.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        try {
            // Launching starts the fetch thread, which contacts the server.
            CustomAppActivity activity = Robolectric.setupActivity(CustomAppActivity.class);
            File saved = new File(activity.getFilesDir(), "huawei-config.json");
            String content = "";
            // Polls up to 200 times 25 ms, about 5 s, and stops as soon as the saved text equals
            // body; on timeout it returns whatever was saved, possibly "", for the caller's
            // assertion to report.
            for (int i = 0; i < 200 && !content.equals(body); i++) {
                Thread.sleep(25);
                // Runs the UI-thread task that saves the fetched body.
                shadowOf(Looper.getMainLooper()).idle();
                content = saved.exists() ? new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8) : "";
            }
            return content;
        } finally {
            // Stopping with no delay frees the port, so the next call can bind it again.
            server.stop(0);
        }
    }

    @Test
    public void fetchedConfigIsSavedAndSetsDoubleShow() throws Exception {
        // The trailing line break checks that the whole body, line breaks included, is saved byte
        // for byte.
        String body = "{\"timer_ads_double_show\": true}\r\n";
        assertEquals(body, startWithServedConfig(body));
        assertTrue(CustomAppActivity.adsManager.adsConfig.timerAdsDoubleShow());

        // The second launch overwrites the file with a config without the key, so optBoolean gives
        // false.
        assertEquals("{\"other\": true}", startWithServedConfig("{\"other\": true}"));
        assertFalse(CustomAppActivity.adsManager.adsConfig.timerAdsDoubleShow());
    }

    /** The "show ..." lines that the ads kit's stand-in logged, in order. */
    private static List<String> shownAds() {
        List<String> shown = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // ShadowLog keeps every line logged during the test, so the list only grows and keeps
            // show order.
            if (item.msg.startsWith("show ")) {
                shown.add(item.msg);
            }
        }
        return shown;
    }

    @Test
    public void eachAdIsShownThenItsCallbackRunsOnTheTimer() {
        Robolectric.setupActivity(CustomAppActivity.class);
        AdsManager adsManager = CustomAppActivity.adsManager;
        int[] runs = {0};
        AdTimerCallback callback = () -> runs[0]++;

        adsManager.playNormalInterstitialAds(callback);
        adsManager.playMidInterstitialAds(callback);
        adsManager.playRewardAds(true, callback);
        // Idling runs the load posts; each ad shows and closes at once, so the callbacks are
        // queued 1000 ms ahead and none has run yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("show interstitial ad interstitial-ad-001", "show interstitial ad mid-interstitial-ad-001",
                "show reward ad reward-ad-001"), shownAds());
        assertEquals(0, runs[0]);

        // Advancing by exactly the delay fires all three; the reward ad counts because its show
        // reports the reward before the close, which satisfies flag true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdsManager.CALLBACK_DELAY_MS));
        assertEquals(3, runs[0]);
    }

    @Test
    public void timerTasksPlayASecondAdOfAnotherKindOnlyWithDoubleShow() {
        CustomAppActivity activity = Robolectric.setupActivity(CustomAppActivity.class);
        AdTimerCallback[] tasks = {NormalInterstitialTimerTask.INSTANCE, MidInterstitialTimerTask.INSTANCE, RewardAdTimerTask.INSTANCE};
        String normal = "show interstitial ad interstitial-ad-001";
        String mid = "show interstitial ad mid-interstitial-ad-001";
        String reward = "show reward ad reward-ad-001";
        String[][] choices = {{mid, reward}, {normal, reward}, {normal, mid}};

        // Before any config with the flag is saved, the tasks are expected to show no ad at all.
        for (AdTimerCallback task : tasks) {
            task.execute();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), shownAds());

        // Saves the flag directly instead of going through the server.
        CustomAppActivity.handleConfigFile(activity, "huawei-config.json", "{\"timer_ads_double_show\": true}");
        CustomAppActivity.rand = new Random(42);
        // The same seed gives coin the same booleans as rand, provided each task draws exactly one
        // nextBoolean in this order.
        Random coin = new Random(42);
        for (int i = 0; i < tasks.length; i++) {
            // Row i holds the two ad kinds other than task i's own; true picks the first.
            String expected = choices[i][coin.nextBoolean() ? 0 : 1];
            tasks[i].execute();
            shadowOf(Looper.getMainLooper()).idle();
            List<String> shown = shownAds();
            // A size of i+1 shows that each task showed exactly one ad.
            assertEquals(i + 1, shown.size());
            assertEquals(expected, shown.get(i));
        }
    }
}
