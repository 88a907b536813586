/*
 * Starts dragging the selected passengers on a long press, but only when at least one is selected
 * and no drag is already pending. It locks paging, page scrolling, tab touches and activity touch,
 * and shows a tip view with the selected count as the drag view. It also puts the flight selector
 * into selection mode. PassengersTouchListener clears the pending flag and lifts these locks on
 * touch up or cancel.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.drag.PopupTipView;
import com.tallevia.pss.skyone.react.bgsp.views.PassengerListPage;

final class PassengerLongClickListener implements View.OnLongClickListener {

	final BGSPPassengersFragment fragment ;

	private int index;

	public PassengerLongClickListener(BGSPPassengersFragment fragment, int mode){
		this.fragment = fragment;
		this.index = 100;
		this.index = mode;
	}

	@Override
	public final boolean onLongClick(View view) {
		if (fragment.selectedPassengerCount > 0 && !fragment.pendingRefresh) {
			// Set first, so further long presses do nothing until the touch listener clears the
			// flag on release.
			fragment.pendingRefresh = true;
			fragment.viewPager.setPagingEnabled(false);
			fragment.currentPage.setScrollEnabled(false);

			fragment.interceptTabHost.setInterceptAll(true);
			fragment.currentPage.setDragMode(true);
			if(fragment.callback != null){
				fragment.callback.setEditable(true);
			}

			// The tip view is made once and reused for later drags; only its text, background and
			// styling are set again.
			if (fragment.scrollListener == null) {
				fragment.scrollListener = new PopupTipView(fragment.getActivity());
				fragment.scrollListener.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			CommonUtils.initSession();
			int tipsId = R.drawable.bgsp_select_one_passenger;
			// One selected passenger uses the singular tip image; any other count uses the plural
			// one.
			if (fragment.selectedPassengerCount != 1) {
				tipsId = R.drawable.bgsp_select_passengers;
			}
			fragment.scrollListener.setBackgroundResource(tipsId);
			fragment.scrollListener.setPadding(60, 0, 0, 0);
			fragment.scrollListener.setGravity(Gravity.CENTER_VERTICAL);
			fragment.scrollListener.setTextSize(17.0F);
			fragment.scrollListener.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			fragment.scrollListener.setTextColor(Color.parseColor("#36648B"));
			String descr = String.format(fragment.getResources().getString(R.string.bgsp_selected_passengers_count_desc), fragment.selectedPassengerCount);
			fragment.scrollListener.setText(descr);
			fragment.scrollListener.prepare();
			fragment.flightListContainer.setDragView(fragment.scrollListener);
			fragment.flightListContainer.startDrag(fragment.getView(), fragment);
			fragment.suppressSearch = true;
			PassengerListPage.updateDragState();
			fragment.flightSelector.setSelectionMode(fragment.suppressSearch);
			fragment.flightSelector.onSelectionChanged();

			((BGSPActivity)fragment.getActivity()).setTouchLocked(true);
			((BGSPActivity)fragment.getActivity()).setSecondaryCode(100);
			fragment.flightSelector.onSelectionEnd();
		}
		// Always consumes the long press, even when no drag starts.
		return true;
	}
}
