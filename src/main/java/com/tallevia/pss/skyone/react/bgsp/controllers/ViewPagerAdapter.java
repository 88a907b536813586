package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Pages are prebuilt views taken from the list, so the list order is the page order.
 */
final class ViewPagerAdapter extends PagerAdapter {
    private transient List<View> views;

    public ViewPagerAdapter(List<View> list) {
        this.views = list;
    }

    // Removes the page view at the given position from the pager
    @Override
    public final void destroyItem(final View container, final int position, final Object object) {
        ((ViewPager) container).removeView(this.views.get(position));
    }

    // Number of pages
    @Override
    public final int getCount() {
        return this.views.size();
    }

    @Override
    public final boolean isViewFromObject(final View view, final Object object) {
        // Matches because the object returned for each page is the page view itself.
        return view.equals(object);
    }

    // Adds the page view at the given position to the pager and returns it
    @Override
    public final Object instantiateItem(final View container, final int position) {
        ((ViewPager) container).addView(this.views.get(position), 0);
        // The returned view is the page key that the equality check above compares against.
        return this.views.get(position);
    }
}
