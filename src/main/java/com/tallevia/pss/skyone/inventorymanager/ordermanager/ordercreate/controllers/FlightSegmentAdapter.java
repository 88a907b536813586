/*
 * Lists flight segments, one row per segment, and each row holds a cabin bar (a NavigationView
 * with its own CabinAdapter). A city-pair result is flattened from its lines into segments, while
 * a flight-number result is used as given. Row adapters report per-segment cabin choices through
 * onCabinClicked. A cabin detail request builds or updates one shared FlightQuirySelectResult and
 * passes it to the listener together with the departure time. Every data change clears the
 * remembered expanded cabin.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.controllers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.views.NavigationView;
import com.tallevia.pss.skyone.inventorymanager.common.model.AVCabinVo;
import com.tallevia.pss.skyone.inventorymanager.common.model.AVLineVo;
import com.tallevia.pss.skyone.inventorymanager.common.model.AVSegmentVo;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.model.FlightQuirySelectResult;

import java.util.ArrayList;
import java.util.List;

public final class FlightSegmentAdapter extends BaseAdapter implements
		CabinActionListener {

	private LayoutInflater inflater;
	/**
	 * One state per shown segment. Its selectedIndex survives row recycling because getView
	 * reapplies it.
	 */
	private List<SegmentState> items;
	private Context context;
	private FlightSelectListener2 selectListener;
	/**
	 * Bar, segment position and cabin index of the last detail request; -1 means none.
	 */
	private NavigationView expandedBar;
	private int expandedPosition = -1;
	private int expandedCabinIndex = -1;

	/**
	 * A single result object, reused for every pick once created, so the listener receives the
	 * same instance each time.
	 */
	private FlightQuirySelectResult selectResult;

	public FlightSegmentAdapter(Context context,
			FlightSelectListener2 listener) {
		// The context must be an Activity; the cast fails otherwise.
		this.inflater = ((Activity) context).getLayoutInflater();
		this.items = new ArrayList<SegmentState>();
		this.context = context;
		this.selectListener = listener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	private SegmentState getItemAt(int p) {
		return items.get(p);
	}

	@Override
	public Object getItem(int p) {
		return getItemAt(p);
	}

	@Override
	public long getItemId(int p) {
		// Rows have no stable ids; every item reports 0.
		return 0;
	}

	@Override
	public View getView(int p, View v, ViewGroup parent) {
		CabinNavigationHolder holder;
		// Holder pattern: a row's cabin bar and its adapter are created once, then rebound to
		// whichever segment the row shows.
		if (v == null) {
			v = inflater.inflate(
					R.layout.order_create_cabin_selected_list_item, parent,
					false);
			holder = new CabinNavigationHolder();
			holder.navigationView = (NavigationView) v
					.findViewById(R.id.order_create_cabin_selected_list_item_navigation_bar);
			holder.adapter = new CabinAdapter(context, this,
					holder.navigationView);
			holder.titleView = (TextView) v
					.findViewById(R.id.order_create_cabin_selected_list_item_flight_nubmer_textview);
			holder.subtitleView = (TextView) v
					.findViewById(R.id.order_create_cabin_selected_list_item_time_textview);
			holder.navigationView.setAdapter(holder.adapter);
			holder.navigationView.setOnScrollPositionListener(holder.adapter);
			holder.navigationView.updateLayout();
			holder.navigationView.setColumnCount(2);
			holder.navigationView.setIndexSelectedListener(holder.adapter);
			v.setTag(holder);
		} else {
			holder = (CabinNavigationHolder) v.getTag();
		}

		SegmentState item = getItemAt(p);

		holder.navigationView.setSelectedIndex(item.selectedIndex);
		// Cabins come from getCabinList, or from getCanbinlist when that is null.
		if (item.segment.getCabinList() != null) {
			holder.adapter.updateCabins(p, item.segment.getCabinList());
		} else {
			holder.adapter.updateCabins(p, item.segment.getCanbinlist());
		}
		// Only the row of the expanded segment gets its cabin highlighted.
		if (expandedPosition >= 0 && expandedPosition == p) {
			holder.navigationView.setHighlightedIndex(expandedCabinIndex);
		}
		holder.titleView.setText(item.segment.getFlightNbr());
		// With no departure time but a departure city, the subtitle shows the cities instead of
		// times.
		if (TextUtils.isEmpty(item.segment.getDeptTime())
				&& !TextUtils.isEmpty(item.segment.getDeptCity())) {
			String text = item.segment.getDeptCity() + "-"
					+ item.segment.getArrvCity();
			SpannableString ss = new SpannableString(text);

			// Green covers the characters before index 3 and red covers index 4 onward. For
			// example, "AAA-BBB" shows AAA in green and BBB in red, and the dash keeps its colour.
			ss.setSpan(new ForegroundColorSpan(Color.GREEN), 0, 3,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(Color.RED), 4, ss.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.subtitleView.setText(ss);
		} else {

			String text = item.segment.getDeptTime() + "-"
					+ item.segment.getArrvTime();
			SpannableString ss = new SpannableString(text);

			// Same split for times: in "08:30-10:45", indices 0–4 are green, the dash at 5 is
			// uncoloured and 6 onward is red.
			ss.setSpan(new ForegroundColorSpan(Color.GREEN), 0, 5,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(Color.RED), 6, ss.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.subtitleView.setText(ss);

		}

		return v;
	}

	/**
	 * Flattens every line's segments into one list, in order. Null lines and lines without
	 * segments are skipped, and a null list empties the adapter.
	 */
	public void setLines(List<AVLineVo> lines) {
		items.clear();
		if (lines != null) {
			for (AVLineVo line : lines) {
				if (line != null && line.getAvsegmentlist() != null) {
					for (AVSegmentVo seg : line.getAvsegmentlist()) {
						items.add(new SegmentState(seg));
					}
				}
			}
		}
		notifyDataSetChanged();
	}

	public void setSegments(List<AVSegmentVo> segments) {
		items.clear();
		if (segments != null) {
			for (AVSegmentVo seg : segments) {
				items.add(new SegmentState(seg));
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Remembers the cabin index chosen in a segment, so getView restores it when the row is
	 * rebound.
	 */
	@Override
	public void onCabinClicked(int segmentPosition, int position) {
		getItemAt(segmentPosition).selectedIndex = position;
	}

	/**
	 * Handles a cabin detail request: removes the highlight from the previously expanded bar,
	 * remembers the new bar, and reports the pick.
	 */
	@Override
	public void onCabinDetailRequested(int segmentPosition, int cabinPosition,
			NavigationView navigationView, AVCabinVo cabin) {
		if (expandedBar != null) {
			CabinAdapter adapter = (CabinAdapter) expandedBar.getAdapter();
			// The old highlight is cleared only when that bar's CabinAdapter reports the
			// remembered segment position. For example, after expanding segment 2 and then segment
			// 5, segment 2's bar is cleared if its adapter still reports 2.
			if (adapter != null
					&& expandedPosition == adapter.getSelectedPosition()) {
				expandedBar.setHighlightedIndex(-1);
			}
		}
		expandedBar = navigationView;
		expandedPosition = segmentPosition;
		expandedCabinIndex = cabinPosition;
		// Without a listener the expanded state is still recorded, but no result is built.
		if (selectListener != null) {
			AVSegmentVo segment = getItemAt(expandedPosition).segment;
			if (selectResult == null) {
				selectResult = new FlightQuirySelectResult(
						segment.getDeptCity(), segment.getArrvCity(),
						segment.getFlightNbr(), segment.getDate(),
						cabin.getCls());
			} else {
				selectResult.setArvCity(segment.getArrvCity());
				selectResult.setCabin(cabin.getCls());
				selectResult.setDepCity(segment.getDeptCity());
				selectResult.setDepDate(segment.getDate());
				selectResult.setFltNumber(segment.getFlightNbr());
			}
			selectListener.onFlightSelected(selectResult,
					segment.getDeptTime());
		}
	}

	/**
	 * Every data change forgets the expanded cabin, so a new list starts with no highlight;
	 * setLines and setSegments both pass through here.
	 */
	@Override
	public void notifyDataSetChanged() {
		expandedPosition = -1;
		expandedCabinIndex = -1;
		super.notifyDataSetChanged();
	}

}
