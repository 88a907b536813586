/*
 * Shows a synthetical exponent report, for a period picked from a popup list, in a web view. Each
 * load goes through loadReport, which checks the network, shows a progress overlay and runs a
 * ReportDataTask. The task calls back onResult, which loads the returned URL or pops the overlay
 * and reports the error. ExponentWebViewClient pops the overlay when the first page of a load
 * finishes, using the cancelled flag that this fragment clears at each load and sets in
 * onDestroyed. The first load asks for FORWARD_YEAR, and picking a different menu item loads the
 * period that its position maps to.
 */
package com.tallevia.pss.skyone.synthetical.exponent;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tallevia.mr.util.NetworkUtil;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.controllers.DestroyCallback;
import com.tallevia.pss.skyone.common.controllers.HomepageSwitchListAdapter;
import com.tallevia.pss.skyone.common.controllers.ProgressFragment;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.main.controllers.MainActivity;
import com.tallevia.pss.skyone.sale.report.ReportDataTask;
import com.tallevia.pss.skyone.sale.report.ReportResultListener;

import java.util.Arrays;

/**
 * 综合指数报表查询
 */
public class SyntheticalExponentHomeFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		ReportResultListener, DestroyCallback {

	/**
	 * Package-visible so ExponentWebViewClient can log with it.
	 */
	static final String TAG = SyntheticalExponentHomeFragment.class
			.getSimpleName();

	// webView
	private transient WebView webView;
	// Activity
	private transient MainActivity activity;
	// ProgressFragment
	private transient ProgressFragment progressFragment;
	// ReportDataTask
	private transient ReportDataTask reportTask;

	// 控件标志
	private TextView titleView;
	/**
	 * Popup holding the period list; it is anchored to titleView and closed once a new item is
	 * picked.
	 */
	private CustomPopWin popWin;

	// Listview 点排序项
	private String selectedItem;
	// Menu Adapter
	private HomepageSwitchListAdapter menuAdapter;
	/* package */transient boolean cancelled;

