/*
 * Keeps the dialog's two title buttons in step with a ViewPager, so exactly one reads as selected
 * after page 0 or 1 is chosen. Scroll events are ignored.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final BgspFlightAddDialog fragment;

    PageChangeListener(final BgspFlightAddDialog dialog) {
        this.fragment = dialog;
    }

    @Override
    public final void onPageScrollStateChanged(final int behavior) {
    }

    @Override
    public final void onPageScrolled(final int behavior, final float positionOffset, final int positionOffsetPixels) {
    }

    // Highlights the title tab that matches the selected page
    @Override
    public final void onPageSelected(final int newPagePosition) {
        // Page 0 maps to titleSelectButton and page 1 to titleDirectAddButton; any other page
        // leaves both buttons as they were.
        switch (newPagePosition) {
            case 0:
                this.fragment.titleSelectButton.setSelected(true);
                this.fragment.titleDirectAddButton.setSelected(false);
                break;
            case 1:
                this.fragment.titleSelectButton.setSelected(false);
                this.fragment.titleDirectAddButton.setSelected(true);
                break;
        }
    }
}
