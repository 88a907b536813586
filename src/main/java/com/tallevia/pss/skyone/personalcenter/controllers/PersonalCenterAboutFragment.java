/*
 * Lists the offices from the cached office list, marks the one stored in AppPreferences, and
 * starts ChangeOfficeTask when a different office is tapped. currentOffice, newOffice,
 * errorMessage, adapter and loadingDialog are package-private because the task reads newOffice and
 * writes currentOffice and errorMessage back when it finishes. onConfirm hands control to the
 * activity's back handling.
 */
package com.tallevia.pss.skyone.personalcenter.controllers;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.controllers.DismissListener;
import com.tallevia.pss.skyone.common.controllers.LoadingDialogFragment;
import com.tallevia.pss.skyone.common.model.SessionVo;
import com.tallevia.pss.skyone.common.request.MainRequestType;
import com.tallevia.pss.skyone.common.util.AppPreferences;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.ConfirmListener;
import com.tallevia.pss.skyone.common.views.CustomCommonHeadView;
import com.tallevia.pss.skyone.common.views.RoundedLinearLayout;
import com.tallevia.pss.skyone.common.ObjectCache;
import com.tallevia.pss.skyone.eterm.model.BlackScreenOfficeListVo;
import com.tallevia.pss.skyone.main.controllers.MainActivity;
import com.tallevia.mr.util.NetworkUtil;

/**
 * 描述:Office选择界面
 * 内容摘要: 显示Office列表，切换当前Office
 */
public class PersonalCenterAboutFragment extends Fragment implements
	AdapterView.OnItemClickListener, DismissListener, ConfirmListener {

    /**
     * TAG
     */
    static final String TAG = PersonalCenterAboutFragment.class.getSimpleName();

    /**
     * Computed once when the class is initialized and shared by all instances.
     */
    private static final float cornerRadius = CommonUtils.getDimensionPx(R.dimen.office_select_activity_corner_radius);
    
    // Context
    private MainActivity mainActivity;

    // 用于切换Office的任务
    private ChangeOfficeTask changeTask;

    // 当前选中的office，新选中的office
    String currentOffice, newOffice;

    // 新选中office的sessionId
    private String newSessionId;

    // ListView装载数据的容器类
    transient OfficeListAdapter adapter;

    // 访问服务端msg
    String errorMessage;

    // 进度Fragment
    LoadingDialogFragment loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	// 取得容器activity
	mainActivity = (MainActivity) getActivity();

	// 初始化view
	View view = inflater.inflate(R.layout.office_select_activity, null);

	// 从缓存中加载Office列表
	BlackScreenOfficeListVo _officeListVo = ObjectCache
		.getInstance().getObject(MainRequestType.ETERM_GET_OFFICELIST,
			BlackScreenOfficeListVo.class);

	// 初始化自定义头view
	CustomCommonHeadView headView = (CustomCommonHeadView) view
		.findViewById(R.id.office_select_activity_navigation_head_view);
	headView.setTitleText(this.getString(R.string.personal_center_home_fragment_office));
	headView.setLeftIconToBack();
	headView.setLeftIconListener(this);

	// initialize ListView
	ListView listView = (ListView) view
		.findViewById(R.id.office_select_activity_listview);
	// 总部列表, List<SessionVo>
	if (_officeListVo != null) {
	    // With no cached list, the adapter stays null and the list view gets no adapter, so the
	    // screen shows no rows.
	    adapter = new OfficeListAdapter(this.mainActivity,
		    _officeListVo.getTapiSessionVos());
	}
	// 读取当前office
	this.currentOffice = AppPreferences.getInstance().getCurrentOffice();
	if (adapter != null) {
	    this.adapter.setSelectedOffice(this.currentOffice);
	}
	listView.setAdapter(adapter);
	listView.setOnItemClickListener(this);

	// 列表圆角
	RoundedLinearLayout listDiv = (RoundedLinearLayout) view
		.findViewById(R.id.office_select_activity_listview_layout);
	listDiv.setCornerStyle(4);
	listDiv.setCornerRadius(cornerRadius);

	// 初始化异步加载完成后消失的Dialog
	this.loadingDialog = new LoadingDialogFragment(this);

	return view;
    }

    @Override
    public final void onDismissed2() {
	// Cancels the office change with interruption if a task exists. AsyncTask then calls
	// onCancelled instead of onPostExecute, so currentOffice is not updated.
	if (this.changeTask != null) {
	    this.changeTask.cancel(true);
	}
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
	    long id) {

	// newOffice and newSessionId are stored before any check, so even a tap on the current office
	// or while offline overwrites them.
	SessionVo vo = this.adapter.getSession(position);
	this.newOffice = vo.getOffice();
	this.newSessionId = vo.getSessionId();
	// Tapping the office already in use sends nothing. For example, with "A" current, tapping "A"
	// does nothing, while tapping "B" starts the change.
	if (!this.currentOffice.equals(this.newOffice)) {
	    // 判断网络可用性
	    if (NetworkUtil.isNetworkAvailable(this.mainActivity)) {
		// 创建/恢复切换Office的异步任务
		if (this.changeTask == null
			|| this.changeTask.getStatus() == AsyncTask.Status.FINISHED
			|| this.changeTask.isCancelled()) {

		    // A task instance runs only once, so a fresh one replaces a missing, finished or
		    // cancelled task. While one is running, a tap starts nothing.
		    this.changeTask = new ChangeOfficeTask(this);
		}

		// 任务没有在运行,则执行此任务
		if (this.changeTask.getStatus() != AsyncTask.Status.RUNNING) {
		    // 使用扩展线程池执行
		    this.changeTask.executeOnExecutor(SkyOneApplication
			    .getInstance().getNetworkExecutor(), this.newOffice,
			    this.newSessionId);
		}
	    } else {
		// 提示网络不可用
		CommonUtils.showToast(R.drawable.network_not_avail_icon,
			R.string.common_network_not_avail, Toast.LENGTH_SHORT);
	    }
	}
    }

    @Override
    public final void onConfirm() {
	// Hands control to the activity's back handling instead of removing this fragment itself.
	this.mainActivity.onBackPressed();
    }
}
