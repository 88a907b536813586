package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

import android.support.v4.view.bb;

/**
 * InventoryModifyLegControlFragment controls viewPager
 * 
 */
final class ViewPagerChangeListener implements bb {
	/**
	 * view pager state change
	 * 
	 * @param state
	 */
	@Override
	public final void b(int state) {
	}

	/**
	 * View pager sliding
	 * 
	 * @param position
	 * @param positionOffset
	 */
	@Override
	public final void a(int position, float positionOffset) {
	}

	/**
	 * View pager from one page to another
	 * 
	 * @param position
	 */
	@Override
	public final void a(int position) {
		// Keeps the table selection in step with the page shown. Page positions must match table
		// indexes one to one.
		fragment.tableWidget.setSelectedIndex(position);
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
