package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.controllers;

/** 
 * 提交监听
 *
 */
public interface FormSubmitListener {
    /**
     * Receives the JSON of the PnrModifyForm built when the cabin popup is confirmed.
     */
    void onFormReady(String formJsonString);
}
