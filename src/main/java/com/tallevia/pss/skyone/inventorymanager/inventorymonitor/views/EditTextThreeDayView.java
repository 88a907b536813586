/*
 * Provides a date field flanked by left and right arrow buttons and a calendar icon. An arrow
 * parses the field as yyyy-MM-dd and moves it one day back or forward. The result goes only to the
 * SelectionCallback, and the field itself is not rewritten. The icon opens a CustomPopWin holding
 * a CalendarView, which is preselected with the field's date when that text is a valid yyyy-MM-dd
 * date. The calendar reports back through onDateSet, which writes the chosen day into the field.
 * Touches on the arrows hide the soft keyboard and pull focus onto the button.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.DateUtils2;
import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.CalendarView;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.common.views.OnDateChangeListener;

import java.text.ParseException;
import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * 在编辑框外围加了三天模式左右箭头的View
 */
public class EditTextThreeDayView extends LinearLayout implements View.OnClickListener, View.OnTouchListener, OnDateChangeListener {

	private static final String TAG = EditTextThreeDayView.class.getSimpleName();
	
	/**
	 * This gap and the padding below are read once, when the class loads.
	 */
	private static final int popwinGap = CommonUtils.getDimensionPx(R.dimen.inventory_monitior_edittext_three_day_view_popwin_gap);
	private static final int popwinPadding = CommonUtils.getDimensionPx(R.dimen.inventory_monitior_edittext_three_day_view_popwin_padding);

	private CustomPopWin popWin;
	private EditText dateEditText;
	private ImageView dateImageView;
	private CalendarView calendarView;
	private SelectionCallback listener;

	public EditTextThreeDayView(Context context) {
		this(context, null);
	}

	public EditTextThreeDayView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EditTextThreeDayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// 初始化CalendarView
		popWin = new CustomPopWin(context);
		calendarView = new CalendarView(context);
		popWin.setContentView2(calendarView);
		
		// 初始化popWin
		popWin.setPopupWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popWin.setTouchable();
		popWin.setModal(true);
		popWin.setFocusable(true);
		popWin.setPosition(100);
		popWin.setHorizontalOffset(popwinGap);
		
		popWin.setBackgroundRes(R.drawable.fltm_batch_edit_window_bg);
		popWin.setArrowResources(R.drawable.fltm_batch_edit_window_arrow,
				R.drawable.fltm_batch_edit_window_arrow,
				R.drawable.fltm_batch_edit_window_arrow,
				R.drawable.fltm_batch_edit_window_arrow);
		// The same padding is applied on all four sides of the calendar content.
		popWin.setContentPadding(popwinPadding, popwinPadding, popwinPadding, popwinPadding);
		
		// 加载View布局
		View rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.edittext_three_day_view_layout, null, false);

		// 取出EditText
		dateEditText = (EditText) rootView.findViewById(R.id.edittext_three_day_view_date_edittext);

		// 取出ImageView
		rootView.findViewById(R.id.edittext_three_day_view_left_button).setOnClickListener(this);
		// The touch listener returns false, so it runs before the click listener without blocking
		// it.
		rootView.findViewById(R.id.edittext_three_day_view_left_button).setOnTouchListener(this);

		dateImageView = (ImageView) rootView.findViewById(R.id.edittext_three_day_view_date_imageview);
		dateImageView.setOnClickListener(this);

		rootView.findViewById(R.id.edittext_three_day_view_right_button).setOnClickListener(this);
		rootView.findViewById(R.id.edittext_three_day_view_right_button).setOnTouchListener(this);

		// The calendar reports its picks to onDateSet below.
		calendarView.setDateListener(this);
		addView(rootView);
	}

	private void shiftDate(int day) {
		// The field text is parsed with the pattern yyyy-MM-dd, and day is added; for example, -1
		// gives the previous day. The shifted date goes to the listener only. If the text does not
		// parse, the error is logged, the listener is not called, and the field keeps its text.
		String date = dateEditText.getText().toString();
		try {
			date = DateUtils2.format(DateUtils2.addDays(date, day, "yyyy-MM-dd"));
			
			if(listener != null){
				listener.onSelected(date);
			}
		} catch (ParseException e) {
			AppLogger.error(TAG, e.getMessage());
		}
	}

	/**
	 * 设置当前日期
	 * 
	 * @param date
	 */
	public final void setDate(String date) {
		// The text is stored without validation, and the listener is not notified.
		dateEditText.setText(date);
	}

	/**
	 * 获取当前日期
	 * 
	 * @return
	 */
	public final String getDate() {
		return dateEditText.getText().toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edittext_three_day_view_left_button:// 左箭头
			shiftDate(-1);
			break;

		case R.id.edittext_three_day_view_date_imageview:// 日历
			String date = dateEditText.getText().toString();
			// The pattern accepts only real calendar dates in yyyy-MM-dd form, with year 0000
			// excluded. Days 29–30 are allowed in every month but February, and 31 only in months
			// 01, 03, 05, 07, 08, 10 and 12. February 29 is allowed only when the year is
			// divisible by 4 and, for a year ending in 00, divisible by 400, so 2000-02-29 passes
			// and 1900-02-29 fails.
			String regex = "^(?:(?!0000)[0-9]{4}-(?:(?:0[1-9]|1[0-2])-(?:0[1-9]|1[0-9]|2[0-8])|(?:0[13-9]|1[0-2])-(?:29|30)|(?:0[13578]|1[02])-31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)-02-29)$";
			if(Pattern.matches(regex, date)){
				try {
					long millis = DateUtils2.parseDate(date).getTime();
					calendarView.setSelectedMillis(millis);
					calendarView.setSelectedDate(millis);
				} catch (ParseException e) {
					AppLogger.error(TAG, e.getMessage());
				}
			}else{
				// When the text is not a valid date, -1L is passed instead of a parsed time and
				// setSelectedDate is skipped; the popup still opens below.
				calendarView.setSelectedMillis(-1L);
			}
			
			// The popup is anchored to the calendar icon.
			popWin.show(dateImageView);
			break;

		case R.id.edittext_three_day_view_right_button:// 右箭头
			shiftDate(1);
			break;
		}

	}

	@Override
	public final void onDateSet(int year, int monthOfYear, int dayOfMonth) {
		// Calendar.getInstance starts from the current moment, so only the date fields change.
		// monthOfYear goes straight into Calendar.MONTH and is therefore 0-based, with January as
		// 0. The result is written to the field only; the listener is not called, and the popup is
		// not dismissed here.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, monthOfYear);
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		
		String date = DateUtils2.format(calendar.getTime(), "yyyy-MM-dd");
		dateEditText.setText(date);
	}

	/**
	 * The listener may stay null; shiftDate checks for that before calling it.
	 */
	public final void setListener(SelectionCallback listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 将软键盘隐藏
		SoftInputUtils.hideSoftInput(v);
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		
		return false;
	}

}
