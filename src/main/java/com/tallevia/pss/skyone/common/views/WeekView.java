/*
 * Draws one week row of CalendarView's list. setWeek fills per-column labels and month flags for
 * the week that lies weekNo weeks after minDate, onMeasure gives the row an equal share of the
 * list height, and onSizeChanged records the width. onDraw paints dividers, colored cell fills, a
 * highlight on the selected weekday column, and then the numbers. Dates, colors, sizes and flags
 * are read from the owning CalendarView, and setWeek and onDraw overwrite its shared today and
 * displayCalendar calendars. setWeek must run before the first draw, because the label and flag
 * arrays and firstDayCalendar are created only there.
 */
package com.tallevia.pss.skyone.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import java.util.Calendar;

final class WeekView extends View {

	final CalendarView calendarView;
	private final transient Rect cellRect = new Rect();
	private final transient Paint normalPaint = new Paint();
	private final transient Paint boldPaint = new Paint();
	/**
	 * Year and month of the first shown day; endYear and endMonth below hold those of the last
	 * shown day. All four are -1 until setWeek runs.
	 */
	private transient int month;
	private transient int year;
	private transient int endMonth;
	private transient int endYear;
	/**
	 * Copy of the first column's date, used as the base for every x-to-date lookup.
	 */
	private transient Calendar firstDayCalendar;
	private transient int weekIndex;
	private transient int dayCount;
	private transient int width;
	private transient int height;
	/**
	 * One label per column: the week number in slot 0 when showDayNames is set, then day-of-month
	 * text, or an empty string for days outside minDate to maxDate.
	 */
	private transient String weekLabels[];
	/**
	 * For each column, true when that day's month equals the selectedMonth passed to setWeek.
	 */
	private transient boolean selectedFlags[];
	/**
	 * True when setWeek got a selectedDay other than -1. It gates both the highlight bounds and
	 * the highlight drawn in onDraw.
	 */
	private transient boolean hasWeekNumber;
	/**
	 * A day-of-week number on the same scale as firstDayOfWeek, which computeHighlightBounds turns
	 * into a column.
	 */
	private transient int selectedWeekDay;
	/**
	 * Pixel left and right edges of the highlight column, computed by computeHighlightBounds.
	 */
	private transient int highlightLeft;
	private transient int highlightRight;
	/**
	 * True when no column's month matched selectedMonth.
	 */
	private transient boolean allOutOfRange;
	private transient boolean hasSelectedDay;

	/**
	 * Marks the week fields with -1 until setWeek runs, and sets up two filled anti-aliased
	 * paints; the bold one is centered for day numbers.
	 */
	public WeekView(CalendarView calendarview, Context context) {
		super(context);
		month = -1;
		year = -1;
		endMonth = -1;
		endYear = -1;
		weekIndex = -1;
		selectedWeekDay = -1;
		highlightLeft = -1;
		highlightRight = -1;
		calendarView = calendarview;
		normalPaint.setFakeBoldText(false);
		normalPaint.setAntiAlias(true);
		normalPaint.setStyle(android.graphics.Paint.Style.FILL);
		boldPaint.setFakeBoldText(true);
		boldPaint.setAntiAlias(true);
		boldPaint.setStyle(android.graphics.Paint.Style.FILL);
		boldPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
	}

