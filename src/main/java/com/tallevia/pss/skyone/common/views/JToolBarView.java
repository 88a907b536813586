/*
 * Stacks its children in a column and scrolls them vertically with a Scroller, snapping to a child
 * boundary when the finger lifts. onInterceptTouchEvent takes over a gesture once the finger moves
 * past the system touch slop, or at once if a scroll animation is still running; onTouchEvent then
 * follows the finger with scrollBy and on release picks a child index from the scroll offset.
 * snapToPage clamps that index, starts a 250 ms scroll to it, tells the listener the new and
 * previous child, and stores currentPage, while computeScroll applies the Scroller's offsets frame
 * by frame. The first child's height from onLayout sets the snap step.
 */
package com.tallevia.pss.skyone.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Vertically scrolling column of items that snaps to an item when released.
 */
public class JToolBarView extends ViewGroup
{
    private static String logTag = JToolBarView.class.getSimpleName();
    /**
     * Static, so the snap step is serialized across every instance of this view.
     */
    private static Object scrollLock = new Object();
    
    public static int scrollDuration = 600;
    
    /**
     * Stays -1 until the first snap, so the first listener call reports a previous index of -1.
     */
    private int currentPage = -1;
    private OnViewPairChangeListener pageChangeListener;
    
    private Context context;
    private Scroller scroller = null;
    private int pageWidth;
    private int pageHeight;
    private int pageSpacing = 0;
    private int touchSlop = 0;
    private float lastX = 0;
    private float lastY = 0;
    private VelocityTracker velocityTracker = null;
    /**
     * 1 while a drag is in progress, 0 otherwise.
     */
    private int dragging = 0;
    
    public JToolBarView(final Context context)
    {
        super(context);
        this.context = context;
        
        initScroller();
    }
    
