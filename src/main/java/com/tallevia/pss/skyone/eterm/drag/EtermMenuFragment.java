/*
 * Builds the left menu of the eterm screen: a row of buttons plus a list of saved batch commands
 * read from the cached settings object. A GestureDetector with MenuGestureListener acts on the
 * list. A single tap on a row shows the command name in the header, and a double tap also sends
 * its content to the current EtermView. onItemClick records the tapped position in selectedIndex
 * for that handler. Dragging over the list or long-pressing a row shows a tip popup with the
 * command name, which DismissTipRunnable hides one second after the finger lifts. The host
 * fragment supplies the EtermView, header and listeners through the setters.
 */
package com.tallevia.pss.skyone.eterm.drag;

import android.app.Fragment;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tallevia.mr.app.ActivityStackManager;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.mr.util.ViewUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.ObjectCache;
import com.tallevia.pss.skyone.common.request.MainRequestType;
import com.tallevia.pss.skyone.common.views.CustomCommonHeadView;
import com.tallevia.pss.skyone.eterm.model.BlackScreenBatchCmdVo;
import com.tallevia.pss.skyone.eterm.model.BlackScreenMobileSetVo;
import com.tallevia.pss.skyone.eterm.views.etermview.EtermView;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import java.util.List;

/**
 * <p>
 * 黑屏主页左侧菜单<br>
 * </p>
 * 
 */
