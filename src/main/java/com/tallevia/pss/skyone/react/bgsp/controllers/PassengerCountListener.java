/*
 * Turns a nonzero passenger count into a drag: it styles a popup tip showing the count, hands it
 * to the host as the drag view, switches the fragment and list into drag-and-drop mode, puts the
 * adapter into seat-select mode and starts the drag from the touched row. ListTouchListener undoes
 * the flags and the activity lock when the finger lifts.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.drag.PopupTipView;

final class PassengerCountListener implements CountChangeListener {
	final BGSPFlightListFragment fragment;

	PassengerCountListener(BGSPFlightListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCountChanged(int count) {
		// A count of zero starts nothing and leaves the fragment untouched.
		if (count == 0) {
			return;
		}

        // The popup view is created once and reused for later drags.
        if (this.fragment.dragHandler == null) {
            fragment.dragHandler = new PopupTipView(this.fragment.getActivity());
            fragment.dragHandler.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        CommonUtils.initSession();
        
        // Count 1 picks the single-passenger background and any larger count the plural one; the
        // description string is formatted with the count.
        int backgroundRes = count == 1 ? R.drawable.bgsp_select_one_passenger
                : R.drawable.bgsp_select_passengers;
        fragment.dragHandler.setBackgroundResource(backgroundRes);
        fragment.dragHandler.setPadding(60, 0, 0, 0);
        fragment.dragHandler.setGravity(Gravity.CENTER_VERTICAL);
        fragment.dragHandler.setTextSize(17F);
        fragment.dragHandler.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        fragment.dragHandler.setTextColor(0xFF36648B);

        String desc = String
                .format(fragment.getResources().getString(R.string.bgsp_selected_passengers_count_desc),
                        count);
        fragment.dragHandler.setText(desc);

        // Text and styling are set before prepare and before the view is handed to the host.
        fragment.dragHandler.prepare();
        fragment.host.setDragView(fragment.dragHandler);
        fragment.dropEnabled = true;
        fragment.dragEnabled = true;
        fragment.listView.setDragEnabled(true);
        fragment.listView.setReorderEnabled(true);

        if (fragment.callback != null) {
            fragment.callback.onDone();
        }

        fragment.adapter.setSeatSelectMode(true);
        fragment.adapter.resetSeatInfoLoaded();
        fragment.adapter.markPending();
        // The touched position is read before updateHint uses it and dragPosition copies it; the
        // selected counts are copied before notifyDataSetChanged redraws the list.
        fragment.listPosition = fragment.listView.getTouchedPosition();
        fragment.adapter.updateHint(1, fragment.listPosition);
        fragment.positionMap = fragment.adapter.copySelectedCounts();
        fragment.adapter.notifyDataSetChanged();
        fragment.dragPosition = fragment.listPosition;
        fragment.host.startDrag(fragment.listPanel, fragment);
        fragment.adapter.resetChecked();
        fragment.dropEnabled = true;
        
        ((BGSPActivity)fragment.getActivity()).setTouchLocked(true);
        ((BGSPActivity)fragment.getActivity()).setSecondaryCode(101);
        
        fragment.disableButtons();
        fragment.measureContentHeight();
	}
	
}
