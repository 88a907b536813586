package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * the function for add segment display Adaptor
 * 
 */
final class SegmentPagerAdapter extends PagerAdapter {

	/**
	 * the segment segment_view Adaptor
	 * 
	 * @param fragment
	 */
	private SegmentPagerAdapter(InventoryModifySegmentControlFragment fragment) {
		this.fragment = fragment;
	}

	SegmentPagerAdapter(InventoryModifySegmentControlFragment fragment, byte b) {
		this(fragment);
	}

	/**
	 * segment notifyData
	 * 
	 */
	@Override
	public final void notifyDataSetChanged() {
		// Records how many pages must be rebuilt, even if the pageViews objects themselves are
		// unchanged.
		pendingRemoveCount = getCount();
		super.notifyDataSetChanged();
	}

	/**
	 * reports the next pages as changed so the pager recreates them
	 * 
	 * @param object
	 */
	@Override
	public final int getItemPosition(Object object) {
		int result;
		if (pendingRemoveCount > 0) {
			pendingRemoveCount--;
			// -2 is PagerAdapter.POSITION_NONE, so the pager destroys and instantiates this page
			// again. It does so once for each page counted in notifyDataSetChanged.
			result = -2;
		} else {
			// Once the counter runs out, the default position from PagerAdapter applies.
			result = super.getItemPosition(object);
		}
		return result;
	}

	/**
	 * removes the page view
	 * 
	 * @param container
	 * @param position
	 * @param object
	 */
	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * adds the segment page, falling back to the first one
	 * 
	 * @param container
	 * @param position
	 */
	@Override
	public final Object instantiateItem(ViewGroup container, int position) {

		// Positions past the list fall back to the first page. A null entry is returned but not
		// added.
		if (fragment.segmentViews.size() > position) {
			if (fragment.segmentViews.get(position) != null) {
				((ViewPager) container).addView(fragment.segmentViews.get(position));
			}

			return fragment.segmentViews.get(position);
		} else {
			((ViewPager) container).addView(fragment.segmentViews.get(0), 0);
			return fragment.segmentViews.get(0);
		}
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
	 * segment size()
	 * 
	 */
	@Override
	public final int getCount() {
		return fragment.segmentViews.size();
	}

	private transient int pendingRemoveCount;

	final InventoryModifySegmentControlFragment fragment;
}
