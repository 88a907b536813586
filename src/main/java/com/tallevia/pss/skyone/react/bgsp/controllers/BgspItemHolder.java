package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * BgspHistoryAdapter track ViewHolder
 */
final class BgspItemHolder {
    /**
     * 乘机人
     */
    TextView nameView;
    /**
     * 航班号
     */
    TextView flightView;
    /**
     * 航程
     */
    TextView segmentView;

    /**
     * 原舱位
     */
    TextView sourceCabinView;

    /**
     * 新舱位
     */
    TextView targetCabinView;

    /**
     * 飞行日期
     */
    TextView dateView;

    /**
     * 值机状态
     */
    TextView stateView;

    /**
     * 执行结果
     */
    TextView resultView;

    /**
     * 执行结果图标
     */
    ImageView resultImageView;

    /**
     * 执行结果图标包容层
     */
    LinearLayout resultLayout;
}
