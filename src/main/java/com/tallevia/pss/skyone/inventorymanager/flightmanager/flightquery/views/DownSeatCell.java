package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.views;

/**
 * 舱位图的单元格
 */
final class DownSeatCell {

    /** 左边界 */
    transient int left;

    /** 上边界 */
    transient int top;

    /** 特舱信息 */
    transient String cabinClass;

    /** 舱位 */
    transient String cabinNo;

    /** 座位号 */
    transient String seatNo;

    /** 座位状态 */
    transient boolean status;

    /**
     * 构造函数
     * 
     * @param cls 特舱
     * @param code 舱位
     * @param seatNo 座位号
     * @param s 状态
     */
    DownSeatCell(String cls, String code, String seatNo, boolean s) {
        // left and top are not set here. drawSeats recomputes them on every draw.
        this.cabinClass = cls;
        this.cabinNo = code;
        this.seatNo = seatNo;
        this.status = s;
    }
}
