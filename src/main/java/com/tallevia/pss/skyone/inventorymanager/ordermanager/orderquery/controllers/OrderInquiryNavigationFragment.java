/*
 * Drives the top bar of the order inquiry screen and forwards the user's choices to its presenter,
 * an OrderInquiryFragment set through setPresenter. onCreateView builds the option popup from the
 * stored order options sorted by orderComparator, the three-day date view and the segment widget.
 * Date edits call presenter.setDate and queryPnrList, and scrolling to a segment calls
 * onResultSelected and onFilterChanged with the current option code. onFlightListLoaded, setDate,
 * setFlightNumber and setModifyEnabled push results back into the views. Buttons either scroll the
 * segment widget or, when the network is available, push the flight, PNR-modify or ticket fragment
 * onto MainActivity.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tallevia.mr.util.NetworkUtil;
import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.db.model.OrderOption;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.common.views.NavigationThreeDayView;
import com.tallevia.pss.skyone.common.views.NavigationView;
import com.tallevia.pss.skyone.common.views.OnScrollPositionListener;
import com.tallevia.pss.skyone.common.views.OnTextChangeListener;
import com.tallevia.pss.skyone.inventorymanager.common.query.BrowseHistoryStore;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers.InventoryModifyFragment;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers.NavigationAdapter;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers.SegmentGroup;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.controllers.PnrModifyFragment;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.model.FFResultVo;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.model.MLResultsVo;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.model.PnrQueryVo;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketquery.controllers.IndividualTicketInquiryFragment;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 订单查询详情界面,用于展示和前端交互
 */