	/**
	 * Builds the row's state by walking the shared today calendar forward one day per column.
	 */
	public final void setWeek(int weekNo, int selectedDay, int selectedMonth) {
		selectedWeekDay = selectedDay;
		hasWeekNumber = selectedWeekDay != -1;
		// One extra leading column holds the week number when showDayNames is set, so weekDayCount
		// 7 gives 8 columns.
		dayCount = ((calendarView.showDayNames) ? (calendarView.weekDayCount + 1)
				: calendarView.weekDayCount);
		weekIndex = weekNo;
		// Week 0 starts from minDate, and weekNo weeks are added to it.
		calendarView.today.setTimeInMillis(calendarView.minDate
				.getTimeInMillis());
		calendarView.today.add(Calendar.WEEK_OF_YEAR, weekIndex);
		// Setting the first day of the week here makes the WEEK_OF_YEAR read below follow
		// firstDayOfWeek.
		calendarView.today.setFirstDayOfWeek(calendarView.firstDayOfWeek);
		weekLabels = new String[dayCount];
		selectedFlags = new boolean[dayCount];
		int pos = 0;
		if (calendarView.showDayNames) {
			weekLabels[0] = Integer.toString(calendarView.today.get(Calendar.WEEK_OF_YEAR));
			pos = 1;
		}
		// Steps back to the row's first weekday. firstDayOfWeek 1 with DAY_OF_WEEK 4 gives -3.
		// firstDayOfWeek 2 on a Sunday (1) gives 1, which becomes -6.
		int distance = calendarView.firstDayOfWeek
				- calendarView.today.get(Calendar.DAY_OF_WEEK);
		if (distance > 0)
			distance -= 7;
		calendarView.today.add(Calendar.DAY_OF_MONTH, distance);
		// Cloned because the loop below keeps moving today.
		firstDayCalendar = (Calendar) calendarView.today.clone();
		year = calendarView.today.get(Calendar.YEAR);
		month = calendarView.today.get(Calendar.MONTH);
		allOutOfRange = true;
		for (; pos < dayCount; pos++) {
			boolean newHasSelectedDay = selectedFlags[pos] = calendarView.today
					.get(Calendar.MONTH) == selectedMonth;
			hasSelectedDay |= newHasSelectedDay;
			allOutOfRange &= !newHasSelectedDay;
			// Days outside minDate to maxDate get an empty label, so they draw blank.
			if (calendarView.today.before(calendarView.minDate)
					|| calendarView.today.after(calendarView.maxDate))
				weekLabels[pos] = "";
			else
				weekLabels[pos] = Integer.toString(calendarView.today
						.get(Calendar.DAY_OF_MONTH));
			calendarView.today.add(Calendar.DAY_OF_MONTH, 1);
		}

		// After the loop, today is the day after the last column. If that is the 1st, stepping
		// back one day makes endYear and endMonth those of the last shown day, such as a row
		// ending on 31 March.
		if (calendarView.today.get(Calendar.DAY_OF_MONTH) == 1)
			calendarView.today.add(Calendar.DAY_OF_MONTH, -1);
		endYear = calendarView.today.get(Calendar.YEAR);
		endMonth = calendarView.today.get(Calendar.MONTH);
		// The bounds use the current width, which is 0 before the first layout; onSizeChanged
		// recomputes them.
		computeHighlightBounds();
	}

	public final int getYear2() {
		return year;
	}

	public final int getMonth2() {
		return month;
	}

	public final int getEndYear() {
		return endYear;
	}

	public final int getEndMonth() {
		return endMonth;
	}

	public final Calendar getFirstDayCalendar() {
		return firstDayCalendar;
	}

	/**
	 * Maps an x position to a date and reports whether it hit a day column. With width 700, 8
	 * columns and weekDayCount 7, the number column is 87 wide. Then x = 400 gives (400 - 87) * 7
	 * / 613 = 3, three days after firstDayCalendar. Outside that span the date is cleared and
	 * false is returned.
	 */
	public final boolean getDateAt(float x, Calendar date) {
		boolean result = true;
		int firstDayOffset = 0;
		if (calendarView.showDayNames) {
			firstDayOffset = width / dayCount;
		}
		if (x < firstDayOffset || x > width) {
			date.clear();
			result = false;
		} else {
			int dayOffset = (int) (((x - firstDayOffset) * calendarView.weekDayCount) / (width - firstDayOffset));
			date.setTimeInMillis(firstDayCalendar.getTimeInMillis());
			date.add(Calendar.DAY_OF_MONTH, dayOffset);
		}
		return result;
	}
	
