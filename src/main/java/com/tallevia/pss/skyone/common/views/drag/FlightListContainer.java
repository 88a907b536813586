/*
 * Runs a drag from one PageListener source across the registered targets. startDrag records the
 * source and shows the PopupTipView at the last raw touch point. handleTouch receives each touch
 * in screen coordinates; it moves the tip, hit-tests the target panels, sends exit and enter calls
 * when the target under the finger changes, then sends a move in panel-relative coordinates.
 * endDrag clears the drag state, hides the tip, and exits and drops on the last target. lastX and
 * lastY update even while no drag is active, so startDrag can place the tip at the finger.
 */
package com.tallevia.pss.skyone.common.views.drag;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 拖放控制器: 浮动提示跟随手指, 通知手指下的目标进入/移动/离开, 松手时在目标上放下
 */
public class FlightListContainer {

    private final Activity activity;

    /**
     * Targets are hit-tested in registration order, so where panels overlap the first registered
     * one wins.
     */
    private final List<PageListener> targets = new ArrayList<PageListener>();

    private PopupTipView dragView;

    private PageListener source;

    private PageListener currentTarget;

    /**
     * These hold the last raw screen coordinates seen by handleTouch and are updated whether or
     * not a drag is active.
     */
    private int lastX;

    private int lastY;

    public FlightListContainer(Activity activity) {
        this.activity = activity;
    }

    public final void register(PageListener target) {
        targets.add(target);
    }

    public final void setDragView(PopupTipView view) {
        this.dragView = view;
    }

    /** 从sourceView开始拖动, 提示显示在最近的触摸位置 */
    public final void startDrag(View sourceView, PageListener dragSource) {
        this.source = dragSource;
        // Cleared so the first handleTouch sees a change and calls onDragStart on whatever target
        // is under the finger.
        this.currentTarget = null;
        if (dragView != null) {
            dragView.showAt(sourceView.getWindowToken(), lastX, lastY);
        }
    }

    public final boolean isShowing() {
        return dragView != null && dragView.isShowing();
    }

    public final boolean isDragEnabled() {
        return source != null;
    }

    /** 拖动中返回所属Activity, 否则为null */
    public final Activity getActivity() {
        return source != null ? activity : null;
    }

    /** 处理屏幕坐标的触摸事件 */
    public final void handleTouch(MotionEvent event) {
        lastX = (int) event.getRawX();
        lastY = (int) event.getRawY();
        if (source == null) {
            return;
        }
        if (dragView != null) {
            dragView.moveTo(lastX, lastY);
        }
        PageListener target = findTarget(lastX, lastY);
        if (target != currentTarget) {
            if (currentTarget != null) {
                // This exit is not a drop. The source must also implement SelectionListener, or
                // this cast throws ClassCastException.
                currentTarget.onDragExit((SelectionListener) source, false);
            }
            currentTarget = target;
            if (target != null) {
                target.onDragStart(source);
            }
        }
        if (target != null) {
            // Example: a finger at raw 300,500 over a panel whose screen origin is 100,200 gives
            // onDragMove(source, 200, 300).
            int[] location = new int[2];
            target.getListPanel().getLocationOnScreen(location);
            target.onDragMove(source, lastX - location[0], lastY - location[1]);
        }
    }

    /** 松手: 在当前目标上放下并结束拖动 */
    public final void endDrag() {
        if (source == null) {
            return;
        }
        PageListener target = currentTarget;
        PageListener dragSource = source;
        // Drag state is cleared before any callbacks run, so a callback that starts a new drag
        // does not see the finished one.
        source = null;
        currentTarget = null;
        if (dragView != null) {
            dragView.hide();
        }
        if (target != null) {
            // The target is told it was left with preserve true before the drop check. The
            // source's onDragEnd runs only if canAcceptDrop returns true, and both objects must
            // implement SelectionListener.
            target.onDragExit((SelectionListener) dragSource, true);
            if (target.canAcceptDrop(dragSource)) {
                ((SelectionListener) dragSource).onDragEnd((SelectionListener) target);
            }
        }
    }

    private PageListener findTarget(int x, int y) {
        int[] location = new int[2];
        for (PageListener target : targets) {
            View panel = target.getListPanel();
            // Panels that are null or not shown are skipped, so hidden targets never receive
            // enter, move or drop calls.
            if (panel == null || !panel.isShown()) {
                continue;
            }
            panel.getLocationOnScreen(location);
            // Rect.contains includes the left and top edges but excludes the right and bottom
            // edges.
            if (new Rect(location[0], location[1], location[0] + panel.getWidth(), location[1] + panel.getHeight())
                    .contains(x, y)) {
                return target;
            }
        }
        return null;
    }
}
