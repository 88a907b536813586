package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

import android.support.v4.view.ViewPager;

/**
 * InventoryModifyLegControlFragment controls viewPager
 * 
 */
final class ViewPagerChangeListener implements ViewPager.OnPageChangeListener {
	/**
	 * view pager state change
	 * 
	 * @param state
	 */
	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	/**
	 * View pager sliding
	 * 
	 * @param position
	 * @param positionOffset
	 */
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * View pager from one page to another
	 * 
	 * @param position
	 */
	@Override
	public final void onPageSelected(int position) {
		// Keeps the table selection in step with the page shown. Page positions must match table
		// indexes one to one.
		fragment.tableWidget.selectTab(position);
	}

	private ViewPagerChangeListener(InventoryModifyLegControlFragment fragment) {
		this.fragment = fragment;
	}

    /**
     * The byte argument is unused and only sets this constructor apart from the private one.
     */
    ViewPagerChangeListener(InventoryModifyLegControlFragment fragment, byte byte0)
    {
        this(fragment);
    }

	final InventoryModifyLegControlFragment fragment;
}