	/**
	 * 根据横坐标取得对应的日期
	 * @param x 横坐标
	 * @return 该位置对应的日期
	 */
	private Calendar getCalendarAt(float x) {
		int firstDayOffset = 0;
		if (calendarView.showDayNames) {
			firstDayOffset = width / dayCount;
		} 
		// Same mapping as getDateAt but without the range check. The fresh Calendar from
		// copyCalendar has its time replaced with firstDayCalendar's before the offset is added.
		Calendar date = CalendarView.copyCalendar(calendarView.today, calendarView.locale );
		int dayOffset = (int) (((x - firstDayOffset) * calendarView.weekDayCount) / (width - firstDayOffset));
		date.setTimeInMillis(firstDayCalendar.getTimeInMillis());
		date.add(Calendar.DAY_OF_MONTH, dayOffset);
		
		return date;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		normalPaint.setColor(calendarView.disabledColor);
		normalPaint.setStrokeWidth(calendarView.dividerHeight);
		// The top divider starts after the week-number column when that column is shown.
		float dividerStartScreenWidth = 0; 
		if(calendarView.showDayNames){
			dividerStartScreenWidth = (float) width/dayCount;
		}
		canvas.drawLine(dividerStartScreenWidth, 0F, width, 0F, normalPaint);
		normalPaint.setColor(calendarView.disabledColor);
		normalPaint.setStrokeWidth(calendarView.dividerHeight);
		// Draws vertical dividers at the column boundaries for pos 0 to 7, each shifted left by
		// half the divider. Width 700, 8 columns and dividerHeight 2 give x = 262 - 1 = 261 at pos
		// 3.
		for (int pos = 0; pos < 8; pos++) {
			float xpos = width * pos / dayCount
					- calendarView.dividerHeight / 2;
			canvas.drawLine(xpos, 0.0F, xpos, height, normalPaint);
		}

		// Each cell rect leaves room for the dividers. The first starts at 0, the last ends at
		// width, and the middle ones start dividerHeight to the right of their boundary.
		for (int k = 0; k < dayCount; k++) {
			cellRect.top = calendarView.dividerHeight;
			cellRect.bottom = height ;
			if (k == 0) {
				cellRect.left = 0 ;
				cellRect.right = width / dayCount - calendarView.dividerHeight / 2;
			} else if (k > 0 && k < dayCount - 1) {
				cellRect.left = width *  k / dayCount
						+ calendarView.dividerHeight;
				cellRect.right = width * (k + 1) / dayCount
						- calendarView.dividerHeight / 2 ;
			} else {
				cellRect.right = width ;
				cellRect.left = width - width / dayCount + calendarView.dividerHeight / 2;
			}
			int cellColor = Color.parseColor("#6a8ec7");
			
			// The date found 2 px right of the cell's left edge decides the cell's fill.
			Calendar cellCalendar = getCalendarAt(cellRect.left + 2);
			// displayCalendar is reset to the current time for every cell, so any earlier value is
			// lost once the row draws.
			calendarView.displayCalendar.setTimeInMillis(System.currentTimeMillis());
			// Later assignments win. The base color comes from isSamePeriod with currentMonth
			// (101) and with now (102). When selectedMillis is -1 that color is overridden, and
			// finally a cell matching selectedDate (102) takes the last color.
			boolean activeTodayDetail = CalendarView.isSamePeriod(
					cellCalendar, calendarView.currentMonth, 101);
			boolean activeCurrentDate = CalendarView.isSamePeriod(cellCalendar, calendarView.displayCalendar, 102);
			if(activeTodayDetail) {
				if(activeCurrentDate) {
					cellColor = Color.parseColor("#b2b2b2");
				} else if(cellCalendar.before(calendarView.currentMonth)) {
					cellColor = Color.parseColor("#e6e6e6");
				} else if(cellCalendar.after(calendarView.currentMonth)) {
					cellColor = Color.parseColor("#e6e6e6");
				}
			} else {
				cellColor = Color.parseColor("#f5f5f5");
			}
			
			if(calendarView.selectedMillis == -1) {
				if(CalendarView.isSamePeriod(cellCalendar,calendarView.displayCalendar,102)){
					cellColor = Color.parseColor("#b2b2b2");
				}
				if(CalendarView.isSamePeriod(cellCalendar,calendarView.currentMonth,102)){
					cellColor = Color.parseColor("#e6e6e6");
				}
			}
			if(CalendarView.isSamePeriod(cellCalendar, calendarView.selectedDate, 102)) {
				cellColor = Color.parseColor("#708090");
			}
			normalPaint.setColor(cellColor);
			canvas.drawRect(cellRect,normalPaint);
			canvas.drawArc(new RectF(cellRect),9.0F, 180.0F, false, normalPaint);
		}

		// Draws a rectangle over the selected weekday column within the edges from
		// computeHighlightBounds. Its color changes when currentMonth and selectedDate share year,
		// month and day of month.
		if (hasWeekNumber && calendarView.selectedMillis != -1) {
			int color = Color.parseColor("#6a8ec7");
			int showYear = calendarView.currentMonth.getTime().getYear();
			int showMonth = calendarView.currentMonth.getTime().getMonth();
			int showDate = calendarView.currentMonth.getTime().getDate();
			
			int selectedYear = calendarView.selectedDate.getTime().getYear();
			int selectedMonth = calendarView.selectedDate.getTime().getMonth();
			int selectedDate = calendarView.selectedDate.getTime().getDate();
			if(showYear == selectedYear && showMonth == selectedMonth && showDate == selectedDate){
				color = Color.parseColor("#708090");
			}
			normalPaint.setColor(color);
			cellRect.top = calendarView.dividerHeight;
			cellRect.bottom = height ;
			cellRect.left = highlightLeft;
			cellRect.right = highlightRight ;
			canvas.drawRect(cellRect, normalPaint);
		}
		// The text is drawn last so it sits on top of the fills.
		drawDayNumbers(canvas);
	}

