/*
 * Moves the floating button on each frame of the edge-snap animation started after a drag, holding
 * its Y at startY, and carries the icon strip along with it. On the right half the strip's right
 * edge meets the button's right edge (val + 120), using the strip's current width. On the left
 * half the two left edges meet. The screen width is read again on every frame.
 */
package com.zenvenor.huaweisdk;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

class MenuDragUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatingMenu floatingMenu;
    final View toggle;
    final float startY;

    MenuDragUpdateListener(FloatingMenu floatingMenu, View toggle, float startY) {
        this.floatingMenu = floatingMenu;
        this.toggle = toggle;
        this.startY = startY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float val = (float) animation.getAnimatedValue();

        this.toggle.setX(val);
        this.toggle.setY(this.startY);

        if (this.floatingMenu.menuContainer != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity)this.floatingMenu.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;

            float menuContainerX;
            // Example: val 950 on a 1080 px screen with the strip 120 wide gives 1010 > 540, so
            // the strip's x is 950 + 120 - 120 = 950.
            if (val + 60 > screenWidth / 2) {
                // 在右，菜单右边对齐按钮右边
                float menuContainerRight = val + 120;
                menuContainerX = menuContainerRight - this.floatingMenu.menuContainer.getWidth();
            } else {
                menuContainerX = val;
            }

            this.floatingMenu.menuContainer.setX(menuContainerX);
            this.floatingMenu.menuContainer.setY(this.startY);
        }
    }
}
