/*
 * Hosts the inventory-modify screen. It looks up the navigation, leg and segment panels in the
 * fragment manager, registers itself as their callback, and owns the request that batch edits
 * send. onCreateView must run first, because it builds paramReq, the change and result lists and
 * both dialogs, and starts the first flight query. FlightQueryTask fills flightInfo and
 * errorMessage, after which refreshViews pushes the data into the panels. onBatchEdit collects leg
 * and segment changes, serialises the request into jsonParam and starts SaveFlightsTask. Panel
 * callbacks recompute whether the batch controls have any changes to act on.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

import android.app.Fragment;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallevia.mr.util.JsonUtils;
import com.tallevia.mr.util.NetworkUtil;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.controllers.DismissListener;
import com.tallevia.pss.skyone.common.controllers.LoadingDialogFragment;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.MessageDialogFragment;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.model.ParamModReq;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.model.ParamModRes;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.model.ParamModification;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.model.ROVo;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers.OrderInquiryFragment;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：存放组件的fragment
 */
public class InventoryModifyFragment extends Fragment implements DismissListener, ModifyCallback, ModifyCallback2,
		ControlChangeListener {
	/* 导航panel */
	transient InventoryModifyNavigationFragment navigationFragment;

	/* leg panel */
	transient InventoryModifyLegControlFragment legControlFragment;

	/* segment panel */
	transient InventoryModifySegmentControlFragment segmentControlFragment;

	static final String TAG = InventoryModifyFragment.class.getSimpleName();

	/**
	 * Kept so that a running query is not started twice and so that onDismissed2 can cancel it.
	 */
	private transient FlightQueryTask queryTask;

	private transient SaveFlightsTask batchTask;

	private transient LoadingDialogFragment loadingDialog;

	MainActivity activity;

	transient LinearLayout noDataView;

	transient LinearLayout mainView;

	/**
	 * Last flight data returned by a query with code 0 and data. It is null until the first such
	 * query.
	 */
	transient ROVo flightInfo;

	/** 航班请求 */
	private transient ParamModReq paramReq;

	private RefreshCallback refreshCallback;

	private transient String deptDate;

	private transient String flightNo;

	/**
	 * Results of the last batch save. buildResultMessage turns each one into a line of text.
	 */
	transient List<ParamModRes> modResults;

	/**
	 * Leg and segment changes gathered by onBatchEdit. The list is emptied after serialising and
	 * after each successful query.
	 */
	transient List<ParamModification> modifications;

	/**
	 * JSON of paramReq, taken in onBatchEdit while the change list still holds this round's
	 * changes.
	 */
	transient String jsonParam;

	/**
	 * Date chosen in the navigation panel. queryFlight switches deptDate to it whenever it is
	 * non-empty, and nothing here clears it afterwards.
	 */
	transient String newDeptDate;

	/**
	 * Text shown in FlightQueryTask's error dialog. The task overwrites it on each run.
	 */
	transient String errorMessage;

	transient String statusText;

	transient String successText;

	transient String okResultText;

	transient String orderText;

	transient String failureText;

	transient MessageDialogFragment messageDialog;

	transient TextView dialogTextView;

	@Override
	public void onResume() {
		super.onResume();
		// Optional. Nothing is refreshed until setRefreshCallback has been called.
		if (this.refreshCallback != null) {
			this.refreshCallback.refresh();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.activity = (MainActivity) getActivity();
		// The argument keys are "deptDate" and "fltNbr". getArguments() must be non-null here, or
		// this line throws.
		this.deptDate = getArguments().getString("deptDate");
		this.flightNo = getArguments().getString("fltNbr");

		View layout = inflater.inflate(R.layout.inventory_modify_activity, container, false);

		this.paramReq = new ParamModReq();
		this.modResults = new ArrayList<ParamModRes>();
		this.modifications = new ArrayList<ParamModification>();
		// The request gets the modifications list as its parameters, the flight number, and the
		// opening date as its begin date.
		this.paramReq.setParams(modifications);
		this.paramReq.setFltNo(flightNo);

		this.paramReq.setbDate(this.deptDate);

		// The three panels are looked up, not created, so they must already be registered under
		// these ids. onDestroyView removes them.
		this.navigationFragment = (InventoryModifyNavigationFragment) getFragmentManager().findFragmentById(
				R.id.fltm_navigation_fragment);

		this.segmentControlFragment = (InventoryModifySegmentControlFragment) getFragmentManager().findFragmentById(
				R.id.fltm_segment_control_fragment);

		this.legControlFragment = (InventoryModifyLegControlFragment) getFragmentManager().findFragmentById(
				R.id.fltm_leg_control_fragment);

		this.noDataView = (LinearLayout) layout.findViewById(R.id.fltm_activity_no_data_view);

		this.mainView = (LinearLayout) layout.findViewById(R.id.fltm_activity_main_view);

		/* 网络提示框 */
		this.loadingDialog = new LoadingDialogFragment(this);

		this.legControlFragment.setModifyCallback(this);

		this.segmentControlFragment.setSelectionListener(this);

		/* 初始化返回的结果提示文本 */
		Resources res = this.getResources();

		/* 保存成功文本 */
		this.successText = res.getString(R.string.common_operate_execut_success_text);

		/* 保存返回的结果Ok */
		this.okResultText = res.getString(R.string.fltm_select_flight_back_result_ok_en);

		/* 订单查询 */
		this.orderText = res.getString(R.string.fltm_select_flight_back_result_order);

		/* 保存失败 */
		this.failureText = res.getString(R.string.common_label_failure);

		// The save-result dialog is built once and reused. Its confirm button dismisses it and
		// re-queries the flight.
		this.messageDialog = new MessageDialogFragment();
		LayoutInflater inflater2 = this.activity.getLayoutInflater();
		View dialogView = inflater2.inflate(R.layout.fltm_save_back_dialog_view, null);
		this.dialogTextView = (TextView) dialogView.findViewById(R.id.fltm_save_back_dialog_view_textview);
		this.messageDialog.setCustomView(dialogView);
		this.messageDialog.setBottomButton(new DialogConfirmListener(this), getResources().getString(
				R.string.common_comfirm));
		this.messageDialog.setTitle(getString(R.string.fltm_save_back_dialog_title));

		this.messageDialog.setBottomPadding(CommonUtils
				.getDimensionPx(R.dimen.flight_manager_modify_activity_dialog_padding_bottom));

		/* 加载导航页面 */
		this.navigationFragment.setCallback(this);
		this.navigationFragment.setFlightInfo(this.flightNo, this.deptDate);

		// First query. The main and no-data views keep their inflated visibility until the task's
		// onPostExecute sets them.
		queryFlight();

		return layout;
	}

	public final void refreshViews() {
		// There is nothing to bind before a query has succeeded.
		if (this.flightInfo == null) {
			return;
		}

		this.navigationFragment.setFlightInfo(this.flightNo, this.deptDate);

		this.legControlFragment.bindFlightInfo(flightInfo);

		this.segmentControlFragment.setData(flightInfo);

		// The batch button is enabled only when the carrier is null or empty and the flight has at
		// least one segment.
		this.navigationFragment.setBatchButtonEnabled(TextUtils.isEmpty(flightInfo.getCarrier()) && flightInfo.getSegList().size() > 0);

		// Recomputed after binding, because binding new data may change the panels' change counts.
		updateBatchButtonState();
	}

	/** 设置主视图与无数据视图的可见性 */
	static void setViewsVisibility(InventoryModifyFragment fragment, int mainVisibility, int noDataVisibility) {
		fragment.mainView.setVisibility(mainVisibility);
		fragment.noDataView.setVisibility(noDataVisibility);
	}

	/** 拼接批量修改结果的提示文本 */
	static String buildResultMessage(InventoryModifyFragment fragment) {
		// Each result becomes orderText, its host command and a comma, then successText when its
		// result equals okResultText, or else failureText followed by the result. Lines are joined
		// by newlines, with none after the last. For example, one OK result and one failing result
		// give two lines. An empty list gives an empty string.
		int size = fragment.modResults.size();
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < size; i++) {
			if (i < size - 1) {
				buffer.append(fragment.orderText);
				buffer.append(fragment.modResults.get(i).getHostCmd());
				buffer.append(",");
				if (fragment.okResultText.equals(fragment.modResults.get(i).getModResult())) {
					buffer.append(fragment.successText);
					buffer.append("\n");
				} else {
					buffer.append(fragment.failureText);
					buffer.append(fragment.modResults.get(i).getModResult());
					buffer.append("\n");
				}
			} else {
				buffer.append(fragment.orderText);
				buffer.append(fragment.modResults.get(i).getHostCmd());
				buffer.append(",");
				if (fragment.okResultText.equals(fragment.modResults.get(i).getModResult())) {
					buffer.append(fragment.successText);
				} else {
					buffer.append(fragment.failureText);
					buffer.append(fragment.modResults.get(i).getModResult());
				}
			}
		}
		return buffer.toString();
	}

	/**
	 * 查询航班状态
	 */
	public final void queryFlight() {
		if (NetworkUtil.isNetworkAvailable(this.activity)) {
			// An AsyncTask can execute only once, so a new one is made when there is none, or when
			// the last one finished or was cancelled.
			if ((this.queryTask == null) || (this.queryTask.getStatus() == AsyncTask.Status.FINISHED)
					|| this.queryTask.isCancelled()) {
				this.queryTask = new FlightQueryTask(this);
			}

			// If a query is already running, this call does nothing.
			if (this.queryTask.getStatus() != AsyncTask.Status.RUNNING) {
				// A date picked in the navigation panel replaces deptDate before the query, so
				// later order lookups use it too.
				if (!TextUtils.isEmpty(this.newDeptDate)) {
					this.deptDate = this.newDeptDate;
				}

				this.navigationFragment.setStartDate(this.deptDate);

				// Flight number first, then date, the order in which FlightQueryTask.query reads
				// them.
				this.queryTask.executeOnExecutor(SkyOneApplication.getInstance().getNetworkExecutor(), this.flightNo,
						this.deptDate);
			}
		} else {
			CommonUtils.showToast(R.drawable.network_not_avail_icon, R.string.common_network_not_avail, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 更新前期提交的状态
	 * 
	 * @param startDate
	 * @param endDate
	 * @param freq
	 */
	public final void updateRequest(final String startDate, final String endDate, final String freq) {
		// update request packet
		this.paramReq.setbDate(startDate);
		// End date and frequency may be null, as onModResult passes them when nothing was
		// modified.
		this.paramReq.seteDate(endDate);
		this.paramReq.setFreq(freq);
	}

	/**
	 * @return the paramReq
	 */
	public final ParamModReq getParamReq() {
		return this.paramReq;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The panels were found in the shared fragment manager, so they are removed here together
		// with this view.
		this.activity.removeFragment(this.navigationFragment);
		this.activity.removeFragment(this.segmentControlFragment);
		this.activity.removeFragment(this.legControlFragment);
	}

	@Override
	public final void onDismissed2() {
		// Cancels whichever tasks exist. A query cancelled during its fetch returns status 4 and
		// leaves the fragment's data alone.
		if (this.queryTask != null) {
			this.queryTask.cancel(true);
		}
		if (this.batchTask != null) {
			this.batchTask.cancel(true);
		}
	}

	public final void showLoading() {
		this.loadingDialog.show(getFragmentManager(), "dialog");
	}

	public final void hideLoading() {
		// Allowing state loss lets this run from onPostExecute even after the activity has saved
		// its state.
		this.loadingDialog.dismissAllowingStateLoss();
	}

	@Override
	public final void onOrderQuery() {
		if (NetworkUtil.isNetworkAvailable(this.activity)) {
			Bundle args = new Bundle();
			// The order-inquiry screen receives the current flight number and date under its own
			// keys.
			args.putString("param_name_flght", this.flightNo);
			args.putString("param_name_date", this.deptDate);
			Fragment nextFragment = this.activity.createFragmentWithArgs(OrderInquiryFragment.class.getName(), args);
			this.activity.pushFragmentDefault(nextFragment);
		} else {
			CommonUtils.showToast(R.drawable.network_not_avail_icon, R.string.common_network_not_avail,
					Toast.LENGTH_SHORT);
		}
	}

	@Override
	public final void onReset() {
		// The navigation panel resets the request first. The flight is then reloaded, and a
		// successful reload also clears gathered changes.
		this.navigationFragment.resetModRequest(this.paramReq);
		queryFlight();
	}

	@Override
	public final void onBatchEdit() {

		if (NetworkUtil.isNetworkAvailable(this.activity)) {
			// Same reuse rule as queryFlight: only a missing, finished or cancelled task is
			// replaced.
			if ((this.batchTask == null) || (this.batchTask.getStatus() == AsyncTask.Status.FINISHED)
					|| this.batchTask.isCancelled()) {
				this.batchTask = new SaveFlightsTask(this);
			}
			if (this.batchTask.getStatus() != AsyncTask.Status.RUNNING) {

				// Set Json params
				this.newDeptDate = this.navigationFragment.getBatchEditData();
				List<ParamModification> legs = this.legControlFragment.getParamModifications();
				this.modifications.addAll(legs);
				// Segment changes are added after the leg changes and are given the leg count; for
				// example, 3 leg changes pass 3.
				this.modifications.addAll(this.segmentControlFragment.buildParamModifications(legs.size()));
				// Serialised while the list still holds this round's changes.
				this.jsonParam = JsonUtils.toJson(this.paramReq);

				// last modify result clear
				this.modResults.clear();
				// Both lists are cleared before the save starts, so the next round begins empty.
				this.modifications.clear();

				this.batchTask.executeOnExecutor(SkyOneApplication.getInstance().getNetworkExecutor(), new String[0]);
			}
		} else {
			CommonUtils.showToast(R.drawable.network_not_avail_icon, R.string.common_network_not_avail,
					Toast.LENGTH_SHORT);
		}
	}

	@Override
	public final void onDateChanged(String newDateString) {
		this.newDeptDate = newDateString;
		queryFlight();
	}

	@Override
	public final void onRequestChanged(String startDate, String endDate, String freq) {
		// Update local setting panel changes
		updateRequest(startDate, endDate, freq);
	}

	@Override
	public final void onModResult(boolean isModify, String newDeptDate) {
		// Update local setting panel changes
		if (isModify) {
			navigationFragment.applyModRequest(paramReq);
		} else {
			// When nothing was modified, only the begin date is updated, and end date and
			// frequency are set to null.
			updateRequest(newDeptDate, null, null);
		}
	}

	@Override
	public final void onModified() {
		updateBatchButtonState();
	}

	@Override
	public final void onSegmentChanged() {
		updateBatchButtonState();
	}

	@Override
	public final void onSelectionChanged() {
		updateBatchButtonState();
	}

	/** 更新批量修改按钮状态 */
	private void updateBatchButtonState() {
		// This parses as (legs + selections) == 0, so the state is 1 when there is nothing to send
		// and 0 otherwise. For example, 2 leg changes and no selections give 0.
		int noChanges = this.legControlFragment.getParamModifications().size()
				+ this.segmentControlFragment.getSelectionCount() == 0 ? 1 : 0;
		this.navigationFragment.setButtonsState(noChanges);
	}

	public final void setRefreshCallback(RefreshCallback callback) {
		refreshCallback = callback;
	}

}
