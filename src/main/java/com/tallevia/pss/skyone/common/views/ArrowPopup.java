/*
 * Shows a PopupWindow whose content sits in a bubble with an arrow that points at an anchor view,
 * using either a left/right-arrow layout or an up/down-arrow layout, chosen once in the
 * constructor. setContentLayout inflates the content view, and show adds it to the container. show
 * then measures the content, caps oversized content, picks the side of the anchor with more room,
 * works out the window position and container size, and lets placeArrow aim the visible arrow
 * before the window is shown. Container size and margins captured at construction are put back at
 * the start of every show, so changes from an earlier show do not pile up.
 */
package com.tallevia.pss.skyone.common.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tallevia.pss.skyone.R;

/**
 * 气泡弹出对话框
 */
public final class ArrowPopup extends BasePopup {

    /**
     * Decides which layout is inflated and which arrow pair is looked up; the other pair of
     * ImageView fields stays null.
     */
    private transient boolean isLeftRight;
    private final transient Context context;
    private final transient LayoutInflater inflater;
    private final transient View popupRoot;
    private transient View customView;
    private transient ImageView arrowUp;
    private transient ImageView arrowDown;
    private transient ImageView arrowLeft;
    private transient ImageView arrowRight;
    /**
     * True while customView is a child of contentContainer; setContentLayout clears it so the next
     * show attaches the new view.
     */
    private transient boolean contentAdded;
    /**
     * When set, the anchor is located in window coordinates rather than screen coordinates.
     */
    private transient boolean useWindowLocation;
    private transient ViewGroup contentContainer;
    /**
     * A copy of the container's layout params as inflated, used to restore its width, height and
     * margins on each show.
     */
    private final transient ViewGroup.MarginLayoutParams containerDefaults;
    /**
     * Width and height that customView's layout params held when it was first added, restored
     * before each measurement.
     */
    private transient int contentWidth;
    private transient int contentHeight;
    /**
     * -1 means no limit was given, so show falls back to a fraction of the screen size.
     */
    private transient int maxContentWidth = -1;
    private transient int maxContentHeight = -1;
    /**
     * Pixels subtracted from the arrow size when the container margin is set, so the bubble
     * overlaps its arrow slightly.
     */
    private transient int arrowOffset = 4;

