/*
 * Builds a draggable floating "more" button and a horizontal strip of icons over the activity's
 * content, and animates the strip's width between the button's 120 px and 538 px. buildMenu must
 * run first, because it creates menuContainer and toggleButton and adds both to the content root,
 * and the other methods dereference them. A tap on the button expands or collapses the strip. A
 * drag moves the button and, on release, snaps it to the nearer side edge. Each icon first
 * collapses the strip and then runs its action. The side is judged each time by whether the
 * button's centre (x + 60) lies past half the screen width, and the side picks the strip's
 * alignment and icon order.
 */
package com.zenvenor.huaweisdk;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.huawei.hms.support.account.AccountAuthManager;

public class FloatingMenu {
    /**
     * Cast to Activity throughout, both for window metrics and for the content root, so it has to
     * be an Activity.
     */
    Context context;
    LinearLayout toggleButton;
    /**
     * The toggle's click handler reads this to choose expand or collapse, and the end of a
     * collapse clears it; while it is true the touch handler refuses to drag.
     */
    boolean menuOpen = false;
    LinearLayout menuContainer;
    /**
     * The distance from the finger's raw position to the button's top-left at ACTION_DOWN. It is
     * added back on every move so the button keeps the same grip point; e.g. a button at x 900
     * pressed at raw x 930 gives an offset of -30.
     */
    private float touchOffsetX;
    private float touchOffsetY;

    public FloatingMenu(Context context) {
        this.context = context;
    }

    /**
     * Set once a move passes the 10 px threshold; the click handler ignores taps while it is set,
     * and ACTION_UP clears it.
     */
    private boolean dragging = false;

    /**
     * Collapses with no follow-up action; the toggle's tap uses this.
     */
    static void collapseMenu(FloatingMenu floatingMenu) {
        floatingMenu.animateCollapse(null);
    }

