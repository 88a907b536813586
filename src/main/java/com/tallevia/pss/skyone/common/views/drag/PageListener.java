/*
 * Drag target contract used by FlightListContainer: entry, moves in panel coordinates, exit, drop
 * acceptance, and the panel used for hit-testing.
 */
package com.tallevia.pss.skyone.common.views.drag;

import android.view.View;

/**
 * 拖放目标: 拖动进入、移动、离开及是否接受放下
 */
public interface PageListener {

    /** 拖动进入本目标, source为拖动来源 */
    void onDragStart(PageListener source);

    /** 在本目标上移动, x/y为相对getListPanel()的坐标 */
    void onDragMove(PageListener source, int x, int y);

    /** 离开本目标; 放下时preserve为true */
    void onDragExit(SelectionListener source, boolean preserve);

    /**
     * Asked only on release, after onDragExit(source, true).
     */
    boolean canAcceptDrop(PageListener source);

    /** 本目标所占的区域 */
    View getListPanel();
}
