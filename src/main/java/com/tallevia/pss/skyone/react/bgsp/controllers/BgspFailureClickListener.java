/*
 * Shows the server's execution message in a dialog when a failed result cell in the history list
 * is clicked, finding the row through the view id that BgspHistoryAdapter set to the row position.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.app.Activity;
import android.view.View;

import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.common.util.CommonUtils;

/**
 * BgspHistoryAdapter专用
 */
final class BgspFailureClickListener implements View.OnClickListener {

    final BgspHistoryAdapter adapter;

    BgspFailureClickListener(BgspHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        if (SoftInputUtils.isRepeatedClick()) {
            return;
        } else if (!"0".equals(adapter.getRecord(v.getId()).getExecuteResultCode())) {
            CommonUtils.showCommonDialog(((Activity) adapter.context).getFragmentManager(),
                    adapter.getRecord(v.getId()).getExecuteResultMsg());
        }
    }
}
