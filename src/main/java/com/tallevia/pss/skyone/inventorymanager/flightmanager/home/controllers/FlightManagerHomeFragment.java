/*
 * Hosts the flight management screen: a header with a side-menu icon, a title and a drop-down
 * menu, and a frame below that shows one of two child fragments. onCreateView builds the header
 * and a popup window listing menu entries from a string array. onActivityCreated then creates both
 * child fragments through MainActivity and shows the flight query one first. Picking a menu entry
 * compares its text with two tag strings, swaps the fragment in the frame and records the choice
 * in currentFragment. Touching the page, the menu text or the side-menu icon hides the soft
 * keyboard, and onDestroy removes the child fragments unless the activity is finishing.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.home.controllers;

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
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.controllers.HomepageSwitchListAdapter;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers.FlightQueryHomeFragment;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers.ModifyHomeFragment;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import java.util.Arrays;

/**
 * 航班管理首页面FRAGMENT
 */
public class FlightManagerHomeFragment extends Fragment implements View.OnClickListener,View.OnTouchListener,AdapterView.OnItemClickListener {

	private static final String TAG = FlightManagerHomeFragment.class.getSimpleName();				//TAG
	private transient ImageView leftImageView;														//侧滑图标
	private transient TextView menuTextView;														//下啦菜单对应的TEXTVIEW
	/**
	 * Assigned in onCreateView by casting getActivity(), so the host activity must be a
	 * MainActivity or the cast throws.
	 */
	private transient MainActivity mainActivity;
	private transient CustomPopWin popWin;
	private transient Fragment flightInquiryFragment;												//航班查询FRAGMENT
	private transient Fragment inventoryModifyFragment;												//库存修改FRAGMENT
	/**
	 * Null until onActivityCreated runs. onItemClick compares it with the two child fragments so
	 * that it skips a replace when the chosen page is already showing.
	 */
	private transient Fragment currentFragment;														//前台加载的FRAGMENT
	/**
	 * Backs the popup list and tracks the selected row. Its item text decides which fragment
	 * onItemClick shows.
	 */
	private transient HomepageSwitchListAdapter menuAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.main_flight_magager_home_fragment, container, false);// 加载航班管理首页界面
		leftImageView = (ImageView) view.findViewById(R.id.main_order_home_header_left_imageview);
		menuTextView = (TextView) view.findViewById(R.id.main_order_home_header_menu_textview);
		// The arrow icon beside the menu text opens the same popup as the text does.
		View menuImageView = view.findViewById(R.id.main_order_home_header_menu_imageview);
		menuImageView.setOnClickListener(this);
		TextView titleTextView = (TextView) view.findViewById(R.id.main_order_home_header_title_textview);
		titleTextView.setText(R.string.main_left_menu_flight_manager_title);
        leftImageView.setOnClickListener(this);
        menuTextView.setOnClickListener(this);
        // The label starts on the flight query tag, matching the fragment that onActivityCreated
        // puts in the frame.
        menuTextView.setText(R.string.main_left_menu_flight_inquiry_tag);
        
        mainActivity = (MainActivity) getActivity();
        View popView=getActivity().getLayoutInflater().inflate(R.layout.bgsp_home_flight_type_listview, null);

        // The menu rows come from this array. Only rows whose text equals one of the two tag
        // strings switch pages; any other row just updates the label.
        String[]sArrays = getResources().getStringArray(R.array.flight_manager_home_menu);						//航班管理的菜单
		menuAdapter = new HomepageSwitchListAdapter(mainActivity,Arrays.asList(sArrays));
		ListView listView = (ListView)popView.findViewById(R.id.bgsp_home_flight_type_listview);
		listView.setAdapter(menuAdapter);
		listView.setOnItemClickListener(this);
        // A modal popup that closes when touched outside. It is given the content view inflated
        // above and anchored later by show(menuTextView).
        popWin=new CustomPopWin(getActivity());
        popWin.setTouchable();
        popWin.setModal(true);
        popWin.setOutsideTouchable();
        popWin.setDismissOnOutsideTouch();
        popWin.setBackgroundRes(R.drawable.popup_full_background);
        popWin.setPosition(100);
        popWin.setWindow(getActivity().getWindow());
        popWin.setContentView2(popView);
        popWin.setArrowResources(R.drawable.arrow_left,
				R.drawable.arrow_up,
				R.drawable.arrow_right,
				R.drawable.arrow_down);
        // Width and height come from dimension resources converted to pixels, so they scale with
        // screen density.
        int popWidth = CommonUtils.getDimensionPx(R.dimen.flight_manager_home_fragement_popwin_width);
        int popHeight = CommonUtils.getDimensionPx(R.dimen.flight_manager_home_fragement_popwin_height);
        popWin.setPopupWidth(popWidth);																//设置宽度
        popWin.setPopupHeight(popHeight);															//设置高度
        popWin.setHorizontalOffset(-3);
		// The whole page, the menu text and the icon all route touches to onTouch so the keyboard
		// is hidden wherever the user taps.
		view.setOnTouchListener(this);
		menuTextView.setOnTouchListener(this);
		leftImageView.setOnTouchListener(this);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//初始化航班查询FRAGMENT
		flightInquiryFragment = mainActivity.createFragment(FlightQueryHomeFragment.class.getName());
		// Both children are created once and reused on every switch, so each keeps its own
		// instance state while it is swapped out.
		inventoryModifyFragment = mainActivity.createFragment(ModifyHomeFragment.class.getName());
		// replace puts the flight query page in the frame, which is why currentFragment starts as
		// that fragment.
		getFragmentManager().beginTransaction().replace(R.id.main_flight_magager_home_framelayout,flightInquiryFragment).commit();
		currentFragment = flightInquiryFragment;
	}
	@Override
	public void onClick(View v) {
		// When a click is reported as a rapid repeat, it is ignored completely, and the keyboard
		// is not hidden either.
		if (!SoftInputUtils.isRepeatedClick()) {
			SoftInputUtils.hideSoftInput(getActivity());
			switch (v.getId()) {
				case R.id.main_order_home_header_left_imageview:
					mainActivity.toggleSlidingMenu();
					break;
				// The menu text and its arrow icon both show the popup anchored at the text view.
				case R.id.main_order_home_header_menu_textview:
					popWin.show(menuTextView);
					break;
				case R.id.main_order_home_header_menu_imageview:
					popWin.show(menuTextView);
					break;
				// Reached by any other view that has this fragment as its click listener. Such
				// clicks are only logged.
				default:
					AppLogger.e(TAG, "this view's click event is unsupported!");
					break;
			}
		}
		
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		//隐藏系统输入法
		SoftInputUtils.hideSoftInput(getActivity());
		//获取基本测焦点
		v.setFocusable(true);
		// Making the touched view focusable and requesting focus draws focus away from any input
		// field on the page.
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		// Returning false leaves the event unconsumed, so the click listeners on the same views
		// still fire.
		return false;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		// The label, the adapter's selection and the page choice all follow the text of the row
		// the user tapped.
		String text = menuAdapter.getItemText(position);
		menuAdapter.setSelectedPosition(position);
		menuAdapter.notifyDataSetChanged();
		menuTextView.setText(text);
		String strTag = getResources().getString(R.string.main_left_menu_flight_inquiry_tag);						//航班查询TAG
		String strTag2 = getResources().getString(R.string.main_left_menu_inventory_modify_tag);					//余位维护TAG
		// A page is replaced only when it differs from the one showing. Reselecting the current
		// entry still updates the label and closes the popup.
		if(text.equals(strTag)&& !currentFragment.equals(flightInquiryFragment)){
			mainActivity.getFragmentManager().beginTransaction().replace(R.id.main_flight_magager_home_framelayout,flightInquiryFragment).commit();
			currentFragment = flightInquiryFragment;
		}else if(text.equals(strTag2) && !currentFragment.equals(inventoryModifyFragment)){
			mainActivity.getFragmentManager().beginTransaction().replace(R.id.main_flight_magager_home_framelayout,inventoryModifyFragment).commit();
			currentFragment = inventoryModifyFragment;
		}
		// Closes this popup, then calls the static dismissAll on CustomPopWin.
		popWin.dismiss();
		CustomPopWin.dismissAll();
	}
	/**
	 * 在该FRAGMENT关闭之前被调用
	 */
	@Override
	public void onDestroy() {
  		// When the activity is finishing, its fragments go away with it, so the removals run only
  		// when this fragment is destroyed while the activity lives on. commitAllowingStateLoss
  		// lets them go through even after the activity has saved its state.
  		if(!mainActivity.isFinishing()){
			//若FRAGMENT存在则移除该FRAGMENT,否则不操作
			if(flightInquiryFragment != null && flightInquiryFragment.isAdded()){
				// The isAdded check skips a child that was never put in, or was already taken out
				// of, the frame.
				mainActivity.getFragmentManager().beginTransaction().remove(flightInquiryFragment).commitAllowingStateLoss();
			}
			if(inventoryModifyFragment != null && inventoryModifyFragment.isAdded()){
				mainActivity.getFragmentManager().beginTransaction().remove(inventoryModifyFragment).commitAllowingStateLoss();
			}
		}
		super.onDestroy();
	}
}
