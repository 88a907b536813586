/*
 * A ViewGroup that slides a handle child along one axis and reveals a content child beside it,
 * driven by drags, flings, clicks on the handle or its items, and public toggle calls. Touches
 * enter through onInterceptTouchEvent, which picks the pressed handle item and calls
 * beginTracking; onTouchEvent then moves the handle with moveContentTo and, on release, turns the
 * measured velocity into a call to animateMove. animateMove sets position, velocity and
 * acceleration and queues MSG_ANIMATE messages, which the handler turns into doAnimation steps
 * until the handle passes an end and finishOpen or finishClose sets the opened flag. The tracking,
 * animating and opened flags are shared by layout, drawing and touch code: onLayout leaves the
 * handle alone while tracking, and dispatchDraw draws the content beside the moving handle.
 * prepareContent runs before a move so the content is laid out and, where possible, cached as a
 * bitmap.
 */
package com.tallevia.pss.skyone.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.tallevia.pss.skyone.StyleableAttrs;

public class JSlidingDrawer extends ViewGroup
{
    
    /**
     * Tag for the debug log written when inflation finishes.
     */
    private static final String logTag = JSlidingDrawer.class.getSimpleName();
    
    /**
     * The distances and rates below are in density-independent units; the constructor multiplies
     * each by the display density and rounds to the nearest pixel.
     */
    private static final float TouchSlopRoot = 6.0f;
    
    private static final float FlingThreshold = 100.0f;
    
    private static final float MaxFlingVelocity = 150.0f;
    
    private static final float FastFlingVelocity = 200.0f;
    
    private static final float AnimationAcceleration = 2000.0f;
    
    private static final float VelocityUnits = 1000.0f;
    
    /**
     * Message code the animation handler reacts to; each such message advances the animation by
     * one frame.
     */
    private static final int MSG_ANIMATE = 1000;
    
    /**
     * Position value that moves the handle to the fully opened position.
     */
    private static final int MSG_OPEN = -10001;
    
    /**
     * Position value that moves the handle to the fully closed position.
     */
    private static final int MSG_CLOSE = -10002;
    
    /**
     * Indicates that any drawer animation is currently running.
     */
    boolean animating;
    
    /**
     * Indicates that a drawer is currently being dragged by the user.
     */
    private boolean tracking;
    
    /**
     * When set, touch events are ignored by the drawer.
     */
    boolean locked;
    
    /**
     * When false, a press on the handle does not start a drag and clicks on the handle do nothing;
     * setTouchEnabled sets it, and resetChildBackgrounds sets it back to true after each animated
     * close.
     */
    private boolean touchEnabled = true;
    
    /**
     * Listener for the drawer being opened.
     */
    private SeekBarMarker openListener;
    
    /**
     * Listener for the drawer being closed.
     */
    private PopupMarker closeListener;
    
    /**
     * Listener for the drawer being scrolled.
     */
    private DrawerMarker scrollListener;
    
    /**
     * Told about the handle item found under a touch-down; onTouchEvent only tells it when that
     * item differs from pressedChild.
     */
    private OnViewTapListener itemClickListener;
    
    /**
     * Handler for the various phases of the drawer animation.
     */
    final Handler animationHandler = new SlidingDrawerHandler(this);
    
    /**
     * Current position of the drawer during the animation.
     */
    float position;
    
    /**
     * Velocity of the drawer.
     */
    float velocity;
    
    /**
     * Time at which the previous step of animation occurred.
     */
    long lastFrameTime;
    
    /**
     * Time at which the next step of animation should occur.
     */
    long nextFrameTime;
    
    /**
     * Acceleration to apply to the drawer.
     */
    float acceleration;
    
    /**
     * Distance between the touch point and the handle's edge.
     */
    private int touchOffset;
    
    /**
     * Maximum velocity across the sliding axis, in pixels per second.
     */
    private final int maxFlingVelocity;
    
    /**
     * If the drawer is opened
     */
    private boolean opened;
    
    boolean clickToToggle;
    
    /**
     * Only when true does a slow release near an end play a click and run the toggle animation;
     * otherwise such a release goes through animateMove.
     */
    private boolean soundEffectsEnabled;
    
    /**
     * Height of the handle.
     */
    private int handleHeight;
    
    /**
     * Width of the handle.
     */
    private int handleWidth;
    
    /**
     * Top offset for the drawer.
     */
    int topOffset;
    
    /**
     * Offset of the handle's leading edge when fully open; it is also subtracted from the room
     * given to the content during measurement.
     */
    int contentMargin;
    
    /**
     * Id for the handle view.
     */
    private final int handleId;
    
    /**
     * Background resource for a handle item that is not pressed.
     */
    private final int handleItemId;
    
    /**
     * Background resource for a pressed handle item.
     */
    private final int handleItemPressedId;
    
    /**
     * Id for the content view.
     */
    private final int contentId;
    
    /**
     * True when the handle is a ViewGroup with more than one child; onFinishInflate counts all
     * children, while onInterceptTouchEvent recounts only the visible ones on every event.
     */
    private boolean handleHasChildren;
    
    /**
     * Horizontal or vertical drawer.
     */
    boolean vertical;
    
    /**
     * Handle that opens/closes the drawer.
     */
    private View handleView;
    
    /**
     * Content of the drawer.
     */
    private View contentView;
    
