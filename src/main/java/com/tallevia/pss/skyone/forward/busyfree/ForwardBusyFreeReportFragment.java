/*
 * Loads the busy/free report into a web view. Once the activity exists, it checks the network,
 * shows a progress overlay and runs a ReportDataTask for FORWARD_BUSY_FREE_REPORT, with this
 * fragment as the listener. On success, onResult loads the returned string as a URL, and
 * ForwardBusyFreeWebViewClient pops the overlay and reveals the web view when the page finishes.
 * On failure, onResult pops the overlay and, for some codes, shows a dialog. The cancelled flag is
 * shared with that client: it is cleared when a load starts and set when the overlay is destroyed
 * or the first page finishes, so later page finishes pop nothing.
 */
package com.tallevia.pss.skyone.forward.busyfree;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import com.tallevia.mr.util.NetworkUtil;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.controllers.DestroyCallback;
import com.tallevia.pss.skyone.common.controllers.ProgressFragment;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.main.controllers.MainActivity;
import com.tallevia.pss.skyone.sale.report.ReportDataTask;
import com.tallevia.pss.skyone.sale.report.ReportResultListener;

/**
 * 闲忙报告表
 */
public class ForwardBusyFreeReportFragment extends Fragment implements
		ReportResultListener, DestroyCallback {

	/* package */static final String TAG = ForwardBusyFreeReportFragment.class
			.getSimpleName();
	// WebView
	/* package */transient WebView webView;

	/* package */transient MainActivity activity;
	/* package */transient ProgressFragment progressFragment;
	/* package */transient boolean cancelled;

	/**
	 * Kept across onActivityCreated calls. A new task is made only when none exists or the last
	 * one has finished or been cancelled, because an AsyncTask can run only once.
	 */
	private transient ReportDataTask reportTask;

	// ///////////////////////////// 系统回调函数 ///////////////////////////////

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// caution : must be cast from getActivity()
		activity = (MainActivity) getActivity();
		final View view = inflater.inflate(
				R.layout.forward_busy_free_report_fragment, null);

		progressFragment = new ProgressFragment();
		// When the overlay is destroyed it calls onDestroyed, which sets cancelled and cancels the
		// running task, so a late page finish does not pop the back stack again.
		progressFragment.setDestroyCallback(this);

		// WebView
		webView = (WebView) view
				.findViewById(R.id.forward_busy_free_report_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new ForwardBusyFreeWebViewClient(this));

		return view;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.tallevia.pss.skyone.common.controllers.DestroyCallback#onDestroyed()
	 */
	@Override
	public final void onDestroyed() {
		cancelled = true;
		if (reportTask != null) {
			reportTask.cancel(true);
		}
	}

	@Override
	public void onDestroy() {
		// If the overlay is still showing when this fragment goes away, it is popped so it does
		// not stay over the content frame.
		if (progressFragment.isVisible()) {
			// 结果还在等待中，销毁当前的Dialog
			getFragmentManager().popBackStack();
		}
		super.onDestroy();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 检查网络连接
		if (NetworkUtil.isNetworkAvailable(activity)) {
			if (reportTask == null
					|| reportTask.getStatus() == AsyncTask.Status.FINISHED
					|| reportTask.isCancelled()) {
				reportTask = new ReportDataTask();
			}
			// Drops the top back-stack entry before the overlay is added.
			getFragmentManager().popBackStack();
			activity.addFragment(R.id.main_slide_content_frame, progressFragment,
					ProgressFragment.class.getSimpleName());
			reportTask.setListener(this);
			// Cleared just before execute so the web view client pops the overlay when this load's
			// page finishes.
			cancelled = false;
			reportTask.execute(ExtendedRequestType.FORWARD_BUSY_FREE_REPORT);
		} else {
			// 通知提示信息
			CommonUtils.showToast(R.drawable.network_not_avail_icon,
					R.string.common_network_not_avail, Toast.LENGTH_SHORT);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.tallevia.pss.skyone.sale.report.ReportResultListener#onResult(java
	 * .lang.Integer, java.lang.String, java.lang.String)
	 */
	@Override
	public final void onResult(Integer code, String data, String msg) {
		switch (code) {
		case ReportDataTask.SUCC_TAG:
			// On success, data holds the non-empty string from the task and is loaded as a URL;
			// the overlay stays until the page finishes.
			webView.loadUrl(data);
			break;
		// These codes pop the overlay and show msg in a dialog. AIRPORT_NOTFOUND_ERROR carries the
		// timeout text. ADMIN_ERROR from an absent response leaves msg unset.
		case -99999:
		case ReportDataTask.ADMIN_ERROR:
		case ReportDataTask.AIRPORT_NOTFOUND_ERROR:
			getFragmentManager().popBackStack();
			CommonUtils.showCommonDialog(getFragmentManager(), msg);
			break;
		case ReportDataTask.SESSION_INVALID:
			getFragmentManager().popBackStack();
			activity.runOnUiThread(activity
					.createDialogRunnable(R.id.dialog_session_invalid));
			break;
		case ReportDataTask.UNKNOWN_ERROR:
			getFragmentManager().popBackStack();
			break;

		// Codes not listed, such as other server codes, leave the screen unchanged.
		default:
			break;
		}
	}

}