    public JToolBarView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        
        initScroller();
    }
    
    @Override
    public void computeScroll()
    {
        // While the Scroller runs, each frame scrolls to its current offset and requests another
        // frame.
        if (scroller.computeScrollOffset())
        {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
    
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev)
    {
        /*
         * This method JUST determines whether we want to intercept the motion.
         * If we return true, onTouchEvent will be called and we do the
         * actual scrolling there.
         */
        
        /*
         * Shortcut the most recurring case: the user is in the dragging
         * state and he is moving his finger. We want to intercept this
         * motion.
         */
        
        final int action = ev.getAction();
        if (action == MotionEvent.ACTION_MOVE && dragging != 0)
        {
            return true;
        }
        
        final float x = ev.getX();
        final float y = ev.getY();
        
        switch (action)
        {
            case MotionEvent.ACTION_MOVE:
                /*
                 * dragging means that the motion was beyond a certain
                 * distance, not that the
                 * user is necessarily dragging.
                 */
                final int dx = (int) Math.abs(lastX - x);
                final int dy = (int) Math.abs(lastY - y);
                // A move becomes a drag only beyond touchSlop on either axis from the down point.
                if (dx > touchSlop || dy > touchSlop)
                {
                    dragging = 1;
                }
                break;
                
            case MotionEvent.ACTION_DOWN:
                
                /* Remember location of down touch */
                lastX = x;
                lastY = y;
                /*
                 * If being flinged and user touches the screen, initiate
                 * drag; otherwise don't. scroller.isFinished should be
                 * false when being flinged.
                 */
                dragging = scroller.isFinished() ? 0 : 1;
                break;
            
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                /* Release the drag */
                dragging = 0;
                break;
            default:
                break;
        }
        
        /*
         * The only time we want to intercept motion events is if we are in
         * the drag mode.
         */
        return dragging != 0;
    }
    
    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
        if (velocityTracker == null)
        {
            // The tracker is obtained lazily on the first event and released after each finger
            // lift.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        super.onTouchEvent(event);
        
        final float y = event.getY();
        final int action = event.getAction();
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                if (scroller != null)
                {
                    if (!scroller.isFinished())
                    {
                        // A touch stops a running snap so the column follows the finger from where
                        // it currently is.
                        scroller.abortAnimation();
                    }
                }
                lastY = y;
                break;
            
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive delta and scrolls the content up.
                final int deltaY = (int) (lastY - y);
                scrollBy(0, deltaY);
                lastY = y;
                break;
            
            case MotionEvent.ACTION_UP:
                
                velocityTracker.computeCurrentVelocity(100);
                getScrollX();
                
                final int pageStep = pageHeight + pageSpacing;
                // Index = scrollY / step + 1 in integer division. E.g. child height 80, spacing 0:
                // scrollY 100 gives 100 / 80 + 1 = 2, the child at offset 160, and scrollY 30
                // gives child 1. A zero step, before layout, gives index 0.
                final int whichPage = pageStep > 0 ? (getScrollY()) / pageStep + 1 : 0;
                
                snapToPage(whichPage);
                
                /* we're no longer dragging */
                if (velocityTracker != null)
                {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                dragging = 0;
                break;
            
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                break;
        }
        
        return true;
    }
    
    public final void setCurrentPage(final int page)
    {
        snapToPage(page);
    }
    
    private void snapToPage(final int whichPage)
    {
        int tempWhichPage = whichPage;
        // Out-of-range indexes are pulled to the last or the first child.
        if (tempWhichPage >= getChildCount())
        {
            tempWhichPage = getChildCount() - 1;
        }
        else if (tempWhichPage < 0)
        {
            tempWhichPage = 0;
        }
        
        getScrollX();
        final int startY = getScrollY();
        
        final int dx = 0;
        // dy is the distance from the current scroll offset to the target child's top, e.g. step
        // 80, index 2, scrollY 100 gives 60.
        final int dy = (pageHeight + pageSpacing) * tempWhichPage - startY;
        
        synchronized (scrollLock)
        {
            // The scroll lasts 250 ms, and computeScroll moves the view along it.
            scroller.startScroll(0, getScrollY(), dx, dy, 250);
            if (pageChangeListener != null)
            {
                View curViewPair;
                // The lookup of the previous child is guarded, so any exception is reported to the
                // listener as null.
                try
                {
                    curViewPair = getChildAt(currentPage);
                }
                catch (final Exception e)
                {
                    curViewPair = null;
                }
                pageChangeListener.onViewPairChanged(getChildAt(tempWhichPage),
                        curViewPair,
                        tempWhichPage,
                        currentPage);
            }
        }
        
        // currentPage is updated after the listener runs, so inside the callback it still holds
        // the previous index.
        currentPage = tempWhichPage;
        invalidate();
    }
    
    private void initScroller()
    {
        // Runs from both constructors; touchSlop comes from ViewConfiguration already scaled to
        // pixels.
        scroller = new Scroller(context);
        
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
    }
    
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        
        setMeasuredDimension(width, height);
        final int count = getChildCount();
        
        for (int i = 0; i < count; i++)
        {
            final View child = getChildAt(i);
            // Children are measured with no limit so each takes its natural size.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }
    
    @Override
    protected void onLayout(final boolean changed,
            final int l,
            final int t,
            final int r,
            final int b)
    {
        int childLeft = 0;
        // Visible children are stacked from the top, left-aligned, with pageSpacing above each
        // one; GONE children take no space.
        int childTop = pageSpacing;
        final int childCount = getChildCount();
        
        for (int i = 0; i < childCount; i++)
        {
            final View x = getChildAt(i);
            if (x.getVisibility() != View.GONE)
            {
                x.layout(childLeft, childTop, childLeft + x.getMeasuredWidth(), childTop
                        + x.getMeasuredHeight());
                childTop += pageSpacing + x.getMeasuredHeight();
            }
        }
        if (childCount > 0)
        {
            // The first child's size serves as the page size for every child in the snap math.
            pageWidth = getChildAt(0).getMeasuredWidth();
            pageHeight = getChildAt(0).getMeasuredHeight();
        }
    }
    
    public final void setOnPageChangeListener(final OnViewPairChangeListener defaultListener)
    {
        pageChangeListener = defaultListener;
    }
}
