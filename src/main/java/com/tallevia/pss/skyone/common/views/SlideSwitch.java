/*
 * Two-state switch drawn from a background bitmap and a sliding knob bitmap, toggled by a tap or
 * by dragging the knob. setSwitchImage must run before the view is measured, drawn, touched or
 * given a state, since those paths read the bitmaps and knob rectangles it builds. touchX drives
 * the knob: checked puts it at 0 with the knob on the left, unchecked at the background width with
 * the knob on the right. On release, the half that touchX lies in decides the final state. The
 * listener is told only when that state differs from the one before the touch.
 */
package com.tallevia.pss.skyone.common.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tallevia.pss.skyone.R;

/**
 * 开关切换按钮
 */
public class SlideSwitch extends View {
    /**
     * Mirrors switchListener != null; setOnSwitchListener keeps the two in step.
     */
    private transient boolean hasListener;
    private transient OnStateToggleListener switchListener;
    private transient Bitmap backgroundBitmap;
    private transient Bitmap buttonBitmap;
    private transient boolean checked;
    private transient Rect onRect;
    private transient Rect offRect;
    private transient boolean dragging;
    private transient float touchX;
    private transient String onColor = "#ffffff";
    private transient String offColor = "#000000";
    private transient int textSize = 16;
    /**
     * Mode 0 draws only the label on the side away from the knob; any other value draws both
     * labels, colored by state. Nothing shown changes it from 0.
     */
    private transient int drawMode = 0;
    private transient String openText;
    private transient String closeText;

    /**
     * 构造函数
     * 
     * @param context 上下文
     * @param attrs 属性集合
     */
    public SlideSwitch(Context context, AttributeSet attrs) {
        // Loads the default texts; setOpenText and setCloseText replace them.
        super(context, attrs);
        openText = getResources().getString(R.string.common_open_string);
        closeText = getResources().getString(R.string.common_close_string);
    }

    /**
     * 构造函数
     * 
     * @param context 上下文
     */
    public SlideSwitch(Context context) {
        this(context, null);
    }

