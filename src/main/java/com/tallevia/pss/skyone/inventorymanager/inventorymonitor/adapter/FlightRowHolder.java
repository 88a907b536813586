/*
 * Caches the widgets of one flight comparison row as plain package-private fields, so code in the
 * same adapter package can look each view up once and then read or set it directly. The class has
 * no methods and no constructor logic. Each field stays null until that code assigns it, and the
 * class is final, so it cannot be subclassed.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 航班对比列表行的控件缓存
 */
final class FlightRowHolder {
    TextView deptCity;
    TextView deptTime;
    TextView arrvCity;
    TextView arrvTime;
    TextView cap;
    TextView diffCap;
    TextView bkd;
    TextView diffReservation;
    TextView lfText;
    TextView diffLf;
    TextView yLf;
    TextView rask;
    TextView diffRask;
    TextView grpBkd;
    TextView diffGroup;
    TextView paCabinText;
    TextView paBkdText;
    TextView fCabinText;
    TextView fBkdText;
    TextView cCabinText;
    TextView cBkdText;
    TextView wCabinText;
    TextView wBkdText;
    TextView yCabinText;
    TextView yBkdText;
    TextView airlineFlightNo;
    TextView equipment;
    TextView paDiffBkdText;
    TextView fDiffBkdText;
    TextView cDiffBkdText;
    TextView wDiffBkdText;
    TextView yDiffBkdText;
    LinearLayout flightLayout;
    LinearLayout layoutLayout;
    LinearLayout bookSeatLayout;
    LinearLayout lfLayout;
    LinearLayout raskLayout;
    LinearLayout teamLayout;
    LinearLayout cabinLayout;
    LinearLayout paCabinLayout;
    LinearLayout fCabinLayout;
    LinearLayout cjCabinLayout;
    LinearLayout wCabinLayout;
    LinearLayout yCabinLayout;
}
