/*
 * Handles the today button. It marks adjustByYear as pending, then either resets the adapter to
 * displayCalendar at once or smooth-scrolls the list to the current time, depending on two
 * isSamePeriod checks of displayCalendar against currentMonth.
 */
package com.tallevia.pss.skyone.common.views;

import android.view.View;

import java.util.Calendar;

final class CalendarTodayClickListener implements View.OnClickListener {

	final CalendarView calendarView;

	CalendarTodayClickListener(CalendarView calendarview) {
		this.calendarView = calendarview;
	}

	@Override
	public final void onClick(View view) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendarView.adjustByYear = true;
		boolean activeTodayDetail = CalendarView.isSamePeriod(
				calendarView.displayCalendar, calendarView.currentMonth, 101);
		boolean activeCurrentDate = CalendarView.isSamePeriod(
				calendarView.displayCalendar, calendarView.currentMonth, 102);
		// On the direct reset the flag is cleared right here. After a smooth scroll it stays set
		// until CalendarScrollSettler sees monthDelta at 0.
		if (activeTodayDetail
				&& (!activeCurrentDate || calendarView.selectedMillis == -1L)) {
			calendarView.adapter.setDate(calendarView.displayCalendar);
			calendarView.adjustByYear = false;
		} else {
			CalendarView.smoothScrollToDate(calendarView, calendar);
		}
		// The current time becomes selectedMillis only while selectedMillis is still -1.
		if (calendarView.selectedMillis == -1L)
			calendarView.selectedMillis = System.currentTimeMillis();
	}

}
