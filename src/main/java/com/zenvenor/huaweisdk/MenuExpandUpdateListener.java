/*
 * Applies one frame of the expand animation from FloatingMenu.expandMenu. It sets the strip's
 * width to the animated value and places the strip so it grows away from the button. On the left
 * side the strip's left edge stays at the button's x. On the right side its right edge stays at
 * the button's right edge, written as a translation from where end gravity will lay the strip out.
 */
package com.zenvenor.huaweisdk;

import android.animation.ValueAnimator;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

class MenuExpandUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatingMenu floatingMenu;
    final boolean isRightSide;

    MenuExpandUpdateListener(FloatingMenu floatingMenu, boolean isRightSide) {
        this.floatingMenu = floatingMenu;
        this.isRightSide = isRightSide;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int val = (int) animation.getAnimatedValue();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.floatingMenu.menuContainer.getLayoutParams();
        params.width = val;

        if (this.isRightSide) {
            params.gravity = Gravity.END;
            float buttonLeft = this.floatingMenu.toggleButton.getX();
            float menuRight = buttonLeft + 120;
            float menuX = menuRight - val;
            // setX would count from the left edge of the last layout; end gravity puts the next one
            // at the parent's width less the right margin and val.
            int parentWidth = ((View) this.floatingMenu.menuContainer.getParent()).getWidth();
            // Example: parent width 1080, right margin 10, button at x 900 and val 300 give menuX
            // 720 and a laid-out left of 1080 - 10 - 300 = 770, so the translation is -50.
            this.floatingMenu.menuContainer.setTranslationX(menuX - (parentWidth - params.rightMargin - val));
        } else {
            params.gravity = Gravity.START;
            float menuX = this.floatingMenu.toggleButton.getX();
            this.floatingMenu.menuContainer.setX(menuX);
        }

        this.floatingMenu.menuContainer.setLayoutParams(params);
    }
}
