/*
 * Posted runnable that pushes the fragment's current class lists and date labels into its adapter,
 * then hides the loading overlay shown by onCheckedChanged.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.view.View;

/**
 * Description: 开舱页面更新Refresher
 * 
 */

final class OpenCabinSeatRefresher implements Runnable {
	
	final OpenCabinSeatFragment2 fragment;
	
	OpenCabinSeatRefresher(OpenCabinSeatFragment2 fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void run() {
		this.fragment.adapter.setCabinData(this.fragment.currentLists, this.fragment.dateLabels);
		this.fragment.loadingView.setVisibility(View.GONE);
	}
}