    /**
     * Distance, in pixels, from the open or closed position within which a
     * slow release toggles the drawer.
     */
    private final int touchSlop;
    
    /**
     * Velocity below which a release is not treated as a fling, in pixels per
     * second.
     */
    private final int flingThreshold;
    
    /**
     * Velocity above which a fling always moves the drawer, in pixels per
     * second.
     */
    private final int fastFlingVelocity;
    
    /**
     * Acceleration, in pixels per second squared.
     */
    private final int animationAcceleration;
    
    /**
     * Velocity tracker to measure the speed of the fling.
     */
    private VelocityTracker velocityTracker;
    
    /**
     * Units for velocity tracking.
     */
    private final int velocityUnits;
    
    /**
     * Hit rectangle in parent's coordinates.
     */
    private final Rect handleHitRect = new Rect();
    
    /**
     * Region to invalidate while the handle moves.
     */
    private final Rect dirtyRect = new Rect();
    
    /**
     * Handle item picked on the last touch-down; comparing against it tells whether a different
     * item was pressed this time.
     */
    private View pressedChild;
    
    /**
     * Creates a new SlidingDrawer from a specified set of attributes defined in
     * XML.
     * 
     * @param context
     *            The application's environment.
     * @param attrs
     *            The attributes defined in XML.
     */
    public JSlidingDrawer(final Context context, final AttributeSet attrs,
            final int defStyle)
    {
        super(context, attrs, defStyle);
        
        // Read styleable properties
        final TypedArray typedArray =
                context.obtainStyledAttributes(attrs,
                        StyleableAttrs.attrsNine,
                        defStyle,
                        0);
        // Index 4 selects orientation: the value 1, which is also the default, makes the drawer
        // vertical, and any other value makes it horizontal.
        vertical = typedArray.getInt(4, 1) == 1;
        // topOffset is added to the closed position of the handle, and contentMargin is the gap
        // kept at the open end.
        topOffset = (int) typedArray.getDimension(5, 0);
        contentMargin = (int) typedArray.getDimension(6, 0);
        soundEffectsEnabled = typedArray.getBoolean(7, true);
        clickToToggle = typedArray.getBoolean(8, true);
        
        // All four resource ids are required; a value of 0 means the attribute is absent, so
        // construction fails here instead of later when the children are looked up.
        final int tmpHandleId = typedArray.getResourceId(0, 0);
        if (tmpHandleId == 0)
        {
            throw new IllegalArgumentException("The handle attribute is required and must refer "
                    + "to a valid child.");
        }
        
        final int tmpHandleItemId = typedArray.getResourceId(1, 0);
        if (tmpHandleItemId == 0)
        {
            throw new IllegalArgumentException("The handleItem attribute is required and must refer "
                    + "to a valid child.");
        }
        
        final int tmpHandleItemPressedId = typedArray.getResourceId(2, 0);
        if (tmpHandleItemPressedId == 0)
        {
            throw new IllegalArgumentException("The handleItem attribute is required and must refer "
                    + "to a valid child.");
        }
        
        final int tmpContentId = typedArray.getResourceId(3, 0);
        if (tmpContentId == 0)
        {
            throw new IllegalArgumentException("The content attribute is required and must refer "
                    + "to a valid child.");
        }
        
        // Handle and content must be distinct views, since one is moved and the other is sized
        // into the space the handle leaves.
        if (tmpHandleId == tmpContentId)
        {
            throw new IllegalArgumentException("The content and handle attributes must refer "
                    + "to different children.");
        }
        
        handleId = tmpHandleId;
        handleItemId = tmpHandleItemId;
        handleItemPressedId = tmpHandleItemPressedId;
        contentId = tmpContentId;
        
        final float density = getResources().getDisplayMetrics().density;
        
        // Example at density 2.0: touchSlop 12 px, flingThreshold 200, maxFlingVelocity 300,
        // fastFlingVelocity 400, animationAcceleration 4000 and velocityUnits 2000.
        touchSlop = (int) (TouchSlopRoot * density + 0.5f);
        flingThreshold = (int) (FlingThreshold * density + 0.5f);
        maxFlingVelocity = (int) (MaxFlingVelocity * density + 0.5f);
        fastFlingVelocity = (int) (FastFlingVelocity * density + 0.5f);
        animationAcceleration = (int) (AnimationAcceleration * density + 0.5f);
        // velocityUnits is handed to VelocityTracker.computeCurrentVelocity as its time unit in
        // milliseconds, so it scales with density like the other values.
        velocityUnits = (int) (VelocityUnits * density + 0.5f);
        
        typedArray.recycle();
        // Turns off drawing children from their caches by default; dispatchDraw uses the content's
        // own drawing cache, built in prepareContent, only while the handle moves.
        this.setAlwaysDrawnWithCacheEnabled(false);
    }
    
    /**
     * Creates a new SlidingDrawer from a specified set of attributes defined in
     * XML.
     * 
     * @param context
     *            The application's environment.
     * @param attrs
     *            The attributes defined in XML.
     */
    public JSlidingDrawer(final Context context, final AttributeSet attrs)
    {
        this(context, attrs, 0);
    }
    
