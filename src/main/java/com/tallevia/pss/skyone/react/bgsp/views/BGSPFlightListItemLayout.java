/*
 * One expandable row of the flight list: a header with flight number, passenger count, date, time
 * and segment, and a bottom panel with a grid of passengers and one of protected passengers.
 * bindData fills the header and grids from a FlightListItemData, ordering passengers by level.
 * toggle, expand and collapse animate the bottom panel's height while arrow animations swap the
 * right and down arrows. expand sets locked and animating, and the arrow animation listeners clear
 * them; PollingTask, started by postPollTask, waits for the lock to clear before collapsing.
 */
package com.tallevia.pss.skyone.react.bgsp.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.react.bgsp.controllers.FlightListAdapter2;
import com.tallevia.pss.skyone.react.bgsp.controllers.PassengerListAdapter;
import com.tallevia.pss.skyone.react.bgsp.controllers.PassengerSelectAdapter;
import com.tallevia.pss.skyone.react.bgsp.model.FlightListItemData;
import com.tallevia.pss.skyone.react.bgsp.model.PassInfo4M;
import com.tallevia.pss.skyone.react.bgsp.model.PnrInSeg4M;

import java.util.ArrayList;
import java.util.List;

public class BGSPFlightListItemLayout extends LinearLayout {
	transient ImageView arrowRightImage;
	transient ImageView arrowDownImage;
	private transient TextView flightNumberText;
	private transient TextView personCountText;
	private transient TextView dateText;
	private transient TextView timeText;
	private transient TextView segmentText;

	private transient BGSPFlightListGridView gridView;
	transient LinearLayout bottomLayout;
	private transient PassengerSelectAdapter gridAdapter;
	private transient FlightListAdapter2 listAdapter;

	/**
	 * Natural height of the bottom panel from its last measure; both height animations use it as
	 * their full height.
	 */
	private transient int expandedHeight;
	transient Context context;

	/**
	 * allPassengers holds the flattened passengers of the normal PNR list; sortedPassengers holds
	 * them reordered by sortByLevel and backs the selection grid.
	 */
	private transient List<PassInfo4M> allPassengers;
	private transient List<PassInfo4M> sortedPassengers;
	private transient int passengerCount;

	private transient ShaderAnimLayout deleteLayout;

	/**
	 * Whether the bottom panel is shown or opening; a Boolean, unboxed by isUnfolded and toggle.
	 */
	private transient Boolean unfolded = false;
	
	/**
	 * Set by expand and cleared when either arrow animation ends; PollingTask waits on it.
	 */
	private transient boolean locked;
	
	/**
	 * True from expand or collapse until the arrow animation ends; DraggableListView skips reorder
	 * moves meanwhile.
	 */
	transient boolean animating;

	public final ShaderAnimLayout getDeleteLayout() {
		return deleteLayout;
	}

	public final boolean isLocked() {
		return locked;
	}

	public final void setLocked(boolean locked) {
		this.locked = locked;
	}

	public final boolean isAnimating() {
		return animating;
	}

	public final BGSPFlightListGridView getGridView() {
		return gridView;
	}

	public final List<PassInfo4M> getPassengerList() {
		return sortedPassengers;
	}

