/*
 * Handles taps inside a flight row's passenger grid: position 0 assigns the pending PNRs, position
 * 1 goes to the adapter's onPassengerClick, and later positions toggle one passenger's PNR.
 * Toggling keeps the adapter's selectedPnrs and pendingPnrs in step, informs the selection
 * callback, then refreshes the adapter's selection state.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.view.View;
import android.widget.AdapterView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.react.bgsp.model.PassInfo4M;
import com.tallevia.pss.skyone.react.bgsp.views.BGSPFlightListItemLayout;

final class FlightItemListener implements AdapterView.OnItemClickListener {
    final FlightListAdapter2 controller;
    private transient BGSPFlightListItemLayout itemLayout;
    private transient int position;

    public FlightItemListener(FlightListAdapter2 controller, BGSPFlightListItemLayout itemLayout, int position) {
        this.controller = controller;
        this.itemLayout = itemLayout;
        this.position = position;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        if (index == 0) {
            // When this row is checked and pendingPnrs holds an empty entry, an error toast is
            // shown and nothing is assigned.
            if (controller.checkedFlags.get(this.position).booleanValue() && controller.pendingPnrs.contains("")) {
                CommonUtils.showToast(R.drawable.ic_indicator_input_error, R.string.bgsp_flight_list_illegal_pnr, 0);
            } else {
                controller.assignPendingPnrs(position);
            }
        }
        if (index == 1) {
            controller.onPassengerClick(this.itemLayout, this.position, parent);
        }
        if (index > 1) {
            // Grid entries for passengers start at index 2, so index 3 maps to the second
            // passenger of the row's list, index - 2 = 1.
            String pnrNumber = this.itemLayout.getPassengerList().get(index - 2).getPnrNumber();
            // The PNR is removed from or added to both sets together; removal reports a null
            // passenger with selected false.
            if (controller.selectedPnrs.contains(pnrNumber)) {
                controller.selectedPnrs.remove(pnrNumber);
                controller.pendingPnrs.remove(pnrNumber);
                if (controller.selectionListener != null) {
                    controller.selectionListener.onPassengerToggled(controller.getPnrFlightIndex(pnrNumber), null, false);
                }
            } else {
                controller.selectedPnrs.add(pnrNumber);
                controller.pendingPnrs.add(pnrNumber);
                if (controller.selectionListener != null) {
                    PassInfo4M PassInfo = ((PassengerSelectAdapter) parent.getAdapter()).getPassenger(index);
                    controller.selectionListener.onPassengerToggled(controller.getPnrFlightIndex(pnrNumber), PassInfo, true);
                }
            }
            controller.updateSelectionState();
            controller.onSelectionChanged(this.controller.selectionListener.getSelectedIndexes());
        }
    }
}
