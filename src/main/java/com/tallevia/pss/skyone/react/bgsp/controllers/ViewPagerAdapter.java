package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Pages are prebuilt views taken from the list, so the list order is the page order.
 */
final class ViewPagerAdapter extends android.support.v4.view.v {
    private transient List<View> views;

    public ViewPagerAdapter(List<View> list) {
        this.views = list;
    }

    // Removes the page view at the given position from the pager
    @Override
    public final void b(final View container, final int position) {
        ((ViewPager) container).removeView(this.views.get(position));
    }

    // Number of pages
    @Override
    public final int a() {
        return this.views.size();
    }

    @Override
    public final boolean a(final View view, final Object object) {
        // Matches because the object returned for each page is the page view itself.
        return view.equals(object);
    }

    // Adds the page view at the given position to the pager and returns it
    @Override
    public final Object a(final View container, final int position) {
        ((ViewPager) container).addView(this.views.get(position), 0);
        // The returned view is the page key that the equality check above compares against.
        return this.views.get(position);
    }
}
