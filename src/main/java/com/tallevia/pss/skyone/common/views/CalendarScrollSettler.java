/*
 * Debounced settle step for the calendar list. scheduleSettle stores the list and its scroll
 * state, then reposts itself 40 ms later. run then snaps the first row into place and clears a
 * pending adjustByYear on CalendarView.
 */
package com.tallevia.pss.skyone.common.views;

import android.view.View;
import android.widget.AbsListView;

final class CalendarScrollSettler implements Runnable {

	final CalendarView calendarView;
	private transient AbsListView listView;
	private transient int scrollState;

	private CalendarScrollSettler(CalendarView calendarview) {
		calendarView = calendarview;
	}

	CalendarScrollSettler(CalendarView calendarview, byte b) {
		this(calendarview);
	}

	public final void scheduleSettle(AbsListView absListView, int i) {
		listView = absListView;
		scrollState = i;
		// Removing the pending run first means only the last state reported within 40 ms gets
		// settled.
		calendarView.removeCallbacks(this);
		calendarView.postDelayed(this, 40L);
	}

	@Override
	public final void run() {
		calendarView.lastScrollState = scrollState;
		// This snap runs only on the change to idle (0) from a moving state. With bottom 150,
		// height 160 and selectionOffset 20, i is 130. Scrolling up moves by -30, so the row's top
		// lands at 20; otherwise it moves by 130, so its bottom lands at 20.
		if (scrollState == 0 && calendarView.scrollState != 0) {
			View firstChild = listView.getChildAt(0);
			if (firstChild == null)
				return;
			int i = firstChild.getBottom() - calendarView.selectionOffset;
			if (i > calendarView.selectionOffset)
				if (calendarView.scrollingUp)
					listView.smoothScrollBy(
							i - firstChild.getHeight(), 200);
				else
					listView.smoothScrollBy(i, 200);
		}
		calendarView.scrollState = scrollState;
		// Once the scroll settles with monthDelta at 0, the adapter is reset to displayCalendar
		// and the flag is cleared.
		if (calendarView.adjustByYear
				&& calendarView.monthDelta == 0) {
			calendarView.adapter.setDate(calendarView.displayCalendar);
			calendarView.adjustByYear = false;
		}
	}

}
