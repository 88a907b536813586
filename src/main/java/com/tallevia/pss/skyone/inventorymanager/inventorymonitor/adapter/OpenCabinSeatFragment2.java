/*
 * Shows, per flight date, the cabins of one selected cabin class in a list, and lets the user flag
 * cells and submit them in two steps. setFlights splits each OpenCabinFltVo into five per-class
 * lists plus date labels; the RadioGroup picks which list currentLists points at, and
 * OpenCabinSeatRefresher pushes it into the adapter. Tapping a cell opens a popup switch whose
 * change toggles that cell's modify flag. Save sends every flagged cabin as JSON with operation 0,
 * the result dialog's ensure button resends the same JSON with operation 1, and ensuring the final
 * result calls the refresh callback.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tallevia.mr.util.JsonUtils;
import com.tallevia.mr.util.NetworkUtil;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.controllers.DismissListener;
import com.tallevia.pss.skyone.common.controllers.LoadingDialogFragment;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.common.views.OnStateToggleListener;
import com.tallevia.pss.skyone.common.views.SlideSwitch;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.availability.InputTipHelper;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.CabinVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MCabinDataRQ;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MOpenCabinRQ;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.OpenCabinFltVo;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description: 根据航班号舱位编辑Fragment
 * 
 */

public class OpenCabinSeatFragment2 extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
																DismissListener, OnStateToggleListener, TaskResultListener, CancellableListener {
	
	private static final String TAG = OpenCabinSeatFragment2.class.getSimpleName();
	
	/**
	 * Overlay shown while the list is rebuilt; package-visible so OpenCabinSeatRefresher can hide
	 * it.
	 */
	LinearLayout loadingView;
	
	private ListView listView;
	
	private MainActivity activity;
	
	private LoadingDialogFragment loadingDialog;
	
	private CustomPopWin popWin;
	
	private RadioGroup radioGroup;
	
	/**各舱位集合*/
	private List<List<CabinVo>> paLists = new ArrayList<List<CabinVo>>();
	
	private List<List<CabinVo>> firstLists = new ArrayList<List<CabinVo>>();
	
	private List<List<CabinVo>> businessLists = new ArrayList<List<CabinVo>>();
	
	private List<List<CabinVo>> wLists = new ArrayList<List<CabinVo>>();
	
	private List<List<CabinVo>> yLists = new ArrayList<List<CabinVo>>();
	
	/**当前的舱位集合*/
	List<List<CabinVo>> currentLists = new ArrayList<List<CabinVo>>();
	
	/**航班日期*/
	List<String> dateLabels = new ArrayList<String>();
			
	private List<OpenCabinFltVo> flightVos = new ArrayList<OpenCabinFltVo>();
	
	private SlideSwitch modifySwitch;
	
	private Button saveButton;
	
	private Button backButton;
	
	/**
	 * Package-visible because OpenCabinSeatRefresher feeds it currentLists and dateLabels.
	 */
	CabinSeatAdapter adapter;
	
	private Dialog resultDialog;
	
	private Button dialogEnsureButton;
	
	private Button dialogCancelButton;
	
	private TextView dialogTitleView;
	
	private TextView dialogMessageView;
	
	/**
	 * Kept after save so the ensure button can resend the identical payload as operation 1.
	 */
	private String requestJson;
	
	/**点击时对应的行*/
	private int selectedRow = -1;
	
	/**点击时对应的列*/
	private int selectedCol = -1;
	
	/**
	 * Recreated whenever the previous task finished or was cancelled, since an AsyncTask instance
	 * can run only once; its getOperationType tells onResult and the ensure button which step just
	 * ran.
	 */
	private CabinOperationTask requestTask;
	
	private DataRefreshListener callback;
	
	/** 0-PA；1-F；2-W；3-CJ；4-Y，对应RadioGroup中的按钮*/
	private int cabinType = -1;
	
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = (MainActivity) getActivity();
		loadingDialog = new LoadingDialogFragment(this); 
		View view = inflater.inflate(R.layout.open_cabin_seat_available_separate_view_layout, container, false);
		loadingView = (LinearLayout) view.findViewById(R.id.common_loader_linearlayout);
		// 保存和取消按钮
		saveButton = (Button) view.findViewById(R.id.daily_flight_seat_available_separate_save_button);
		backButton = (Button) view.findViewById(R.id.daily_flight_seat_available_separate_back_button);
		saveButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// ListView
		listView = (ListView) view.findViewById(R.id.daily_flight_seat_available_separate_listview);
		adapter = new CabinSeatAdapter(activity, 101);
		adapter.setListener(this);
		listView.setAdapter(adapter);
		// 舱位类型选择RadioGroup
		radioGroup = (RadioGroup) view.findViewById(R.id.daily_flight_seat_available_separate_radiogroup);
		radioGroup.setOnCheckedChangeListener(this);
		// 开关tips
		popWin = new CustomPopWin(activity);
		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view2 = layoutInflater.inflate(R.layout.daily_flight_contrast_fragment_cabin_state_popwin_view, null);
		modifySwitch = (SlideSwitch) view2.findViewById(R.id.daily_flight_contrast_fragment_cabin_modify_switch);
		modifySwitch.setSwitchImage(R.drawable.fltm_switch_bg);
		modifySwitch.setOnSwitchListener(this);
		popWin.setTouchable();
		popWin.setModal(true);
		popWin.setOutsideTouchable();
		popWin.setDismissOnOutsideTouch();
		popWin.setBackgroundRes(R.drawable.popup_full_background);
		popWin.setPosition(100);
		popWin.setContentView2(view2);
		popWin.setArrowResources(R.drawable.arrow_left, R.drawable.arrow_up,
				R.drawable.arrow_right, R.drawable.arrow_down);
		// 设置属性
		int width = CommonUtils.getDimensionPx(R.dimen.daily_flight_contrast_fragment_cabin_modify_popwin_width);
		int height = CommonUtils.getDimensionPx(R.dimen.daily_flight_contrast_fragment_cabin_modify_popwin_height);
		int gap = CommonUtils.getDimensionPx(R.dimen.common_popwin_gap);
		popWin.setPopupWidth(width);
		popWin.setPopupHeight(height);
		popWin.setHorizontalOffset(gap);
		resultDialog = new Dialog(activity, R.style.custom_default_dialog_theme);
		LayoutInflater inflater2 = activity.getLayoutInflater();
		View view3 = inflater2.inflate(R.layout.cabin_state_modify_im_show_dialog_content_view, null, false);
		dialogTitleView = (TextView) view3.findViewById(R.id.cabin_state_modify_im_show_dialog_content_view_title_textview);
		dialogMessageView = (TextView) view3.findViewById(R.id.cabin_state_modify_im_show_dialog_content_view_textview);
		dialogEnsureButton = (Button) view3.findViewById(R.id.cabin_state_modify_im_show_dialog_content_view_ensure_button);
		dialogCancelButton = (Button) view3.findViewById(R.id.cabin_state_modify_im_show_dialog_content_view_cancel_button);
		dialogEnsureButton.setOnClickListener(this);
		dialogCancelButton.setOnClickListener(this);
		resultDialog.setContentView(view3);
		// Applies a class chosen before the view existed; RadioGroup.check fires onCheckedChanged
		// when the checked button changes, which selects currentLists and posts the refresh. With
		// cabinType -1 nothing is checked and the list stays empty.
		updateRadioSelection();
		return view;
	}
	
	/**
	 * 设置航班数据
	 * */
	public final void setFlights(List<OpenCabinFltVo> list, int cabinType) {
		// Only the first call adopts the caller's class; afterwards the user's last radio choice,
		// tracked in cabinType, wins, e.g. the caller passes 4 but the user picked 1, so F stays
		// selected.
		if(this.cabinType == -1) {
			this.cabinType = cabinType;
		}
		this.flightVos.clear();
		this.flightVos.addAll(list);
		this.dateLabels.clear();
		// Lists are cleared and refilled in place, so currentLists, which refers to one of them,
		// sees the new flights without being reassigned.
		this.paLists.clear();
		this.firstLists.clear();
		this.businessLists.clear();
		this.wLists.clear();
		this.yLists.clear();
		for (OpenCabinFltVo openCabinFltVo : flightVos) {
			// The label is the departure date, a line break, then the weekday; index i of every
			// per-class list belongs to flight i.
			String dateLabel = new StringBuilder(String.valueOf(openCabinFltVo.getDeptDate())).append("\n")
					.append(openCabinFltVo.getDeptWeek()).toString();
			this.dateLabels.add(dateLabel);
			this.paLists.add(openCabinFltVo.getCabinPList());
			this.firstLists.add(openCabinFltVo.getCabinFList());
			this.businessLists.add(openCabinFltVo.getCabinCList());
			this.wLists.add(openCabinFltVo.getCabinWList());
			this.yLists.add(openCabinFltVo.getCabinYList());
		}
		updateRadioSelection();
		// Null until onCreateView runs; in that case the adapter later receives data through the
		// RadioGroup path instead.
		if(adapter != null) {
			adapter.setCabinData(this.currentLists, dateLabels);
		}
	}

	/**
	 * 下次显示时，会选中上次选中的RadioButton
	 * */
	private void updateRadioSelection() {
		if(radioGroup != null) {
			// cabinType codes map to buttons as documented on the field; -1 or any other value
			// leaves the group unchanged.
			switch (cabinType) {
			case 0:
				radioGroup.check(R.id.daily_flight_seat_available_separate_view_pa_button);
				break;
			case 1:
				radioGroup.check(R.id.daily_flight_seat_available_separate_view_f_button);
				break;
			case 2:
				radioGroup.check(R.id.daily_flight_seat_available_separate_view_w_button);
				break;
			case 3:
				radioGroup.check(R.id.daily_flight_seat_available_separate_view_cj_button);
				break;	
			case 4:
				radioGroup.check(R.id.daily_flight_seat_available_separate_view_y_button);
				break;	
			default:
				break;
			}
		}
	} 
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.daily_flight_seat_available_separate_view_pa_button:
			currentLists = paLists;
			cabinType = 0;
			break;
		case R.id.daily_flight_seat_available_separate_view_f_button:
			currentLists = firstLists;
			cabinType = 1;
			break;
		case R.id.daily_flight_seat_available_separate_view_cj_button:
			currentLists = businessLists;
			// CJ maps to businessLists and code 3, W to wLists and code 2, matching the order used
			// in updateRadioSelection.
			cabinType = 3;
			break;
		case R.id.daily_flight_seat_available_separate_view_w_button:
			currentLists = wLists;
			cabinType = 2;
			break;	
		case R.id.daily_flight_seat_available_separate_view_y_button:
			currentLists = yLists;
			cabinType = 4;
			break;	
		default:
			break;
		}
		loadingView.setVisibility(View.VISIBLE);
		// 先显示加载视图，再通过radioGroup的消息队列刷新列表
		radioGroup.post(new OpenCabinSeatRefresher(this));
	}

	@Override 
	public final void onCabinClick(final View textView, final int rowIndex, final int colIndex, boolean flag) {
		// 开关tips
		popWin.show(textView);
		// Stored for onStateChanged, which acts on this cell; the row indexes currentLists by
		// flight and the column by cabin.
		this.selectedRow = rowIndex;
		this.selectedCol = colIndex;
		// The switch shows flag when the cell is unmodified and its inverse when modified, i.e.
		// flag XOR isModify: flag true on a modified cell gives unchecked.
		boolean mmm = currentLists.get(selectedRow).get(selectedCol).isModify();
		this.modifySwitch.setChecked(mmm ? (flag ? false : true) : flag);
	}
	
	@Override
	public final void onStateChanged(boolean newState) {
		// Toggles the cell's modify flag regardless of newState, so it relies on onCabinClick
		// having set selectedRow and selectedCol first.
		boolean isModify = currentLists.get(this.selectedRow).get(selectedCol).isModify();
		if(isModify) {
			currentLists.get(this.selectedRow).get(selectedCol).setModify(false);
		} else {
			currentLists.get(this.selectedRow).get(selectedCol).setModify(true);
		}
		// 得到可见的ChildView（即是上次选中的那个cell，有变化的）
		int selectedRow = this.selectedRow;
		int firstPosition = listView.getFirstVisiblePosition();
		int lastPosition = listView.getLastVisiblePosition();
		// Only a row on screen needs an immediate redraw; e.g. selectedRow 7 with first visible
		// position 5 maps to child 2.
		if(selectedRow >= firstPosition && selectedRow <= lastPosition) {
			View convertView2 = listView.getChildAt(selectedRow - firstPosition);
			// Only rows whose tag is a CabinViewHolder2 carry the nested adapter to notify.
			if(convertView2.getTag() instanceof CabinViewHolder2) {
				((CabinViewHolder2)convertView2.getTag()).adapter.notifyDataSetChanged();
			}
		}
	}
	
	private void startRequest(String data, int operationType) {
		if (NetworkUtil.isNetworkAvailable(activity)) {
			// A RUNNING task is left alone and the new request is dropped; a PENDING one is reused
			// and configured below.
			if (this.requestTask == null || this.requestTask.getStatus() == AsyncTask.Status.FINISHED || this.requestTask.isCancelled()) {
				this.requestTask = new CabinOperationTask();
				this.requestTask.setListener(this);
			}

			if (this.requestTask.getStatus() != AsyncTask.Status.RUNNING) {
				this.requestTask.setRequest(data, operationType);
				// Runs on the application's network executor rather than AsyncTask's default one;
				// the request data travels through setRequest, so the varargs array is empty.
				this.requestTask.executeOnExecutor(SkyOneApplication.getInstance().getNetworkExecutor(), new ExtendedRequestType[0]);
			}
		} else {
			// Without a network only a toast appears and nothing is sent.
			CommonUtils.showToast(R.drawable.network_not_avail_icon, R.string.common_network_not_avail, Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onClick(View vew) {
		switch (vew.getId()) {
		case R.id.daily_flight_seat_available_separate_save_button:
			MCabinDataRQ request = new MCabinDataRQ();
			List<MOpenCabinRQ> temp = new ArrayList<MOpenCabinRQ>();
			for (OpenCabinFltVo openFlightVo : flightVos) {
				String fltNbr = openFlightVo.getFltNbr();
				String deptCity = openFlightVo.getDeptCity();
				String arrvCity = openFlightVo.getArrvCity();
				String deptDate = openFlightVo.getDeptDate();
				// 要request的舱位集合
				List<String> actions = new ArrayList<String>();
				List<CabinVo> cabinVos = new ArrayList<CabinVo>();
				// All five class lists are scanned, not just the visible class, so flags set under
				// any radio button are submitted together.
				cabinVos.addAll(openFlightVo.getCabinPList());
				cabinVos.addAll(openFlightVo.getCabinFList());
				cabinVos.addAll(openFlightVo.getCabinCList());
				cabinVos.addAll(openFlightVo.getCabinWList());
				cabinVos.addAll(openFlightVo.getCabinYList());
				for (CabinVo cabinVo : cabinVos) {
					if(cabinVo.isModify()) {
						String cabinCode = cabinVo.getCabin();
						// The action is the cabin code plus S when the available number passes
						// InputTipHelper.isValidCabinCode, else R; e.g. cabin Y flagged with a
						// passing value gives "YS".
						String actionCode = InputTipHelper.
								isValidCabinCode(cabinVo.getAvailableNum()) ? "S" : "R";
						actions.add(new StringBuilder(String.valueOf(cabinCode)).append(actionCode).toString());
					}
				}
				// Flights without any flagged cabin are left out of the request.
				if(!actions.isEmpty()) {
					MOpenCabinRQ openCabinRQ = new MOpenCabinRQ();
					openCabinRQ.setActions(actions);
					openCabinRQ.setArrvAirport(arrvCity);
					openCabinRQ.setDeptAirport(deptCity);
					openCabinRQ.setDeptDate(deptDate);
					openCabinRQ.setFltNbr(fltNbr);
					temp.add(openCabinRQ);
				}
			}
			// Nothing flagged at all: an informational dialog is shown instead of a request.
			if (temp.isEmpty()) {
				CommonUtils.showCommonDialog(this.getFragmentManager(),
						this.getString(R.string.open_cabin_fragment_no_modify_text));
			} else {
				request.setCabinData(temp);
				requestJson = JsonUtils.toJson(request);
				startRequest(requestJson, 0);
			}
			break;
		case R.id.daily_flight_seat_available_separate_back_button:
			this.getFragmentManager().popBackStack();
			break;
		case R.id.cabin_state_modify_im_show_dialog_content_view_ensure_button:
			this.resultDialog.dismiss();
			// requestTask is non-null here because the result dialog is shown only from onResult.
			// After step 0 the same JSON is sent as step 1; after step 1 the callback refreshes
			// the caller's data.
			if(requestTask.getOperationType() == 0) {
				startRequest(requestJson, 1);
			} else if(requestTask.getOperationType() == 1) {
				if (this.callback != null) {
					this.callback.onRefresh();
				}
			}
			break;
		case R.id.cabin_state_modify_im_show_dialog_content_view_cancel_button:
			this.resultDialog.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public final void showProgress() {
		loadingDialog.show(this.getFragmentManager(), OpenCabinSeatFragment2.TAG);
	}

	@Override
	public final void onResult(Integer result, String errorMessage) {
		// Dismissed first so every branch, including ignored codes, removes the loading dialog;
		// state loss is allowed because results can arrive after the fragment state is saved.
		loadingDialog.dismissAllowingStateLoss();
		switch (result) {
		case -99999:
		case 1:
		case 3:
			CommonUtils.showCommonDialog(getFragmentManager(), errorMessage);
			break;
		case 0:
			// Cleared because both branches build the message with append.
			this.dialogMessageView.setText("");
			if (this.requestTask.getOperationType() == 0) {
				List<String> confirmData = this.requestTask.getConfirmData();
				// A null confirm list shows no dialog, so the user gets no ensure step.
				if (confirmData != null) {
					for (String confirmData2 : confirmData) {
						this.dialogMessageView.append(new StringBuilder(String.valueOf(confirmData2)).append("\n").toString());
					}
					this.dialogTitleView.setText(R.string.daily_flight_contrast_cabin_modify_im_title);
					this.dialogCancelButton.setVisibility(View.VISIBLE);
					this.resultDialog.show();
				}
			} else if (this.requestTask.getOperationType() == 1) {
				Map<String, String> dealData = this.requestTask.getDealData();

				// Each entry becomes one "key,value" line.
				for (Map.Entry<String, String> entry : dealData.entrySet()) {
					this.dialogMessageView.append(new StringBuilder().append(entry.getKey()).append(",").append(entry.getValue())
								.append("\n").toString());
				}

				this.dialogTitleView.setText(R.string.common_execut_result_text);
				// The final result dialog has only the ensure button, which triggers the refresh
				// callback.
				this.dialogCancelButton.setVisibility(View.GONE);
				this.resultDialog.show();
			}
			break;
		case 10001:
			// 10001 is routed to the activity's session-invalid dialog; codes not listed here show
			// nothing.
			activity.runOnUiThread(activity.createDialogRunnable(R.id.dialog_session_invalid));
			break;
		default:
			break;
		}
	}

	/**
	 * The listener's onRefresh is invoked only after the user confirms the step-1 result.
	 */
	public final void setCallback(DataRefreshListener listener) {
		this.callback = listener;
	}
	
	@Override
	public final void onDismissed2() {
		// Cancels the request with interruption; a cancelled AsyncTask skips onPostExecute, so
		// onResult is not delivered.
		if (this.requestTask != null) {
			this.requestTask.cancel(true);
		}
	}
}
