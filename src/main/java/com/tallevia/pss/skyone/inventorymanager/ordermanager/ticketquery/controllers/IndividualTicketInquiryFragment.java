/*
 * Runs the ticket query screen. It reads a code and a name from its arguments, wires up three
 * child fragments it finds through the fragment manager, and starts a background query with both
 * values. dispatchResult reads the saved ticketResult. For a single ticket it opens the detail
 * screen; otherwise it feeds the list and summary fragments. A row tap in the list comes back
 * through onRefresh, which enables the header's right button, and getSelectedTicketNumber then
 * reads that row. The loading and error dialogs report back through the dismiss callbacks, which
 * cancel the query or pop the back stack.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketquery.controllers;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.NetworkUtil;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.controllers.DismissListener;
import com.tallevia.pss.skyone.common.controllers.LoadingDialogFragment;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.DismissCallback;
import com.tallevia.pss.skyone.common.views.MessageDialogFragment;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketdetail.fragments.IndividualTicketDetailFragment;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketquery.model.TicketResultVo;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

/**
 * IndividualTicketInquiryFragment
 * @see Fragment
 *
 */
public class IndividualTicketInquiryFragment extends Fragment implements DismissListener, DismissCallback, ActionListener {
	
	static final String TAG = IndividualTicketInquiryFragment.class.getSimpleName();
	
	/** 姓名 **/
	transient private String name;
	/** 编码 **/
	transient private String code;
	/** MainView **/
    transient private LinearLayout mainView;
    /** 无订单列表view **/
    transient private LinearLayout emptyView;
    /** 加载异步dialog **/
    transient private LoadingDialogFragment progressDialog;
    transient String queryCode;
    /** 返回数据处理后预先保存 **/
    transient TicketResultVo ticketResult;
    /** 是否允许返回 **/
    transient boolean allowPop = true;
    /**
     * 返回的错误提示框
    **/
    transient MessageDialogFragment errorDialog;
    
    /**
     * Kept between calls so that loadTickets does not start a second query while one runs and
     * onDismissed2 can cancel it.
     */
    private transient TicketListQueryTask queryTask;
    
    /** 根视图 **/
    private View rootView;
    /** 导航栏目 **/
    private transient IndividualTicketInquiryNavigationFragment navigationFragment;
    
    /** 列表模块 **/
    private transient IndividualTicketInquiryListFragment listFragment;
    /** 统计模块 **/
    private IndividualTicketInquirySummaryFragment summaryFragment;
    /**
     * Both receivers point at the child fragments once onCreateView has run; dispatchResult still
     * checks each for null before using it.
     */
    private transient TicketResultCallback listResultReceiver;
    private transient TicketResultListener summaryResultReceiver;
    
    MainActivity mainActivity;
    
	@Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The cast assumes the host activity is a MainActivity; every later use of mainActivity
        // depends on it.
        mainActivity = (MainActivity) getActivity();
        rootView = inflater.inflate(R.layout.individual_ticket_inquiry_activity, container, false);
        
        code = getArguments().getString(
                "EXTRA_TICKET_INQUIRY_INFO_CODE_KEY");
        name = getArguments().getString(
                "EXTRA_TICKET_INQUIRY_INFO_NAME_KEY");
        
        mainView = (LinearLayout) rootView.findViewById(R.id.individual_ticket_inquiry_activity_main_view);
        emptyView = (LinearLayout) rootView.findViewById(R.id.individual_ticket_inquiry_activity_data_empty_view);
        progressDialog = new LoadingDialogFragment(this);

        // The child fragments are looked up, not created, so they must already be registered under
        // these ids when this view is built; otherwise the calls on them below throw.
        navigationFragment = (IndividualTicketInquiryNavigationFragment) getFragmentManager().findFragmentById(
            R.id.individual_ticket_inquiry_navigation_fragment);
        listFragment = (IndividualTicketInquiryListFragment) getFragmentManager().findFragmentById(
            R.id.individual_ticket_inquiry_list_fragment);
        summaryFragment = (IndividualTicketInquirySummaryFragment) getFragmentManager().findFragmentById(
            R.id.individual_ticket_inquiry_summary_fragment);
        
        listFragment.setCallback(this);
        
        // StringBuffer.append writes a null code or name as the text "null", so the header would
        // show it.
        final StringBuffer sb = new StringBuffer().append(code).append(name);
        navigationFragment.setHeadTitle(sb.toString());
        navigationFragment.setListener(this);
        
        // 订单列表更新数据
        listResultReceiver = listFragment;
        // 统计数据更新数据
        summaryResultReceiver = summaryFragment;
        // 初始化返回的对话框
        errorDialog = new MessageDialogFragment();
        errorDialog.setIcon();
        // The button labels come from the try-again and return strings; both listeners receive
        // this fragment, and setDismissListener routes the dialog's dismissal back here.
        errorDialog.setLeftBottomButton(new DialogDismissClickListener(this), getString(R.string.fltm_error_message_dialog_try_again));
        errorDialog.setRightBottomButton(new SafeDismissClickListener(this), getString(R.string.common_label_return));
        errorDialog.setDismissListener(this);
        // 查询数据
        loadTickets();
        
