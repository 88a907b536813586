/*
 * Feeds a list of cabin value objects to a navigation view and turns its index-selected and
 * position-scrolled callbacks into CabinActionListener calls, each tagged with the adapter's
 * selectedPosition. updateCabins replaces the list and selectedPosition together and then
 * refreshes the view. getView renders each cabin as its class followed by its cabin number,
 * disabled when its status is false. Any touch on the navigation view hides the soft keyboard and
 * closes all custom popups.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.controllers;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.common.views.NavigationView;
import com.tallevia.pss.skyone.common.views.OnIndexSelectedListener;
import com.tallevia.pss.skyone.common.views.OnScrollPositionListener;
import com.tallevia.pss.skyone.inventorymanager.common.model.AVCabinVo;

import java.util.ArrayList;
import java.util.List;

public final class CabinAdapter extends BaseAdapter implements View.OnTouchListener,
	OnIndexSelectedListener, OnScrollPositionListener {
    /**
     * Passed unchanged as the first argument of every listener call; only updateCabins sets it.
     */
    private int selectedPosition;
    private LayoutInflater inflater;
    private List<AVCabinVo> cabins;
    private CabinActionListener listener;
    private NavigationView navigationView;

    @Override
    public final Object getItem(int position) {
	return this.getCabin(position);
    }

    /**
     * @param context
     * @param listener
     * @param navigationView navigation view
     */
    public CabinAdapter(Context context, CabinActionListener listener, NavigationView navigationView) {
	// The context must be an Activity; any other Context makes this cast throw ClassCastException.
	inflater = ((Activity) context).getLayoutInflater();
	cabins = new ArrayList<AVCabinVo>();
	this.listener = listener;
	this.navigationView = navigationView;
	// Registering here means the adapter's onTouch runs for every touch on this navigation view.
	this.navigationView.setOnTouchListener(this);
    }

    @Override
    public final int getCount() {
	return cabins.size();
    }

    /**
     * @param position
     * @return cabin
     */
    private AVCabinVo getCabin(int position) {
	return cabins.get(position);
    }

    @Override
    public final long getItemId(int position) {
	return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
	if (convertView == null) {
	    convertView =
		inflater.inflate(R.layout.order_create_cabin_selected_navigation_item,
		    parent, false);
	    TextView textView =
		(TextView) convertView.findViewById(R.id.order_create_cabin_selected_list_navigation_item_textview);
	    // The TextView is cached as the row's tag on first inflation, so recycled rows skip
	    // findViewById.
	    convertView.setTag(textView);
	}

	TextView textView = (TextView) convertView.getTag();
	AVCabinVo cabin = getCabin(position);
	// For example, a cls of "Y" and a cabinno of "5" display as "Y5"; both the row and its text
	// are disabled when isStatus() is false.
	textView.setText(new StringBuffer().append(cabin.getCls())
	    .append(cabin.getCabinno()).toString());
	textView.setEnabled(cabin.isStatus());
	convertView.setEnabled(cabin.isStatus());
	return convertView;
    }

    @Override
    public final void onIndexSelected(int index) {
	if (listener != null) {
	    listener.onCabinClicked(selectedPosition, index);
	}
    }

    /**
     * @param selectedPosition Select position
     * @param cabins cabin list
     */
    public final void updateCabins(int selectedPosition, List<AVCabinVo> cabins) {
	this.selectedPosition = selectedPosition;
	// Clearing first means a null list leaves the adapter empty; addAll copies the elements, so
	// later changes to the caller's list are not seen.
	this.cabins.clear();
	if (cabins != null) {
	    this.cabins.addAll(cabins);
	}
	notifyDataSetChanged();
    }

    @Override
    public final void onPositionScrolled(int index) {
	if (listener != null) {
	    // index goes straight into getCabin, so it must be below getCount() or List.get throws.
	    listener.onCabinDetailRequested(selectedPosition, index, navigationView,
		getCabin(index));
	}
    }

    public final int getSelectedPosition() {
	return selectedPosition;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
	SoftInputUtils.hideSoftInput(navigationView);
	CustomPopWin.dismissAll();
	// Returning false leaves the event unconsumed, so the navigation view still handles the touch.
	return false;
    }
}
