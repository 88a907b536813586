/*
 * Handles a tap in the option popup list: a "code description" entry with a new code becomes the
 * fragment's selected option, sets the label, goes to the presenter and triggers a PNR list query;
 * the adapter highlight then follows selectedOption and the popup closes.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item Click Listener
 * 
 * 
 */
final class NavigationItemClickListener implements AdapterView.OnItemClickListener {
    final OrderInquiryNavigationFragment fragment;
    NavigationItemClickListener(OrderInquiryNavigationFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String entry = fragment.optionAdapter.getEntry(position);
        // Only an entry with exactly one space yields two parts: "K1 Economy" gives "K1" and
        // "Economy", while "K1 Economy Plus" changes nothing.
        String entries[] = entry.split(" ");
         // 选中不同的option，或者选中option为空时
         if ((entries != null) && (entries.length == 2)
                 && ((fragment.selectedOption == null) || (!fragment.selectedOption.equals(entries[0])))) {
             fragment.selectedOption = entries[0];
             fragment.optionTextView.setText(entries[1]);
             fragment.presenter.setOption(fragment.selectedOption);
             fragment.presenter.queryPnrList();
         }
         // If no option has been chosen yet this passes null, which makes the adapter take its
         // selection from the next row it binds.
         fragment.optionAdapter.setSelectedEntry(fragment.selectedOption);
         fragment.popWin.dismiss();
    }

}
