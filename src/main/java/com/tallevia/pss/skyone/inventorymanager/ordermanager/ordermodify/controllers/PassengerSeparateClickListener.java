/*
 * Toggles one passenger row's separation mark on click and redraws the list through
 * notifyDataSetChanged. When the list holds only one passenger, it shows a message dialog instead.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.controllers;

import android.view.View;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

/** 
 * 分离乘客监听
 *
 */
final class PassengerSeparateClickListener implements View.OnClickListener {
    final PassengerListAdapter adapter;
    private final int position;
    
    @Override
    public final void onClick(final View v) {
        if (this.adapter.getCount() == 1) {// 只有一个乘机人：弹出提示对话框
            // The adapter's context must be a MainActivity, or the cast throws ClassCastException.
            CommonUtils.showCommonDialog(((MainActivity) this.adapter.context).getFragmentManager(),
                this.adapter.context.getString(R.string.order_modify_passage_separate_one_passage_message));
        }
        else {
            this.adapter.selectedPositions.put(this.position, !this.adapter.selectedPositions.get(this.position));
            this.adapter.notifyDataSetChanged();
        }
    }
    
    PassengerSeparateClickListener(final PassengerListAdapter adapter, final int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }
}
