/*
 * FrameLayout used as the window root of a CustomPopWin, reading that popup's fields throughout.
 * On layout, while dismissOnOutsideTouch is set, it moves the arrow children and resizes the
 * content child from popWin.position, which selects the up, down, left or right arrow bitmap (100
 * to 103), and from the anchor and window geometry. It dismisses the focusable popup on a
 * completed back press or on a touch outside its bounds. It passes touches first to the popup's
 * touch listener, adds a drawable state when the popup is above its anchor, and sends
 * accessibility events to the content view.
 */
package com.tallevia.pss.skyone.common.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 用于接收消息的Frame
 **/
final class PopWinFrame extends FrameLayout {

    final CustomPopWin popWin;

    public PopWinFrame(CustomPopWin popWin, Context context) {
        super(context);
        this.popWin = popWin;
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {

        // Children are repositioned only in this mode; otherwise they keep their existing layout
        // params.
        if (this.popWin.dismissOnOutsideTouch) {

            int childCount = getChildCount();

            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                Object tag = child.getTag();
                android.widget.FrameLayout.LayoutParams param = (android.widget.FrameLayout.LayoutParams) child.getLayoutParams();

                // A child whose tag string starts with "arrow" is placed as an arrow; untagged
                // children and all others are treated as content.
                final boolean isArrowView = (tag != null ? tag.toString().startsWith("arrow") : false);

                if (isArrowView) {
                    switch (this.popWin.position) {
                        case 100:
                            positionArrow(true, this.popWin.upArrowBitmap, param);
                            break;
                        case 101:
                            positionArrow(true, this.popWin.downArrowBitmap, param);
                            // Puts the down arrow at the bottom of the popup; a popup 300 px high
                            // with a 20 px arrow gives a top margin of 280.
                            param.topMargin = this.popWin.popupHeight - this.popWin.downArrowBitmap.getHeight();
                            break;
                        case 102:
                            positionArrow(false, this.popWin.leftArrowBitmap, param);
                            break;
                        case 103:
                            positionArrow(false, this.popWin.rightArrowBitmap, param);
                            // Puts the right arrow against the popup's right side by setting the
                            // right margin to the popup width minus the arrow width.
                            param.rightMargin = this.popWin.popupWidth - this.popWin.rightArrowBitmap.getWidth();
                            break;
                    }

                } else {

                    switch (this.popWin.position) {
                        case 100: {
                            // Content starts below the up arrow plus horizontalOffset, and its
                            // height shrinks when the popup would pass the window bottom.
                            param.topMargin = this.popWin.upArrowBitmap.getHeight() + this.popWin.horizontalOffset;

                            // For example, window 1000, anchorY 600, anchor height 100, arrow 20,
                            // offset 10 and popup 400 give 1130 > 1000, so the height becomes 1000
                            // - 600 - 100 - 20 - 10 = 270.
                            if (this.popWin.anchorY + this.popWin.anchorHeight + this.popWin.upArrowBitmap.getHeight() + this.popWin.horizontalOffset + this.popWin.popupHeight > this.popWin.windowHeight) {
                                param.height = this.popWin.windowHeight - this.popWin.anchorY - this.popWin.anchorHeight - this.popWin.upArrowBitmap.getHeight() - this.popWin.horizontalOffset;
                            } else {
                                // The equality test makes the arrow height come off only once;
                                // after that the height no longer equals popupHeight, so later
                                // layouts leave it alone.
                                if (param.height == this.popWin.popupHeight) {
                                    param.height = this.popWin.popupHeight - this.popWin.upArrowBitmap.getHeight();
                                }
                            }

                            break;
                        }
                        case 101: {

                            // A bottom margin keeps the content clear of the down arrow below it.
                            param.bottomMargin = this.popWin.downArrowBitmap.getHeight() + this.popWin.horizontalOffset;

                            if (this.popWin.anchorY - this.popWin.downArrowBitmap.getHeight() - this.popWin.horizontalOffset - this.popWin.popupHeight < 0) {
                                param.height = this.popWin.windowHeight - this.popWin.anchorY - this.popWin.downArrowBitmap.getHeight() - this.popWin.horizontalOffset;
                            } else {
                                if (param.height == this.popWin.popupHeight) {
                                    param.height = this.popWin.popupHeight - this.popWin.downArrowBitmap.getHeight();
                                }
                            }

                            // These assignments replace the height worked out above, so the
                            // content size here comes from popupSize minus the arrow height and
                            // the offset.
                            param.width = this.popWin.popupSize[0];
                            param.height = this.popWin.popupSize[1] - this.popWin.downArrowBitmap.getHeight() - this.popWin.horizontalOffset;

                            break;
                        }
                        case 102: {
                            // Content starts right of the left arrow, and its width is cut when it
                            // would run past the window's right edge.
                            param.leftMargin = this.popWin.leftArrowBitmap.getWidth() + this.popWin.horizontalOffset;

                            if (this.popWin.anchorX + this.popWin.anchorWidth + this.popWin.leftArrowBitmap.getWidth() + this.popWin.horizontalOffset + this.popWin.popupWidth > this.popWin.windowWidth) {
                                param.width = this.popWin.windowWidth - this.popWin.anchorX - this.popWin.anchorWidth - this.popWin.leftArrowBitmap.getWidth() - this.popWin.horizontalOffset;
                            }

                            break;
                        }
                        case 103: {
                            param.leftMargin = this.popWin.rightArrowBitmap.getWidth() + this.popWin.horizontalOffset;

                            // Width is limited to the space between the anchor's right edge and
                            // the window edge, less the arrow and offset, when the popup does not
                            // fit there; otherwise it is popupWidth less the arrow and offset.
                            if (this.popWin.windowWidth - this.popWin.anchorX - this.popWin.anchorWidth - this.popWin.rightArrowBitmap.getWidth() - this.popWin.horizontalOffset - this.popWin.popupWidth < 0) {
                                param.width = this.popWin.windowWidth - this.popWin.anchorX - this.popWin.anchorWidth - this.popWin.rightArrowBitmap.getWidth() - this.popWin.horizontalOffset;
                            } else {
                                param.width = this.popWin.popupWidth - this.popWin.rightArrowBitmap.getWidth() - this.popWin.horizontalOffset;
                            }

                            break;
                        }
                    }
                }
            }
        }

        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * When aboveAnchor is set, one extra slot is reserved and INVALID_ID_ARRAY is merged into it,
     * so drawables on this frame can react to that state.
     */
    @Override
    protected final int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState;
        if (this.popWin.aboveAnchor) {
            drawableState = super.onCreateDrawableState(extraSpace + 1);
            View.mergeDrawableStates(drawableState, CustomPopWin.INVALID_ID_ARRAY);
        } else {
            drawableState = super.onCreateDrawableState(extraSpace);
        }
        return drawableState;
    }


