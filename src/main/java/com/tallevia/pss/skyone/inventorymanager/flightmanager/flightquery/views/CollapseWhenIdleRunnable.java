/*
 * Collapses an item once it stops moving, rechecking every 100 ms through the item's handler while
 * its animating flag is set.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.views;

/**
 * 收起操作的Runnable
 */
final class CollapseWhenIdleRunnable implements Runnable {

    /** 最外层的布局 */
    final FlightInquiryListItemLayout layout;

    /**
     * 构造方法
     * 
     * @param mLayout 外层布局
     */
    CollapseWhenIdleRunnable(FlightInquiryListItemLayout mLayout) {
        this.layout = mLayout;
    }

    /** 具体实现的收起操作 */
    @Override
    public final void run() {
        // The expand and collapse end listeners clear this flag.
        if (layout.animating) {
            // 若当前item的还在运动中，当前的任务交给handler，延后执行
        	layout.handler.postDelayed(this, 100);
        } else {
        	layout.collapse();
        }
    }
}
