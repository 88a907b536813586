/*
 * Caches the views of one cabin list row so an adapter looks them up once and reuses them on later
 * binds. The fields are package-private and are assigned and read directly.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 开舱列表行的控件缓存
 */
final class CabinViewHolder {
    TextView deptDateText;
    TextView cityText;
    TextView timeText;
    TextView capText;
    TextView bkdText;
    TextView lfText;
    TextView raskText;
    TextView groupText;
    TextView cabinPText;
    TextView cabinPBkdText;
    TextView cabinFText;
    TextView cabinFBkdText;
    TextView cabinCText;
    TextView cabinCBkdText;
    TextView cabinWText;
    TextView cabinWBkdText;
    TextView cabinYText;
    TextView cabinYBkdText;
    TextView deptWeekText;
    LinearLayout deptDateLayout;
    LinearLayout capLayout;
    LinearLayout bookLayout;
    LinearLayout rateLayout;
    LinearLayout raskLayout;
    LinearLayout teamLayout;
    LinearLayout cabinLayout;
    LinearLayout pa;
    LinearLayout fc;
    LinearLayout cc;
    LinearLayout wc;
    LinearLayout yc;
}
