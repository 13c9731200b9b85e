package com.zenvenor.huaweisdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * End of the edge-snap animation: the strip settles under the button at its final position.
 */
class MenuSnapListener extends AnimatorListenerAdapter {
    final FloatingMenu floatingMenu;

    MenuSnapListener(FloatingMenu floatingMenu) {
        this.floatingMenu = floatingMenu;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (this.floatingMenu.menuContainer != null) {
            this.floatingMenu.menuContainer.setX(this.floatingMenu.toggleButton.getX());
            this.floatingMenu.menuContainer.setY(this.floatingMenu.toggleButton.getY());
        }
    }
}
