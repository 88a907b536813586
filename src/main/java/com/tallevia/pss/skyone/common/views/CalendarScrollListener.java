/*
 * Forwards the list's scroll callbacks to static CalendarView helpers along with the owning view.
 * State changes go to forwardScroll and each scroll frame goes to onListScrolled. The item
 * positions given to onScroll are dropped.
 */
package com.tallevia.pss.skyone.common.views;

import android.widget.AbsListView;

final class CalendarScrollListener implements android.widget.AbsListView.OnScrollListener {

	final CalendarView calendarView;

	CalendarScrollListener(CalendarView calendarview) {
		calendarView = calendarview;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		CalendarView.forwardScroll(calendarView, view, scrollState);
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		CalendarView.onListScrolled(calendarView, view);
	}

}
