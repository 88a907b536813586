/*
 * Adds a hook to the platform horizontal scroll view. After the superclass has handled each touch
 * event, a finger lift calls snapToItem, which does nothing here, so subclasses can align the
 * scroll position.
 */
package com.tallevia.pss.skyone.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 水平滚动视图: 手指抬起后调用 snapToItem() 供子类对齐
 */
public class HorizontalScrollView extends android.widget.HorizontalScrollView {

    public HorizontalScrollView(Context context) {
        super(context);
    }

    public HorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 手指抬起后调用
     */
    protected void snapToItem() {
    }

    public final void smoothScrollToX(int x) {
        smoothScrollTo(x, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        // Snapping runs only after the superclass has processed the lift. The mask drops
        // pointer-index bits before the action is compared.
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            snapToItem();
        }
        return handled;
    }
}
