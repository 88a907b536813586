/*
 * Hosts the cabin-selection screen for order creation. An embedded query bar feeds either a
 * city-pair search or a flight-number search, the matching background task fetches availability,
 * and FlightSegmentAdapter lists the resulting segments. Each successful result is stored in
 * ObjectCache under one group together with its query inputs. onCreateView reads those entries
 * back, so a recreated screen shows the last result and refills the query bar. Picking a cabin
 * fills the detail strip and enables OK, which hands the choice to the FlightSelectListener and
 * leaves the screen.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.controllers;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tallevia.mr.util.DateUtils2;
import com.tallevia.mr.util.NetworkUtil;
import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.ObjectCache;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.controllers.DismissListener;
import com.tallevia.pss.skyone.common.controllers.LoadingDialogFragment;
import com.tallevia.pss.skyone.common.model.LoginRS;
import com.tallevia.pss.skyone.common.request.MainRequestType;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.inventorymanager.common.model.AVJResultsVo;
import com.tallevia.pss.skyone.inventorymanager.common.model.AVResultsVo;
import com.tallevia.pss.skyone.inventorymanager.common.query.AVJListCallback;
import com.tallevia.pss.skyone.inventorymanager.common.query.AVJListQueryTask;
import com.tallevia.pss.skyone.inventorymanager.common.query.AVQueryCallback;
import com.tallevia.pss.skyone.inventorymanager.common.query.AVQueryTask;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.model.FlightQuirySelectResult;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

public class FlightQueryResultFragment extends Fragment implements
		View.OnClickListener, View.OnTouchListener, DismissListener, AVJListCallback,
		AVQueryCallback, FlightSelectListener2, QueryCallback {

	/**
	 * Pixel size read once when the class loads, used for the "no data" text in the list's empty
	 * view.
	 */
	private static final int textSizeHint = CommonUtils.getDimensionPx(
			R.dimen.textsize_homepage_hint_text);

	/**
	 * Current cabin choice from the adapter. It is null until a cabin is picked, is reset by each
	 * new search, and gates the OK button.
	 */
	private FlightQuirySelectResult selectResult;
	/**
	 * Empty view of the list, carrying the "no data" text; a new search hides it until a result
	 * arrives.
	 */
	transient private LinearLayout loaderLayout;
	private MainActivity activity;
	private ListView segmentList;
	private FlightSegmentAdapter segmentAdapter;
	private TextView flightNumberView;
	private TextView dateView;
	private TextView timeView;
	private TextView classView;

	private String departCity;
	private String arriveCity;
	private String airline;

	private String flightNumber;
	private String queryDate;
	private LinearLayout detailLayout;
	/**
	 * Last city-pair result and last flight-number result. onCreateView restores at most one of
	 * them, trying the city-pair one first.
	 */
	private AVResultsVo cachedResult;
	private AVJResultsVo cachedJResult;

	private String message;
	transient private LoadingDialogFragment progressDialog;
	/**
	 * Current or last query task. startSearch replaces it only when it is null, finished or
	 * cancelled.
	 */
	transient private AsyncTask<String, Integer, Integer> loadTask;
	private OrderCreateCabinSelectedQueryFragment queryFragment;

	private View rootView;
	private Button okButton;
	private Button cancelButton;
	private FlightSelectListener selectListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(
						R.layout.order_create_cabin_selected_activity, container, false);

		activity = (MainActivity) getActivity();

		// The dialog is given this fragment, which implements DismissListener, so closing the
		// dialog reaches onDismissed2.
		progressDialog = new LoadingDialogFragment(this);

		segmentList = (ListView) rootView.findViewById(R.id.order_create_cabin_selected_segment_listview);

		// The query bar must be found here, because its listener is set and fillInput is called on
		// it further down.
		queryFragment = (OrderCreateCabinSelectedQueryFragment) getFragmentManager()
				.findFragmentById(R.id.order_create_cabin_selected_query_fragment);

		// 绑定控件
		flightNumberView = (TextView) rootView.findViewById(R.id.order_create_cabin_selected_selected_layout_flight_number_textview);
		dateView = (TextView) rootView.findViewById(R.id.order_create_cabin_selected_selected_layout_date_textview);
		timeView = (TextView) rootView.findViewById(R.id.order_create_cabin_selected_selected_layout_time_textview);
		classView = (TextView) rootView.findViewById(R.id.order_create_cabin_selected_selected_layout_class_textview);
		detailLayout = (LinearLayout) rootView.findViewById(R.id.order_create_cabin_selected_selected_layout_linearlayout);

		// 查询结果监听器实现类
		queryFragment.setListener(this);

		// 加载框
		loaderLayout = (LinearLayout) rootView.findViewById(R.id.common_loader_linearlayout);

		cancelButton = (Button) rootView.findViewById(R.id.order_create_cabin_selected_cancel_button);

		okButton = (Button) rootView.findViewById(R.id.order_create_cabin_selected_ok_button);

		// While the adapter is empty, the list shows loaderLayout, which holds the "no data" text
		// set below.
		segmentList.setEmptyView(loaderLayout);

		segmentAdapter = new FlightSegmentAdapter(activity, this);

		segmentList.setAdapter(segmentAdapter);

		// The airline of the logged-in user is sent with every city-pair query.
		LoginRS rs = ObjectCache.getInstance().getObject(MainRequestType.LOGIN,
				LoginRS.class);
		airline = rs.getUserInfo().getAirline();

		cancelButton.setOnClickListener(this);

		okButton.setOnClickListener(this);

		final TextView progressTextView = (TextView) rootView
				.findViewById(R.id.common_loader_progressbar_textview);
		final ProgressBar progressBar = (ProgressBar) rootView
				.findViewById(R.id.common_loader_progressbar);

		// Touching the empty view closes the keyboard and popups (see onTouch).
		rootView.findViewById(R.id.common_loader_linearlayout)
				.setOnTouchListener(this);

		// The spinner stays hidden: the loader layout serves only as a "no data" message, and
		// progress is shown by the dialog.
		progressBar.setVisibility(View.GONE);

		// OK stays disabled until onFlightSelected receives a cabin.
		okButton.setEnabled(false);

		// 设置外观
		progressTextView.setTextColor(Color.WHITE);

		progressTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeHint);

		// 默认显示"无数据"
		progressTextView.setText(R.string.fltm_activity_no_data_text);

		// Restores the last result. A cached city-pair result wins and brings back its cities;
		// otherwise a cached flight-number result brings back its flight number. The onResult
		// methods keep only one kind cached at a time.
		cachedResult = ObjectCache.getInstance().getObject(
				"flight_quiry_result_cache_name",
				AVResultsVo.class);

		if (cachedResult != null) {

			departCity = ObjectCache.getInstance().getObject(
					"flight_quiry_depart_city_name",
					String.class);
			arriveCity = ObjectCache.getInstance().getObject(
					"flight_quiry_arrve_city_name",
					String.class);

			showSegments(false);

		} else {

			cachedJResult = ObjectCache.getInstance().getObject(
					"flight_quiry_j_result_cache_name",
					AVJResultsVo.class);

			if (cachedJResult != null) {
				flightNumber = ObjectCache.getInstance().getObject(
						"flight_quiry_flight_number",
						String.class);

				showSegments(true);
			}
		}
		// The date is cached with either kind of result. It falls back to today, so the query bar
		// always gets a date.
		queryDate = ObjectCache.getInstance().getObject(
				"flight_quiry_date_cache_name", String.class);
		if (TextUtils.isEmpty(queryDate)) {
			queryDate = DateUtils2.today();
		}
		// Fills the query bar last, once the restored values are known. fillInput writes the
		// flight number only when both cities are empty.
		queryFragment.fillInput(departCity, arriveCity, flightNumber, queryDate);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// The query bar is removed with this view; the loading dialog is removed only if it is
		// still attached.
		activity.removeFragment(queryFragment);
		if (progressDialog.isAdded()) {
			activity.removeFragment(progressDialog);
		}
		super.onDestroyView();
	}

	/**
	 * Start hook from one of the query tasks; shows the modal loading dialog.
	 */
	@Override
	public final void onStart2() {
		progressDialog.show(getFragmentManager(), "dialog");

	}

	/**
	 * Flight-number query finished. A non-null result is cached in the shared group together with
	 * its date and flight number. The city-pair entries are removed, so the next onCreateView
	 * restores this kind of result. A null result leaves the cache unchanged.
	 */
	@Override
	public final void onResult(int resultCode, AVJResultsVo rs, String message) {
		cachedJResult = rs;
		if (cachedJResult != null) {
			ObjectCache.getInstance().addToList(
					"flight_quiry_j_result_cache_name",
					cachedJResult,
					"flight_quiry_result_group_cache_name");

			ObjectCache.getInstance().addToList(
					"flight_quiry_date_cache_name", queryDate,
					"flight_quiry_result_group_cache_name");
			ObjectCache.getInstance().addToList(
					"flight_quiry_flight_number", flightNumber,
					"flight_quiry_result_group_cache_name");

			ObjectCache.getInstance().removeObject(
					"flight_quiry_depart_city_name");
			ObjectCache.getInstance().removeObject(
					"flight_quiry_arrve_city_name");
			ObjectCache.getInstance().removeObject(
					"flight_quiry_result_cache_name");

		}
		handleResult(resultCode, message, true);
	}

	/**
	 * Start hook of the other query task; shows the same loading dialog.
	 */
	@Override
	public final void onQueryStart() {
		progressDialog.show(getFragmentManager(), "dialog");

	}

	/**
	 * City-pair query finished. It mirrors the method above: the result, date and both cities are
	 * cached, and the flight number and flight-number result are removed.
	 */
	@Override
	public final void onResult(int resultCode, AVResultsVo result,
			String message) {
		cachedResult = result;
		if (cachedResult != null) {
			ObjectCache.getInstance().addToList(
					"flight_quiry_result_cache_name",
					cachedResult,
					"flight_quiry_result_group_cache_name");

			ObjectCache.getInstance().addToList(
					"flight_quiry_date_cache_name", queryDate,
					"flight_quiry_result_group_cache_name");
			ObjectCache.getInstance().removeObject(
					"flight_quiry_flight_number");

			ObjectCache.getInstance().addToList(
					"flight_quiry_depart_city_name", departCity,
					"flight_quiry_result_group_cache_name");
			ObjectCache.getInstance().addToList(
					"flight_quiry_arrve_city_name", arriveCity,
					"flight_quiry_result_group_cache_name");
			ObjectCache.getInstance().removeObject(
					"flight_quiry_j_result_cache_name");

		}
		handleResult(resultCode, message, false);
	}

	/**
	 * Shared tail of both onResult methods. Code 0 lists the segments of the matching kind, and
	 * codes 1 and 3 show the message in a dialog. Code 10001 runs the activity's session-invalid
	 * dialog, and any other code does nothing here. The loading dialog is dismissed in every case;
	 * dismissAllowingStateLoss avoids an exception if the result arrives after the activity has
	 * saved its state.
	 */
	private void handleResult(int resultCode, String message, boolean isJList) {

		// Re-shows the empty view hidden by startSearch, so an empty or failed result shows "no
		// data".
		loaderLayout.setVisibility(View.VISIBLE);

		this.message = message;

		switch (resultCode) {

		case 0:
			// 0 获取航线列表成功
			showSegments(isJList);
			break;
		case 1:
		case 3:
			// 1 获取航线列表失败
			// 3 超时错误
			CommonUtils.showCommonDialog(getFragmentManager(), this.message);
			break;
		case 10001:
			// 10001 SESSION过期
			activity.runOnUiThread(activity
					.createDialogRunnable(R.id.dialog_session_invalid));
			break;
		default:

		}

		progressDialog.dismissAllowingStateLoss();

	}

	/**
	 * Feeds the adapter from the cached result of the given kind. When that result is null, the
	 * adapter keeps its current rows.
	 */
	private void showSegments(boolean isJList) {
		if (isJList) {
			if (cachedJResult != null) {
				segmentAdapter.setSegments(cachedJResult.getAvjList());
			}
		} else {
			if (cachedResult != null) {
				segmentAdapter.setLines(cachedResult.getAvlinelist());
			}
		}
	}

	/**
	 * Starts a query of the given kind from the current fields; without a network only a toast is
	 * shown. If the existing task is still running, nothing else happens, so repeated taps do not
	 * start parallel queries.
	 */
	private void startSearch(boolean isJList) {
		if (NetworkUtil.isNetworkAvailable(activity)) {
			if (loadTask == null
					|| loadTask.getStatus() == AsyncTask.Status.FINISHED
					|| loadTask.isCancelled()) {
				if (isJList) {
					loadTask = new AVJListQueryTask(this);
				} else {
					loadTask = new AVQueryTask(this);
				}
			}
			if (loadTask.getStatus() != AsyncTask.Status.RUNNING) {
				// Resets the screen and drops the whole cached group before the request, so a
				// failed query leaves no stale result to restore.
				segmentAdapter.setLines(null);
				loaderLayout.setVisibility(View.GONE);
				detailLayout.setVisibility(View.GONE);
				selectResult = null;
				okButton.setEnabled(false);
				ObjectCache.getInstance().clearObjectList(
						"flight_quiry_result_group_cache_name");
				if (isJList) {
					// Flight-number task arguments are the flight number, the date and an empty
					// string. The city-pair task below takes departure, arrival, date, airline and
					// an empty string.
					loadTask.executeOnExecutor(SkyOneApplication.getInstance()
							.getNetworkExecutor(), new String[] { flightNumber,
							queryDate, "" });
				} else {
					loadTask.executeOnExecutor(SkyOneApplication.getInstance()
							.getNetworkExecutor(), new String[] { departCity,
							arriveCity, queryDate, airline, "" });
				}

			}
		} else {
			CommonUtils.showToast(R.drawable.network_not_avail_icon,
					R.string.common_network_not_avail, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Dismiss hook of the loading dialog: cancels the task with interruption, so closing the
	 * dialog aborts the query.
	 */
	@Override
	public final void onDismissed2() {
		if (loadTask != null) {
			loadTask.cancel(true);
		}
	}

	/**
	 * Called by the query bar with validated cities and a date; runs a city-pair search.
	 */
	@Override
	public final void onQuerySubmitted(String depart, String arrive,
			String date) {
		departCity = depart;
		arriveCity = arrive;
		queryDate = date;
		startSearch(false);
	}

	/**
	 * Called by the query bar with a validated, upper-cased flight number and a date; runs a
	 * flight-number search.
	 */
	@Override
	public final void onQuerySubmitted(String flightNumber, String date) {
		queryDate = date;
		this.flightNumber = flightNumber;
		startSearch(true);
	}

	/**
	 * Receives the adapter's cabin pick and shows it. A missing date or city in the pick is filled
	 * from the current query, directly on the object the adapter also holds, before the date is
	 * displayed. For example, a pick with an empty date shows queryDate.
	 */
	@Override
	public final void onFlightSelected(FlightQuirySelectResult result,
			String time) {
		selectResult = result;
		if (selectResult != null) {
			detailLayout.setVisibility(View.VISIBLE);
			okButton.setEnabled(true);
			classView.setText(result.getCabin());
			flightNumberView.setText(result.getFltNumber());
			if (TextUtils.isEmpty(result.getDepDate())) {
				selectResult.setDepDate(queryDate);
			}
			if (TextUtils.isEmpty(result.getDepCity())) {
				selectResult.setDepCity(departCity);
			}
			if (TextUtils.isEmpty(result.getArvCity())) {
				selectResult.setArvCity(arriveCity);
			}
			dateView.setText(result.getDepDate());
			timeView.setText(time);

		}
	}

	@Override
	public void onClick(View v) {

		// 如果连续点击，则立即返回
		if (SoftInputUtils.isRepeatedClick()) {
			return;
		}

		// 隐藏键盘
		SoftInputUtils.hideSoftInput(activity);

		// 隐藏所有弹出式窗口
		CustomPopWin.dismissAll();

		switch (v.getId()) {
		// OK passes the selection to selectListener, then falls through to the cancel case, so
		// both buttons leave the screen through onBackPressed.
		case R.id.order_create_cabin_selected_ok_button:

			Intent intent = new Intent();

			intent.putExtra("intent_key_flight_quiry_selecte_result",
					selectResult);

			selectListener.onFlightSelected(selectResult);

		case R.id.order_create_cabin_selected_cancel_button:

			activity.onBackPressed();

			break;
		default:

		}

	}

	/**
	 * Must be set by the host before OK is tapped, because onClick calls the listener without a
	 * null check.
	 */
	public final void setSelectListener(FlightSelectListener listener) {
		this.selectListener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 隐藏键盘
		SoftInputUtils.hideSoftInput(activity);

		// 隐藏所有弹出式窗口
		CustomPopWin.dismissAll();
		// Returns false so the touch still reaches the view's own handling.
		return false;
	}

}
