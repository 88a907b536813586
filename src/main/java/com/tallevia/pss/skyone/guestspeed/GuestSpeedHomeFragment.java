/*
 * Shows a web page whose address is fetched by a ReportDataTask for the FORWARD_PASSENGER_RATE
 * request. onCreateView wires the header button, creates the progress fragment and sets up the
 * WebView. onActivityCreated shows that progress fragment and starts the task. onResult either
 * loads the returned address or pops the progress fragment and reports the error.
 * GuestSpeedWebViewClient pops the progress fragment when the page finishes, and the
 * package-visible requestCancelled flag keeps that pop to once per request.
 */
package com.tallevia.pss.skyone.guestspeed;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tallevia.mr.util.NetworkUtil;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.controllers.DestroyCallback;
import com.tallevia.pss.skyone.common.controllers.ProgressFragment;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.main.controllers.MainActivity;
import com.tallevia.pss.skyone.sale.report.ReportDataTask;
import com.tallevia.pss.skyone.sale.report.ReportResultListener;

public class GuestSpeedHomeFragment extends Fragment implements
		ReportResultListener, DestroyCallback {
	static final String TAG = GuestSpeedHomeFragment.class.getSimpleName();

	/**
	 * Package-visible so GuestSpeedHeaderBackListener can call toggleSlidingMenu on it.
	 */
	transient MainActivity activity;
	/** 数据请求task */
	private transient ReportDataTask requestTask;
	/**
	 * False while a request's progress fragment is expected on the back stack. It is set true when
	 * the web client pops that fragment or when onDestroyed runs.
	 */
	transient boolean requestCancelled;
	private transient ProgressFragment contentFragment;
	private transient WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.activity = (MainActivity) getActivity();
		View rootView = inflater.inflate(R.layout.guest_speed_home_fragment,
				container, false);
		final View leftImageView = rootView
				.findViewById(R.id.guest_speed_home_header_left_imageview);
		leftImageView.setOnClickListener(new GuestSpeedHeaderBackListener(this));

		// 内容区是否加载完毕
		this.contentFragment = new ProgressFragment();
		// Registers this fragment as the progress fragment's DestroyCallback, so onDestroyed can
		// cancel the running request.
		this.contentFragment.setDestroyCallback(this);

		this.webView = (WebView) rootView
				.findViewById(R.id.guest_speed_home_webview);
		// JavaScript is enabled for the loaded report page; links are kept inside this view by
		// GuestSpeedWebViewClient.
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.setWebViewClient(new GuestSpeedWebViewClient(this));

		return rootView;
	}

	@Override
	public void onDestroy() {
		// If the progress fragment is still showing when this fragment goes away, its back-stack
		// entry is popped so it does not stay on screen.
		if (this.contentFragment.isVisible()) {
			getFragmentManager().popBackStack();
		}
		super.onDestroy();
	}

	@Override
	public final void onDestroyed() {
		// Setting the flag first stops the web client from popping another back-stack entry later;
		// cancel(true) also interrupts the task's work.
		this.requestCancelled = true;
		if (this.requestTask != null) {
			this.requestTask.cancel(true);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 查询子页面数据
		final ExtendedRequestType type = ExtendedRequestType.FORWARD_PASSENGER_RATE;
		// Without a network connection, only a toast is shown, and no progress fragment or request
		// is started.
		if (NetworkUtil.isNetworkAvailable(activity)) {
			// 任务为空、已结束或已取消时新建任务
			if (this.requestTask == null
					|| this.requestTask.getStatus() == AsyncTask.Status.FINISHED
					|| this.requestTask.isCancelled()) {
				// An AsyncTask can be executed only once, so a finished or cancelled task is
				// replaced with a new one.
				this.requestTask = new ReportDataTask();
			}
			// 添加进度条并进行查询
			this.activity.addFragment(R.id.main_slide_content_frame,
					this.contentFragment, ProgressFragment.class
							.getSimpleName());
			this.requestTask.setListener(this);
			// Cleared before execute, so the first page finish after this request pops the
			// progress fragment.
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
		// Code 0 loads the returned address, and the progress fragment stays until the page
		// finishes. Codes 10001, -99999, 1, 3 and -1 pop it first. Any other code leaves it
		// showing.
		switch (resultType) {
			case 0:
				this.webView.loadUrl(address);
				break;
			case 10001:
				// session失效时弹出提示对话框
				getFragmentManager().popBackStack();
				// The session dialog runnable is posted to the UI thread through the activity.
				this.activity.runOnUiThread(this.activity
						.createDialogRunnable(R.id.dialog_session_invalid));
				break;
			case -99999:
			case 1 :
			case 3 :
				getFragmentManager().popBackStack();
				CommonUtils.showCommonDialog(getFragmentManager(), errorMsg);
				break;
			case -1:
				getFragmentManager().popBackStack();
				break;

		}
	}

}
