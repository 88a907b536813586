/*
 * Shows the cabins of a set of flights for opening or closing and submits the chosen changes in
 * two steps. showFlights copies the flights in, builds one date row per flight, and fills five
 * grid lists from the selected flight's P, F, C, W and Y cabin lists. Tapping a date reloads the
 * grids, and tapping a cabin opens a popup switch whose toggle flips that cabin's modify flag.
 * Save turns every flagged cabin of every flight into an action string and sends the JSON through
 * CabinOperationTask as operation type 0. The confirm dialog's ensure button then resends the same
 * body as type 1, and after that result it calls the refresh callback.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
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
import java.util.Map.Entry;
import java.util.Set;

/**
 * The fragment is its own listener for its buttons, grids, date list, popup switch, loading-dialog
 * dismissal and task results, so each callback dispatches on view id or on the task's operation
 * type.
 */
public class OpenCabinSeatFragment extends Fragment implements OnClickListener, OnItemClickListener, DismissListener, OnStateToggleListener, TaskResultListener {
	private static final String TAG = OpenCabinSeatFragment.class.getSimpleName();
	// 保存按钮
	private Button saveButton; 
	// 返回按钮
	private Button backButton; 
	// 预约舱位变更UI即时显示结果弹出框
	private Dialog confirmDialog;
	/**
	 * These views belong to confirmDialog, and onResult rewrites the title and content for
	 * whichever step has just finished.
	 */
	private TextView titleView;
	private TextView contentView;
	private Button ensureButton;
	private Button cancelButton;
	// 提交请求体
	private String requestBody; 
	// P舱GridView
	private GridView paGridView; 
	// F舱GridView
	private GridView fGridView; 
	// C舱GridView
	private GridView cjGridView; 
	// W舱GridView
	private GridView wGridView; 
	// Y舱GridView
	private GridView yGridView; 
	// P舱Adapter
	private CabinGridAdapter paAdapter; 
	// F舱Adapter
	private CabinGridAdapter fAdapter; 
	// C舱Adapter
	private CabinGridAdapter cjAdapter;
	// W舱Adapter
	private CabinGridAdapter wAdapter;
	// Y舱Adapter
	private CabinGridAdapter yAdapter;
	// 当前Adapter
	private CabinGridAdapter currentAdapter; 
	// 航班ListView
	private ListView airlineListView;
	
	/**
	 * Wraps airlineDates, and its getSelectedItems array marks which date row is highlighted.
	 */
	private AirlineListAdapter airlineAdapter; 
	
	/**
	 * It is created with this fragment as its DismissListener, so closing it reaches onDismissed2,
	 * which cancels submitTask.
	 */
	private LoadingDialogFragment loadingDialog;
	
	/**
	 * Shared by both submission steps; its getOperationType tells onClick and onResult which step
	 * the latest result belongs to. It stays null until the first submit.
	 */
	private CabinOperationTask submitTask;
	
	private MainActivity mainActivity;
	// 舱位状态修改弹出框
	private CustomPopWin popWin; 
	
	/**
	 * showModifyPopWin sets its state, and user toggles reach onStateChanged.
	 */
	private SlideSwitch modifySwitch;
	
	/**
	 * May be null; it is called only when the ensure button is pressed on the execution-result
	 * dialog.
	 */
	private DataRefreshListener callback;
	// P舱位数据
	private List<CabinVo> paCabins = new ArrayList<CabinVo>(); 
	// F舱位数据
	private List<CabinVo> fCabins = new ArrayList<CabinVo>(); 
	// C舱位数据
	private List<CabinVo> cjCabins = new ArrayList<CabinVo>(); 
	// W舱位数据
	private List<CabinVo> wCabins = new ArrayList<CabinVo>(); 
	// Y舱位数据
	private List<CabinVo> yCabins = new ArrayList<CabinVo>(); 
	
