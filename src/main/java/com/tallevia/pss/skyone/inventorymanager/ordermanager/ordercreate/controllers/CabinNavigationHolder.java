/*
 * Groups a navigation view, its title and subtitle text views, and its cabin adapter as one
 * holder.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.controllers;

import android.widget.TextView;

import com.tallevia.pss.skyone.common.views.NavigationView;

final class CabinNavigationHolder {
    NavigationView navigationView;
    TextView titleView;
    TextView subtitleView;
    CabinAdapter adapter;
}
