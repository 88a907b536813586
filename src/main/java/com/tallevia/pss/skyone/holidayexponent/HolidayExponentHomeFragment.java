/*
 * Shows holiday index report pages in a WebView, and a popup menu chooses which of three report
 * requests is loaded. onCreateView builds the header, the progress fragment, the WebView and the
 * menu popup. onActivityCreated loads the first report, and onItemClick loads another through the
 * same loadData path. onResult and HolidayWebViewClient remove the progress fragment, with
 * requestCancelled ensuring the web client pops it only once per request.
 */
package com.tallevia.pss.skyone.holidayexponent;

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
 * 
 * 节日指数的Fragment
 *	
 */
public class HolidayExponentHomeFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, ReportResultListener, DestroyCallback{
	/**
	 * Also used by HolidayWebViewClient as its log tag.
	 */
	static final String TAG = HolidayExponentHomeFragment.class.getSimpleName();

	private transient MainActivity activity;

	/** 数据请求task */
	private transient ReportDataTask requestTask;
	/**
	 * Package-visible so HolidayWebViewClient can read it and set it after popping the progress
	 * fragment; loadData clears it and onDestroyed sets it.
	 */
	transient boolean requestCancelled;
	private transient ProgressFragment contentFragment;
	private transient WebView webView;

	/** 菜单弹出窗口 */
	private CustomPopWin popWin;
	/** 标题TextView */
	private TextView headerTextView;
	/** 菜单列表Adapter */
	private HomepageSwitchListAdapter adapter;
	/** 当前显示的选项内容 */
	private String selectedItem;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.activity = (MainActivity) getActivity();
		View rootView = inflater.inflate(R.layout.holiday_exponent_home_fragment, container, false);
		final View leftImageView = rootView
				.findViewById(R.id.holiday_exponent_home_header_left_imageview);
		// The header button and the menu layout share this fragment as click listener and are told
		// apart by id in onClick.
		leftImageView.setOnClickListener(this);

		final View menuLayout = rootView
				.findViewById(R.id.holiday_exponent_home_fragment_menu_layout);
		menuLayout.setOnClickListener(this);
		this.headerTextView = (TextView) rootView
				.findViewById(R.id.holiday_exponent_home_fragment_head_textview);

		// 内容区是否加载完毕
		this.contentFragment = new ProgressFragment();
		this.contentFragment.setDestroyCallback(this);

		this.webView = (WebView) rootView
				.findViewById(R.id.holiday_exponent_home_webview);
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.setWebViewClient(new HolidayWebViewClient(this));

		// The popup's list view is inflated without a parent; it is attached only when passed to
		// the popup below.
		final View flightTypeSelectView = getActivity().getLayoutInflater().inflate(
				R.layout.bgsp_home_flight_type_listview, null);
		// The order of these menu strings must match the position-to-request mapping in
		// onItemClick: positions 0, 1 and 2 map to three request types.
		final String[] flightTypes = getResources().getStringArray(
				R.array.flight_index_holiday_index_menus);
		this.adapter = new HomepageSwitchListAdapter(this.activity,
				Arrays.asList(flightTypes));

		final ListView flightTypeListView = (ListView) flightTypeSelectView
				.findViewById(R.id.bgsp_home_flight_type_listview);
		flightTypeListView.setAdapter(this.adapter);
		flightTypeListView.setOnItemClickListener(this);

		// The header starts on item 0, matching the FORWARD_VACATION_REQUIRE request made in
		// onActivityCreated.
		this.selectedItem = this.adapter.getItemText(0);
		this.headerTextView.setText(this.selectedItem);

		// The popup is modal and dismisses when touched outside, and it uses directional arrow
		// drawables. Its size comes from dimension resources converted to pixels.
		this.popWin = new CustomPopWin(getActivity());
		this.popWin.setTouchable();
		this.popWin.setModal(true);
		this.popWin.setOutsideTouchable();
		this.popWin.setDismissOnOutsideTouch();
		this.popWin
				.setBackgroundRes(R.drawable.popup_full_background);
		this.popWin.setPosition(100);
		this.popWin.setWindow(getActivity().getWindow());
		this.popWin.setContentView2(flightTypeSelectView);
		this.popWin
				.setArrowResources(R.drawable.arrow_left, R.drawable.arrow_up,
						R.drawable.arrow_right, R.drawable.arrow_down);

