/*
 * Hosts the eterm screen. It inflates the header and places the side menu (EtermMenuFragment) and
 * the tab area (EtermHomeTabFragment) into their frames, registering itself as their listener.
 * sendCommands queues one SendCommandTask per command on the app's serial executor. Those tasks
 * lock the panels through setPanelsEnabled and unlock them after the last reply. Each reply also
 * pushes its command onto recordList, the cached history shown in a popup from the clock button.
 * onCreateView must run before any listener callback, since the callbacks use the child fragments
 * and recordView it creates.
 */
package com.tallevia.pss.skyone.eterm.drag;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.ObjectCache;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.request.MainRequestType;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.CustomCommonHeadView;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.eterm.views.EtermHomeLastOprateRecordView;
import com.tallevia.pss.skyone.eterm.views.etermview.EtermView;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import java.util.List;
import java.util.Vector;

/**
 * <p>
 * 黑屏操作界面<br>
 * </p>
 * 
 */
public class EtermHomeFragment extends Fragment implements
		View.OnClickListener, DeleteLayoutListener, EtermViewListener,
		CommandSendListener, RefreshListener ,TabSwitchListener{

	/**
	 * 简单标签
	 */
	private static final String simpleTag = EtermHomeFragment.class
			.getSimpleName();

	/** 
	 * 黑屏操作历史记录的PopWin宽
	 */
	private static final int popWinWidth = CommonUtils.getDimensionPx(R.dimen.eterm_home_last_oprate_records_popwindow_width);
	
	/** 
	 * 黑屏操作历史记录的PopWin高
	 */
	private static final int popWinHeight = CommonUtils.getDimensionPx(R.dimen.eterm_home_last_oprate_records_popwindow_height);
	
	/** 
	 * PopWin的Gap
	 */
	private static final int popWinGap = CommonUtils.getDimensionPx(R.dimen.common_popwin_small_gap);
	
	/** 
	 * PopWin的内容Padding
	 */
	private static final int popWinPadding = CommonUtils.getDimensionPx(R.dimen.common_popwin_contant_small_padding);
	
	/**
	 * MainActivity实例
	 */
	MainActivity activity;

	/** 存放黑屏操作历史记录的缓存集合 */
	List<String> recordList;

	/** 本界面的根布局 */
	private View rootView;

	/** 左菜单 */
	private EtermMenuFragment menuFragment;

	/** 页签 */
	private EtermHomeTabFragment tabFragment;

	/** 放置删除区的布局 */
	private LinearLayout deleteLayout;

	/** EtermView实例 */
	EtermView etermView;
	
	/** 黑屏页的标题栏 */
	CustomCommonHeadView headView;
	
	/** PopWin实例 */
	private CustomPopWin popWin;
	
	/** 黑屏操作历史记录的view */
	private EtermHomeLastOprateRecordView recordView;

	/** 存放黑屏操作历史记录的缓存集合最大容量 */
	int maxRecords = 10;

	/** 左侧菜单栏按钮*/
	private ImageView leftButton;
	
	/** 时钟按钮 */
	private ImageView rightButton;
	
	/** 标题 */
	private TextView titleView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppLogger.e(simpleTag, "onCreateView");
		// The host must be a MainActivity, because createFragment, toggleSlidingMenu and the
		// session dialog all come from it; any other activity makes this cast throw
		// ClassCastException.
		activity = (MainActivity) getActivity();
		// 调高编辑区
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		rootView = inflater.inflate(R.layout.main_eterm_home_fragment,
				container, /* bool attachToRoot */false);

		// 左菜单
		menuFragment = (EtermMenuFragment) activity
				.createFragment(EtermMenuFragment.class.getName());
		// The menu reports settings refreshes and tab toggles back to this fragment, which
		// forwards them as refreshStyle and mergeTabs on the tab fragment.
		menuFragment.setRefreshListener(this);
		menuFragment.setTabListener(this);

		tabFragment = (EtermHomeTabFragment) activity
				.createFragment(EtermHomeTabFragment.class.getName());
		// The same instance is passed to each of the tab fragment's listener setters, so all
		// tab-side callbacks land in methods of this class.
		tabFragment.setDragListener(this);
		tabFragment.setSelectionListener(this);
		tabFragment.setDragStateListener(this);
		tabFragment.setTabCallback(this);
		FragmentTransaction transaction = activity.getFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.eterm_home_menu_framelayout, menuFragment);
		transaction.replace(R.id.eterm_home_tab_framelayout, tabFragment);
		// commitAllowingStateLoss lets the transaction run even after the activity has saved its
		// state, at the cost of the change not being kept on restore.
		transaction.commitAllowingStateLoss();

		leftButton = (ImageView) rootView
				.findViewById(R.id.custom_common_head_view_left_imageview);
		leftButton.setOnClickListener(this);
		
		titleView = (TextView) rootView.findViewById(R.id.custom_common_head_view_head_textview);
		titleView.setText(R.string.main_left_menu_eterm_tag);
		
		// 右侧按钮变成最后操作记录
		rightButton = (ImageView) rootView
				.findViewById(R.id.custom_common_head_view_right_button2);
		// The header's second right button becomes the clock button that onClick uses to open the
		// history popup.
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.ic_clock);
		rightButton.setEnabled(true);
		rightButton.setOnClickListener(this);

		deleteLayout = (LinearLayout) rootView
				.findViewById(R.id.main_eterm_home_head_delete_layout);
		headView = (CustomCommonHeadView) rootView.findViewById(R.id.eterm_home_header);
		menuFragment.setHeadView(headView);
		
		// 黑屏操作历史记录
		// 获取缓存数据
		recordList = ObjectCache.getInstance().getObject(
				MainRequestType.ETERM_LAST_OPERATE_RECORDS, List.class);
		// On a cache miss, a new list sized for maxRecords is created.
		if (recordList == null) {
			recordList = new Vector<String>(maxRecords);
		}
		// recordView gets the same list object that SendCommandTask later edits and puts back into
		// ObjectCache.
		recordView = new EtermHomeLastOprateRecordView(activity);
		recordView.setRecords(recordList);
		recordView.setEtermView(etermView);
		popWin = new CustomPopWin(activity);
		recordView.setPopWin(popWin);
		popWin.setPopupWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popWin.setPopupHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popWin.setTouchable();
		popWin.setModal(true);
		popWin.setOutsideTouchable();
		popWin.setDismissOnOutsideTouch();
		popWin.setBackgroundRes(R.drawable.eterm_home_title_last_oprate_record_bg);
		popWin.setPosition(100);
		popWin.setWindow(getActivity().getWindow());
		popWin.setContentView2(recordView);
		popWin.setArrowResources(R.drawable.arrow_left, R.drawable.arrow_up, R.drawable.arrow_right, R.drawable.arrow_down);
		popWin.setPopupWidth(popWinWidth);
		popWin.setPopupHeight(popWinHeight);
		popWin.setHorizontalOffset(popWinGap);
		popWin.setContentPadding(popWinPadding, popWinPadding, popWinPadding, popWinPadding);
		
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 左侧菜单
		case R.id.custom_common_head_view_left_imageview:
			// 黑屏交互界面 抽屉隐藏，出现侧边栏
			activity.toggleSlidingMenu();
			break;
			// 最后操作记录菜单
		case R.id.custom_common_head_view_right_button2:
			// The view is handed the current EtermView again on every open because setEtermView
			// may have swapped it since the popup was built.
			recordView.setEtermView(etermView);
			popWin.show(v);
			break;
		default:
			break;
		}
	}

	/**
	 * 批量命令的集合
	 * 
	 * @param cmds
	 *            命令
	 */
	@Override
	public final synchronized void sendCommands(String... cmds) {
		// A null array does nothing and leaves the panels as they are.
		if (cmds == null) {
			return;
		}
		// 关闭面板按钮
		setPanelsEnabled(false);
		// Each command becomes its own task on the serial executor, so commands reach the host in
		// array order. The four string arguments are the command, function key "false",
		// full-screen "false" and whether it is the last one. For three commands only the third
		// gets "true", so the panels stay locked until its reply arrives.
		int len = cmds.length;
		for (int i = 0; i < len; i++) {
			// 串行发送
			new SendCommandTask(this).executeOnExecutor(SkyOneApplication.getInstance().getSerialExecutor(),
					cmds[i], Boolean.FALSE.toString(), Boolean.FALSE
							.toString(), Boolean.valueOf(i == len - 1)
							.toString());
		}
	}

	@Override
	public final void setEtermView(EtermView etermView) {
		this.etermView = etermView;
		// The new view is pushed to both the side menu and the history popup, so batch taps, menu
		// buttons and history entries all act on the same terminal.
		menuFragment.setEtermView(this.etermView);
		recordView.setEtermView(etermView);
	}

	/**
	 * 设置右侧删除区的属性
	 * @param show 是否显示
	 * @param touch 是否按下
	 */
	@Override
	public final void setDeleteLayoutState(boolean show, boolean touch) {
		// touch picks the pressed or normal background colour independently of visibility.
		deleteLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		deleteLayout
				.setBackgroundResource(touch ? R.color.eterm_home_fragment_navigation_delete_bg_color_touch
						: R.color.eterm_home_fragment_navigation_delete_bg_color_normal);
	}

	@Override
	public final void refresh() {
		tabFragment.refreshStyle();
	}

	/**
	 * 设置菜单、拖放栏以及历史记录的PopWin是否可以点击
	 * @param enabled 是否可点击
	 */
	final void setPanelsEnabled(boolean enabled) {
		// Locks or unlocks the menu buttons and batch list, tab dragging and the history view
		// together. It is called with false before sending, and afterwards with true on session
		// expiry or with isLast on a normal reply.
		menuFragment.setMenuClickable(enabled);
		tabFragment.setDragEnabled(enabled);
		recordView.setEnabled(enabled);
		recordView.enableClean();
	}

	@Override
	public void onDetach() {
		// Restores ADJUST_RESIZE, undoing the pan mode set in onCreateView, using the activity
		// cached there.
		super.onDetach();
		// 复原编辑区
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
	public final void setMenuEnabled(boolean enabled) {
		// Tab-side requests show or hide the menu's tab toggle button, which also swaps the menu's
		// top background.
		menuFragment.setTopVisible(enabled);
	}

	@Override
	public final void toggleTab() {
		tabFragment.mergeTabs();
	}

}
