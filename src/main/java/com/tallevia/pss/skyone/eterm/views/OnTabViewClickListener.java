/*
 * Callback receiving the tab view and the long-pressed tab title.
 */
package com.tallevia.pss.skyone.eterm.views;

import android.view.View;

/**
 * @ClassName: OnTabViewClickListener
 */
public interface OnTabViewClickListener {
    void onTabViewClick(EtermHomeTabView tab, View view);
}
