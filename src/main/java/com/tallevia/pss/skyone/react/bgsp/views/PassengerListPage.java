package com.tallevia.pss.skyone.react.bgsp.views;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.IndexedLabel;
import com.tallevia.pss.skyone.react.bgsp.controllers.BGSPPassengersFragment;
import com.tallevia.pss.skyone.react.bgsp.controllers.PassengerListAdapter2;
import com.tallevia.pss.skyone.react.bgsp.controllers.PassengerListCache;
import com.tallevia.pss.skyone.react.bgsp.controllers.PnrIndexMap;
import com.tallevia.pss.skyone.react.bgsp.model.BGSPPassengerListItemData;
import com.tallevia.pss.skyone.react.bgsp.model.PassInfo4M;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One tab page of the passenger panel. displayMode is 3 (all), 0 (not provided) or 1 (provided);
 * it is also the PassengerListCache key of the page's list. Pages 3 and 1 show the executed
 * passengers (cache list 2) after their own rows.
 */
public class PassengerListPage implements View.OnClickListener, View.OnTouchListener {

	/** Pages alive, for updateDragState. */
	private static final List<PassengerListPage> PAGES = new ArrayList<PassengerListPage>();

	private final BGSPPassengersFragment fragment;
	private final int displayMode;
	private final View pageView;
	private final ListView listView;
	private final View loadingView;
	private final View failureView;
	private final View noDataView;
	private final TextView letterView;
	private final PassengerListAdapter2 adapter;

	private String letter;
	private boolean scrollEnabled = true;
	private boolean dragMode;
	private boolean editable;

	public PassengerListPage(BGSPPassengersFragment fragment, int displayMode) {
		this.fragment = fragment;
		this.displayMode = displayMode;
		pageView = fragment.getActivity().getLayoutInflater().inflate(R.layout.bgsp_passengers_list_page, null);
		listView = (ListView) pageView.findViewById(R.id.bgsp_passengers_list_page_listview);
		loadingView = pageView.findViewById(R.id.bgsp_passengers_list_page_loading);
		failureView = pageView.findViewById(R.id.bgsp_passengers_list_page_failure);
		noDataView = pageView.findViewById(R.id.bgsp_passengers_list_page_no_data);
		letterView = (TextView) pageView.findViewById(R.id.bgsp_passengers_list_page_letter);
		adapter = new PassengerListAdapter2(fragment.getActivity(), this, displayMode, fragment);
		List<BGSPPassengerListItemData> empty = new ArrayList<BGSPPassengerListItemData>();
		adapter.setSectionIndex(adapter.createSectionIndex(empty, empty));
		listView.setAdapter(adapter);
		listView.setOnTouchListener(this);
		synchronized (PAGES) {
			// Pages of a destroyed panel are dropped when a new panel builds its pages.
			for (Iterator<PassengerListPage> it = PAGES.iterator(); it.hasNext();) {
				if (it.next().fragment != fragment) {
					it.remove();
				}
			}
			PAGES.add(this);
		}
	}

	public final View getPageView() {
		return pageView;
	}

