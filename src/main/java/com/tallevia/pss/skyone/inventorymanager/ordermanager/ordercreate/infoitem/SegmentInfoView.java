/*
 * Provides one flight segment entry row: departure and arrival airports, flight number, cabin, an
 * action code picked from a popup list and a departure date picked from a calendar popup. The
 * action code list opens directly on click, while a date icon click first notifies
 * OnStateSelectedListener with an offset and then opens the calendar itself. The calendar reports
 * picks through onDateSet, which writes the formatted date into the date field. collectSegForm
 * validates all fields and must run before getErrorCount; fillFrom prefills from a query result,
 * isEmpty reports a blank row, and reset restores the defaults.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.infoitem;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.DateUtils2;
import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.util.InputTransformation;
import com.tallevia.pss.skyone.common.util.InputValidator;
import com.tallevia.pss.skyone.common.views.CalendarView;
import com.tallevia.pss.skyone.common.views.CustomAirportEditText;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.common.views.DismissListener;
import com.tallevia.pss.skyone.common.views.OnDateChangeListener;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.model.FlightQuirySelectResult;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.model.SegForm;
import com.tallevia.pss.skyone.react.bgsp.controllers.FlightTypeAdapter;

import java.text.ParseException;
import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * 类说明：往返程，多航段的录入视图
 */
