/*
 * Bridges the calendar adapter to the date listener: on each data change it reads the adapter's
 * calendar and passes its year, zero-based month and day to dateListener, if one is set.
 */
package com.tallevia.pss.skyone.common.views;

import android.database.DataSetObserver;

import java.util.Calendar;

final class CalendarDataObserver extends DataSetObserver {

	final CalendarView calendarView;

	CalendarDataObserver(CalendarView calendarview) {
		calendarView = calendarview;
	}

	@Override
	public final void onChanged() {
		if (calendarView.dateListener != null) {
			Calendar calendar = calendarView.adapter.getCalendar();
			calendarView.dateListener.onDateSet(
					calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
		}
	}
}
