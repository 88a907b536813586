/*
 * Item-click listener for the arrival list: it passes the clicked position, the owner's list mode,
 * arrival airports and arrival result to the shared static selectAirport, together with the search
 * box it was built with, so both lists share one selection routine.
 */
package com.tallevia.pss.skyone.common.views.airportselect;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

/**
 * 到达机场的点击事件;
 *
 */
final class ToAirportClickListener implements AdapterView.OnItemClickListener {

    /**
     * 输入框;
     */
    private final EditText searchBox;

    /**
     * 所属于的视图;
     */
    final AirportSelectView owner;

    /**
     * @param editText 输入框
     */
    ToAirportClickListener(AirportSelectView viewField, final EditText editText) {
        this.owner = viewField;
        this.searchBox = editText;
    }

    /*
     * 点击到达机场列表中的一项;
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int idx, long itemId) {
        AirportSelectView.selectAirport(idx, this.owner.listMode,
                this.owner.toAirports, this.owner.toResult, this.searchBox);

    }
}