	/**
	 * Points at whichever of the five grid lists was tapped last, not a copy, so onStateChanged
	 * edits that grid's own list.
	 */
	private List<CabinVo> currentCabins = new ArrayList<CabinVo>(); 
	// 航班日期
	private List<String> airlineDates = new ArrayList<String>(); 
	// 航班开舱信息
	private List<OpenCabinFltVo> flights = new ArrayList<OpenCabinFltVo>();
	// 当前选中的舱位索引
	private int selectedCabinIndex = -1; 
	// 当前选中的航班索引
	private int selectedFlightIndex = -1; 
	

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainActivity = (MainActivity)getActivity();
		loadingDialog = new LoadingDialogFragment(this);
		View rootView =inflater.inflate(R.layout.open_cabin_seat_available_all_view_layout, container, false);
		saveButton = (Button)rootView.findViewById(R.id.daily_flight_seat_available_all_save_button);
		backButton = (Button)rootView.findViewById(R.id.daily_flight_seat_available_all_back_button);
		saveButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		paGridView = (GridView)rootView.findViewById(R.id.daily_flight_seat_available_all_pa_gridview); 
		fGridView = (GridView)rootView.findViewById(R.id.daily_flight_seat_available_all_f_gridview); 
		cjGridView = (GridView)rootView.findViewById(R.id.daily_flight_seat_available_all_cj_gridview); 
		wGridView = (GridView)rootView.findViewById(R.id.daily_flight_seat_available_all_w_gridview); 
		yGridView = (GridView)rootView.findViewById(R.id.daily_flight_seat_available_all_y_gridview); 
		// Each adapter wraps the field list itself, so the grids update by clearing and refilling
		// those lists and then calling notifyDataSetChanged.
		paAdapter = new CabinGridAdapter(getActivity(), paCabins, 101);
		fAdapter = new CabinGridAdapter(getActivity(), fCabins, 101);
		cjAdapter = new CabinGridAdapter(getActivity(), cjCabins, 101);
		wAdapter = new CabinGridAdapter(getActivity(), wCabins, 101);
		yAdapter = new CabinGridAdapter(getActivity(), yCabins, 101);
		paGridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
		fGridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
		cjGridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
		wGridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
		yGridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
		//设置Listener
		paGridView.setOnItemClickListener(this); 
		fGridView.setOnItemClickListener(this); 
		wGridView.setOnItemClickListener(this); 
		cjGridView.setOnItemClickListener(this); 
		yGridView.setOnItemClickListener(this);  
		