        return rootView;
    }
	
	@Override
    public void onDestroy() {
        AppLogger.log(getClass().getName() + "onDestroy!");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        AppLogger.log(getClass().getName() + "onDestroyView!");
        // The loading dialog is removed only when it is currently added; the three child fragments
        // are removed every time, before the view itself goes.
        if (this.progressDialog.isAdded())
            mainActivity.removeFragment(progressDialog);
        mainActivity.removeFragment(navigationFragment);

        mainActivity.removeFragment(listFragment);

        mainActivity.removeFragment(summaryFragment);

        super.onDestroyView();
    }
    
    /**
     * 发布查询结果，判断显示单个或多个机票结果数据
     * <ul>
     * <li>1、若查询结果为1条时直接进入机票详情页面;</li>
     * <li>2、若查询结果为多条时显示列表和统计图数据</li>
     * </ul>
     * @see IndividualTicketDetailFragment
     */
    public final void dispatchResult() {
        // Does nothing while no result has been saved.
        if (ticketResult != null) {
            // Exactly one ticket skips the list: its ticket number goes into the bundle and the
            // detail fragment is pushed on top. Zero tickets take the else branch, as two or more
            // do, so the main view is shown with an empty list.
            if (ticketResult.getTicketVoList().size() == 1) {
            	// 直接进入订单详细界面
            	final Bundle bundle = new Bundle();
                // 票号
            	bundle.putString(
            		"EXTRA_TICKET_DETAIL_INFO_TICKET_NUMBER", 
            		ticketResult.getTicketVoList().get(0).getTicketNbr()
        		);
                final Fragment f = mainActivity.createFragmentWithArgs(IndividualTicketDetailFragment.class.getName(), bundle);
				mainActivity.pushFragmentDefault(f);
            }
            else {
                if (listResultReceiver != null)
                	//刷新列表的数据
                    listResultReceiver.onResultLoaded(ticketResult);
                //刷新概况的数据
                if (summaryResultReceiver != null)
                    summaryResultReceiver.onResult(ticketResult);
                // The empty-state view is hidden here even when the result holds zero tickets.
                setPanelVisibility(View.VISIBLE, View.GONE);
            }
        }
    }
    
    /** 获取选中的订单 **/
    public final String getSelectedTicketNumber() {
        // Relies on a list row having been tapped; until then the list fragment passes index -1 to
        // its adapter.
        return listFragment.getSelectedTicket().getTicketNbr();
    }
    
	/** 设置view的可见属性 ***/
    public final void setPanelVisibility(final int mainViewVisibile, final int statusVisibility) {
        mainView.setVisibility(mainViewVisibile);
        emptyView.setVisibility(statusVisibility);
    }
    
    /** showProgress **/
    public final void showProgressDialog() {
        // Shown under the tag "dialog"; hideProgressDialog uses dismissAllowingStateLoss, so it
        // can also run after the activity has saved its state.
        progressDialog.show(getFragmentManager(), "dialog");
    }

    public final void hideProgressDialog() {
        progressDialog.dismissAllowingStateLoss();
    }
	
	/** 查询订单数据 **/
    public final void loadTickets() {
    	// Without a network only a short toast is shown and no task is created or started.
    	if (NetworkUtil.isNetworkAvailable(mainActivity)) {
    		// An AsyncTask can be executed only once, so a task that is finished or cancelled is
    		// replaced; a task that is still pending is reused.
    		if (queryTask == null || queryTask.getStatus() == AsyncTask.Status.FINISHED || queryTask.isCancelled()) {
    			queryTask = new TicketListQueryTask(this);
    		}
    		// A running task is left alone, so repeated calls never start a second query at the
    		// same time; the parameters go in the order code, then name.
    		if (queryTask.getStatus() != AsyncTask.Status.RUNNING) {
    			queryTask.executeOnExecutor(
                    SkyOneApplication.getInstance().getNetworkExecutor(), 
                    new String [] { code, name } 
                );
    		}
    	}
    	else {
    		CommonUtils.showToast(
    			R.drawable.network_not_avail_icon,
                R.string.common_network_not_avail, 
                Toast.LENGTH_SHORT
            );
    	}
    }
    
    /**
     * 对话框取消回调
     */
    @Override
    public final void onDismissed2() {
       // cancel(true) also interrupts the worker thread if the query is in progress.
       if (queryTask != null)
           // 取消异步查询
    	   queryTask.cancel(true);
    }

    @Override
    public final void onRefresh() {
        // Reached when a list row is tapped; it enables the header's right button, which is
        // labelled for ticket detail.
        navigationFragment.enableBackButton();
    }
    

	/**
	 * 后退delegate
	 */
	@Override
	public final void onDismissed() {
		// allowPop is set back to true after every dismissal, so clearing it skips the back-stack
		// pop for one dismissal only.
		if (allowPop)
			//弹出上一个Fragment
			mainActivity.getFragmentManager().popBackStack();
		allowPop = true;
	}
}
