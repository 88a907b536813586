/*
 * Shows flight segments in a ListView, flattened from lines that each hold one or more segments.
 * setResults stores the full line list and rebuilds. applyFilterAndSort copies that list, keeps
 * lines whose flight numbers start with a chosen two-letter prefix, and sorts them with one of two
 * comparators. It then rebuilds the list and re-checks the previously chosen flight. The checked,
 * highlighted and unfolded lists hold one entry per row and are rebuilt together with segments.
 * The click and gesture listeners in this package read and write the package-visible fields
 * directly, and onTouch sends row touches through a GestureDetector so double taps reach the
 * callback.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.inventorymanager.common.model.AVLineVo;
import com.tallevia.pss.skyone.inventorymanager.common.model.AVResultsVo;
import com.tallevia.pss.skyone.inventorymanager.common.model.AVSegmentVo;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.views.CustomAvailableSeatDownView;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.views.CustomAvailableSeatUpView;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.views.FlightInquiryListItemLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class FlightInquiryListAdapter extends BaseAdapter implements View.OnTouchListener {

    private transient LayoutInflater inflater;

    /**
     * One flag per row, with at most one set by SegmentClickListener. getSelectedSegment returns
     * the first true entry.
     */
    transient List<Boolean> checked;
    /**
     * Alternates per line rather than per row, so every segment of one line shares a background
     * shade.
     */
    private transient List<Boolean> highlighted;
    /**
     * Per-row expanded state. getView reads it because a recycled view may still show another
     * row's fold state.
     */
    private transient List<Boolean> unfolded;

    /**
     * The rows the list shows. getCount, getItem and the parallel flag lists are all indexed
     * against it.
     */
    transient List<AVSegmentVo> segments;
    /**
     * Unfiltered lines from the last setResults. applyFilterAndSort always starts from a copy of
     * this list, so filters never accumulate. Null until setResults runs, and while null the
     * filter call does nothing.
     */
    private transient List<AVLineVo> allLines;
    /**
     * Must be set before refreshItem runs, because that method reads it without a null check.
     */
    private transient ListView listView;

    /**
     * Last parent passed to getView, reused when refreshItem rebinds a row itself.
     */
    private transient ViewGroup parentView;
    private transient Context context;

    /**
     * Index of the row last clicked, or -1 for none. resetUnfolded sets it back to -1 on every
     * rebuild.
     */
    transient int selectedPosition = -1;
    /**
     * Flight number of the last clicked row. It outlives rebuilds so restoreSelection can find the
     * same flight after filtering or sorting moves it.
     */
    transient String selectedFlightNbr;

    /**
     * Both comparators keep their own descending flag, which is set just before each sort.
     */
    private UsePercentComparator2 rateComparator;
    private DeptTimeComparator timeComparator; // 起飞时间排序用比较器
    private GestureDetector gestureDetector;

    /**
     * Read by SegmentClickListener. The callback is read by GestureListener and may be null.
     */
    transient FlightInquiryCityPairListFragment fragment;
    DoubleTapCallback callback;

    public FlightInquiryListAdapter(final Context context, final FlightInquiryCityPairListFragment fragment) {
        super();
        this.fragment = fragment;
        this.context = context;
        this.segments = new ArrayList<AVSegmentVo>();
        this.rateComparator = new UsePercentComparator2(this);
        this.timeComparator = new DeptTimeComparator(this);
        this.gestureDetector = new GestureDetector(context, new GestureListener(this));
        this.inflater = LayoutInflater.from(context);

        checked = new ArrayList<Boolean>();
        highlighted = new ArrayList<Boolean>();
        unfolded = new ArrayList<Boolean>();

        // segments is still empty here, so both calls only clear the lists. They start to hold
        // entries once rebuildSegments runs.
        resetUnfolded();
        resetChecked();
    }

    /**
     * 对象自身是否有航班列表
     * 
     * @return
     */
    public boolean hasSegments() {
        return !this.segments.isEmpty();
    }

    @Override
    public int getCount() {
        return this.segments.size();
    }

    @Override
    public Object getItem(final int position) {
        return this.segments.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The id is the position itself, so ids change whenever a sort or filter reorders rows.
        return position;
    }

    public void setListView(final ListView listView) {
        this.listView = listView;
    }

    /**
     * Rebinds one row in place without notifyDataSetChanged. The row's index among the ListView
     * children is its position minus the first visible position. For an off-screen row getChildAt
     * returns null, so getView inflates a detached view and nothing on screen changes.
     */
    public void refreshItem(final int position) {
        final int visibleFirst = listView.getFirstVisiblePosition();
        final View itemView = listView.getChildAt(position - visibleFirst);
        getView(position, itemView, this.parentView);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parentView) {
        this.parentView = parentView;
        View itemView;
        ViewHolder viewHolder;
        // A fresh view is inflated and its children are looked up once, and the holder stored as
        // the tag spares recycled views the findViewById calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            itemView = this.inflater.inflate(R.layout.flight_inquiry_city_pair_listview_item, null);
            viewHolder.layout = ((FlightInquiryListItemLayout) itemView
                    .findViewById(R.id.flight_inquiry_city_pair_listview_item_total_linearlayout));
            viewHolder.checkbox = ((ImageView) itemView
                    .findViewById(R.id.flight_inquiry_city_pair_listview_item_checkbox_imageview));
            viewHolder.flightNumberText = ((TextView) itemView
                    .findViewById(R.id.flight_inquiry_city_pair_listview_item_flight_number_textview));
            viewHolder.flightTypeText = ((TextView) itemView
                    .findViewById(R.id.flight_inquiry_city_pair_listview_item_flight_type_textview));
            viewHolder.startCityText = ((TextView) itemView
                    .findViewById(R.id.flight_inquiry_city_pair_listview_item_start_city_textview));
            viewHolder.endCityText = ((TextView) itemView
                    .findViewById(R.id.flight_inquiry_city_pair_listview_item_end_city_textview));
            viewHolder.flightTimeText = ((TextView) itemView
                    .findViewById(R.id.flight_inquiry_city_pair_listview_item_flight_time_textview));
            viewHolder.seatRateText = ((TextView) itemView
                    .findViewById(R.id.flight_inquiry_city_pair_listview_item_seat_rate_textview));
            viewHolder.cityTeamText = ((TextView) itemView
                    .findViewById(R.id.flight_inquiry_city_pair_listview_item_city_team_textview));
            viewHolder.upSeatView = ((CustomAvailableSeatUpView) itemView
                    .findViewById(R.id.flight_inquiry_city_pair_listview_item_city_up_available_seat));
            viewHolder.apostropheImage = ((ImageView) itemView
                    .findViewById(R.id.flight_inquiry_city_pair_listview_item_city_apostrophe_imageview));
            viewHolder.unfoldArrowImage = ((ImageView) itemView
                    .findViewById(R.id.flight_inquiry_city_pair_listview_item_city_unfold_arrow_imageview));
            viewHolder.foldArrowImage = ((ImageView) itemView
                    .findViewById(R.id.flight_inquiry_city_pair_listview_item_city_fold_arrow_imageview));
            viewHolder.unfoldLayout = ((RelativeLayout) itemView
                    .findViewById(R.id.flight_inquiry_city_pair_listview_item_unfold_relativelayout));
            viewHolder.downSeatView = ((CustomAvailableSeatDownView) itemView
                    .findViewById(R.id.flight_inquiry_city_pair_listview_item_city_down_available_seat));
            viewHolder.buttonLayout = ((RelativeLayout) itemView
                    .findViewById(R.id.flight_inquiry_city_pair_listview_item_button_linearlayout));
            itemView.setTag(viewHolder);
        } else {
            itemView = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 初始化钩钩展开状态
        final boolean expanded = this.unfolded.get(position);
        setViewVisible(viewHolder.unfoldArrowImage, !expanded);
        setViewVisible(viewHolder.foldArrowImage, expanded);
        setViewVisible(viewHolder.apostropheImage, !expanded);
        viewHolder.upSeatView.setLineVisible(expanded);
        viewHolder.downSeatView.setLineVisible(expanded);

        // setExpanded and refreshLayout run only when the inflated root is the custom layout. The
        // cast to that type further down, used for the unfold listener, relies on the same root.
        if (itemView instanceof FlightInquiryListItemLayout) {
            ((FlightInquiryListItemLayout) itemView).setExpanded(expanded);
            ((FlightInquiryListItemLayout) itemView).refreshLayout();
            setViewVisible(viewHolder.unfoldLayout, expanded);
        }

        // 处理触摸事件
        viewHolder.layout.setId(position);
        viewHolder.layout.setBackgroundColor(this.highlighted.get(position) ? 0xfff4f6f9 : 0xffFFFFFF);
        viewHolder.layout.setOnTouchListener(this);
        viewHolder.layout.setOnClickListener(new SegmentClickListener(this, position));

        viewHolder.checkbox
                .setBackgroundResource(this.checked.get(position)
                        ? R.drawable.order_inquiry_order_list_listview_item_checkbox_true
                        : R.drawable.order_inquiry_order_list_listview_item_checkbox_false);

        viewHolder.flightNumberText.setText(this.segments.get(position).getFlightNbr());
        viewHolder.flightTypeText.setText(this.segments.get(position).getEqt());

        // An empty city shows as three spaces instead of blank text.
        final String startCityStr = this.segments.get(position).getDeptCity().equals("")
                ? "   "
                : this.segments.get(position).getDeptCity();
        final String endCityStr = this.segments.get(position).getArrvCity().equals("")
                ? "   "
                : this.segments.get(position).getArrvCity();
        viewHolder.startCityText.setText(startCityStr);
        viewHolder.endCityText.setText(endCityStr);

        // 设置时间 前面为起飞时间 后面为降落时间
        final String deptTime = this.segments.get(position).getDeptTime();
        final String arrvTime = this.segments.get(position).getArrvTime();
        // Each index is the position of the first '+' in the time, otherwise the first '-',
        // otherwise -1. A '+' is searched for first.
        int index0 = -1;
        int index1 = -1;
        if (-1 != deptTime.indexOf('+')) {
            index0 = deptTime.indexOf('+');
        } else if (-1 != deptTime.indexOf('-')) {
            index0 = deptTime.indexOf('-');
        }
        if (-1 != arrvTime.indexOf('+')) {
            index1 = arrvTime.indexOf('+');
        } else if (-1 != arrvTime.indexOf('-')) {
            index1 = arrvTime.indexOf('-');
        }
        // Example: departure "08:30 +1" (length 8) and arrival "23:10 -1" give "08:30 +1 - 23:10
        // -1". index0 is 6, so red covers 6 to 8 ("+1"). index1 is 6, so red covers 6+8+3=17 to
        // 8+3+8=19 ("-1"). The 3 is the length of " - ".
        final SpannableString temp = new SpannableString(deptTime + " - " + arrvTime);
        if (-1 != index0) {
            temp.setSpan(new ForegroundColorSpan(0xffFF0000), index0, deptTime.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (-1 != index1) {
            temp.setSpan(new ForegroundColorSpan(0xffFF0000), index1 + deptTime.length() + 3, deptTime.length() + 3
                    + arrvTime.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        viewHolder.flightTimeText.setText(temp);

        // Spaces are removed from the use percent, and a null value shows as "-".
        viewHolder.seatRateText.setText(this.segments.get(position).getUsepercent() == null ? "-" : this.segments.get(position)
                .getUsepercent().replace(" ", ""));
        viewHolder.cityTeamText.setText(this.segments.get(position).getGroupno() == null
                ? "-"
                : this.segments.get(position).getGroupno());
        viewHolder.upSeatView.setSeats(this.segments.get(position).getCanbinlist(), this.highlighted.get(position));

        // With more than 14 cabins, the down view takes the cabin list and the unfold button
        // appears. Otherwise the button goes INVISIBLE, which unlike setViewVisible's GONE keeps
        // its space in the layout. The down view also gets an empty list so a recycled view drops
        // another row's seats.
        if (this.segments.get(position).getCanbinlist().size() > 14) {
            viewHolder.downSeatView.setSeats(this.segments.get(position).getCanbinlist());
            viewHolder.buttonLayout.setOnClickListener(new UnfoldClickListener(this, (FlightInquiryListItemLayout) itemView,
                    viewHolder.upSeatView, viewHolder.downSeatView, position));
            setViewVisible(viewHolder.buttonLayout, true);
        } else {
            viewHolder.buttonLayout.setClickable(false);
            viewHolder.buttonLayout.setVisibility(View.INVISIBLE);
            viewHolder.downSeatView.setSeats(new ArrayList());
        }
        // Both seat views redraw only after their seats and line visibility have been set above.
        viewHolder.upSeatView.refresh();
        viewHolder.downSeatView.refresh();

        return itemView;
    }

    /**
     * Ignores a null view. Hiding uses GONE, so the view also gives up its space.
     */
    private static void setViewVisible(final View view, final boolean visible) {
        if (null != view) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 展开或合上列表项下面的部分，使列表项长度增加或减少
     * 
     * @param layout
     * @param position
     */
    public void expandItem(final FlightInquiryListItemLayout layout, final int position) {
        // Taps during an animation are ignored. Otherwise the layout is marked animating and
        // toggled, and its new state is stored so later rebinds of this row match it.
        if (!layout.isAnimating()) {
            layout.markAnimating();
            layout.toggle();
            final boolean expanded = layout.isExpanded();
            this.unfolded.set(position, expanded);
        }
    }

    /**
     * 获取选择的segment
     * 
     * @return
     */
    public AVSegmentVo getSelectedSegment() {
        // Returns the first checked row's segment, or null when nothing is checked. This relies on
        // checked and segments having the same length, which every rebuild keeps.
        AVSegmentVo result = null;
        final int size = this.checked.size();
        int index = 0;
        for (; index < size; index++) {
            if (this.checked.get(index)) {
                result = this.segments.get(index);
                break;
            }
        }
        return result;
    }

    /**
     * 选择框全部未选中
     */
    final void resetChecked() {
        // Builds one false entry per current segment. SegmentClickListener calls it to clear every
        // row before checking one.
        final int size = null != this.segments ? this.segments.size() : 0;
        if (null != this.checked) {
            this.checked.clear();
        } else {
            this.checked = new ArrayList<Boolean>();
        }
        for (int index = 0; index < size; index++) {
            this.checked.add(false);
        }
    }

    private void resetUnfolded() {
        final int size = null != this.segments ? this.segments.size() : 0;
        if (null != this.unfolded) {
            this.unfolded.clear();
        } else {
            this.unfolded = new ArrayList<Boolean>();
        }
        for (int index = 0; index < size; ++index) {
            this.unfolded.add(false);
        }
        // Every rebuild also forgets the selected row index. restoreSelection sets it again when
        // the remembered flight is still present.
        this.selectedPosition = -1;
    }

    private void restoreSelection() {
        // Checks only the first segment whose flight number equals selectedFlightNbr, so a
        // repeated flight number re-checks one row. This keeps a selection across filtering and
        // sorting.
        final int size = this.segments.size();
        for (int index = 0; index < size; ++index) {
            if (this.segments.get(index).getFlightNbr().equals(this.selectedFlightNbr)) {
                this.checked.set(index, true);
                this.selectedPosition = index;
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void setResults(final AVResultsVo avVo) {
        if (null == this.allLines) {
            this.allLines = new ArrayList<AVLineVo>();
        } else {
            this.allLines.clear();
        }

        // Rebuilding clears every check and does not call restoreSelection, so after new results
        // no row is checked while selectedFlightNbr keeps its value.
        rebuildSegments(avVo.getAvlinelist());

        if (null != avVo.getAvlinelist()) {
            this.allLines.addAll(avVo.getAvlinelist());
        }
    }

    /**
     * avairlines must not be null, and an empty list turns filtering off. With reset set, the
     * remembered flight is cleared before the rebuild so the earlier selection is not restored.
     */
    public void applyFilterAndSort(final SortType sortType, final boolean descending, final List<String> avairlines,
            final boolean reset) {
        if (null == this.allLines) {
            return;
        }
        final List<AVLineVo> newlines = new ArrayList<AVLineVo>();
        newlines.addAll(this.allLines);
        // 过滤
        if (!avairlines.isEmpty()) {
            for (final Iterator<AVLineVo> iter = newlines.iterator(); iter.hasNext();) {
                final AVLineVo line = iter.next();
                // Null lines are skipped by the filter and stay in the list.
                if (null != line) {
                    boolean existingFlightName = false;
                    for (final AVSegmentVo segment : line.getAvsegmentlist()) {
                        final String flightName = segment.getFlightNbr();
                        if (null != flightName) {
                            // A line stays when any of its segments matches. For "*XY123" the '*'
                            // is removed and substring(0, 2) gives "XY", which is then looked up
                            // in avairlines.
                            existingFlightName = avairlines.contains(flightName.replace("*", "").substring(0, 2));
                            if (existingFlightName) {
                                break;
                            }
                        }
                    }

                    if (!existingFlightName) {
                        iter.remove();
                    }
                }
            }
        }
        if (reset) {
            this.selectedFlightNbr = "";
            resetChecked();
        }
        // 排序
        switch (sortType) {
            case RATE:
                this.rateComparator.setDescending(descending);
                Collections.sort(newlines, this.rateComparator);
                break;
            case TIME:
                this.timeComparator.setDescending(descending);
                Collections.sort(newlines, this.timeComparator);
                break;
            default:
                break;
        }

        // rebuildSegments clears every check, so restoreSelection has to run after it.
        rebuildSegments(newlines);
        restoreSelection();
    }

    /**
     * Flattens lines into segments and gives each segment its line's shade. For lines with 2, 1
     * and 3 segments, highlighted becomes false, false, true, false, false, false.
     */
    private void rebuildSegments(final List<AVLineVo> lines) {
        if (null == this.segments) {
            this.segments = new ArrayList<AVSegmentVo>();
        } else {
            this.segments.clear();
        }

        if (null == this.highlighted) {
            this.highlighted = new ArrayList<Boolean>();
        } else {
            this.highlighted.clear();
        }
        // 重建
        final int size = null != lines ? lines.size() : 0;
        boolean flag = false;
        for (int index = 0; index < size; index++) {
            final int innerSize = lines.get(index).getAvsegmentlist().size();
            for (int innerIndex = 0; innerIndex < innerSize; innerIndex++) {
                this.segments.add(lines.get(index).getAvsegmentlist().get(innerIndex));
                this.highlighted.add(flag);
            }
            flag = !flag;
        }
        // The reset methods size their lists from segments, so they must run after the loop fills
        // it.
        resetUnfolded();
        resetChecked();
        notifyDataSetChanged();
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        boolean result = false;
        // When the detector reports the event as handled, a copy recast as ACTION_CANCEL goes to
        // the row so the row drops its own press and click handling, and the touch counts as
        // consumed. Otherwise false lets the row handle the touch normally.
        if (this.gestureDetector.onTouchEvent(event)) {
            final MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            v.onTouchEvent(cancel);
            result = true;
        }
        return result;
    }

    public void setCallback(final DoubleTapCallback callback) {
        this.callback = callback;

    }
}
