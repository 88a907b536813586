/*
 * Three-part bar that shows a yyyy-MM-dd date between two buttons labelled with the previous day
 * and the next day. setDate fills all three labels through shift. A click on either button moves
 * the shown date by one day, shows the new date and passes it to the listener if one is set. A
 * date that fails to parse shifts to an empty string.
 */
package com.tallevia.pss.skyone.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.DateUtils2;

import java.text.ParseException;

/**
 * 前一天 / 当前日期 / 后一天 导航条, 日期格式 yyyy-MM-dd
 */
public class NavigationThreeDayView extends LinearLayout implements View.OnClickListener {

	private static final String TAG = NavigationThreeDayView.class.getSimpleName();

	private final Button previousButton;

	private final TextView dateTextView;

	private final Button nextButton;

	private OnTextChangeListener listener;

	public NavigationThreeDayView(Context context) {
		this(context, null);
	}

	public NavigationThreeDayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		previousButton = new Button(context);
		dateTextView = new TextView(context);
		dateTextView.setGravity(Gravity.CENTER);
		nextButton = new Button(context);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// Zero width with weight 1 gives the three children equal thirds of the bar.
		addView(previousButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(dateTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(nextButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	/**
	 * 设置当前日期, 两侧按钮显示前一天和后一天
	 */
	public final void setDate(String date) {
		dateTextView.setText(date);
		previousButton.setText(shift(date, -1));
		nextButton.setText(shift(date, 1));
	}

	public final String getDate() {
		return dateTextView.getText().toString();
	}

	public final void setOnTextChangeListener(OnTextChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		String date = shift(getDate(), v == previousButton ? -1 : 1);
		// An unparsable current date makes shift return an empty string, so returning here leaves
		// the display unchanged and does not notify the listener.
		if (date.length() == 0) {
			return;
		}
		setDate(date);
		if (listener != null) {
			listener.onTextChanged(date);
		}
	}

	/**
	 * Adds days to a yyyy-MM-dd string through DateUtils2 and formats the result; for example, -1
	 * gives the prior day. On ParseException it logs the message and returns an empty string,
	 * which setDate shows as an empty button label.
	 */
	private static String shift(String date, int days) {
		try {
			return DateUtils2.format(DateUtils2.addDays(date, days, "yyyy-MM-dd"));
		} catch (ParseException e) {
			AppLogger.error(TAG, e.getMessage());
			return "";
		}
	}
}
