/*
 * Query bar of the cabin-selection screen, with departure and arrival airport fields, a
 * flight-number field and a date field. Typing in either city field disables the flight-number
 * field, so a search uses either the city pair or the flight number. The query button validates
 * the fields that apply, marks the bad ones and reports the error count in a dialog. When every
 * checked field is valid, it calls the QueryCallback with either a flight-number query or a
 * city-pair query. fillInput lets the host refill the fields, following the same either-or rule.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.controllers;

import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.util.InputTransformation;
import com.tallevia.pss.skyone.common.views.CustomAirportEditText;
import com.tallevia.pss.skyone.common.views.CustomDateEditText;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.common.views.PopWinException;

import java.util.Locale;

public class OrderCreateCabinSelectedQueryFragment extends Fragment implements
		TextWatcher, View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener {

	public static final String LOG_TAG = OrderCreateCabinSelectedQueryFragment.class
			.getSimpleName();

	CustomAirportEditText departCityEdit;

	CustomAirportEditText arriveCityEdit;

	private CustomDateEditText dateEdit;

	EditText flightNumberEdit;

	private Button queryButton;

	/**
	 * Set by the host through setListener; without it a valid query does nothing.
	 */
	private QueryCallback listener;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.order_create_cabin_selected_activity_inquiry_bar,
						container, false);

		departCityEdit = (CustomAirportEditText) rootView
				.findViewById(R.id.order_create_cabin_selected_depart_city_edittext);
		arriveCityEdit = (CustomAirportEditText) rootView
				.findViewById(R.id.order_create_cabin_selected_arrive_city_edittext);
		flightNumberEdit = (EditText) rootView
				.findViewById(R.id.order_create_cabin_selected_flight_number_edittext);

		dateEdit = (CustomDateEditText) rootView.findViewById(R.id.order_create_cabin_selected_date_edittext);

		queryButton = (Button) rootView.findViewById(R.id.order_create_cabin_selected_selected_button);

		// Departure is attached first because the arrival field reuses its popup window; each city
		// field is then linked to the other.
		departCityEdit.attach(getActivity(), null, this);

		arriveCityEdit.attach(getActivity(), departCityEdit.getPopWin(), this);
		dateEdit.setupView(getActivity());

		arriveCityEdit.setLinkedEditText(departCityEdit);
		departCityEdit.setLinkedEditText(arriveCityEdit);

		// Both city fields report text changes to afterTextChanged, which toggles the
		// flight-number field.
		departCityEdit.addTextWatcher(this);
		arriveCityEdit.addTextWatcher(this);

		flightNumberEdit.setTransformationMethod(new InputTransformation());

		Resources res = getResources();
		final View inputTipsView = View.inflate(getActivity(),
				R.layout.tips_in_textview, null);
		final TextView inputErrorView = (TextView) inputTipsView
				.findViewById(R.id.input_error_tips);

		// Attaches input tips with the flight-number validator. If the popup cannot be created,
		// the error is logged and the bar works without tips.
		try {
			CommonUtils.attachInputTipsWithFocus(getActivity().getWindow(),
					inputTipsView, null, flightNumberEdit,
					new FlightNumberValidator(this, inputErrorView, res), this);
		} catch (PopWinException e) {
			AppLogger.error(LOG_TAG, e);
		}

		flightNumberEdit.addTextChangedListener(new EmptyInputWatcher(this));

		// 设置监听器：查询航班
		queryButton.setOnClickListener(this);

		rootView.setOnTouchListener(this);

		return rootView;
	}

	/**
	 * 查询航班的监听器
	 */
	@Override
	public void onClick(View v) {

		// 如果连续点击，则立即返回
		if (SoftInputUtils.isRepeatedClick()) {
			return;
		}

		// 隐藏键盘
		SoftInputUtils.hideSoftInput(v);

		// 隐藏所有弹出式窗口
		CustomPopWin.dismissAll();

		switch (v.getId()) {

		case R.id.order_create_cabin_selected_selected_button:

			SoftInputUtils.hideSoftInput(getActivity());

			final String inputQueryDateStr = dateEdit.getText()
					.toString();

			final String inputFlightNumber = flightNumberEdit.getText()
					.toString();

			final String inputDepartCityCode = departCityEdit.getText()
					.toString();

			final String inputArrivalCityCode = arriveCityEdit.getText()
					.toString();

			// 检查数据错误：
			// 1.航班日期
			// 错误本数
			int errCount = 0;

			if (!CommonUtils.isValidDate(inputQueryDateStr)) {

				dateEdit.setBackgroundResource(R.drawable.error_red_popup_bg);

				errCount++;
			}

			// 2.航班号
			if (!TextUtils.isEmpty(inputFlightNumber)) {
				// 如果[航班号]不为空

				// 如果[航班号]的数据不合法
				if (!CommonUtils.isValidCode(inputFlightNumber)) {

					flightNumberEdit
							.setBackgroundResource(R.drawable.error_red_popup_bg);

					// 错误本数+1
					errCount++;

				}
			}
			// 如果[航班号]为空
			else {

				// 3.出发城市
				if (!CommonUtils.isValidAirlineCode(inputDepartCityCode)) {

					departCityEdit
							.setBackgroundResource(R.drawable.error_red_popup_bg);

					errCount++;
				}

				// 4.达到城市
				if (!CommonUtils.isValidAirlineCode(inputArrivalCityCode)
						|| CommonUtils.isSameIgnoreCase(inputDepartCityCode,
								inputArrivalCityCode)) {

					// An invalid arrival, or one equal to the departure ignoring case, adds one
					// error; for example, "aaa" and "AAA" count as the same city.
					errCount++;

					arriveCityEdit
							.setBackgroundResource(R.drawable.error_red_popup_bg);
				}
			}

			// 如果错误本数大于0
			if (errCount > 0) {

				// 弹出错误信息对话框

				final String errorDialogFormatStr = getResources().getString(
						R.string.common_dialog_error_hint);

				// The count fills the format string; for example, a bad date plus equal cities
				// gives 2.
				final String errorDialogStr = String.format(errorDialogFormatStr, 
						errCount);

				CommonUtils.showCommonDialog(getFragmentManager(), errorDialogStr);

			} else {

				// 所有的航班日期，航班号，出发城市，达到城市全部没有错误

				if (listener != null) {
					// A non-empty flight number takes precedence and the cities are not sent. It
					// is upper-cased with Locale.ENGLISH so the result does not depend on the
					// device locale.
					if (!TextUtils.isEmpty(inputFlightNumber)) {
						// 如果[航班号]不为空,调用 航班精确查询接口
						listener.onQuerySubmitted(inputFlightNumber
								.toUpperCase(Locale.ENGLISH), inputQueryDateStr);
					} else {
						// 否则调用航班查询接口
						listener.onQuerySubmitted(inputDepartCityCode,
								inputArrivalCityCode, inputQueryDateStr);
					}
				}

			}

			break;
		default:
		}

	}

	/**
	 * Left empty: only afterTextChanged is used from TextWatcher.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Enables the flight-number field only while both city fields are empty. For example,
		// departure "AAA" with an empty arrival disables it.
		if (TextUtils.isEmpty(departCityEdit.getText())
				&& TextUtils.isEmpty(arriveCityEdit.getText())) {
			flightNumberEdit.setEnabled(true);
			flightNumberEdit
					.setBackgroundResource(R.drawable.custom_statebar_input_selector);

		} else {
			flightNumberEdit.setEnabled(false);
			flightNumberEdit.setBackgroundResource(R.drawable.bgsp_home_statebar_input);
		}
	}

	public final void setListener(QueryCallback listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// 隐藏键盘
		SoftInputUtils.hideSoftInput(v);

		// 隐藏所有弹出式窗口
		CustomPopWin.dismissAll();
		// Returns false so the touch is not consumed.
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// When the flight-number field gains focus, the city popups switch to fixed mode. When any
		// other watched view gains focus, the flight-number background is refreshed to match its
		// enabled state.
		if (hasFocus) {
			if (v == flightNumberEdit) {
				departCityEdit.setFixedPopupMode();
				arriveCityEdit.setFixedPopupMode();

			} else if (flightNumberEdit.isEnabled()) {
				flightNumberEdit.setBackgroundResource(R.drawable.custom_statebar_input_selector);
			} else {
				flightNumberEdit.setBackgroundResource(R.drawable.bgsp_home_statebar_input);
			}
		}
	}

	/**
	 * Prefills the fields from a restored query, and empty values leave their field unchanged. The
	 * flight number is written only when both cities are empty. For example, departure "AAA" with
	 * flight number "XX123" fills only the departure field.
	 */
	public final void fillInput(String depart, String arrive,
			String flightNumber, String date) {
		// 航班号只在出发城市和到达城市都为空时填入
		boolean fillFlightNumber = true;
		if (!TextUtils.isEmpty(depart)) {
			fillFlightNumber = false;
			departCityEdit.setText(depart);
		}
		if (!TextUtils.isEmpty(arrive)) {
			fillFlightNumber = false;
			arriveCityEdit.setText(arrive);
		}
		if (!TextUtils.isEmpty(flightNumber) && fillFlightNumber) {
			flightNumberEdit.setText(flightNumber);
		}
		if (!TextUtils.isEmpty(date)) {
			dateEdit.setText(date);
		}
	}

}
