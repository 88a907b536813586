/*
 * Vertical container that stacks an output editor above an input editor and scrolls them as one
 * surface. Rather than using scrollY directly it keeps a logical offset in scrollOffset, and
 * onOverScrolled splits that offset between scrolling text inside the output editor and scrolling
 * the container. Touch drags, flings, smooth scrolls and scrollTo all go through overScrollBy,
 * which clamps and then calls onOverScrolled. Layout and scroll fixes run as posted Runnable tasks
 * that read this view's fields, and both editors report line count and focus changes back here.
 */
package com.tallevia.pss.skyone.eterm.views.etermview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.OverScroller;

public class EtermScrollView extends LinearLayout implements View.OnFocusChangeListener, LineCountListener {
    protected EtermEditText outputEditor;
    protected EtermEditText inputEditor;
    /**
     * Editor that last gained focus; starts as the input editor and is used for cursor-following
     * and requestFocusOnEditor.
     */
    protected EditText focusedEditor;
    /**
     * Drives flings and smooth scrolls; computeScroll reads its position each frame.
     */
    OverScroller scroller;
    private LayoutSyncTask layoutSyncTask;
    private CursorScrollTask cursorScrollTask;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private float lastTouchY;
    /**
     * -1 when no pointer is being tracked.
     */
    private int activePointerId = -1;
    /**
     * True during a drag; onInterceptTouchEvent returns it so moves are taken from the child
     * editors.
     */
    private boolean dragging;
    private EditorFocusListener focusListener;
    /**
     * Logical vertical position across both editors, nominally 0 to getMaxScrollY(); it differs
     * from getScrollY() because part of it may be applied inside the output editor.
     */
    int scrollOffset;
    /**
     * Pixel height of one line used in all content-height math; read from the input editor and
     * pushed to both editors by the text-size tasks.
     */
    protected int lineHeight = 0;
    private int overscrollDistance;
    int overflingDistance;
    private VelocityTracker velocityTracker;
    /**
     * Time of the last smoothScrollBy call, used to abort a running animation when calls come
     * within 500 ms.
     */
    private long lastScrollTime = 0;
    protected Runnable resetScrollTask;
    protected Runnable scrollToEndTask;


    public EtermScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds both editors in code with fixed colours, padding, top-left gravity and monospace
     * type, adds output first so it sits above input, and creates the posted tasks once for reuse.
     */
    @SuppressWarnings("deprecation")
    public EtermScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Context _context = getContext();
        setBackgroundColor(Color.BLACK);
        // A linear interpolator keeps smooth scrolls at constant speed.
        this.scroller = new OverScroller(_context, new LinearInterpolator());

        ViewConfiguration vc = ViewConfiguration.get(_context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        overscrollDistance = vc.getScaledOverscrollDistance();
        overflingDistance = vc.getScaledOverflingDistance();

        outputEditor = new EtermEditText(getContext());
        // Both editors share one MATCH_PARENT params object; their real sizes come from
        // EtermEditText.onMeasure.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        outputEditor.setLayoutParams(lp);
        outputEditor.setBackgroundColor(Color.GRAY);
        outputEditor.setPadding(15, 15, 15, 15);
        outputEditor.setGravity(Gravity.TOP | Gravity.LEFT);

        inputEditor = new EtermEditText(getContext());
        inputEditor.setLayoutParams(lp);
        inputEditor.setBackgroundColor(Color.BLACK);
        inputEditor.setTextColor(Color.GREEN);
        outputEditor.setTextColor(Color.YELLOW);
        inputEditor.setPadding(15, 15, 15, 15);
        inputEditor.setGravity(Gravity.TOP | Gravity.LEFT);

        setOrientation(VERTICAL);
        // This view hears both editors' line count changes to keep the cursor visible.
        inputEditor.setLineCountListener(this);
        outputEditor.setLineCountListener(this);
        addView(outputEditor);
        addView(inputEditor);
        inputEditor.setTypeface(Typeface.MONOSPACE, Typeface.NORMAL);
        outputEditor.setTypeface(Typeface.MONOSPACE, Typeface.NORMAL);

        // Each task holds this view and reads its fields only when run, so reposting the same
        // instance always uses current values.
        scrollToEndTask = new ScrollToEndTask(this);
        layoutSyncTask = new LayoutSyncTask(this);
        resetScrollTask = new ResetScrollTask(this);
        cursorScrollTask = new CursorScrollTask(this);

        inputEditor.requestFocus();
        focusedEditor = inputEditor;
        // Initial line height from the input editor's default text size.
        lineHeight = inputEditor.getLineHeight();
    }

