/*
 * Caches the widgets of one route comparison row as package-private fields, which code in the
 * adapter package assigns once and then reuses. The class has no behaviour of its own, and every
 * field is null until that code sets it.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 航线对比列表行的控件缓存
 */
final class RouteItemHolder {
    TextView flights;
    TextView diffFlights;
    TextView cap;
    TextView diffCap;
    TextView bkdAll;
    TextView diffBkdAll;
    TextView bkdIndivl;
    TextView diffBkdIndivl;
    TextView bkdGrp;
    TextView diffBkdGrp;
    TextView grpIndivlRate;
    TextView diffGrpIndivlRate;
    TextView lfAll;
    TextView diffLfAll;
    TextView lfFc;
    TextView diffLfFc;
    TextView lfW;
    TextView diffLfW;
    TextView lfY;
    TextView diffLfY;
    TextView avgSaleDiscount;
    TextView diffAvgSaleDiscount;
    TextView rask;
    TextView diffRask;
    TextView saleMarketShare;
    TextView diffSaleMarketShare;
    TextView capMarketShare;
    TextView diffCapMarketShare;
    LinearLayout classesLayout;
    LinearLayout layoutLayout;
    LinearLayout bookLayout;
    LinearLayout lfLayout;
    LinearLayout averageLayout;
    LinearLayout raskLayout;
    LinearLayout marketLayout;
}
