/*
 * Hosts the sales report screen. It has a header whose menu text opens a popup list of report
 * names, and a frame that shows either the sales-office report or the busy/free report. The
 * sales-office fragment is added and marked current in onActivityCreated. The busy/free fragment
 * is created there too but is added only the first time it is picked, tracked by busyFreeAdded.
 * onItemClick switches by comparing the picked item's text with string resources, then showing one
 * fragment and hiding the other. onDestroy removes both from the activity's fragment manager
 * unless the activity is finishing.
 */
package com.tallevia.pss.skyone.sale.report;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.controllers.HomepageSwitchListAdapter;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.forward.busyfree.ForwardBusyFreeReportFragment;
import com.tallevia.pss.skyone.forwardsale.report.ForwardSaleReportFragment;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import java.util.Arrays;

/**
 * 销售报表查询
 */
public class SaleReportHomeFragment extends Fragment implements View.OnClickListener,
		View.OnTouchListener, AdapterView.OnItemClickListener {

	private static final String TAG = SaleReportHomeFragment.class.getSimpleName();

	/**
	 * Static, so these are computed once when the class is initialised and hold the pixel sizes
	 * for the configuration in effect then.
	 */
	private static final int popWinWidth = CommonUtils
			.getDimensionPx(R.dimen.sale_report_home_fragment_popwin_width);
	private static final int popWinHeight = CommonUtils
			.getDimensionPx(R.dimen.sale_report_home_fragment_popwin_height);
	private static final int popWinGap = CommonUtils
			.getDimensionPx(R.dimen.sale_report_home_fragment_popwindow_gap);

	private transient MainActivity activity;
	private transient ImageView backButton;
	private transient TextView menuText;
	private transient HomepageSwitchListAdapter menuAdapter;
	private transient CustomPopWin popWin;
	private transient Fragment busyFreeFragment;
	private transient Fragment salesOfficeFragment;
	private transient Fragment currentFragment;
	/**
	 * False until the busy/free fragment is first added; after that it is only shown or hidden.
	 */
	private transient boolean busyFreeAdded;

	/*
	 * (non-javadoc)
	 * @see android.app.Fragment#oncreateview(android.os.bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		final View v = inflater.inflate(R.layout.main_sale_report_home_fragment,
				container, false);
		// ///////////// 取得每个页面需要对标题栏处理的控件 /////////////
		backButton = (ImageView) v
				.findViewById(R.id.main_order_home_header_left_imageview);
		menuText = (TextView) v
				.findViewById(R.id.main_order_home_header_menu_textview);

		// The menu icon and the menu text both open the same popup.
		v.findViewById(R.id.main_order_home_header_menu_imageview).setOnClickListener(
				this);
		((TextView) v.findViewById(R.id.main_order_home_header_title_textview))
				.setText(R.string.main_left_menu_sale_report_title);

		////////// 添加监听 //////////
		backButton.setOnClickListener(this);
		menuText.setOnClickListener(this);

		////////// 默认切换到售票处销售报表查询页面 //////////
		menuText.setText(R.string.main_left_menu_sales_office_sale_report_tag);

		// caution : must be cast from getActivity()
		activity = (MainActivity) getActivity();
		final View contentViews = getActivity().getLayoutInflater().inflate(
				R.layout.bgsp_home_flight_type_listview, null);
		// 动态替换菜单栏的内容
		final String[] headers = getResources().getStringArray(
				R.array.sale_report_home_menu);
		// The popup lists the sale_report_home_menu strings, and item clicks come back to
		// onItemClick.
		menuAdapter = new HomepageSwitchListAdapter(activity, Arrays.asList(headers));
		final ListView reportListView = (ListView) contentViews
				.findViewById(R.id.bgsp_home_flight_type_listview);
		reportListView.setAdapter(menuAdapter);
		reportListView.setOnItemClickListener(this);

		// A modal popup that closes on an outside touch; it is anchored to menuText when shown.
		popWin = new CustomPopWin(getActivity());
		popWin.setTouchable();
		popWin.setModal(true);
		popWin.setOutsideTouchable();
		popWin.setDismissOnOutsideTouch();
		popWin.setBackgroundRes(R.drawable.popup_full_background);
		popWin.setPosition(100);
		popWin.setWindow(getActivity().getWindow());
		popWin.setContentView2(contentViews);
		popWin.setArrowResources(R.drawable.arrow_left, R.drawable.arrow_up,
				R.drawable.arrow_right, R.drawable.arrow_down);
		popWin.setPopupWidth(popWinWidth);
		popWin.setPopupHeight(popWinHeight);
		popWin.setHorizontalOffset(popWinGap);

		// 添加触摸监听
		v.setOnTouchListener(this);
		// Touching the root view or a header control hides the keyboard and moves focus to the
		// touched view.
		menuText.setOnTouchListener(this);
		backButton.setOnTouchListener(this);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both fragments come from the activity by class name, but only the sales-office one is
		// committed here.
		busyFreeFragment = activity.createFragment(ForwardBusyFreeReportFragment.class
				.getName());
		salesOfficeFragment = activity.createFragment(ForwardSaleReportFragment.class
				.getName());

		getFragmentManager()
				.beginTransaction()
				.add(R.id.main_sale_report_home_framelayout, salesOfficeFragment,
						ForwardSaleReportFragment.class.getSimpleName()).commit();

		// Tracks the visible fragment so that re-picking it switches nothing.
		currentFragment = salesOfficeFragment;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Clicks that SoftInputUtils judges to be repeats are ignored entirely.
		if (!SoftInputUtils.isRepeatedClick()) {
			SoftInputUtils.hideSoftInput(getActivity());
			switch (v.getId()) {
				// 打开滑动菜单
				case R.id.main_order_home_header_left_imageview:
					activity.toggleSlidingMenu();
					break;
				case R.id.main_order_home_header_menu_textview:
					popWin.show(menuText);
					break;
				case R.id.main_order_home_header_menu_imageview:
					popWin.show(menuText);
					break;
				default:
					AppLogger.debug(TAG, "this view's click event is unsupported!");
					break;
			}
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		SoftInputUtils.hideSoftInput(getActivity());
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		// Returning false lets the touch go on to click handling.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.
	 * widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Selection and the header label update on every pick, even one matching the report
		// already shown.
		final String type = menuAdapter.getItemText(position);
		menuAdapter.setSelectedPosition(position);
		menuAdapter.notifyDataSetChanged();
		menuText.setText(type);
		final String salesOffice = getResources().getString(
				R.string.main_left_menu_sales_office_sale_report_tag);
		// Matches by display text. Picking the item whose text equals the busy_free tag string
		// while sales office is current switches to busy/free. Fragment equals here is identity.
		if (type
				.equals(getResources().getString(R.string.main_left_menu_busy_free_report_tag))
				&& !currentFragment.equals(busyFreeFragment)) {
			// 闲忙报表首次切换时才add（lazy load），以后直接show
			if (!busyFreeAdded) {
				// The first switch adds the busy/free fragment and hides sales office in a single
				// transaction.
				getFragmentManager()
						.beginTransaction()
						.add(R.id.main_sale_report_home_framelayout, busyFreeFragment,
								ForwardBusyFreeReportFragment.class.getSimpleName())
						.hide(salesOfficeFragment).commit();
				busyFreeAdded = true;
			} else {
				// Later switches use separate show and hide transactions on the activity's
				// manager.
				activity.getFragmentManager().beginTransaction().show(busyFreeFragment)
						.commit();
				activity.getFragmentManager().beginTransaction().hide(salesOfficeFragment)
						.commit();
			}
			currentFragment = busyFreeFragment;
		} else if (type.equals(salesOffice) && !currentFragment.equals(salesOfficeFragment)) {
			// Switches back only when sales office is not already current; an item matching
			// neither label switches nothing.
			activity.getFragmentManager().beginTransaction().show(salesOfficeFragment)
					.commit();
			activity.getFragmentManager().beginTransaction().hide(busyFreeFragment).commit();
			currentFragment = salesOfficeFragment;
		}
		// Closes this popup and then any other CustomPopWin still open.
		popWin.dismiss();
		CustomPopWin.dismissAll();
	}

	@Override
	public void onDestroy() {
		// Both child fragments sit in the activity's manager, so they are removed explicitly; this
		// is skipped when the activity is finishing.
		if (!activity.isFinishing()) {
			// isAdded guards the busy/free fragment, which may never have been added.
			// commitAllowingStateLoss lets the removal commit even after state has been saved.
			if (busyFreeFragment != null && busyFreeFragment.isAdded()) {
				activity.getFragmentManager().beginTransaction().remove(busyFreeFragment)
						.commitAllowingStateLoss();
			}
			if (salesOfficeFragment != null && salesOfficeFragment.isAdded()) {
				activity.getFragmentManager().beginTransaction().remove(salesOfficeFragment)
						.commitAllowingStateLoss();
			}
		}
		super.onDestroy();
	}
}
