/*
 * Screen that hosts three fragments from its layout (passengers, flight list and segment
 * navigation) and links them to each other and to a FlightListContainer in onCreate, so later
 * callbacks rely on all three being set. Scrolling to a new segment saves the flight list
 * adapter's state into FlightCache, switches the cached list, and then either loads the segment's
 * passengers or shows the cached counts. Query and protection results that arrive while the
 * activity is stopped are held in single pending fields and replayed in onStart.
 * dispatchTouchEvent first passes each event to every registered interceptor, then may consume it
 * while touch is locked, while the adapter is busy, or to collapse an expanded row.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.tallevia.mr.app.ActivityStackManager;
import com.tallevia.mr.util.DatabaseUtils;
import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.FlightCache;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.base.BaseActivity;
import com.tallevia.pss.skyone.common.controllers.DismissListener;
import com.tallevia.pss.skyone.common.controllers.LoadingDialogFragment;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.OnScrollPositionListener;
import com.tallevia.pss.skyone.common.views.OnTouchInterceptor;
import com.tallevia.pss.skyone.common.views.drag.FlightListContainer;
import com.tallevia.pss.skyone.react.bgsp.model.FlightChangeMessage4MResult;

import java.util.ArrayList;
import java.util.List;

public class BGSPActivity extends BaseActivity implements DismissListener,
		OnScrollPositionListener, PassengerCallbackRegistry, QueryResultCallback {

	private transient FlightListContainer viewManager;
	private transient BGSPPassengersFragment passengersFragment;
	private transient BGSPFlightListFragment flightListFragment;
	private transient BGSPNavigationFragment navigationFragment;
	private transient BgspHistoryFragment segmentFragment;
	private transient LoadingDialogFragment loadingDialog;
	/**
	 * Segment that was current when detail mode began; exitDetailMode selects it again.
	 */
	private transient int savedSegment;
	/**
	 * While true, scrolling to a segment selects a route in the history fragment instead of
	 * switching the flight list.
	 */
	private transient boolean inDetailMode;
	/**
	 * Set in onStop and cleared in onStart; while true, results are stored in the two pending
	 * fields instead of reaching the fragments.
	 */
	private transient boolean paused;
	/**
	 * Holds only the latest snapshot; a second one received while stopped replaces the first.
	 */
	private transient FlightSnapshot pendingUpdate;
	private transient BGSPFlightResult pendingFlightResult;
	/**
	 * Interceptors that see every touch event; a non-empty list is also one of the conditions for
	 * touch locking.
	 */
	private transient List<OnTouchInterceptor> touchListeners;
	/**
	 * Both codes start at -1; dispatchTouchEvent only considers them once both are zero or more.
	 */
	private transient int primaryCode = -1;
	private transient int secondaryCode = -1;
	/**
	 * Stays -1 until onPositionScrolled first runs; onStart treats -1 as having no usable segment.
	 */
	private transient int currentSegment = -1;
	private transient boolean touchLocked;

	public BGSPActivity() {
		super();
		touchListeners = new ArrayList<OnTouchInterceptor>(10);
	}

	public final void setSecondaryCode(int newSecondaryCode) {
		secondaryCode = newSecondaryCode;
	}

	public final void setPrimaryCode(int primary) {
		primaryCode = primary;
	}

	public final void setTouchLocked(boolean touchLocked) {
		this.touchLocked = touchLocked;
	}

	/**
	 * Returns the flight list fragment assigned in onCreate.
	 */
	public final BGSPFlightListFragment checkPasswordValidation() {
		return flightListFragment;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bgsp_activity);

		// 初始化界面联动容器
		viewManager = new FlightListContainer(this);

		Intent intent = getIntent();
		// The flight change message is replaced only when the intent has extras; otherwise the
		// value already in FlightCache is kept.
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				FlightChangeMessage4MResult flightChangeMessage4MResult = (FlightChangeMessage4MResult) extras
						.getSerializable("EXTRA_FLIGHT_DETAIL_INFO_KEY");

				FlightCache.getInstance().setFlightChangeMessage(
						flightChangeMessage4MResult);
			}
		}

		// The flight list and passenger caches are reset on every creation, after the flight
		// change message has been stored.
		FlightCache.getInstance().clearFlightList();

		FlightCache.getInstance().initCollections();

		PassengerListCache.getInstance().clear();

		// The casts assume the layout declares exactly these fragment types; any other fragment
		// class would throw ClassCastException here.
		passengersFragment = (BGSPPassengersFragment) getFragmentManager()
				.findFragmentById(R.id.bgsp_passengers_fragment);

		viewManager.register(passengersFragment);

		// 旅客界面与航班界面关联
		passengersFragment.setFlightListContainer(viewManager);

		flightListFragment = (BGSPFlightListFragment) getFragmentManager()
				.findFragmentById(R.id.bgsp_flight_list_fragment);

		viewManager.register(flightListFragment);

		flightListFragment.setHostListener(viewManager);

		flightListFragment.setCallback(passengersFragment);

		navigationFragment = (BGSPNavigationFragment) getFragmentManager()
				.findFragmentById(R.id.bgsp_navigation_fragment);

		/*
		 * 界面选中状态同步
		 */
		passengersFragment.setSelectionObserver(flightListFragment
				.getBaseAdapter());

		/*
		 * 旅客信息界面与航班界面交互事件
		 */
		passengersFragment
				.setFlightSelector((PassengerPanelListener) flightListFragment);

		passengersFragment
				.setFilterObserver((PassengerScrollListener) navigationFragment);

		passengersFragment
				.setCallback((PassengerModeListener) navigationFragment);

		/*
		 * 航班界面选中方案控制
		 */
		flightListFragment
				.setFlightFilter((SelectionCallback) passengersFragment);

		// 创建进度对话框
		loadingDialog = new LoadingDialogFragment(this);
		// The bgsp_passenger table is emptied on every creation, together with the in-memory
		// passenger cache.
		DatabaseUtils.clearTable(SkyOneApplication.getWritableDatabase(),
				"bgsp_passenger");
	}

	@Override
	protected void onStart() {
		super.onStart();

		// On a start before any segment has been scrolled to, a message is shown and the add and
		// navigation buttons are disabled.
		if (currentSegment == -1) {
			CommonUtils.showCommonDialog(getFragmentManager(), getResources()
					.getString(R.string.bgsp_navigation_unuseable_segment));
			flightListFragment.disableAddButton();
			navigationFragment.disableButtons();
		}

		// paused is cleared before the replay so that registerCallback and onQueryResult take
		// their live path instead of storing the result again.
		paused = false;
		// 延迟处理更新信息
		if (pendingFlightResult != null) {
			registerCallback(pendingFlightResult);
			// Cleared after the replay so the same result is not delivered again on the next
			// start.
			pendingFlightResult = null;
		}

		if (pendingUpdate != null) {
			onQueryResult(pendingUpdate);
			pendingUpdate = null;
		}
	}

	@Override
	protected void onStop() {
		paused = true;
		super.onStop();
	}

	@Override
	public void onBackPressed() {

		FragmentManager fm = getFragmentManager();
		// Fragment back stack entries are popped first; the activity is finished and the caches
		// cleared only when the back stack is empty.
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack();
		} else {
			ActivityStackManager.getInstance();
			ActivityStackManager.finishActivity(this);
			// 清空缓存
			FlightCache.getInstance().clearFlightInfos();
			FlightCache.getInstance().clearFlightListItems();
			FlightCache.getInstance().clearFlightChangeMessage();
			FlightCache.getInstance().resetCurrentIndex();
			PassengerListCache.getInstance().clear();

		}
	}

	public final void refreshPassengers() {
		passengersFragment.confirmSelection();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Execution in the navigation fragment is cancelled and the flight change message and
		// flight list are cleared when the activity is destroyed.
		navigationFragment.cancelExecution();
		FlightCache.getInstance().clearFlightChangeMessage();
		FlightCache.getInstance().clearFlightList();
	}

	@Override
	public final void onPositionScrolled(int position) {
		// Repeated calls with the current position change nothing except reassigning
		// currentSegment.
		if (currentSegment != position) {
			navigationFragment.showSegmentInfo(position);

			if (inDetailMode) {
				segmentFragment = (BgspHistoryFragment) getFragmentManager()
						.findFragmentByTag(BgspHistoryFragment.class.getSimpleName());
				segmentFragment.selectRoute(position);
			} else {
				// The outgoing segment's adapter positions, items and key positions are written to
				// FlightCache before switchFlightList, with the list marked not ready while this
				// happens.
				FlightCache.getInstance().setListReady(false);
				FlightCache.getInstance().setCachePositions(
						flightListFragment.getAdapterPositions());
				FlightCache.getInstance().setFlightListItems(
						flightListFragment.getAdapterFlightItems());
				FlightCache.getInstance().setFlightPositions(
						flightListFragment.getAdapterKeyPositions());

				FlightCache.getInstance().switchFlightList(position);

				// 滚动位置应复位
				passengersFragment.scrollToLetter("");
				passengersFragment.clearSearch();

				// An uncached segment is loaded and its count label is cleared with null; a cached
				// one is reported with status 0 and its cached counts.
				if (!PassengerListCache.getInstance().isCached(position)) {
					passengersFragment.loadSegment(position);
					navigationFragment.setPassengersLabel(null);
				} else {
					passengersFragment.onSegmentStatus(position, 0);
					navigationFragment.setPassengersLabel(PassengerListCache
							.getInstance().getPassengerCounts(position));
				}

				flightListFragment.refreshData();
			}
		}

		// Assigned after the branch, so the comparison above always uses the previously shown
		// segment.
		currentSegment = position;
	}

	public final int getCurrentSegment() {
		return currentSegment;
	}

	@Override
	public final void onQueryResult(FlightSnapshot snapshot) {
		int pos = snapshot.getPosition();
		int status = snapshot.getStatus();
		List<String> counts = snapshot.getPassengerCounts();

		// Snapshots for a segment other than the passenger list cache's current one are dropped,
		// whether or not the activity is paused.
		if (PassengerListCache.getInstance().isCurrent(pos)) {
			if (paused) {
				pendingUpdate = snapshot;
			} else {
				passengersFragment.onSegmentStatus(pos, status);
				navigationFragment.showSegmentInfo(pos);
				navigationFragment.setPassengersLabel(counts);
			}
		}
	}

	public final void enterDetailMode() {
		navigationFragment.setPassengersVisible(false);
		navigationFragment.setHistoryVisible(false);
		navigationFragment.setExecutionVisible(false);
		navigationFragment.setLastLegVisible(true);

		inDetailMode = true;
		savedSegment = currentSegment;
	}

	public final void exitDetailMode() {
		navigationFragment.setPassengersVisible(true);
		navigationFragment.setHistoryVisible(true);
		navigationFragment.setExecutionVisible(true);
		// Leaving detail mode also hides the leg badges before the saved segment is selected
		// again.
		setNavigationVisible(false);
		navigationFragment.setLastLegVisible(false);

		inDetailMode = false;
		navigationFragment.selectSegment(savedSegment);
	}

	public final void setNavigationVisible(boolean visible) {
		navigationFragment.setLegBadgesVisible(visible);
	}

	public final List<View> getNavigationViews() {
		return navigationFragment.getLegViews();
	}

	@Override
	public final void registerCallback(BGSPFlightResult flightResult) {
		// While stopped, only the latest result is kept and the loading dialog stays up until
		// onStart replays it.
		if (paused) {
			pendingFlightResult = flightResult;
		} else {
			loadingDialog.dismissAllowingStateLoss();

			// Code 0 is a success, 10001 shows the session-invalid dialog, 1 and 3 show the error
			// message when it is non-empty, and any other code only dismisses the loading dialog.
			switch (flightResult.getCode()) {
			case 0:
				// The message joins two string resources with the counts, so with a total of 12
				// and 10 succeeded it reads as the total prefix, 12, the succeeded prefix, 10.
				String successMsg = getResources().getString(
						R.string.bgsp_passengers_execute_protected_total_count)
						+ flightResult.getTotalCount()
						+ getResources()
								.getString(
										R.string.bgsp_passengers_execute_protected_succeed_count)
						+ flightResult.getSucceedCount();
				// 标记已保护
				passengersFragment.markProjected(flightResult.getProtectedIndexes());
				CommonUtils.showCommonDialog(getFragmentManager(), successMsg);
				// 移动已保护的PNR
				flightListFragment.moveProtectedPnrs(flightResult.getProtectedPnrs());
				navigationFragment.addHistoryCount(flightResult.getHistoryCount());
				flightListFragment.getAdapter().setSeatSelectMode(false);
				break;
			case 10001:
				runOnUiThread(createDialogRunnable(R.id.dialog_session_invalid));
				break;
			case 1:
			case 3:
				String errorMessage = flightResult.getErrorMessage();
				if (!TextUtils.isEmpty(errorMessage)) {
					CommonUtils.showCommonDialog(getFragmentManager(),
							errorMessage);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public final int findCabinIndex(String cabinKey) {
		return flightListFragment.findPositionByKey(cabinKey);
	}

	public final void addTouchListener(OnTouchInterceptor interceptor) {
		touchListeners.add(interceptor);
	}

	public final void removeTouchListener(OnTouchInterceptor interceptor) {
		touchListeners.remove(interceptor);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every interceptor sees the event first, even when it is consumed below.
		for (OnTouchInterceptor intercepter : touchListeners) {
			intercepter.onInterceptTouch(ev);
		}

		// Locking applies only when touchLocked is set and at least one interceptor is registered.
		if (touchListeners.size() > 0 && touchLocked) {
			boolean result = false;
			// With primaryCode 100 and secondaryCode 0 the event is consumed; with primaryCode
			// 101, or with either code still -1, this rule does not consume it.
			boolean isBlue = secondaryCode >= 0 && primaryCode >= 0;

			// 两个代码均已设置且主代码不为101时拦截触摸
			if (isBlue) {
				result = primaryCode != 101;
			}

			// 航班列表拖动或滚动过程中拦截触摸
			if (flightListFragment.getAdapter().isReady()
					|| flightListFragment.getAdapter().isDirty()) {
				result = true;
			}

			if (result) {
				return true;
			}
		}

		// While the adapter reports busy, every touch is consumed and no view receives it.
		if (!flightListFragment.getAdapter().isBusy()) {
			// 点击展开区域之外时收起
			if (flightListFragment.getAdapter().isExpanded()) {
				int rawX = (int) ev.getRawX();
				int rawY = (int) ev.getRawY();

				Rect rect = new Rect();
				flightListFragment.getListView().getGlobalVisibleRect(rect);

				// A touch inside the list's visible area but outside the adapter's bounds
				// collapses the expanded row and is consumed; touches outside the list pass
				// through.
				if (rect.contains(rawX, rawY)) {
					if (!flightListFragment.getAdapter().getBounds().contains(rawX,
							rawY)) {
						flightListFragment.getAdapter().stopShaderAnim();
						flightListFragment.getAdapter().setExpanded(false);
						return true;
					}
				}

			}

			return super.dispatchTouchEvent(ev);
		} else {
			return true;
		}
	}

	@Override
	public final void onDismissed2() {
		// After a dismissal, the progress dialog is shown again while the navigation fragment's
		// execution is still running.
		if (navigationFragment.isExecutionRunning()) {
			showProgressDialog();
		}
	}

	public final void showProgressDialog() {
		loadingDialog.show(getFragmentManager(), "dialog");
	}

	public final void showMessage(String msg) {
		CommonUtils.showCommonDialog(getFragmentManager(), msg);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// A touch that reaches the activity itself hides the soft keyboard before the default
		// handling runs.
		SoftInputUtils.hideSoftInput(this);

		return super.onTouchEvent(event);
	}

	public final FlightListContainer getViewManager() {
		return viewManager;
	}

}
