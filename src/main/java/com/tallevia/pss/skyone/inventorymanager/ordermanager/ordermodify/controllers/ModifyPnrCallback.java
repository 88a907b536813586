package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.controllers;

/**
 * @Description: 修改pnr回调
 */
public interface ModifyPnrCallback {
  /**
   *
   * @描述 　修改pnr返回结果回调
   */
  void  onModifyResult(Integer result, String orderKey, String message);
}