public class EtermMenuFragment extends Fragment implements
		View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener ,RefreshListener{

	/** 简单标签 */
	private static final String simpleTag = EtermMenuFragment.class
			.getSimpleName();

	/** 处理隐藏 */
	final Handler handler = new Handler();

	/** 延时1s */
	private static final Long DISMISS_DELAY_MS = 1000L;
	
	private MainActivity activity;

	/** 根视图 */
	View rootView;

	/** 顶层的父窗口 */
	private View topView;

	/** 右侧导航页签切换按钮 */
	private ImageView tabButton;

	/** soe小抄 */
	private ImageView soeButton;

	/** 跑表 */
	private ImageView runButton;

	/** 帮助 */
	private ImageView helpButton;

	/** 设置 */
	private ImageView setButton;

	/** 黑屏页面的标题栏 */
	CustomCommonHeadView headView;
	
	/** 批量命令 */
	ListView batchListView;

	/** 常用黑屏集合 */
	List<BlackScreenBatchCmdVo> batchCmds;

	/** 批量命令的提示栏 */
	private View tipView;

	/** 用于提示的PopupWindow */
	PopupWindow tipPopup;

	/** 捕捉轻击 */
	private GestureDetector gestureDetector;

	/**
	 * 选择第几项
	 */
	int selectedIndex;

	/**
	 * 黑屏基础面板
	 */
	EtermView etermView;

	/**
	 * 黑屏设置对象
	 */
	private BlackScreenMobileSetVo setVo;

	/**
	 * 批量命令的数据集合
	 */
	private BatchCmdAdapter batchAdapter;

	/** 帮助的等面板 */
	private HelpMenuDialogFragment helpDialog;

	/** 设置面板 */
	private ShortcutSettingDialogFragment setDialog;

	/** 消失任务 */
	Runnable dismissTask = new DismissTipRunnable(this);

	/**刷新在黑屏界面*/
	private RefreshListener refreshListener;

	/** 页签的监听 */
	private TabSwitchListener tabListener;

	/** 上一个触摸的子元素 */
	private View lastTouchedChild;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = (MainActivity) getActivity();
		rootView = inflater.inflate(R.layout.main_eterm_home_menu_fragment,
				container, /* bool attachToRoot */false);

		// 顶层的
		topView = rootView.findViewById(R.id.eterm_home_menu_top_content);
		// 页签切换
		tabButton = (ImageView) rootView
				.findViewById(R.id.eterm_home_menu_tab_imageview);
		tabButton.setOnClickListener(this);
		// 小抄
		soeButton = (ImageView) rootView
				.findViewById(R.id.eterm_home_menu_soe_imageview);
		soeButton.setOnClickListener(this);
		// 跑表
		runButton = (ImageView) rootView
				.findViewById(R.id.eterm_home_menu_run_imageview);
		runButton.setOnClickListener(this);
		// 帮助
		helpButton = (ImageView) rootView
				.findViewById(R.id.eterm_home_menu_help_imageview);
		helpButton.setOnClickListener(this);
		// 设置
		setButton = (ImageView) rootView
				.findViewById(R.id.eterm_home_menu_set_imageview);
		setButton.setOnClickListener(this);
		// 批量命令
		batchListView = (ListView) rootView
				.findViewById(R.id.eterm_home_menu_batch_listview);
		// 获取设置对象,将返回的黑屏缓存的数据展示出来
		setVo = ObjectCache.getInstance().getObject(
				MainRequestType.ETERM_GET_SET, BlackScreenMobileSetVo.class);
		// Requires the ETERM_GET_SET settings object to be in ObjectCache before this view is
		// created, because setVo is dereferenced here directly.
		AppLogger.e(simpleTag, "id == " + setVo.getId());
		batchCmds = setVo.getBatchCmds();
		// The adapter keeps batchCmds itself, so refresh rebuilds the rows by editing this list
		// and notifying the adapter.
		batchAdapter = new BatchCmdAdapter(activity, batchCmds);
		batchListView.setAdapter(batchAdapter);
		helpDialog = new HelpMenuDialogFragment();
		setDialog = new ShortcutSettingDialogFragment();
		// This fragment is passed as the dialog's listener, the RefreshListener whose refresh
		// reloads the batch list.
		setDialog.setListener(this);
		// 添加监听事件
		batchListView.setOnItemClickListener(this);
		// The touch listener sees each event before the list's own handling; onTouch feeds the
		// gesture detector and drives the tip popup.
		batchListView.setOnTouchListener(this);
		batchListView.setOnItemLongClickListener(this);

		// 轻击监听
		gestureDetector = new GestureDetector(activity, new MenuGestureListener(this));
		// 初始化PopupWindow的参数
		tipView = View.inflate(activity,
				R.layout.main_eterm_home_menu_batch_tip_item, null);
		tipPopup = new PopupWindow(tipView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 有背景的PopupWindow才能有外部点击的响应
		tipPopup.setBackgroundDrawable(new BitmapDrawable());
		tipPopup.setOutsideTouchable(true);
		// 设置弹出动画
		tipPopup.setAnimationStyle(R.style.PopupWindowTheme);
		ActivityStackManager.getInstance().pushPopupWindow(tipPopup);
		return rootView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// 提示
		if (tipPopup != null) {
			// The tip is dismissed on detach so it does not stay on screen after the menu has
			// gone.
			tipPopup.dismiss();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;
		// When the detector reports the event as handled, the list receives a copy of it as
		// ACTION_CANCEL so its own press in progress ends. The original event is then reported as
		// consumed.
		if (gestureDetector.onTouchEvent(event)) {
			MotionEvent cancelEvent = MotionEvent.obtain(event);
			cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
			v.onTouchEvent(cancelEvent);
			result = true;
		} else if (v instanceof ListView) {
			int len = batchListView.getChildCount();
			if (len > 0) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_MOVE) {
					for(int i = 0; i < len; i++) {
						View child = batchListView.getChildAt(i);
						int[] location = new int[2];
						child.getLocationOnScreen(location);
						if (ViewUtils.isPointInView(child, event.getRawX(), event.getRawY())) {
							// Moving onto a row other than the last touched one hides the tip,
							// so it is shown again for the row under the finger.
							if (lastTouchedChild != child) {
								tipPopup.dismiss();
							}
							AppLogger.e(simpleTag, String.format("x = %s;y = %s", event.getRawX(), event.getRawY()));
							if (!tipPopup.isShowing()) {
								TextView textView = (TextView) tipPopup.getContentView().findViewById(R.id.eterm_home_menu_batch_tip_textview);
								// Child index i counts from the first visible row, so adding
								// getFirstVisiblePosition gives the data index. For example, first
								// visible 5 and i = 2 selects batchCmds item 7.
								textView.setText(batchCmds
										.get(batchListView.getFirstVisiblePosition() + i).getBatchName());
								// 浮动布局在子控件的右侧
								tipPopup.showAtLocation(child,Gravity.NO_GRAVITY, location[0]+child.getWidth(), location[1]-(child.getHeight()>>2));
								tipPopup.update();
							}
							lastTouchedChild = child;
							break;
						}
					}
				} else if(action == MotionEvent.ACTION_UP){
					// Each UP removes any pending dismiss before posting a new one, so the
					// one-second delay always counts from the latest lift.
					if (tipPopup != null && tipPopup.isShowing()) {
						handler.removeCallbacks(dismissTask);
						handler.postDelayed(dismissTask, DISMISS_DELAY_MS);
					}
				}
				
			}
		}
		return result;
	}

	/**
	 * 处理批量命令列表上的轻击
	 *
	 * @param event
	 *            触摸事件
	 * @param send
	 *            是否输入批量命令
	 */
	void handleBatchTap(MotionEvent event, boolean send) {
		// The tap counts only when the row at selectedIndex is the row under the event point, with
		// selectedIndex converted to a child index first (selectedIndex 7 with first visible 5
		// gives child 2). It also needs etermView to be set. A press that ends over another row
		// only closes the soft keyboard if it is open.
		if (batchCmds != null && !batchCmds.isEmpty()) {
			// 确保是点击了，而不是移动到别的地方再起来
			if (batchListView.getChildAt(selectedIndex - batchListView.getFirstVisiblePosition()) == ViewUtils.findChildAt(batchListView,
					event.getRawX(), event.getRawY()) && etermView != null) {
				BlackScreenBatchCmdVo cmdVo = batchCmds.get(selectedIndex);
				if (cmdVo != null) {
					headView.setHeadText(cmdVo.getBatchName());
					// A single tap stops after updating the header; only a double tap passes the
					// content on, always with send true.
					if (send) {
						etermView.handleInput(cmdVo.getBatchContent(), send);
					}
				}
			} else if (SoftInputUtils.isSoftInputActive()) {
				SoftInputUtils.hideSoftInput(rootView);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 页签切换
		case R.id.eterm_home_menu_tab_imageview:
			if (tabListener != null) {
				tabListener.toggleTab();
			}
			break;
		// soe小抄
		case R.id.eterm_home_menu_soe_imageview:
			// The <SOE> button hands its tag to the EtermView with false as the second argument.
			// etermView must have been set through setEtermView before any of these buttons is
			// tapped.
			etermView.handleInput("<SOE>", false);
			break;
		// 跑表
		case R.id.eterm_home_menu_run_imageview:
			etermView.handleInput(null, true);
			break;
		// 帮助
		case R.id.eterm_home_menu_help_imageview:
			// The added check keeps a second tap from showing the dialog again while it is
			// open.
			if (!helpDialog.isAdded()) {
				helpDialog.show(activity.getFragmentManager(),
						HelpMenuDialogFragment.class.getSimpleName());
				// executePendingTransactions makes the show take effect at once, so isAdded is
				// already true if the button is tapped again right away.
				activity.getFragmentManager().executePendingTransactions();
			}
			break;
		// 设置
		case R.id.eterm_home_menu_set_imageview:
			if (!setDialog.isAdded()) {
				setDialog.show(activity.getFragmentManager(),
						ShortcutSettingDialogFragment.class.getSimpleName());
				activity.getFragmentManager().executePendingTransactions();
			}
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only remembers the position; handleBatchTap reads it later to pick the command and to
		// find the tapped row.
		this.selectedIndex = position;
	}

	/**
	 * 设置EtermView
	 * @param etermView etermView控件
	 */
	public final void setEtermView(EtermView etermView) {
		this.etermView = etermView;
	}

	/**
	 * 设置黑屏页的HeadView
	 */
	public final void setHeadView(CustomCommonHeadView headView) {
		this.headView = headView;
	}

		@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The tip is placed just right of the row and raised by a quarter of the row height (>>
		// 2). For example, an 80 px row at screen y 300 puts the tip at y 280; the drag path in
		// onTouch uses the same placement.
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		TextView textView = (TextView) tipPopup.getContentView()
				.findViewById(R.id.eterm_home_menu_batch_tip_textview);
		textView.setText(batchCmds.get(position).getBatchName());
		// 浮动布局在子控件的右侧
		tipPopup.showAtLocation(view, Gravity.NO_GRAVITY,
				location[0] + view.getWidth(), location[1]
						- (view.getHeight() >> 2));
		tipPopup.update();
		// Returning false reports the long press as not consumed.
		return false;
	}

		public final void setRefreshListener(RefreshListener listener) {
			this.refreshListener = listener;
		}
		
	@Override
	public final void refresh() {
		// Rebuilds batchCmds in place from the cached settings, keeping only commands with both a
		// key and content. For example, three cached commands where one has an empty key leave two
		// rows. The host listener then restyles the tabs. With no settings object in the cache,
		// nothing changes.
		setVo = ObjectCache.getInstance().getObject(
				MainRequestType.ETERM_GET_SET, BlackScreenMobileSetVo.class);
		if (setVo != null) {
			if (batchAdapter != null) {
				batchCmds.clear();
				for (BlackScreenBatchCmdVo cmd : setVo.getBatchCmds()) {
					if (!TextUtils.isEmpty(cmd.getBatchKey())
							&& !TextUtils.isEmpty(cmd.getBatchContent())) {
						batchCmds.add(cmd);
					}
				}
				Log.d(simpleTag, batchCmds + "");
				batchAdapter.notifyDataSetChanged();
			}
			if (refreshListener != null) {
				refreshListener.refresh();
			}
		}
	}

	/**
	 * 是否可点击
	 *
	 * @param enabled
	 *            是否可点击
	 */
	public final void setMenuClickable(boolean enabled) {
		// Each view is null-checked, so this can be called before onCreateView has run; the tab
		// button is not touched here.
		if (soeButton != null) {
			soeButton.setClickable(enabled);
		}
		if (runButton != null) {
			runButton.setClickable(enabled);
		}
		if (helpButton != null) {
			helpButton.setClickable(enabled);
		}
		if (setButton != null) {
			setButton.setClickable(enabled);
		}
		if (batchListView != null) {
			batchListView.setEnabled(enabled);
		}
	}

	/**
	 * 黑屏界面左侧侧栏的监听事件
	 *
	 * @param listener
	 *            监听事件
	 */
	public final void setTabListener(TabSwitchListener listener) {
		this.tabListener = listener;
	}

	/**
	 * 设置切换主屏和固定区的页签的显示与隐藏
	 * 
	 * @param show
	 *            是否显示
	 */
	public final void setTopVisible(boolean show) {
		// Needs onCreateView to have run, since tabButton and topView are used without null
		// checks.
		if (show) {
			tabButton.setVisibility(View.VISIBLE);
			topView.setBackgroundResource(R.drawable.eterm_home_menu_top2_bg);
		} else {
			tabButton.setVisibility(View.GONE);
			topView.setBackgroundResource(R.drawable.eterm_home_menu_top_bg);
		}
	}
}
