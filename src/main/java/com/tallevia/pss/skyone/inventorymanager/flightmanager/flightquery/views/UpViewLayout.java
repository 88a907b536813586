package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.views;

import android.graphics.Point;

/**
 * 舱位图布局定义
 */
final class UpViewLayout {

    /** 起始坐标 */
    transient Point start;

    /** 结束坐标 */
    transient Point end;

    /**
     * 构造方法
     * 
     * @param left 左侧坐标
     * @param right 右侧坐标
     */
    UpViewLayout(Point left, Point right) {
        // Holds only the frame's top corners: start is the left end, and end is the right end at
        // width - 1.
        start = left;
        end = right;
    }
}