public class OrderInquiryNavigationFragment extends Fragment implements View.OnClickListener, OnTextChangeListener, OnScrollPositionListener,
        CityPairListener {
    /** 查询选项列表 */
    transient TextView optionTextView;
    /** 日期调整view */
    private transient NavigationThreeDayView dateView;
    /** 航段调整view */
    private transient NavigationView navigationView;
    /** 选项列表view */
    transient CustomPopWin popWin;
    /** 查询选项列表适配器 */
    transient OrderOptionListAdapter optionAdapter;
    /** 上一航段按钮 */
    private transient ImageView leftButton;
    /** 下一航段按钮 */
    private transient ImageView rightButton;
    /** 航段第一个列表箭头 */
    private transient ImageView widgetLeftArrow;
    /** 航班号view */
    private transient TextView flightTextView;
    /** 订座修改按钮 */
    private transient Button modifyButton;
    /** 个人客票查询按钮 */
    private transient Button ticketInquiryButton;
    /** mainActivity */
    private transient MainActivity activity;
    /** 支持的查询选项 */
    List<OrderOption> orderOptions;
    /** 查询选项名称 */
    List<String> optionLabels;
    /** 查询选项Code */
    transient String selectedOption = "BNT1";
    /** popupwindow宽度 */
    private static final int popupWidth = CommonUtils.getDimensionPx(R.dimen.order_manage_inquiry_fragment_popupwindow_width);
    /** popupwindow高度 */
    private static final int popupHeight = CommonUtils.getDimensionPx(R.dimen.order_manage_inquiry_fragment_popupwindow_height);
    /** popupwindow 间距 */
    private static final int popupGap = CommonUtils.getDimensionPx(R.dimen.common_popwin_gap);
    /**
     * Segments shown in the navigation widget; onPositionScrolled reads the label at the scrolled
     * position, so this list must be loaded before any scroll.
     */
    private transient List<SegmentGroup> flightList;
    /**
     * The last date passed to setDate; it is sent as deptDate when the flight fragment is opened.
     */
    private transient String date;
    /**
     * Passed to presenter.onResultSelected: 0 after each list load and 1 after the first scroll.
     * Example: load, scroll to 0, then scroll to 2 sends 0 and then 1.
     */
    private transient int flightIndex;
    private transient NavigationAdapter flightAdapter;
    /**
     * Orders the options in loadOrderOptions; it is built with this fragment as its argument.
     */
    private Comparator<OrderOption> orderComparator = new OptionCategoryComparator2(this);
    /** 所属presenter */
    OrderInquiryFragment presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a MainActivity, or this cast throws ClassCastException; the field is
        // used for back navigation and for pushing fragments.
        activity = (MainActivity) getActivity();
        View view = inflater.inflate(R.layout.order_inquiry_navigation_fragment, container, false);
        optionTextView = (TextView) view.findViewById(R.id.order_inquiry_navigation_option_textview);
        dateView = (NavigationThreeDayView) view.findViewById(R.id.order_inquiry_navigation_date_view);
        flightTextView = (TextView) view.findViewById(R.id.order_inquiry_navigation_flight_textview);
        navigationView = (NavigationView) view.findViewById(R.id.order_inquiry_navigation_widget);
        modifyButton = (Button) view.findViewById(R.id.order_inquiry_navigation_order_modify_button);
        ticketInquiryButton = (Button) view.findViewById(R.id.order_inquiry_navigation_ticiket_inquiry_button);
        leftButton = (ImageView) view.findViewById(R.id.order_inquiry_navigation_left_button);
        rightButton = (ImageView) view.findViewById(R.id.order_inquiry_navigation_right_button);
        widgetLeftArrow = (ImageView) view.findViewById(R.id.order_inquiry_navigation_widget_left_arrow);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // 返回、FLTM按键
        view.findViewById(R.id.order_inquiry_navigation_back_button).setOnClickListener(this);
        view.findViewById(R.id.order_inquiry_navigation_fltm_button).setOnClickListener(this);
        modifyButton.setOnClickListener(this);
        ticketInquiryButton.setOnClickListener(this);
        dateView.setOnTextChangeListener(this);
        optionTextView.setOnClickListener(this);
        // 页面初始化设置个人客票查询按键不可用
        ticketInquiryButton.setEnabled(false);
        // 初始化航段调整和航班变更Widget
        navigationView.setMode(2);
        flightAdapter = new NavigationAdapter(getActivity());
        flightAdapter.useOrderStyle();
        navigationView.setAdapter(flightAdapter);
        navigationView.updateLayout();
        navigationView.setOnScrollPositionListener(this);
        popWin = new CustomPopWin(getActivity());
        popWin.setPopupWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWin.setPopupHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWin.setTouchable();
        popWin.setModal(true);
        popWin.setOutsideTouchable();
        popWin.setDismissOnOutsideTouch();
        popWin.setPosition(100);
        popWin.setWindow(getActivity().getWindow());
        CustomPopWin popup = popWin;
        // 创建popup view
        View optionView = getActivity().getLayoutInflater().inflate(R.layout.order_manage_home_inquiry_option_listview, null, false);
        ListView optionListView = (ListView) optionView.findViewById(R.id.order_manage_home_inquiry_option_listview);
        // Options must be loaded before the adapter is built, because the adapter takes
        // optionLabels and orderOptions directly.
        loadOrderOptions();
        optionAdapter = new OrderOptionListAdapter(getActivity(), optionLabels);
        optionAdapter.setOptions(orderOptions);
        optionListView.setAdapter(optionAdapter);
        // The first sorted option's entry is expected as a code and a label separated by one
        // space: "X1 Name" makes X1 the selected code and shows Name. Any other number of parts
        // leaves selectedOption at its initial code, and an empty option list makes get(0) throw
        // IndexOutOfBoundsException.
        String[] arrays = orderOptions.get(0).entry.split(" ");
        if (null != arrays && arrays.length == 2) {
            selectedOption = arrays[0];
            optionTextView.setText(arrays[1]);
        }
        // 绑定item点击事件
        optionListView.setOnItemClickListener(new NavigationItemClickListener(this));
        optionTextView.setOnClickListener(this);
        // popup样式配置
        popup.setContentView2(optionView);
        popWin.setHorizontalOffset(popupGap);
        popWin.setBackgroundRes(R.drawable.popup_full_background);
        popWin.setArrowResources(R.drawable.arrow_left, R.drawable.arrow_up, R.drawable.arrow_right, R.drawable.arrow_down);
        // These last size calls use the dimension values rather than the WRAP_CONTENT set at the
        // start, and they come after the content view is attached.
        popWin.setPopupWidth(popupWidth);
        popWin.setPopupHeight(popupHeight);
        return view;
    }

    /**
     * 设置订座修改按钮是否可用
     * @param enabled 布尔值.是否可用
     */
    public final void setModifyEnabled(boolean enabled) {
        // Both buttons follow the same flag; the ticket button starts disabled in onCreateView and
        // becomes usable only through this call.
        modifyButton.setEnabled(enabled);
        ticketInquiryButton.setEnabled(enabled);
    }

    /**
     * 刷新数据.
     */
    public final void refreshOptions() {
        // Reloads and re-sorts the options, then gives the adapter the new option list and the
        // reused label list; optionAdapter must already exist, so onCreateView has to run first.
        loadOrderOptions();
        optionAdapter.setOptions(orderOptions);
        optionAdapter.setEntries(optionLabels);
    }

    /**
     * 保存顶部选项信息并刷新区域.
     * @param arrays 字符数组.依次为option代码和显示名称
     */
    public final void setSelectedOption(String[] arrays) {
        // arrays needs at least two elements: the option code, which is kept for later filtering,
        // and the display name.
        selectedOption = arrays[0];
        optionTextView.setText(arrays[1]);
        optionAdapter.setSelectedEntry(selectedOption);
    }

    @Override
    public void onClick(View view) {
        // Clicks that SoftInputUtils.isRepeatedClick reports as repeated are dropped without any
        // action.
        if (!SoftInputUtils.isRepeatedClick()) {
            String tag = "";
            Bundle fields = null;
            switch (view.getId()) {
                case R.id.order_inquiry_navigation_option_textview:
                    // Returns at once; opening the popup needs no network check.
                    popWin.show(optionTextView);
                    return;
                case R.id.order_inquiry_navigation_back_button:
                    activity.onBackPressed();
                    break;
                case R.id.order_inquiry_navigation_fltm_button:
                    if (NetworkUtil.isNetworkAvailable(activity)) {
                        fields = new Bundle();
                        fields.putString("deptDate", date);
                        // Locale.ENGLISH keeps the upper-casing of the flight number independent
                        // of the device locale.
                        fields.putString("fltNbr", flightTextView.getText().toString()
                                .toUpperCase(Locale.ENGLISH));
                        tag = InventoryModifyFragment.class.getName();
                        Fragment f = activity.createFragmentWithArgs(tag, fields);
                        activity.pushFragmentDefault(f);
                    } else {
                        CommonUtils.showToast(R.drawable.network_not_avail_icon, R.string.common_network_not_avail, Toast.LENGTH_SHORT);
                    }
                    break;
                case R.id.order_inquiry_navigation_order_modify_button:
                    if (NetworkUtil.isNetworkAvailable(activity)) {
                        // Reads the presenter's currently selected PNR; its PNR number becomes the
                        // pnrName argument of PnrModifyFragment.
                        String selectedPnrName = presenter.getSelectedPnr().getPnrNbr();
                        fields = new Bundle();
                        fields.putString("pnrName", selectedPnrName);
                        tag = PnrModifyFragment.class.getName();
                        Fragment f = activity.createFragmentWithArgs(tag, fields);
                        activity.pushFragmentDefault(f);
                    } else {
                        CommonUtils.showToast(R.drawable.network_not_avail_icon, R.string.common_network_not_avail, Toast.LENGTH_SHORT);
                    }
                    break;
                case R.id.order_inquiry_navigation_ticiket_inquiry_button:
                    if (NetworkUtil.isNetworkAvailable(activity)) {
                        // Uses the passenger name of the selected PNR as the name for the ticket
                        // query.
                        String paxName = presenter.getSelectedPnr().getPaxNameDuplicate();
                        fields = new Bundle();
                        fields.putString("EXTRA_TICKET_INQUIRY_INFO_NAME_KEY", paxName);
                        fields.putString("EXTRA_TICKET_INQUIRY_INFO_CODE_KEY", "");
                        tag = IndividualTicketInquiryFragment.class.getName();
                        Fragment f = activity.createFragmentWithArgs(tag, fields);
                        activity.pushFragmentDefault(f);
                    } else {
                        CommonUtils.showToast(R.drawable.network_not_avail_icon, R.string.common_network_not_avail, Toast.LENGTH_SHORT);
                    }
                    break;
                case R.id.order_inquiry_navigation_left_button:
                    // true is passed for the left button and false for the right one.
                    navigationView.scrollByArrow(true);
                    break;
                case R.id.order_inquiry_navigation_right_button:
                    navigationView.scrollByArrow(false);
                    break;
                default:
            }
        }
    }

    /**
     * 设置查询日期信息.
     * @param date 日期
     */
    public final void setDate(String date) {
        this.date = date;
        dateView.setDate(date);
    }

    /**
     * 设置航班号信息.
     * @param flightNumber 航班号
     */
    public final void setFlightNumber(String flightNumber) {
        flightTextView.setText(flightNumber);
    }

    @Override
    public final void onPositionScrolled(int position) {
        // The segment label is the key for both presenter calls: first the result for that segment
        // is selected, then the PNR list is filtered to that segment with the current option code.
        String ci = flightList.get(position).getLabel();
        presenter.onResultSelected(presenter.buildResultForSegment(ci), flightIndex);
        // 过滤, 通知更新
        presenter.onFilterChanged(presenter.getPnrsForSegment(ci), ci, selectedOption);
        this.flightIndex = 1;
    }

    @Override
    public final void onFlightListLoaded(List<SegmentGroup> flightList) {
        // Resets the index so that the first scroll after this load passes 0.
        flightIndex = 0;
        this.flightList = flightList;
        flightAdapter.setItems(this.flightList);
        // With no segments, an empty result is selected, holding an empty PNR list and an FF
        // result with an empty list, so the presenter still receives a result, with no rows.
        if (flightList.isEmpty()) {
            widgetLeftArrow.setVisibility(View.INVISIBLE);
            MLResultsVo vo = new MLResultsVo();
            ArrayList<PnrQueryVo> vos = new ArrayList<PnrQueryVo>();
            FFResultVo resultVo = new FFResultVo();
            resultVo.setFfList(new ArrayList<>());
            vo.setPnrList(vos);
            vo.setFfResultVo(resultVo);
            presenter.onResultSelected(vo, flightIndex);
        } else {
            widgetLeftArrow.setVisibility(View.VISIBLE);
            // The arrow buttons show only for more than three segments: four segments show both,
            // three hide both.
            if (flightList.size() > 3) {
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
            } else {
                leftButton.setVisibility(View.INVISIBLE);
                rightButton.setVisibility(View.INVISIBLE);
            }
            navigationView.selectItem(0);
        }
    }

    @Override
    public final void onTextChanged(String date) {
        // The presenter's date is set first, so queryPnrList is called only after the new date is
        // stored.
        presenter.setDate(date);
        presenter.queryPnrList();
    }

    private void loadOrderOptions() {
        // The previous option list is emptied before the reference is replaced, so anything still
        // holding it, such as the adapter until setOptions runs again, sees no options.
        if (null != orderOptions) {
            orderOptions.clear();
        }
        orderOptions = BrowseHistoryStore.queryOrderOptions();
        // The label list is reused rather than replaced, so the adapter that received it in
        // onCreateView keeps seeing the current labels.
        if (null != optionLabels) {
            optionLabels.clear();
        } else {
            optionLabels = new ArrayList<String>();
        }
        // Labels are added after sorting, so optionLabels at index i is always the entry of
        // orderOptions at index i.
        Collections.sort(orderOptions, orderComparator);
        for (OrderOption option : orderOptions) {
            optionLabels.add(option.entry);
        }
    }

    /**
     * 保存所属presenter.
     * @param presenter 保存所属presenter
     */
    public final void setPresenter(OrderInquiryFragment presenter) {
        // Must be set before any click, scroll or date change, since those paths call the
        // presenter without a null check.
        this.presenter = presenter;
    }
}