    /**
     * Turns an absolute target into a delta from scrollOffset and clamps it with overfling
     * allowance; the x coordinate is clamped to 0 because the horizontal range is 0.
     */
    @Override
    public void scrollTo(int x, int y) {
        int dx = x - 0;
        int dy = y - scrollOffset;
        overScrollBy(dx, dy, 0, scrollOffset, 0, getMaxScrollY(), 0, overflingDistance, false);
    }

    /**
     * Each frame while the scroller runs, applies its current position as a delta from
     * scrollOffset and keeps invalidating until the animation ends.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            int oldX = 0;
            int oldY = scrollOffset;
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();

            if (oldX != x || oldY != y) {
                overScrollBy(x - oldX, y - oldY, oldX, oldY, 0, getMaxScrollY(), 0, overflingDistance, false);
                // Reports the updated scrollOffset as new and the previous offset as old.
                onScrollChanged(0, scrollOffset, 0, oldY);
            }

            awakenScrollBars();

            // Keep on drawing until the animation has finished.
            postInvalidate();
        }
    }

    /**
     * Applies a clamped logical offset: stores it, then maps it to real scroll positions. When the
     * output text is taller than this view, the first offsetY1 pixels scroll the text inside the
     * output editor and the rest scroll the container; otherwise only the container scrolls.
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {

        // Stored before the clamp below, so during overscroll scrollOffset may be negative or past
        // the range while the applied position is not.
        scrollOffset = scrollY;

        // A fling that hit an edge is turned into a spring-back to the valid range.
        if (!scroller.isFinished() && clampedY) {
            scroller.springBack(0, scrollOffset, 0, 0, 0, getMaxScrollY());
        }

        int contentHeight = getContentHeight();

        // clamp to the valid scroll range
        if (scrollY < 0) {
            scrollY = 0;
        } else {
            if (scrollY > contentHeight) {
                scrollY = contentHeight;
            }
        }
        // Pixels of output text below the editor's own height; e.g. 30 lines at 40px plus 30
        // padding in a 1000px editor gives 230.
        int offsetY1 = outputEditor.getLineCount() * lineHeight + outputEditor.getPaddingTop() + outputEditor.getPaddingBottom() - outputEditor.getHeight();
        // Equivalent to the full output text height exceeding this view's height.
        if (outputEditor.getHeight() + offsetY1 > getHeight()) {
            // scroll the outputEditor first, then the ScrollView
            if (scrollY <= offsetY1) {
                outputEditor.scrollTo(0, scrollY);
                super.scrollTo(0, 0);
            } else {
                // Offset left after the editor is fully scrolled, capped at contentHeight; with
                // offsetY1 230 and scrollY 300 the container scrolls by 70.
                int offsetY = scrollY - offsetY1 < contentHeight ? scrollY - offsetY1 : contentHeight;
                outputEditor.scrollTo(0, offsetY1);
                super.scrollTo(0, offsetY);
            }
        } else {
            // scroll the ScrollView
            super.scrollTo(0, scrollY);
        }
        awakenScrollBars();

    }

    /**
     * Drags and flings the logical offset, but only when the output editor has at least one line
     * and lineHeight is positive. Every event also goes to LinearLayout's handling, and the result
     * ORs both.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int dy;
        boolean ret = false;
        if (outputEditor.getLineCount() * lineHeight > 0) {

            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }

            velocityTracker.addMovement(ev);

            int motionEventAction = ev.getAction() & MotionEvent.ACTION_MASK;

            switch (motionEventAction) {
                case MotionEvent.ACTION_DOWN:
                    // A touch landing on a running fling grabs the content, so the parent is asked
                    // not to intercept.
                    dragging = !scroller.isFinished();

                    if (dragging) {
                        final ViewParent parent = getParent();
                        if (parent != null) {
                            // Ask the parent not to intercept our events
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }

                    if (!scroller.isFinished()) {
                        // Stop the running fling
                        scroller.abortAnimation();
                    }

                    lastTouchY = ev.getY();
                    activePointerId = ev.getPointerId(0);
                    // Any down starts a drag here, whether or not a fling was running.
                    dragging = true;
                    ret = true;
                    break;
                case MotionEvent.ACTION_MOVE:

                    if (dragging) {

                        int activePointerIndex = ev.findPointerIndex(activePointerId);

                        final float currTouchY = ev.getY(activePointerIndex);

                        final int oldY = scrollOffset;
                        final int range = getMaxScrollY();

                        // Finger moving up gives a positive dy and scrolls forward; e.g. from y
                        // 500 to 470 gives dy 30.
                        dy = (int) (lastTouchY - currTouchY);
                        lastTouchY = currTouchY;

                        // Drags may overscroll by overscrollDistance; hitting the limit clears
                        // velocity samples, so the release velocity comes only from later motion.
                        if (overScrollBy(0, dy, 0, scrollOffset, 0, range, 0, overscrollDistance, true)) {
                            velocityTracker.clear();
                        }
                        onScrollChanged(0, scrollOffset, 0, oldY);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    handlePointerUp(ev);
                    break;
                case MotionEvent.ACTION_UP:

                    final int id = activePointerId;

                    if (dragging) {
                        // Explicitly consume event as it could cause fling.
                        ret = true;

                        VelocityTracker tracker = velocityTracker;
                        // Pixels per second, capped at maxFlingVelocity.
                        tracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        int vy = (int) tracker.getYVelocity(id);
                        if (Math.abs(vy) > minFlingVelocity) {
                            int height = getHeight() - getPaddingTop() - getPaddingBottom();
                            // Flings opposite to the finger's velocity within 0 to
                            // getMaxScrollY(), with up to half the padded height of overfling.
                            scroller.fling(0, scrollOffset, 0, -vy, 0, 0, 0, Math.max(0, getMaxScrollY()), 0, height / 2);
                            invalidate();
                        } else if (scroller.springBack(0, scrollOffset, 0, 0, 0, getMaxScrollY())) {
                            invalidate();
                        }

                        activePointerId = MotionEvent.INVALID_POINTER_ID;
                        dragging = false;

                        releaseVelocityTracker();
                    }


                    break;
                case MotionEvent.ACTION_CANCEL:

                    // A cancelled gesture never flings; it can only spring back.
                    if (dragging) {
                        if (scroller.springBack(0, scrollOffset, 0, 0, 0, getMaxScrollY())) {
                            invalidate();
                        }

                        activePointerId = MotionEvent.INVALID_POINTER_ID;
                        dragging = false;

                        releaseVelocityTracker();
                    }
                    break;
            }
        }
        ret |= super.onTouchEvent(ev);
        return ret;
    }

    /**
     * Recycles the tracker; the touch handlers obtain a new one on the next gesture.
     */
    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }


    /**
     * Decides whether to take the gesture from the editors by returning dragging: true on a down
     * during a fling or once a move passes touchSlop from the last recorded y. Taps and small
     * moves stay with the editors.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();

        // Once dragging, every move is taken without further checks.
        if (action == MotionEvent.ACTION_MOVE && dragging) {
            return true;
        }

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: {
                // MOVE事件的处理：
                // 1.获取当前手指的位置
                // 2.判断移动的距离是否已经超过了系统预设定的最小移动距离，超过时才开始拖动
                final int activePointerId = this.activePointerId;
                if (activePointerId == -1) {
                    break;
                }

                final int pointerIndex = ev.findPointerIndex(activePointerId);
                final float y = ev.getY(pointerIndex);
                // E.g. with a slop of 16, a 20px move starts dragging and a 10px move does not.
                final int yDiff = (int) Math.abs(y - lastTouchY);
                if (yDiff > touchSlop) {
                    dragging = true;
                    // Scroll event offset from this point
                    lastTouchY = y;

                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    }
                    velocityTracker.addMovement(ev);

                    final ViewParent parent = getParent();
                    if (parent != null) {
                        // Ask the parent not to intercept our events
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_DOWN: {
                // DOWN事件的处理：
                // 1.保存点击事件的一些点的信息
                // 2.如果正在Fling，则直接进入拖动状态
                final float y = ev.getY();
                lastTouchY = y;
                activePointerId = ev.getPointerId(0);

                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                velocityTracker.addMovement(ev);

                dragging = !scroller.isFinished();
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                // A new finger becomes the tracked pointer, and its y the new reference.
                final int index = ev.getActionIndex();
                lastTouchY = ev.getY(index);
                activePointerId = ev.getPointerId(index);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(ev);

                // Refreshes the reference y from whichever pointer handlePointerUp left active.
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                lastTouchY = ev.getY(pointerIndex);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;

                // Snaps back if the offset was left in the overscroll zone.
                if (scroller.springBack(0, scrollOffset, 0, 0, 0, getMaxScrollY())) {
                    invalidate();
                }
                break;
        }

        return dragging;
    }


    /**
     * When the tracked finger lifts, switches to index 1 if it was index 0, otherwise to index 0,
     * and clears velocity samples taken from the old finger.
     */
    private void handlePointerUp(MotionEvent ev) {
        // The pointer index is packed into the action bits.
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastTouchY = ev.getY(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }


    /**
     * Must used when you want get max possible scroll height, otherwise you will get max height of only
     * outputEditor.
     *
     * @return max possible scroll height
     */
    final int getMaxScrollY() {
        // E.g. overflow 230, output 1000, input 1000 and own height 1000 give 1230.
        int r = 0;
        r += getContentOverflow();
        r += outputEditor.getHeight();
        r += inputEditor.getHeight() - getHeight();
        return r;
    }

    /**
     * How far the output text reaches below the output editor's height, or 0 when it fits or the
     * editor is GONE; getMaxScrollY and ScrollToEndTask build on it.
     */
    final int getContentOverflow() {
        int result = 0;
        int contentHeight = outputEditor.getLineCount() * lineHeight + outputEditor.getPaddingTop() + outputEditor.getPaddingBottom();
        // A gone output editor counts as having no content.
        if (outputEditor.getVisibility() == GONE) {
            contentHeight = 0;
        }
        if (contentHeight >= outputEditor.getHeight()) {
            result = contentHeight - outputEditor.getHeight();
        }
        return result;
    }

    /**
     * Must used when you want get an exactly max scroll height, otherwise you will get a big value
     * since input editor's height would contain a lot of spaces.
     * <p/>
     * result = max of {outputContentHeight, outputEditor.height} + inputEditor.height - height
     *
     * @return the scroll length
     */
    final int getContentHeight() {
        int contentHeight = outputEditor.getLineCount() * lineHeight + outputEditor.getPaddingTop() + outputEditor.getPaddingBottom();
        if (outputEditor.getVisibility() == GONE) {
            contentHeight = 0;
        }
        // Short output still counts as a full editor height.
        if (contentHeight < outputEditor.getHeight()) {
            contentHeight = outputEditor.getHeight();
        }

        int r = 0;
        r += contentHeight;
        r += inputEditor.getHeight() - getHeight();
        return r;
    }

    /**
     * A new size becomes both editors' limits: the input editor is at least one view tall, the
     * output editor at most one view tall, and both are exactly the view width. The sync task
     * reapplies this later on the UI thread and then resets the scroll.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh) {
            inputEditor.setMinContentHeight(h);
            inputEditor.setMaxContentWidth(w);
            outputEditor.setMaxContentHeight(h);
            outputEditor.setMaxContentWidth(w);

            layoutSyncTask.setSize(w, h);
            post(layoutSyncTask);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Slightly different than android.view.View.overScrollBy(): no horizontal over-scroll.
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Allowed vertical range is -maxOverScrollY to scrollRangeY + maxOverScrollY; e.g. range
        // 1230 with 10 overscroll allows -10 to 1240. The return value says whether a limit
        // clamped the value.
        int newScrollX = scrollX + deltaX;
        int newScrollY = scrollY + deltaY;

        // Clamp values if at the limits and record
        final int left = 0;
        final int right = scrollRangeX + 0;
        final int top = -maxOverScrollY;
        final int bottom = maxOverScrollY + scrollRangeY;

        boolean clampedX = false;
        if (newScrollX > right) {
            newScrollX = right;
            clampedX = true;
        } else if (newScrollX < left) {
            newScrollX = left;
            clampedX = true;
        }

        boolean clampedY = false;
        if (newScrollY > bottom) {
            newScrollY = bottom;
            clampedY = true;
        } else if (newScrollY < top) {
            newScrollY = top;
            clampedY = true;
        }

        // Runs even when nothing changed, which ResetScrollTask relies on to reapply the offset.
        onOverScrolled(newScrollX, newScrollY, clampedX, clampedY);

        return clampedX || clampedY;
    }

    /**
     * Posted, so the end position is computed when the task runs rather than now.
     */
    public final void scrollToEnd() {
        post(scrollToEndTask);
    }

    /**
     * Records which editor gained focus; a loss leaves focusedEditor unchanged. The listener hears
     * every change, gain or loss.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == outputEditor && hasFocus) {
            focusedEditor = outputEditor;
        } else if (v == inputEditor && hasFocus) {
            focusedEditor = inputEditor;
        }
        if (focusListener != null) {
            focusListener.onEditorFocusChanged(this, hasFocus);
        }
    }

    public final void setFocusListener(EditorFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    /**
     * Returns focus to the editor that last held it.
     */
    public final void requestFocusOnEditor() {
        focusedEditor.requestFocus();
    }

    /**
     * Animates the offset by dy over 500 ms from the current scrollOffset; if the previous call
     * was within 500 ms, a still-running animation is aborted first.
     */
    public final void smoothScrollBy(int dy) {
        if (AnimationUtils.currentAnimationTimeMillis() - lastScrollTime <= 500) {
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
        }
        scroller.startScroll(0, scrollOffset, 0, dy, 500);
        postInvalidate();
        lastScrollTime = AnimationUtils.currentAnimationTimeMillis();
    }

    private void smoothScrollTo(int height) {
        smoothScrollBy(height - scrollOffset);
    }

    /**
     * Called by either editor on a line count change; the cursor check is posted so it runs later
     * on the UI thread.
     */
    @Override
    public final void onLineCountChanged(boolean forward) {
        cursorScrollTask.setForward(forward);
        post(cursorScrollTask);
    }

    /**
     * Reapplies the last size given to layoutSyncTask by reposting it.
     */
    protected final void requestLayoutSync() {
        post(layoutSyncTask);
    }
}
