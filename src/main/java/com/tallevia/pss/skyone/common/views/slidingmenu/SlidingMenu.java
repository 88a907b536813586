/*
 * Frame layout with a menu view under a content view. Opening slides the content right by 80% of
 * this view's width over 250 ms and shows the menu; closing slides it back and hides the menu.
 * When sliding is enabled, a mostly horizontal fling opens or closes the menu. While the menu is
 * open, a touch on the exposed content is intercepted and closes the menu on release. menuShowing
 * starts true, and setMenu and setContent must both be called before showMenu, showContent or
 * toggle.
 */
package com.tallevia.pss.skyone.common.views.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑菜单: 菜单在下层, 内容在上层; 打开时内容右移露出菜单
 */
public class SlidingMenu extends FrameLayout {

    /** 打开时内容右移的宽度占本视图宽度的比例 */
    private static final float MENU_RATIO = 0.8f;

    /**
     * Animation length in milliseconds.
     */
    private static final long DURATION = 250;

    private View menuView;

    private View contentView;

    /**
     * Starts true, so the first onSizeChanged offsets the content and the menu stays open until
     * showContent runs.
     */
    private boolean menuShowing = true;

    private boolean slidingEnabled = true;

    private SlideOpenListener openListener;

    private SlideCloseListener closeListener;

    private final GestureDetector flingDetector;

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A fling to the right opens the menu and a fling to the left closes it. Mostly vertical
        // flings are not consumed.
        flingDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    if (velocityX > 0) {
                        showMenu();
                    } else {
                        showContent();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void setMenu(View view) {
        if (menuView != null) {
            removeView(menuView);
        }
        menuView = view;
        // Index 0 keeps the menu beneath the content whatever order setMenu and setContent are
        // called in.
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContent(View view) {
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnOpenListener(SlideOpenListener listener) {
        openListener = listener;
    }

    public void setOnCloseListener(SlideCloseListener listener) {
        closeListener = listener;
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        if (!menuShowing) {
            menuShowing = true;
            menuView.setVisibility(VISIBLE);
            // Uses the current width. Before the first layout getWidth is 0, and onSizeChanged
            // then applies the real offset.
            contentView.animate().translationX(getWidth() * MENU_RATIO).setDuration(DURATION);
            if (openListener != null) {
                openListener.onSlideOpened();
            }
        }
    }

    public void showContent() {
        if (menuShowing) {
            menuShowing = false;
            contentView.animate().translationX(0).setDuration(DURATION);
            // The menu is hidden at once while the content animates back, so it disappears before
            // the slide ends.
            menuView.setVisibility(INVISIBLE);
            if (closeListener != null) {
                closeListener.onSlideClosed();
            }
        }
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    /** 关闭菜单 (= showContent) */
    public void d() {
        showContent();
    }

    /** 切换菜单 (= toggle) */
    public void e() {
        toggle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (contentView != null) {
            // Example: a width of 1000 puts the content at x 800 while the menu is open.
            contentView.setTranslationX(menuShowing ? w * MENU_RATIO : 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (slidingEnabled) {
            // Events pass through here before children get them, so flings that start over child
            // views still reach the detector.
            flingDetector.onTouchEvent(ev);
        }
        // 菜单打开时, 点在露出的内容上即收起菜单
        return menuShowing && contentView != null && ev.getX() >= contentView.getTranslationX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (slidingEnabled) {
            flingDetector.onTouchEvent(ev);
        }
        // Any release while the menu is open closes it, after the detector has already seen the
        // event.
        if (menuShowing && ev.getAction() == MotionEvent.ACTION_UP) {
            showContent();
        }
        // Always consumes the event, so the rest of the gesture keeps coming to this view.
        return true;
    }
}
