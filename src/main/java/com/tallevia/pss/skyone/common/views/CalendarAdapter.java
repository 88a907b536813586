/*
 * Feeds the calendar's list with WeekView rows and turns taps on them into date selections. The
 * adapter keeps the selected date in its own Calendar and mirrors it into
 * calendarView.currentMonth. It remembers that date's row as startOffset, so getView passes that
 * row the selected day of week and every other row -1. Touches go through a GestureDetector. A
 * recognized tap whose date lies within minDate and maxDate becomes the new date, after which the
 * month title is refreshed and a pending selection is marked.
 */
package com.tallevia.pss.skyone.common.views;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.Calendar;

/**
 * 设置，获得calendar adapter
 * 
 */
final class CalendarAdapter extends BaseAdapter implements View.OnTouchListener
{

	/** 当前所在月份 */
	private transient int selectedMonth;

	final CalendarView	calendarView;

	/** 今天 */
	final transient Calendar calendar = Calendar.getInstance();

	/** 上下文 */
	private transient Context context;
	/** 手势探测 */
	private transient GestureDetector gestureDetector;

	/** 初始化偏移 */
	private transient int startOffset;
	/** 条目数 */
	private transient int itemCount;

	public CalendarAdapter(CalendarView calendarView, final Context context)
	{
		super();
		this.calendarView = calendarView;

		this.context = context;

		this.gestureDetector = new GestureDetector(this.context, new CalendarTapListener(
				this));

		// getView compares startOffset with position, so only that one row is told which weekday
		// is selected.
		this.startOffset = CalendarView.weekPositionOf(this.calendarView, this.calendar);

		this.itemCount = CalendarView.weekPositionOf(this.calendarView,
				this.calendarView.maxDate);

		if (this.calendarView.minDate.get(Calendar.DAY_OF_WEEK) != this.calendarView.firstDayOfWeek
				|| this.calendarView.maxDate
						.get(Calendar.DAY_OF_WEEK) != this.calendarView.firstDayOfWeek)
		{

			// One extra row is added whenever minDate or maxDate does not fall on firstDayOfWeek;
			// for example, a position of 10 for maxDate gives 11 rows.
			this.itemCount++;
		}
	}

	/**
	 * 设置时间
	 * 
	 * @param date
	 *            日历
	 */
	public final void setDate(final Calendar date)
	{

		this.calendarView.currentMonth.setTimeInMillis(date.getTimeInMillis());
		this.calendar.setTimeInMillis(date.getTimeInMillis());

		this.startOffset = CalendarView.weekPositionOf(this.calendarView, this.calendar);

		this.selectedMonth = this.calendar.get(Calendar.MONTH);

		this.notifyDataSetChanged();
	}

	/**
	 * 获得calendar
	 * 
	 * @return calendar
	 */
	public final Calendar getCalendar()
	{

		return this.calendar;
	}

	@Override
	public final int getCount()
	{

		return this.itemCount;
	}

	@Override
	public final Object getItem(final int position)
	{

		return null;
	}

	@Override
	public final long getItemId(final int position)
	{

		return position;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent)
	{
		WeekView view = null;

		/** 如果复用视图不为空 */
		if (convertView != null)
		{
			/** 复用视图 */
			view = (WeekView) convertView;

		}
		else
		{

			// Rows are built only when none can be recycled; a recycled row keeps its params and
			// touch listener and is just rebound by setWeek.
			view = new WeekView(this.calendarView, this.context);
			// 布局
			final AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.WRAP_CONTENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
			// 填充
			view.setPadding(0, 0, 0, 0);
			// 设置布局
			view.setLayoutParams(params);
			// 点击
			view.setClickable(true);
			// 监听
			view.setOnTouchListener(this);
		}
		// 设置星期
		view.setWeek(
				position,
				this.startOffset == position ? this.calendar
						.get(Calendar.DAY_OF_WEEK) : -1, this.selectedMonth);

		// 返回视图
		return view;
	}

	/**
	 * 设置选中月份
	 * 
	 * @param month
	 *            月份
	 */
	public final void setSelectedMonth(final int month)
	{
		/** 如果月份不相等 */
		if (this.selectedMonth != month)
		{
			/** 设定月份 */
			this.selectedMonth = month;

			// Rebinding happens only on a real change, so passing the same month again does not
			// redraw every row.
			this.notifyDataSetChanged();
		}
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent event)
	{
		// Returns true to consume the touch, and false when the list is disabled or the detector
		// recognizes no gesture, which lets the event go on.
		boolean result = true;

		if (this.calendarView.listView.isEnabled()
				&& this.gestureDetector.onTouchEvent(event))
		{
			/**
			 * 周视图
			 * 
			 */
			final WeekView weekView = (WeekView) view;

			// The stamp is written for every recognized tap, even one whose date is then rejected
			// as out of range.
			this.calendarView.selectedMillis = System.currentTimeMillis();

			/** 如果在范围内 */
			if (weekView.getDateAt(event.getX(), this.calendarView.today)
					&& !this.calendarView.today.before(this.calendarView.minDate)
					&& !this.calendarView.today.after(this.calendarView.maxDate))
			{
				/** 星期 */
				final Calendar week = this.calendarView.today;

				/** 清除等待校验 */
				this.calendarView.clearPendingSelection();

				/** 监听选择 */
				this.setDate(week);
				// 监听选中日期
				CalendarView.refreshMonthTitle(this.calendarView, week);

				CalendarView.markPendingSelection(this.calendarView);
			}
		}
		else
		{
			result = false;
		}

		return result;
	}
}
