/*
 * Caches the views of one CabinSeatAdapter row, plus its nested cabin adapter, and is stored as
 * that row view's tag.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.view.View;
import android.widget.TextView;

import com.tallevia.pss.skyone.common.views.NavigationView;

public final class CabinViewHolder2 {
    CabinSeatAdapter2 adapter;

    NavigationView navigationView;

    TextView flightText;

    View bottomDivider;
}