    /**
     * 设置开关图像，手动传递参数初始化滑动开关图像
     * 
     * @param resSwitch 开关图像资源ID
     */
    public final void setSwitchImage(int resSwitch) {
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), resSwitch);
        buttonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fltm_switch_button);
        // offRect sits at the right end of the background and onRect at the left, each the size of
        // the knob; onDraw reads only their left edges.
        offRect = new Rect(backgroundBitmap.getWidth() - buttonBitmap.getWidth(), 0, backgroundBitmap.getWidth(), buttonBitmap.getHeight());
        onRect = new Rect(0, 0, buttonBitmap.getWidth(), buttonBitmap.getHeight());
        // Places touchX at the end matching the current state, so onDraw's label choice agrees
        // with it.
        touchX = !checked ? backgroundBitmap.getWidth() : 0;
        invalidate();
    }

    /**
     * 设置开关状态
     * 
     * @param state 开关状态
     */
    public final void setChecked(boolean state) {
        checked = state;
        // Moves touchX to the end for the new state without calling the listener; backgroundBitmap
        // must already be set by setSwitchImage.
        touchX = checked ? 0 : backgroundBitmap.getWidth();
        this.invalidate();
    }

    /**
     * 设置开关状态，状态变化时通知监听器
     * 
     * @param state 开关状态
     */
    public final void setCheckedWithCallback(boolean state) {
        boolean currentState = checked;
        checked = state;
        touchX = checked ? 0 : backgroundBitmap.getWidth();
        this.invalidate();
        // Compares against the state held before the call, so setting the same value again
        // notifies nothing.
        if (hasListener && currentState != checked) {
            switchListener.onStateChanged(checked);
        }
    }

    /**
     * 获取开关状态
     * 
     * @return 开关状态
     */
    public final boolean isChecked() {
        return checked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        paint.setColor(Color.parseColor(onColor));
        paint.setTextSize(textSize);

        float newLeft;
        // While dragging, the knob is centered under the finger. Example with a background 120 and
        // a knob 60 wide: touchX 50 gives left 20, anything past 120 gives 60, and the clamp below
        // turns touchX -10 into 0 and touchX 100 into 60.
        if (dragging) {
            if (touchX > backgroundBitmap.getWidth()) {
                newLeft = backgroundBitmap.getWidth() - buttonBitmap.getWidth();
            } else {
                newLeft = touchX - (buttonBitmap.getWidth() >> 1);
            }
        } else {
            if (checked) {
                newLeft = onRect.left;
            } else {
                newLeft = offRect.left;
            }
        }

        if (newLeft < 0) {
            newLeft = 0;
        } else if (newLeft > backgroundBitmap.getWidth() - buttonBitmap.getWidth()) {
            newLeft = backgroundBitmap.getWidth() - buttonBitmap.getWidth();
        }

        if (drawMode == 0) {
            // The label follows touchX, not checked, so during a drag it switches as the finger
            // crosses the middle.
            if (touchX < backgroundBitmap.getWidth() >> 1) {
                canvas.drawBitmap(backgroundBitmap, matrix, paint);
                // The text is centered at three quarters of the width; the baseline is half the
                // height plus half the text size, less 3 pixels, which roughly centers it
                // vertically.
                canvas.drawText(openText, backgroundBitmap.getWidth() * 0.75f - paint.measureText(openText) / 2, (backgroundBitmap.getHeight() >> 1) + textSize / 2f - 3, paint);
            } else {
                canvas.drawBitmap(backgroundBitmap, matrix, paint);
                canvas.drawText(closeText, (backgroundBitmap.getWidth() >> 2) - paint.measureText(closeText) / 2, (backgroundBitmap.getHeight() >> 1) + textSize / 2f - 3, paint);
            }
            canvas.drawBitmap(buttonBitmap, newLeft, 0, paint);
        } else {
            canvas.drawBitmap(backgroundBitmap, matrix, paint);
            canvas.drawBitmap(buttonBitmap, newLeft, 0, paint);
            if (checked) {
                paint.setColor(Color.parseColor(onColor));
                canvas.drawText(openText, backgroundBitmap.getWidth() * 0.75f - paint.measureText(openText) / 2, (backgroundBitmap.getHeight() >> 1) + textSize / 2f - 3, paint);
                paint.setColor(Color.parseColor(offColor));
                canvas.drawText(closeText, (backgroundBitmap.getWidth() >> 2) - paint.measureText(closeText) / 2, (backgroundBitmap.getHeight() >> 1) + textSize / 2f - 3, paint);
            } else {
                paint.setColor(Color.parseColor(offColor));
                canvas.drawText(openText, backgroundBitmap.getWidth() * 0.75f - paint.measureText(openText) / 2, (backgroundBitmap.getHeight() >> 1) + textSize / 2f - 3, paint);
                paint.setColor(Color.parseColor(onColor));
                canvas.drawText(closeText, (backgroundBitmap.getWidth() >> 2) - paint.measureText(closeText) / 2, (backgroundBitmap.getHeight() >> 1) + textSize / 2f - 3, paint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored, so the view is always exactly the size of the background
        // bitmap.
        setMeasuredDimension(backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Stops a scrolling parent from intercepting the gesture, so the drag keeps
                    // reaching this view.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    touchX = event.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    getParent().requestDisallowInterceptTouchEvent(true);
                    dragging = true;
                    touchX = event.getX();
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    boolean lastState = checked;
                    // A tap without movement flips the state and moves touchX to the new end, and
                    // the half test below then confirms it. After a drag, the finger's last x
                    // decides: the left half checks and the right half unchecks.
                    if (!dragging) {
                        setChecked(!checked);
                    }
                    if (touchX >= backgroundBitmap.getWidth() / 2f) {
                        checked = false;
                    } else {
                        checked = true;
                    }
                    // lastState was taken before the tap toggle, so a tap notifies once, and a
                    // drag that ends on the starting side notifies nothing.
                    if (hasListener && lastState != checked) {
                        switchListener.onStateChanged(checked);
                    }
                    dragging = false;
                    invalidate();
                    break;
                default:
            }

            return super.onTouchEvent(event);
        }
        // A disabled switch ignores touches and reports them as unconsumed.
        return false;
    }

    /**
     * 设置开关回调监听器
     * 
     * @param listener 回调监听器
     */
    public final void setOnSwitchListener(OnStateToggleListener listener) {
        switchListener = listener;
        hasListener = listener != null;
    }

    /**
     * 设置开启状态显示的文字
     * 
     * @param text 文字
     */
    public final void setOpenText(String text) {
        // Nothing is invalidated here, so the new text appears on the next redraw.
        openText = text;
    }

    /**
     * 设置关闭状态显示的文字
     * 
     * @param text 文字
     */
    public final void setCloseText(String text) {
        closeText = text;
    }
}
