/*
 * Switches OpenCabinFragment between quotaView for tab1 and concernedView for tab2. It also tells
 * the drawer whether the tapped tab was already the selected one.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.view.View;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.views.OnViewTapListener;

/**
 * 
 * 平开舱位控制查询界面Tab切换
 */
final class TabSwitchListener implements OnViewTapListener {
    
    final OpenCabinFragment parent;
    
    TabSwitchListener(OpenCabinFragment f) {
        parent = f;
    }
    
    @Override
    public final void onViewTap(View view) {
        if (view == null) {
            return;
        }
        
        final int id = view.getId();
        // On the first tap, selectedIndex is still -1, so it is set to the tapped id beforehand,
        // and that tap counts as a repeat of the current tab.
        if (parent.selectedIndex == -1) {
            parent.selectedIndex = id;
        }
        
        // 告知是否点击了当前已选中的Tab
        parent.drawer.onTabClick(parent.selectedIndex == id);
        
        parent.selectedIndex = id;
        
        switch (id) {
        case R.id.tab1:
            parent.quotaView.setVisibility(View.VISIBLE);
            parent.concernedView.setVisibility(View.GONE);
            break;
        
        case R.id.tab2:
            parent.quotaView.setVisibility(View.GONE);
            parent.concernedView.setVisibility(View.VISIBLE);
            break;
        
        // Any other id still updates selectedIndex but leaves both views unchanged.
        default:
            break;
        }
    }
}