    /**
     * Picks the side from the screen width and reorders the icons to match. It then resets the
     * strip to 120 px at the button's position and animates its width to 538 over 300 ms, with
     * MenuExpandUpdateListener placing each frame.
     */
    static void expandMenu(FloatingMenu floatingMenu) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)floatingMenu.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        // Example: on a 1080 px wide screen a button at x 950 has its centre at 1010, which is
        // more than 540, so it counts as right side; at x 10 the centre is 70, which is left side.
        boolean isRightSide = (floatingMenu.toggleButton.getX() + 60) > (screenWidth / 2);
        floatingMenu.arrangeChildren(isRightSide);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floatingMenu.menuContainer.getLayoutParams();
        params.width = 120;

        // 根据屏幕侧边调整菜单位置
        if (isRightSide) {
            params.gravity = Gravity.END;
            // On the right side, menuX works out to buttonLeft + 120 - 120, the button's own x, so
            // at its starting width of 120 the strip covers the button exactly, as it does on the
            // left.
            float buttonLeft = floatingMenu.toggleButton.getX();
            float menuRight = buttonLeft + 120; // toggleButton 的宽度为 120
            float menuX = menuRight - 120;
            floatingMenu.menuContainer.setX(menuX);
        } else {
            params.gravity = Gravity.START;
            float menuX = floatingMenu.toggleButton.getX();
            floatingMenu.menuContainer.setX(menuX);
        }

        floatingMenu.menuContainer.setLayoutParams(params);

        // The strip follows the button's Y so that it opens on the same row.
        float menuY = floatingMenu.toggleButton.getY();
        floatingMenu.menuContainer.setY(menuY);

        floatingMenu.menuContainer.invalidate();
        floatingMenu.menuContainer.requestLayout();

        ValueAnimator animator = ValueAnimator.ofInt(120, 538);
        animator.setDuration(300);
        animator.addUpdateListener(new MenuExpandUpdateListener(floatingMenu, isRightSide));
        animator.addListener(new MenuAnimationEndListener(floatingMenu));
        animator.start();
    }

    /**
     * Mirrors the order of the first three children, and does nothing when fewer than three exist.
     * Because buildMenu adds logout, privacy and agreement in that order, the agreement icon sits
     * next to the button on either side. The right side, with the strip's right edge at the
     * button, lays out A,B,C; the left side, with its left edge at the button, lays out C,B,A.
     * removeAllViews has to come first because a view that still has a parent cannot be added
     * again.
     */
    private void arrangeChildren(boolean isRightSide) {
        if (menuContainer != null && menuContainer.getChildCount() >= 3) {
            View childA = menuContainer.getChildAt(0);
            View childB = menuContainer.getChildAt(1);
            View childC = menuContainer.getChildAt(2);

            menuContainer.removeAllViews();
            if (isRightSide) {
                menuContainer.setGravity(Gravity.START);
                menuContainer.addView(childA);
                menuContainer.addView(childB);
                menuContainer.addView(childC);
            } else {
                menuContainer.addView(childC);
                menuContainer.addView(childB);
                menuContainer.addView(childA);

                // 设置重力，靠右
                menuContainer.setGravity(Gravity.END);
            }
        }
    }

    /**
     * Starts from the full 538 px width, placed so that its right edge (right side) or left edge
     * (left side) meets the button's matching edge. It shrinks to 120 px over 300 ms. At the end
     * it clears menuOpen, reorders the icons for the current side and runs onEnd when it is not
     * null.
     */
    private void animateCollapse(Runnable onEnd) {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;

        boolean isRightSide = (toggleButton.getX() + 60) > (screenWidth / 2);

        float targetX;
        if (isRightSide) {
            // 对于右侧，计算从右向左收缩的初始位置
            // 动画开始时，菜单右边缘对齐 toggleButton 右边缘
            targetX = (toggleButton.getX() + 120) - 538;
        } else {
            targetX = toggleButton.getX();
        }

        menuContainer.setX(targetX);

        float menuY = toggleButton.getY();
        menuContainer.setY(menuY);

        menuContainer.invalidate();
        menuContainer.requestLayout();

        ValueAnimator animator = ValueAnimator.ofInt(538, 120);// 动画收缩到初始宽度
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The screen width and side are read again on every frame, so the strip keeps
                // tracking the button while it shrinks.
                int val = (int) animation.getAnimatedValue();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int screenWidth = displayMetrics.widthPixels;

                boolean isRightSide = (toggleButton.getX() + 60) > (screenWidth / 2);

                float targetX;
                if (isRightSide) {
                    targetX = (toggleButton.getX() + 120) - val;
                } else {
                    targetX = toggleButton.getX();
                }

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) menuContainer.getLayoutParams();
                params.width = val;
                menuContainer.setLayoutParams(params);

                // The position is applied from a posted task rather than inside the animator
                // callback, after this frame's width change has been requested.
                menuContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        menuContainer.setX(targetX);
                        menuContainer.setY(toggleButton.getY());
                        menuContainer.invalidate();
                        menuContainer.requestLayout();
                    }
                });
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared before onEnd runs, so any action that onEnd starts already sees the menu
                // as closed.
                menuOpen = false;

                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int screenWidth = displayMetrics.widthPixels;

                boolean isRightSide = (toggleButton.getX() + 60) > (screenWidth / 2);

                // Reordering once the strip is back to 120 px leaves the icons ready for whichever
                // side the button now sits on.
                arrangeChildren(isRightSide);

                if (onEnd != null) {
                    onEnd.run();
                }
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }


    /**
     * Each icon is a fixed 135 px wide with wrap-content height, a selector background and
     * clipping to its outline. It is appended to parent, so the order of calls sets the child
     * order that arrangeChildren mirrors.
     */
    private void addMenuIcon(ViewGroup parent, int iconResId, View.OnClickListener onClickListener) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(iconResId);
        imageView.setPadding(8, 5, 8, 5);
        imageView.setBackgroundResource(R.drawable.bg_floating_icon_selector);
        imageView.setClipToOutline(true);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(135, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(params);

        imageView.setOnClickListener(onClickListener);
        parent.addView(imageView);
    }

    public void buildMenu(){
        // Both views go into the activity's content root; the FrameLayout params set below give
        // them gravity and margins there.
        ViewGroup rootView = ((Activity)context).getWindow().getDecorView().findViewById(android.R.id.content);

        menuContainer = new LinearLayout(context);
        menuContainer.setOrientation(LinearLayout.HORIZONTAL);
        menuContainer.setBackgroundResource(R.drawable.bg_floating_menu);
        menuContainer.setPadding(15, 10, 15, 10);
        menuContainer.setGravity(Gravity.CENTER_VERTICAL);

        menuContainer.setClickable(false);
        menuContainer.setFocusable(false);

        // Returning true consumes the touches that reach the strip itself, such as its padding and
        // gaps, so they don't fall through to views beneath. Icons still get their own taps,
        // because a parent's listener only sees events that no child handled.
        menuContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The strip starts as 120x120 at the same top-right spot as the button, so it sits hidden
        // behind it until expanded.
        FrameLayout.LayoutParams menuParams = new FrameLayout.LayoutParams(120, 120);
        menuParams.gravity = Gravity.END | Gravity.TOP;
        menuParams.topMargin = 40;
        menuParams.rightMargin = 10;

        menuContainer.setLayoutParams(menuParams);

        // Logout icon: once the collapse finishes, shows a confirmation dialog on the current
        // activity that the user cannot dismiss by tapping outside.
        addMenuIcon(menuContainer, R.drawable.img_floating_logout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateCollapse(new Runnable() {
                    @Override
                    public void run() {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(CustomAppActivity.currentActivity);
                                builder.setTitle("系统提示");
                                builder.setMessage("你确定要注销账号吗？");
                                // The positive button's handler is empty, so choosing it only
                                // closes the dialog.
                                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                // The negative button clears the SharedPreferences file named by
                                // the app number. It then posts a game-thread task that calls the
                                // script's deleteAccountData, finishes the activity stack and ends
                                // the process, and it requests a Huawei ID sign-out.
                                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        final SharedPreferences sp = CustomAppActivity.currentActivity.getSharedPreferences(MyApplication.getAppConfig().getAppNumber(), Context.MODE_PRIVATE);
                                        // commit writes synchronously, so the cleared preferences
                                        // reach storage before the posted task ends the process.
                                        sp.edit().clear().commit();
                                        Log.i("MeidanGames", "clear data");

                                        // Script calls must run on the game thread, so this is
                                        // posted there, and the process ends there only after the
                                        // script has run.
                                        CocosHelper.runOnGameThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                CocosJavascriptJavaBridge.evalString("window.NativeCallBack.deleteAccountData();");

                                                CustomAppActivity.currentActivity.finishAffinity();
                                                System.exit(0);
                                            }
                                        });

                                        CustomAppActivity currentActivity = CustomAppActivity.currentActivity;
                                        AccountAuthManager.getService(currentActivity, currentActivity.getHuaweiIdParams()).signOut();
                                    }
                                });
                                builder.setCancelable(false);
                                builder.show();
                            }
                        });
                    }
                });
            }
        });

        // The privacy and agreement icons each open WebViewActivity after the collapse, passing
        // the URL from AppConfig as "web_url" and a fixed title.
        addMenuIcon(menuContainer, R.drawable.img_floating_privacy, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateCollapse(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(CustomAppActivity.currentActivity, WebViewActivity.class);
                        intent.putExtra("web_url", MyApplication.getAppConfig().getPrivacyPolicy());
                        intent.putExtra("title", "隐私政策");
                        CustomAppActivity.currentActivity.startActivity(intent);
                    }
                });
            }
        });

        addMenuIcon(menuContainer, R.drawable.img_floating_protocol, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateCollapse(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(CustomAppActivity.currentActivity, WebViewActivity.class);
                        intent.putExtra("web_url", MyApplication.getAppConfig().getUserAgreement());
                        intent.putExtra("title", "用户协议");
                        CustomAppActivity.currentActivity.startActivity(intent);
                    }
                });
            }
        });

        // Kept as a final local so the listeners below can capture it; it is also stored in the
        // field at the end of buildMenu.
        final LinearLayout toggleButton = new LinearLayout(context);
        toggleButton.setOrientation(LinearLayout.VERTICAL);
        toggleButton.setGravity(Gravity.CENTER);
        toggleButton.setBackgroundResource(R.drawable.bg_floating_menu2);

        TextView textView = new TextView(context);
        textView.setText("更多");
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(10);
        textView.setTypeface(null, Typeface.BOLD);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        textView.setLayoutParams(textParams);

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.img_btn_steering_arrow);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(72, 14);
        imageParams.gravity = Gravity.CENTER;
        imageParams.topMargin = 3;
        imageView.setLayoutParams(imageParams);

        toggleButton.addView(textView);
        toggleButton.addView(imageView);

        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dragging){
                    return;
                }

                if (menuOpen) {
                    collapseMenu(FloatingMenu.this);
                } else {
                    expandMenu(FloatingMenu.this);
                }
            }
        });

        toggleButton.setOnTouchListener(new View.OnTouchListener() {
            private float initialX, initialY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the menu is open, returning false leaves the touch to the view's default
                // handling, so a tap still reaches the click handler but no drag can start.
                if (menuOpen){
                    return false;
                }

                switch (event.getAction()) {
                    // After recording the start point this case breaks out to return false, so the
                    // view's own handling sees the press and can later report a click.
                    case MotionEvent.ACTION_DOWN:
                        initialX = event.getRawX();
                        initialY = event.getRawY();

                        float initialViewX = toggleButton.getX();
                        float initialViewY = toggleButton.getY();

                        touchOffsetX = initialViewX - event.getRawX();
                        touchOffsetY = initialViewY - event.getRawY();

                        dragging = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float deltaX = event.getRawX() - initialX;
                        float deltaY = event.getRawY() - initialY;
                        // Example: dx 6 and dy 8 give a distance of 10, which is not above the
                        // threshold, so no drag starts and the event is returned unconsumed.
                        float distance = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);

                        if (distance > 10){
                            dragging = true;

                            ViewGroup parent = (ViewGroup) toggleButton.getParent();
                            if (parent != null) {
                                // Moving both views to the end of the child list keeps the button
                                // and the strip drawn and hit-tested above any other views in the
                                // root.
                                parent.bringChildToFront(toggleButton);
                                if (menuContainer != null) {
                                    parent.bringChildToFront(menuContainer);
                                }
                            }

                            float newX = event.getRawX() + touchOffsetX;
                            float newY = event.getRawY() + touchOffsetY;

                            toggleButton.setX(newX);
                            toggleButton.setY(newY);

                            if (menuContainer != null) {
                                // 计算新的 X 坐标，使菜单右边缘对齐 toggleButton 右边缘
                                float menuContainerRight = newX + 120; // toggleButton 的宽度为 120
                                // Uses the strip's current width; while collapsed that width is
                                // 120, so the strip lies exactly on the button.
                                float menuContainerX = menuContainerRight - menuContainer.getWidth();

                                menuContainer.setX(menuContainerX);
                                menuContainer.setY(newY);
                            }

                            return true;
                        }
                        else{
                            return false;
                        }
                    case MotionEvent.ACTION_UP:
                        // After a drag the button snaps to the nearer edge. Example on a 1080 px
                        // screen: right side gives 1080 - 120 - 10 = 950 and left side gives 10.
                        // The 10 matches the 10 px right margin used at build time.
                        if (dragging) {
                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                            int screenWidth = displayMetrics.widthPixels;

                            float endX;
                            if (toggleButton.getX() + 60 > screenWidth / 2) {
                                endX = screenWidth - 120 - 10;
                            } else {
                                endX = 10;
                            }

                            // 松手后吸附到屏幕边缘
                            float startY = toggleButton.getY();
                            ValueAnimator animator = ValueAnimator.ofFloat(toggleButton.getX(), endX);
                            animator.setDuration(300);
                            animator.addUpdateListener(new MenuDragUpdateListener(FloatingMenu.this, toggleButton, startY));
                            animator.addListener(new MenuSnapListener(FloatingMenu.this));
                            animator.start();
                            dragging = false;
                            // Returning true consumes the release, so the view's own handling
                            // never sees ACTION_UP and a drag does not also count as a click.
                            return true;
                        }

                        dragging = false;
                        return false;
                    default:
                        return false;
                }
                return false;
            }
        });

        // The button starts top-right, 40 px down and 10 px in. Elevation 1000 against the strip's
        // 999 keeps the button drawn over the strip.
        FrameLayout.LayoutParams toggleParams = new FrameLayout.LayoutParams(120, 120);
        toggleParams.gravity = Gravity.END | Gravity.TOP;
        toggleParams.topMargin = 40;
        toggleParams.rightMargin = 10;

        toggleButton.setLayoutParams(toggleParams);
        toggleButton.setElevation(1000f);
        if (menuContainer != null) {
            menuContainer.setElevation(999f);
        }

        this.toggleButton = toggleButton;

        // The strip is added before the button, so it also comes first in the child order, beneath
        // the button.
        rootView.addView(menuContainer);
        rootView.addView(toggleButton);
    }

}
