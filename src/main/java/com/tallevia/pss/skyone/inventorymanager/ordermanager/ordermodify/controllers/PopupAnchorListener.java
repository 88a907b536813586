package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.controllers;

import android.view.View;

/** 
 * @ClassName: PopupAnchorListener 
 * @Description: 弹出列表监听
 */
public interface PopupAnchorListener {
    /** 
     * 设置显示提示
     *
     * @param anchor 弹出
     * @param space 间隔
     */
    void onPopupAnchor(View anchor, int space);
}
