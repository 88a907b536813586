/*
 * Builds the header bar of the ticket query screen: a fixed title, a back icon and a right button
 * labelled for ticket detail. The back icon and the right button each get a listener built on this
 * fragment. The owning query fragment sets the head text, registers itself through setListener and
 * enables the right button once a list row is chosen.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketquery.controllers;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.views.CustomCommonHeadView;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

/**
 * IndividualTicketInquiryNavigationFragment
 * @see Fragment
 *
 */
public class IndividualTicketInquiryNavigationFragment extends Fragment {
	
	/** 头view **/
    transient private CustomCommonHeadView headView;
	
    transient MainActivity mainActivity;
    /**
     * 页面切换用的监听回调
    **/
    IndividualTicketInquiryFragment listener;
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        mainActivity = (MainActivity)getActivity();
        View view = inflater.inflate(R.layout.individual_ticket_inquiry_navigation_fragment, container, false);
        headView = (CustomCommonHeadView) view.findViewById(R.id.individual_ticket_inquiry_navigation_head_view);
        headView.setTitleText(mainActivity.getResources().getString(R.string.main_left_menu_ticket_inquiry_tag));
        headView.setLeftIconToBack();
        // 返回键监听
        headView.setLeftIconListener(new BackPressListener(this));
        headView.setRightButtonText(mainActivity.getResources().getString(R.string.main_left_menu_ticket_detail_tag));
        headView.setRightButtonListener(new TicketDetailOpenListener(this));
        return view;
    }
    
    /**
     * 刷新头部数据
     * @param text 要显示的内容。
     * */
    public final void setHeadTitle(final String text) {
    	// headView is assigned only in onCreateView, so this method and enableBackButton must be
    	// called after the view is built.
    	headView.setHeadText(text);
    }
    
    /** 刷新导航栏******/
    public final void enableBackButton() {
    	// Enables the header's right button; the back icon is not changed here.
    	headView.setRightButtonEnabled(true);
    }
    
    public final void setListener(final IndividualTicketInquiryFragment listener) {
        this.listener = listener;
    }
}
