/*
 * Waits for a row to unlock by re-posting itself on the row's handler every 100 ms, then collapses
 * the row.
 */
package com.tallevia.pss.skyone.react.bgsp.views;

final class PollingTask implements Runnable {
	final BGSPFlightListItemLayout layout;

	PollingTask(BGSPFlightListItemLayout layout) {
		    this.layout = layout;
	}

	@Override
	public final void run() {
		    if (layout.isLocked()) {
			            layout.handler.postDelayed(this, 100);
		        } else {
			                 layout.collapse();
		        }
	}
}