    /**
     * 按键事件的分发
     * 返回键完整的"按下+松开"时关闭弹窗，其余事件交给父类处理
     *
     * @param event 按键事件
     * @return 是否已处理
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {

        boolean extraConsume = true;

        // With no dispatcher state the event is consumed and nothing else happens.
        if (getKeyDispatcherState() == null) {
            return extraConsume;
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                getKeyDispatcherState().startTracking(event, this);
            } else if (event.getAction() == KeyEvent.ACTION_UP && getKeyDispatcherState().isTracking(event) && !event.isCanceled()) {
                // A tracked back release returns true even when the popup is not focusable and
                // stays open.
                if (this.popWin.focusable) {
                    this.popWin.dismiss();
                }
            } else {
                extraConsume = super.dispatchKeyEvent(event);
            }

            return extraConsume;
        }

        extraConsume = super.dispatchKeyEvent(event);

        return extraConsume;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // The popup's touch listener sees each event first; when it returns true, normal dispatch
        // to the children is skipped.
        return (this.popWin.touchListener != null && this.popWin.touchListener.onTouch(this, ev)) || super.dispatchTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean extraConsume = true;
        final int x = (int) event.getX();
        final int y = (int) event.getY();

        // A press outside the frame's bounds or an ACTION_OUTSIDE event closes a focusable popup,
        // and both are consumed even when it is not focusable.
        if ((event.getAction() == MotionEvent.ACTION_DOWN) && ((x < 0) || (x >= getWidth()) || (y < 0) || (y >= getHeight()))) {
            if (this.popWin.focusable) {
                this.popWin.dismiss();
            }
        } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            if (this.popWin.focusable) {
                this.popWin.dismiss();
            }
        } else {
            extraConsume = super.onTouchEvent(event);
        }

        return extraConsume;
    }

    @Override
    public final void sendAccessibilityEvent(int eventType) {

        // Accessibility events go to the popup's content view when it exists, so they describe the
        // content rather than this frame.
        if (this.popWin.contentView != null) {
            this.popWin.contentView.sendAccessibilityEvent(eventType);
        } else {
            super.sendAccessibilityEvent(eventType);
        }
    }

    /**
     * 根据当前弹窗位置，设置箭头的相关属性
     *
     * @param isLeft      true时水平定位箭头（上下箭头），false时垂直定位箭头（左右箭头）
     * @param arrowBitmap 箭头的Bitmap
     * @param param       layoutParams指针
     */
    private void positionArrow(final boolean isLeft, final Bitmap arrowBitmap, final android.widget.FrameLayout.LayoutParams param) {

        if (isLeft) {
            // defAnchorEndX is the anchor's left edge measured from the popup window's x, the base
            // for centring the arrow in popup coordinates.
            int anchorEndX = this.popWin.anchorX + this.popWin.anchorWidth;
            int defAnchorEndX = this.popWin.anchorX - this.popWin.layoutParams.x;

            if (!this.popWin.atLocation) {

                // When the anchor runs past the window's right edge, the arrow is centred on the
                // visible part; anchorX 1000, width 200 and window 1080 leave 80 px visible, so
                // the arrow sits 40 px into the anchor.
                if (anchorEndX > this.popWin.windowWidth) {
                    int offset = anchorEndX - this.popWin.windowWidth;

                    if (offset > 0) {
                        param.leftMargin = defAnchorEndX + (this.popWin.anchorWidth - offset) / 2 - arrowBitmap.getWidth() / 2;
                    } else {
                        param.leftMargin = defAnchorEndX + this.popWin.anchorWidth / 2 - arrowBitmap.getWidth() / 2;
                    }

                } else {
                    param.leftMargin = defAnchorEndX + this.popWin.anchorWidth / 2 - arrowBitmap.getWidth() / 2;

                    // If the centred arrow lands in the left half while the popup reaches the
                    // window's right edge, the margin is worked out again from that edge.
                    if (param.leftMargin <= this.popWin.popupWidth / 2 && this.popWin.layoutParams.x + this.popWin.popupWidth >= this.popWin.windowWidth) {
                        param.leftMargin = this.popWin.popupWidth - (this.popWin.windowWidth - this.popWin.anchorX) + this.popWin.anchorWidth / 2 - arrowBitmap.getWidth() / 2;
                    }
                }


            } else {
                Log.i("popwinDebug", "mAnchorX[" + this.popWin.anchorX + "], xDistance[" + anchorEndX + "], mCustomPopupWH[" + this.popWin.popupWidth + "," + this.popWin.popupHeight + "], mWindowWH[" + this.popWin.windowWidth + "," + this.popWin.windowHeight + "], mLayoutParams.xy[" + this.popWin.layoutParams.x + "" +
                        "," + this.popWin.layoutParams.y + "]");

                // Shifts the popup's own layoutParams.x back so it ends at the window edge, and
                // measures the arrow from that edge.
                if (this.popWin.layoutParams.x > (this.popWin.windowWidth - this.popWin.popupWidth)) {
                    this.popWin.layoutParams.x = this.popWin.windowWidth - this.popWin.popupWidth;
                    param.leftMargin = (this.popWin.popupWidth - (this.popWin.windowWidth - this.popWin.anchorX)) - arrowBitmap.getWidth() / 2;
                } else {
                    param.leftMargin = this.popWin.popupWidth / 2 - arrowBitmap.getWidth() / 2;

                    if (param.leftMargin <= this.popWin.popupWidth / 2 && this.popWin.layoutParams.x + this.popWin.popupWidth >= this.popWin.windowWidth) {
                        param.leftMargin = this.popWin.popupWidth - (this.popWin.windowWidth - this.popWin.anchorX) - arrowBitmap.getWidth() / 2;
                    }
                }
            }

        } else {

            if (!this.popWin.atLocation) {
                // The vertical case first checks whether a popup starting below the anchor would
                // pass the window bottom.
                if ((this.popWin.anchorY + this.popWin.anchorHeight + this.popWin.popupHeight) > this.popWin.windowHeight) {
                    int tmpPopupHeight = this.popWin.anchorY + this.popWin.anchorHeight;
                    int tmpOffset = this.popWin.windowHeight - tmpPopupHeight;

                    if(Math.abs(tmpOffset) != 0){
                        if(tmpOffset > 0){
                            ///windowHeight不满足popupHeight，设置在anchorY上面，出现上下平移的现象
                            int tmpResultHeight = this.popWin.popupHeight - tmpOffset - this.popWin.anchorHeight / 2 - arrowBitmap.getHeight() / 2;

                            // A result smaller than half the arrow height falls back to centring
                            // the arrow on the anchor, measured from the popup's top.
                            if(tmpResultHeight < arrowBitmap.getHeight() / 2){
                                param.topMargin = (this.popWin.anchorY - this.popWin.layoutParams.y) + this.popWin.anchorHeight / 2 - arrowBitmap.getHeight() / 2;
                            }else{
                                if(this.popWin.layoutParams.y + tmpResultHeight < this.popWin.anchorY){
                                    param.topMargin = (this.popWin.anchorY - this.popWin.layoutParams.y) + this.popWin.anchorHeight / 2 - arrowBitmap.getHeight() / 2;
                                }else{
                                    param.topMargin = tmpResultHeight;
                                }
                            }
                        }else{
                            param.topMargin = this.popWin.popupHeight - (this.popWin.windowHeight - this.popWin.anchorY)/2 - arrowBitmap.getHeight() / 2;
                        }

                    }else{
                        param.topMargin = this.popWin.popupHeight - this.popWin.anchorHeight / 2 - arrowBitmap.getHeight() / 2;
                    }
                } else {
                    // Centres the arrow on the anchor; anchorY 400, popup y 350, anchor height 60
                    // and arrow 20 give 50 + 30 - 10 = 70.
                    param.topMargin = this.popWin.anchorY - this.popWin.layoutParams.y + this.popWin.anchorHeight / 2 - arrowBitmap.getHeight() / 2;
                }

            } else {
                // At a fixed location, an anchor reaching the window bottom is measured from the
                // popup's y; otherwise the arrow is placed from the popup's middle.
                if ((this.popWin.anchorY + this.popWin.anchorHeight) >= this.popWin.windowHeight) {
                    param.topMargin = (this.popWin.anchorY + this.popWin.anchorHeight / 2) - this.popWin.layoutParams.y - arrowBitmap.getHeight() / 2;
                } else {
                    param.topMargin = this.popWin.popupHeight / 2 - this.popWin.anchorHeight / 2 - arrowBitmap.getHeight() / 2;
                }

            }
        }
    }
}
