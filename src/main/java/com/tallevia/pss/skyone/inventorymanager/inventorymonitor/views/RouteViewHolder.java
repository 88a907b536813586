package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views;

import android.widget.TextView;

/**
 * Row views cached by RouteGeneralAdapter in each row's tag, so recycled rows skip findViewById.
 */
final class RouteViewHolder {

    /**
     * {@link android.widget.TextView}
     */
    TextView dateView;

    /**
     * {@link android.widget.TextView}
     */
    TextView airlineView;

    /**
     * {@link android.widget.TextView}
     */
    TextView plfView;

    /**
     * {@link android.widget.TextView}
     */
    TextView rpkmView;

    /**
     * {@link android.widget.TextView}
     */
    TextView averageView;

    /**
     * {@link android.widget.TextView}
     */
    TextView teamView;
}
