/*
 * Makes a ListView scroll only under multi-finger gestures. One-pointer events are neither
 * intercepted from children nor passed to the superclass; onTouchEvent simply consumes them. With
 * two or more pointers, events go to the superclass. A pointer-down is first turned into
 * ACTION_DOWN, and a release or cancel at exactly two pointers is turned into ACTION_UP, so the
 * list starts and ends a normal scroll on the second finger.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class CustomListView extends ListView {

    private Marker pointerListener;

    /**
     * 
     * @see android.view.View#View(Context, AttributeSet)
     */
    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        // Despite its name, index is the pointer count.
        final int index = event.getPointerCount();

        // 单指触摸不交给父类处理
        if (index > 1) {
            switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                if (index == 2 && pointerListener != null) {
                    Marker listener = pointerListener;
                }
                // The event is mutated in place, so the superclass sees the second finger's
                // arrival as a fresh ACTION_DOWN.
                event.setAction(MotionEvent.ACTION_DOWN);
                return super.onTouchEvent(event);

            case MotionEvent.ACTION_MOVE:
                return super.onTouchEvent(event);

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // At two pointers, lifting one leaves a single finger, so it is reported as
                // ACTION_UP to end the scroll. At three or more, the event passes unchanged.
                if (index == 2) {
                    if (pointerListener != null) {
                        Marker listener = pointerListener;
                    }
                    event.setAction(MotionEvent.ACTION_UP);
                }
                return super.onTouchEvent(event);

            default:
                break;
            }
            return super.onTouchEvent(event);
        }
        // Returning true swallows one-finger gestures, so the list does not scroll under a single
        // finger.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int index = event.getPointerCount();

        if (index <= 1) {
            return false;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

}
