/*
 * Shows the queried tickets in a ListView backed by TicketQueryAdapter and remembers which row was
 * tapped. onResultLoaded hands a new ticket list to the adapter. onItemClick highlights the tapped
 * row, stores its position and notifies the ActionListener. getSelectedTicket reads the ticket at
 * that stored position. Until setCallback is called, taps only update the selection.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketquery.controllers;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.RoundedLinearLayout;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketquery.model.TicketQueryVo;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketquery.model.TicketResultVo;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

/**
 * IndividualTicketInquiryListFragment
 * @see Fragment
 *
 */
public class IndividualTicketInquiryListFragment extends Fragment implements AdapterView.OnItemClickListener, TicketResultCallback {
	
	/**
	 * Resolved once when the class loads and shared by every instance; used to round the corners
	 * of the title bar.
	 */
	private static final int cornerRadius = CommonUtils.getDimensionPx(R.dimen.individual_ticket_inquiry_list_fragment_layout_radius);
	
	/** 订单列表 **/
	transient private ListView ticketListView;
	/** 订单列表适配器 **/
	transient private TicketQueryAdapter adapter;
	/** 选中项 **/
	transient private int selectedIndex = -1;
    /**
     *  页面切换用的监听回调
    **/
    transient private ActionListener callback;
    transient private MainActivity mainActivity;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.individual_ticket_inquiry_list_fragment, container, false);
		RoundedLinearLayout layout = (RoundedLinearLayout) view.findViewById(R.id.individual_ticket_inquiry_list_title_linearlayout);
		// 圆角
		layout.setCornerRadius((float) cornerRadius);
		layout.setCornerStyle(0);
		ticketListView = (ListView) view.findViewById(R.id.individual_ticket_inquiry_list_fragment_ticket_info_listview);
		adapter = new TicketQueryAdapter(getActivity());
		// The adapter exists only after onCreateView, so onResultLoaded and getSelectedTicket must
		// not run before the view is built.
		ticketListView.setAdapter(adapter);
		ticketListView.setOnItemClickListener(this);
		mainActivity = (MainActivity) getActivity();
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter highlights the row, and selectedIndex keeps the same position for
		// getSelectedTicket.
		adapter.setSelectedPosition(position);
		selectedIndex = position;
        if (callback != null)
        	//刷新导航栏
        	callback.onRefresh();
	}
	
	/**
	 * 刷新订单的数据
	 * @param resultVo 订单list的vo
	 * @see TicketResultVo
	 * */
	@Override
	public final void onResultLoaded(final TicketResultVo resultVo) {
		// A null result leaves the tickets already in the adapter in place.
		if (resultVo != null)
			adapter.setTickets(resultVo.getTicketVoList());
	}
	
	/** 获取选中的的订单**/
	public final TicketQueryVo getSelectedTicket() {
		// Returns whatever the adapter gives for selectedIndex, which is -1 before the first tap.
		return adapter.getTicket(selectedIndex);
	}
	
	/**
	 * IndividualTicketInquiryFragment passes itself here from its onCreateView.
	 */
	public final void setCallback(final ActionListener callback) {
        this.callback = callback;
    }
	
	@Override
    public void onDestroy() {
        AppLogger.log(getClass().getName() + "onDestroy!");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        AppLogger.log(getClass().getName() + "onDestroyView!");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        AppLogger.log(getClass().getName() + "onDetach!");
        super.onDetach();
    }

}