		final int popWinWidth = CommonUtils.getDimensionPx(R.dimen.holiday_exponent_home_fragment_popwin_width);
		final int popWinHeight = CommonUtils.getDimensionPx(R.dimen.holiday_exponent_home_fragment_popwin_height);
		this.popWin.setPopupWidth(popWinWidth);
		this.popWin.setPopupHeight(popWinHeight);
		this.popWin.setHorizontalOffset(-3);
		return rootView;
	}
	@Override
	public final void onDestroyed() {
		this.requestCancelled = true;
		if (this.requestTask != null) {
			this.requestTask.cancel(true);
		}
	}

	@Override
	public void onDestroy() {
		// Pops the progress fragment's back-stack entry if it is still visible while this fragment
		// is destroyed.
		if (this.contentFragment.isVisible()) {
			getFragmentManager().popBackStack();
		}
		super.onDestroy();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final ExtendedRequestType type = ExtendedRequestType.FORWARD_VACATION_REQUIRE;
		loadData(type);
	}

	/**
	 * 请求并显示数据
	 * @param type 请求类型
	 */
	private void loadData(ExtendedRequestType type) {
		if (NetworkUtil.isNetworkAvailable(activity)) {
			// 任务为空、已结束或已取消时新建任务
			if (this.requestTask == null
					|| this.requestTask.getStatus() == AsyncTask.Status.FINISHED
					|| this.requestTask.isCancelled()) {
				// An AsyncTask runs only once, so a finished or cancelled task is replaced. The
				// listener is attached only to a new task, and a reused task keeps the one it
				// already has.
				this.requestTask = new ReportDataTask();
				this.requestTask.setListener(this);
			}
			// 添加进度条并进行查询
			this.activity.addFragment(R.id.main_slide_content_frame,
					this.contentFragment, ProgressFragment.class
							.getSimpleName());
			// Cleared before execute, so the page finish for this request pops the progress
			// fragment.
			this.requestCancelled = false;
			this.requestTask.execute(type);
		} else {
			CommonUtils.showToast(R.drawable.network_not_avail_icon,
					R.string.common_network_not_avail, 0);
		}
	}

	@Override
	public final void onResult(final Integer resultType, String address,
			final String errorMsg) {
		// Code 0 loads the address, and the web client later pops the progress fragment. Codes
		// 10001, 1, 3, -1 and -99999 pop it at once, and 1, 3 and -99999 also show errorMsg in a
		// dialog. Any other code leaves the progress fragment showing.
		switch (resultType) {
			case 0:
				this.webView.loadUrl(address);
				break;
			case 10001:
				// session失效时弹出提示对话框
				getFragmentManager().popBackStack();
				this.activity.runOnUiThread(this.activity
						.createDialogRunnable(R.id.dialog_session_invalid));
				break;
			case 1 :
			case 3 :
				getFragmentManager().popBackStack();
				CommonUtils.showCommonDialog(getFragmentManager(), errorMsg);
				break;
			case -1:
				getFragmentManager().popBackStack();
				break;
			case -99999:
				getFragmentManager().popBackStack();
				CommonUtils.showCommonDialog(getFragmentManager(), errorMsg);
				break;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.holiday_exponent_home_header_left_imageview : {
				activity.toggleSlidingMenu();
				break;
			}
			case R.id.holiday_exponent_home_fragment_menu_layout : {
				// The menu popup is shown anchored to the header text.
				this.popWin.show(this.headerTextView);
				break;
			}
			default : {
				break;
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		final String selected = this.adapter.getItemText(pos);
		// Picking the item already shown returns early, so the popup stays open and nothing
		// reloads.
		if (this.selectedItem.equals(selected)) {
			return;
		}
		this.selectedItem = selected;
		// The adapter records the new position and redraws, so the list marks the chosen row.
		this.adapter.setSelectedPosition(pos);
		this.adapter.notifyDataSetChanged();
		this.popWin.dismiss();

		// 选择内容变化 显示文字变化
		this.headerTextView.setText(this.selectedItem);
		// Position 1, for example, loads FORWARD_VACATION_PASSENGER. A position outside 0 to 2
		// changes the header but starts no request.
		switch (pos) {
			case 0 : {
				this.loadData(ExtendedRequestType.FORWARD_VACATION_REQUIRE);
				break;
			}
			case 1 : {
				this.loadData(ExtendedRequestType.FORWARD_VACATION_PASSENGER);
				break;
			}
			case 2 : {
				this.loadData(ExtendedRequestType.FORWARD_VACATION_MARKET);
				break;
			}
			default : {
				break;
			}
		}
	}

}
