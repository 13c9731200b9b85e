// Stand-in for the Cocos engine's helper. There is no engine thread here: the game thread is the
// UI thread, so a task posted to it runs on a later turn of the main looper.
package com.cocos.lib;

import android.os.Handler;
import android.os.Looper;

public class CocosHelper {
    public static void runOnGameThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
