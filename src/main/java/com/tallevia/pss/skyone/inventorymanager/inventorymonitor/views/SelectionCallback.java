package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views;

/**
 * Call back for office selection.
 */
public interface SelectionCallback {

    /**
     * Get office code.
     * @param officeCode office code
     */
    void onSelected(String officeCode);
}
