/*
 * Provides one passenger entry row: name, a passenger type picked from a popup list, an optional
 * ID number and phone, and a child age field shown only for the second type. Taps on the type
 * field do not open the list here; they are reported through OnTypeSelectedListener with a
 * horizontal offset, and the list appears only when showTypePopup is called. Choosing a type
 * updates the label, paxType and child state, fires OnChangedListener, then closes the popup,
 * whose dismissal reaches OnRemovedListener through onDismiss. collectPassenger validates the
 * fields and must run before getErrorCount, which reports the count from that run.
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
import android.widget.ListView;
import android.widget.TextView;

import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.util.InputTransformation;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.common.views.DismissListener;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.model.OtherForm;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.model.PassagerInformation;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.model.PassengerForm;
import com.tallevia.pss.skyone.react.bgsp.controllers.FlightTypeAdapter;

import java.util.regex.Pattern;

/**
 * 类说明： 客座信息录入视图
 */
public final class PassengerInfoView extends FrameLayout implements
		OnClickListener, OnTouchListener, OnItemClickListener,
		DismissListener {

	/**
	 * Popup sizes, gap and offset are pixel values read once from dimension resources when the
	 * class is first loaded.
	 */
	private static final int POPWIN_WIDTH = CommonUtils.getDimensionPx(R.dimen.order_create_passage_item_view_popwin_width);
	private static final int POPWIN_HEIGHT = CommonUtils.getDimensionPx(R.dimen.order_create_passage_item_view_popwin_height);
	private static final int POPWIN_GAP = CommonUtils.getDimensionPx(R.dimen.order_create_seg_item_view_popwin_gap);
	private static final int POPWIN_TYPE_SPACE = CommonUtils.getDimensionPx(R.dimen.order_create_passage_item_view_passage_type_popwein_space);
	/**
	 * 父界面activity
	 */
	private Activity activity;
	/**
	 * 乘客姓名输入框
	 */
	private EditText nameEdit;
	/**
	 * 乘客类型输入框
	 */
	private TextView typeView;
	/**
	 * 证件号输入框
	 */
	private EditText idEdit;
	/**
	 * 联系电话输入框
	 */
	private EditText phoneEdit;
	/**
	 * 儿童年龄输入框
	 */
	private EditText ageEdit;
	/**
	 * 删除按钮
	 */
	private Button deleteButton;
	/**
	 * 乘客类型列表名字数组
	 */
	private String[] typeNames;
	/**
	 * 乘客类型选择popwin弹窗
	 */
	private CustomPopWin typePopWin;
	/**
	 * 乘客类型列表
	 */
	private ListView typeList;
	/**
	 * 乘客类型列表的适配器
	 */
	private FlightTypeAdapter typeAdapter;
	/**
	 * 乘客类型typeIndex的初始编号为1，初始值为1，在选择类型时需要改变值
	 */
	private int paxType = 1;
	/**
	 * 错误的个数
	 */
	private int errorCount;
	/**
	 * 儿童的选择状态，以此判断是否显示年龄输入框
	 */
	private boolean childSelected;
	/**
	 * 弹窗关闭时的移除事件监听器
	 */
	private OnRemovedListener removeListener;
	/**
	 * passenger类型选择事件的监听器
	 */
	private OnTypeSelectedListener typeListener;
	/**
	 * passenger删除事件的监听器
	 */
	private OnPassengerDeleteListener deleteListener;
	/**
	 * 乘客信息更改事件的监听器
	 */
	private OnChangedListener changeListener;

	/**
	 * Builds the row from its layout, wires clicks and touches to this object, prepares the type
	 * popup and registers the live input hints; all listeners stay null until their setters run,
	 * so every callback is skipped until then.
	 */
	private PassengerInfoView(final Activity activity, final char type) {
		super(activity, null, 0);
		this.activity = activity;
		final LayoutInflater inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and attached at the end through addView, so the layout becomes
		// the only child of this FrameLayout.
		final View view = inflater.inflate(
				R.layout.order_create_passages_information_item, null, false);
		this.nameEdit = (EditText) view
				.findViewById(R.id.order_create_passages_information_item_name);
		this.typeView = (TextView) view
				.findViewById(R.id.order_create_passages_information_item_type);
		this.idEdit = (EditText) view
				.findViewById(R.id.order_create_passages_information_item_id);
		this.phoneEdit = (EditText) view
				.findViewById(R.id.order_create_passages_information_item_phone);
		this.ageEdit = (EditText) view
				.findViewById(R.id.order_create_passages_information_item_baby_age);
		this.deleteButton = (Button) view
				.findViewById(R.id.order_create_passages_information_item_delete_button);
		// 身份证号输入法
		this.idEdit.setTransformationMethod(new InputTransformation());
		// 乘客姓名输入法
		this.nameEdit.setTransformationMethod(new InputTransformation());
		this.deleteButton.setOnClickListener(this);
		this.typeView.setOnClickListener(this);
		this.typeView.setOnTouchListener(this);

		// Index 0 is the default type and index 1 is the one treated as a child in onItemClick;
		// paxType is always the index plus 1.
		this.typeNames = getResources().getStringArray(
				R.array.order_create_passage_type_array);
		this.typeView.setText(this.typeNames[0]);

		// One popup is built here and reused for every showTypePopup call.
		this.typePopWin = new CustomPopWin(activity);
		this.typePopWin.setPopupWidth(LayoutParams.WRAP_CONTENT);
		this.typePopWin.setPopupHeight(LayoutParams.WRAP_CONTENT);
		this.typePopWin.setTouchable();
		this.typePopWin.setModal(true);
		this.typePopWin.setOutsideTouchable();
		this.typePopWin.setDismissOnOutsideTouch();
		this.typePopWin.setPosition(100);
		this.typePopWin.setWindow(activity.getWindow());
		this.typePopWin.setHorizontalOffset(POPWIN_GAP);

		this.typePopWin.setBackgroundRes(R.drawable.popup_full_background);
		this.typePopWin.setArrowResources(R.drawable.arrow_left,
				R.drawable.arrow_up, R.drawable.arrow_right,
				R.drawable.arrow_down);

		final View contentView = activity.getLayoutInflater().inflate(
				R.layout.bgsp_home_flight_type_listview, null, false);
		this.typeList = (ListView) contentView
				.findViewById(R.id.bgsp_home_flight_type_listview);
		// The adapter gets the same typeNames array, so a list position indexes typeNames
		// directly.
		this.typeAdapter = new FlightTypeAdapter(activity, this.typeNames);
		this.typeList.setAdapter(typeAdapter);
		this.typePopWin.setContentView2(contentView);
		this.typePopWin.setPopupWidth(POPWIN_WIDTH);
		this.typePopWin.setPopupHeight(POPWIN_HEIGHT);
		// Closing the popup for any reason calls onDismiss on this view.
		this.typePopWin.setOnDismissListener(this);
		typeList.setOnItemClickListener(this);
		// 显示乘客输入框是红色
		CommonUtils.showRequiredError(activity, nameEdit);
		// [a-zA-Z0-9]{1,30}
		CommonUtils.showInputError(activity, null, idEdit, false,
				R.string.common_please_input_correct_code,
				"^[0-9a-zA-Z]{1,30}$");
		// The phone hint pattern uses *, so an empty field also matches.
		CommonUtils.showInputError(activity, null, phoneEdit, false,
				R.string.common_please_input_correct_mobile,
				"^[0-9]*$");
		CommonUtils.showInputError(activity, null, ageEdit, true,
				R.string.common_please_input_correct_child_age,
				"^[2-9]{1}||[1]{1}[0-2]{1}$");
		// Touching the row background or the delete button hides the keyboard through onTouch.
		view.setOnTouchListener(this);
		this.deleteButton.setOnTouchListener(this);
		this.addView(view);
	}

	/**
	 * @param activity
	 *            上层的activity窗口
	 */
	public PassengerInfoView(final Activity activity) {
		this(activity, (char) 0);
	}

	/**
	 * 设置删除事件监听
	 * 
	 * @param listener
	 */
	public void setDeleteListener(OnPassengerDeleteListener listener) {
		this.deleteListener = listener;
	}

	/**
	 * 乘客信息录入中的各个点击事件
	 */
	@Override
	public void onClick(final View v) {
		// Dispatches by view id; each branch does nothing when its listener is unset.
		switch (v.getId()) {
		// 删除乘机人信息
		case R.id.order_create_passages_information_item_delete_button:
			if (this.deleteListener != null) {
				this.deleteListener.onDelete();
			}
			break;
		// 选择乘机人类型
		case R.id.order_create_passages_information_item_type:
			// The listener receives POPWIN_TYPE_SPACE as an x offset; nothing here opens the
			// popup.
			if (this.typeListener != null) {
				this.typeListener.onTypeSelected(POPWIN_TYPE_SPACE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 以乘机人类型框为参照点显示乘机人类型列表
	 */
	public void showTypePopup() {
		this.typePopWin.show(this.typeView);
	}

	/**
	 * passenger类型选择事件的监听器
	 * 
	 * @param listener
	 */
	public void setTypeListener(OnTypeSelectedListener listener) {
		this.typeListener = listener;
	}

	/**
	 * 乘机人列表类型选择事件
	 */
	@Override
	public void onItemClick(AdapterView<?> listview, View view, int position,
			long id) {
		// Stores the chosen position in the adapter and refreshes it so the list reflects the
		// choice the next time it opens.
		typeAdapter.setSelectedIndex(position);
		typeAdapter.notifyDataSetChanged();
		// Position 1 is the child type; INVISIBLE hides the age field but keeps its space in the
		// layout.
		if (position == 1) {
			this.ageEdit.setVisibility(View.VISIBLE);
			this.childSelected = true;
		} else {
			this.ageEdit.setVisibility(View.INVISIBLE);
			this.childSelected = false;
		}
		// Fires on every pick, including picking the type that is already shown.
		if (this.changeListener != null) {
			this.changeListener.onChanged();
		}
		// paxType从1开始，列表句柄下标从0开始
		paxType = position + 1;

		this.typeView.setText(typeNames[position]);
		// Dismissing the popup here also triggers onDismiss, so the remove listener fires after
		// every choice.
		this.typePopWin.dismiss();
	}

	/**
	 * 儿童的选择状态
	 * 
	 * @return
	 */
	public boolean isChildSelected() {
		return this.childSelected;
	}

	/**
	 * 乘客信息更改事件的监听器
	 * 
	 * @param listener
	 */
	public void setChangeListener(OnChangedListener listener) {
		this.changeListener = listener;
	}

	/**
	 * 收集乘客信息到PassagerInformation
	 * 
	 * @return
	 */
	public PassagerInformation collectPassenger() {
		// Cleared first so the count reflects only this call.
		this.errorCount = 0;
		PassagerInformation passagerInformation = new PassagerInformation();
		PassengerForm passengerForm = new PassengerForm();
		OtherForm otherForm = new OtherForm();
		// Only the name is trimmed; ID and phone are used as typed, so a stray space makes them
		// fail their patterns.
		final String name = nameEdit.getText().toString().trim();
		final String id = idEdit.getText().toString();
		final String phone = phoneEdit.getText().toString();
		final String childAge = ageEdit.getText().toString();
		// Each failing field gets the red error background and adds one to errorCount; every check
		// runs, so several fields can be marked in one pass.
		if (!CommonUtils.isValidChineseName(name)) {
			++this.errorCount;
			nameEdit.setBackgroundResource(R.drawable.error_red_popup_bg);
		}

		// Age is checked only while the child type is selected.
		if (this.childSelected
				&& (!Pattern.matches("^[2-9]{1}||[1]{1}[0-2]{1}$", childAge) || TextUtils
						.isEmpty(childAge))) {
			++this.errorCount;
			ageEdit.setBackgroundResource(R.drawable.error_red_popup_bg);
		}

		// ID is optional; when present it must be 15 to 18 characters: a digit 1-9, then 13 to 16
		// digits, then one letter or digit. The live hint set in the constructor uses a looser
		// pattern, so this check decides.
		if (!TextUtils.isEmpty(id)) {
			boolean identityCodeValid = Pattern.matches(
					"^[1-9]\\d{13,16}[a-zA-Z0-9]{1}$", id);
			if (!identityCodeValid) {
				++this.errorCount;
				idEdit.setBackgroundResource(R.drawable.error_red_popup_bg);
			}
		}

		// Phone is optional; when present it must be digits only.
		if (!TextUtils.isEmpty(phone)) {
			boolean idValid = Pattern.matches("^[0-9]*$", phone);
			if (!idValid) {
				++this.errorCount;
				phoneEdit.setBackgroundResource(R.drawable.error_red_popup_bg);
			}
		}

		// Forms are filled only when every check passed; otherwise the returned object is new with
		// nothing set, so callers must check getErrorCount afterwards.
		if (this.errorCount == 0) {
			passengerForm.setPaxName(name.toUpperCase());

			// paxType is 1-based, e.g. the child type at list position 1 is sent as "2".
			passengerForm.setPaxType(paxType + "");
			if (!TextUtils.isEmpty(id)) {
				passengerForm.setId(id.toUpperCase());
			}
			// The phone is carried in OtherForm with fixed airline and remark type values; without
			// a phone no OtherForm is attached.
			if (!TextUtils.isEmpty(phone)) {
				otherForm.setAirline("CTCM");
				otherForm.setRmkType("OSI");
				otherForm.setText(phone);
				passagerInformation.setOtherForm(otherForm);
			}
			if (this.childSelected) {
				// Age is stored as entered, and only for a child.
				passengerForm.setUmAge(childAge);
			}
			passagerInformation.setPassageForm(passengerForm);
		}
		return passagerInformation;
	}

	/**
	 * @return the errorCount
	 */
	public int getErrorCount() {
		return this.errorCount;
	}

	/**
	 * 重置所有内容
	 */
	public void reset() {
		// Returns the row to its built state: empty fields, first type, age hidden, child flag
		// off; OnChangedListener is not fired.
		this.nameEdit.setText("");
		this.typeView.setText(this.typeNames[0]);
		typeAdapter.setSelectedIndex(0);
		typeAdapter.notifyDataSetChanged();
		paxType = 1;
		this.idEdit.setText("");
		this.phoneEdit.setText("");
		this.ageEdit.setText("");
		this.ageEdit.setVisibility(View.INVISIBLE);
		this.childSelected = false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Hides the keyboard and moves focus to the touched view; returning false leaves the event
		// unconsumed, so click handling still runs.
		SoftInputUtils.hideSoftInput(activity);
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		return false;
	}

	/**
	 * Registered only on typePopWin, so this runs each time the type list closes.
	 */
	@Override
	public void onDismiss() {
		// 如果有手动删除事件监听，则触发事件，没有则默认不删除
		if (removeListener != null) {
			removeListener.onRemoved();
		}
	}

	public void setRemoveListener(OnRemovedListener removeListener) {
		this.removeListener = removeListener;
	}

}