    /**
     * 构造一个弹出气泡
     *
     * @param anchor     锚视图
     * @param leftOrRigt 左右箭头
     */
    public ArrowPopup(View anchor, boolean leftOrRigt) {
        super(anchor);
        this.context = anchor.getContext();
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.isLeftRight = leftOrRigt;

        // Inflated without a parent, so the root gets its layout params later in show.
        this.popupRoot = (ViewGroup) inflater.inflate(isLeftRight ? R.layout.custom_popup_window_left_right : R.layout.custom_popup_window_up_down, null);

        if (isLeftRight) {
            this.arrowLeft = (ImageView) this.popupRoot.findViewById(R.id.arrow_left);
            this.arrowRight = (ImageView) this.popupRoot.findViewById(R.id.arrow_right);
            this.contentContainer = (ViewGroup) this.popupRoot.findViewById(R.id.popup_content_lr);
        } else {
            this.arrowDown = (ImageView) this.popupRoot.findViewById(R.id.arrow_down);
            this.arrowUp = (ImageView) this.popupRoot.findViewById(R.id.arrow_up);
            this.contentContainer = (ViewGroup) this.popupRoot.findViewById(R.id.popup_content_ud);
        }

        setContentView(this.popupRoot);
        // A copy is taken because show changes the container's own params in place; without it the
        // defaults would be lost after the first show.
        this.containerDefaults = new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) this.contentContainer.getLayoutParams());
    }

    /**
     * 显示弹出窗口
     */
    public final void show() {
        // Resets the PopupWindow's size, touch, focus and content settings before every placement.
        applyWindowSettings();

        int[] xy = new int[2];

        if (!useWindowLocation) {
            this.anchorView.getLocationOnScreen(xy);
        } else {
            this.anchorView.getLocationInWindow(xy);
        }

        Rect anchorRect = new Rect(xy[0], xy[1], xy[0] + this.anchorView.getWidth(), xy[1] + this.anchorView.getHeight());
        // Stored in the base class field so the anchor bounds from the latest show stay available.
        this.anchorRect = anchorRect;

        // The view is added once per content layout, and later shows reuse the same child.
        if (!this.contentAdded) {
            this.contentContainer.addView(this.customView);
            this.contentAdded = true;
            this.contentWidth = this.customView.getLayoutParams().width;
            this.contentHeight = this.customView.getLayoutParams().height;
        }

        // Sizes and margins set on an earlier show are put back before measuring.
        this.customView.getLayoutParams().width = this.contentWidth;
        this.customView.getLayoutParams().height = this.contentHeight;
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) this.contentContainer.getLayoutParams();
        containerParams.width = this.containerDefaults.width;
        containerParams.height = this.containerDefaults.height;
        containerParams.setMargins(this.containerDefaults.leftMargin, this.containerDefaults.topMargin, this.containerDefaults.rightMargin, this.containerDefaults.bottomMargin);

        // The root gets WRAP_CONTENT params so it measures to its content rather than a fixed
        // size.
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        this.popupRoot.setLayoutParams(param);

        this.popupRoot.measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.popupRoot.getMeasuredHeight();
        this.popupRoot.getMeasuredWidth();

        final int itemHeight = this.customView.getMeasuredHeight();
        final int itemWidth = this.customView.getMeasuredWidth();

        final int screenWidth = this.windowManager.getDefaultDisplay().getWidth();
        final int screenHeight = this.windowManager.getDefaultDisplay().getHeight();

        // Content at least as tall as the screen is capped at maxContentHeight or else three
        // quarters of it; for a 1920 px screen, 1920 / 4 * 3 = 1440.
        if (itemHeight >= screenHeight) {
            if (this.maxContentHeight == -1) {
                this.customView.getLayoutParams().height = (screenHeight / 4) * 3;
            } else {
                this.customView.getLayoutParams().height = this.maxContentHeight;
            }
        }

        // Content at least as wide as the screen is capped at maxContentWidth or else one third of
        // it; for a 1080 px screen that is 360.
        if (itemWidth >= screenWidth) {
            if (this.maxContentWidth == -1) {
                this.customView.getLayoutParams().width = screenWidth / 3;
            } else {
                this.customView.getLayoutParams().width = this.maxContentWidth;
            }
        }

        // Measured again so requestedWidth and requestedHeight include any cap applied above.
        this.popupRoot.measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        final int requestedHeight = this.popupRoot.getMeasuredHeight();
        final int requestedWidth = this.popupRoot.getMeasuredWidth();
        int xPos = 0;
        int yPos = 0;
        // True when there is more room left of the anchor than right of it, and ties go right;
        // with a 1080 px screen and an anchor spanning 700 to 900, 700 > 180, so onLeft is true.
        final boolean onLeft = anchorRect.left > (screenWidth - anchorRect.right);
        final boolean onTop = anchorRect.top > (screenHeight - anchorRect.bottom);

        if (this.isLeftRight) {
            // Left/right mode places the popup vertically: it is pinned to the bottom edge if it
            // would overflow there, and otherwise centred on the anchor where it fits.
            if (anchorRect.top + requestedHeight > screenHeight) {
                yPos = screenHeight - requestedHeight;
            } else if (this.anchorView.getHeight() > requestedHeight) {
                yPos = anchorRect.centerY() - requestedHeight / 2;
            } else {
                // Centring is used when half the popup fits both above and below the anchor
                // centre; with centerY 500 and height 400 the popup starts at 300.
                if (anchorRect.centerY() >= requestedHeight / 2 && (screenHeight - anchorRect.centerY()) >= requestedHeight / 2) {
                    yPos = anchorRect.centerY() - requestedHeight / 2;
                } else if (anchorRect.top >= requestedHeight / 2 - this.anchorView.getMeasuredHeight() && anchorRect.centerY() < requestedHeight / 2) {
                    yPos = requestedHeight / 2 - anchorRect.centerY();
                } else {
                    yPos = anchorRect.top;
                }
            }

            if (onLeft) {
                // If the popup is wider than the space left of the anchor, the container is
                // narrowed to that space and remeasured, and the popup's right edge is then placed
                // at the anchor's left edge.
                if (requestedWidth > anchorRect.left) {
                    ((RelativeLayout.LayoutParams) this.contentContainer.getLayoutParams()).width = anchorRect.left;
                    this.popupRoot.measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                }

                xPos = anchorRect.left - this.popupRoot.getMeasuredWidth();
            } else {
                // To the right, the container is narrowed to the remaining space, the popup starts
                // at the anchor's right edge, and a left margin leaves room for the left arrow.
                if (requestedWidth > screenWidth - anchorRect.right) {
                    ((RelativeLayout.LayoutParams) this.contentContainer.getLayoutParams()).width = screenWidth - anchorRect.right;
                }

                xPos = anchorRect.right;
                ((RelativeLayout.LayoutParams) this.contentContainer.getLayoutParams()).setMargins(this.arrowLeft.getMeasuredWidth() - this.arrowOffset, 0, 0, 0);
            }

            // Anchor centre measured from the popup's top, so the arrow lines up with the middle
            // of the anchor.
            final int arrowAdjustedY = anchorRect.centerY() - yPos;
            // The id names the side of the anchor the popup sits on; placeArrow shows the arrow on
            // the opposite side of the popup, the side that faces the anchor.
            xy = placeArrow(onLeft ? R.id.arrow_left : R.id.arrow_right, arrowAdjustedY, xPos, yPos);
            this.popupWindow.setAnimationStyle(R.style.Animations_PopMenu_ShowAndDisappearStyle);
            // NO_GRAVITY makes the coordinates absolute positions.
            this.popupWindow.showAtLocation(this.anchorView, Gravity.NO_GRAVITY, xy[0], xy[1]);

        } else {
            // Up/down mode places the popup horizontally; on right overflow the popup's right edge
            // is aligned with the anchor's right edge, for example left 900, width 100 and popup
            // 400 on a 1080 px screen give 600.
            if (anchorRect.left + requestedWidth > screenWidth) {
                xPos = anchorRect.left - (requestedWidth - this.anchorView.getWidth());
            } else {
                if (this.anchorView.getWidth() > requestedWidth) {
                    xPos = anchorRect.centerX() - requestedWidth / 2;
                } else {
                    // When a centred popup would cross either screen edge, one of these branches
                    // picks an x; if none of them matches, xPos keeps its initial 0.
                    if (anchorRect.centerX() < requestedWidth / 2 || (screenWidth - anchorRect.centerX()) < requestedWidth / 2) {
                        if ((anchorRect.left > requestedWidth / 2 - this.anchorView.getMeasuredWidth()) && anchorRect.centerX() < requestedWidth / 2) {
                            xPos = requestedWidth / 2 - anchorRect.centerX();
                        } else if ((anchorRect.left > 0 && anchorRect.left < requestedWidth / 2 - this.anchorView.getMeasuredWidth())) {
                            xPos = 4;
                        } else if (anchorRect.left <= 0) {
                            xPos = 0;
                        }
                    } else {
                        xPos = anchorRect.centerX() - requestedWidth / 2;
                    }
                }
            }

            // Used only when the popup does not fit above the anchor and is pinned near the top
            // instead.
            int yOffset = 15;

            // Above the anchor the popup's bottom meets the anchor top, or if too tall it starts
            // at yOffset with a reduced container height; below, a top margin leaves room for the
            // up arrow and the height is limited to the space under the anchor.
            if (onTop) {
                if (requestedHeight > anchorRect.top) {
                    yPos = yOffset;
                    this.contentContainer.getLayoutParams().height = anchorRect.top - this.anchorView.getHeight();
                } else {
                    yPos = anchorRect.top - requestedHeight;
                }

            } else {
                ((RelativeLayout.LayoutParams) this.contentContainer.getLayoutParams()).setMargins(0, this.arrowUp.getMeasuredHeight() - this.arrowOffset, 0, 0);
                yPos = anchorRect.bottom;

                if (requestedHeight > screenHeight - anchorRect.bottom) {
                    this.contentContainer.getLayoutParams().height = screenHeight - anchorRect.bottom;
                }
            }

            // Measured again so placeArrow reads arrow sizes after the container changes.
            this.popupRoot.measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            final int arrowAdjustedX = anchorRect.centerX() - xPos;

            // A popup above the anchor shows the down arrow, and one below shows the up arrow.
            xy = placeArrow(onTop ? R.id.arrow_down : R.id.arrow_up, arrowAdjustedX, xPos, yPos);
            this.popupWindow.setAnimationStyle(R.style.Animations_PopMenu_ShowAndDisappearStyle);
            this.popupWindow.showAtLocation(this.anchorView, Gravity.NO_GRAVITY, xy[0], xy[1]);
        }
    }

    /**
     * 设置内容视图
     *
     * @param layoutId 内容视图id
     */
    public final void setContentLayout(int layoutId) {
        // Removing the old view lets show attach the new one and read its size again.
        if (this.contentAdded) {
            this.contentContainer.removeView(this.customView);
            this.contentAdded = false;
        }
        // Inflated without a parent; it becomes a child of contentContainer on the next show.
        this.customView = ((LayoutInflater) this.anchorView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);
    }

    /**
     * 获取内容视图
     *
     * @return 内容视图
     */
    public final View getContentView() {
        return this.customView;
    }

    /**
     * Shows one arrow, hides the other with GONE, and sets the visible arrow's margin so its
     * centre falls at requestedX, an offset along the popup edge. The position passed in is
     * returned unchanged.
     */
    private int[] placeArrow(int whichArrow, int requestedX, int popupX, int popupY) {
        int arrowWidth;
        View showArrow;
        int[] xy = new int[2];

        if (this.isLeftRight) {
            // In left/right mode the arrow_left id shows the right arrow, because a popup left of
            // the anchor must point right.
            showArrow = (whichArrow == R.id.arrow_left) ? this.arrowRight : this.arrowLeft;

            View hideArrowLeft = (whichArrow == R.id.arrow_left) ? this.arrowLeft : this.arrowRight;

            showArrow.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow.getLayoutParams();
            // Centres the arrow vertically on the anchor offset; an offset of 200 with a 30 px
            // arrow gives a top margin of 185.
            param.topMargin = requestedX - showArrow.getMeasuredHeight() / 2;
            hideArrowLeft.setVisibility(View.GONE);
            xy[0] = popupX;
            xy[1] = popupY;

        } else {
            showArrow = (whichArrow == R.id.arrow_up) ? this.arrowUp : this.arrowDown;
            View hiddenArrowOne = whichArrow == R.id.arrow_up ? this.arrowDown : this.arrowUp;
            // The width of the up arrow is used for both arrows, so the two images are treated as
            // equal in width.
            arrowWidth = this.arrowUp.getMeasuredWidth();

            showArrow.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow.getLayoutParams();
            param.leftMargin = requestedX - arrowWidth / 2;
            hiddenArrowOne.setVisibility(View.GONE);
            xy[0] = popupX;
            xy[1] = popupY;
        }

        return xy;
    }

    /**
     * 重置箭头
     */
    public final void resetArrowImages() {
        // Only the left/right layout sets these fields; in up/down mode both are null and nothing
        // changes.
        if (this.arrowLeft != null) {
            this.arrowLeft.setImageResource(R.drawable.black_popup_window_arrow_left);
        }

        if (this.arrowRight != null) {
            this.arrowRight.setImageResource(R.drawable.black_popup_window_arrow_right);
        }
    }

    /**
     * 设置内容弹窗背景
     *
     * @param resourceId 背景资源
     */
    public final void setContentBackground(int resourceId) {
        if (this.contentContainer != null) {
            this.contentContainer.setBackgroundResource(resourceId);
        }
    }

    /**
     * 设置Anchor视图
     *
     * @param anchor Anchor视图
     */
    public final void setAnchorView(View anchor) {
        // Takes effect on the next show; the PopupWindow and WindowManager keep the context of the
        // first anchor.
        this.anchorView = anchor;
    }

    /**
     * 使用窗口内坐标而非屏幕坐标定位Anchor
     */
    public final void enableWindowLocation() {
        this.useWindowLocation = true;
    }

    /**
     * 设置视图尺寸
     *
     * @param width  宽度
     * @param height 高度
     */
    public final void setMaxSize(int width, int height) {
        // Used only when the measured content reaches the screen size; passing -1 brings back the
        // screen-fraction defaults.
        this.maxContentWidth = width;
        this.maxContentHeight = height;
    }
}
