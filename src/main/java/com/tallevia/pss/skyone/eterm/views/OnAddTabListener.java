/*
 * Callback for the add button, receiving the EtermHomeTabView it belongs to.
 */
package com.tallevia.pss.skyone.eterm.views;

/**
 * @ClassName: OnAddTabListener
 */
public interface OnAddTabListener {

    void onAddTab(EtermHomeTabView tab);
}
