package com.tallevia.pss.skyone.main.controllers;

/**
 * The listener of selecting system menu item
 */
public interface MenuSelectListener {

    /**
     * When a system menu item is selected
     * @param tag Selected tag
     */
    void onMenuItemSelected(String tag);
}
