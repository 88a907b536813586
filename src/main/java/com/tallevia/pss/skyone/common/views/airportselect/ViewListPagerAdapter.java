/*
 * PagerAdapter over a fixed list of views: the page at each position is the view at that index,
 * added to the pager when instantiated and removed when destroyed. The view itself serves as the
 * page key.
 */
package com.tallevia.pss.skyone.common.views.airportselect;

import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.List;

/**
 * 继承了系统适配器PagerAdapter
 *
 */
final class ViewListPagerAdapter extends PagerAdapter {

    /**
     * 分页显示的视图集合;
     */
    private transient List<View> views;

    /**
     * @param viewFields 分页显示的视图
     */
    public ViewListPagerAdapter(List<View> viewFields) {
        // The list is kept by reference, so the page count and lookups always read its current
        // contents.
        this.views = viewFields;
    }

    @Override
    public final int getCount() {
        return this.views.size();
    }

    @Override
    public final boolean isViewFromObject(View vField, Object o1) {
        // Keys are the views returned by instantiateItem, so a page matches only its own view.
        return vField.equals(o1);
    }

    /*
     * 移出对应的index视图;
     */
    @Override
    public final void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(this.views.get(position));
    }

    /*
     * 加载对应位置的视图;
     */
    @Override
    public final Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(this.views.get(position), 0);
        // The same view is returned as the page key that isViewFromObject compares against.
        return this.views.get(position);
    }
}
