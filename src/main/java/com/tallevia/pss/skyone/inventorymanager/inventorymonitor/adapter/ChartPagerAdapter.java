package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 适配器，处理 ViewPager 页面设置
 *
 */
public final class ChartPagerAdapter extends PagerAdapter {
    /**
     * 浏览页面视图
     */
    private transient List<View> views = new ArrayList<View>();

    /**
     * 设置该适配器中显示的页面视图
     */
    public final void setViews(List<View> v) {
        // Copies the pages into its own list, so later changes to the caller's list have no effect
        // until setViews is called again.
        views.clear();
        views.addAll(v);
        this.notifyDataSetChanged();
    }

    /**
     * (non-Javadoc)
     *
     * @see PagerAdapter#getCount()
     */
    @Override
    public final int getCount() {
        return views.size();
    }

    /**
     * Determines whether a page View is associated with a specific key object
     * as returned by instantiateItem like
     *
     * @see PagerAdapter#isViewFromObject(android.view.View, java.lang.Object)
     */
    @Override
    public final boolean isViewFromObject(final View view, final Object object) {
        // instantiateItem returns the page View itself as the key.
        return view.equals(object);
    }

    /**
     * Remove a page for the given position
     *
     * @see PagerAdapter#destroyItem(android.view.ViewGroup, int,
     * java.lang.Object)
     */
    @Override
    public final void destroyItem(final ViewGroup container, final int position,
                            final Object object) {
        // The view stays in views, so it can be added again when its page comes back.
        container.removeView((View) object);
    }

    /**
     * instantiateItem Create the page for the given position
     *
     * @see PagerAdapter#instantiateItem(android.view.ViewGroup,
     * int)
     */
    @Override
    public final Object instantiateItem(final ViewGroup container,
                                  final int position) {
        View v = null;
        // Out-of-range positions return null and add nothing.
        if (position >= 0 && position < getCount()) {
            v = views.get(position);
            // Skips addView when the page already has a parent, since adding it again would throw.
            if (v.getParent() == null) {
                container.addView(v);
            }
        }
        return v;
    }
}
