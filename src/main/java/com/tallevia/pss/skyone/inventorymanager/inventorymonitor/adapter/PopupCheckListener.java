/*
 * Listens to one row's checkbox for CheckPopupAdapter and writes each change into the adapter's
 * checkedStates. A check that would go past MAX_SELECTED is not stored, and the adapter redraws so
 * the box shows its stored state again. A stored change also goes to the adapter's
 * OnItemCheckedCallback, if one is set.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.widget.CompoundButton;

/**
 * 复选框的选中事件监听器
 */
final class PopupCheckListener implements CompoundButton.OnCheckedChangeListener {
    
    /** 所适配到的本类型的适配器 */
    final CheckPopupAdapter adapter;
    
    /** 复选框的位置 */
    private final int position;
    
    /**
     * 构造器
     * @param adapter 本复选框监听器的适配器
     * @param position 复选框的位置
     */
    PopupCheckListener(final CheckPopupAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 已选数量达到上限且当前为选中操作时，不记录新的选中状态
        if (this.adapter.getCheckedCount() >= CheckPopupAdapter.MAX_SELECTED && isChecked) {
            // The redraw rebinds the row from checkedStates, which still has no checked entry for
            // it, so a fifth check with four already checked springs back to unchecked and the
            // callback is not called.
            this.adapter.notifyDataSetChanged();
        } else {
            // Unchecking is always stored, as is checking below the limit; the adapter's callback
            // is told only in this branch.
            this.adapter.checkedStates.put(this.position, isChecked);
            this.adapter.notifyDataSetChanged();
            
            if (this.adapter.listener != null) {
                this.adapter.listener.onItemChecked(this.position, isChecked);
            }
        }
    }
}
