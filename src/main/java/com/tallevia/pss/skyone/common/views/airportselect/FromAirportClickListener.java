/*
 * Item-click listener for the departure list: it passes the clicked position, the owner's list
 * mode, departure airports and departure result to the shared static selectAirport, together with
 * the search box it was built with, so both lists share one selection routine.
 */
package com.tallevia.pss.skyone.common.views.airportselect;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

/**
 * 出发机场的点击事件;
 */
final class FromAirportClickListener implements AdapterView.OnItemClickListener {

    /**
     * 输入框;
     */
    private final EditText searchBox;

    /**
     * 拥有者视图;
     */
    final AirportSelectView owner;

    /**
     * @param editText 输入框
     */
    FromAirportClickListener(AirportSelectView viewField, final EditText editText) {
        this.owner = viewField;
        searchBox = editText;
    }

    /*
     * 点击出发机场列表中的一项;
     */
    @Override
    public final void onItemClick(AdapterView<?> view, View view2, int idx, long itemId) {
        AirportSelectView.selectAirport(idx, this.owner.listMode,
                this.owner.fromAirports, this.owner.fromResult, this.searchBox);
    }
}