    @Override
    protected void onFinishInflate()
    {
        Log.d(JSlidingDrawer.logTag, JSlidingDrawer.logTag + " onFinishInflate");
        // Handle and content are looked up here, after inflation, because their ids must refer to
        // children of this drawer.
        handleView = findViewById(handleId);
        if (handleView == null)
        {
            throw new IllegalArgumentException("The handle attribute is must refer to an"
                    + " existing child.");
        }
        // A handle with two or more children is treated as a row of items, each getting the toggle
        // click listener; a plain view, or a group with a single child, gets one listener on the
        // handle itself.
        if (handleView instanceof ViewGroup)
        {
            final ViewGroup gg = (ViewGroup) handleView;
            handleHasChildren = gg.getChildCount() > 1 ? true : false;
        }
        else
        {
            handleHasChildren = false;
        }
        if (handleHasChildren)
        {
            final ViewGroup gg = (ViewGroup) handleView;
            for (int i = 0; i < gg.getChildCount(); i++)
            {
                final View child = gg.getChildAt(i);
                child.setOnClickListener(new DrawerToggleClickListener());
            }
        }
        else
        {
            handleView.setOnClickListener(new DrawerToggleClickListener());
        }
        contentView = findViewById(contentId);
        if (contentView == null)
        {
            throw new IllegalArgumentException("The content attribute is must refer to an"
                    + " existing child.");
        }
        // The content starts hidden; only finishOpen makes it visible.
        contentView.setVisibility(View.GONE);
    }
    
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // Both dimensions must be bounded because the content is given an exact size computed from
        // them.
        if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED)
        {
            throw new RuntimeException("SlidingDrawer cannot have UNSPECIFIED dimensions");
        }
        final View handleView = this.handleView;
        // The handle is measured first since its size decides how much room is left for the
        // content.
        measureChild(handleView, widthMeasureSpec, heightMeasureSpec);
        if (vertical)
        {
            // Example: a height of 800, a handle 100 tall and contentMargin 20 give the content an
            // exact height of 680 and the full width.
            final int contentHeight =
                    heightSpecSize - handleView.getMeasuredHeight() - contentMargin;
            contentView.measure(MeasureSpec.makeMeasureSpec(widthSpecSize,
                    MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        }
        else
        {
            final int contentWidth =
                    widthSpecSize - handleView.getMeasuredWidth() - contentMargin;
            contentView.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(heightSpecSize, MeasureSpec.EXACTLY));
        }
        // The drawer always takes the full size its parent offered.
        setMeasuredDimension(widthSpecSize, heightSpecSize);
    }
    
    @Override
    protected void dispatchDraw(final Canvas canvas)
    {
        final long drawingTime = getDrawingTime();
        final View handle = handleView;
        final boolean isVertical = vertical;
        // The handle is drawn in every state; the content only while moving or when open.
        drawChild(canvas, handle, drawingTime);
        if (tracking || animating)
        {
            // While dragging or animating, the cached bitmap of the content is drawn directly
            // after the handle's bottom (or right) edge, so it follows the handle without a new
            // layout.
            final Bitmap cache = contentView.getDrawingCache();
            if (cache != null)
            {
                if (isVertical)
                {
                    canvas.drawBitmap(cache, 0, handle.getBottom(), null);
                }
                else
                {
                    canvas.drawBitmap(cache, handle.getRight(), 0, null);
                }
            }
            else
            {
                // Without a cache the content is drawn live: it is laid out just after the open
                // handle, and shifting it by the handle's distance from contentMargin keeps it
                // attached to the handle wherever that sits.
                canvas.save();
                canvas.translate(isVertical ? 0 : handle.getLeft() - contentMargin,
                        isVertical ? handle.getTop() - contentMargin : 0);
                drawChild(canvas, contentView, drawingTime);
                canvas.restore();
            }
        }
        else if (opened)
        {
            // When idle and open the content is drawn at its laid-out place; when idle and closed
            // only the handle is drawn.
            drawChild(canvas, contentView, drawingTime);
        }
    }
    
    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b)
    {
        // Layout is skipped during a drag so a relayout does not snap the handle back from where
        // the finger moved it.
        if (!tracking)
        {
            final int width = r - l;
            final int height = b - t;
            final View handle = handleView;
            final int handleWidth = handle.getMeasuredWidth();
            final int handleHeight = handle.getMeasuredHeight();
            final View content = contentView;
            int childLeft;
            int childTop;
            if (vertical)
            {
                // Vertical: the handle is centred across the width, with its top at contentMargin
                // when open or at height - handleHeight + topOffset when closed, e.g. 800 - 100 +
                // 0 = 700.
                childLeft = (width - handleWidth) / 2;
                childTop = opened ? contentMargin : height - handleHeight + topOffset;
                // The content is always laid out at its open place right after the open handle;
                // when closed it is hidden or drawn shifted by dispatchDraw.
                content.layout(0, contentMargin + handleHeight,
                        content.getMeasuredWidth(), contentMargin + handleHeight
                                + content.getMeasuredHeight());
            }
            else
            {
                childLeft = opened ? contentMargin : width - handleWidth + topOffset;
                childTop = (height - handleHeight) / 2;
                content.layout(contentMargin + handleWidth, 0, contentMargin + handleWidth
                        + content.getMeasuredWidth(), content.getMeasuredHeight());
            }
            handle.layout(childLeft, childTop, childLeft + handleWidth, childTop + handleHeight);
            // The laid-out handle size is stored for the position math in the touch, clamping and
            // animation code.
            this.handleHeight = handle.getHeight();
            this.handleWidth = handle.getWidth();
        }
    }
    
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event)
    {
        // A locked drawer passes every event on to its children.
        if (locked)
        {
            return false;
        }
        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();
        final Rect frame = handleHitRect;
        final View tmpHandle = handleView;
        // handleHasChildren is recounted from visible items on every event, so hiding items at run
        // time switches between item mode and single-handle mode.
        if (tmpHandle instanceof ViewGroup)
        {
            final ViewGroup hg = (ViewGroup) tmpHandle;
            int visiblechild_count = 0;
            for (int i = 0; i < hg.getChildCount(); i++)
            {
                final View item = hg.getChildAt(i);
                if (item.getVisibility() == VISIBLE)
                {
                    visiblechild_count++;
                }
            }
            handleHasChildren = visiblechild_count > 1 ? true : false;
        }
        
        // Events outside the handle are left to the children unless a drag is already running.
        tmpHandle.getHitRect(frame);
        if (!tracking && !frame.contains((int) x, (int) y))
        {
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN)
        {
            // Find which handle item is under the touch
            final ViewGroup ghandle = tmpHandle instanceof ViewGroup ? (ViewGroup) tmpHandle : null;
            final int childnum = ghandle != null ? ghandle.getChildCount() : 0;
            View pressedview = null;
            // Every item is first reset to its normal background; the item whose band, spanning
            // the handle's width between the item's top and bottom, contains the touch gets the
            // pressed background, the last match winning.
            for (int i = 0; i < childnum; i++)
            {
                final View chview = ghandle.getChildAt(i);
                chview.setBackgroundResource(handleItemId);
                final Rect hitRect = new Rect(tmpHandle.getLeft(), chview.getTop(), tmpHandle.getRight(), chview.getBottom());
                if (hitRect.contains((int) x, (int) y))
                {
                    pressedview = chview;
                }
            }
            if (pressedview != null)
            {
                pressedview.setBackgroundResource(handleItemPressedId);
                if (itemClickListener != null)
                {
                    itemClickListener.onViewTap(pressedview);
                }
                // With the drawer open, pressing a different item than last time is not
                // intercepted, so no drag starts and the event goes on to the item; pressing the
                // same item again starts a drag.
                if (opened == true && pressedChild != pressedview)
                {
                    pressedChild = pressedview;
                    return false;
                }
                pressedChild = pressedview;
            }
            // With touch disabled, the item highlight and listener above still run but no drag
            // starts.
            if (!touchEnabled)
            {
                return false;
            }
            tracking = true;
            tmpHandle.setPressed(true);
            // The content must be laid out and cached before the first move so dispatchDraw can
            // draw it beside the handle.
            prepareContent();
            
            if (scrollListener != null)
            {
                final DrawerMarker listener = scrollListener;
            }
            
            if (vertical)
            {
                final int top = handleView.getTop();
                // touchOffset keeps the distance from the finger to the handle's leading edge so
                // the handle moves without a jump, e.g. a touch at y 730 on a handle whose top is
                // 700 gives 30.
                touchOffset = (int) y - top;
                beginTracking(top);
            }
            else
            {
                final int left = handleView.getLeft();
                touchOffset = (int) x - left;
                beginTracking(left);
            }
            // The tracker only exists at this point, because beginTracking obtains it.
            velocityTracker.addMovement(event);
        }
        // Once a touch lands on the handle, or a drag is running, the drawer takes the rest of the
        // gesture.
        return true;
    }
    
    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
        
        // Locked: events are consumed and ignored.
        if (locked)
        {
            return true;
        }
        
        final float x = event.getX();
        final float y = event.getY();
        final View tmpHandle = handleView;
        
        if (tracking)
        {
            velocityTracker.addMovement(event);
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    // Repeats the item pick from onInterceptTouchEvent; here the listener is only
                    // told when the pressed item changes.
                    if (handleHasChildren)
                    {
                        final ViewGroup ghandle = (ViewGroup) tmpHandle;
                        final int childnum = ghandle.getChildCount();
                        View pressedview = null;
                        for (int i = 0; i < childnum; i++)
                        {
                            final View chview = ghandle.getChildAt(i);
                            chview.setBackgroundResource(handleItemId);
                            final Rect hitRect =
                                    new Rect(tmpHandle.getLeft(), chview.getTop(),
                                            tmpHandle.getRight(), chview.getBottom());
                            if (hitRect.contains((int) x, (int) y))
                            {
                                pressedview = chview;
                            }
                        }
                        if (pressedview != null)
                        {
                            pressedview.setBackgroundResource(handleItemPressedId);
                            if (itemClickListener != null && pressedChild != pressedview)
                            {
                                itemClickListener.onViewTap(pressedview);
                            }
                            if (opened == true && pressedChild != pressedview)
                            {
                                pressedChild = pressedview;
                                return false;
                            }
                            pressedChild = pressedview;
                        }
                    }
                    break;
                
                case MotionEvent.ACTION_MOVE:
                    // The handle's leading edge follows the finger minus touchOffset, and
                    // moveContentTo clamps it between the open and closed positions.
                    moveContentTo((int) (vertical ? event.getY() : event.getX()) - touchOffset);
                    break;
                
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    // Velocity along the drawer axis supplies only the sign; the cross-axis part
                    // is taken as a magnitude capped at maxFlingVelocity and folded into the
                    // speed.
                    velocityTracker.computeCurrentVelocity(velocityUnits);
                    float yVelocity = velocityTracker.getYVelocity();
                    float xVelocity = velocityTracker.getXVelocity();
                    boolean negative;
                    if (vertical)
                    {
                        negative = yVelocity < 0;
                        if (xVelocity < 0)
                        {
                            xVelocity = -xVelocity;
                        }
                        if (xVelocity > maxFlingVelocity)
                        {
                            xVelocity = maxFlingVelocity;
                        }
                    }
                    else
                    {
                        negative = xVelocity < 0;
                        if (yVelocity < 0)
                        {
                            yVelocity = -yVelocity;
                        }
                        if (yVelocity > maxFlingVelocity)
                        {
                            yVelocity = maxFlingVelocity;
                        }
                    }
                    // Example, vertical: yVelocity -300, xVelocity 500 and maxFlingVelocity 300
                    // give hypot(300, -300) ≈ 424, made negative, meaning movement toward the open
                    // end.
                    float newVelocity = (float) Math.hypot(xVelocity, yVelocity);
                    if (negative)
                    {
                        newVelocity = -newVelocity;
                    }
                    final int top = handleView.getTop();
                    final int left = handleView.getLeft();
                    
                    // Below flingThreshold the release counts as slow, and the handle's position
                    // decides.
                    if (Math.abs(newVelocity) < flingThreshold)
                    {
                        // A slow release near the open or closed position toggles the drawer
                        boolean toClose;
                        if (vertical)
                        {
                            // Near an end means open and within touchSlop of contentMargin, or
                            // closed and within touchSlop of the closed position; e.g.
                            // contentMargin 20, touchSlop 12, open with top 25 < 32 counts.
                            toClose = opened && top < touchSlop + contentMargin
                                    || !opened
                                    && top > topOffset + getBottom() - getTop() - handleHeight
                                            - touchSlop;
                        }
                        else
                        {
                            toClose = opened && left < touchSlop + contentMargin
                                    || !opened
                                    && left > topOffset + getRight() - getLeft() - handleWidth
                                            - touchSlop;
                        }
                        
                        // With sound effects on, such a release clicks and animates to the
                        // opposite end; with them off, or with the handle farther from an end,
                        // animateMove picks the end.
                        if (toClose == true && soundEffectsEnabled)
                        {
                            playSoundEffect(SoundEffectConstants.CLICK);
                            if (opened)
                            {
                                animateClose(vertical ? top : left);
                            }
                            else
                            {
                                animateOpen(vertical ? top : left);
                            }
                        }
                        else
                        {
                            animateMove(vertical ? top : left, newVelocity, false);
                        }
                    }
                    else
                    {
                        // A fast release always goes through animateMove, which weighs velocity
                        // against position.
                        animateMove(vertical ? top : left, newVelocity, false);
                    }
                    break;
                default:
                    break;
            }
            
        }
        // Events are consumed while dragging or animating; otherwise the default View handling
        // decides.
        return tracking || animating || super.onTouchEvent(event);
    }
    
    /**
     * Animates the drawer to its closed position.
     * 
     * @param position
     *            position to move from
     */
    private void animateClose(final int position)
    {
        // beginTracking stops any running animation first; animateMove then receives a positive
        // starting velocity and always=true, which accelerates an open drawer toward the closed
        // end.
        beginTracking(position);
        animateMove(position, animationAcceleration, true);
        // Items return to their normal backgrounds and touch is re-enabled as soon as the close
        // starts.
        resetChildBackgrounds();
    }
    
    private void resetChildBackgrounds()
    {
        // Restore all background images to normal
        if (handleView instanceof ViewGroup)
        {
            final ViewGroup ghandle = (ViewGroup) handleView;
            final int childnum = ghandle.getChildCount();
            for (int i = 0; i < childnum; i++)
            {
                final View chview = ghandle.getChildAt(i);
                chview.setBackgroundResource(handleItemId);
            }
        }
        // Re-enables touch as a side effect, undoing an earlier setTouchEnabled(false).
        touchEnabled = true;
    }
    
    @Override
    public void onInitializeAccessibilityEvent(final AccessibilityEvent event)
    {
        super.onInitializeAccessibilityEvent(event);
        // Reports this class name to accessibility services in place of the generic ViewGroup
        // name.
        event.setClassName(JSlidingDrawer.class.getName());
    }
    
    @Override
    public void onInitializeAccessibilityNodeInfo(final AccessibilityNodeInfo info)
    {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(JSlidingDrawer.class.getName());
    }
    
    /**
     * Animates the drawer to its open position.
     * 
     * @param position
     *            position to move from
     */
    private void animateOpen(final int position)
    {
        beginTracking(position);
        // A negative starting velocity moves the handle toward smaller coordinates, the open end;
        // with always=true a closed drawer always gets negative acceleration in animateMove.
        animateMove(position, -animationAcceleration, true);
    }
    
    /**
     * Starts a move animation.
     * 
     * @param position
     *            position to move from
     * @param newVelocity
     *            velocity of the fling gesture
     * @param always
     *            if true, the drawer is moved to the other end position
     */
    private void animateMove(final int position, final float newVelocity, final boolean always)
    {
        // Larger positions lie toward the closed end, so positive acceleration closes the drawer
        // and negative acceleration opens it.
        this.position = position;
        velocity = newVelocity;
        
        boolean negative;
        
        // Open drawer: it closes when forced, when flung fast toward closed, or when already
        // pulled past the open spot (handle size plus contentMargin) without a fast fling back;
        // e.g. handle 100, margin 20, position 150, velocity 0 closes. Otherwise it springs back
        // open.
        if (opened)
        {
            if (always || newVelocity > fastFlingVelocity
                    || position > (vertical ? handleHeight : handleWidth) + contentMargin
                    && newVelocity > -fastFlingVelocity)
            {
                acceleration = animationAcceleration;
                // Velocity pointing against the chosen direction is zeroed so the handle starts
                // from rest instead of first moving the wrong way.
                if (newVelocity < 0)
                {
                    this.velocity = 0;
                }
            }
            else
            {
                acceleration = -animationAcceleration;
                negative = newVelocity > 0;
                if (negative)
                {
                    velocity = 0;
                }
            }
        }
        else
        {
            // Closed drawer: always=true forces opening; otherwise it stays closed on a fast fling
            // toward closed, or when past the midpoint without a fast fling toward open. E.g.
            // height 800, position 500 > 400, velocity 0 gives positive acceleration and returns
            // it closed.
            if (!always && (newVelocity > fastFlingVelocity
                    || position > (vertical ? getHeight() : getWidth()) / 2
                    && newVelocity > -fastFlingVelocity))
            {
                acceleration = animationAcceleration;
                if (newVelocity < 0)
                {
                    velocity = 0;
                }
            }
            else
            {
                acceleration = -animationAcceleration;
                if (newVelocity > 0)
                {
                    velocity = 0;
                }
            }
        }
        
        // The first frame is due 16 ms from now (1000 / 60 in integer math), and doAnimation keeps
        // that cadence.
        long now = SystemClock.uptimeMillis();
        lastFrameTime = now;
        nextFrameTime = now + 1000 / 60;
        
        animating = true;
        // Any queued frame is removed so only one animation loop runs at a time.
        animationHandler.removeMessages(MSG_ANIMATE);
        animationHandler
                .sendMessageAtTime(animationHandler.obtainMessage(MSG_ANIMATE), nextFrameTime);
        handleView.setPressed(false);
        // The drag ends here, and the tracker is released because the next beginTracking obtains a
        // new one.
        tracking = false;
        
        if (scrollListener != null)
        {
            final DrawerMarker listener = scrollListener;
        }
        
        if (velocityTracker != null)
        {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
    
    /**
     * Prepares the drawer to be dragged. This function will set the drawer into
     * a visible and opaque state.
     * 
     * @param position
     *            position from which to start the tracking
     */
    private void beginTracking(final int position)
    {
        tracking = true;
        // assign a new tracker for new touch event
        velocityTracker = VelocityTracker.obtain();
        
        // From closed, the handle is placed at the closed spot (topOffset plus size minus handle
        // size), animating is set and queued frames are dropped; velocity and acceleration are
        // preset toward closed, but no frame is queued until animateMove runs.
        final boolean opening = !opened;
        if (opening)
        {
            acceleration = animationAcceleration;
            velocity = fastFlingVelocity;
            this.position = topOffset
                    + (vertical ? getHeight() - handleHeight : getWidth() - handleWidth);
            moveContentTo((int) this.position);
            animating = true;
            
            animationHandler.removeMessages(MSG_ANIMATE);
            
            final long now = SystemClock.uptimeMillis();
            lastFrameTime = now;
            nextFrameTime = now + 1000 / 60;
            
            animating = true;
        }
        else
        {
            // From open, a running animation is stopped and the handle is moved straight to the
            // given position.
            if (animating)
            {
                animating = false;
                animationHandler.removeMessages(MSG_ANIMATE);
            }
            moveContentTo(position);
        }
    }
    
    /**
     * Scrolls the content associated with the drawer to the requested position.
     * 
     * @param position
     *            position to which the content should be moved
     */
    final void moveContentTo(final int position)
    {
        final View handle = handleView;
        if (vertical)
        {
            // MSG_OPEN and MSG_CLOSE are sentinel positions that snap the handle to an end and
            // redraw the whole view.
            if (position == MSG_OPEN)
            {
                handle.offsetTopAndBottom(contentMargin - handle.getTop());
                invalidate();
            }
            else if (position == MSG_CLOSE)
            {
                // The closed spot is topOffset + drawer height - handleHeight, the same place
                // onLayout uses.
                handle.offsetTopAndBottom(topOffset + getBottom() - getTop() - handleHeight
                        - handle.getTop());
                invalidate();
            }
            else
            {
                final int top = handle.getTop();
                // Other positions are clamped: below contentMargin to the open spot, past the
                // closed spot to it. E.g. height 800, handle 100, topOffset 0, top 600, position
                // 750 gives deltaY 150, cut to 100, so the top ends at 700.
                int deltaY = position - top;
                // Clamp the handle between the open and closed positions
                if (position < contentMargin)
                {
                    deltaY = contentMargin - top;
                }
                else if (deltaY > topOffset + getBottom() - getTop() - handleHeight - top)
                {
                    deltaY = topOffset + getBottom() - getTop() - handleHeight - top;
                }
                handle.offsetTopAndBottom(deltaY);
                
                final Rect frame = handleHitRect;
                final Rect region = dirtyRect;
                
                handle.getHitRect(frame);
                region.set(frame);
                
                // The dirty region joins the new handle frame, the old frame and a full-width
                // strip under the old handle as tall as the content, so both the vacated area and
                // the dragged content repaint.
                region.union(frame.left, frame.top - deltaY, frame.right, frame.bottom - deltaY);
                region.union(0, frame.bottom - deltaY, getWidth(),
                        frame.bottom - deltaY + contentView.getHeight());
                invalidate(region);
            }
        }
        else
        {
            if (position == MSG_OPEN)
            {
                handle.offsetLeftAndRight(contentMargin - handle.getLeft());
                invalidate();
            }
            else if (position == MSG_CLOSE)
            {
                handle.offsetLeftAndRight(topOffset + getRight() - getLeft() - handleWidth
                        - handle.getLeft());
                invalidate();
            }
            else
            {
                final int left = handle.getLeft();
                int deltaX = position - left;
                // Same clamping on the horizontal axis, with the closed spot at topOffset + width
                // - handleWidth.
                if (position < contentMargin)
                {
                    deltaX = contentMargin - left;
                }
                else if (deltaX > topOffset + getRight() - getLeft() - handleWidth - left)
                {
                    deltaX = topOffset + getRight() - getLeft() - handleWidth - left;
                }
                handle.offsetLeftAndRight(deltaX);
                
                final Rect frame = handleHitRect;
                final Rect region = dirtyRect;
                
                handle.getHitRect(frame);
                region.set(frame);
                
                // Horizontal dirty region: new frame, old frame and a full-height strip right of
                // the old handle as wide as the content.
                region.union(frame.left - deltaX, frame.top, frame.right - deltaX, frame.bottom);
                region.union(frame.right - deltaX, 0, frame.right - deltaX + contentView.getWidth(),
                        getHeight());
                invalidate(region);
            }
        }
    }
    
    /**
     * Prepares the drawer's content contents to be displayed. If the drawer
     * is currently animating, this function does nothing.
     */
    private void prepareContent()
    {
        // Skipped while animating, so a drag or toggle started mid-animation reuses the content as
        // already laid out and cached.
        if (animating)
        {
            return;
        }
        
        final View content = contentView;
        // Only a content that asked for layout is measured and placed again, with the same exact
        // sizes and open place that onLayout uses.
        if (content.isLayoutRequested())
        {
            if (vertical)
            {
                final int handleHeight = this.handleHeight;
                final int availableHeight = getBottom() - getTop() - handleHeight - contentMargin;
                
                content.measure(MeasureSpec.makeMeasureSpec(
                        getRight() - getLeft(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.EXACTLY));
                content.layout(0, contentMargin + handleHeight, content.getMeasuredWidth(),
                        handleHeight + contentMargin + content.getMeasuredHeight());
            }
            else
            {
                final int handleWidth = handleView.getWidth();
                final int availableWidth = getRight() - getLeft() - handleWidth - contentMargin;
                content.measure(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getBottom() - getTop(), MeasureSpec.EXACTLY));
                content.layout(contentMargin + handleWidth, 0, handleWidth + contentMargin
                        + content.getMeasuredWidth(), content.getMeasuredHeight());
            }
        }
        // Pre-draw listeners on the content run before the cache is built so the snapshot reflects
        // their changes.
        content.getViewTreeObserver().dispatchOnPreDraw();
        // A software cache is built only without hardware acceleration; when no cache exists,
        // dispatchDraw draws the content live.
        if (!content.isHardwareAccelerated())
        {
            content.buildDrawingCache();
        }
        // The content is hidden again; only finishOpen makes it visible, so while moving it shows
        // up only through dispatchDraw.
        content.setVisibility(View.GONE);
    }
    
    /**
     * Advances the drawer animation by one step.
     */
    void doAnimation()
    {
        if (animating)
        {
            final long now = SystemClock.uptimeMillis();
            // Each frame applies constant acceleration over the real time since the last frame:
            // position += v·t + a·t²/2 and v += a·t. E.g. v 0, a 4000, t 0.016 s moves 0.512 px
            // and leaves v at 64.
            final float elapsed = (now - lastFrameTime) / 1000.0f;
            final float oldPosition = position;
            final float oldVelocity = velocity;
            final float accel = acceleration;
            position = oldPosition + oldVelocity * elapsed + 0.5f * accel * elapsed * elapsed;
            velocity = elapsed * accel + oldVelocity;
            lastFrameTime = now;
            // Ending closed needs position to reach the full drawer size plus topOffset minus 1,
            // beyond the spot where moveContentTo clamps the handle, so the handle may rest
            // clamped for several frames before finishClose.
            if (position >= (vertical ? getHeight() : getWidth()) + topOffset - 1)
            {
                animating = false;
                finishClose();
            }
            else if (position < contentMargin)
            {
                // Passing above contentMargin ends the animation in the open state.
                animating = false;
                finishOpen();
            }
            else
            {
                moveContentTo((int) position);
                // Frames are scheduled from the previous due time rather than from now, so late
                // frames do not shift the 16 ms grid.
                nextFrameTime += 1000 / 60;
                animationHandler.sendMessageAtTime(animationHandler.obtainMessage(MSG_ANIMATE),
                        nextFrameTime);
            }
        }
    }
    
    /**
     * Toggles the drawer open and close. Takes effect immediately.
     */
    public final void toggleImmediately()
    {
        // Jumps straight to the other end with no animation; requestLayout lets onLayout place the
        // handle from the new opened flag.
        if (!opened)
        {
            finishOpen();
        }
        else
        {
            finishClose();
        }
        invalidate();
        requestLayout();
    }
    
    /**
     * Toggles the drawer open and close with an animation.
     */
    public final void toggleAnimated()
    {
        // The content is prepared before either animation so it can be drawn beside the handle
        // while it moves.
        if (!opened)
        {
            prepareContent();
            
            final DrawerMarker listener = scrollListener;
            
            animateOpen(vertical ? handleView.getTop() : handleView.getLeft());
            // Opening is announced to accessibility services as a window state change.
            sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        }
        else
        {
            prepareContent();
            
            final DrawerMarker listener = scrollListener;
            
            animateClose(vertical ? handleView.getTop() : handleView.getLeft());
            resetChildBackgrounds();
        }
    }
    
    /**
     * A tab was tapped: the tab already current toggles the drawer, another tab opens it if it is
     * closed.
     */
    public final void toggle(final boolean sameTab)
    {
        // The same tab toggles either way; another tab opens a closed drawer and leaves an open
        // one open.
        if (sameTab || !opened)
        {
            toggleAnimated();
        }
    }

    public final void onStateChanged(final boolean sameTab)
    {
        // Behaves exactly like toggle.
        toggle(sameTab);
    }

    public final void onTabClick(final boolean sameTab)
    {
        // Behaves exactly like toggle.
        toggle(sameTab);
    }

    /**
     * Closes the drawer immediately.
     */
    public final void closeImmediately()
    {
        // finishClose snaps the handle and hides the content; the redraw and relayout make the
        // closed state stick.
        finishClose();
        invalidate();
        requestLayout();
    }
    
    /**
     * Toggles the drawer when the handle or one of its items is clicked.
     */
    private class DrawerToggleClickListener implements OnClickListener
    {
        
        public void onClick(final View v)
        {
            // Clicks are ignored while touch is disabled.
            if (!touchEnabled)
            {
                return;
            }
            // The content is prepared before animating so it can be drawn while the handle moves.
            prepareContent();
            
            // The animation starts from the handle's current edge along the drawer axis, toward
            // the end opposite the current state.
            if (vertical)
            {
                if (opened)
                {
                    animateClose(handleView.getTop());
                }
                else
                {
                    animateOpen(handleView.getTop());
                }
            }
            else
            {
                if (opened)
                {
                    animateClose(handleView.getLeft());
                }
                else
                {
                    animateOpen(handleView.getLeft());
                }
            }
            
            // Restore all background images to normal
            if (handleView instanceof ViewGroup)
            {
                // Every item goes back to its normal background after any click.
                final ViewGroup ghandle = (ViewGroup) handleView;
                final int childnum = ghandle.getChildCount();
                for (int i = 0; i < childnum; i++)
                {
                    final View chview = ghandle.getChildAt(i);
                    chview.setBackgroundResource(handleItemId);
                }
            }
        }
    }
    
    /**
     * Runs the steps of the drawer animation.
     */
    private static class SlidingDrawerHandler extends Handler
    {
        /**
         * Kept so the static handler can call doAnimation; messages run on the looper of the
         * thread that built the drawer.
         */
        private final JSlidingDrawer drawer;
        
        SlidingDrawerHandler(final JSlidingDrawer drawer)
        {
            this.drawer = drawer;
        }
        
        @Override
        public void handleMessage(final Message msg)
        {
            // Messages with other codes are ignored.
            if (msg.what == MSG_ANIMATE)
            {
                drawer.doAnimation();
            }
        }
    }
    
    /**
     * Moves the drawer to its closed position and hides the content.
     */
    final void finishClose()
    {
        // The handle snaps and the content is hidden and its cache freed even when already closed;
        // only the flag change is skipped then.
        moveContentTo(MSG_CLOSE);
        contentView.setVisibility(View.GONE);
        contentView.destroyDrawingCache();
        if (!opened)
        {
            return;
        }
        opened = false;
        if (closeListener != null)
        {
            final PopupMarker listener = closeListener;
        }
    }
    
    /**
     * Moves the drawer to its open position and shows the content.
     */
    final void finishOpen()
    {
        // The handle snaps and the content shows even when already open; repeated calls leave
        // opened true.
        moveContentTo(MSG_OPEN);
        contentView.setVisibility(View.VISIBLE);
        
        if (opened)
        {
            return;
        }
        opened = true;
        
        if (openListener != null)
        {
            final SeekBarMarker listener = openListener;
        }
    }
    
    public final void setOnDrawerItemClickListener(final OnViewTapListener listener)
    {
        itemClickListener = listener;
    }
    
    public final void setTouchEnabled(final boolean enabled)
    {
        // False stops drags and handle clicks until set back here or re-enabled by
        // resetChildBackgrounds.
        touchEnabled = enabled;
    }
    
}
