package com.zenvenor.huaweisdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * End of the expand animation: the strip is open, which FloatingMenu tracks in menuOpen.
 */
class MenuAnimationEndListener extends AnimatorListenerAdapter {
    final FloatingMenu floatingMenu;

    MenuAnimationEndListener(FloatingMenu floatingMenu) {
        this.floatingMenu = floatingMenu;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.floatingMenu.menuOpen = true;
    }
}
