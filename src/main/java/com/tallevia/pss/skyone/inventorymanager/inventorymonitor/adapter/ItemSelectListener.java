/*
 * Handles a pick in OpenCabinFragment's day popup. It copies the chosen item's text onto
 * sevenDayButton, stores the position in daysIndex, marks it selected in daysAdapter, redraws that
 * list and dismisses dayPopWin.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.view.View;
import android.widget.AdapterView;

/**
 * 
 * 平开舱位控制查询界面PopupWindow点击事件
 */
final class ItemSelectListener implements AdapterView.OnItemClickListener {
    
    final OpenCabinFragment parent;
    
    ItemSelectListener(OpenCabinFragment f) {
        parent = f;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        
        final String content = this.parent.daysAdapter.getItemText(position);
        this.parent.sevenDayButton.setText(content);
        this.parent.daysIndex = position;
        this.parent.daysAdapter.setSelectedPosition(position);
        this.parent.daysAdapter.notifyDataSetChanged();
        this.parent.dayPopWin.dismiss();
    }
}
