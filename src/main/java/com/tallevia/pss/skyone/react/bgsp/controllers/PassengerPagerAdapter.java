/*
 * Serves a fixed list of prebuilt page views to a ViewPager, using each view itself as the page
 * key.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class PassengerPagerAdapter extends PagerAdapter {

	private transient List<View> pages = new ArrayList<View>();
	
	public PassengerPagerAdapter() {
		super();
	}

	public final void setPages(List<View> pageViews) {
		pages.clear();
		pages.addAll(pageViews);
	}

	@Override
	public final int getCount() {
		return pages.size();
	}

	@Override
	public final boolean isViewFromObject(View view, Object obj) {
		return view.equals(obj);
	}

	@Override
	public final void destroyItem(ViewGroup viewgroup, int i, Object obj) {
		viewgroup.removeView((View)obj);
	}

	@Override
	public final Object instantiateItem(ViewGroup viewgroup, int i) {
		View view = null;
		// Positions out of range give null; a view that still has a parent is not added again,
		// since ViewGroup.addView rejects a child that already has one.
		if (i >= 0 && i < getCount()) {
			view = pages.get(i);
			if(view.getParent() == null)
			viewgroup.addView(view);
		}
		return view;
	}
}
