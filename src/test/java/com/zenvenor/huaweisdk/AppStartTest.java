/*
 * Runs the app under Robolectric, finds the menu views in the activity's content and prints a
 * one-line summary of them. The first test checks the statics that onCreate sets and the toggle
 * button's label. The second checks two AppConfig values read at app start, which the other test
 * classes depend on.
 */
package com.zenvenor.huaweisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's start command runs this class: it launches the app and prints what came up. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startShowsTheMoreButtonOverTheGame() {
        // setupActivity runs create, start and resume, so the menu and statics exist afterwards.
        CustomAppActivity activity = Robolectric.setupActivity(CustomAppActivity.class);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The strip is the content's first child and the toggle button its second, a LinearLayout
        // whose first child is the label.
        LinearLayout toggleButton = (LinearLayout) content.getChildAt(1);
        String label = ((TextView) toggleButton.getChildAt(0)).getText().toString();
        System.out.println("Started " + activity.getClass().getSimpleName() + " in "
                + activity.getApplication().getClass().getSimpleName() + "; over its content: a strip of "
                + ((ViewGroup) content.getChildAt(0)).getChildCount() + " icons and the \"" + label
                + "\" button at x=" + toggleButton.getX() + ", y=" + toggleButton.getY());

        assertSame(activity, CustomAppActivity.currentActivity);
        assertNotNull(CustomAppActivity.adsManager);
        assertNotNull(CustomAppActivity.rand);
        assertEquals("更多", label);
    }

    @Test
    public void debugModeLetsTestKeysWin() {
        Robolectric.setupActivity(CustomAppActivity.class);
        AppConfig config = MyApplication.getAppConfig();
        // RemoteConfigAdsTest's server listens on this host, and FloatingMenuTest names its
        // preferences file after the app number below.
        assertEquals("http://127.0.0.1:18080", config.getUrlHost());
        assertEquals("game001", config.getAppNumber());
    }
}
