/*
 * Click handler that scrolls a CustomSrollviewWithButton's inner scroll view down by one visible
 * page. It turns off scrolling and calls scheduleButtonUpdate, then moves the page buttons using
 * maxScrollHeight.
 */
package com.tallevia.pss.skyone.common.views;

import android.view.View;

/**
 * 翻页按钮的监听类，向下滚动一页
 **/
final class ScrollUpClickListener implements View.OnClickListener {

    final CustomSrollviewWithButton scrollView;

    ScrollUpClickListener(CustomSrollviewWithButton scrollview) {
        this.scrollView = scrollview;
    }

    public final void onClick(View v) {
        this.scrollView.scrollView.setScrollEnabled(false);
        CustomSrollviewWithButton.scheduleButtonUpdate(this.scrollView);

        // Leaving the first page makes the up button visible again.
        if (this.scrollView.maxScrollHeight <= this.scrollView.visibleHeight) {
            this.scrollView.upButton.setVisibility(View.VISIBLE);
        }

        this.scrollView.scrollView.smoothScrollBy(0, this.scrollView.visibleHeight);
        CustomSrollviewWithButton tmp = this.scrollView;
        // maxScrollHeight moves forward one page, matching the scroll just started.
        tmp.maxScrollHeight = tmp.maxScrollHeight + this.scrollView.visibleHeight;

        // The down button is hidden at the end; contentHeight 1500, visibleHeight 500 and
        // maxScrollHeight 1000 give 1500 after the click, which hides it.
        if (this.scrollView.maxScrollHeight >= this.scrollView.contentHeight) {
            this.scrollView.downButton.setVisibility(View.INVISIBLE);
        }
    }
}
