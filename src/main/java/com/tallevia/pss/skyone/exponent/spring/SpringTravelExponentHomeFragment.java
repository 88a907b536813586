/*
 * Shows the spring travel index screen, which is a WebView whose page address comes from a
 * ReportDataTask run for the request type chosen in a popup menu. Every load, from
 * onActivityCreated or from a menu pick, goes through loadRoute. loadRoute adds a ProgressFragment
 * to the main content frame, clears the cancelled flag and starts the task. onResult either loads
 * the returned URL or pops the progress fragment and reports the result.
 * SpringTravelExponentWebViewClient shares the cancelled flag: it pops the progress fragment in
 * onPageFinished only while the flag is clear, then sets it, so one load pops at most once from
 * there.
 */
package com.tallevia.pss.skyone.exponent.spring;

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
 * 指数首页：切换菜单并在WebView中展示报表
 */
public class SpringTravelExponentHomeFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, ReportResultListener, DestroyCallback {

	/**
	 * Log tag, also used by SpringTravelExponentWebViewClient when it logs each finished URL.
	 */
	static final String TAG = SpringTravelExponentHomeFragment.class.getSimpleName();

	private transient MainActivity activity;

	private transient WebView webView;
	
	private transient ProgressFragment contentFragment;
	
	private transient ReportDataTask loadTask;
	
	private TextView headerText;
	
	private CustomPopWin popWin;
	
	private HomepageSwitchListAdapter menuAdapter;
	
	private String selectedItem;
	
