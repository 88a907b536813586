/*
 * Holds the frame start and end points and the box size that CustomAvailableSeatDownView.onDraw
 * uses for the lower row's frame, sized from that view's static cell dimensions.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.views;

import android.graphics.Point;

import java.util.List;

/**
 * 舱位图底部的配置实体布局定义
 */
final class DownViewLayout {
	
    /** 起始坐标 */
    transient Point start;

    /** 结束坐标 */
    transient Point end;

    /** 舱位图的总宽度 */
    transient int totalWidth;

    /** 舱位图底部的总高度 */
    transient int totalHeight;

    /**
     * 构造函数
     * 
     * @param left 起始坐标
     * @param right 结束坐标
     * @param seatCells 单元格数据
     */
    DownViewLayout(Point left, Point right, List<DownSeatCell> seatCells) {
        start = left;
        end = right;

        int cellCount = seatCells.size();
        totalWidth = CustomAvailableSeatDownView.cellRectWidth * cellCount;
        // The box width is one cell per entry plus a gap before each and one after: 3 cells with
        // the defaults give 30 * 3 + 6 * 4 = 114. The height is one cell plus two gaps, 52.
        totalWidth += (cellCount + 1) * CustomAvailableSeatDownView.cellRectPadding;
        totalHeight = CustomAvailableSeatDownView.cellRectPadding * 2 + CustomAvailableSeatDownView.cellRectHeight;
    }
}
