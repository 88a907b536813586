package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers;

/**<p>简单布尔值回调类</p>
 */
public interface BooleanCallback {
    /**简单动作回调函数*/
    public void onToggled(boolean state);
}
