/*
 * Shows a floating popup that pairs a content view with one arrow image and adds both, wrapped in
 * a PopWinFrame, straight to the WindowManager next to an anchor view or a given point. Callers
 * set the content with setContentView2, which also records the visible window size and status bar
 * height, and can set size, arrows, flags and position. Then show(anchor) or showAtLocation(token,
 * point) builds LayoutParams in createLayoutParams and computes the side, the arrow and x/y in
 * preparePopup from shared fields: anchor geometry, window size, statusBarHeight, position and
 * alignMode. update, updateWidth, updateLocation and setContentWithSize change the window that is
 * already added, so they act only after a show. dismiss removes the window and calls the listener,
 * and a static list lets dismissAll close popups registered by show.
 */
package com.tallevia.pss.skyone.common.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.IBinder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tallevia.pss.skyone.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CustomPopWin {
    /**
     * Horizontal alignment used by preparePopup for the up/down positions: the default centres the
     * popup on the anchor's midpoint, ANCHOR_ALIGN_LEFT lines up the left edges and
     * ANCHOR_ALIGN_RIGHT lines up the right edges (x = anchorX + anchorWidth - popupWidth).
     */
    private transient static final int ANCHOR_ALIGN_DEFAULT = -1;
    private transient static final int ANCHOR_ALIGN_LEFT = 100;
    private transient static final int ANCHOR_ALIGN_RIGHT = 101;
    /**
     * Read only by showAtLocation and updateLocation, which shift the computed x/y by half of the
     * anchor or popup size depending on the mode.
     */
    private transient static final int ANIMATION_MODE_HEIGHT = 1002;
    private transient static final int ANIMATION_MODE_NONE = 1000;
    private transient static final int ANIMATION_MODE_WIDTH = 1001;
    /**
     * In preparePopup POSITION_UP puts the popup below the anchor with arrowUpView, POSITION_DOWN
     * above it with arrowDownView, POSITION_RIGHT to its right with arrowLeftView and
     * POSITION_LEFT to its left with arrowRightView. POSITION_DOWN and ANCHOR_ALIGN_RIGHT share a
     * value but are read in separate switches.
     */
    private transient static final int POSITION_DOWN = 101;
    private transient static final int POSITION_LEFT = 103;
    private transient static final int POSITION_RIGHT = 102;
    private transient static final int POSITION_UP = 100;
    static final int[] INVALID_ID_ARRAY;
    public static final String TAG;
    /**
     * Filled by show, which adds the popup before checking whether it is already showing, so one
     * popup can be listed several times; dismissAll copes because dismiss does nothing once
     * showing is false.
     */
    private static transient List<CustomPopWin> instances;
    private transient int alignMode;
    /**
     * Read by computeFlags: when false the window gets FLAG_NOT_FOCUSABLE, when true it may take
     * focus.
     */
    private transient boolean modal;
    private transient Context context;
    private transient WindowManager windowManager;
    private transient int animationStyle;
    /**
     * Anchor geometry filled in by preparePopup from the anchor view or from the point given to
     * showAtLocation; it is reset to -1 first, so -1 means no anchor was found.
     */
    transient int anchorHeight;
    transient WeakReference<View> anchorRef;
    transient int anchorWidth;
    transient int anchorX;
    transient int anchorY;
    /**
     * True for showAtLocation; the up/down y formulas in preparePopup then add or subtract
     * popupHeight, which showAtLocation corrects afterwards.
     */
    transient boolean atLocation;
    /**
     * Changed only by updateAboveAnchor, which swaps the background drawable when the value flips.
     */
    transient boolean aboveAnchor;
    transient Drawable background;
    /**
     * Decoded from the arrow resources in loadArrowBitmaps; preparePopup only reads their heights
     * to offset or clamp the popup's y position.
     */
    transient Bitmap downArrowBitmap;
    private transient int downArrowRes;
    transient boolean dismissOnOutsideTouch;
    private transient DismissListener dismissListener;
    /**
     * Size of the last prepared window, copied from the LayoutParams at the end of preparePopup
     * and used by findDropDownPosition to test for overflow.
     */
    transient int finalHeight;
    transient int finalWidth;
    transient boolean focusable;
    transient View contentView;
    private transient boolean extraFlagEnabled;
    transient Drawable normalDrawable;
    transient Drawable selectedDrawable;
    /**
     * Gap in pixels between the anchor and the popup, applied only when the popup sits to the left
     * or right of the anchor.
     */
    transient int horizontalOffset;
    transient Bitmap leftArrowBitmap;
    private transient int leftArrowRes;
    /**
     * Scratch arrays reused by findDropDownPosition for the anchor's window and screen
     * coordinates, so no array is allocated per call.
     */
    transient int[] windowLocation = new int[2];
    transient int[] screenLocation = new int[2];
    /**
     * Set by createLayoutParams to the same object that preparePopup then fills with x/y, so
     * writes through this field and through the local params affect one window.
     */
    transient WindowManager.LayoutParams layoutParams;
    transient Bitmap rightArrowBitmap;
    private transient int rightArrowRes;
    private transient Rect rect = new Rect();
    /**
     * Listener that unregisterScrollListener removes from the anchor's ViewTreeObserver before
     * each show and on dismiss.
     */
    private transient ViewTreeObserver.OnScrollChangedListener scrollListener = new PopWinScrollListener(this);
    private transient boolean showing;
    /**
     * Starts at 0; computeFlags adds FLAG_ALT_FOCUSABLE_IM only when it is 1 for a non-modal popup
     * or 2 for a modal one.
     */
    private transient int touchMode = 0;
    transient View.OnTouchListener touchListener;
    private transient boolean touchable;
    private transient boolean outsideTouchable;
    private transient boolean clipToScreen;
    private transient boolean dimBehind;
    private transient int pendingX;
    /**
     * Width asked for by the caller; preparePopup uses it only when it is above 0, otherwise the
     * content's measured width.
     */
    private transient int requestedWidth;
    /**
     * Requested size copied when LayoutParams are built; update reads them.
     */
    private transient int lastWidth;
    private transient int pendingY;
    private transient int requestedHeight;
    private transient int lastHeight;
    private transient int softInputMode;
    /**
     * Defaults to false, so preparePopup uses anchor.getLocationOnScreen unless this is set true.
     */
    private transient boolean inWindowLocation;
    /**
     * Side of the anchor the popup uses; choosePosition may overwrite it on every show unless
     * setPosition locked it and the locked side has room.
     */
    transient int position = POSITION_RIGHT;
    /**
     * Size of the visible display frame from setContentView2, or the full display size when no
     * Window was given; all room checks compare against these.
     */
    transient int windowHeight;
    transient int windowWidth;
    /**
     * Set by setPosition; while true preparePopup keeps position unless the chosen side is too
     * small for the popup.
     */
    private transient boolean positionLocked;
    /**
     * Used as the smallest y for clamped popups and subtracted from the room above the anchor; 30
     * is the fallback when the measured value is 0.
     */
    private transient int statusBarHeight = 30;
    /**
     * Start as the requested size, then preparePopup overwrites them with the final measured or
     * requested size used for placement.
     */
    transient int popupWidth;
    transient int popupHeight;
    /**
     * Final popup size as [width, height] computed in preparePopup.
     */
    transient int[] popupSize = new int[2];
    /**
     * The PopWinFrame added to the WindowManager; replaced on each show and set to null by
     * dismiss.
     */
    transient View popupView;
    transient Bitmap upArrowBitmap;
    private transient int upArrowRes;
    private transient Resources resources;
    private transient ImageView arrowUpView;
    private transient ImageView arrowDownView;
    private transient ImageView arrowLeftView;
    private transient ImageView arrowRightView;
    private transient int screenWidth;
    private transient int screenHeight;
    private transient int backgroundRes;
    /**
     * Defaults to ANIMATION_MODE_WIDTH; resetAnimationMode restores that value.
     */
    private transient int animationMode = 1001;
    /**
     * Private copy of the point given to showAtLocation; updateLocation writes the new position
     * into it.
     */
    private transient int[] anchorLocation;
    private transient int locationWidth;
    private transient int locationHeight;
    /**
     * Reflective lookup of Display.getRealHeight, cached after the first success so the lookup is
     * not repeated.
     */
    private transient Method getRealHeightMethod;
    /**
     * Decides the child order in the frame; when false the arrow is added after the content and so
     * is drawn over it.
     */
    private transient boolean arrowFirst;
    private transient Window window;
    /**
     * Copied into LayoutParams.type for every window this class adds.
     */
    private transient int windowType = 1000;

    static {
        TAG = CustomPopWin.class.getSimpleName();
        INVALID_ID_ARRAY = new int[]{-1};
        // The capacity is only an initial size; the list grows as show adds popups.
        instances = new ArrayList<CustomPopWin>(10);
    }

    public CustomPopWin(Context context) {
        this(context, null);
    }

    public CustomPopWin(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    /**
     * The WindowManager is read before initDefaults because initDefaults asks it for the display
     * size and needs the context for arrow bitmaps; the arrow ImageViews are built afterwards so
     * they pick up the default arrow resources initDefaults set.
     */
    public CustomPopWin(Context context, AttributeSet set, int defStyle) {
        this.context = context;
        this.windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        this.alignMode = ANCHOR_ALIGN_DEFAULT;
        this.initDefaults();
        this.createArrowViews(context);
        // createLayoutParams takes the window's pixel format from this drawable's opacity.
        this.background = new BitmapDrawable();
        if (this.background instanceof StateListDrawable) {
            this.selectedDrawable = new BitmapDrawable();
            this.normalDrawable = new BitmapDrawable();
        }
    }

    public CustomPopWin() {
        this.alignMode = ANCHOR_ALIGN_DEFAULT;
        this.initDefaults();
        this.createArrowViews(this.context);
        this.setContentView2(null);
        // Passing 0 leaves requestedWidth and requestedHeight at 0, so preparePopup falls back to
        // the content's measured size.
        this.setPopupWidth(0);
        this.setPopupHeight(0);
        this.modal = false;
    }

    /**
     * 返回弹出框的view
     */
    public final View getContentView() {
        return this.contentView;
    }

    public final void setContentPadding(final int left, final int top,
            final int right, final int bottom) {
        if (this.contentView != null) {
            this.contentView.setPadding(left, top, right, bottom);
        }

    }

    /**
     * 设置弹出框的view
     * 
     * @param contentView
     */
    public final void setContentView2(final View contentView) {
        // Ignored while the popup is showing; the content and the measured window size only change
        // between dismiss and the next show.
        if (!this.showing) {
            this.contentView = contentView;
            // With no context yet, the content view's context is used and the WindowManager is
            // looked up from it.
            if (this.context == null) {
                this.context = this.contentView.getContext();
            }
            if (this.windowManager == null) {
                this.windowManager = (WindowManager) this.context
                        .getSystemService(Context.WINDOW_SERVICE);
            }
            // With a Window given, the status bar height and window size come from the decor
            // view's visible display frame.
            if (this.window != null) {
                int sdk = Build.VERSION.SDK_INT;
                Log.i(TAG, "Current SDK Version Code is " + sdk);
                Rect r = new Rect();
                // For SDK 11 and 12 the status bar height is taken as the gap between the display
                // height and the bottom of the visible frame; for example a display 800 high with
                // frame bottom 752 gives 48.
                if (sdk > 10 && sdk < 14) {
                    if ((sdk == 11) || (sdk == 12)) {
                        this.window.getDecorView()
                                .getWindowVisibleDisplayFrame(r);
                        this.statusBarHeight = this.windowManager
                                .getDefaultDisplay().getHeight() - r.bottom;
                    } else if (sdk == 13) {
                        // For SDK 13 the real display height is fetched by reflection; if any
                        // reflective step throws, the error is logged and realHeight stays -1,
                        // which makes the computed height negative, and only an exact 0 is
                        // replaced by 30 below.
                        int realHeight = -1;
                        Display display = this.windowManager.getDefaultDisplay();

                        try {
                            if (this.getRealHeightMethod == null) {
                                this.getRealHeightMethod = display
                                        .getClass().getMethod(
                                                "getRealHeight",
                                                new Class<?>[] {});
                            }
                            realHeight = ((Integer) this.getRealHeightMethod
                                    .invoke(display, new Object[] {}));
                        } catch (SecurityException e) {
                            Log.e(TAG,
                                    e.getLocalizedMessage());
                        } catch (IllegalArgumentException e) {
                            Log.e(TAG,
                                    e.getLocalizedMessage());
                        } catch (NoSuchMethodException e) {
                            Log.e(TAG,
                                    e.getLocalizedMessage());
                        } catch (IllegalAccessException e) {
                            Log.e(TAG,
                                    e.getLocalizedMessage());
                        } catch (InvocationTargetException e) {
                            Log.e(TAG,
                                    e.getLocalizedMessage());
                        }

                        Rect rect = new Rect();
                        this.window.getDecorView()
                                .getWindowVisibleDisplayFrame(r);
                        this.statusBarHeight = realHeight - r.bottom;
                    }
                } else {
                    // On other SDK versions the top of the visible frame is taken as the status
                    // bar height, e.g. a frame starting at y = 50 gives 50.
                    this.window.getDecorView().getWindowVisibleDisplayFrame(r);
                    this.statusBarHeight = r.top;
                }
                // The visible frame's size becomes the window size, e.g. a frame from (0,50) to
                // (480,800) gives 480 x 750.
                this.windowWidth = r.width();
                this.windowHeight = r.height();
            } else {
                // Without a Window the full display size recorded by initDefaults is used.
                this.windowWidth = this.screenWidth;
                this.windowHeight = this.screenHeight;
            }
            // A zero height falls back to 30 so the clamping in preparePopup still keeps the popup
            // below a status bar.
            if (this.statusBarHeight == 0) {
                this.statusBarHeight = 30;
            }
            Log.i(TAG,
                    "mStatusBarHeight:" + this.statusBarHeight);
        }
    }

    /**
     * 设定 弹出框的View 和 弹出框的长宽
     * 
     * @param contentView
     * @param width
     * @param height
     */
    public final void setContentWithSize(View contentView, int width, int height) {
        // Acts only once the popup is showing: it swaps the content inside the live PopWinFrame
        // and relayouts the window, so popupView and layoutParams must already be set by show.
        FrameLayout.LayoutParams layoutParams = null;
        if ((null != this.popupView)
                && (this.popupView instanceof PopWinFrame)) {
            int count = ((PopWinFrame) this.popupView).getChildCount();
            int index = 0;
            View view = null;
            // Walks the frame's children; arrows are recognised by tags beginning with "arrow" set
            // in createArrowViews, and after the loop view holds the last non-arrow child and
            // layoutParams its frame params.
            while (index < count) {
                View child = ((PopWinFrame) this.popupView).getChildAt(index);
                Object tag = child.getTag();
                boolean notArrow = (tag != null) ? !tag.toString()
                        .startsWith("arrow") : true;
                if (notArrow) {
                    layoutParams = (FrameLayout.LayoutParams) child
                            .getLayoutParams();
                } else {
                    child = view;
                }
                index++;
                view = child;
            }

            // A width of 0 or less turns into WRAP_CONTENT for the window, while requestedWidth
            // and popupWidth keep the raw value; the height below follows the same rule.
            if (width <= 0) {
                this.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                this.layoutParams.width = width;
            }
            this.requestedWidth = width;
            this.popupWidth = width;

            if (height <= 0) {
                this.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                this.layoutParams.height = height;
            }
            this.requestedHeight = height;
            this.popupHeight = height;

            // The old content is removed and the new view takes its frame params and the popup
            // background, then the window is relaid out with the new size.
            if ((view != null) && (this.popupView instanceof PopWinFrame)) {
                ((PopWinFrame) this.popupView).removeView(view);
                contentView.setBackgroundResource(this.backgroundRes);
                ((PopWinFrame) this.popupView).addView(contentView,
                        layoutParams);
                this.windowManager.updateViewLayout(this.popupView, this.layoutParams);
            }
        }
    }
    
    /**
     * 更新弹出框宽度
     * 
     */
    public final void updateWidth(int width) {
    	// Does nothing before show, when popupView or layoutParams is still null.
    	if(this.popupView != null && this.layoutParams != null) {
    		this.layoutParams.width = width;
    		this.windowManager.updateViewLayout(this.popupView, this.layoutParams);
    	}
    }

    /**
     * 是否需要全屏触摸
     * 
     * @param mod
     */
    public final void setModal(final boolean mod) {
        // Takes effect the next time computeFlags runs, i.e. at the next show or update.
        this.modal = mod;
    }

    /**
     * 设置为可触摸
     */
    public final void setTouchable() {
        this.touchable = true;
    }

    /**
     * 设置外框可以点中
     */
    public final void setOutsideTouchable() {
        // computeFlags turns this into FLAG_WATCH_OUTSIDE_TOUCH on the next show or update.
        this.outsideTouchable = true;
    }

    /**
     * 设置在外框触摸之后消失
     */
    public final void setDismissOnOutsideTouch() {
        this.dismissOnOutsideTouch = true;
    }

    public final void useScreenCoordinates() {
        this.inWindowLocation = false;
    }

    /**
     * The parameters are in left, top, right, bottom order, unlike setArrowIds which expects up,
     * down, left, right.
     */
    public final void setArrowResources(int left, int top, int right,
            int bottom) {
        this.upArrowRes = top;
        this.downArrowRes = bottom;
        this.leftArrowRes = left;
        this.rightArrowRes = right;
        // Both the ImageViews and the bitmaps are refreshed so the drawn arrow and the arrow
        // heights used for placement come from the same resources.
        this.applyArrowImages();
        this.loadArrowBitmaps();
    }

    /**
     * The array must hold exactly four ids in the order up, down, left, right; any other length or
     * null throws PopWinException before any field changes.
     */
    public final void setArrowIds(int[] ids) throws PopWinException {
        if ((ids != null) && (ids.length == 4)) {
            this.upArrowRes = ids[0];
            this.downArrowRes = ids[1];
            this.leftArrowRes = ids[2];
            this.rightArrowRes = ids[3];
            this.applyArrowImages();
            this.loadArrowBitmaps();
        } else {
            throw new PopWinException(
                    this,
                    "arrowIds is null or the size of array arrowIds is not 4, the arrow count must be 4.");
        }
    }

    public final void setBackgroundRes(int background) {
        this.backgroundRes = background;
    }

    public final void setWindow(Window window) {
        this.window = window;
    }

    /**
     * The resources are looked up once from the context and kept; the decoded bitmaps are only
     * used for their heights in preparePopup.
     */
    private void loadArrowBitmaps() {
        if (this.resources == null) {
            this.resources = this.context.getResources();
        }

        this.leftArrowBitmap = BitmapFactory.decodeResource(this.resources,
                this.leftArrowRes);
        this.rightArrowBitmap = BitmapFactory.decodeResource(this.resources,
                this.rightArrowRes);
        this.upArrowBitmap = BitmapFactory.decodeResource(this.resources,
                this.upArrowRes);
        this.downArrowBitmap = BitmapFactory.decodeResource(this.resources,
                this.downArrowRes);
    }

    /**
     * Needs the ImageViews from createArrowViews; it only changes the images they show.
     */
    private void applyArrowImages() {
        this.arrowUpView.setImageResource(this.upArrowRes);
        this.arrowDownView.setImageResource(this.downArrowRes);
        this.arrowLeftView.setImageResource(this.leftArrowRes);
        this.arrowRightView.setImageResource(this.rightArrowRes);
    }

    /**
     * 设置高度
     * 
     * @param height
     */
    public final void setPopupHeight(final int height) {

        // A positive value fixes the popup height at the next show, 0 or less means the measured
        // height; a showing window is not relaid out by this call.
        this.requestedHeight = height;
        this.popupHeight = height;
        if (this.layoutParams != null) {
            this.layoutParams.height = height;
        }

    }

    /**
     * 设置宽度
     * 
     * @param width
     */
    public final void setPopupWidth(final int width) {

        // Same rule as setPopupHeight: only a positive width overrides the measured width in
        // preparePopup.
        this.requestedWidth = width;
        this.popupWidth = width;

        if (this.layoutParams != null) {
            this.layoutParams.width = width;
        }

    }

    /**
     * 重置动画模式
     */
    public final void resetAnimationMode() {
        this.animationMode = 1001;
    }

    public final boolean isShowing() {
        return this.showing;
    }

    /**
     * 显示弹出框
     * 
     * @param anchor
     */
    public final void show(View anchor) {

        // Added even when the popup is already showing or has no content, so dismissAll can reach
        // it.
        instances.add(this);

        if (!this.showing && (this.contentView != null)) {

            // Must run before anchorRef is assigned, because it clears anchorRef after removing
            // the scroll listener from the previous anchor.
            this.unregisterScrollListener();

            this.anchorRef = new WeakReference<View>(anchor);
            this.atLocation = false;
            this.showing = true;

            // createLayoutParams has to come first: it stores the new params in layoutParams,
            // which preparePopup then fills with x and y.
            final WindowManager.LayoutParams p = this
                    .createLayoutParams(anchor.getWindowToken());
            p.windowAnimations = this.animationStyle;

            this.preparePopup(p);
            // The gravity createLayoutParams already set, so x and y are offsets from the top-left
            // corner.
            p.gravity = Gravity.TOP | Gravity.LEFT;
            this.addToWindow(p);

        }
    }

    public final void showAtLocation(final IBinder windowToken,
            final int[] anchorLocation, final int width, final int height) {

        // Like show, ignored while showing or without content; the point is copied so later
        // changes to the caller's array do not move the popup, while updateLocation writes into
        // the copy.
        if (!this.showing && (this.contentView != null)) {

            this.atLocation = true;
            if (this.anchorLocation != null) {
                this.anchorLocation = null;
            }
            this.anchorLocation = new int[anchorLocation.length];
            System.arraycopy(anchorLocation, 0, this.anchorLocation, 0,
                    anchorLocation.length);

            this.locationWidth = width;
            this.locationHeight = height;

            // Clearing anchorRef here makes preparePopup take the anchor geometry from
            // anchorLocation instead of an old anchor view.
            this.unregisterScrollListener();
            this.showing = true;

            final WindowManager.LayoutParams p = this
                    .createLayoutParams(windowToken);
            p.windowAnimations = this.animationStyle;

            this.preparePopup(p);
            if (this.atLocation) {
                switch (this.animationMode) {
                case ANIMATION_MODE_NONE:
                    Log.d(TAG,
                            "we do nothing here");
                    break;
                // In width mode the popup moves left by half the anchor width, and for POSITION_UP
                // the added popupHeight is taken off again: with anchorX 200, anchorWidth 80 and
                // popupWidth 100 the centred x of 190 becomes 150, and y ends at anchorY +
                // anchorHeight.
                case ANIMATION_MODE_WIDTH:
                    p.x = p.x - this.anchorWidth / 2;
                    if (this.position == POSITION_UP) {
                        p.y = p.y - this.popupHeight;

                    }
                    break;
                // In height mode the popup moves up by half the anchor height, and for
                // POSITION_RIGHT it moves left by its own width, so it ends flush with the
                // anchor's right edge plus the horizontal offset.
                case ANIMATION_MODE_HEIGHT:
                    p.y = p.y - this.anchorHeight / 2;
                    if (this.position == POSITION_RIGHT) {
                        p.x = p.x - this.popupWidth;
                    }
                    break;
                default:
                    break;
                }
            }
            p.gravity = 51;
            this.addToWindow(p);

        }

    }

    /**
     * Switches the popup background between the above-anchor and the
     * below-anchor drawable.
     */
    static void updateAboveAnchor(CustomPopWin win, boolean aboveAnchor) {
        // Only a change of side does anything; with a selected drawable the popup shows it when
        // above and normalDrawable when below, otherwise the view just refreshes its drawable
        // state.
        if (aboveAnchor != win.aboveAnchor) {
            win.aboveAnchor = aboveAnchor;
            if (win.background != null) {
                if (win.selectedDrawable != null) {
                    if (win.aboveAnchor) {
                        win.popupView.setBackgroundDrawable(win.selectedDrawable);
                    } else {
                        win.popupView.setBackgroundDrawable(win.normalDrawable);
                    }
                } else {
                    win.popupView.refreshDrawableState();
                }
            }
        }
    }

    /**
     * 获取弹出框所要填充的view，这里在位置调整
     * 
     * @param p
     */
    private void preparePopup(WindowManager.LayoutParams p) {

        // Placement needs the content to measure and the context and WindowManager to build the
        // frame; without any of them showing is refused.
        if ((this.contentView == null) || (this.context == null)
                || (this.windowManager == null)) {
            throw new IllegalStateException(
                    "You must specify a valid content view by calling "
                            + "setContentView() before attempting to show the popup.");
        }

        // -1 and -2 are the values of MATCH_PARENT and WRAP_CONTENT, so the content's frame height
        // follows a WRAP_CONTENT setting on the content view and fills the frame otherwise.
        int height = -1;

        final ViewGroup.LayoutParams layoutParams = this.contentView
                .getLayoutParams();
        if (layoutParams != null && layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            height = -2;
        }

        // A new frame is built on every show; dismiss empties the previous one so the content view
        // can be added here again.
        final PopWinFrame popupViewContainer = new PopWinFrame(this,
                this.context);
        FrameLayout.LayoutParams listParams = null;

        listParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        this.contentView.setBackgroundResource(this.backgroundRes);

        // Measured with no constraint, so the natural size is used unless requestedWidth or
        // requestedHeight is positive.
        this.contentView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);

        // For example a content measuring 180 x 90 with requestedWidth 0 and requestedHeight 120
        // gives a popup of 180 x 120.
        int width1 = this.contentView.getMeasuredWidth();
        if (this.requestedWidth > 0) {
            width1 = this.popupWidth;
        }
        int height1 = this.contentView.getMeasuredHeight();
        if (this.requestedHeight > 0) {
            height1 = this.popupHeight;
        }
        this.popupSize[0] = width1; // popup window width
        this.popupSize[1] = height1; // popup window height

        Log.e("popwinDebug",
                "preparePopup#mCustomPopupWH["
                        + this.popupSize[0] + ","
                        + this.popupSize[1] + "], mWindowWH["
                        + this.windowWidth + "," + this.windowHeight
                        + "]");

        // The anchor fields are reset to -1 so that with neither an anchor view nor a location the
        // anchorX <= 0 and anchorY <= 0 branches below place the popup at the left edge or below
        // the status bar.
        final int drawingLocation[] = new int[2];
        this.anchorX = this.anchorY = -1;
        this.anchorWidth = this.anchorHeight = -1;

        if (this.anchorRef != null) {
            final View anchor = this.anchorRef.get();
            if (anchor != null) {
                if (this.inWindowLocation) {
                    anchor.getLocationInWindow(drawingLocation);
                } else {
                    anchor.getLocationOnScreen(drawingLocation);
                }

                this.anchorX = drawingLocation[0];
                this.anchorY = drawingLocation[1];

                // The anchor size is its measured size plus its padding on both sides.
                this.anchorWidth = anchor.getMeasuredWidth()
                        + anchor.getPaddingLeft() + anchor.getPaddingRight();
                this.anchorHeight = anchor.getMeasuredHeight()
                        + anchor.getPaddingTop() + anchor.getPaddingBottom();
            }
        } else if (this.anchorLocation != null) {
            this.anchorX = this.anchorLocation[0];
            this.anchorY = this.anchorLocation[1];
            this.anchorWidth = this.locationWidth;
            this.anchorHeight = this.locationHeight;
        }

        this.popupWidth = this.popupSize[0];
        this.popupHeight = this.popupSize[1];
        int[] location = new int[2];
        // Midpoint of the anchor, used by the default alignment to centre the popup horizontally.
        location[0] = this.anchorX + this.anchorWidth / 2; // x
        location[1] = this.anchorY + this.anchorHeight / 2; // y
        // A locked side is kept only if it has room; for POSITION_UP with windowHeight 800,
        // anchorY 600 and anchorHeight 100 there are 100 pixels below, so a popup 150 high makes
        // choosePosition pick again.
        if (!this.positionLocked) {
            this.choosePosition(this.popupSize[0], this.popupSize[1]);
        } else {
            boolean condition = false;
            switch (this.position) {
            case POSITION_UP:
                if (this.windowHeight - this.anchorY - this.anchorHeight <= this.popupSize[1]) {
                    condition = true;
                } else {
                    condition = false;
                }
                break;
            case POSITION_DOWN:
                if (this.anchorY - this.statusBarHeight <= this.popupSize[1]) {
                    condition = true;
                } else {
                    condition = false;
                }
                break;
            case POSITION_RIGHT:
                if (this.windowWidth - this.anchorX - this.anchorWidth <= this.popupSize[0]) {
                    condition = true;
                } else {
                    condition = false;
                }
                break;
            case POSITION_LEFT:
                if (this.anchorX < this.popupSize[0]) {
                    condition = true;
                } else {
                    condition = false;
                }
                break;
            default:
                break;
            }
            if (condition) {
                this.choosePosition(this.popupSize[0], this.popupSize[1]);
            }
        }

        // Each case picks the arrow view for the chosen side and writes x and y into layoutParams,
        // which is the same object as p.
        ImageView ivAlign = null;
        switch (this.alignMode) {
        case ANCHOR_ALIGN_LEFT:
            switch (this.position) {
            case POSITION_UP:
                ivAlign = this.arrowUpView;
                if (this.anchorX <= 0) {
                    this.layoutParams.x = 0;
                } else {
                    this.layoutParams.x = this.anchorX;
                }
                // With a location the popup starts at popupHeight below the anchor's bottom, and
                // showAtLocation subtracts popupHeight again in width mode; with an anchor at the
                // top edge it is placed just below the status bar.
                if (this.atLocation) {
                    this.layoutParams.y = this.anchorY + this.anchorHeight
                            + this.popupHeight;
                } else {
                    if (this.anchorY <= 0) {
                        this.layoutParams.y = this.statusBarHeight;
                    } else {
                        this.layoutParams.y = this.anchorY
                                + this.anchorHeight;
                    }
                }
                break;
            case POSITION_DOWN:
                ivAlign = this.arrowDownView;
                if (this.anchorX <= 0) {
                    this.layoutParams.x = 0;
                } else {
                    this.layoutParams.x = this.anchorX;
                }
                if (this.atLocation) {
                    this.layoutParams.y = this.anchorY - this.popupHeight;
                } else {
                    if (this.anchorY <= 0) {
                        this.layoutParams.y = this.statusBarHeight;
                    } else {
                        // The arrow height only serves the fit test: with anchorY 400, popupHeight
                        // 150 and arrow 20, result is 230, so y becomes 250, directly above the
                        // anchor; with anchorY 160 the result is -10 and y falls back to the
                        // status bar height.
                        int result = this.anchorY - this.popupHeight
                                - this.downArrowBitmap.getHeight();
                        if (result <= 0) {
                            this.layoutParams.y = this.statusBarHeight;
                        } else {
                            result = result + this.downArrowBitmap.getHeight();
                            this.layoutParams.y = result;
                        }
                    }
                }
                break;
            case POSITION_RIGHT:
                ivAlign = this.arrowLeftView;
                // The popup starts right of the anchor plus the horizontal offset and
                // arrowLeftView marks the side.
                this.layoutParams.x = this.anchorX + this.anchorWidth
                        + this.horizontalOffset;
                if (this.anchorY <= 0) {
                    this.layoutParams.y = this.statusBarHeight;
                } else {
                    // The popup is centred on the anchor's vertical midpoint shifted by half an
                    // arrow: anchorY 300, anchorHeight 60, popup 200 high, arrow 24 and status bar
                    // 30 give pos 330, above the limit 154, so y = 330 - 100 + 12 = 242; otherwise
                    // y is clamped to the status bar height.
                    final int pos = this.anchorY + this.anchorHeight / 2;
                    if (pos <= this.popupSize[1] / 2
                            + this.leftArrowBitmap.getHeight() + this.statusBarHeight) {
                        this.layoutParams.y = this.statusBarHeight;
                    } else {
                        this.layoutParams.y = pos
                                - this.popupSize[1] / 2
                                + this.leftArrowBitmap.getHeight() / 2;
                    }
                }
                break;
            case POSITION_LEFT:
                ivAlign = this.arrowRightView;
                // The popup ends left of the anchor minus the horizontal offset; its vertical
                // limit test, unlike the right side's, does not add the status bar height.
                this.layoutParams.x = this.anchorX
                        - this.popupSize[0]
                                - this.horizontalOffset;
                if (this.anchorY <= 0) {
                    this.layoutParams.y = this.statusBarHeight;
                } else {
                    final int pos = this.anchorY + this.anchorHeight / 2;
                    if (pos <= this.popupSize[1] / 2
                            + this.rightArrowBitmap.getHeight()) {
                        this.layoutParams.y = this.statusBarHeight;
                    } else {
                        this.layoutParams.y = pos
                                - this.popupSize[1] / 2
                                + this.rightArrowBitmap.getHeight() / 2;
                    }
                }
                break;
            default:
                break;
            }
            break;
        // Same as the left alignment except that up and down popups line up their right edge with
        // the anchor's right edge.
        case ANCHOR_ALIGN_RIGHT:
            switch (this.position) {
            case POSITION_UP:
                ivAlign = this.arrowUpView;
                if (this.anchorX <= 0) {
                    this.layoutParams.x = 0;
                } else {
                    this.layoutParams.x = this.anchorX + this.anchorWidth
                            - this.popupSize[0];
                }
                if (this.atLocation) {
                    this.layoutParams.y = this.anchorY + this.anchorHeight
                            + this.popupHeight;
                } else {
                    if (this.anchorY <= 0) {
                        this.layoutParams.y = this.statusBarHeight;
                    } else {
                        this.layoutParams.y = this.anchorY
                                + this.anchorHeight;
                    }
                }
                break;
            case POSITION_DOWN:
                ivAlign = this.arrowDownView;
                if (this.anchorX <= 0) {
                    this.layoutParams.x = 0;
                } else {
                    this.layoutParams.x = this.anchorX + this.anchorWidth
                            - this.popupSize[0];
                }
                if (this.atLocation) {
                    this.layoutParams.y = this.anchorY - this.popupHeight;
                } else {
                    if (this.anchorY <= 0) {
                        this.layoutParams.y = this.statusBarHeight;
                    } else {
                        int result = this.anchorY - this.popupHeight
                                - this.downArrowBitmap.getHeight();
                        if (result <= 0) {
                            this.layoutParams.y = this.statusBarHeight;
                        } else {
                            result = result + this.downArrowBitmap.getHeight();
                            this.layoutParams.y = result;
                        }
                    }
                }
                break;
            case POSITION_RIGHT:
                ivAlign = this.arrowLeftView;
                this.layoutParams.x = this.anchorX + this.anchorWidth
                        + this.horizontalOffset;
                if (this.anchorY <= 0) {
                    this.layoutParams.y = this.statusBarHeight;
                } else {
                    final int pos = this.anchorY + this.anchorHeight / 2;
                    if (pos <= this.popupSize[1] / 2
                            + this.leftArrowBitmap.getHeight() + this.statusBarHeight) {
                        this.layoutParams.y = this.statusBarHeight;
                    } else {
                        this.layoutParams.y = pos
                                - this.popupSize[1] / 2
                                + this.leftArrowBitmap.getHeight() / 2;
                    }
                }
                break;
            case POSITION_LEFT:
                ivAlign = this.arrowRightView;
                this.layoutParams.x = this.anchorX
                        - this.popupSize[0]
                                - this.horizontalOffset;
                if (this.anchorY <= 0) {
                    this.layoutParams.y = this.statusBarHeight;
                } else {
                    final int pos = this.anchorY + this.anchorHeight / 2;
                    if (pos <= this.popupSize[1] / 2
                            + this.rightArrowBitmap.getHeight()) {
                        this.layoutParams.y = this.statusBarHeight;
                    } else {
                        this.layoutParams.y = pos
                                - this.popupSize[1] / 2
                                + this.rightArrowBitmap.getHeight() / 2;
                    }
                }
                break;
            default:
                break;
            }
            break;
        // Up and down popups are centred on the anchor's midpoint; the left and right cases match
        // the other alignments.
        default:
            switch (this.position) {
            case POSITION_UP:
                ivAlign = this.arrowUpView;
                if (this.anchorX <= 0) {
                    this.layoutParams.x = 0;
                } else {
                    // A popup that would start left of 0 is pinned to x = 0: a centre of 240 with
                    // popupWidth 100 gives 190, a centre of 40 gives 0.
                    if (location[0] <= this.popupWidth / 2) {
                        this.layoutParams.x = 0;
                    } else {
                        this.layoutParams.x = location[0]
                                - this.popupWidth / 2;
                    }
                }
                if (this.atLocation) {
                    this.layoutParams.y = this.anchorY + this.anchorHeight
                            + this.popupHeight;
                } else {
                    if (this.anchorY <= 0) {
                        this.layoutParams.y = this.statusBarHeight;
                    } else {
                        this.layoutParams.y = this.anchorY
                                + this.anchorHeight;
                    }
                }
                break;
            case POSITION_DOWN:
                ivAlign = this.arrowDownView;
                if (this.anchorX <= 0) {
                    this.layoutParams.x = 0;
                } else {
                    if (location[0] <= this.popupWidth / 2) {
                        this.layoutParams.x = 0;
                    } else {
                        this.layoutParams.x = location[0]
                                - this.popupWidth / 2;
                    }
                }
                if (this.atLocation) {
                    this.layoutParams.y = this.anchorY - this.popupHeight;
                } else {
                    if (this.anchorY <= 0) {
                        this.layoutParams.y = this.statusBarHeight;
                    } else {
                        int result = this.anchorY - this.popupHeight
                                - this.downArrowBitmap.getHeight();
                        if (result <= 0) {
                            this.layoutParams.y = this.statusBarHeight;
                        } else {
                            result = result + this.downArrowBitmap.getHeight();
                            this.layoutParams.y = result;

                        }
                    }
                }
                break;
            case POSITION_RIGHT:
                ivAlign = this.arrowLeftView;
                this.layoutParams.x = this.anchorX + this.anchorWidth
                        + this.horizontalOffset;
                if (this.anchorY <= 0) {
                    this.layoutParams.y = this.statusBarHeight;
                } else {
                    final int pos = this.anchorY + this.anchorHeight / 2;
                    if (pos <= this.popupSize[1] / 2
                            + this.leftArrowBitmap.getHeight() + this.statusBarHeight) {
                        this.layoutParams.y = this.statusBarHeight;
                    } else {
                        this.layoutParams.y = pos
                                - this.popupSize[1] / 2
                                + this.leftArrowBitmap.getHeight() / 2;
                    }
                }
                break;
            case POSITION_LEFT:
                ivAlign = this.arrowRightView;
                this.layoutParams.x = this.anchorX
                        - this.popupSize[0]
                                - this.horizontalOffset;
                if (this.anchorY <= 0) {
                    this.layoutParams.y = this.statusBarHeight;
                } else {
                    final int pos = this.anchorY + this.anchorHeight / 2;
                    if (pos <= this.popupSize[1] / 2
                            + this.rightArrowBitmap.getHeight()) {
                        this.layoutParams.y = this.statusBarHeight;
                    } else {
                        this.layoutParams.y = pos
                                - this.popupSize[1] / 2
                                + this.rightArrowBitmap.getHeight() / 2;

                    }
                }
                break;
            default:
                break;
            }
            break;
        }

        // The window takes the final popup size, either measured or requested.
        p.width = width1;
        p.height = height1;
        this.layoutParams = p;

        // The arrow keeps its image size inside the frame.
        FrameLayout.LayoutParams list2 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // In a frame the child added last is drawn on top, so this order decides whether the arrow
        // overlaps the content or sits under it.
        if (this.arrowFirst) {
            popupViewContainer.addView(ivAlign, list2);
            popupViewContainer.addView(this.contentView, listParams);
        } else {
            popupViewContainer.addView(this.contentView, listParams);
            popupViewContainer.addView(ivAlign, list2);
        }

        // The final window size is kept for findDropDownPosition.
        this.popupView = popupViewContainer;
        this.finalWidth = this.layoutParams.width;
        this.finalHeight = this.layoutParams.height;

    }

    /**
     * Needs context and windowManager already set: loadArrowBitmaps reads the context's resources
     * and the screen size comes from the default display.
     */
    private void initDefaults() {
        this.dismissOnOutsideTouch = true;
        this.arrowFirst = false;
        this.positionLocked = false;
        this.anchorX = 0;
        this.anchorY = 0;
        this.anchorWidth = 0;
        this.anchorHeight = 0;
        this.popupWidth = -1;
        this.popupHeight = -1;
        this.horizontalOffset = 0;
        this.focusable = true;
        this.atLocation = false;
        this.touchable = true;
        this.outsideTouchable = false;
        this.clipToScreen = true;
        this.extraFlagEnabled = false;
        this.animationStyle = -1;
        this.leftArrowRes = R.drawable.black_popup_window_arrow_left;
        this.rightArrowRes = R.drawable.black_popup_window_arrow_right;
        this.upArrowRes = R.drawable.black_popup_window_arrow_up;
        this.downArrowRes = R.drawable.black_popup_window_arrow_down;
        this.loadArrowBitmaps();

        this.backgroundRes = R.drawable.black_popup_window_bg;

        // The display size is the fallback window size in setContentView2 when no Window was
        // given.
        this.screenWidth = this.windowManager.getDefaultDisplay().getWidth();
        this.screenHeight = this.windowManager.getDefaultDisplay().getHeight();

    }

    /**
     * The tags all begin with "arrow", which is how setContentWithSize tells arrows apart from
     * content in the frame.
     */
    private void createArrowViews(Context context) {

        this.arrowUpView = new ImageView(context);
        this.arrowUpView.setImageResource(this.upArrowRes);
        this.arrowUpView.setTag("arrowUp");

        this.arrowDownView = new ImageView(context);
        this.arrowDownView.setImageResource(this.downArrowRes);
        this.arrowDownView.setTag("arrowDown");

        this.arrowLeftView = new ImageView(context);
        this.arrowLeftView.setImageResource(this.leftArrowRes);
        this.arrowLeftView.setTag("arrowLeft");

        this.arrowRightView = new ImageView(context);
        this.arrowRightView.setImageResource(this.rightArrowRes);
        this.arrowRightView.setTag("arrowRight");

    }

    /**
     * 将弹出框加入到windowmanger中
     * 
     * @param p
     */
    private void addToWindow(WindowManager.LayoutParams p) {
        // The package name is set just before the window is added, so each popup window is
        // attributed to the app's package.
        p.packageName = this.context.getPackageName();
        this.windowManager.addView(this.popupView, p);

    }

    /**
     * 窗体设置
     * 
     * @param token
     */
    private WindowManager.LayoutParams createLayoutParams(final IBinder token) {

        // Flags start from 0 here and are built by computeFlags from the current fields.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        params.gravity = Gravity.TOP | Gravity.LEFT;

        // The requested size is used as is, including 0 or negative values; preparePopup later
        // sets the real size.
        params.width = this.requestedWidth;
        this.lastWidth = this.requestedWidth;

        params.height = this.requestedHeight;
        this.lastHeight = this.requestedHeight;

        if (this.background != null) {
            // getOpacity returns a PixelFormat constant, so the window's format follows the
            // background's opacity.
            params.format = this.background.getOpacity();
        } else {
            params.format = PixelFormat.TRANSLUCENT;
        }

        params.flags = this.computeFlags(params.flags);
        params.type = this.windowType;
        params.token = token;
        params.softInputMode = this.softInputMode;
        // The hash code makes the window title differ between popups.
        params.setTitle("PopupWindow:"
                + Integer.toHexString(this.hashCode()));

        this.layoutParams = params;

        return params;

    }

    private int computeFlags(int curFlags) {

        // Every flag this method manages is cleared first, so the result depends only on the
        // current fields and update can both add and remove these flags.
        curFlags &= ~(WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        if (this.extraFlagEnabled) {
            curFlags |= WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES;
        }

        // A non-modal popup cannot take focus; touchMode 1 lets it still work with the input
        // method.
        if (!this.modal) {
            curFlags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            if (this.touchMode == 1) {
                curFlags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
            }
        } else {
            if (this.touchMode == 2) {
                curFlags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
            }
        }

        if (!this.touchable) {
            curFlags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }

        // focusable defaults to true, so outside touches are watched by default even when
        // outsideTouchable is false.
        if (this.outsideTouchable | this.focusable) {
            curFlags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        }

        if (!this.clipToScreen) {
            curFlags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        }

        // FLAG_LAYOUT_IN_SCREEN is not in the cleared mask, so when update passes in existing
        // flags it stays set once present.
        if (this.dimBehind) {
            curFlags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }

        return curFlags;
    }

    /**
     * Positions the popup below the anchor, or above it when there is more
     * room above. Returns true when the popup is placed above the anchor.
     */
    static boolean findDropDownPosition(CustomPopWin win, View anchor,
            WindowManager.LayoutParams p, int xOffset, int yOffset) {
        // The popup first goes right below the anchor in window coordinates with the offsets
        // added.
        boolean onTop = false;
        anchor.getLocationInWindow(win.windowLocation);
        p.x = win.windowLocation[0] + xOffset;
        p.y = win.windowLocation[1] + anchor.getHeight() + yOffset;
        p.gravity = Gravity.TOP | Gravity.LEFT;
        anchor.getLocationOnScreen(win.screenLocation);
        Rect displayFrame = new Rect();
        anchor.getWindowVisibleDisplayFrame(displayFrame);
        View root = anchor.getRootView();
        // If it would pass the bottom of the visible frame or the right edge of the root view, the
        // anchor asks its parents to scroll a rectangle of the popup's size into view, and the
        // location is read again.
        if (p.y + win.finalHeight > displayFrame.bottom
                || p.x + win.finalWidth - root.getWidth() > 0) {
            int scrollX = anchor.getScrollX();
            int scrollY = anchor.getScrollY();
            anchor.requestRectangleOnScreen(new Rect(scrollX, scrollY,
                    win.finalWidth + scrollX + xOffset,
                    win.finalHeight + scrollY + anchor.getHeight() + yOffset), true);
            anchor.getLocationInWindow(win.windowLocation);
            p.x = win.windowLocation[0] + xOffset;
            p.y = win.windowLocation[1] + anchor.getHeight() + yOffset;
            anchor.getLocationOnScreen(win.screenLocation);
            // Room below and above the anchor on screen are compared: with a frame from 0 to 800,
            // an anchor at y 600 and 50 high and no offset, 150 below is less than 600 above, so
            // the popup goes on top.
            if (displayFrame.bottom - win.screenLocation[1] - anchor.getHeight() - yOffset
                    < win.screenLocation[1] - yOffset - displayFrame.top) {
                onTop = true;
            }
            if (onTop) {
                // On top the gravity changes to BOTTOM, so y counts up from the root view's bottom
                // to the anchor's top.
                p.gravity = Gravity.BOTTOM | Gravity.LEFT;
                p.y = root.getHeight() - win.windowLocation[1] + yOffset;
            } else {
                p.y = win.windowLocation[1] + anchor.getHeight() + yOffset;
            }
        }
        // Vertical clipping to the display is added for either side.
        p.gravity |= Gravity.DISPLAY_CLIP_VERTICAL;
        return onTop;
    }

    public final void dismiss() {

        // Does nothing when not showing, so repeated calls are harmless.
        if (this.showing && (this.popupView != null)) {
            this.unregisterScrollListener();
            // The state is reset in finally, so even when removeView throws the popup is marked
            // hidden and the listener runs before the exception propagates.
            try {
                this.windowManager.removeView(this.popupView);
            } finally {
                // Emptying the frame detaches the content view, which a later show adds to a new
                // PopWinFrame.
                if ((!this.popupView.equals(this.contentView))
                        && (this.popupView instanceof ViewGroup)) {
                    ((ViewGroup) this.popupView).removeAllViews();
                }

                this.popupView = null;
                this.showing = false;
                if (this.dismissListener != null) {
                    // The listener runs after showing is false, so it may show the popup again.
                    this.dismissListener.onDismiss();
                }
            }
        }
    }

    public static void dismissAll() {
        // A copy is iterated, since a dismiss listener may show a popup again and add to the list.
        for (CustomPopWin win : new ArrayList<CustomPopWin>(instances)) {
            // Entries already dismissed are skipped, so duplicates in the list are harmless.
            if (win != null && win.showing) {
                win.dismiss();
            }
        }
        // The list is emptied after dismissing, so popups shown again by listeners are no longer
        // tracked.
        clearInstances();
    }

    public final void setOnDismissListener(
            final DismissListener listener) {
        this.dismissListener = listener;
    }

    public final void update(int x, int y) {

        // Only a showing popup is changed; the live params are read back from the popup view.
        if (this.showing && (this.contentView != null)) {

            final WindowManager.LayoutParams p = (WindowManager.LayoutParams) this.popupView
                    .getLayoutParams();

            final int width = (this.pendingX < 0) ? this.pendingX
                    : this.lastWidth;
            final int height = (this.pendingY < 0) ? this.pendingY
                    : this.lastHeight;

            // Only position, animation style and flags are written; the window size stays as laid
            // out.
            if (p.x != x) {
                p.x = x;
            }
            if (p.y != y) {
                p.y = y;
            }

            final int animation = this.animationStyle;
            if (animation != p.windowAnimations) {
                p.windowAnimations = animation;
            }

            // Recomputing the flags applies later changes to modal, touchable or focusable to the
            // open window.
            final int newFlags = this.computeFlags(p.flags);
            if (newFlags != p.flags) {
                p.flags = newFlags;
            }

            this.windowManager.updateViewLayout(this.popupView, p);
        }
    }

    private void unregisterScrollListener() {

        // The weak reference may already be cleared when the anchor is gone; anchorRef is nulled
        // either way.
        View anchor = null;
        if (this.anchorRef != null) {
            anchor = this.anchorRef.get();
        }

        if (anchor != null) {
            anchor.getViewTreeObserver().removeOnScrollChangedListener(
                    this.scrollListener);
        }
        this.anchorRef = null;
    }

    /**
     * The checks run in order and the last one that passes wins: room above the anchor beyond the
     * status bar gives POSITION_DOWN, else anchorX greater than the width gives POSITION_RIGHT,
     * else room below gives POSITION_UP, else room to the right gives POSITION_RIGHT; if none
     * passes position is unchanged. With a 480 x 800 window, anchor (300,100) 80 x 40 and popup
     * 200 x 150 the result is POSITION_RIGHT.
     */
    private void choosePosition(int width, int height) {

        if (this.windowWidth - this.anchorX - this.anchorWidth > width) {
            this.position = POSITION_RIGHT;
        }

        if (this.windowHeight - this.anchorY - this.anchorHeight > height) {
            this.position = POSITION_UP;
        }

        if (this.anchorX > width) {
            this.position = POSITION_RIGHT;
        }

        if (this.anchorY - this.statusBarHeight > height) {
            this.position = POSITION_DOWN;

        }

    }

    /**
     * Used only for popups placed left or right of the anchor.
     */
    public final void setHorizontalOffset(final int offset) {
        this.horizontalOffset = offset;
    }

    /**
     * Always selects ANCHOR_ALIGN_LEFT.
     */
    public final void setAlignMode() {
        this.alignMode = ANCHOR_ALIGN_LEFT;
    }

    /**
     * Locks the side for later shows, though preparePopup still picks again when that side lacks
     * room.
     */
    public final void setPosition(int position) {

        this.positionLocked = true;
        this.position = position;

    }

    /**
     * Needs a popup shown with showAtLocation, since it writes into the copied anchorLocation and
     * relayouts the live popupView; preparePopup is not run again.
     */
    public final void updateLocation(int popupX, int popupY) {
        this.anchorLocation[0] = popupX;
        this.anchorLocation[1] = popupY;

        this.anchorX = popupX;
        this.anchorY = popupY;

        WindowManager.LayoutParams p = this.layoutParams;

        switch (this.animationMode) {
        case ANIMATION_MODE_NONE:
            Log.d(TAG,
                    "we do nothing here before we need this function");
            break;
        // In width mode the popup is centred on popupX, and for POSITION_DOWN it sits above
        // popupY; height mode centres on popupY and puts a POSITION_LEFT popup left of popupX.
        case ANIMATION_MODE_WIDTH:
            if (this.position == POSITION_DOWN) {
                p.y = popupY - this.popupHeight;
            }
            p.x = popupX - this.popupWidth / 2;
            break;
        case ANIMATION_MODE_HEIGHT:
            if (this.position == POSITION_LEFT) {
                p.x = popupX - this.popupWidth;
            }
            p.y = popupY - this.popupHeight / 2;
            break;
        default:
            break;
        }
        // keep the popup inside the window
        if (p.x <= 0) {
            p.x = 0;
        }
        if (p.x >= this.windowWidth) {
            p.x = this.windowWidth - this.popupWidth;
        }
        if (p.y <= 0) {
            p.y = 0;
        }
        if (p.y >= this.windowHeight) {
            p.y = this.windowHeight - this.popupHeight;
        }

        this.windowManager.updateViewLayout(this.popupView, p);

    }

    /**
     * In computeFlags this only decides, together with outsideTouchable, whether
     * FLAG_WATCH_OUTSIDE_TOUCH is set.
     */
    public final void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    // clears the retained instances so they are not leaked
    public static void clearInstances() {
        // Only empties the list; popups still on screen stay open but dismissAll no longer reaches
        // them.
        if (instances != null) {
            instances.clear();
        }
    }
}
