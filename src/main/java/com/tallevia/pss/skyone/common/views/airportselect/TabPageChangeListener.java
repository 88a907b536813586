/*
 * Page-change listener that keeps the owner view's from and to tabs in step with the pager: page 0
 * selects the from tab, page 1 the to tab, and any other page changes neither. The scroll
 * callbacks are empty. The byte constructor argument is ignored and only forwards to the private
 * constructor.
 */
package com.tallevia.pss.skyone.common.views.airportselect;

import android.support.v4.view.ViewPager;

/**
 * 页面切换监听;
 */
final class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * 自己所拥有的视图;
     */
    final AirportSelectView owner;

    private TabPageChangeListener(AirportSelectView viewField) {
        this.owner = viewField;
    }

    TabPageChangeListener(AirportSelectView argv, byte byte1) {
        this(argv);
    }

    /*
     * 按页码切换选中的标签;
     */
    @Override
    public final void onPageSelected(int idx) {
        switch (idx) {
            case 0:
                this.owner.fromTab.setSelected(true);
                this.owner.toTab.setSelected(false);
                break;
            case 1:
                this.owner.fromTab.setSelected(false);
                this.owner.toTab.setSelected(true);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onPageScrollStateChanged(int arg1) {

    }

    @Override
    public final void onPageScrolled(int arg1, float arg2, int arg3) {

    }
}
