/*
 * Opens a flight page when a child in the concerned-flights list is clicked. It reads the flight
 * number from the child's map and configures a new FlightHomeFragment from the owning
 * RouteGeneralFragment's state. It then swaps that fragment into the main content container.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.view.View;
import android.widget.ExpandableListView;

import com.tallevia.pss.skyone.R;

import java.util.List;
import java.util.Map;

/** 子项点击时切换到航班页面 */
final class ConcernedFltChildClickListener implements ExpandableListView.OnChildClickListener {

    final RouteGeneralFragment owner;

    ConcernedFltChildClickListener(RouteGeneralFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View view,
                                int groupPosition, int childPosition, long id) {
        // Each group holds a list of maps, and the flight number is stored under the CONTENT key.
        String flightNum = (String) ((Map) ((List) owner.concernedChildren
                .get(groupPosition)).get(childPosition)).get("CONTENT");
        FlightHomeFragment flightHomeFragment = new FlightHomeFragment();
        flightHomeFragment.setConcernedData(owner.concernedFlights,
                owner.airlineOptions);
        flightHomeFragment.setAirlineCode(flightNum);
        // The group index is passed on as the seat class, so the order of the groups decides which
        // seat class the flight page gets.
        flightHomeFragment.setSeatClass(groupPosition);
        flightHomeFragment.setFlightDate(owner.getDepartDate());
        flightHomeFragment.setFlightType(owner.selectedDayOffset);

        // commitAllowingStateLoss lets the swap go through even after the fragment state has been
        // saved, at the cost of losing the transaction if that state is restored.
        owner.getFragmentManager().beginTransaction()
                .replace(R.id.main_content_framelayout, flightHomeFragment,
                RouteGeneralFragment.TAG).commitAllowingStateLoss();
        // 响应点击
        return Boolean.FALSE;
    }
}
