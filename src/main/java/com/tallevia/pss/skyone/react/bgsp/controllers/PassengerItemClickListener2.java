/*
 * Handles a pick in the sort popup: it marks the row, shows its label on the search button, and
 * applies the matching sort mode to the all, project and projected pages. It then sets grouping
 * and the alphabet index view, refreshes the pages and closes the popup.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.view.View;
import android.widget.AdapterView;

final class PassengerItemClickListener2 implements AdapterView.OnItemClickListener {

    final BGSPPassengersFragment fragment ;

    PassengerItemClickListener2(BGSPPassengersFragment bgspPassengersFragment) {
        fragment = bgspPassengersFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        fragment.sortAdapter.setSelectedPosition(i);
        fragment.sortAdapter.notifyDataSetChanged();
        fragment.searchButton.setText(fragment.sortAdapter.getItemText(i));
        fragment.allPage.setSortMode(BGSPPassengersFragment.convertType(i));
        fragment.projectPage.setSortMode(BGSPPassengersFragment.convertType(i));
        fragment.projectedPage.setSortMode(BGSPPassengersFragment.convertType(i));
        // convertType 2 shows flat lists with the alphabet bar in mode 0, filled from indexLetters
        // or reset when there are none; 3 groups the pages with the bar in mode 1; any other type
        // drops grouping and resets the bar.
        if (BGSPPassengersFragment.convertType(i) == 2) {
            fragment.alphabetView.setMode(0);
            fragment.allPage.setGrouped(false);
            fragment.projectPage.setGrouped(false);
            fragment.projectedPage.setGrouped(false);

            if (fragment.indexLetters == null || fragment.indexLetters.isEmpty()) {
                fragment.alphabetView.resetSections();
            } else {
                fragment.alphabetView.setSections(fragment.indexLetters);
            }
        } else if (BGSPPassengersFragment.convertType(i) == 3) {
            fragment.alphabetView.setMode(1);
            fragment.allPage.setGrouped(true);
            fragment.projectPage.setGrouped(true);
            fragment.projectedPage.setGrouped(true);
        } else {
            fragment.allPage.setGrouped(false);
            fragment.projectPage.setGrouped(false);
            fragment.projectedPage.setGrouped(false);
            fragment.alphabetView.setMode(0);
            fragment.alphabetView.resetSections();
        }
        fragment.refreshPages();
        fragment.sortPopup.dismiss();
    }
}
