/*
 * Handles touches on a pie chart along two paths. Each event first goes to a GestureDetector,
 * which calls back into this listener. Its onDown hit-tests slices outside the legend and reports
 * the touched entry to the chart. Events the detector does not consume fall through to a legend
 * check in onTouch. That check toggles the visibility of the tapped legend entry, recolors its
 * label, and asks the chart to refresh and redraw.
 */
package com.tallevia.pss.skyone.common.views.barchart.touch;

import android.graphics.Color;
import android.graphics.RectF;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tallevia.pss.skyone.common.views.barchart.JPieChart;
import com.tallevia.pss.skyone.common.views.barchart.model.LabelInfo;
import com.tallevia.pss.skyone.common.views.barchart.model.PieEntry;
import com.tallevia.pss.skyone.common.views.barchart.PieSlice;

public final class PieChartTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    private JPieChart chart;

    private GestureDetector gestureDetector;

    public PieChartTouchListener(final JPieChart chart) {
        this.chart = chart;
        // The detector gets this object as its listener, so the gesture callbacks below run on the
        // events that onTouch feeds it.
        this.gestureDetector = new GestureDetector(chart.getContext(), this);
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        Log.d("TouchListener", "#onTouch");
        final float x = event.getX();
        final float y = event.getY();
        // Every event passes through the detector first; the legend check runs only when the
        // detector reports the event as not consumed.
        boolean sentToChild = gestureDetector.onTouchEvent(event);

        if (!sentToChild) {
            // legend click?
            final RectF legendBounds = chart.getLegendBounds();
            boolean isInLegend = false;
            if (legendBounds != null) {
                isInLegend = legendBounds.contains(x, y);
            }
            if (isInLegend) {
                // findEntryAt returns null when no label lies under the point, and then nothing
                // changes. In single-slice mode only a label already marked gray can toggle, so a
                // hidden entry can be shown again but a visible one cannot be hidden.
                LabelInfo labelInfo = chart.findEntryAt(x, y);
                // gray marks an entry that is currently hidden
                if (labelInfo != null && (chart == null || !chart.isSingleSlice() || labelInfo.startIndex == Color.GRAY)) {
                    // hide or show the current entry
                    PieEntry entry = chart.getEntryByLabel(labelInfo.text);
                    entry.setShown(!entry.isShown());
                    // Hiding stores gray in both startIndex and endIndex, which the single-slice
                    // check above reads back; showing resets both to -1.
                    if (!entry.isShown()) {
                        labelInfo.startIndex = Color.GRAY;
                        labelInfo.endIndex = Color.GRAY;
                    } else {
                        labelInfo.startIndex = -1;
                        labelInfo.endIndex = -1;
                    }
                    chart.refresh();
                    chart.invalidate();
                }
            }
        }

        // The result comes only from the gesture detector, not from whether a legend entry was
        // toggled.
        return sentToChild;
    }

    /**
     * This callback and the other pass-through callbacks log the gesture and return the base class
     * result.
     */
    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        Log.d("TouchListener", "#onSingleTapUp");
        return super.onSingleTapUp(e);
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        Log.d("TouchListener", "#onLongPress");
        super.onLongPress(e);
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.d("TouchListener", "#onScroll");
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Log.d("TouchListener", "#onFling");
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public final void onShowPress(MotionEvent e) {
        Log.d("TouchListener", "#onShowPress");
        super.onShowPress(e);
    }

    /**
     * The slice click is reported on the first press, before the detector knows whether a tap,
     * scroll or long press follows. Touches inside the legend are skipped so that a legend tap
     * does not also hit a slice.
     */
    @Override
    public final boolean onDown(MotionEvent e) {
        Log.d("TouchListener", "#onDown");
        final float x = e.getX();
        final float y = e.getY();

        boolean isInLegend = false;
        final RectF legendBounds = chart.getLegendBounds();
        if (legendBounds != null) {
            isInLegend = legendBounds.contains(x, y);
        }
        if (!isInLegend) {

            final PieSlice touchedSlice = chart.findSliceAt(x, y);
            if (touchedSlice != null) {

                final PieEntry touchedEntry = touchedSlice.entry;
                if (touchedEntry != null) {
                    chart.notifySliceClick(touchedEntry, x, y);
                }
            }
        }

        // Returns the base result whether or not a slice was hit, so the click report does not
        // mark the event consumed.
        return super.onDown(e);
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        Log.d("TouchListener", "#onDoubleTap");
        return super.onDoubleTap(e);
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
        Log.d("TouchListener", "#onDoubleTapEvent");
        return super.onDoubleTapEvent(e);
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        Log.d("TouchListener", "#onSingleTapConfirmed");
        return super.onSingleTapConfirmed(e);
    }
}
