/*
 * Builds one scrollable page of seat-limit rows for a block of segments from an ROVo, putting the
 * block's segments into one vertical column per cabin class string held by the fragment. The
 * constructor runs buildSegments once. That method reads settings from the fragment (classes,
 * segmentsPerCity, hasCarrier, countsByCity) and writes shared state back to it: it replaces
 * sellLimitMap and grpLimitMap, may raise maxBookedSeats, and for each row appends a
 * SegmentItemHolder to segmentItems and may advance holderIdCounter. Each row's text views and
 * CustomSeekBar are filled from its SegVo, and SeatSeekBarListener and PropertyClickListener are
 * given this page and the row's holder.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.views.CustomSeekBar;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.model.ROVo;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.model.SegVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SegmentControlPage {

    private transient Context context;
    transient ScrollView scrollView;
    private transient LinearLayout container;
    private transient LinearLayout segmentsLayout;
    /**
     * One vertical layout per cabin class that received at least one segment, in class order.
     */
    private transient List<LinearLayout> columnLayouts;
    /**
     * Rows built on this page across all columns, reset at the start of each build; its parity
     * picks each row's background color.
     */
    private transient int itemCount;
    final InventoryModifySegmentControlFragment fragment;

    /**
     * pageIndex selects a block of segmentsPerCity consecutive entries in data's segment list, so
     * the list needs at least segmentsPerCity * (pageIndex + 1) entries or the grouping loop's get
     * throws.
     */
    public SegmentControlPage(InventoryModifySegmentControlFragment fragment, Context ctx, LayoutInflater inflater,
                        int pageIndex, ROVo data) {
        this.fragment = fragment;
        this.context = ctx;
        buildSegments(inflater, data, pageIndex);
    }

    private final void buildSegments(LayoutInflater inflater, ROVo data, int pageIndex) {
        itemCount = 0;
        // Existing views are emptied and reused rather than recreated; with no context, the
        // application context is used to create them.
        if (scrollView == null) {
            if (context == null) {
                context = SkyOneApplication.getInstance().getApplicationContext();
            }
            scrollView = new ScrollView(context);
        } else {
            scrollView.removeAllViews();
        }
        scrollView.setVerticalScrollBarEnabled(false);

        if (container == null) {
            container = new LinearLayout(context);
        } else {
            container.removeAllViews();
        }
        container.setOrientation(LinearLayout.VERTICAL);

        columnLayouts = new ArrayList<LinearLayout>();

        // New maps on every build, so anything stored in them for an earlier page is dropped.
        fragment.sellLimitMap = new HashMap<>();
        fragment.grpLimitMap = new HashMap<>();

        segmentsLayout = new LinearLayout(context);
        segmentsLayout.setOrientation(LinearLayout.VERTICAL);
        segmentsLayout.setMotionEventSplittingEnabled(false);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int cabinCount = fragment.classes.length;
        // Keys 0 to cabinCount - 1 each map to the segment-list positions assigned to that class;
        // every key is created here, so get(i) in the later loops never returns null.
        Map<Integer, List<Integer>> cabinSegmentMap = new HashMap<Integer, List<Integer>>();
        for (int i = 0; i < cabinCount; i++) {
            cabinSegmentMap.put(i, new ArrayList<Integer>());
        }

        for (int i = 0; i < fragment.segmentsPerCity; i++) {
            String segStr = data.getSegList().get(
                    fragment.segmentsPerCity * pageIndex + i).getSeg();
            // With a carrier, the largest booked count among this page's segments is tracked on
            // the fragment; it is only ever raised here, so values from earlier pages carry over.
            if (fragment.hasCarrier) {
                String bookedStr = data.getSegList().get(
                        fragment.segmentsPerCity * pageIndex + i).getBookedSeats();
                // An empty booked string is skipped; other non-numeric text makes parseInt throw.
                if (!"".equals(bookedStr)) {
                    int bookedValue = Integer.parseInt(bookedStr);
                    if (bookedValue > fragment.maxBookedSeats) {
                        fragment.maxBookedSeats = bookedValue;
                    }
                }
            }

            // A segment goes to the first class whose string contains its code; a segment that
            // matches no class gets no row.
            for (int j = 0; j < cabinCount; j++) {
                if (fragment.classes[j].contains(segStr)) {
                    cabinSegmentMap.get(j).add(fragment.segmentsPerCity * pageIndex + i);
                    break;
                }
            }
        }

        // Floor for the carrier capacity: 50 / 6f is about 8.33, so a maximum of 5 becomes 8,
        // while 9 is left unchanged.
        if (fragment.hasCarrier && fragment.maxBookedSeats < 50 / 6f) {
            fragment.maxBookedSeats = (int) (50 / 6f);
        }

        // columnIndex counts only non-empty classes, so it stays aligned with columnLayouts while
        // i walks every class.
        int columnIndex = 0;
        for (int i = 0; i < cabinSegmentMap.size(); i++) {
            if (cabinSegmentMap.get(i).isEmpty()) {
                continue;
            }

            columnLayouts.add(new LinearLayout(context));
            columnLayouts.get(columnIndex).setOrientation(LinearLayout.VERTICAL);
            columnLayouts.get(columnIndex).setMotionEventSplittingEnabled(false);

            // Loaded once and kept on the fragment, so later pages reuse it.
            if (fragment.markDrawable == null) {
                fragment.markDrawable = context.getResources().getDrawable(
                        R.drawable.ic_custom_seekbar_progress_segment_static_thumb);
            }

            for (int j = 0; j < cabinSegmentMap.get(i).size(); j++) {
                itemCount++;

                SegmentItemHolder holderItem = new SegmentItemHolder();
                fragment.segmentItems.add(holderItem);

                View convertView = inflater.inflate(
                        R.layout.fltm_segment_control_fragment_child_listview_item, null);

                holderItem.seatTypeView = (TextView) convertView
                        .findViewById(R.id.fltm_segment_control_listview_item_seat_type_textview);
                holderItem.bookedView = (TextView) convertView
                        .findViewById(R.id.fltm_segment_control_listview_item_booked_number_textview);
                holderItem.sellingView = (TextView) convertView
                        .findViewById(R.id.fltm_segment_control_listview_item_selling_number_textview);
                holderItem.valueView = (TextView) convertView
                        .findViewById(R.id.fltm_segment_control_listview_item_limit_number_textview);
                holderItem.seekBar = (CustomSeekBar) convertView
                        .findViewById(R.id.fltm_segment_control_listview_item_seekbar);
                holderItem.propertyView = (TextView) convertView
                        .findViewById(R.id.fltm_segment_control_listview_item_seat_property_textview);
                holderItem.container = (LinearLayout) convertView
                        .findViewById(R.id.fltm_segment_control_listview_item_seat_property_linearlayout);

                // A holder takes a number from the fragment's counter only while its index is
                // still -1, and the counter then advances, so numbers do not repeat across pages.
                if (holderItem.index == -1) {
                    holderItem.index = fragment.holderIdCounter;
                    fragment.holderIdCounter++;
                }

                // Uses the segment's list position recorded when it was grouped.
                // Example: 4 per block, page 1, third segment of the page gives 4 + 2 = 6.
                int dataIndex = cabinSegmentMap.get(i).get(j);
                SegVo seatData = null;
                List<SegVo> segList = data.getSegList();

                // Out-of-range positions are clamped: a position past the end uses the last
                // segment, and zero or a negative position uses the first.
                if (dataIndex > 0 && dataIndex < segList.size()) {
                    seatData = segList.get(dataIndex);
                } else if (dataIndex >= segList.size()) {
                    seatData = segList.get(segList.size() - 1);
                } else if (dataIndex <= 0) {
                    seatData = segList.get(0);
                }

                if (seatData != null) {
                    String citypair = seatData.getCitypair();
                    List capacityList = (List) fragment.countsByCity.get(citypair);
                    int seatCapacity;
                    // In carrier mode every row uses the shared booked maximum; otherwise the
                    // capacity comes from the city pair's list at the class index i. A capacity of
                    // zero is replaced by 10, so it is never zero.
                    if (fragment.hasCarrier) {
                        seatCapacity = fragment.maxBookedSeats;
                    } else {
                        seatCapacity = (Integer) capacityList.get(i);
                    }

                    if (seatCapacity == 0) {
                        seatCapacity = 10;
                    }

                    String availableSeats = seatData.getCanSellCount();
                    String limitStr = seatData.getSellLimitCount();
                    // An empty booked string counts as 0; other non-numeric text makes valueOf throw.
                    int bookedCount = "".equals(seatData.getBookedSeats()) ? 0
                            : Integer.valueOf(seatData.getBookedSeats()).intValue();

                    holderItem.flagged = false;
                    // "#" gives 0, "-" gives 1000 and sets flagged, and any other text is parsed,
                    // with unparsable text falling back to 0. For example, "-" against a capacity
                    // of 8 gives 1000, which marks the row as overflowed.
                    int limitInt;
                    if ("#".equals(limitStr)) {
                        limitInt = 0;
                    } else if ("-".equals(limitStr)) {
                        limitInt = 1000;
                        holderItem.flagged = true;
                    } else {
                        limitInt = 0;
                        try {
                            limitInt = Integer.valueOf(limitStr).intValue();
                        } catch (NumberFormatException e) {
                        }
                    }

                    holderItem.overflowed = limitInt > seatCapacity;

                    holderItem.compartmentOrClasses = seatData.getSeg();
                    holderItem.airportOrPair = seatData.getCitypair();
                    holderItem.dayChange = seatData.getDayChange();
                    // code and name both receive the letter-sorted ind text.
                    holderItem.code = fragment.sortByLetterOrder(seatData.getInd());
                    holderItem.name = fragment.sortByLetterOrder(seatData.getInd());
                    holderItem.defaultValue = limitInt;
                    holderItem.valueText = limitStr;
                    holderItem.label = limitStr;
                    holderItem.maxValue = seatCapacity;

                    holderItem.seekBar.setSizing(InventoryModifySegmentControlFragment.SEEKBAR_WIDTH,
                            InventoryModifySegmentControlFragment.SEEKBAR_PARAM_HEIGHT,
                            InventoryModifySegmentControlFragment.SEEKBAR_TEXT_SIZE, 0.0F);
                    holderItem.seekBar.setListener(new SeatSeekBarListener(this, holderItem,
                            limitStr, seatCapacity));

                    holderItem.seatTypeView.setText(seatData.getSeg());

                    StringBuffer bookedDisplay = new StringBuffer(String.valueOf(bookedCount));
                    // A nonzero group count is added on a new line in parentheses; an empty string
                    // adds nothing, and other non-numeric text makes valueOf throw.
                    if (!"".equals(seatData.getGrpbooked()) && Integer.valueOf(seatData.getGrpbooked()).intValue() != 0) {
                        bookedDisplay.append("\n(团" + seatData.getGrpbooked() + ")");
                    }
                    holderItem.bookedView.setText("".equals(bookedDisplay.toString()) ? "-"
                            : bookedDisplay.toString());
                    holderItem.bookedView.setTextColor(-10720897);

                    holderItem.sellingView.setText(fragment.hasCarrier ? "-" : availableSeats);
                    holderItem.sellingView.setTextColor(-10720897);

                    // The display follows the parse: 0 shows "#", a flagged value above capacity
                    // shows "-", and any other value shows its number. In carrier mode the view
                    // shows "-", but valueText still keeps this form.
                    String limitDisplay;
                    boolean isOverflow = false;
                    if (limitInt == 0) {
                        limitDisplay = "#";
                    } else if (limitInt > seatCapacity) {
                        isOverflow = true;
                        if (holderItem.flagged) {
                            limitDisplay = "-";
                        } else {
                            limitDisplay = String.valueOf(limitInt);
                        }
                    } else {
                        limitDisplay = String.valueOf(limitInt);
                    }

                    holderItem.valueView.setText(fragment.hasCarrier ? "-" : limitDisplay);
                    holderItem.valueText = limitDisplay;
                    holderItem.valueView.setTextColor(-10720897);

                    holderItem.seekBar.setData(seatCapacity, bookedCount, limitInt, 0, null,
                            fragment.hasCarrier);
                    // The seek bar gets an overflow value only when the limit exceeds the
                    // capacity.
                    if (isOverflow) {
                        holderItem.seekBar.setOverflowValue(limitInt);
                    }

                    String indText;
                    if ("".equals(seatData.getInd())) {
                        indText = "-";
                    } else {
                        indText = seatData.getInd();
                    }

                    // When the raw text is longer than five characters, the first five characters
                    // of its sorted form are shown, followed by two dots.
                    holderItem.propertyView.setText(indText.length() > 5 ? fragment
                            .sortByLetterOrder(indText).substring(0, 5) + ".." : fragment
                            .sortByLetterOrder(indText));
                    holderItem.propertyView.setTextColor(-10519904);

                    // Carrier rows get a different property background and no click listener; only
                    // non-carrier rows get a PropertyClickListener.
                    if (fragment.hasCarrier) {
                        holderItem.container
                                .setBackgroundResource(R.drawable.fltm_ic_segment_control_listview_item_seat_share_code_property);
                    }

                    if (!fragment.hasCarrier) {
                        holderItem.container
                                .setOnClickListener(new PropertyClickListener(this, holderItem));
                    }
                }

                // itemCount has already been incremented, so the first row (count 1) gets the
                // odd-row color; the colors then alternate, continuing across columns.
                convertView.setBackgroundColor(itemCount % 2 == 0 ? -723207 : -1);
                columnLayouts.get(columnIndex).addView(convertView, itemParams);
            }
            columnIndex++;
        }

        int layoutIndex = 0;
        // Uses the same order and skip rule as the building loop, so layoutIndex takes each column
        // in the order it was built.
        for (int i = 0; i < cabinSegmentMap.size(); i++) {
            if (!cabinSegmentMap.get(i).isEmpty()) {
                columnLayouts.get(layoutIndex).setBackgroundResource(
                        R.drawable.fltm_ic_segment_control_listview_item_background);
                segmentsLayout.addView(columnLayouts.get(layoutIndex), itemParams);
                layoutIndex++;
            }
        }

        scrollView.addView(segmentsLayout);
        container.addView(scrollView);

        // Posted to the scroll view's message queue, so it runs after the views added above.
        scrollView.post(new ScrollToTopRunnable(this));
    }

    /**
     * Returns the outer layout that wraps the scroll view.
     */
    public final View getView() {
        return container;
    }
}
