/*
 * Builds the batch-edit panel from a layout: start and end date rows, an everyday button, seven
 * day buttons, a slide switch, and OK and cancel buttons. Day-button taps are handled inside the
 * view, which keeps the everyday button in step with the seven days. All other taps go to the
 * ViewTapListener set through setListener. The switch state turns the date rows and day buttons on
 * and off, clearing the selection when turned off. Selected days travel as a string of digits 1 to
 * 7, which getWeekString builds and setDates reads back; isValidDate and getEffectiveDate combine
 * that string with the two dates.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.DateUtils2;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.views.OnStateToggleListener;
import com.tallevia.pss.skyone.common.views.SlideSwitch;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 航班动态修改批量编辑界面
 */
public class FltMBatchEditView extends FrameLayout 
	implements View.OnClickListener, OnStateToggleListener {

	private static final String TAG = FltMBatchEditView.class.getSimpleName();

	private transient Context context;
	
	private transient Button everydayButton;
	private transient List<Button> dayButtons;
	private transient View startDateLayout;
	private transient View endDateLayout;
	private transient TextView startDateText;
	private transient TextView endDateText;
	private transient SlideSwitch batchSwitch;

	private transient ViewTapListener listener;

	public FltMBatchEditView(final Context context) {
		this(context, null);
	}

	public FltMBatchEditView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FltMBatchEditView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		LayoutInflater.from(this.context).inflate(R.layout.fltm_batch_edit, this, true);

		// Buttons are added Monday to Sunday, and getWeekString and setDates map list position i
		// to digit i+1, so this order fixes Monday as 1 and Sunday as 7.
		dayButtons = new ArrayList<Button>(7);

		// Register observers
		findViewById(R.id.fltm_batch_edit_ok_button).setOnClickListener(this);
		findViewById(R.id.fltm_batch_edit_cancel_button).setOnClickListener(this);

		startDateLayout = findViewById(R.id.fltm_batch_edit_start_date_linearlayout);
		startDateLayout.setOnClickListener(this);
		endDateLayout = findViewById(R.id.fltm_batch_edit_end_date_linearlayout);
		endDateLayout.setOnClickListener(this);
		everydayButton = (Button) findViewById(R.id.fltm_batch_edit_everyday_button);
		everydayButton.setOnClickListener(this);

		dayButtons.add((Button) findViewById(R.id.fltm_batch_edit_monday_button));
		dayButtons.get(0).setOnClickListener(this);
		dayButtons.add((Button) findViewById(R.id.fltm_batch_edit_tuesday_button));
		dayButtons.get(1).setOnClickListener(this);
		dayButtons.add((Button) findViewById(R.id.fltm_batch_edit_wednesday_button));
		dayButtons.get(2).setOnClickListener(this);
		dayButtons.add((Button) findViewById(R.id.fltm_batch_edit_thursday_button));
		dayButtons.get(3).setOnClickListener(this);
		dayButtons.add((Button) findViewById(R.id.fltm_batch_edit_friday_button));
		dayButtons.get(4).setOnClickListener(this);
		dayButtons.add((Button) findViewById(R.id.fltm_batch_edit_saturday_button));
		dayButtons.get(5).setOnClickListener(this);
		dayButtons.add((Button) findViewById(R.id.fltm_batch_edit_sunday_button));
		dayButtons.get(6).setOnClickListener(this);

		startDateText = (TextView) findViewById(R.id.fltm_batch_edit_start_date_textview);
		endDateText = (TextView) findViewById(R.id.fltm_batch_edit_end_date_textview);

		batchSwitch = (SlideSwitch) findViewById(R.id.fltm_batch_edit_batch_edit_slideswitch);
		batchSwitch.setSwitchImage(R.drawable.fltm_switch_bg);
		batchSwitch.setOnSwitchListener(this);
		batchSwitch.setOnClickListener(this);
		
		// Runs last because it touches the date rows and every day button, which must already be
		// found; it makes the initial enabled state match the switch.
		updateDayButtons(batchSwitch.isChecked());
	}

	@Override
	public void onClick(View v) {
		// Day buttons change selection here and never reach the listener; the switch, date rows,
		// OK and cancel are forwarded, and nothing happens while no listener is set.
		switch (v.getId()) {
		case R.id.fltm_batch_edit_batch_edit_slideswitch:
			if (listener != null) {
				listener.onViewTapped(v);
			}
			break;
		case R.id.fltm_batch_edit_monday_button:
		case R.id.fltm_batch_edit_tuesday_button:
		case R.id.fltm_batch_edit_wednesday_button:
		case R.id.fltm_batch_edit_thursday_button:
		case R.id.fltm_batch_edit_friday_button:
		case R.id.fltm_batch_edit_saturday_button:
		case R.id.fltm_batch_edit_sunday_button:
		case R.id.fltm_batch_edit_everyday_button:
			toggleDay(v);
			break;
		case R.id.fltm_batch_edit_start_date_linearlayout:
		case R.id.fltm_batch_edit_end_date_linearlayout:
		case R.id.fltm_batch_edit_ok_button:
		case R.id.fltm_batch_edit_cancel_button:
			if (listener != null) {
				listener.onViewTapped(v);
			}
			break;

		default:
			break;
		}
	}

	private void toggleDay(final View v) {
		Button button = (Button) v;
		// The state is read before the flip, so !selected below is the button's new state.
		boolean selected = v.isSelected();
		switch (v.getId()) {
		case R.id.fltm_batch_edit_monday_button:
		case R.id.fltm_batch_edit_tuesday_button:
		case R.id.fltm_batch_edit_wednesday_button:
		case R.id.fltm_batch_edit_thursday_button:
		case R.id.fltm_batch_edit_friday_button:
		case R.id.fltm_batch_edit_saturday_button:
		case R.id.fltm_batch_edit_sunday_button:
			button.setSelected(!selected);

			// After a single day flips, the everyday button is selected exactly when all seven
			// days are, so selecting the last missing day turns it on and clearing any day turns
			// it off.
			Button oneButton = everydayButton;
			boolean allSelected = true;
			for (Button button_ : dayButtons) {
				if (!button_.isSelected()) {
					allSelected = false;
					break;
				}
			}
			oneButton.setSelected(allSelected);
			break;

		case R.id.fltm_batch_edit_everyday_button:
			button.setSelected(!selected);

			allSelected = !selected ? true : false;
			selectAllDays(allSelected);
			break;
		}
	}

	private void selectAllDays(boolean allSelected) {
		for (Button button : dayButtons) {
			button.setSelected(allSelected);
		}
	}

	/**
	 * @function 设置开始时间 
	 * @param m 时间串
	 */
	public final void setStartDate(String m) {
		// A null or empty value falls back to today's date from DateUtils2.
		String date = TextUtils.isEmpty(m) ? DateUtils2.today() : m;
		startDateText.setText(date);
	}

	/**
	 * @function 获取开始时间 
	 */
	public final String getStartDate() {
		return startDateText.getText().toString();
	}

	/**
	 * @function 设置结束时间 
	 * @param m_ 时间串
	 */
	public final void setEndDate(String m_) {
		String date = TextUtils.isEmpty(m_) ? "" : m_;
		endDateText.setText(date);
	}

	/**
	 * @function  获取结束时间
	 */
	public final String getEndDate() {
		return endDateText.getText().toString();
	}

	/**
	 * @function 开始时间重设 
	 * @param beginDate 时间串;
	 */
	public final void resetStartDate(String beginDate) {
		setStartDate(TextUtils.isEmpty(beginDate) ? DateUtils2.today() : beginDate);
		// Always blanks the end date, so a reset leaves only the start date set.
		setEndDate("");
	}

	/**
	 * @function 获取周数组 
	 * @return 周串
	 */
	public final String getWeekString() {
		StringBuffer buffer = new StringBuffer();
		// Everyday takes precedence over the individual buttons; otherwise digits come out in
		// Monday-to-Sunday order, e.g. Monday, Wednesday and Sunday give 137, and no selection
		// gives an empty string.
		if (everydayButton.isSelected()) {
			buffer.append("1234567");
		} else {
			for (int i=0; i<7; i++) {
				Button button = dayButtons.get(i);
				if (button.isSelected()) {
					buffer.append(String.valueOf(i+1));
				}
			}		
		}
		return buffer.toString();
	}

	/**
	 * @function 设置时间串
	 * @param beginDate 开始时间
	 * @param endDate 结束时间
	 * @param week 周串信息
	 */
	public final void setDates(String beginDate, String endDate, String week) {
		setStartDate(beginDate);
		setEndDate(endDate);

		// Because everyday is selected first, toggleDay flips it back off and clears all seven
		// days, so an empty week leaves nothing selected.
		if (TextUtils.isEmpty(week)) {
			everydayButton.setSelected(true);
			toggleDay(everydayButton);
		} else {
			everydayButton.setSelected(false);
			// Here everyday starts unselected, so toggleDay flips it on and selects all seven
			// days.
			if ("1234567".equals(week)) {
				toggleDay(everydayButton);
			} else {
				// Each digit is looked up in 1234567 to find its button index, e.g. 135 sets
				// indexes 0, 2 and 4 (Monday, Wednesday, Friday). Empty pieces from the split are
				// skipped, and a repeated digit just sets the same bit again. The everyday button
				// stays off here even if all seven digits appear in another order.
				String[] array = week.split("");
				int length = array.length;
				int[] bits = new int[7];
				for (int i=0; i<length; i++) {
					if (!TextUtils.isEmpty(array[i])) {
						bits["1234567".indexOf(array[i])] = 1;
					}
				}

				for (int i=0; i<7; i++) {
					dayButtons.get(i).setSelected(bits[i] == 1);
				}
			}
		}
	}

	/**
	 * @function 校验时间 
	 * @return true 校验通过 ,false 校验不通过
	 */
	public final boolean isValidDate() {
		try {
			String weekString = getWeekString();
			if (TextUtils.isEmpty(weekString)) {
				return false;
			}

			// Ranges of up to six days are checked date by date. The loop starts at start plus
			// days and steps back to the start date, returning true on the first date whose
			// weekday number from DateUtils2.getDayOfWeek appears in the week string.
			int days = (int) DateUtils2.daysBetween(getStartDate(), getEndDate(), "yyyy-MM-dd");

			if (days <= 6) {
				do {
					int weekIndex = DateUtils2.getDayOfWeek(DateUtils2.addDays(getStartDate(), days, "yyyy-MM-dd"));
					AppLogger.debug(TAG, "%d == %d ", weekIndex, weekString.indexOf(String.valueOf(weekIndex)));
					if (weekString.indexOf(String.valueOf(weekIndex)) >= 0) {
						return true;
					}
				} while (--days >= 0);
			} else {
				// 超过一周的区间必然包含所选的星期
				return true;
			}
		} catch (ParseException e) {
			AppLogger.logException(TAG, e);
		}
		// Reached when no date in a short range matches, or when date parsing fails after being
		// logged.
		return false;
	}

	private void updateDayButtons(final boolean enabled) {
		// Turning off clears the everyday and day selections; turning on keeps whatever selection
		// exists.
		if (!enabled) {
			everydayButton.setSelected(enabled);
			selectAllDays(enabled);
		}
		startDateLayout.setClickable(enabled);
		endDateLayout.setClickable(enabled);
		everydayButton.setClickable(enabled);
		everydayButton.setEnabled(enabled);
		
		for (Button button : dayButtons) {
			button.setClickable(enabled);
			button.setEnabled(enabled);
		}
	}

	/**
	 * @function 设置监听
	 * @param listener the listener to set
	 */
	public final void setListener(ViewTapListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onStateChanged(final boolean enabled) {
		updateDayButtons(enabled);
		if (listener != null) {
			listener.onViewTapped(batchSwitch);
		}
	}
	
	public final boolean isBatchEnabled() {
		return batchSwitch.isChecked();
	}
	
	public final void setBatchEnabled(final boolean enabled) {
		batchSwitch.setCheckedWithCallback(enabled);
	}

	/**
	 * With the switch off, or with no end date, the start date is returned; with everyday
	 * selected, the end date. Otherwise it walks back from the end date and returns the first
	 * date, formatted yyyy-MM-dd, whose weekday is in the week string, falling back to the end
	 * date when none matches or parsing fails.
	 */
	public final String getEffectiveDate() {
		if (batchSwitch.isChecked()) {
			if (TextUtils.isEmpty(getEndDate())) {
				cachedDate = getStartDate();
			} else {
				if (everydayButton.isSelected()) {
					cachedDate = getEndDate();
				} else {
					String week = getWeekString();
					try {
						// Arguments are end then start. The loop runs while i > days-1, so with
						// days equal to -3 it checks end, end-1, end-2 and end-3, and with days of
						// 1 or more it checks nothing.
						int days = (int)DateUtils2.daysBetween(getEndDate(), getStartDate(), "yyyy-MM-dd");
						for (int i = 0; i>days-1; i--) {
							String date = DateUtils2.format(DateUtils2.addDays(getEndDate(), i, "yyyy-MM-dd") , "yyyy-MM-dd");
							if (week.indexOf(String.valueOf(DateUtils2.getDayOfWeek(date, "yyyy-MM-dd"))) != -1) {
								// This early return leaves cachedDate unchanged.
								return date;
							}
						}
						cachedDate = getEndDate();
					} catch (ParseException e) {
						cachedDate = getEndDate();
					}
				}
			}
		} else {
			cachedDate = getStartDate();
		}
		return cachedDate;
	}

	/**
	 * Written by getEffectiveDate just before it returns the value; not read anywhere else in this
	 * class.
	 */
	private transient String cachedDate;
	
	/**
	 * @return the flag
	 */
	public final boolean isFlagSet() {
		return flag;
	}

	/**
	 * @param flag the flag to set
	 */
	public final void setFlag(boolean flag) {
		this.flag = flag;
	}

	/**
	 * Only stored and returned through setFlag and isFlagSet; this class does not otherwise read
	 * it.
	 */
	private transient boolean flag;
}
