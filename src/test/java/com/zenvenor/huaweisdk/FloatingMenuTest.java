/*
 * Robolectric tests of the floating menu that CustomAppActivity puts over its content: tap to
 * expand and collapse, drag and edge snap, the icons that open web pages, and the logout flow.
 * Each test launches a fresh activity and takes the strip as the content's first child and the
 * toggle button as its second. Animations are finished by advancing the main looper's clock. The
 * logout test replaces the security manager so that a call to System.exit can be caught and
 * checked without ending the test run.
 */
package com.zenvenor.huaweisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FloatingMenuTest {
    private CustomAppActivity activity;
    private ViewGroup strip;
    private View toggleButton;

    @Before
    public void launch() {
        activity = Robolectric.setupActivity(CustomAppActivity.class);
        ViewGroup content = activity.findViewById(android.R.id.content);
        strip = (ViewGroup) content.getChildAt(0);
        toggleButton = content.getChildAt(1);
    }

    private static void runAnimations() {
        // 500 ms must exceed every menu animation, or the assertions would read values from the
        // middle of an animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void tapExpandsTheStripAndASecondTapCollapsesIt() {
        toggleButton.performClick();
        runAnimations();
        // 538 expanded and 120 collapsed are the widths the menu is expected to set; a change to
        // the menu's sizes must be mirrored here.
        assertEquals(538, strip.getLayoutParams().width);
        assertEquals("the strip ends at the button's right edge",
                toggleButton.getX() + 120, strip.getX() + strip.getWidth(), 0f);

        toggleButton.performClick();
        runAnimations();
        assertEquals(120, strip.getLayoutParams().width);
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        // All three events share one timestamp; only their coordinates decide the expected
        // positions.
        toggleButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        toggleButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
        toggleButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
        runAnimations();
    }

    @Test
    public void releasedDragSnapsToTheNearerEdgeWithTheStripUnderTheButton() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float startY = toggleButton.getY();

        // Starts at the button's centre offset (60, 60) and ends 200 px lower at x 50, so the
        // button is expected at Y startY+200 and, nearer the left, at X 10.
        drag(toggleButton.getX() + 60, startY + 60, 50, startY + 260);
        assertEquals(10f, toggleButton.getX(), 0f);
        assertEquals(startY + 200, toggleButton.getY(), 0f);
        assertEquals(toggleButton.getX(), strip.getX(), 0f);
        assertEquals(toggleButton.getY(), strip.getY(), 0f);

        // Starts 60 px below the button's new top (startY+200) and ends at startY+60, which brings
        // the top back to startY; ending nearer the right edge should put X at widthPixels-130.
        drag(70, startY + 260, metrics.widthPixels - 50, startY + 60);
        assertEquals(metrics.widthPixels - 130f, toggleButton.getX(), 0f);
        assertEquals(toggleButton.getX(), strip.getX(), 0f);
        assertEquals(startY, strip.getY(), 0f);

        // Checks that the drags left the button still answering taps.
        toggleButton.performClick();
        runAnimations();
        assertEquals("a tap after the drags still expands", 538, strip.getLayoutParams().width);
    }

    @Test
    public void privacyAndAgreementIconsOpenTheirPages() {
        // Icons 1 and 2 open pages; icon 0 is the logout icon.
        String[][] expected = {
                {"隐私政策", "https://www.example.com/privacy.html"},
                {"用户协议", "https://www.example.com/agreement.html"}};
        for (int i = 0; i < expected.length; i++) {
            strip.getChildAt(i + 1).performClick();
            runAnimations();
            // getNextStartedActivity removes the intent it returns, so each round sees only its
            // own.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());

            // Builds the page from the captured intent to check that its extras reach the title
            // and the WebView.
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            assertEquals(expected[i][0], page.getTitle().toString());
            WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(expected[i][1], shadowOf(webView).getLastLoadedUrl());
        }
    }

    /**
     * Extends SecurityException so that checkExit may throw it out of System.exit.
     */
    private static class ExitCalled extends SecurityException {
        final int status;
        final boolean scriptRan;

        ExitCalled(int status) {
            this.status = status;
            // Reads the bridge log at the moment of exit, which shows whether the script ran
            // before the process would have ended.
            this.scriptRan = !ShadowLog.getLogsForTag("CocosJavascriptJavaBridge").isEmpty();
        }
    }

    private AlertDialog openLogoutDialog() {
        strip.getChildAt(0).performClick();
        runAnimations();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("系统提示", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("你确定要注销账号吗？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void logoutAsksThenClearsDataSignsOutAndEndsTheProcess() {
        // Named after the app number; the stored value shows whether a choice kept or cleared the
        // data.
        SharedPreferences preferences = activity.getSharedPreferences("game001", Context.MODE_PRIVATE);
        preferences.edit().putString("player", "p1").commit();

        AlertDialog dialog = openLogoutDialog();
        // The test expects the positive button only to close the dialog and keep the data.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("p1", preferences.getString("player", null));

        dialog = openLogoutDialog();
        SecurityManager previous = System.getSecurityManager();
        // The empty checkPermission lets every other check pass, including restoring the previous
        // manager, so only exit is stopped.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled(status);
            }
        });
        try {
            // The negative button is the one expected to clear data and end the process;
            // ExitCalled leaves through performClick or idle.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            fail("the process should end");
        } catch (ExitCalled e) {
            assertEquals(0, e.status);
            assertTrue("the script ran before the process ended", e.scriptRan);
        } finally {
            // Restored so that later tests and the runner can exit normally.
            System.setSecurityManager(previous);
        }
        // Runs whatever tasks the thrown exception left queued on the looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(preferences.getAll().isEmpty());
        assertEquals("evalString: window.NativeCallBack.deleteAccountData();",
                ShadowLog.getLogsForTag("CocosJavascriptJavaBridge").get(0).msg);
        assertEquals("signOut", ShadowLog.getLogsForTag("AccountAuthService").get(0).msg);
        assertTrue(activity.isFinishing());
    }
}
