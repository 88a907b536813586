/*
 * Horizontal scroller for a row of equal-width items that snaps the scroll offset to the nearest
 * item boundary after a finger lift, offers item-based scrolling helpers and reports scroll
 * changes to a listener. setItemSize must first be given a positive item width. Until then every
 * item-based method does nothing, and scrollToPosition scrolls to the raw pixel value.
 * onTouchEvent sets touchReleased and snapToItem consumes it, so snapping only follows a released
 * touch. disableSnap turns snapping off for good.
 */
package com.tallevia.pss.skyone.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 按item宽度对齐滚动的水平滚动视图
 * 
 */
public class ScrollByOneItemHorizontalScrollView extends HorizontalScrollView {
    /**
     * 最大的内容宽度
     *
     */
    private transient int contentWidth;
    
    /**
     * 单个item的宽度
     */
    private transient int itemWidth;
    
    /**
     * 滚动位置状态：0 起始处，1 中间，2 末尾，-1 未确定
     */
    private transient int scrollState = -1;
    
    public ScrollByOneItemHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollByOneItemHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollByOneItemHorizontalScrollView(Context context) {
        super(context);
    }
    
    /**
     * 设置item的大小
     * 
     */
    public final void setItemSize(int itemWidth, int contentWidth) {
        // contentWidth is read only to detect the end of the row in onScrollChanged, while
        // itemWidth drives all the snapping arithmetic.
        this.itemWidth = itemWidth;
        this.contentWidth = contentWidth;
    }

    /**
     * 设置滚动事件触发监听
     * 
     * @param listener 事件监听
     */
    public final void setScrollListener(OnIndexSelectedListener listener) {
        this.scrollListener = listener;
    }
    
    private transient OnIndexSelectedListener scrollListener;
    
    /**
     * 释放触摸事件状态
     */
    private transient boolean touchReleased;
    
    /**
     * Starts true; disableSnap clears it and nothing shown sets it back.
     */
    private boolean snapEnabled = true;
    
    @Override
    protected final void snapToItem() {

        // Snaps only after a touch was released; any other call just clears the flag, so a later
        // programmatic scroll does not snap.
        if (!snapEnabled || !touchReleased || itemWidth <= 0) {
            touchReleased = false;
            return;
        }

        int offset;
        // Example with itemWidth 100: scrollX 230 gives offset 30, under half, so it scrolls back
        // 30 to 200; scrollX 270 gives 70 and scrolls forward 30 to 300.
        offset = ((int) ((float) getScrollX() % itemWidth));

        if (offset != 0) {
            if (offset < itemWidth / 2) {
                smoothScrollBy(-offset, 0);
            } else {
                this.smoothScrollBy(itemWidth - offset, 0);
            }
        }
        touchReleased = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            touchReleased = false;
            break;
        case MotionEvent.ACTION_UP:
            // Set before delegating to the superclass, so any snapToItem call made while it
            // handles this UP already sees the release.
            touchReleased = true;
            break;
        default:
            break;
        }
        return super.onTouchEvent(ev);
    }
    
    private void scrollByItems(int items) {
        if (itemWidth > 0) {
            this.smoothScrollToX(itemWidth * items);
        }
    }
    
    /**
     * 滚动到指定行（前提是已经定义了每行item的size）
     * 
     * @param index 要滚动到的位置
     */
    public final void scrollToItem(int index) {
        if (itemWidth > 0) {
            // pageItems counts whole items that fit in the viewport; firstItemIndex is the item at
            // the left edge.
            int pageItems = this.getWidth() / itemWidth;
            int firstItemIndex = this.getScrollX() / this.itemWidth;
            // An item left of the view is scrolled to the left edge by aligning the scroll offset
            // to itemWidth * index.
            if (index < firstItemIndex) {
                scrollByItems(index);
            }
            // An item past the last fully visible one is scrolled in just far enough to become the
            // rightmost. Example: itemWidth 100, width 400, scrollX 200 gives first 2 and last
            // visible 5; index 7 scrolls to item 4, x 400, showing items 4 to 7.
            if (index > firstItemIndex + pageItems - 1) {
                scrollByItems(index - (firstItemIndex + pageItems - 1) + firstItemIndex);
            }
        }
    }
    
    /**
     * 向指定方向滚动从当前起一个item的位置
     * 
     * @param isLeft 是否向左滚动
     */
    public final void scrollByOneItem(boolean isLeft) {
        if (itemWidth > 0) {
            // Relative scroll, so any misalignment in the current offset carries over.
            this.smoothScrollBy(isLeft ? 0 - itemWidth : itemWidth, 0);
        }
    }
    
    /**
     * 把视图快照到指定位置（前提是已经定义了每行item的size）
     * 
     * @param position 要滚动到的位置（像素）
     */
    public final void scrollToPosition(int position) {
        if (itemWidth > 0 && snapEnabled) {
            // Rounds to the nearest multiple of itemWidth: with 100, 230 becomes 200, while 250
            // and 270 become 300; exact multiples are used unchanged.
            int offset = (position % itemWidth);

            if (offset == 0) {
                this.scrollTo(position, 0);
            } else {
                if (offset < itemWidth / 2) {
                    this.scrollTo(position - offset, 0);
                } else {
                    this.scrollTo(itemWidth + position - offset, 0);
                }
            }
        } else {
            this.scrollTo(position, 0);
        }
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollListener != null) {
            // Receives the raw horizontal scroll offset in pixels on every scroll change, before
            // the edge state below is recomputed.
            scrollListener.onIndexSelected(x);
        }
        // Edge state is 0 while less than one item is scrolled past the start, 2 while less than
        // one item of content remains beyond the right edge, and otherwise 1. It is reassigned
        // only on a transition.
        if (x < itemWidth) {
            if (scrollState != 0) {
                scrollState = 0;
                if (scrollListener != null) {
                    OnIndexSelectedListener listener = scrollListener;
                    int state = scrollState;
                }
            }
        } else if (contentWidth - (x + this.getWidth()) < itemWidth) {
            if (scrollState != 2) {
                scrollState = 2;
                if (scrollListener != null) {
                    OnIndexSelectedListener listener = scrollListener;
                    int state = scrollState;
                }
            }
        } else {
            if (scrollState != 1) {
                scrollState = 1;
                if (scrollListener != null) {
                    OnIndexSelectedListener listener = scrollListener;
                    int state = scrollState;
                }
            }
        }
    }

    /**
     * 去掉快照
     */
    public final void disableSnap() {
        this.snapEnabled = false;
    }
}