	public BGSPFlightListItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		handler = new Handler();
	}

	/**
	 * Created only by the two-argument constructor, the one inflation uses; PollingTask posts to
	 * it.
	 */
	transient Handler handler;

	// Protected passengers
	transient LinearLayout protectedLayout;
	private transient BGSPFlightListProtectedGridView protectedGridView;

	private transient List<PassInfo4M> protectedPassengers;
	private transient List<PassInfo4M> sortedProtectedPassengers;

	public BGSPFlightListItemLayout(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		arrowRightImage = (ImageView) findViewById(R.id.bgsp_flight_list_above_item_unfold_button_right_imageview);
		arrowDownImage = (ImageView) findViewById(R.id.bgsp_flight_list_above_item_unfold_button_down_imageview);
		flightNumberText = (TextView) findViewById(R.id.bgsp_flight_list_above_item_flight_number_textview);
		personCountText = (TextView) findViewById(R.id.bgsp_flight_list_above_item_person_amount_textview);
		dateText = (TextView) findViewById(R.id.bgsp_flight_list_above_item_date_textview);
		timeText = (TextView) findViewById(R.id.bgsp_flight_list_above_item_time_textview);
		segmentText = (TextView) findViewById(R.id.bgsp_flight_list_above_item_segment_textview);
		gridView = (BGSPFlightListGridView) findViewById(R.id.bgsp_flight_list_botton_item_gridview);
		bottomLayout = (LinearLayout) findViewById(R.id.bgsp_flight_list_bottom_item_layout);
		protectedGridView = (BGSPFlightListProtectedGridView) findViewById(R.id.bgsp_flight_list_bottom_item_protected_gridview);
		protectedLayout = (LinearLayout) findViewById(R.id.bgsp_flight_list_bottom_item_protected_layout);
		deleteLayout = (ShaderAnimLayout) findViewById(R.id.bgsp_flight_list_above_item_delete_flight_linearlayout);

		// passengerCount is 0 here; bindData sets the real count.
		allPassengers = new ArrayList<PassInfo4M>();
		passengerCount = allPassengers.size();

		sortedPassengers = new ArrayList<PassInfo4M>();
		protectedPassengers = new ArrayList<PassInfo4M>();
		sortedProtectedPassengers = new ArrayList<PassInfo4M>();

		// Get the width of the flagAdapterView.
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.bgsp_passenger_level_blue_bg);
		// Both grids get columns as wide as this level background bitmap, eleven per row, with
		// STRETCH_SPACING giving leftover width to the gaps rather than the cells.
		int flagAdapterWidth = bmp.getWidth();

		// Set the column width.
		gridView.setColumnWidth(flagAdapterWidth);
		protectedGridView.setColumnWidth(flagAdapterWidth);

		// Set the number of the columns.
		gridView.setNumColumns(11);
		protectedGridView.setNumColumns(11);
		// Set the distance between the rows
		gridView.setVerticalSpacing(10);
		protectedGridView.setVerticalSpacing(10);
		// Stretch the spacing between the columns.
		gridView.setStretchMode(GridView.STRETCH_SPACING);
		protectedGridView.setStretchMode(GridView.STRETCH_SPACING);
		// Set the color of selector
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		protectedGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * Expand the layout.
	 * 
	 * @param position
	 */
	public final void expand(int position) {
		// The position indexes the adapter's item data to find protected PNRs, so bindData must
		// have set listAdapter first.
		animating = true;
		locked = true;
		unfolded = true;
		// Whether the protected passengers are shown
		boolean expanded = true;
		// If the flight has protected passengers, show them
		if (listAdapter.getItemData().get(position).getmProtectedPnrInSeg4MsList().size() != 0) {
			expanded = true;
		} else {
			expanded = false;
		}
		// Visibility is set before measuring, so the measured height includes the protected grid
		// only when it will show.
		protectedLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);

		// measure(0, 0) passes UNSPECIFIED specs and so gives the panel's natural height.
		bottomLayout.measure(0, 0);
		expandedHeight = bottomLayout.getMeasuredHeight();

		ExpandAnimation expanderAnimation = new ExpandAnimation(bottomLayout,
				expandedHeight);

		expanderAnimation.setDuration(200);

		Animation arrowAnimation = AnimationUtils
				.loadAnimation(context,
						R.anim.flight_list_item_arrows_from_right_to_dowm);
		arrowAnimation.setFillBefore(true);

		// The arrow animation's listener, not the height animation, clears locked and animating
		// and scrolls to the row when it ends.
		arrowAnimation.setAnimationListener(new ExpandAnimationListener(this,
				position));
		LayoutParams layoutPrams = (LayoutParams) bottomLayout
				.getLayoutParams();
		// The panel starts at 0 height so ExpandAnimation grows it to expandedHeight over 200 ms.
		layoutPrams.height = 0;
		bottomLayout.setLayoutParams(layoutPrams);
		updateViewLayout(bottomLayout, layoutPrams);

		arrowRightImage.startAnimation(arrowAnimation);
		bottomLayout.startAnimation(expanderAnimation);

		bottomLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Collapse the layout
	 */
	public final void collapse() {
		// Unlike expand, collapse leaves locked alone; CollapseAnimationListener clears it and
		// hides the panel when the arrow animation ends.
		animating = true;
		unfolded = false;

		// Shrinks from the last measured expandedHeight, which toggle refreshes before calling
		// here.
		CollapseAnimation collapseAnimation = new CollapseAnimation(
				bottomLayout, expandedHeight);
		collapseAnimation.setDuration(200);

		Animation arrowAnimation = AnimationUtils.loadAnimation(context,
				R.anim.flight_list_item_arrows_from_dowm_to_right);
		arrowAnimation.setFillEnabled(true);
		arrowAnimation.setAnimationListener(new CollapseAnimationListener(this));

		arrowDownImage.startAnimation(arrowAnimation);
		bottomLayout.startAnimation(collapseAnimation);
	}

	/**
	 * Run the polling task once
	 */
	public final void postPollTask() {
		// A zero delay runs the first check on the handler's next turn; PollingTask re-posts
		// itself while the row stays locked.
		handler.postDelayed(pollTask, 0);
	}

	/**
	 * Polling task
	 */
	private final transient Runnable pollTask = new PollingTask(this);

	/**
	 * Expand or collapse the layout.
	 * 
	 * @param position
	 */
	public final void toggle(int position) {

		// Refreshes expandedHeight so collapse shrinks from the current natural height; expand
		// measures again after setting the protected grid's visibility.
		bottomLayout.measure(0, 0);
		expandedHeight = bottomLayout.getMeasuredHeight();
		if (!unfolded) {
			expand(position);
		} else {
			collapse();
		}
	}

	public final boolean isUnfolded() {
		return unfolded;
	}

	public final void setUnfolded(boolean unfolded) {
		this.unfolded = unfolded;
	}

	/**
	 * Flattens the passengers of each PNR in list order; an empty list gives an empty result.
	 */
	private static List<PassInfo4M> collectPassengers(List<PnrInSeg4M> pnrList) {
		List<PassInfo4M> result = new ArrayList<PassInfo4M>();
		for (int i = 0; i < pnrList.size(); i++) {
			result.addAll(pnrList.get(i).getPassengerInSeg());
		}
		return result;
	}

	/**
	 * Binds the flight data to the views.
	 * 
	 * @param context
	 * @param data
	 *            the flight data to display
	 * @param adapter
	 *            the adapter of the listview
	 */
	public final void bindData(Context context, FlightListItemData data,
			FlightListAdapter2 adapter) {
		this.listAdapter = adapter;
		// The arrows follow the unfolded state kept on this view, so a rebound view shows the
		// arrow for its last state.
		arrowRightImage.setVisibility(unfolded ? View.GONE : View.VISIBLE);
		arrowDownImage.setVisibility(unfolded ? View.VISIBLE : View.GONE);
		flightNumberText.setText(data.getmFlightNumber());
		dateText.setText(data.getmDate());
		timeText.setText(data.getmTime());
		segmentText.setText(data.getmSegment());

		// When the protected list is empty, the protected grid and its lists keep their previous
		// contents; expand hides protectedLayout in that case.
		if (data.getmProtectedPnrInSeg4MsList().size() != 0) {
			List<PnrInSeg4M> protectedList = data.getmProtectedPnrInSeg4MsList();

			protectedPassengers.clear();
			protectedPassengers.addAll(collectPassengers(protectedList));
			sortedProtectedPassengers.clear();
			sortedProtectedPassengers.addAll(sortByLevel(protectedPassengers));

			PassengerListAdapter protectedListAdapter = new PassengerListAdapter(
					context, sortedProtectedPassengers);
			protectedGridView.setAdapter(protectedListAdapter);
		}
		// Get the passengers of the segment to display.
		List<PnrInSeg4M> normalList = data.getmPnrInSeg4MsList();

		allPassengers.clear();
		allPassengers.addAll(collectPassengers(normalList));
		// The header count covers normal passengers only; protected ones are not included.
		passengerCount = allPassengers.size();

		personCountText.setText(String.valueOf(passengerCount));

		// Refilled in place, so the list returned by getPassengerList stays the same object across
		// binds.
		sortedPassengers.clear();
		sortedPassengers.addAll(sortByLevel(allPassengers));

		// The adapter gets this row's index in the list adapter's item data, found with indexOf,
		// or -1 if data is not in it.
		gridAdapter = new PassengerSelectAdapter(context, sortedPassengers,
				listAdapter, listAdapter.getItemData().indexOf(data));

		bottomLayout.measure(0, 0);
		expandedHeight = bottomLayout.getMeasuredHeight();
		LayoutParams layoutPrams = (LayoutParams) bottomLayout
				.getLayoutParams();
		// The panel's height is fixed at its natural height; whether it shows is left to its
		// visibility and the animations.
		layoutPrams.height = expandedHeight;
		bottomLayout.setLayoutParams(layoutPrams);
		updateViewLayout(bottomLayout, layoutPrams);

		gridView.setAdapter(gridAdapter);
	}

	/**
	 * Groups passengers by level and keeps input order within each group: levels 3, 1, 2, "", 3
	 * give both level 3 passengers, then the level 2 one, then the level 1 and empty ones. Any
	 * other level is dropped, so the result can be shorter than the input.
	 */
	private static List<PassInfo4M> sortByLevel(List<PassInfo4M> list) {
		List<PassInfo4M> sortedList = new ArrayList<PassInfo4M>();

		List<PassInfo4M> passengerList = new ArrayList<PassInfo4M>();
		List<PassInfo4M> blueFlagList = new ArrayList<PassInfo4M>();
		List<PassInfo4M> redFlagList = new ArrayList<PassInfo4M>();
		List<PassInfo4M> yellowFlagList = new ArrayList<PassInfo4M>();

		passengerList.addAll(list);

		for (PassInfo4M passInfo : passengerList) {
			if (passInfo.getLevel().equals("2")) {
				redFlagList.add(passInfo);
			}

			if (passInfo.getLevel().equals("1")
					|| passInfo.getLevel().equals("")) {
				yellowFlagList.add(passInfo);
			}

			if (passInfo.getLevel().equals("3")) {
				blueFlagList.add(passInfo);
			}
		}

		/* Level 3 first, then level 2, then level 1 or empty */
		sortedList.addAll(blueFlagList);
		sortedList.addAll(redFlagList);
		sortedList.addAll(yellowFlagList);

		return sortedList;
	}
}