public class SegmentInfoView extends FrameLayout implements OnClickListener,
		OnTouchListener, OnItemClickListener, DismissListener,
		OnDateChangeListener {

	/**
	 * Log tag used when a typed date fails to parse.
	 */
	private static final String TAG = SegmentInfoView.class.getSimpleName();

	/**
	 * Sizes of the action code and date popups, their gap and padding, and the offset passed to
	 * OnStateSelectedListener, all in pixels read from dimension resources.
	 */
	private static final int POPWIN_WIDTH = CommonUtils.getDimensionPx(R.dimen.order_create_seg_item_view_popwin_width);
	private static final int POPWIN_HEIGHT = CommonUtils.getDimensionPx(R.dimen.order_create_seg_item_view_popwin_height);
	private static final int DATE_POPWIN_WIDTH = CommonUtils.getDimensionPx(R.dimen.custom_date_edittext_popup_window_width);
	private static final int DATE_POPWIN_HEIGHT = CommonUtils.getDimensionPx(R.dimen.custom_date_edittext_popup_window_height);
	private static final int POPWIN_GAP = CommonUtils.getDimensionPx(R.dimen.order_create_seg_item_view_popwin_gap);
	private static final int POPWIN_PADDING = CommonUtils.getDimensionPx(R.dimen.order_create_seg_item_view_popwin_padding);
	private static final int DATE_POPWIN_SPACE = CommonUtils.getDimensionPx(R.dimen.order_create_seg_item_view_date_popwein_space);
	/**
	 * 父界面activity
	 */
	private Activity activity;

	/**
	 * 出发城市输入框
	 */
	private CustomAirportEditText startCity;

	/**
	 * 到达城市输入框
	 */
	private CustomAirportEditText arrivalCity;

	/**
	 * 航班号输入框
	 */
	private EditText flightNo;

	/**
	 * 舱位输入框
	 */
	private EditText cabin;

	/**
	 * 动作代码选择框
	 */
	private TextView stateText;

	/**
	 * 删除按钮
	 */
	private Button deleteButton;

	/**
	 * 动作代码的名字数组
	 */
	private String[] stateNames;

	/**
	 * 动作代码选择框的pop弹窗
	 */
	private CustomPopWin statePopWin;

	/**
	 * 日期选择框的pop弹窗
	 */
	private CustomPopWin datePopWin;

	/**
	 * 动作代码选择菜单的listview 用flightTypeAdapter
	 */
	private FlightTypeAdapter stateAdapter;
	
	/**
	 * 创建日期选择控件
	 */
	private CalendarView calendarView;

	/**
	 * 日期控件布局
	 */
	private LinearLayout datePanel;

	/**
	 * 日期控件icon
	 */
	private ImageView dateIcon;
	/**
	 * 日期显示框
	 */
	private EditText dateEdit;

	/**
	 * 错误的个数
	 */
	private int errorCount;

	/**
	 * 移除子事件监听回调
	 */
	private OnSegmentRemoveListener removeListener;
	/**
	 * 日期弹窗显示事件监听回调
	 */
	private OnStateSelectedListener stateListener;

	/**
	 * 删除事件监听回调
	 */
	private OnSegmentDeleteListener deleteListener;

	/**
	 * 传入参数为Activity
	 * 
	 * @param activity
	 */
	public SegmentInfoView(Activity activity) {
		this(activity, (char) 0);
	}

	/**
	 * Builds the row, wires both popups and registers the live input hints; listeners stay null
	 * until their setters run, so their callbacks are skipped until then.
	 */
	private SegmentInfoView(final Activity activity, final char type) {
		super(activity, null, 0);
		this.activity = activity;
		//初始化日期控件 
		this.calendarView = new CalendarView(activity);
		// Picks in the calendar come back through onDateSet on this view.
		calendarView.setDateListener(this);

		LayoutInflater inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(
				R.layout.order_create_seg_information_item, null, false);

		this.startCity = (CustomAirportEditText) view
				.findViewById(R.id.order_create_seg_information_item_start_city);
		this.arrivalCity = (CustomAirportEditText) view
				.findViewById(R.id.order_create_seg_information_item_arrived_city);
		this.flightNo = (EditText) view
				.findViewById(R.id.order_create_seg_information_item_flight_nb);
		this.cabin = (EditText) view
				.findViewById(R.id.order_create_seg_information_item_cabin);
		this.stateText = (TextView) view
				.findViewById(R.id.order_create_seg_information_item_state);
		this.deleteButton = (Button) view
				.findViewById(R.id.order_create_seg_information_item_delete_button);
		//设置航段状态
		this.stateNames = activity.getResources().getStringArray(
				R.array.order_create_seg_states);
		// The first action code is the default; reset restores it and isEmpty ignores this field.
		this.stateText.setText(this.stateNames[0]);
		
		this.startCity.setTouchPopupMode();
		this.startCity.setFixedPopupMode();
		this.startCity.attachActivity(activity);
		this.arrivalCity.setTouchPopupMode();
		this.arrivalCity.setFixedPopupMode();
		this.startCity.getPopWin();
		this.arrivalCity.attachToActivity(activity);
		this.arrivalCity.setLinkedEditText(startCity);
		this.startCity.setLinkedEditText(arrivalCity);
		this.startCity.setHint(R.string.common_depart_city);
		this.arrivalCity.setHint(R.string.common_arrive_city);
		//特殊字符输入法
		this.flightNo.setTransformationMethod(new InputTransformation());
		this.cabin.setTransformationMethod(new InputTransformation());
		//设置按键监听
		this.stateText.setOnClickListener(this);
		this.deleteButton.setOnClickListener(this);
		this.deleteButton.setOnTouchListener(this);
		this.stateText.setOnTouchListener(this);
		view.setOnTouchListener(this);

		/**
		 * 状态选择菜单
		 */
		this.statePopWin = new CustomPopWin(activity);
		// No dismiss listener is set on this popup, so closing it never reaches onDismiss.
		this.statePopWin.setTouchable();
		this.statePopWin.setModal(true);
		this.statePopWin.setOutsideTouchable();
		this.statePopWin.setDismissOnOutsideTouch();
		this.statePopWin.setPosition(100);
		this.statePopWin.setWindow(activity.getWindow());
		this.statePopWin.setHorizontalOffset(POPWIN_GAP);

		this.statePopWin.setBackgroundRes(R.drawable.popup_full_background);
		this.statePopWin.setArrowResources(R.drawable.arrow_left,
				R.drawable.arrow_up, R.drawable.arrow_right,
				R.drawable.arrow_down);

		View contentView = activity.getLayoutInflater().inflate(
				R.layout.bgsp_home_flight_type_listview, null, false);
		ListView stateList = ((ListView) contentView
				.findViewById(R.id.bgsp_home_flight_type_listview));
		// The adapter shares stateNames, so a list position indexes stateNames directly.
		this.stateAdapter = new FlightTypeAdapter(activity, this.stateNames);
		stateList.setAdapter(this.stateAdapter);

		//把选择状态的listview作为view放入popwin
		this.statePopWin.setContentView2(contentView);
		this.statePopWin.setPopupWidth(POPWIN_WIDTH);
		this.statePopWin.setPopupHeight(POPWIN_HEIGHT);
		stateList.setOnItemClickListener(this);

		/**
		 * 日期选择菜单
		 */
		this.datePopWin = new CustomPopWin(activity);
		this.datePopWin.setWindow(activity.getWindow());
		// The same CalendarView instance is the content on every opening of the date popup.
		this.datePopWin.setContentView2(this.calendarView);
		this.datePopWin.setPopupWidth(DATE_POPWIN_WIDTH);
		this.datePopWin.setPopupHeight(DATE_POPWIN_HEIGHT);
		this.datePopWin.setTouchable();
		this.datePopWin.setModal(true);
		this.datePopWin.setFocusable(true);
		this.datePopWin.setPosition(100);
		this.datePopWin.setHorizontalOffset(POPWIN_GAP);

		this.datePopWin.setBackgroundRes(R.drawable.fltm_batch_edit_window_bg);
		this.datePopWin.setArrowResources(R.drawable.arrow_left,
				R.drawable.arrow_up, R.drawable.arrow_right,
				R.drawable.arrow_down);
		this.datePopWin.setContentPadding(POPWIN_PADDING, POPWIN_PADDING,
				POPWIN_PADDING, POPWIN_PADDING);
		// Only the date popup calls onDismiss, so OnSegmentRemoveListener fires when the date
		// popup closes.
		this.datePopWin.setOnDismissListener(this);
		
		//数据初始化
		this.datePanel = (LinearLayout) view
				.findViewById(R.id.order_create_seg_information_item_date_pannel);
		this.dateIcon = (ImageView) view
				.findViewById(R.id.order_create_seg_information_item_date_imageview);
		this.dateEdit = (EditText) view
				.findViewById(R.id.order_create_seg_information_item_date_edittext);
		// The date starts as DateUtils2.today(), which is why isEmpty can skip it.
		this.dateEdit.setText(DateUtils2.today());
		this.dateIcon.setOnClickListener(this);
		this.dateIcon.setOnTouchListener(this);		
		
		//错误提示设置
		CommonUtils.showInputError(activity, null, flightNo, true,
				R.string.common_please_input_correct_fltnumber, "^[a-zA-Z0-9]{2}[0-9]{3,4}[a-zA-Z]{0,1}");
		// The cabin hint pattern allows a single letter.
		CommonUtils.showInputError(activity, null, cabin,
				true, R.string.common_please_input_correct_cabin,
				"^[a-zA-Z]{1}");
		// Date hint pattern: yyyy-MM-dd with real month lengths and day 29 of month 02 only in
		// leap years (last two digits divisible by 4 but not 00, or first two divisible by 4
		// followed by 00); year 0000 is rejected. Errors show on datePanel.
		CommonUtils.showInputError(activity, datePanel, dateEdit, true,
				R.string.common_please_input_correct_date,
				"^(?:(?!0000)[0-9]{4}-(?:(?:0[1-9]|1[0-2])-(?:0[1-9]|1[0-9]|2[0-8])|(?:0[13-9]|1[0-2])-(?:29|30)|(?:0[13578]|1[02])-31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)-02-29)$");
		
		this.addView(view);
	}

	/**
	 * ListView的选择状态的item点击时间的回调监听器
	 */
	@Override
	public void onItemClick(AdapterView<?> listView, View itemView,
			int selectedPosition, long itemId) {
		// Records the pick in the adapter and shows its name; no listener is told about the
		// change.
		this.stateAdapter.setSelectedIndex(selectedPosition);
		this.stateAdapter.notifyDataSetChanged();
		this.stateText.setText(this.stateNames[selectedPosition]);
		this.statePopWin.dismiss();
	}

	/**
	 * 以日期图标为参照点显示日期选择弹窗
	 */
	public final void showDatePopup() {
		// Opens the calendar without the preselection that a date icon click performs.
		this.datePopWin.show(this.dateIcon);
	}

	/**
	 * 设置日期弹窗显示事件的监听器
	 * 
	 * @param listener
	 *            OnStateSelectedListener
	 */
	public final void setStateListener(OnStateSelectedListener listener) {
		this.stateListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; the delete branch does nothing without a listener.
		switch (v.getId()) {
		//记录移除点击事件
		case R.id.order_create_seg_information_item_delete_button:
			if (this.deleteListener != null) {
				this.deleteListener.onSegmentDelete();
			}
			break;
		//状态选择被点击后直接显示popwin
		case R.id.order_create_seg_information_item_state:
			// The action code list opens directly, anchored on the state field.
			this.statePopWin.show(this.stateText);
			break;
		case R.id.order_create_seg_information_item_date_imageview:
			String dateString = this.dateEdit.getText().toString();
			// Before opening, the calendar is pointed at the typed date when it passes the same
			// pattern as the live hint; otherwise -1 is passed.
			if (Pattern.matches("^(?:(?!0000)[0-9]{4}-(?:(?:0[1-9]|1[0-2])-(?:0[1-9]|1[0-9]|2[0-8])|(?:0[13-9]|1[0-2])-(?:29|30)|(?:0[13578]|1[02])-31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)-02-29)$",
					dateString)) {
				try {
					long dateMils = DateUtils2.parseDate(dateString).getTime();
					this.calendarView.setSelectedMillis(dateMils);
				} catch (ParseException e) {
					AppLogger.log(TAG, e.getMessage());
				}
			} else {
				this.calendarView.setSelectedMillis(-1L);
			}
			// The listener gets DATE_POPWIN_SPACE before the popup is shown.
			if (this.stateListener != null) {
				this.stateListener.onDateSelected(DATE_POPWIN_SPACE);
			}
			this.datePopWin.show(this.dateIcon);
			break;
		default:
			break;
		}
	}

	public final void setSegmentDeleteListener(OnSegmentDeleteListener listener) {
		this.deleteListener = listener;
	}

	/**
	 * 收集航段信息到SegForm
	 * 
	 * @return SegForm
	 */
	public final SegForm collectSegForm() {
		// Cleared first so the count covers only this call.
		this.errorCount = 0;
		SegForm segmentForm = new SegForm();

		String depCity = this.startCity.getText().toString();
		String arvCity = this.arrivalCity.getText().toString();
		String fltNo = this.flightNo.getText().toString();
		String depDate = this.dateEdit.getText().toString();
		String cabinCode = this.cabin.getText().toString();
		String stateCode = this.stateText.getText().toString();
		
		// Every check runs and marks its own field red, so one call can report several errors.
		if (!CommonUtils.isValidAirlineCode(depCity)) {
			this.startCity.setBackgroundResource(R.drawable.error_red_popup_bg);
			++this.errorCount;
		}

		// Arrival also fails when it equals departure ignoring case.
		if (!CommonUtils.isValidAirlineCode(arvCity)
				|| CommonUtils.isSameIgnoreCase(depCity, arvCity)) {
			++this.errorCount;
			this.arrivalCity.setBackgroundResource(R.drawable.error_red_popup_bg);
		}

		if (!InputValidator.isFlightNumber(fltNo)) {
			++this.errorCount;
			this.flightNo.setBackgroundResource(R.drawable.error_red_popup_bg);
		}

		// A bad date marks datePanel rather than the text field, matching the live hint.
		if (!CommonUtils.isValidDate(depDate)) {
			++this.errorCount;
			this.datePanel.setBackgroundResource(R.drawable.error_red_popup_bg);
		}

		// Pattern.matches needs the whole string, so the cabin must be exactly one letter: Y
		// passes, YB fails.
		if (!Pattern.matches("^[a-zA-Z]{1}", cabinCode)) {
			++this.errorCount;
			this.cabin.setBackgroundResource(R.drawable.error_red_popup_bg);
		}

		// Fields are set only when errorCount is 0; otherwise an empty SegForm is returned, so
		// check getErrorCount afterwards.
		if (this.errorCount == 0) {
			segmentForm.setFlightNbr(fltNo.toUpperCase());
			// Date and action code are passed as shown; city codes, flight number and cabin are
			// upper-cased.
			segmentForm.setDeptDate(depDate);
			segmentForm.setDepCity(depCity.toUpperCase());
			segmentForm.setArvCity(arvCity.toUpperCase());
			segmentForm.setFlightCls(cabinCode.toUpperCase());
			segmentForm.setActionCode(stateCode);
		}
		return segmentForm;
	}

	/**
	 * @return the errorCount
	 */
	public final int getErrorCount() {
		return this.errorCount;
	}

	/**
	 * 重置所有内容
	 */
	public final void reset() {
		// Clears the text fields, puts today's date back and restores the first action code; open
		// popups are left as they are.
		this.startCity.setText("");
		this.arrivalCity.setText("");
		this.flightNo.setText("");
		this.dateEdit.setText(DateUtils2.today());
		this.cabin.setText("");
		this.stateText.setText(this.stateNames[0]);
		this.stateAdapter.setSelectedIndex(0);
		this.stateAdapter.notifyDataSetChanged();
	}

	/**
	 * 以传入的航段数据填写到航段中
	 * 
	 * @param result
	 */
	public final void fillFrom(FlightQuirySelectResult result) {
		// Copies departure, arrival, flight number and date as given; the action code is left
		// unchanged.
		this.startCity.setText(result.getDepCity());
		this.arrivalCity.setText(result.getArvCity());
		this.flightNo.setText(result.getFltNumber());
		this.dateEdit.setText(result.getDepDate());
		// Only the first character of the cabin is kept, matching the one-letter cabin rule; an
		// empty or null cabin leaves the field untouched.
		String cabinCode = result.getCabin();
		if (!TextUtils.isEmpty(cabinCode)) {
			this.cabin.setText(cabinCode.substring(0, 1));
		}
	}

	/**
	 * 判断航段数据是否完全为空
	 * 
	 * @return
	 */
	public final boolean isEmpty() {
		// Date and action code are not checked because construction and reset always fill them.
		return TextUtils.isEmpty(this.startCity.getText().toString())
				&& TextUtils.isEmpty(this.arrivalCity.getText().toString())
				&& TextUtils.isEmpty(this.flightNo.getText().toString())
				&& TextUtils.isEmpty(this.cabin.getText().toString());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Hides the keyboard and moves focus to the touched view; returning false leaves the event
		// unconsumed, so click handling still runs.
		SoftInputUtils.hideSoftInput(this.activity);
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		return false;
	}

	@Override
	public final void onDateSet(int year, int monthOfYear, int dayOfMonth) {
		// monthOfYear goes straight into Calendar.MONTH, which counts from 0, so the calendar must
		// report months from 0; the time of day from getInstance is dropped by the yyyy-MM-dd
		// format.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, monthOfYear);
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		this.dateEdit.setText(DateUtils2.format(calendar.getTime(),
				"yyyy-MM-dd"));
	}

	@Override
	public final void onDismiss() {
		// Reached only from datePopWin, the one popup registered with this listener.
		if (this.removeListener != null) {
			this.removeListener.onSegmentRemove();
		}
	}

	/**
	 * 设置移除录入实例监听
	 * 
	 * @param removeListener
	 *            OnSegmentRemoveListener
	 */
	public final void setRemoveListener(OnSegmentRemoveListener removeListener) {
		this.removeListener = removeListener;
	}

}
