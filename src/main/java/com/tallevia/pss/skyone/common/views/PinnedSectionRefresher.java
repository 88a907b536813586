/*
 * A Runnable whose only work is calling refreshPinnedSection on the owning PinnedSectionListView.
 */
package com.tallevia.pss.skyone.common.views;

final class PinnedSectionRefresher implements Runnable {

	final PinnedSectionListView	view;

	PinnedSectionRefresher(PinnedSectionListView v) {
		view = v;
	}

	@Override
	public final void run() {
		view.refreshPinnedSection();
	}

}