	/*
	 * (non-Javadoc)
	 * @see
	 * android.app.Fragment#onCreateView(android.view.LayoutInflater,android.view
	 * .ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		activity = (MainActivity) getActivity();
		View v = inflater.inflate(R.layout.synthetical_exponent_home_fragment,
				container, false);

		v.findViewById(R.id.synthetical_exponent_home_header_left_imageview)
				.setOnClickListener(this);
		// The whole menu layout opens the popup.
		v.findViewById(R.id.synthetical_exponent_home_fragment_menu_layout)
				.setOnClickListener(this);

		// 动态添加
		titleView = (TextView) v
				.findViewById(R.id.synthetical_exponent_home_fragment_head_textview);

		progressFragment = new ProgressFragment();
		// When the overlay is destroyed it calls onDestroyed to set cancelled and cancel the task.
		progressFragment.setDestroyCallback(this);

		// 取得WebView
		webView = (WebView) v.findViewById(R.id.synthetical_exponent_home_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// The client pops the overlay once a loaded page finishes, as long as cancelled is still
		// false.
		webView.setWebViewClient(new ExponentWebViewClient(this));

		View contentViews = getActivity().getLayoutInflater().inflate(
				R.layout.bgsp_home_flight_type_listview, null);
		// 动态替换菜单栏的内容
		String[] menusArray = getResources().getStringArray(
				R.array.flight_index_synthetical_index_menus);

		menuAdapter = new HomepageSwitchListAdapter(activity,
				Arrays.asList(menusArray));
		ListView listView = (ListView) contentViews
				.findViewById(R.id.bgsp_home_flight_type_listview);
		listView.setAdapter(menuAdapter);
		listView.setOnItemClickListener(this);

		// The first menu item starts as both selection and title, matching the position-0 mapping
		// in onItemClick.
		selectedItem = menuAdapter.getItemText(0);
		titleView.setText(selectedItem);

		popWin = new CustomPopWin(getActivity());
		popWin.setTouchable();
		popWin.setModal(true);
		popWin.setOutsideTouchable();
		popWin.setDismissOnOutsideTouch();
		popWin.setBackgroundRes(R.drawable.popup_full_background);
		popWin.setPosition(100);
		popWin.setWindow(getActivity().getWindow());
		popWin.setContentView2(contentViews);
		// 箭头图片
		popWin.setArrowResources(R.drawable.arrow_left, R.drawable.arrow_up,
				R.drawable.arrow_right, R.drawable.arrow_down);
		// The popup size comes from dimension resources, and the horizontal offset is fixed at -3.
		int w = CommonUtils
				.getDimensionPx(R.dimen.spring_travel_exponent_home_fragment_popwin_width);
		int h = CommonUtils
				.getDimensionPx(R.dimen.spring_travel_exponent_home_fragment_popwin_height);
		popWin.setPopupWidth(w);
		popWin.setPopupHeight(h);
		popWin.setHorizontalOffset(-3);
		return v;
	}

	/*
	 * (non-Javadoc)
	 * @see com.tallevia.pss.skyone.common.controllers.DestroyCallback#onDestroyed()
	 */
	@Override
	public final void onDestroyed() {
		cancelled = true;
		if (reportTask != null) {
			reportTask.cancel(true);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Fragment#onDestroy()
	 */
	@Override
	public void onDestroy() {
		// Pops the overlay if it is still showing when this fragment is destroyed.
		if (progressFragment.isVisible()) {
			getFragmentManager().popBackStack();
		}
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 默认加载当前年度
		loadReport(ExtendedRequestType.FORWARD_YEAR);
	}

	/**
	 * 加载报表
	 * @param type
	 */
	private void loadReport(ExtendedRequestType type) {
		if (NetworkUtil.isNetworkAvailable(activity)) {
			// A new task, with this fragment set as its listener, is made when none exists or the
			// last one has finished or been cancelled.
			if (reportTask == null
					|| reportTask.getStatus() == AsyncTask.Status.FINISHED
					|| reportTask.isCancelled()) {
				reportTask = new ReportDataTask();
				reportTask.setListener(this);
			}
			// 取得列表(需要等待)
			activity.addFragment(R.id.main_slide_content_frame, progressFragment,
					ProgressFragment.class.getSimpleName());
			// Cleared so the web view client pops the overlay for this load.
			cancelled = false;
			reportTask.execute(type);
		} else {
			// Without a network only a toast is shown, and no overlay is added.
			CommonUtils.showToast(R.drawable.network_not_avail_icon,
					R.string.common_network_not_avail, Toast.LENGTH_SHORT);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.tallevia.pss.skyone.sale.report.ReportResultListener#onResult(java.lang.Integer, java.lang.String, java.lang.String)
	 */
	@Override
	public final void onResult(Integer code, String data, String msg) {
		switch (code) {
		// On success, the data string is loaded as a URL and the overlay stays until the page
		// finishes.
		case ReportDataTask.SUCC_TAG:
			// 成功
			webView.loadUrl(data);
			break;
		// These codes pop the overlay and show msg in a dialog; msg may be unset for ADMIN_ERROR
		// from an absent response.
		case -99999:
		case ReportDataTask.ADMIN_ERROR:
			// 异常
		case ReportDataTask.AIRPORT_NOTFOUND_ERROR:
			getFragmentManager().popBackStack();
			// 提示错误消息
			CommonUtils.showCommonDialog(getFragmentManager(), msg);
			break;
		// A success code with empty data arrives here as UNKNOWN_ERROR; only the overlay is
		// popped.
		case ReportDataTask.UNKNOWN_ERROR:
			getFragmentManager().popBackStack();
			break;
		// Session expiry pops the overlay and posts the activity's session-invalid dialog.
		case ReportDataTask.SESSION_INVALID:
			// 注销
			getFragmentManager().popBackStack();
			activity.runOnUiThread(activity
					.createDialogRunnable(R.id.dialog_session_invalid));
			break;
		// Any other code changes nothing here.
		default:
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 打开滑动菜单
		case R.id.synthetical_exponent_home_header_left_imageview:
			activity.toggleSlidingMenu();
			break;
		case R.id.synthetical_exponent_home_fragment_menu_layout:
			// 指向menuAdapter点击选择时
			popWin.show(titleView);
			break;
		default:
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.widget.AdapterView$OnItemClickListener#onItemClick(android.widget
	 * .AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String newSelectedItem = menuAdapter.getItemText(position);
		// Re-picking the current item does nothing, and the popup is left open.
		if (!selectedItem.equals(newSelectedItem)) {
			selectedItem = newSelectedItem;
			menuAdapter.setSelectedPosition(position);
			menuAdapter.notifyDataSetChanged();
			popWin.dismiss();
			titleView.setText(selectedItem);
			// 加载报表
			switch (position) {
			// Positions 0, 1 and 2 map to FORWARD_YEAR, FORWARD_MONTH and FORWARD_WEEK. Any other
			// position updates the title without loading.
			case 0: // Listview第一项，加载当前年度的综合指数报表
				loadReport(ExtendedRequestType.FORWARD_YEAR);
				break;
			case 1: // Listview第二项，加载当前月度的综合指数报表
				loadReport(ExtendedRequestType.FORWARD_MONTH);
				break;
			case 2: // Listview第三项，加载当前周的综合指数报表
				loadReport(ExtendedRequestType.FORWARD_WEEK);
				break;
			}
		}
	}

}
