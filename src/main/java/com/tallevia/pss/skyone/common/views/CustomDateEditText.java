/*
 * Shows a yyyy-MM-dd date in an EditText and, when its container is clicked, opens a modal popup
 * holding a CalendarView preset to the typed date. setupView must be called with the hosting
 * Activity before any other method, since it inflates the layout, fills in today's date, builds
 * the popup and attaches input-error tips, and every other method reads the fields it sets. When a
 * day is picked, the calendar calls back onDateSet, which writes the formatted date into the field
 * and focuses it. setPopupEnabled(false) turns the container click into a no-op.
 */
package com.tallevia.pss.skyone.common.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 
 * <自定义日期选择输入框>
 */
public class CustomDateEditText extends LinearLayout implements View.OnClickListener, View.OnTouchListener, OnDateChangeListener {
	/** 标记 */
	private static final String TAG = CustomDateEditText.class.getSimpleName();
	/** 日期输入框 */
	private transient EditText dateEditText;
	/** 日期显示容器 */
	private transient LinearLayout inputContainer;
	/** 日历控件 */
	private transient CalendarView calendarView;
	/** 自定义弹出窗口 */
	private transient CustomPopWin popWin;
	/** 日期格式化 */
	private transient SimpleDateFormat dateFormat;
	/** Activity */
	private transient Activity activity;
	/** 顺延日期输入框 */
	CustomDateEditText linkedDateEditText;

	/** 弹出状态 */
	boolean popupEnabled = true;
	/** 保持打开状态 */
	boolean keepPopupOpen = true;

	/**
	 * 创建日期输入框
	 * @param context 上下文
	 */
	public CustomDateEditText(Context context) {
		// No layout is inflated by any constructor; the child views and popup exist only after
		// setupView.
		super(context);
	}

	/**
	 * 创建日期输入框
	 * @param context 上下文
	 * @param attrs 属性
	 * @param defStyle 待选属性
	 */
	public CustomDateEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 创建日期输入框
	 * @param context 上下文
	 * @param attrs 属性
	 */
	public CustomDateEditText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 设置顺延日期编辑框
	 * @param dateEditText
	 */
	public final void setLinkedDateEditText(CustomDateEditText dateEditText) {
		linkedDateEditText = dateEditText;
	}

	/**
	 * 设置弹出状态
	 * @param enabled 弹出状态
	 */
	public final void setPopupEnabled(boolean enabled) {
		popupEnabled = enabled;
	}

	/**
	 * 设置控件
	 * 
	 * @param activity
	 */
	public final void setupView(Activity activity) {
		this.activity = activity;
		LayoutInflater inflater = this.activity.getLayoutInflater();
		// Inflates into this view with attachToRoot true, so the findViewById calls below find the
		// new children.
		inflater.inflate(R.layout.custom_date_input_edittext_layout, this, true);

		inputContainer = (LinearLayout) findViewById(R.id.custom_date_input_edittext_imageview);
		dateEditText = (EditText) findViewById(R.id.custom_date_input_edittext_edittext);

		// This one format object formats today's date, formats the picked date and parses the
		// typed text before the popup opens; it uses the default locale.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		inputContainer.setOnClickListener(this);
		inputContainer.setOnTouchListener(this);

		// Each setupView call resets the field to today, replacing any earlier text.
		dateEditText.setText(dateFormat.format(new Date()));
		
		// 每次都重新创建弹出窗口
		popWin = null;
		// Builds the calendar popup: modal, dismissed on an outside touch, sized from dimension
		// resources, with equal padding on all four sides and an arrow drawable for each side.
		// createCalendarView also stores the new calendar in calendarView for onClick to reuse.
		if (null == popWin) {
			popWin = new CustomPopWin(this.activity);
			popWin.setTouchable();
			popWin.setModal(true);
			popWin.setOutsideTouchable();
			popWin.setDismissOnOutsideTouch();
			popWin.setPosition(100);
			popWin.setContentView2(createCalendarView());
			popWin.setWindow(this.activity.getWindow());
			popWin.setBackgroundRes(R.drawable.fltm_batch_edit_window_bg);
			popWin.setArrowResources(R.drawable.arrow_left, R.drawable.arrow_up, R.drawable.arrow_right, R.drawable.arrow_down);
			popWin.setHorizontalOffset(CommonUtils.getDimensionPx(R.dimen.common_popwin_gap));

			int width = CommonUtils.getDimensionPx(R.dimen.custom_date_edittext_popup_window_width);
			int height = CommonUtils.getDimensionPx(R.dimen.custom_date_edittext_popup_window_height);
			int padding = CommonUtils.getDimensionPx(R.dimen.order_create_seg_item_view_popwin_padding);
			popWin.setContentPadding(padding, padding, padding, padding);
			popWin.setPopupWidth(width);
			popWin.setPopupHeight(height);
		}

		Resources resources = this.activity.getResources();
		// The tip view is inflated without a parent and handed to attachInputTips with a callback
		// that holds its TextView; if attaching throws PopWinException it is only logged and setup
		// carries on without tips.
		View errorView = View.inflate(this.activity, R.layout.tips_in_textview, null);
		final TextView errorTextView = (TextView) errorView.findViewById(R.id.input_error_tips);
		try {
			CommonUtils.attachInputTips(this.activity.getWindow(), errorView, this, dateEditText,
					new InputErrorTipsCallback(this, errorTextView, resources));
		} catch (PopWinException e) {
			AppLogger.logException(TAG, e);
		}
	}

