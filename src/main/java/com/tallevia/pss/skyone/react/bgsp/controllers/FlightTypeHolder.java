package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.widget.TextView;

/**
 * FlightTypeAdapter专用
 */
final class FlightTypeHolder {
    /**
     * 航班类型名称
     */
    TextView nameView;
}
