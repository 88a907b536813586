/*
 * Callback receiving the tab view and the newly selected tab's index.
 */
package com.tallevia.pss.skyone.eterm.views;

/**
 * @ClassName: OnTabChangeListener
 */
public interface OnTabChangeListener {
    void onTabChange(EtermHomeTabView tab, int index);
}
