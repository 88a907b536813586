/*
 * Shows the forward-sale report in a WebView. onActivityCreated starts a ReportDataTask for
 * FORWARD_SALE_REPORT and puts a ProgressFragment over the content. onResult either loads the
 * returned URL or pops the progress view and shows the error. ForwardSaleWebViewClient pops the
 * progress view when the page finishes. If the progress view is destroyed first, onDestroyed marks
 * the fragment cancelled and cancels the task.
 */
package com.tallevia.pss.skyone.forwardsale.report;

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

/**
 * 预售报表fragment
 * 
 */
public class ForwardSaleReportFragment extends Fragment implements ReportResultListener,
    DestroyCallback {
    
    /**
     * TAG标识
     */
    private static final String TAG = ForwardSaleReportFragment.class.getSimpleName();
    
    /**
     * WebView
     */
    transient WebView webView;
    
    /**
     * 主界面fragmentActivity
     */
    transient MainActivity activity;
    
    /**
     * 进度条界面
     */
    transient ProgressFragment loadingFragment;
    
    /**
     * 是否已退出
     */
    transient boolean cancelled;
    
    /**
     * 任务
     */
    private transient ReportDataTask reportTask;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a MainActivity, or this cast throws ClassCastException.
        this.activity = (MainActivity) getActivity();
        this.loadingFragment = new ProgressFragment();
        // With this callback, destroying the progress view cancels the running report task through
        // onDestroyed.
        this.loadingFragment.setDestroyCallback(this);
        
        View contentView = inflater.inflate(
            R.layout.forward_sale_report_fragment, null);
        this.webView = (WebView) contentView.findViewById(R.id.forward_sale_report_webview);
        this.webView.getSettings().setJavaScriptEnabled(true);
        // The client reads the cancelled, activity and webView fields directly to finish the
        // loading step.
        this.webView.setWebViewClient(new ForwardSaleWebViewClient(this));
        return contentView;
    }
    
    @Override
    public final void onDestroyed() {
        this.cancelled = true;
        if (reportTask != null) {
            reportTask.cancel(true);
        }
    }
    
    @Override
    public void onDestroy() {
        // If the progress view is still shown when this fragment goes away, it is popped so it
        // does not stay on screen.
        if (this.loadingFragment.isVisible()) {
            this.getFragmentManager().popBackStack();
        }
        super.onDestroy();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (NetworkUtil.isNetworkAvailable(this.activity)) {
            // An AsyncTask runs at most once, so a new one is made when the previous one has
            // finished or been cancelled.
            if (reportTask == null || reportTask.getStatus() == AsyncTask.Status.FINISHED
                || reportTask.isCancelled()) {
                reportTask = new ReportDataTask();
            }
            // 弹出栈顶fragment并显示loadingFragment
            this.getFragmentManager().popBackStack();
            this.activity.addFragment(R.id.main_slide_content_frame, this.loadingFragment,
                ProgressFragment.class.getSimpleName());
            reportTask.setListener(this);
            // cancelled is reset so the web client pops the progress view when the report page
            // finishes.
            this.cancelled = false;
            reportTask.execute(ExtendedRequestType.FORWARD_SALE_REPORT);
        } else {
            // Without a network connection the task is not started, and only a toast is shown.
            CommonUtils.showToast(R.drawable.network_not_avail_icon, R.string.common_network_not_avail,
                0);
        }
    }
    
    @Override
    public final void onResult(Integer result, String data, String errorText) {
        // Result codes: 0 means data is the report URL; 10001 means the session expired; 1, 3 and
        // -99999 show errorText; -1 only closes the progress fragment; any other code is ignored.
        switch (result) {
        // The progress view stays up here; ForwardSaleWebViewClient pops it when the page finishes
        // loading.
        case 0:
            // 获得预售报表后，加载报表
            this.webView.loadUrl(data);
            break;
        case 10001: // 会话失效
            this.getFragmentManager().popBackStack();
            // The session dialog is posted to the UI thread through the activity, after the
            // progress view has been popped.
            this.activity.runOnUiThread(this.activity
                .createDialogRunnable(R.id.dialog_session_invalid));
            break;
        case -99999:
        case 1:
        case 3:
            this.getFragmentManager().popBackStack();
            CommonUtils.showCommonDialog(this.getFragmentManager(), errorText);
            break;
        case -1:
            this.getFragmentManager().popBackStack();
            break;
        default:
            break;
        }
    }
}
