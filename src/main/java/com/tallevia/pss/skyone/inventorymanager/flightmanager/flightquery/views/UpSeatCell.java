package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.views;

/**
 * 座位单元格
 */
final class UpSeatCell {

    /** 左边界坐标 */
    transient int left;

    /** 上边界坐标 */
    transient int top;

    /** 特舱 */
    transient String cabinClass;

    /** 舱位 */
    transient String cabinNo;

    /** 座位号 */
    transient String seatNo;

    /** 座位状态 */
    transient boolean status;

    /**
     * 构造方法
     * 
     * @param cls 特舱
     * @param code 舱位号
     * @param seatNo 座位号
     * @param s 状态
     */
    UpSeatCell(String cls, String code, String seatNo, boolean s) {
        // left and top are not set here. drawSeats recomputes them on every draw.
        this.cabinClass = cls;
        this.cabinNo = code; 
        this.seatNo = seatNo; 
        this.status = s; 
    }
}
