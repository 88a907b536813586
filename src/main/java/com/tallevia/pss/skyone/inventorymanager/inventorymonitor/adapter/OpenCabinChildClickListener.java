/*
 * Handles a tap on a flight number in the drawer's expandable list. It closes the drawer, records
 * the group and the flight read from the child's CONTENT entry, highlights that flight in the menu
 * adapter and reloads results from page one.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.view.View;
import android.widget.ExpandableListView;

final class OpenCabinChildClickListener implements ExpandableListView.OnChildClickListener {
	final OpenCabinFragment fragment;

	OpenCabinChildClickListener(OpenCabinFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		fragment.drawer.closeImmediately();
		fragment.setSelectedGroup(groupPosition);
		String selectedFlt = fragment.childData.get(groupPosition)
				.get(childPosition).get("CONTENT");
		fragment.setSelectedFlt(selectedFlt);
		fragment.concernedAdapter.setSelectedContent(selectedFlt);
		fragment.concernedAdapter.notifyDataSetChanged();
		fragment.pageNo = 1;
		fragment.loadFlights();
		// Returning false leaves the click unconsumed by this listener.
		return false;
	}
}