	private void drawDayNumbers(Canvas canvas) {
		// The text size is set before getTextSize is read, so this baseline uses
		// calendarView.textSize.
		normalPaint.setTextSize(calendarView.textSize);
		// Baseline near the vertical middle: height 160 and textSize 30 give (160 + 30) / 2 -
		// dividerHeight 2 = 93.
		int x = (int) ((height + normalPaint.getTextSize()) / 2.0F) - calendarView.dividerHeight;
		int realDayPos = dayCount;
		int pos = 0;
		normalPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
		normalPaint.setTextSize(calendarView.textSize);
		// Column centers are at width * (2 * pos + 1) / k. Width 700 with 8 columns puts column 1
		// at 2100 / 16 = 131.
		int k = realDayPos * 2;
		int xpos;
		if (calendarView.showDayNames) {
			normalPaint.setColor(calendarView.selectedColor);
			xpos = width / k;
			canvas.drawText(weekLabels[0], xpos, x, normalPaint);
			pos = 1;
		}
		boldPaint.setTextSize(calendarView.textSize);
		for (; pos < realDayPos; pos++) {
			int color = calendarView.todayColor;
			if (selectedFlags[pos]) {
				color = calendarView.highlightColor;
			}
			boldPaint.setColor(color);
			xpos = (width * (1 + 2 * pos) / k);
			
			int todayColor = Color.parseColor("#ffffff");
			// The date under the column center decides which of three layouts is drawn.
			Calendar tmpCalendar = getCalendarAt(xpos + 2);
			calendarView.displayCalendar.setTimeInMillis(System.currentTimeMillis());
			boolean activeTodayDetail = CalendarView.isSamePeriod(tmpCalendar, calendarView.currentMonth, 101);
			boolean activeCurrentDate = CalendarView.isSamePeriod(tmpCalendar, calendarView.displayCalendar, 102);
			// A cell matching currentMonth with 101 and now with 102 gets todayLabel at 12 px
			// above its day number, both in white. Both vertical offsets use element 1 of each
			// measureFirstChar result.
			if(activeTodayDetail && activeCurrentDate){
				boldPaint.setColor(Color.parseColor("#ffffff"));
				boldPaint.setTextSize(12.0f);
				int[] todayLabelMeasure = CalendarView.measureFirstChar(calendarView.todayLabel);
				int[] weekLabelMeasure = CalendarView.measureFirstChar(weekLabels[pos]);
				int cellTMBoundsHeight = (height - todayLabelMeasure[1] - weekLabelMeasure[1] + 15);
				canvas.drawText(calendarView.todayLabel, xpos , cellTMBoundsHeight /2 , boldPaint);
				boldPaint.setTextSize(calendarView.textSize);
				canvas.drawText(weekLabels[pos], xpos, todayLabelMeasure[1] + cellTMBoundsHeight /2 + 8 , boldPaint);
			}else{
				// Within a 101 match and with a selection, a cell matching currentMonth or
				// selectedDate shows its month number plus monthLabel above the day.
				// Calendar.MONTH is zero-based, hence the + 1.
				if(activeTodayDetail && calendarView.selectedMillis != -1 && (CalendarView.isSamePeriod(tmpCalendar, calendarView.currentMonth, 102) || CalendarView.isSamePeriod(tmpCalendar, calendarView.selectedDate, 102))){
					boldPaint.setColor(Color.parseColor("#ffffff"));
					int[] todayLabelMeasure = CalendarView.measureFirstChar(calendarView.todayLabel);
					int[] weekLabelMeasure = CalendarView.measureFirstChar(weekLabels[pos]);
					int cellTMBoundsHeight = (height - todayLabelMeasure[1] - weekLabelMeasure[1] + 15);
					boldPaint.setTextSize(12.0f);
					canvas.drawText(new StringBuilder(String.valueOf(tmpCalendar.get(Calendar.MONTH)+1)).append(calendarView.monthLabel).toString(), xpos , cellTMBoundsHeight /2 , boldPaint);
					boldPaint.setTextSize(calendarView.textSize);
					canvas.drawText(weekLabels[pos], xpos, cellTMBoundsHeight /2 + todayLabelMeasure[1] + 8 , boldPaint);
				} else {
					// For plain cells, the color depends on whether the day falls before or after
					// currentMonth. A 102 match with no selection uses the same color as after.
					boldPaint.setTextSize(calendarView.textSize);
					if(tmpCalendar.before(calendarView.currentMonth)){
						todayColor = Color.parseColor("#949494");
					} else if(tmpCalendar.after(calendarView.currentMonth)) {
						todayColor = Color.parseColor("#535353");
					} else {
						if(CalendarView.isSamePeriod(tmpCalendar, calendarView.currentMonth, 102) && calendarView.selectedMillis == -1){
							todayColor = Color.parseColor("#535353");
						}
					}
					boldPaint.setColor(todayColor);
					canvas.drawText(weekLabels[pos], xpos, x, boldPaint);
				}
			}
		}

	}