	/**
	 * 设置Activity
	 * @param activity Activity
	 */
	public final void setAttachActivity(Activity activity) {
		setupView(activity);
	}

	/**
	 * 创建日历控件
	 */
	private View createCalendarView() {
		// Keeps the new calendar in calendarView, so onClick can set its listener and selection
		// without looking it up.
		calendarView = new CalendarView(activity);
		return calendarView;
	}

	/**
	 * 获取编辑框
	 * @return Editable
	 */
	public final Editable getText() {
		return dateEditText.getText();
	}

	/**
	 * 设置显示文本
	 * @param text 待显示文本
	 */
	public final void setText(CharSequence text) {
		dateEditText.setText(text);
	}

	@Override
	public final void onDateSet(int year, int monthOfYear, int dayOfMonth) {
		// Starts from the current instant and overwrites only year, month and day, so the time
		// fields stay at now; monthOfYear is zero-based as Calendar.MONTH expects, so (year, 0, 5)
		// formats to yyyy-01-05.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, monthOfYear);
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

		String format = dateFormat.format(calendar.getTime());
		dateEditText.setText(format);
		dateEditText.setFocusable(true);
		dateEditText.setFocusableInTouchMode(true);
		dateEditText.requestFocus();
		// Puts the cursor after the last character, index 10 for a full yyyy-MM-dd string.
		dateEditText.setSelection(format.length());
	}

	@Override
	public void onClick(View view) {
		// A disabled popup and a repeated quick click both return before anything is shown.
		if (!popupEnabled) {
			return;
		}
		// 防止快速点击
		if (SoftInputUtils.isRepeatedClick()) {
			return;
		}
		// Closes the keyboard so it does not sit over the popup.
		SoftInputUtils.hideSoftInput(this);
		
		// If the popup has lost its content the calendar is rebuilt; if only the field is null it
		// is found by id inside the existing content view.
		if (null == popWin.getContentView()) {
			popWin.setContentView2(createCalendarView());
		}
		
		if (null == calendarView) {
			calendarView = (CalendarView) (popWin.getContentView().findViewById(R.id.date_choosen_calendarview));
		}
		// Registered again on every open so the pick always comes back to onDateSet.
		calendarView.setDateListener(this);
		String editText = dateEditText.getText().toString();
		// 校验yyyy-MM-dd格式的有效日期（含闰年）
		if (Pattern.matches(
				"^(?:(?!0000)[0-9]{4}-(?:(?:0[1-9]|1[0-2])-(?:0[1-9]|1[0-9]|2[0-8])|(?:0[13-9]|1[0-2])-(?:29|30)|(?:0[13578]|1[02])-31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)-02-29)$",
				editText)) {
			// Parsing yields midnight of that day in the default time zone, and its millisecond
			// value becomes the calendar selection; a ParseException is only logged and the
			// selection is left as it was.
			try {
				Date parse = dateFormat.parse(editText);
				long time = parse.getTime();
				calendarView.setSelectedMillis(time);
			} catch (ParseException exception) {
				AppLogger.logMessage(TAG, exception.getMessage());
			}
		} else {
			// Reached by text that fails the check, such as an empty field or 02-29 in a non-leap
			// year; -1 is passed in place of a real time.
			calendarView.setSelectedMillis(-1L);
		}

		
		// The popup is anchored to the container's first child rather than to the container.
		View inputDateLayout = inputContainer.getChildAt(0);
		popWin.show(inputDateLayout);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Makes the touched container focusable and focuses it; returning false lets the click
		// still reach onClick.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		return false;
	}

	/**
	 * 禁用保持打开状态
	 */
	public final void disableKeepOpen() {
		keepPopupOpen = false;
	}

}
