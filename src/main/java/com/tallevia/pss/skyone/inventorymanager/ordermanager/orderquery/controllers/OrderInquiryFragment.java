/*
 * Drives the order query screen. onCreateView finds or creates the navigation, list and summary
 * fragments, registers each as a listener, reads the flight number, date and option from the
 * arguments and starts a query. PnrListQueryTask fills the shared queryResult, ffResult, pnrGroups
 * and segmentList fields, then calls back through setContentVisibility and segmentListener. A
 * segment chosen later is turned into a result with buildResultForSegment and passed to the list
 * through onResultSelected. Filter changes reach the summary through onFilterChanged.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tallevia.mr.util.NetworkUtil;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.controllers.DismissListener;
import com.tallevia.pss.skyone.common.controllers.LoadingDialogFragment;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers.SegmentGroup;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.model.FFResultVo;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.model.MLResultsVo;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.model.PnrQueryVo;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 订单查询主页面;
 *
 */
public class OrderInquiryFragment extends Fragment implements DismissListener,
		LoadingStateListener {

	/**
	 * 调试用标签;
	 */
	static final String LOG_TAG = OrderInquiryFragment.class.getSimpleName();

	/**
	 * 查询任务;
	 */
	private transient PnrListQueryTask queryTask;

	/**
	 * 查询结果;
	 */
	transient MLResultsVo queryResult;

	/**
	 * 加载进度条;
	 */
	transient LoadingDialogFragment loadingDialog;

	/**
	 * 错误提示信息;
	 */
	transient String errorMessage;

	/**
	 * 结果列表更新监听器;
	 */
	private transient ResultsListener resultsListener;

	/**
	 * 摘要数据更新监听器;
	 */
	private transient FilterListener filterListener;

	/**
	 * 城市对列表更新监听器;
	 */
	transient CityPairListener segmentListener;

	/**
	 * 顶部导航栏;
	 */
	transient OrderInquiryNavigationFragment navigationFragment;

	/**
	 * 订单列表;
	 */
	private transient OrderInquiryListFragment listFragment;

	/**
	 * 订单摘要;
	 */
	private OrderInquirySummaryFragment summaryFragment;

	/**
	 * 航班号;
	 */
	private transient String flightNo;

	/**
	 * 日期;
	 */
	private transient String date;

	/**
	 * 查询条件;
	 */
	private transient String option;

	/**
	 * 主容器;包含列表和摘要;
	 */
	private transient FrameLayout mainView;

	/**
	 * 空数据页面;
	 */
	private transient LinearLayout emptyView;

	/**
	 * 查询结果中所有订单按城市对进行分组的映射;
	 */
	transient Map<String, List<PnrQueryVo>> pnrGroups;

	/**
	 * 查询结果中所有城市对的列表;
	 */
	transient List<SegmentGroup> segmentList;

	/**
	 * 查询结果中的成人/儿童/婴儿信息;
	 */
	transient FFResultVo ffResult;

	/**
	 * 共享代码显示的标题;
	 */
	transient String shareFlightText;

	/**
	 * 布局;
	 */
	private View rootView;
	/**
	 * 当前Activity;
	 */
	MainActivity activity;

	/**
	 * 绘制界面;
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.order_inquiry_activity,
				container, false);
		this.activity = (MainActivity) getActivity();
		this.mainView = (FrameLayout) rootView
				.findViewById(R.id.order_inquiry_activity_main_view);
		this.emptyView = (LinearLayout) rootView
				.findViewById(R.id.order_inquiry_activity_data_empty_view);
		// The navigation and list fragments must already be in the fragment manager under these
		// ids. The summary is created here and placed in the drawer container.
		this.navigationFragment = (OrderInquiryNavigationFragment) getFragmentManager()
				.findFragmentById(R.id.order_inquiry_navigation_fragment);
		this.listFragment = (OrderInquiryListFragment) getFragmentManager()
				.findFragmentById(
						R.id.order_inquiry_city_pair_list_fragment);
		this.summaryFragment = (OrderInquirySummaryFragment) activity
				.createFragment(OrderInquirySummaryFragment.class.getName());
		// commitAllowingStateLoss lets the commit succeed even after state has been saved. In that
		// case the transaction is not restored.
		getFragmentManager()
				.beginTransaction()
				.replace(
						R.id.order_inquiry_summary_fragment_sliding_drawer_content,
						summaryFragment,
						OrderInquirySummaryFragment.class.getSimpleName())
				.commitAllowingStateLoss();
		listFragment.setSearchStateListener(this);
		// Passing this as the dismiss listener means closing the dialog calls onDismissed2, which
		// cancels the running query.
		loadingDialog = new LoadingDialogFragment(this);
		shareFlightText = getString(R.string.order_inquiry_navigation_share_flight);
		// Arguments must be present. The date and flight number are stored for every later query.
		final Bundle arguments = getArguments();
		date = arguments.getString("param_name_date");
		flightNo = arguments.getString("param_name_flght");
		String optionDescription = arguments.getString("param_name_option");
		this.navigationFragment.setFlightNumber(flightNo);
		this.navigationFragment.setDate(date);
		this.navigationFragment.setPresenter(this);
		this.resultsListener = listFragment;
		listFragment.setEmptyStateListener(this);
		this.filterListener = summaryFragment;
		this.segmentListener = navigationFragment;
		// An empty option falls back to a resource string. The text is split on spaces, and only
		// the first token is sent as the query option; all tokens go to the navigation bar. For
		// example, "A B" gives option "A".
		if (TextUtils.isEmpty(optionDescription)) {
			optionDescription = getString(R.string.order_modify_activity_option_text);
		}
		final String[] descriptionToks = optionDescription.split(" ");
		option = descriptionToks[0];
		this.navigationFragment.setSelectedOption(descriptionToks);
		// Both collections must exist before the query starts, because the task clears and refills
		// them.
		pnrGroups = new HashMap<String, List<PnrQueryVo>>();
		segmentList = new ArrayList<SegmentGroup>();
		queryPnrList();
		return rootView;
	}

	/**
	 * 视图被销毁时执行;
	 */
	@Override
	public void onDestroyView() {
		activity.removeFragment(listFragment);
		activity.removeFragment(navigationFragment);
		activity.removeFragment(summaryFragment);
		// The loading dialog is removed only if it is currently added.
		if (loadingDialog.isAdded()) {
			activity.removeFragment(loadingDialog);
		}
		super.onDestroyView();
	}

	/**
	 * 选中城市对时，将对应的查询结果交给订单列表;
	 *
	 * @param event
	 *            城市对对应的查询结果;
	 * @param position
	 *            城市对索引;
	 */
	public final void onResultSelected(final MLResultsVo event,
			final int position) {
		// Modify is disabled before the list receives the new segment's results.
		navigationFragment.setModifyEnabled(false);
		if (resultsListener != null) {
			resultsListener.onResultSelected(event, position);
		}
	}

	/**
	 * 当筛选条件和排序顺序变化时调用此方法;
	 *
	 * @param pnrs
	 *            当前包含的订单信息;
	 * @param type
	 *            城市对;
	 * @param ff
	 * 			      人数信息;
	 */
	public final void onFilterChanged(final List<PnrQueryVo> pnrs,
			final String type, final String ff) {
		if (filterListener != null) {
			// The summary always receives the ffResult from the last completed query, whatever
			// pnrs are passed.
			filterListener.updateSummary(pnrs, ffResult, type, ff);
		}
	}

	/**
	 * 设置内容视图的可见性; mainView 表示数据页面; emptyView 表示空页面;
	 *
	 * @param contentViewVisibility
	 *            主页面可见性状态，默认为显示，无数据时为隐藏;
	 * @param emptyViewVisibility
	 *            空数据页面可见性状态，默认为隐藏，无数据时显示;
	 */
	public final void setContentVisibility(
			final int contentViewVisibility,
			final int emptyViewVisibility) {
		mainView.setVisibility(contentViewVisibility);
		emptyView.setVisibility(emptyViewVisibility);
	}

	/**
	 * 获取选中的订单;
	 *
	 * @return 选中的订单记录;如果列表为空或无选中，则返回空;
	 */
	public final PnrQueryVo getSelectedPnr() {
		return listFragment.getSelectedPnr();
	}

	/**
	 * 查询订单列表;
	 */
	public final void queryPnrList() {
		if (NetworkUtil.isNetworkAvailable(activity)) {
			// An AsyncTask can run only once, so a new one is created when none exists, or when
			// the old one has finished or was cancelled. A task that is still running is left
			// alone, so no second request is sent.
			if (queryTask == null
					|| queryTask.getStatus() == AsyncTask.Status.FINISHED
					|| queryTask.isCancelled()) {
				queryTask = new PnrListQueryTask(this);
			}
			if (queryTask.getStatus() != AsyncTask.Status.RUNNING) {
				navigationFragment.setDate(date);
				// The parameter order, flight number then date then option, is the order
				// fetchPnrList reads them in.
				queryTask.executeOnExecutor(SkyOneApplication.getInstance()
						.getNetworkExecutor(),
						new String[] { flightNo, date, option });
			}
		} else {
			CommonUtils.showToast(R.drawable.network_not_avail_icon,
					R.string.common_network_not_avail, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 加载对话框被取消时，取消查询任务;
	 */
	@Override
	public final void onDismissed2() {
		if (queryTask != null) {
			// cancel(true) may interrupt the request. A cancelled AsyncTask gets onCancelled
			// instead of onPostExecute.
			queryTask.cancel(true);
		}
	}

	/**
	 * 设置日期;
	 *
	 * @param date
	 *            航班日期;
	 */
	public final void setDate(final String date) {
		// Only stored here; the new date is used on the next queryPnrList call.
		this.date = date;
	}

	/**
	 * 设置查询条件;
	 *
	 * @param option
	 *            查询条件;
	 */
	public final void setOption(final String option) {
		this.option = option;
	}

	/**
	 * 根据城市对获取相应的订单列表;
	 *
	 * @param segment
	 *            城市对;
	 * @return 匹配的订单列表;
	 */
	public final List<PnrQueryVo> getPnrsForSegment(
			final String segment) {
		// Returns null for a segment not seen in the last query.
		return pnrGroups.get(segment);
	}

	/**
	 * 根据城市对构造订单查询返回结构;
	 *
	 * @param segment
	 *            城市对;
	 * @return 相应的订单查询结果;
	 */
	public final MLResultsVo buildResultForSegment(
			final String segment) {
		// Combines one segment's group with the passenger type counts of the whole query.
		MLResultsVo result = new MLResultsVo();
		result.setPnrList(getPnrsForSegment(segment));
		result.setFfResultVo(ffResult);
		return result;
	}

	/**
	 * 加载状态发生变化时执行;
	 *
	 * @param isDuringLoading
	 *            true 表示执行中，false 表示加载完成;
	 */
	@Override
	public final void onLoadingChanged(final boolean isDuringLoading) {
		// The loading flag is passed straight through as the modify-enabled state.
		navigationFragment.setModifyEnabled(isDuringLoading);
	}
}
