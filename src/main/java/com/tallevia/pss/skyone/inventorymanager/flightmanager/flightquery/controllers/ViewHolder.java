/*
 * Caches the child views of one inflated list row, kept as the row's tag so recycled rows skip the
 * lookups. getView fills every field once, when it inflates a new row, and rebinds them on every
 * call.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.views.CustomAvailableSeatDownView;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.views.CustomAvailableSeatUpView;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.views.FlightInquiryListItemLayout;

/**
 * 控件持有者模式
 */
final class ViewHolder {

    /**
     * Its id is set to the row position on every bind and its background shade follows
     * highlighted.
     */
    FlightInquiryListItemLayout layout;
    ImageView checkbox = null; // 选择框
    TextView flightNumberText = null; // 航班号
    TextView flightTypeText = null; // 机型
    TextView startCityText = null; // 出发城市
    TextView endCityText = null; // 到达城市
    TextView flightTimeText = null; // 航班时间
    TextView seatRateText = null; // 上座率
    TextView cityTeamText = null; // 城市对分类
    /**
     * Receives the cabin list on every bind along with the row's highlight flag.
     */
    CustomAvailableSeatUpView upSeatView = null; // 上座头等 商务 公务
    ImageView apostropheImage = null; // 顶部分隔线 仅在合上事件下显示
    ImageView unfoldArrowImage = null; // 展开钩钩
    ImageView foldArrowImage = null; // 合上钩钩
    RelativeLayout unfoldLayout = null; // 展开件可见内容整合布局
    /**
     * Gets the cabin list only when there are more than 14 cabins, otherwise an empty list.
     */
    CustomAvailableSeatDownView downSeatView = null; // 上座头等 商务 公务
    RelativeLayout buttonLayout = null; // 合上展开按钮整合布局

    ViewHolder() {
        super();
    }

}