	/**
	 * Only the width is stored here; the height comes from onMeasure. The highlight edges depend
	 * on the width, so they are recomputed.
	 */
	@Override
	protected final void onSizeChanged(int cellWidth, int cellHeight,
			int j, int k) {
		width = cellWidth;
		computeHighlightBounds();
	}

	/**
	 * Turns selectedWeekDay into a column and its edges, using the same rules as the cell rects in
	 * onDraw. With firstDayOfWeek 1, selectedWeekDay 2 is column 1, or column 2 after the number
	 * column. Width 700, 8 columns and dividerHeight 2 then give left 175 + 2 = 177 and right 262
	 * - 1 = 261.
	 */
	private void computeHighlightBounds() {
		if (hasWeekNumber) {
			int pos = selectedWeekDay - calendarView.firstDayOfWeek;
			// Wraps days before firstDayOfWeek to the end of the week, so 1 - 2 = -1 becomes 6.
			if (pos < 0)
				pos += 7;
			if (calendarView.showDayNames)
				pos++;
			if (pos == 0) {
				highlightLeft = 0;
				highlightRight = width / dayCount
						- calendarView.dividerHeight / 2;
			} else if (pos > 0 && pos < dayCount - 1) {
				highlightLeft = width * pos / dayCount
						+ calendarView.dividerHeight;
				highlightRight = width * (pos + 1) / dayCount
						- calendarView.dividerHeight / 2;
			} else {
				highlightRight = width;
				highlightLeft = width - width / dayCount
						+ calendarView.dividerHeight / 2;
			}
		}
	}

	@Override
	protected final void onMeasure(int i, int j) {
		// Each row gets an equal share of the list's inner height. For example, 1000 minus
		// paddings of 20 and 20, divided by visibleItemCount 6, is 160. A visibleItemCount of 0
		// would throw on the division. The width is the spec size whatever its mode.
		height = (calendarView.listView.getHeight()
				- calendarView.listView.getPaddingTop() - calendarView.listView
				.getPaddingBottom())
				/ calendarView.visibleItemCount;
		setMeasuredDimension(
				android.view.View.MeasureSpec.getSize(i), height);
	}
}
