/*
 * Callback that receives the list position of a tapped flight row.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

/**
 * 
 * 点击事件提供接口方法
 */
public interface OnCabinClickedListener {
    
    public void onCabinSelected(int position);
}
