/*
 * Queries and shows flight availability for a city pair and date. onCreateView reads the cities,
 * date, airline and option from the arguments, finds the navigation and city-pair list child
 * fragments, adds the summary fragment and starts the first query. Each query runs as an
 * AVQueryTask on the application's network executor with this fragment as its callback;
 * onQueryStart shows the loading dialog, and onResult fills the list and summary or switches
 * views, then closes the dialog. Date changes and city swaps update the shared route fields and
 * query again, while the inventory and order actions turn the selected segment into arguments for
 * a pushed fragment.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.DateUtils2;
import com.tallevia.mr.util.NetworkUtil;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.controllers.DismissListener;
import com.tallevia.pss.skyone.common.controllers.LoadingDialogFragment;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.inventorymanager.common.model.AVResultsVo;
import com.tallevia.pss.skyone.inventorymanager.common.query.AVQueryCallback;
import com.tallevia.pss.skyone.inventorymanager.common.query.AVQueryTask;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers.InventoryModifyFragment;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers.OrderInquiryFragment;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import java.text.ParseException;

public class FlightInquiryFragment extends Fragment implements
		QueryActionListener, DismissListener, AVQueryCallback, BooleanCallback, SimpleCallback {
	private static final String TAG = FlightInquiryFragment.class
			.getSimpleName();

	/**
	 * Created with this fragment as argument; onDismissed2 cancels the query task, and onResult
	 * dismisses the dialog on every status.
	 */
	private transient LoadingDialogFragment progressDialog;

	/**
	 * Query parameters from the arguments, passed to every task in the order deptCity, arrvCity,
	 * deptDate, airline, option; only the cities and date change later.
	 */
	private transient String option;

	private transient String airline;

	private transient String deptCity;

	private transient String arrvCity;

	private transient String deptDate;

	private transient AVResultsVo avResults;

	private transient String message;

	private transient AVQueryTask queryTask;

	private MainActivity activity;

	private transient FlightInquiryNavigationFragment navigationFragment;

	private FlightInquirySummaryFragment summaryFragment;
	private transient FlightInquiryCityPairListFragment cityPairListFragment;

	private transient FrameLayout mainView;
	private transient LinearLayout emptyView;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		this.activity = (MainActivity) getActivity();

		final View root = inflater.inflate(R.layout.flight_inquiry_activity,
				container, false);

		mainView = (FrameLayout) root
				.findViewById(R.id.flight_inquiry_activity_main_view);
		emptyView = (LinearLayout) root
				.findViewById(R.id.flight_inquiry_activity_data_empty_view);

		// Looked up by id, not created, so both must already be in the fragment manager; a null
		// would throw at the listener calls below.
		this.navigationFragment = (FlightInquiryNavigationFragment) this
				.getFragmentManager().findFragmentById(
						R.id.flight_inquiry_navigation_fragment);

		this.cityPairListFragment = (FlightInquiryCityPairListFragment) this
				.getFragmentManager().findFragmentById(
						R.id.flight_inquiry_city_pair_list_fragment);

		// The summary is created through the activity and placed into the drawer content container
		// with a commit that tolerates state loss.
		this.summaryFragment = (FlightInquirySummaryFragment) this.activity
				.createFragment(FlightInquirySummaryFragment.class.getName());

		this.getFragmentManager()
				.beginTransaction()
				.replace(
						R.id.flight_inquiry_summary_fragment_sliding_drawer_content,
						this.summaryFragment,
						FlightInquirySummaryFragment.class.getSimpleName())
				.commitAllowingStateLoss();

		this.cityPairListFragment.setFilterListener(this);
		this.cityPairListFragment.setConfirmListener(this);

		this.progressDialog = new LoadingDialogFragment(this);

		// Arguments are required; missing cities become empty strings, while a missing date,
		// option or airline stays null.
		final Bundle bundle = getArguments();

		this.deptCity = bundle.getString("deptCity", "");
		this.arrvCity = bundle.getString("arrvCity", "");
		this.deptDate = bundle.getString("deptDate");
		this.option  = bundle.getString("option");
		this.airline = bundle.getString("airline");

		this.navigationFragment.setCities(this.deptCity, this.arrvCity);
		this.navigationFragment.setDate(this.deptDate);
		this.navigationFragment.setNavigationListener(this);

		this.queryFlights();
		return root;
	}

	/**
	 * 设置主视图与空数据视图的可见性
	 */
	private void setViewVisibility(int resultCode,int viewCode) {
		mainView.setVisibility(resultCode);
		emptyView.setVisibility(viewCode);
	}
	
	private void queryFlights() {

		if (!NetworkUtil.isNetworkAvailable(this.activity)) {
			CommonUtils.showToast(R.drawable.network_not_avail_icon,
					R.string.common_network_not_avail, Toast.LENGTH_SHORT);
			return;
		}

		// An AsyncTask executes only once, so a new task replaces one that is missing, finished or
		// cancelled; only a task not yet started is executed, so a call during a running query
		// does nothing.
		if (this.queryTask == null
				|| this.queryTask.getStatus() == AsyncTask.Status.FINISHED
				|| this.queryTask.isCancelled()) {
			this.queryTask = new AVQueryTask(this);
		}

		if (this.queryTask.getStatus() != AsyncTask.Status.RUNNING) {
			this.navigationFragment.setDate(this.deptDate);
			this.queryTask.executeOnExecutor(SkyOneApplication.getInstance()
					.getNetworkExecutor(), this.deptCity, this.arrvCity,
					this.deptDate, this.airline, this.option);
		}
	}

	/**
	 * Cancels the current task, interrupting its thread if running; does nothing when no task was
	 * ever made.
	 */
	@Override
	public final void onDismissed2() {
		if (this.queryTask != null)
			this.queryTask.cancel(true);
	}

	@Override
	public final void onToggled(boolean value) {
		this.navigationFragment.setButtonsEnabled(value);
	}

	@Override
	public final void onQueryStart() {

		this.progressDialog.show(getFragmentManager(), "dialog");
	}

	@Override
	public final void onResult(int statusCode, AVResultsVo results, String message) {

		this.avResults = results;

		this.message = message;

		// Status -1 shows only the empty view, 0 shows results, 1 and 3 show the message in a
		// dialog and hide both views, 10001 runs the activity's session-invalid dialog on the UI
		// thread, and other codes leave the views unchanged.
		switch (statusCode) {

		case -1:
			this.setViewVisibility(View.GONE, View.VISIBLE);
			break;
			
		case 0:
			this.setViewVisibility(View.VISIBLE, View.GONE);
			// With a null result the main view stays visible and the list keeps its earlier
			// content.
			if (this.avResults != null) {

				this.cityPairListFragment.setResults(this.avResults);

				this.summaryFragment.updateSummary(this.avResults);

				// A null or empty line list switches to the empty view.
				if (this.avResults.getAvlinelist() != null && !this.avResults.getAvlinelist().isEmpty())
					this.setViewVisibility(View.VISIBLE, View.GONE);
				else
					this.setViewVisibility(View.GONE, View.VISIBLE);
				
			}
			break;

		case 1:
			CommonUtils.showCommonDialog(getFragmentManager(), this.message);
			this.setViewVisibility(View.GONE, View.GONE);
			break;

		case 3:
			CommonUtils.showCommonDialog(getFragmentManager(), this.message);
			this.setViewVisibility(View.GONE, View.GONE);
			break;

		case 10001:
			this.activity.runOnUiThread(this.activity
					.createDialogRunnable(R.id.dialog_session_invalid));

			break;

		default:
			break;

		}

		// Every status, unknown ones included, ends with the navigation buttons disabled and the
		// loading dialog closed.
		this.navigationFragment.setButtonsEnabled(false);
		this.progressDialog.dismissAllowingStateLoss();

	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();

		this.activity.removeFragment(this.navigationFragment);
		this.activity.removeFragment(this.cityPairListFragment);
		this.activity.removeFragment(this.summaryFragment);

	}

	@Override
	public final void onSwapCities() {

		// Example: a route from A to B becomes B to A; the navigation shows the new order before
		// the new query starts.
		final String temp = this.arrvCity;
		this.arrvCity = this.deptCity;
		this.deptCity = temp;
		this.navigationFragment.setCities(this.deptCity, this.arrvCity);
		this.queryFlights();
	}

	@Override
	public final void onInventoryModify() {

		if (!NetworkUtil.isNetworkAvailable(this.activity)) {
			CommonUtils.showToast(R.drawable.network_not_avail_icon,
					R.string.common_network_not_avail, Toast.LENGTH_SHORT);
			return;
		}

		// A selected segment must exist here; it is read twice, for the flight number and the
		// departure time.
		final String fltNbr = this.cityPairListFragment.getSelectedSegment()
				.getFlightNbr();

		String fltDate = this.deptDate;
		// A departure time containing "+" moves the flight date one day later in yyyy-MM-dd form;
		// if parsing fails the error is logged and the search date is kept.
		if (this.cityPairListFragment.getSelectedSegment().getDeptTime()
				.contains("+")) {
			try {
				fltDate = DateUtils2.format(DateUtils2.addDays(fltDate, 1,
						"yyyy-MM-dd"));
			} catch (ParseException e) {
				AppLogger.error(TAG, e.getMessage());
			}
		}

		final Bundle bundle = new Bundle();
		bundle.putString("deptDate", fltDate);
		// Asterisks are stripped from the flight number, so "AB123*" is passed as "AB123".
		bundle.putString("fltNbr", fltNbr.replace("*", ""));

		final Fragment fragment = this.activity.createFragmentWithArgs(
				InventoryModifyFragment.class.getName(), bundle);

		this.activity.pushFragmentDefault(fragment); // 切换到对应的fragment
	}

	@Override
	public final void onOrderQuery() {
		if (!NetworkUtil.isNetworkAvailable(this.activity)) {
			CommonUtils.showToast(R.drawable.network_not_avail_icon,
					R.string.common_network_not_avail, Toast.LENGTH_SHORT);
			return;
		}

		// Same date and flight-number rules as onInventoryModify, but under the order inquiry's
		// argument keys.
		final String fltNbr = this.cityPairListFragment.getSelectedSegment()
				.getFlightNbr();

		String fltDate = this.deptDate;
		if (this.cityPairListFragment.getSelectedSegment().getDeptTime()
				.contains("+")) {
			try {
				fltDate = DateUtils2.format(DateUtils2.addDays(fltDate, 1,
						"yyyy-MM-dd"));
			} catch (ParseException e) {
				AppLogger.error(TAG, e.getMessage());
			}
		}

		final Bundle bundle = new Bundle();
		bundle.putString("param_name_date", fltDate);
		bundle.putString("param_name_flght", fltNbr.replace("*", ""));

		final Fragment fragment = this.activity.createFragmentWithArgs(
				OrderInquiryFragment.class.getName(), bundle);

		this.activity.pushFragmentDefault(fragment); // 切换到对应的fragment

	}

	@Override
	public final void onDateSelected(final String date) {

		// The date is stored even when a running query makes queryFlights skip this request.
		this.deptDate = date;

		this.queryFlights();
	}

	@Override
	public final void onAction() {

		// Takes the same path as onInventoryModify, including its network check.
		this.onInventoryModify();

	}
}
