/*
 * Floating TextView shown in its own application-panel window at absolute coordinates measured
 * from the top-left corner. params doubles as the shown flag: it is non-null only while the view
 * is attached to the WindowManager, so moveTo and hide do nothing when the tip is hidden.
 */
package com.tallevia.pss.skyone.common.views.drag;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 拖动时跟随手指的浮动提示, 显示在单独的窗口中
 */
public class PopupTipView extends TextView {

    private final WindowManager windowManager;

    private WindowManager.LayoutParams params;

    public PopupTipView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /** 按当前文字和样式测量大小 */
    public final void prepare() {
        // Both specs are unspecified, so the view measures to the full size of its text with no
        // constraint.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    /** 在窗口坐标x/y处显示 */
    public final void showAt(IBinder windowToken, int x, int y) {
        // Any earlier window is removed first, because adding a view the WindowManager already
        // holds throws.
        hide();
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // The panel window type attaches to the host window through this token.
        params.token = windowToken;
        params.x = x;
        params.y = y;
        windowManager.addView(this, params);
    }

    public final void moveTo(int x, int y) {
        if (params != null) {
            params.x = x;
            params.y = y;
            windowManager.updateViewLayout(this, params);
        }
    }

    public final boolean isShowing() {
        return params != null;
    }

    public final void hide() {
        if (params != null) {
            windowManager.removeView(this);
            params = null;
        }
    }
}
