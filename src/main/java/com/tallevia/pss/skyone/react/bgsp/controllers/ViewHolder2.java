/*
 * Caches the seven widgets of one flight row, so FlightListAdapter looks each up once per inflated
 * view.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.widget.CheckBox;
import android.widget.TextView;

final class ViewHolder2 {
    CheckBox checkBox;
    TextView dateView;
    TextView endCityView;
    TextView flightNumberView;
    TextView seatView;
    TextView startCityView;
    TextView timeView;

    ViewHolder2() {
    }
}
