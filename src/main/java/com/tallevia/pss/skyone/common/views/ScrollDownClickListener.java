/*
 * Click handler that scrolls a CustomSrollviewWithButton's inner scroll view up by one visible
 * page. It turns off scrolling and calls scheduleButtonUpdate, then moves the page buttons using
 * maxScrollHeight.
 */
package com.tallevia.pss.skyone.common.views;

import android.view.View;

/**
 * 翻页按钮的监听类，向上滚动一页
 **/
final class ScrollDownClickListener implements View.OnClickListener {

    final CustomSrollviewWithButton scrollView;

    ScrollDownClickListener(CustomSrollviewWithButton scrollview) {
        this.scrollView = scrollview;
    }

    public final void onClick(View v) {
        this.scrollView.scrollView.setScrollEnabled(false);
        CustomSrollviewWithButton.scheduleButtonUpdate(this.scrollView);

        // Before moving up from the end of the content, the down button is shown again.
        if (this.scrollView.maxScrollHeight >= this.scrollView.contentHeight) {
            this.scrollView.downButton.setVisibility(View.VISIBLE);
        }

        this.scrollView.scrollView.smoothScrollBy(0, -this.scrollView.visibleHeight);
        CustomSrollviewWithButton tmp = this.scrollView;
        // maxScrollHeight moves back one page, matching the scroll just started.
        tmp.maxScrollHeight = tmp.maxScrollHeight - this.scrollView.visibleHeight;

        // The up button is hidden on the first page; visibleHeight 500 and maxScrollHeight 1000
        // give 500 after the click, which hides it.
        if (this.scrollView.maxScrollHeight <= this.scrollView.visibleHeight) {
            this.scrollView.upButton.setVisibility(View.INVISIBLE);
        }
    }
}