	/**
	 * 0 list, 1 loading, 2 failed, 3 no data, 4 initial (nothing shown).
	 */
	public final void setMode(int mode) {
		listView.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
		loadingView.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
		failureView.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
		noDataView.setVisibility(mode == 3 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Rebuilds the rows from the cache, filtered by the search keyword through bgsp_passenger.
	 */
	public final void reload() {
		List<ContentValues> rows = adapter.queryMatchingRows();
		List<BGSPPassengerListItemData> primary = new ArrayList<BGSPPassengerListItemData>();
		PnrIndexMap primaryIndex = adapter.buildSegmentIndex(primary, rows);
		List<BGSPPassengerListItemData> secondary = new ArrayList<BGSPPassengerListItemData>();
		PnrIndexMap secondaryIndex;
		if (displayMode == 1 || displayMode == 3) {
			secondaryIndex = adapter.buildSecondaryIndex(secondary, rows);
		} else {
			secondaryIndex = new PnrIndexMap();
			secondaryIndex.build(PassengerListCache.getInstance().getPassengers(-1), secondary);
		}
		adapter.setPassengers(primary);
		adapter.setSecondaryPassengers(secondary);
		adapter.setSegmentIndex(primaryIndex);
		adapter.setSecondaryIndex(secondaryIndex);
		adapter.setSectionIndex(adapter.createSectionIndex(primary, secondary));
	}

	/**
	 * Redraws the page; with reloadData the rows are first rebuilt from the cache.
	 */
	public final void refresh(boolean reloadData) {
		if (reloadData) {
			reload();
		}
		adapter.notifyDataSetChanged();
	}

	public final void filter(String keyword) {
		setFilterText(keyword);
		listView.setSelection(0);
	}

	public final void setFilterText(String keyword) {
		adapter.setKeyword(keyword);
	}

	public final void setSortMode(int sortMode) {
		adapter.setSortMode(sortMode);
	}

	/**
	 * Grouped pages index their sections by colour (passenger level) instead of letters.
	 */
	public final void setGrouped(boolean grouped) {
		adapter.setHeadersVisible(grouped);
	}

	public final void setIndexLetters(List<String> letters) {
		adapter.setSortOrder(letters);
	}

	public final void setAlphabetTags(List<IndexedLabel> tags) {
		adapter.setFilters(tags);
	}

	public final void setLongClickListener(View.OnLongClickListener listener) {
		adapter.setLongClickListener(listener);
	}

	/**
	 * pnrIndexes are positions in the full cached list.
	 */
	public final void setSelection(List<Integer> pnrIndexes, List<PassInfo4M> passengers) {
		adapter.restoreExpandState(pnrIndexes, passengers);
	}

	/**
	 * Scrolls to the row of the passenger in PNR pnrIndex.
	 */
	public final void selectPassenger(int pnrIndex, PassInfo4M passenger) {
		int position = adapter.indexOfPassenger(pnrIndex, passenger);
		if (position >= 0) {
			listView.setSelection(position);
		}
	}

	/**
	 * Scrolls to the section of the index bar entry touched; -2 (below the letters) scrolls to the
	 * executed passengers.
	 */
	public final void scrollToPosition(int index) {
		int position;
		if (index == -2) {
			position = adapter.getSectionIndex().getSelectedIndex();
			letter = null;
		} else {
			letter = fragment.getAlphabetLabel(index);
			position = adapter.getSectionIndex().getPositionOfKey(letter);
		}
		if (letter != null) {
			letterView.setText(letter);
			letterView.setVisibility(View.VISIBLE);
		}
		if (position >= 0) {
			listView.setSelection(position);
		}
	}

	/**
	 * Hides the floating letter once the finger leaves the index bar.
	 */
	public final void refreshFloatingLetter() {
		letterView.setVisibility(View.GONE);
	}

	/**
	 * True when this page was not positioned through the index bar, so the bar shows no letter.
	 */
	public final boolean shouldClearLetter() {
		return letter == null;
	}

	public final void setEditable(boolean editable) {
		this.editable = editable;
	}

	public final void setScrollEnabled(boolean enabled) {
		scrollEnabled = enabled;
	}

	public final void setDragMode(boolean dragMode) {
		this.dragMode = dragMode;
	}

	/**
	 * Brings every page in line with its panel's drag: drag mode while a long-press drag is
	 * pending, editing ended once it is over.
	 */
	public static void updateDragState() {
		synchronized (PAGES) {
			for (PassengerListPage page : PAGES) {
				page.setDragMode(page.fragment.isDragPending());
				if (!page.dragMode) {
					page.setEditable(false);
				}
				page.adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * While dragging or editing, moves do not scroll the list.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return event.getAction() == MotionEvent.ACTION_MOVE && (!scrollEnabled || dragMode || editable);
	}

	/**
	 * Detail button of a passenger row: its tag holds "group" (PNR index in the full list) and
	 * "child" (passenger index in the PNR).
	 */
	@Override
	public void onClick(View v) {
		if (dragMode || !(v.getTag() instanceof Bundle)) {
			return;
		}
		Bundle args = (Bundle) v.getTag();
		int group = args.getInt("group", -1);
		int child = args.getInt("child", -1);
		if (group < 0 || group >= PassengerListCache.getInstance().getPassengers(-1).size()) {
			return;
		}
		List<PassInfo4M> passengers = PassengerListCache.getInstance().getPassengers(-1).get(group).getPassengerInSeg();
		if (child < 0 || child >= passengers.size()) {
			return;
		}
		PassInfo4M p = passengers.get(child);
		CommonUtils.showCommonDialog(fragment.getFragmentManager(), (p.getPassengerCHNName() == null ? "" : p.getPassengerCHNName()) + " " + p.getPassengerENGName()
				+ "\n" + p.getPnrNumber() + " " + p.getIcsCabin() + " " + (p.getSeat() == null ? "" : p.getSeat())
				+ "\n" + (p.getCertNumber() == null ? "" : p.getCertNumber()));
	}
}