	/**
	 * Package-private so the web view client can read and set it; while true, onPageFinished
	 * leaves the back stack alone, either because it already popped or because onDestroyed ran.
	 */
	transient boolean cancelled;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The cast requires the host to be MainActivity, which later supplies addFragment,
		// toggleSlidingMenu and the session dialog.
		this.activity = (MainActivity)this.getActivity();
		View view = inflater.inflate(R.layout.spring_travel_exponent_home_fragment, container, false);
		view.findViewById(R.id.spring_travel_exponent_home_header_left_imageview).setOnClickListener(this);
		view.findViewById(R.id.spring_travel_exponent_home_fragment_menu_layout).setOnClickListener(this);
		this.headerText = (TextView)view.findViewById(R.id.spring_travel_exponent_home_fragment_head_textview);
		// A single ProgressFragment serves every load; the destroy callback lets onDestroyed stop
		// the task when it goes away.
		this.contentFragment = new ProgressFragment();
		this.contentFragment.setDestroyCallback(this);
		this.webView = (WebView)view.findViewById(R.id.spring_travel_exponent_home_webview);
		this.webView.getSettings().setJavaScriptEnabled(true);
		// The client opens followed links in this WebView and pops the progress fragment when a
		// page finishes.
		this.webView.setWebViewClient(new SpringTravelExponentWebViewClient(this));
		//添加popwindow
		View popLayout = this.getActivity().getLayoutInflater().inflate(R.layout.bgsp_home_flight_type_listview, null);
		String[] menuArray = this.getResources().getStringArray(R.array.flight_index_spring_index_menus);
		this.menuAdapter = new HomepageSwitchListAdapter(activity, Arrays.asList(menuArray));
		ListView menuList = (ListView)popLayout.findViewById(R.id.bgsp_home_flight_type_listview);
		menuList.setAdapter(this.menuAdapter);
		menuList.setOnItemClickListener(this);
		// The first menu entry is shown initially, matching FORWARD_OPERATIONS_OVRERVIEW, which is
		// loaded in onActivityCreated and at position 0 in onItemClick.
		this.selectedItem = this.menuAdapter.getItemText(0);
		this.headerText.setText(this.selectedItem);
		//定制popwindow
		this.popWin = new CustomPopWin(this.getActivity());
		this.popWin.setTouchable();
		this.popWin.setModal(true);
		this.popWin.setOutsideTouchable();
		this.popWin.setDismissOnOutsideTouch();
		this.popWin.setBackgroundRes(R.drawable.popup_full_background);
		this.popWin.setPosition(100);
		this.popWin.setWindow(this.getActivity().getWindow());
		this.popWin.setContentView2(popLayout);
		this.popWin.setArrowResources(R.drawable.arrow_left, R.drawable.arrow_up, R.drawable.arrow_right, R.drawable.arrow_down);
		// The popup width and height are dimension resources converted to pixels by CommonUtils.
		int width = CommonUtils.getDimensionPx(R.dimen.spring_travel_exponent_home_fragment_popwin_width);
		int height = CommonUtils.getDimensionPx(R.dimen.spring_travel_exponent_home_fragment_popwin_height);
		this.popWin.setPopupWidth(width);
		this.popWin.setPopupHeight(height);
		this.popWin.setHorizontalOffset(-3);
		return view;
	}

	@Override
	public final void onDestroyed() {
		// Set before cancelling so a page finishing later no longer pops the back stack.
		this.cancelled = true;
		if (this.loadTask != null) {
			// Interrupts the task if it is still running; a finished task is unaffected.
			this.loadTask.cancel(true);
		}
	}
	
	@Override
	public void onDestroy() {
		// A load still in progress leaves the progress fragment visible, so it is popped rather
		// than left over the content frame.
		if (this.contentFragment.isVisible()) {
			this.getFragmentManager().popBackStack();
		}
		super.onDestroy();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first request runs only here, after onCreateView has set the activity and WebView
		// that loadRoute and onResult depend on.
		this.loadRoute(ExtendedRequestType.FORWARD_OPERATIONS_OVRERVIEW);
	}
	
	private void loadRoute(ExtendedRequestType requestType) {
		if (NetworkUtil.isNetworkAvailable(this.activity)) {
			// An AsyncTask can run only once, so the task is replaced when it is missing, finished
			// or cancelled.
			if (this.loadTask == null || this.loadTask.getStatus() == AsyncTask.Status.FINISHED || this.loadTask.isCancelled()) {
				this.loadTask = new ReportDataTask();
				this.loadTask.setListener(this);
			}
			// The progress fragment is added and cancelled is cleared before execute, so the web
			// view client knows it may pop it once the page loads.
			this.activity.addFragment(R.id.main_slide_content_frame, this.contentFragment, ProgressFragment.class.getSimpleName());
			this.cancelled = false;
			this.loadTask.execute(requestType);
		} else {
			// When offline, only a toast is shown; no task runs and no progress fragment is added.
			CommonUtils.showToast(R.drawable.network_not_avail_icon, R.string.common_network_not_avail, 0);
		}
	}
	
	@Override
	public final void onResult(Integer respType, String url, String msg) {
		// Error branches pop the progress fragment here; for 0 it stays until onPageFinished, and
		// codes not listed leave it in place.
		switch (respType) {
		case -1:
			// -1 removes the progress fragment without a message.
			this.getFragmentManager().popBackStack();
			break;
		case -99999:
		case 1:
		case 3:
			this.getFragmentManager().popBackStack();
			// -99999, 1 and 3 also show the returned message in a common dialog.
			CommonUtils.showCommonDialog(this.getFragmentManager(), msg);
			break;
		case 0:
			this.webView.loadUrl(url);
			break;
		case 10001:
			//SESSION过期
			this.getFragmentManager().popBackStack();
			// After the pop, the activity's session-invalid dialog is posted to the UI thread.
			this.activity.runOnUiThread(this.activity.createDialogRunnable(R.id.dialog_session_invalid));
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.spring_travel_exponent_home_header_left_imageview:
			this.activity.toggleSlidingMenu();
			break;
		case R.id.spring_travel_exponent_home_fragment_menu_layout:
			// The menu popup is anchored to the header text.
			this.popWin.show(this.headerText);
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		String menuItem = this.menuAdapter.getItemText(position);
		// Picking the entry already selected is ignored, so the popup stays open and nothing is
		// reloaded.
		if (!this.selectedItem.equals(menuItem)) {
			this.selectedItem = menuItem;
			this.menuAdapter.setSelectedPosition(position);
			this.menuAdapter.notifyDataSetChanged();
			this.popWin.dismiss();
			this.headerText.setText(this.selectedItem);
			// Position chooses the request type, with 0, 1 and 2 mapping to operations overview,
			// presale index and passenger flow; other positions change the header but load
			// nothing.
			switch (position) {
			case 0:
				this.loadRoute(ExtendedRequestType.FORWARD_OPERATIONS_OVRERVIEW);
				break;
			case 1:
				this.loadRoute(ExtendedRequestType.FORWARD_PRESALE_INDEX);
				break;
			case 2:
				this.loadRoute(ExtendedRequestType.FORWARD_PASSENGER_FLOW);
				break;
			default:
				break;
			}
		}

	}

}