		paGridView.setAdapter(paAdapter); 
		fGridView.setAdapter(fAdapter); 
		cjGridView.setAdapter(cjAdapter); 
		wGridView.setAdapter(wAdapter); 
		yGridView.setAdapter(yAdapter); 
		airlineListView = (ListView)rootView.findViewById(R.id.daily_flight_seat_available_all_airline_listview);
		airlineAdapter = new AirlineListAdapter(mainActivity, airlineDates); 
		// Highlights the row at selectedFlightIndex, which is still -1 if the view is built before
		// any showFlights call.
		airlineAdapter.getSelectedItems().put(selectedFlightIndex, true);
		airlineAdapter.setRowHeight(CommonUtils.getDimensionPx(R.dimen.daily_flight_seat_available_all_view_airline_listview_item_height)); 
		airlineListView.setAdapter(airlineAdapter);
		airlineListView.setSelection(selectedFlightIndex);
		airlineListView.setOnItemClickListener(this); 
		// The popup and its switch are built once here and reused for every cabin tap.
		popWin = new CustomPopWin(mainActivity);
		LayoutInflater popWinInflater = (LayoutInflater)mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popWinView = popWinInflater.inflate(R.layout.daily_flight_contrast_fragment_cabin_state_popwin_view, null);
		modifySwitch = (SlideSwitch)popWinView.findViewById(R.id.daily_flight_contrast_fragment_cabin_modify_switch);
		modifySwitch.setSwitchImage(R.drawable.fltm_switch_bg);
		modifySwitch.setOnSwitchListener(this);
		popWin.setTouchable();
		popWin.setModal(true); 
		popWin.setOutsideTouchable(); 
		popWin.setDismissOnOutsideTouch(); 
		popWin.setBackgroundRes(R.drawable.popup_full_background);
		popWin.setPosition(100); 
		popWin.setContentView2(popWinView); 
		popWin.setArrowResources(
				R.drawable.arrow_left, 
				R.drawable.arrow_up, 
				R.drawable.arrow_right, 
				R.drawable.arrow_down
		); 
		int popWinWidth = CommonUtils.getDimensionPx(R.dimen.daily_flight_contrast_fragment_cabin_modify_popwin_width);
		int popWinHeight = CommonUtils.getDimensionPx(R.dimen.daily_flight_contrast_fragment_cabin_modify_popwin_height);
		int popWinHorizontalGap = CommonUtils.getDimensionPx(R.dimen.common_popwin_gap);
		popWin.setPopupWidth(popWinWidth); 
		popWin.setPopupHeight(popWinHeight); 
		popWin.setHorizontalOffset(popWinHorizontalGap); 
		// One dialog serves both the confirmation step and the execution-result step.
		confirmDialog = new Dialog(mainActivity, R.style.custom_default_dialog_theme);
		LayoutInflater dialogInflater = mainActivity.getLayoutInflater();
		View dialogContentView = dialogInflater.inflate(R.layout.cabin_state_modify_im_show_dialog_content_view, null, false);
		titleView = (TextView)dialogContentView.findViewById(R.id.cabin_state_modify_im_show_dialog_content_view_title_textview);
		contentView = (TextView)dialogContentView.findViewById(R.id.cabin_state_modify_im_show_dialog_content_view_textview);
		ensureButton = (Button)dialogContentView.findViewById(R.id.cabin_state_modify_im_show_dialog_content_view_ensure_button);
		cancelButton = (Button)dialogContentView.findViewById(R.id.cabin_state_modify_im_show_dialog_content_view_cancel_button);
		ensureButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		confirmDialog.setContentView(dialogContentView); 
		return rootView;
	}
	
	/**
	 * 给子视图提供展现航班实时库存列表信息的入口方法。
	 * @param flights
	 * @param selectedFlightIndex
	 */
	public final void showFlights(List<OpenCabinFltVo> flights, int selectedFlightIndex) {
		// A later call keeps an index the user already chose. For example, a first call with 2
		// sets it to 2, and a later call with 0 leaves it at 2. When flights is not empty, the
		// kept index must be valid for the new list or get throws.
		if (this.selectedFlightIndex == -1) { 
			this.selectedFlightIndex = selectedFlightIndex;
		}
		this.flights.clear(); 
		this.flights.addAll(flights); 
		airlineDates.clear(); 
		paCabins.clear(); 
		fCabins.clear(); 
		cjCabins.clear(); 
		wCabins.clear(); 
		yCabins.clear(); 
		// Date rows keep the order of flights, so a list position is also a flight index in
		// onItemClick.
		for (OpenCabinFltVo flight : this.flights) { 
			String airlineDate = new StringBuilder()
				.append(flight.getDeptDate())
				.append("\n")
				.append(flight.getDeptWeek())
				.toString();
			airlineDates.add(airlineDate); 
		}
		// With no flights, all five grids stay empty.
		if (!this.flights.isEmpty()) { 
			OpenCabinFltVo selectFlight = this.flights.get(this.selectedFlightIndex); 
			paCabins.addAll(selectFlight.getCabinPList()); 
			fCabins.addAll(selectFlight.getCabinFList()); 
			cjCabins.addAll(selectFlight.getCabinCList()); 
			wCabins.addAll(selectFlight.getCabinWList()); 
			yCabins.addAll(selectFlight.getCabinYList()); 
		}
		// Adapters are null before onCreateView, but the lists are still filled, and the adapters
		// created later read them.
		refreshAdapters();
	}
	
	private void refreshAdapters() {
		if (paAdapter != null) {
			paAdapter.notifyDataSetChanged(); 
		}
		if (fAdapter != null) {
			fAdapter.notifyDataSetChanged(); 
		}
		if (cjAdapter != null) {
			cjAdapter.notifyDataSetChanged(); 
		}
		if (wAdapter != null) {
			wAdapter.notifyDataSetChanged(); 
		}
		if (yAdapter != null) {
			yAdapter.notifyDataSetChanged(); 
		}
		if (airlineAdapter != null) {
			airlineAdapter.notifyDataSetChanged(); 
			// Scrolls the date list so the chosen flight's row is visible.
			airlineListView.setSelection(selectedFlightIndex);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int viewId = parent.getId(); 
		List<CabinVo> showCabins = null; 
		CabinGridAdapter showAdapter = null; 
		switch (viewId) { 
			case R.id.daily_flight_seat_available_all_airline_listview: {
				// Replaces the highlight with only this row and reloads the five grids from that
				// flight. addAll copies element references, so a modify flag set through a grid
				// lands on the objects the flight's getter returned.
				selectedFlightIndex = position; 
				SparseBooleanArray selectedItems = airlineAdapter.getSelectedItems();
				selectedItems.clear(); 
				selectedItems.put(position, true); 
				OpenCabinFltVo selectFlight = flights.get(position); 
				paCabins.clear(); 
				fCabins.clear(); 
				cjCabins.clear(); 
				wCabins.clear(); 
				yCabins.clear(); 
				paCabins.addAll(selectFlight.getCabinPList()); 
				fCabins.addAll(selectFlight.getCabinFList()); 
				cjCabins.addAll(selectFlight.getCabinCList()); 
				wCabins.addAll(selectFlight.getCabinWList()); 
				yCabins.addAll(selectFlight.getCabinYList()); 
				refreshAdapters();
	    		break; 
			}
			case R.id.daily_flight_seat_available_all_pa_gridview: { 
				showCabins = paCabins;
				showAdapter = paAdapter;
		    	showModifyPopWin(showCabins, position, view, showAdapter);
		    	break;
			}
		    case R.id.daily_flight_seat_available_all_f_gridview: { 
				showCabins = fCabins;
				showAdapter = fAdapter;
		    	showModifyPopWin(showCabins, position, view, showAdapter);
		    	break;
			}
		    case R.id.daily_flight_seat_available_all_cj_gridview: { 
				showCabins = cjCabins;
				showAdapter = cjAdapter;
		    	showModifyPopWin(showCabins, position, view, showAdapter);
		    	break;
			}
		    case R.id.daily_flight_seat_available_all_w_gridview: { 
				showCabins = wCabins;
				showAdapter = wAdapter;
		    	showModifyPopWin(showCabins, position, view, showAdapter);
		    	break;
			}
		    case R.id.daily_flight_seat_available_all_y_gridview: { 
				showCabins = yCabins; 
				showAdapter = yAdapter; 
		    	showModifyPopWin(showCabins, position, view, showAdapter); 
		    	break; 
			}
		}
	}
	
	/**
	 * The switch shows the cabin's state after saving. An unflagged cabin is checked when
	 * isValidCabinCode(availableNum) is true, and a flagged one shows the opposite. For example, a
	 * valid number with no flag gives checked; after one toggle the next open gives unchecked.
	 */
	private void showModifyPopWin(List<CabinVo> cabins, int cabinIndex, View anchor, CabinGridAdapter adapter) { 
		selectedCabinIndex = cabinIndex;
		popWin.show(anchor);
		String availableNum = cabins.get(cabinIndex).getAvailableNum();
		boolean state = cabins.get(cabinIndex).isModify() ? !InputTipHelper.isValidCabinCode(availableNum) : InputTipHelper.isValidCabinCode(availableNum) ;
		currentCabins = cabins;
		currentAdapter = adapter;
		modifySwitch.setChecked(state);
	}
	
	@Override
	public final void onStateChanged(boolean isChecked) {
		if (currentCabins.get(selectedCabinIndex).isModify()) {
			currentCabins.get(selectedCabinIndex).setModify(false);
		} else {
			currentCabins.get(selectedCabinIndex).setModify(true);
		}
		currentAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.daily_flight_seat_available_all_back_button: { 
				// Leaves the screen without saving, and pending flags are not sent.
				getFragmentManager().popBackStack();
				break; 
			}
			case R.id.daily_flight_seat_available_all_save_button: {
				// For each flight, the five cabin lists are merged, and each flagged cabin yields
				// its code followed by S when isValidCabinCode accepts its available number, or R
				// otherwise. For example, a flagged cabin Y with a valid number gives YS. Flights
				// with no actions are left out of cabinData.
				MCabinDataRQ cabinDataRQ = new MCabinDataRQ();
				List<MOpenCabinRQ> cabinData = new ArrayList<MOpenCabinRQ>();
				for (OpenCabinFltVo flight : flights) {
					String fltNbr = flight.getFltNbr();
					String deptAirport = flight.getDeptCity();
					String arrvAirport = flight.getArrvCity();
					String deptDate = flight.getDeptDate();
					List<String> actions = new ArrayList<String>();
					List<CabinVo> cabins = new ArrayList<CabinVo>();
					cabins.addAll(flight.getCabinPList());
					cabins.addAll(flight.getCabinFList());
					cabins.addAll(flight.getCabinCList());
					cabins.addAll(flight.getCabinWList());
					cabins.addAll(flight.getCabinYList());
					for (CabinVo cabin : cabins) {
						if (cabin.isModify()) {
							String cabinCode = cabin.getCabin();
							String act = InputTipHelper.isValidCabinCode(cabin.getAvailableNum()) ? 
								"S" : "R";
								actions.add(new StringBuilder().append(cabinCode).append(act).toString());
						}
					}
					if (!actions.isEmpty()) {
						MOpenCabinRQ cabin = new MOpenCabinRQ();
						cabin.setActions(actions);
						cabin.setArrvAirport(arrvAirport);
						cabin.setDeptAirport(deptAirport);
						cabin.setDeptDate(deptDate);
						cabin.setFltNbr(fltNbr);
						cabinData.add(cabin);
					}
				}
				if (!cabinData.isEmpty()) {
					cabinDataRQ.setCabinData(cabinData);
					// The body is kept so the ensure button can resend the same changes as
					// operation type 1.
					requestBody = JsonUtils.toJson(cabinDataRQ); 
					submitRequest(requestBody, 0); 
				} else {
					// Nothing is submitted when no cabin carries a modify flag.
					CommonUtils.showCommonDialog(getFragmentManager(), getString(R.string.open_cabin_fragment_no_modify_text));
				}
				break;
			}
			case R.id.cabin_state_modify_im_show_dialog_content_view_ensure_button: {
				confirmDialog.dismiss();
				// Type 0 means the first round trip returned confirmation lines, so pressing
				// ensure sends the execution request.
				if (submitTask.getOperationType() == 0) { // 提交预约舱位变更
					submitRequest(requestBody, 1);
				} else if (submitTask.getOperationType() == 1) {
					// 提交预约舱位变更执行结果类型。
					if (callback != null) { 
						callback.onRefresh();
					}
				}
				break; 
			}
			case R.id.cabin_state_modify_im_show_dialog_content_view_cancel_button: {
				// Only closes the dialog; the modify flags stay set for a later save.
				confirmDialog.dismiss();
				break; 
			}	
		}
	}
	
	/**
	 * A new task is made when there is none, or the last one finished or was cancelled, because an
	 * AsyncTask instance runs only once. If a task is still running, the call is ignored.
	 */
	private void submitRequest(String requestBody, int operationType) { 
		if (NetworkUtil.isNetworkAvailable(mainActivity)) {
			if (submitTask == null || submitTask.getStatus() == Status.FINISHED || submitTask.isCancelled()) {
				submitTask = new CabinOperationTask();
				submitTask.setListener(this);
			}
			if (submitTask.getStatus() != Status.RUNNING) {
				submitTask.setRequest(requestBody, operationType);
				// Runs on the application's shared network executor with an empty array of
				// extended request types.
				submitTask.executeOnExecutor(SkyOneApplication.getInstance().getNetworkExecutor(), new ExtendedRequestType[] {});
			}
		} else {
			// Without a network, only a toast appears and no request is made.
			CommonUtils.showToast(R.drawable.network_not_avail_icon, R.string.common_network_not_avail, Toast.LENGTH_SHORT);
		}
	}
	
	@Override
	public final void showProgress() {
		// Shows the loading dialog under this fragment's TAG; onResult closes it.
		loadingDialog.show(getFragmentManager(), TAG);
	}
	
	@Override
	public final void onResult(Integer resultCode, String msg) { 
		// Codes 0, 1, 3, -99999 and 10001 have handling below; any other code only closes the
		// loading dialog.
		loadingDialog.dismissAllowingStateLoss();
		switch (resultCode) {
			case 0: { 
				// The content is cleared for both steps before new lines are appended. If type 0
				// returns null confirm data, no dialog appears.
				contentView.setText(""); 
				if (submitTask.getOperationType() == 0) {
					List<String> confirmData =  submitTask.getConfirmData();
					if (confirmData != null) {
						for (String data : confirmData) { 
							contentView.append(new StringBuilder().append(data).append("\n").toString());
						}
						titleView.setText(R.string.daily_flight_contrast_cabin_modify_im_title);
						cancelButton.setVisibility(View.VISIBLE);
						confirmDialog.show();
					}
				} else if (submitTask.getOperationType() == 1) { 
					// 显示预约舱位变更执行结果
					Set<Entry<String, String>> result = submitTask.getDealData().entrySet(); 
					for (Entry<String, String> entry : result) { 
						contentView.append(new StringBuilder()
						.append(entry.getKey())
						.append(",")
						.append(entry.getValue())
						.append("\n")
						.toString()); 
					}
					titleView.setText(R.string.common_execut_result_text); 
					cancelButton.setVisibility(View.GONE); 
					confirmDialog.show(); 
				}
				break; 
			}
			case -99999:
			case 1:
			case 3: { 
				// Codes -99999, 1 and 3 show the task's message in the common dialog.
				CommonUtils.showCommonDialog(getFragmentManager(), msg);				
				break; 
			}	
			case 10001: {
				// Code 10001 posts the session-invalid dialog to the activity's UI thread.
				mainActivity.runOnUiThread(mainActivity.createDialogRunnable(R.id.dialog_session_invalid));
				break; 
			}
		}
	}
	
	@Override
	public final void onDismissed2() {
		if (submitTask != null) { 
			submitTask.cancel(true);
		}
	} 
	
	/**
	 * The listener set here is told to reload after the execution result has been confirmed.
	 */
	public final void setCallback(DataRefreshListener callback) { 
		this.callback = callback;
	} 
	
}
