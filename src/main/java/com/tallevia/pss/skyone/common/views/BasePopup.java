/*
 * Wraps an Android PopupWindow tied to an anchor view and holds the fields that subclasses share:
 * the window, the WindowManager, the content and anchor views, and the anchor bounds. A subclass
 * gives its root view to setContentView, then calls applyWindowSettings before showing, so the
 * window is set to wrap its content, to take focus and to accept outside touches. dismiss closes
 * the window only while it is showing.
 */
package com.tallevia.pss.skyone.common.views;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 弹出窗口基类
 */
public class BasePopup {

    private final static String TAG = BasePopup.class.getSimpleName();

    /**
     * 弹出窗口对象
     */
    protected final transient PopupWindow popupWindow;

    /**
     * windowManager
     */
    protected final transient WindowManager windowManager;

    /**
     * 内容视图
     */
    protected transient View contentView;

    /**
     * 锚视图
     */
    protected transient View anchorView;

    private transient Drawable background = null;

    /**
     * 锚点的相对属性
     */
    protected transient Rect anchorRect;

    public BasePopup(View anchor) {
        this.anchorView = anchor;
        this.popupWindow = new PopupWindow(anchor.getContext());
        this.popupWindow.setFocusable(true);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.windowManager = (WindowManager) this.anchorView.getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * 应用窗口配置
     */
    protected final void applyWindowSettings() {
        Log.d(TAG, "onShow, we need to do something in this method.");

        // Falls back to an empty BitmapDrawable when no background has been set.
        if (this.background == null) {
            this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            this.popupWindow.setBackgroundDrawable(this.background);
        }

        // The window wraps its content, so its size comes from the measured content view.
        this.popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        // The content view is set again so the window shows the latest view passed to
        // setContentView.
        this.popupWindow.setContentView(this.contentView);
    }

    /**
     * 设置内容演示
     *
     * @param contentView 内容面板
     */
    public final void setContentView(View contentView) {
        this.contentView = contentView;
        this.popupWindow.setContentView(contentView);
    }

    /**
     * 关闭弹出窗口
     */
    public final void dismiss() {
        // Checked first, so calling dismiss on a hidden popup does nothing.
        if (this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }
}
