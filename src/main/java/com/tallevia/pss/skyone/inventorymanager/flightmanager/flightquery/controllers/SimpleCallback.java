package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers;

/**<p>简单回调类</p>
 */
public interface SimpleCallback {
    /**简单动作回调函数*/
    public void onAction();
}
