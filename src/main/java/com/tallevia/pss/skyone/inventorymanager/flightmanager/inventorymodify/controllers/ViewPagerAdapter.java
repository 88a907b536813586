package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Pager adapter over a fixed list of page views.
 * 
 */
final class ViewPagerAdapter extends PagerAdapter {

	/**
	 * viewPagerAdapter
	 * 
	 * @param pageViews
	 */
	public ViewPagerAdapter(List<View> pageViews) {
		// The list is kept, not copied, so any change to it must be followed by
		// notifyDataSetChanged.
		this.pageViews = pageViews;
	}

	/**
	 * viewPagerAdapter destroy item
	 * 
	 * @param view
	 * @param position
	 */
	@Override
	public final void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView((View) object);
	}

	/**
	 * viewPagerAdapter add page
	 * 
	 * @param view
	 * @param position
	 */
	@Override
	public final Object instantiateItem(View view, int position) {

		((ViewPager) view).addView(pageViews.get(position), 0);
		// The View itself is the page object, which isViewFromObject depends on. A view can sit in
		// the pager only once at a time.
		return pageViews.get(position);
	}

	/**
	 * whether the view is the page object
	 * 
	 * @param view
	 * @param object
	 */
	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	/**
	 * get page count
	 * 
	 */
	@Override
	public final int getCount() {
		return pageViews.size();
	}

	private transient List<View> pageViews;
}
