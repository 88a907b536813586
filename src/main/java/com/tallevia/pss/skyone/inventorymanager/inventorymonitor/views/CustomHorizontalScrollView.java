/*
 * Makes a HorizontalScrollView react only to multi-finger gestures. With one pointer,
 * onInterceptTouchEvent returns false so children get the event, and onTouchEvent consumes it
 * without scrolling. With two or more pointers, both methods defer to the superclass. onTouchEvent
 * rewrites a pointer-down as ACTION_DOWN and a two-pointer release or cancel as ACTION_UP, so the
 * superclass treats the second finger as the start and end of an ordinary drag.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollView extends HorizontalScrollView {

    private Marker pointerListener;

    /**
     * 
     * @see android.view.View#View(Context, AttributeSet)
     */
    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        // index holds the number of pointers currently down, not a pointer index.
        final int index = event.getPointerCount();
       
        // 单指触摸不交给父类处理
        if(index > 1){
            switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                if(index == 2 && pointerListener != null){
                    Marker listener = pointerListener;
                }
                // setAction changes the event in place. For example, one finger resting plus a
                // second landing gives ACTION_POINTER_DOWN with count 2, which the superclass
                // receives as ACTION_DOWN and starts tracking a drag.
                event.setAction(MotionEvent.ACTION_DOWN);
                return super.onTouchEvent(event);
            
            case MotionEvent.ACTION_MOVE:
                return super.onTouchEvent(event);
            
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // The rewrite applies only at count 2, where lifting a finger leaves one, so the
                // superclass sees ACTION_UP and ends the drag. With three fingers, a lifted one is
                // passed through unchanged.
                if(index == 2){
                    if(pointerListener != null){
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
        // Single-pointer events are reported as handled, so a one-finger swipe never scrolls this
        // view.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int index = event.getPointerCount();

        if(index<=1){
            return false;
        }else{
            return super.onInterceptTouchEvent(event);
        }
    }
    
}
