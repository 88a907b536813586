package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

final class ScrollToTopRunnable implements Runnable {
	final SegmentControlPage builder;

	ScrollToTopRunnable(SegmentControlPage builder) {
		this.builder = builder;
	}

	@Override
	public void run() {
		// Scrolls to the position stored for the fragment's current scrollPosition, which must lie
		// within scrollPositions.
		builder.scrollView.smoothScrollTo(0, this.builder.fragment.scrollPositions[this.builder.fragment.scrollPosition]);
	}
}
