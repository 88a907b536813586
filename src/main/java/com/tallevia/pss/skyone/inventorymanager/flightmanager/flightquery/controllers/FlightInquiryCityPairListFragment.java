/*
 * Shows flight query results with a sortable header and an airline filter popup. onCreateView must
 * run first: it builds the result list, the popup and the AirlineCheckAdapter, which shares the
 * airlineNames list. setResults loads new results and clears the sort and filter state. Header
 * clicks cycle the time or rate sort, and each new order is pushed to the result adapter. The
 * flight-number header opens the popup on a copy of the confirmed airline flags; only the confirm
 * button commits that copy to airlineChecked and selectedAirlines and applies it. A double tap on
 * the results is forwarded to the confirm listener.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.inventorymanager.common.model.AVResultsVo;
import com.tallevia.pss.skyone.inventorymanager.common.model.AVSegmentVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 航班信息查询列表片段
 */
public class FlightInquiryCityPairListFragment extends Fragment implements
		View.OnClickListener, SelectionCallback, DoubleTapCallback {

	private transient ImageView timeSortIcon;
	private transient ImageView rateSortIcon;
	private transient ListView resultList;

	private transient BooleanCallback filterListener;

	/**
	 * True only while sortType is TIME: setting TIME sets it, and leaving TIME by either header
	 * clears it. rateAscending follows the same rule for RATE.
	 */
	private transient boolean timeAscending;
	private transient boolean rateAscending;
	private transient FlightInquiryListAdapter resultAdapter;
	private CheckBox selectAllCheckBox;
	private AirlineCheckAdapter airlineAdapter;
	private TextView flightNumberView;
	private String titleLabel;
	private CustomPopWin popWindow;

	/**
	 * Confirmed airline flags, keyed by position in airlineNames; the popup edits a copy and
	 * writes back here only on confirm.
	 */
	private SparseBooleanArray airlineChecked = new SparseBooleanArray();
	/**
	 * The same list instance is given to airlineAdapter, so clearing or filling it here changes
	 * the popup rows.
	 */
	private List<String> airlineNames;
	private Button confirmButton;
	private SortType sortType;
	/**
	 * Names of the confirmed airlines, in list order; it is passed by reference on each call to
	 * applyFilterAndSort.
	 */
	private List<String> selectedAirlines;
	private SimpleCallback confirmListener;

	/**
	 * Called to have the fragment instantiate its user interface view. This is
	 * optional, and non-graphical fragments can return null (which is the
	 * default implementation). This will be called between onCreate(Bundle) and
	 * onActivityCreated(Bundle).
	 * 
	 * If you return a View from here, you will later be called in
	 * onDestroyView() when the view is being released.
	 * 
	 * @param inflater
	 *            The LayoutInflater object that can be used to inflate any
	 *            views in the fragment,
	 * @param container
	 *            If non-null, this is the parent view that the fragment's UI
	 *            should be attached to. The fragment should not add the view
	 *            itself, but this can be used to generate the LayoutParams of
	 *            the view.
	 * @param savedInstanceState
	 *            If non-null, this fragment is being re-constructed from a
	 *            previous saved state as given here.
	 * 
	 * @return Return the View for the fragment's UI, or null.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Created here rather than at declaration, so setResults and onClick depend on
		// onCreateView having run.
		this.selectedAirlines = new ArrayList<String>();
		View contentView = inflater.inflate(
				R.layout.flight_inquiry_city_pair_fragment, container, false);
		this.timeSortIcon = (ImageView) contentView
				.findViewById(R.id.flight_inquiry_city_pair_title_city_pair_time_imageview);
		this.rateSortIcon = (ImageView) contentView
				.findViewById(R.id.flight_inquiry_city_pair_title_seat_rate_imageview);
		this.flightNumberView = (TextView) contentView
				.findViewById(R.id.flight_inquiry_city_pair_title_flight_number_textview);
		this.flightNumberView.setOnClickListener(this);
		contentView
				.findViewById(
						R.id.flight_inquiry_city_pair_title_city_pair_time_static_text)
				.setOnClickListener(this);
		this.timeSortIcon.setOnClickListener(this);
		contentView
				.findViewById(
						R.id.flight_inquiry_city_pair_title_city_pair_rate_static_text)
				.setOnClickListener(this);
		this.rateSortIcon.setOnClickListener(this);
		this.resultList = (ListView) contentView
				.findViewById(R.id.flight_inquiry_city_pair_listview);
		this.resultAdapter = new FlightInquiryListAdapter(this.getActivity(),
				this);
		this.resultAdapter.setCallback(this);
		this.resultList.setAdapter(this.resultAdapter);
		this.resultAdapter.setListView(this.resultList);
		this.airlineNames = new ArrayList<String>();

		View popViewContent = inflater.inflate(
				R.layout.flight_inquery_list_fragment_airline_select_pop_view,
				container, false);
		this.selectAllCheckBox = (CheckBox) popViewContent
				.findViewById(R.id.flight_inquery_list_fragment_airline_select_pop_checkbox);
		this.selectAllCheckBox.setOnClickListener(this);
		ListView airlineList = (ListView) popViewContent
				.findViewById(R.id.flight_inquery_list_fragment_airline_select_pop_listview);
		this.confirmButton = (Button) popViewContent
				.findViewById(R.id.flight_inquery_list_fragment_airline_select_pop_button);
		this.confirmButton.setOnClickListener(this);
		this.airlineAdapter = new AirlineCheckAdapter(this.getActivity(),
				this.airlineNames);
		this.airlineAdapter.setSelectionListener(this);
		airlineList.setAdapter(this.airlineAdapter);

		int width = CommonUtils
				.getDimensionPx(R.dimen.flight_manager_query_city_pair_list_fragment_popwin_width);
		int height = CommonUtils
				.getDimensionPx(R.dimen.flight_manager_query_city_pair_list_fragment_popwin_height);

		this.popWindow = new CustomPopWin(this.getActivity());
		this.popWindow.setPopupWidth(LayoutParams.WRAP_CONTENT);
		this.popWindow.setPopupHeight(LayoutParams.WRAP_CONTENT);
		this.popWindow.setTouchable();
		this.popWindow.setModal(true);
		this.popWindow.setOutsideTouchable();
		this.popWindow.setDismissOnOutsideTouch();
		this.popWindow.setBackgroundRes(R.drawable.fltm_batch_edit_window_bg);
		this.popWindow.setPosition(100);
		this.popWindow.setWindow(this.getActivity().getWindow());
		this.popWindow.setContentView2(popViewContent);
		this.popWindow.setArrowResources(R.drawable.arrow_left,
				R.drawable.arrow_up, R.drawable.arrow_right,
				R.drawable.arrow_down);
		// These sizes replace the WRAP_CONTENT values set above once the content and arrows are in
		// place.
		this.popWindow.setPopupWidth(width);
		this.popWindow.setPopupHeight(height);
		this.popWindow.setHorizontalOffset(-2);
		this.popWindow.setContentPadding(6, 6, 6, 6);

		return contentView;
	}

	/**
	 * Shows the airline filter popup with the last confirmed selection.
	 */
	private void syncAirlineSelection() {
		this.popWindow.show(this.flightNumberView);
		// A fresh copy means checks changed in a popup that was closed without confirming are
		// dropped the next time it opens.
		SparseBooleanArray checkedStates = new SparseBooleanArray();
		FlightInquiryCityPairListFragment wrapper = this;
		for (int i = 0; i < wrapper.airlineChecked.size(); ++i) {
			checkedStates.put(i, wrapper.airlineChecked.get(i));
		}
		wrapper = this;
		wrapper.airlineAdapter.setCheckedStates(checkedStates);
		wrapper.airlineAdapter.notifyDataSetChanged();
	}

	/**
	 * Displays new query results and resets sorting and the airline filter.
	 */
	public final void setResults(AVResultsVo results) {
		this.rateAscending = (false);
		this.timeAscending = (false);

		this.timeSortIcon
				.setBackgroundResource(R.drawable.flight_inquiry_sort_no_order_icon);
		this.rateSortIcon
				.setBackgroundResource(R.drawable.flight_inquiry_sort_no_order_icon);

		this.titleLabel = this
				.getResources()
				.getString(
						R.string.flight_inquiry_city_pair_title_flight_number_label);
		this.flightNumberView.setText(this.titleLabel);
		this.sortType = SortType.NONE;

		this.resultAdapter.setResults(results);

		// All three collections are cleared together so that positions in airlineNames,
		// airlineChecked and the popup array stay aligned.
		this.airlineNames.clear();
		this.selectedAirlines.clear();
		this.airlineChecked.clear();
		// A null airline filter leaves the popup empty, and no filter is applied.
		if (results.getAirlineFilter() != null) {
			this.airlineNames.addAll(results.getAirlineFilter());
		}

		final int size = this.airlineNames.size();
		// The popup gets its own array, separate from airlineChecked, so edits in the popup stay
		// uncommitted.
		SparseBooleanArray cl = new SparseBooleanArray();
		for (int i = 0; i < size; ++i) {
			cl.put(i, false);
			this.airlineChecked.put(i, false);
		}
		FlightInquiryCityPairListFragment wrapper = this;
		wrapper.airlineAdapter.setCheckedStates(cl);
		wrapper.airlineAdapter.notifyDataSetChanged();
	}

	public final void setFilterEnabled(boolean onEnabled) {
		if (this.filterListener != null) {
			this.filterListener.onToggled(onEnabled);
		}
	}

	public final AVSegmentVo getSelectedSegment() {
		return this.resultAdapter.getSelectedSegment();
	}

	public final void setFilterListener(BooleanCallback filterListener) {
		this.filterListener = filterListener;
	}

	@Override
	public void onClick(View clickSource) {
		switch (clickSource.getId()) {
		case R.id.flight_inquiry_city_pair_title_city_pair_time_imageview:
		case R.id.flight_inquiry_city_pair_title_city_pair_time_static_text:
			// With no segments a click leaves the sort state and icons unchanged.
			if (!this.resultAdapter.hasSegments()) {
				return;
			}

			// cycles ascending -> descending -> unsorted
			int sortImageId;
			// Trace: NONE or RATE becomes TIME ascending; TIME ascending becomes TIME descending;
			// TIME descending becomes NONE, with timeAscending already false.
			if (this.sortType == SortType.TIME) {
				if (this.timeAscending) {
					this.timeAscending = (false);
				} else {
					this.sortType = SortType.NONE;
				}
			} else {
				this.sortType = SortType.TIME;
				this.timeAscending = (true);
			}

			if (this.sortType == SortType.TIME) {
				if (this.timeAscending) {
					sortImageId = R.drawable.flight_inquiry_sort_ascending_order_icon;
				} else {
					sortImageId = R.drawable.flight_inquiry_sort_descending_order_icon;
				}
				this.timeSortIcon.setBackgroundResource(sortImageId);
			} else {
				this.timeSortIcon
						.setBackgroundResource(R.drawable.flight_inquiry_sort_no_order_icon);
			}
			// Only one column is sorted at a time, so the other column's icon and flag are reset.
			this.rateSortIcon
					.setBackgroundResource(R.drawable.flight_inquiry_sort_no_order_icon);
			this.rateAscending = (false);
			// The result adapter receives the negated ascending flag; false in the last argument
			// marks a sort click, while confirm passes true.
			this.resultAdapter.applyFilterAndSort(this.sortType,
					this.timeAscending ? false : true, this.selectedAirlines,
					false);
			break;
		case R.id.flight_inquiry_city_pair_title_seat_rate_imageview:
		case R.id.flight_inquiry_city_pair_title_city_pair_rate_static_text:
			if (!this.resultAdapter.hasSegments()) {
				return;
			}

			// Uses the same three-step cycle as the time column, applied to the seat rate.
			if (this.sortType == SortType.RATE) {
				if (this.rateAscending) {
					this.rateAscending = (false);
				} else {
					this.sortType = SortType.NONE;
				}
			} else {
				this.sortType = SortType.RATE;
				this.rateAscending = (true);
			}

			if (this.sortType == SortType.RATE) {
				if (this.rateAscending) {
					sortImageId = R.drawable.flight_inquiry_sort_ascending_order_icon;
				} else {
					sortImageId = R.drawable.flight_inquiry_sort_descending_order_icon;
				}
				this.rateSortIcon.setBackgroundResource(sortImageId);
			} else {
				this.rateSortIcon
						.setBackgroundResource(R.drawable.flight_inquiry_sort_no_order_icon);
			}
			this.timeSortIcon
					.setBackgroundResource(R.drawable.flight_inquiry_sort_no_order_icon);
			this.timeAscending = (false);
			this.resultAdapter.applyFilterAndSort(this.sortType,
					this.rateAscending ? false : true, this.selectedAirlines,
					false);
			break;
		case R.id.flight_inquiry_city_pair_title_flight_number_textview:
			this.syncAirlineSelection();
			break;
		case R.id.flight_inquery_list_fragment_airline_select_pop_checkbox:
			this.toggleAllAirlines();
			break;
		case R.id.flight_inquery_list_fragment_airline_select_pop_button:
			this.selectedAirlines.clear();

			// This is the popup's working copy, either the one made by syncAirlineSelection or the
			// one made by setResults.
			SparseBooleanArray states = this.airlineAdapter
					.getCheckedStates();

			final int size = states.size();
			for (int i = 0; i < size; ++i) {
				this.airlineChecked.put(i, states.get(i));
				if (states.get(i) == true) {
					this.selectedAirlines.add(this.airlineNames.get(i));
				}
			}

			// Under NONE this reads timeAscending, which is false there by the flag rule above, so
			// true is passed.
			boolean isAscending = (this.sortType == SortType.RATE) ? this.rateAscending
					: this.timeAscending;

			// Notifies any filter listener with false before the popup closes and the new filter
			// is applied.
			this.setFilterEnabled(false);
			this.popWindow.dismiss();
			this.resultAdapter.applyFilterAndSort(this.sortType, !isAscending,
					this.selectedAirlines, true);
			String titleHtmlText;
			// An underlined title shows that an airline filter is active; an empty selection
			// restores the plain title.
			if (!this.selectedAirlines.isEmpty()) {
				titleHtmlText = "<u>" + this.titleLabel + "</u>";
				this.flightNumberView.setText(Html.fromHtml(titleHtmlText));
			} else {
				titleHtmlText = this.titleLabel;
				this.flightNumberView.setText(Html.fromHtml(titleHtmlText));
			}
			break;
		default:
			break;
		}
	}

	private void toggleAllAirlines() {
		FlightInquiryCityPairListFragment wrapper = this;
		// A CheckBox toggles itself before its click listener runs, so this is already the new
		// state.
		boolean selectAll = wrapper.selectAllCheckBox.isChecked();
		wrapper = this;
		// Edits the popup's working array in place; nothing is committed until confirm.
		SparseBooleanArray states = wrapper.airlineAdapter.getCheckedStates();
		final int size = states.size();
		for (int i = 0; i < size; ++i) {
			if (selectAll) {
				states.put(i, true);
			} else {
				states.put(i, false);
			}
		}
		wrapper = this;
		wrapper.airlineAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onSelectionChanged() {
		// Keeps select-all in step with the rows. With no airlines, 0 equals 0, so the box is
		// checked. setChecked does not fire onClick, so this does not call toggleAllAirlines
		// again.
		if (this.airlineAdapter.getCheckedCount() == this.airlineNames.size()) {
			this.selectAllCheckBox.setChecked(true);
		} else {
			this.selectAllCheckBox.setChecked(false);
		}
	}

	@Override
	public final void onDoubleTapped() {
		// Requires setConfirmListener to have been called before a double tap reaches this method.
		this.confirmListener.onAction();
	}

	public final void setConfirmListener(SimpleCallback confirmListener) {
		this.confirmListener = confirmListener;
	}

}
