/*
 * Turns a confirmed cabin-state choice into a PNR modify request. It reads the selected choice,
 * SSR, remark and count from the cabin view, and the line index of the clicked segment. It adds
 * the adapter's PNR number and response code, then serialises the form to JSON. The JSON is stored
 * in the adapter's formJson and passed to the form listener when one is set.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.controllers;

import com.tallevia.mr.util.JsonUtils;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.model.PnrModifyForm;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.model.PnrModifyForm.StatusModifyForm;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.views.CabinStateModifyListener;

/** 
 * 座位状态修改确认
 *
 */
final class CabinConfirmHandler implements CabinStateModifyListener {
    private final String[] codes;
    private final int segIndex;
    final ActionCodeClickListener clickListener;
    
    @Override
    public final void onConfirm() {
        final PnrModifyForm modifyForm = new PnrModifyForm();
        modifyForm.setModifyType("1");
        modifyForm.setPnrNo(this.clickListener.adapter.pnrNo);
        final StatusModifyForm statusForm =
            modifyForm.new StatusModifyForm();
        // The view's selected index must lie within codes, which holds the choices split from this
        // row's action code; an index outside it throws ArrayIndexOutOfBoundsException.
        statusForm.setActionCode(this.codes[this.clickListener.adapter.cabinView.getSelectedIndex()]);
        // segIndex is the adapter position captured at click time, and the line index is converted
        // to text through String.valueOf, so 3 becomes "3".
        statusForm.setLineIndex(new StringBuilder(String.valueOf(
            this.clickListener.adapter.segments.get(this.segIndex).getLineIndex())).toString());
        statusForm.setSsrOthers(this.clickListener.adapter.cabinView.getSsr());
        statusForm.setRmkInfo(this.clickListener.adapter.cabinView.getRmk());
        statusForm.setGroupNum(this.clickListener.adapter.cabinView.getCount());
        statusForm.setRespCode(this.clickListener.adapter.respCode);
        modifyForm.setStatusModifyForm(statusForm);
        this.clickListener.adapter.formJson = JsonUtils.toJson(modifyForm);
        if (this.clickListener.adapter.formListener != null) {
            this.clickListener.adapter.formListener
            .onFormReady(this.clickListener.adapter.formJson);
        }
    }
    
    CabinConfirmHandler(final ActionCodeClickListener clickListener, final String[] codes,
        final int segIndex) {
        super();
        this.clickListener = clickListener;
        this.codes = codes;
        this.segIndex = segIndex;
    }
}
