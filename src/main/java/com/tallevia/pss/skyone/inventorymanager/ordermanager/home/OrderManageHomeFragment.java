/*
 * Hosts the order-management screen, made of a header whose title opens a popup menu and a frame
 * layout that shows one of five child fragments chosen from that menu. onCreateView builds the
 * views and the popup. onActivityCreated then creates the children and shows the order-query child
 * first. onItemClick swaps the shown child and toggles the reset and create-PNR buttons, which act
 * only on the order-create child. currentFragment tracks which child is displayed, and onDestroy
 * removes any child still added while the activity is not finishing.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.home;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.controllers.HomepageSwitchListAdapter;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.controllers.OrderCreateHomeFragment;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.controllers.OrderModifyFragment;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers.OrderQueryFragment;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketdetail.fragments.TicketDetailController;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketquery.controllers.TicketInquiryFragment;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import java.util.Arrays;

/**
 * 订单管理的主页面FRAGMENT
 */
public class OrderManageHomeFragment extends Fragment
		implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {

	private static final String TAG = OrderManageHomeFragment.class.getSimpleName();

	/**
	 * Popup sizes are read once, when the class is initialised, from dimension resources through
	 * CommonUtils.
	 */
	private static final int popWinWidth = CommonUtils
			.getDimensionPx(R.dimen.common_third_menu_popwin_width);
	private static final int popWinHeight = CommonUtils
			.getDimensionPx(R.dimen.order_manage_home_fragment_popwin_height);
	private static final int popWinGap = CommonUtils.getDimensionPx(R.dimen.common_popwin_gap);
	private transient ImageView headerLeftImageView;
	private transient TextView menuTextView;
	/**
	 * Child currently placed in the frame layout; onItemClick compares against it with equals so
	 * it can skip switching to the child already shown.
	 */
	private transient Fragment currentFragment;
	private transient HomepageSwitchListAdapter menuAdapter;
	private transient CustomPopWin popWin;
	private transient Fragment orderQueryFragment;
	private transient Fragment orderModifyFragment;
	private transient TicketInquiryFragment ticketQueryAdapter;
	private transient TicketDetailController ticketDetailController;
	private transient MainActivity mainActivity;
	/**
	 * Target of the reset and create-PNR buttons, so it is kept as its concrete type.
	 */
	private OrderCreateHomeFragment orderCreateController;
	private Button resetButton;
	private Button createPnrButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		//从资源文件中加载出布局视图
		View contentView = inflater
				.inflate(R.layout.main_order_manage_home_fragment, container, false);

		//根据id找到控件
		headerLeftImageView = (ImageView) contentView
				.findViewById(R.id.main_order_home_header_left_imageview);
		menuTextView = (TextView) contentView
				.findViewById(R.id.main_order_home_header_menu_textview);

		resetButton = (Button) contentView.findViewById(R.id.order_create_home_reset_button);
		createPnrButton = (Button) contentView.findViewById(R.id.order_create_home_create_pnr_button);

		//相应点击事件
		contentView.findViewById(R.id.main_order_home_header_menu_imageview).setOnClickListener(this);
		headerLeftImageView.setOnClickListener(this);
		menuTextView.setOnClickListener(this);

		// Stored for later callbacks; the cast assumes the host activity is MainActivity and
		// throws ClassCastException otherwise.
		mainActivity = (MainActivity) getActivity();

		//加载弹出菜单
		final View popWinContentView = getActivity().getLayoutInflater()
				.inflate(R.layout.bgsp_home_flight_type_listview, null);
		// Menu entries come from a string array. onItemClick matches the chosen text against
		// separate string resources, so the array entries must equal those strings for a switch to
		// happen.
		final String[] menuNames = getResources().getStringArray(R.array.order_manage_home_menu);
		//设置菜单adapter
		menuAdapter = new HomepageSwitchListAdapter(mainActivity, Arrays.asList(menuNames));
		final ListView menuListView = (ListView) popWinContentView
				.findViewById(R.id.bgsp_home_flight_type_listview);
		menuListView.setAdapter(menuAdapter);
		menuListView.setOnItemClickListener(this);

		// The popup is modal and closes on an outside touch; its width, height and horizontal gap
		// come from the static dimensions.
		popWin = new CustomPopWin(this.getActivity());
		popWin.setTouchable();
		popWin.setModal(true);
		popWin.setOutsideTouchable();
		popWin.setDismissOnOutsideTouch();
		popWin.setBackgroundRes(R.drawable.popup_full_background);
		popWin.setPosition(100);
		popWin.setWindow(getActivity().getWindow());
		popWin.setContentView2(popWinContentView);
		popWin.setArrowResources(R.drawable.arrow_left, R.drawable.arrow_up, R.drawable.arrow_right,
				R.drawable.arrow_down);
		popWin.setPopupWidth(popWinWidth);
		popWin.setPopupHeight(popWinHeight);
		popWin.setHorizontalOffset(popWinGap);

		// Touching the content, the title or the menu button hides the soft keyboard through
		// onTouch.
		contentView.setOnTouchListener(this);
		menuTextView.setOnTouchListener(this);
		headerLeftImageView.setOnTouchListener(this);

		createPnrButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);

		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs after onCreateView, so mainActivity is already set. Two children come from
		// MainActivity.createFragment by class name and three are constructed directly. Order
		// query is shown first and recorded as currentFragment so that later menu choices can
		// compare against it.
		super.onActivityCreated(savedInstanceState);

		//加载相应的FRAGMENT
		orderQueryFragment = mainActivity.createFragment(OrderQueryFragment.class.getName());
		orderModifyFragment = mainActivity.createFragment(OrderModifyFragment.class.getName());
		orderCreateController = new OrderCreateHomeFragment();
		ticketDetailController = new TicketDetailController();
		ticketQueryAdapter = new TicketInquiryFragment();
		getFragmentManager().beginTransaction()
				.replace(R.id.main_order_manage_home_framelayout, orderQueryFragment).commit();
		currentFragment = orderQueryFragment;

	}

	@Override
	public void onClick(View v) {

		// Clicks that SoftInputUtils judges repeated are dropped entirely; otherwise the keyboard
		// is hidden before dispatching by view id.
		if (!SoftInputUtils.isRepeatedClick()) {
			SoftInputUtils.hideSoftInput(getActivity());
			switch (v.getId()) {
				case R.id.main_order_home_header_left_imageview:
					//点击菜单事件
					mainActivity.toggleSlidingMenu();
					break;
				// The title text and the menu icon both open the popup anchored at the title.
				case R.id.main_order_home_header_menu_textview:
					//点击标题事件
					popWin.show(menuTextView);
					break;
				case R.id.main_order_home_header_menu_imageview:
					popWin.show(menuTextView);
					break;
				// onItemClick hides these buttons unless order create is chosen, so while they are
				// visible these calls go to that child.
				case R.id.order_create_home_reset_button:
					//重置
					orderCreateController.resetForm();
					break;
				case R.id.order_create_home_create_pnr_button:
					//建立pnr
					orderCreateController.submitOrder();
					break;
				// Any other id registered with this listener only logs an error.
				default:
					AppLogger.e(TAG, "this view's click event is unsupported!");
					break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		//选择子菜单事件
		final String selectedMenu = menuAdapter.getItemText(position);
		menuAdapter.setSelectedPosition(position);
		menuAdapter.notifyDataSetChanged();
		menuTextView.setText(selectedMenu);

		// Stays false unless the order-create entry is chosen; it drives the two button
		// visibilities below.
		boolean isOrderCreate = false;
		//根据不同的子菜单事件载入不同的FRAGMENT内容
		final String orderModifyMenuName = getResources()
				.getString(R.string.main_left_menu_order_modify_tag);
		final String orderInquiryMenuName = getResources()
				.getString(R.string.main_left_menu_order_inquiry_tag);
		final String ticketInquiryMenuName = getResources()
				.getString(R.string.main_left_menu_ticket_inquiry_tag);
		final String ticketDetailMenuName = getResources()
				.getString(R.string.main_left_menu_ticket_detail_tag);
		final String orderCreateMenuName = getResources()
				.getString(R.string.main_left_menu_order_create_tag);

		// Each branch switches only when the text matches and that child is not already shown,
		// while order create has no such check. If no branch matches, currentFragment stays the
		// same and the replace below re-places that child. For example, choosing order inquiry
		// while order query is shown leaves currentFragment as order query.
		if (orderModifyMenuName.equals(selectedMenu) && !currentFragment.equals(orderModifyFragment)) {
			//订单修改
			currentFragment = orderModifyFragment;
		} else if (orderInquiryMenuName.equals(selectedMenu)
				&& !currentFragment.equals(orderQueryFragment)) {
			//订单查询
			currentFragment = orderQueryFragment;
		} else if (ticketInquiryMenuName.equals(selectedMenu)
				&& !currentFragment.equals(ticketQueryAdapter)) {
			//电子客票查询
			currentFragment = ticketQueryAdapter;
		} else if (ticketDetailMenuName.equals(selectedMenu)
				&& !currentFragment.equals(ticketDetailController)) {
			//电子客票信息
			currentFragment = ticketDetailController;
		} else if (orderCreateMenuName.equals(selectedMenu)) {
			//PNR建立
			isOrderCreate = true;
			currentFragment = orderCreateController;
		}

		// The buttons are set to GONE rather than INVISIBLE, so they take no layout space while
		// other children are shown.
		resetButton.setVisibility(isOrderCreate ? View.VISIBLE : View.GONE);
		createPnrButton.setVisibility(isOrderCreate ? View.VISIBLE : View.GONE);

		mainActivity.getFragmentManager().beginTransaction()
				.replace(R.id.main_order_manage_home_framelayout, currentFragment).commit();

		popWin.dismiss();
		CustomPopWin.dismissAll();
	}

	@Override
	public boolean onTouch(View contentView, MotionEvent event) {

		//隐藏键盘
		SoftInputUtils.hideSoftInput(getActivity());
		// Making the touched view focusable and requesting focus pulls focus off any text field;
		// returning false lets the touch go on to click handling.
		contentView.setFocusable(true);
		contentView.setFocusableInTouchMode(true);
		contentView.requestFocus();
		return false;
	}

	@Override
	public void onDestroy() {
		// Children are removed only while the activity is not finishing. Each removal uses
		// commitAllowingStateLoss so it does not throw if state was already saved. The null and
		// isAdded checks skip children that were never created or are not currently attached.
		if (!mainActivity.isFinishing()) {
			if (orderQueryFragment != null && orderQueryFragment.isAdded()) {
				mainActivity.getFragmentManager().beginTransaction().remove(orderQueryFragment)
						.commitAllowingStateLoss();
			}
			if (orderModifyFragment != null && orderModifyFragment.isAdded()) {
				mainActivity.getFragmentManager().beginTransaction().remove(orderModifyFragment)
						.commitAllowingStateLoss();
			}
			if (ticketQueryAdapter != null && ticketQueryAdapter.isAdded()) {
				mainActivity.getFragmentManager().beginTransaction().remove(ticketQueryAdapter)
						.commitAllowingStateLoss();
			}
			if (ticketDetailController != null && ticketDetailController.isAdded()) {
				mainActivity.getFragmentManager().beginTransaction().remove(ticketDetailController)
						.commitAllowingStateLoss();
			}

			if (orderCreateController != null && orderCreateController.isAdded()) {
				mainActivity.getFragmentManager().beginTransaction().remove(orderCreateController)
						.commitAllowingStateLoss();
			}
		}

		super.onDestroy();
	}
}
