/*
 * Drives an expandable passenger list inside one ListView: each outer row is a vertical container
 * holding a group header and a nested ListView of that group's child rows, with data and views
 * built by a PassengerListAdapter3 controller. Outer rows cover the primary list first and then
 * the secondary list, so a group index at or above the primary count refers to the secondary list.
 * Expansion state lives in expandedPositions and is toggled by onClick, which animates the child
 * list height and notifies a PassengerToggleListener. A keyword query on the bgsp_passenger table
 * plus sorting feed buildPassengerIndex, which yields PnrIndexMap lookups, and SectionIndex
 * supplies the pinned section rows.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tallevia.mr.db.model.Table;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.DatabaseUtils;
import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.db.model.BGSPPassengerColumn;
import com.tallevia.pss.skyone.common.views.IndexedLabel;
import com.tallevia.pss.skyone.common.views.PinnedSectionAdapter;
import com.tallevia.pss.skyone.react.bgsp.model.BGSPPassengerListItemData;
import com.tallevia.pss.skyone.react.bgsp.model.PassInfo4M;
import com.tallevia.pss.skyone.react.bgsp.model.PnrInSeg4M;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PassengerListAdapter2
        extends BaseAdapter
        implements View.OnClickListener, PinnedSectionAdapter {
    static final String TAG = PassengerListAdapter2.class.getSimpleName();
    private transient List<PnrInSeg4M> segmentPnrs;
    private transient List<PnrInSeg4M> secondaryPnrs;
    /**
     * Sum of passenger counts over the expanded PNRs, recomputed by restoreExpandState.
     */
    private transient int passengerTotal;
    /**
     * Height of one measured child row, cached after the first measurement and reused for every
     * nested list; zero means not measured yet.
     */
    private transient int childHeight;
    /**
     * Search text; when empty, queryMatchingRows returns null and buildPassengerIndex keeps every
     * passenger.
     */
    private transient String keyword = "";
    // position whose next getView call is skipped while its expand/collapse animation runs
    private transient int suppressedPosition = -1;
    private transient PassengerListAdapter3 groupController;
    private transient Context context;
    private transient HeightAnimation expandAnimation;
    private transient HeightAnimation collapseAnimation;
    /**
     * A key means the group is marked expanded and its header is drawn that way; the child list is
     * shown only when the value is true. onClick stores true only for groups with children, and
     * restoreExpandState stores false for every group of a restored PNR.
     */
    private transient SparseBooleanArray expandedPositions;
    private transient PassengerToggleListener expandListener;
    /**
     * Orders passengers in buildPassengerIndex; its mode and cabin order come from setSortMode and
     * setSortOrder.
     */
    private transient PassengerComparator passengerComparator;
    private transient Table passengerTable;

    public PassengerListAdapter2(Context context, View.OnClickListener clickListener, int pnrCount, PassengerToggleListener expandListener) {
        groupController = new PassengerListAdapter3(context, clickListener, pnrCount);
        this.context = context;
        // Registering this adapter with the controller routes detail-button clicks inside group
        // headers to onClick.
        groupController.setItemClickListener(this);
        // Both animations run 200 ms with a linear interpolator; onClick swaps in a new instance
        // if one is still running.
        this.expandAnimation = new HeightAnimation();
        this.collapseAnimation = new HeightAnimation();
        this.expandAnimation.setDuration(200L);
        this.collapseAnimation.setDuration(200L);
        this.expandAnimation.setInterpolator(new LinearInterpolator());
        this.collapseAnimation.setInterpolator(new LinearInterpolator());
        this.expandedPositions = new SparseBooleanArray();
        this.expandListener = expandListener;
        this.passengerComparator = new PassengerComparator();
        // index in the PnrInSeg list, and index in that PNR's passengerInSeg list
        String[] args = {"pnr_position", "passenger_position"};
        // Five placeholders: the segment position, then the same LIKE pattern for PNR number,
        // English name, certificate number and Chinese name; queryMatchingRows fills them.
        Table table = new Table("bgsp_passenger", false, args, "segment_position = ? and ( pnr_number like ? or passenger_eng_name like ? or cert_number like ? or passenger_chn_name like ?)", null, null, null, null, null);
        this.passengerTable = table;
    }

    @Override
    public int getCount() {
        return groupController.getGroupCount();
    }

    @Override
    public Object getItem(int position) {
        return groupController.getGroupData(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * A new outer row is a vertical LinearLayout with the header above a nested ListView, and its
     * GroupViewHolder is stored as the tag so recycled rows and onClick can reach the header, list
     * and child adapter.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        View containerView;
        // Presence of the key alone decides the header's expanded look, whatever value is stored.
        boolean isExpanded = this.expandedPositions.indexOfKey(position) >= 0;
        if (convertView == null) {
            LinearLayout containerView2 = new LinearLayout(parent.getContext());
            containerView2.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            holder = new GroupViewHolder();
            holder.headerView = this.groupController.getGroupView(position, isExpanded, null, containerView2);
            holder.childList = new ListView(parent.getContext());
            AbsListView.LayoutParams childContainerParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            holder.childList.setLayoutParams(childContainerParams);
            // The nested list gets no divider, scrollbar or scroll listener; its height is set
            // from measured rows below so the outer list shows every child.
            holder.childList.setDivider(null);
            holder.childList.setVerticalScrollBarEnabled(false);
            holder.childList.setOnScrollListener(null);
            // VERTICAL stacks the header above the child list.
            containerView2.setOrientation(LinearLayout.VERTICAL);
            containerView2.addView(holder.headerView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            containerView2.addView(holder.childList, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The adapter starts bound to this position, but the rebind below resets groupIndex
            // whenever the row is reused.
            holder.childAdapter = new GroupChildAdapter(this.groupController, position);
            holder.childList.setAdapter(holder.childAdapter);
            containerView2.setTag(holder);
            containerView = containerView2;
        } else {
            containerView = convertView;
            holder = (GroupViewHolder) containerView.getTag();
        }
        // After onClick sets suppressedPosition, the next getView for that row skips rebinding,
        // because rebinding would reset the list's visibility and height and override the running
        // animation; the flag clears after one skip.
        if (this.suppressedPosition == position) {
            this.suppressedPosition = -1;
        } else {
            holder.headerView = this.groupController.getGroupView(position, isExpanded, holder.headerView, (ViewGroup) containerView);
            // A recycled row may have shown another position, so the child adapter is pointed at
            // this group before anything is counted.
            holder.childAdapter.groupIndex = position;
            PassengerViewHolder2 viewHolder = (PassengerViewHolder2) holder.headerView.getTag();
            // This reduces to the stored value being false or absent, so children stay hidden
            // unless the value is true.
            if (!isExpanded || !this.expandedPositions.get(position, false)) {
                int childCount = holder.childAdapter.getCount();
                // Only secondary groups (position at or above the primary count) that are not open
                // and have at least one child swap the detail button for the count text.
                if (position >= this.groupController.getPrimaryCount() && !this.expandedPositions.get(position, false) && childCount > 0) {
                    viewHolder.getCountText().setVisibility(View.VISIBLE);
                    viewHolder.getDetailButtonLayout().setVisibility(View.GONE);
                }
                viewHolder.getVerticalLineImage().setVisibility(View.INVISIBLE);
                holder.childList.setVisibility(View.GONE);
            } else {
                holder.childList.setVisibility(View.VISIBLE);
                // Refresh the child rows first, then fix the list height to row count times row
                // height so every child is laid out at once.
                holder.childAdapter.notifyDataSetChanged();
                ListView childList = holder.childList;
                ViewGroup.LayoutParams params = childList.getLayoutParams();
                int listHeight = measureListHeight(childList);
                params.height = listHeight;
                childList.setLayoutParams(params);
                childList.requestLayout();
                // The vertical line appears only when two or more children are shown.
                if (holder.childAdapter.getCount() > 1) {
                    viewHolder.getVerticalLineImage().setVisibility(View.VISIBLE);
                }
            }
        }
        return containerView;
    }

    /**
     * Rebuilds expansion from saved state: every group of each listed PNR is marked with false,
     * then each listed passenger's row is marked open with true. With a null PNR list the state is
     * only cleared and the view is not notified; when the PNR list is given, expandedPassengers is
     * iterated and has to be non-null.
     */
    public final void restoreExpandState(List<Integer> expandedPnrIndexes, List<PassInfo4M> expandedPassengers) {
        this.expandedPositions.clear();
        this.passengerTotal = 0;
        if (expandedPnrIndexes != null) {
            for (Integer pnrIndex : expandedPnrIndexes) {
                // PNR indexes refer to the full cached list (argument -1), the same list the index
                // maps were built against.
                List<PnrInSeg4M> allPnrs = PassengerListCache.getInstance().getPassengers(-1);
                // e.g. two expanded PNRs holding 3 and 2 passengers give a total of 5.
                this.passengerTotal += allPnrs.get(pnrIndex).getPassengerInSeg().size();
                List<Integer> secondaryIndexes = this.groupController.getSecondaryIndexMapper().findPassengersForPnr(pnrIndex);
                List<Integer> groupPositions = new ArrayList<>();
                int primaryCount = this.groupController.getPrimaryCount();
                // A PNR found among secondary rows maps to outer positions shifted by the primary
                // count, e.g. secondary index 2 with 10 primary rows becomes 12; otherwise its
                // primary positions are used as they are.
                if (secondaryIndexes.isEmpty()) {
                    groupPositions = this.groupController.getPrimaryIndexMapper().findPassengersForPnr(pnrIndex);
                } else {
                    for (Integer index : secondaryIndexes) {
                        groupPositions.add(index + primaryCount);
                    }
                }
                for (Integer groupPos : groupPositions) {
                    if (groupPos >= 0) {
                        this.expandedPositions.put(groupPos, false);
                    }
                }
            }
            for (PassInfo4M passInfo : expandedPassengers) {
                markPassengerExpanded(passInfo);
            }
            notifyDataSetChanged();
            return;
        }
    }

    /**
     * Walks primary then secondary rows as one sequence and marks the first row holding the same
     * PassInfo4M object (identity, not equals) as open; a passenger that is not found changes
     * nothing.
     */
    private void markPassengerExpanded(PassInfo4M passInfo) {
        List<BGSPPassengerListItemData> primaryList = this.groupController.getPrimaryList();
        List<BGSPPassengerListItemData> secondaryList = this.groupController.getSecondaryList();
        for (int i = 0; i < primaryList.size() + secondaryList.size(); i++) {
            BGSPPassengerListItemData listItem;
            if (i < primaryList.size()) {
                listItem = primaryList.get(i);
            } else {
                listItem = secondaryList.get(i - primaryList.size());
            }
            if (listItem.getPassInfo4M() == passInfo) {
                this.expandedPositions.put(i, true);
                return;
            }
        }
    }

    /**
     * Returns the primary row of the passenger among the rows of the given PNR, matched by object
     * identity, or -1 when no primary map is set or nothing matches.
     */
    public final int indexOfPassenger(int pnrIndex, PassInfo4M passInfo) {
        Integer index;
        PnrIndexMap indexMap = this.groupController.getPrimaryIndexMapper();
        if (indexMap == null) {
            return -1;
        }
        List<Integer> passengerIndexes = indexMap.findPassengersForPnr(pnrIndex);
        List<BGSPPassengerListItemData> primaryList = this.groupController.getPrimaryList();
        Iterator<Integer> it = passengerIndexes.iterator();
        do {
            if (!it.hasNext()) {
                return -1;
            }
            index = it.next();
        } while (index == null || primaryList.get(index).getPassInfo4M() != passInfo);
        return index;
    }

    public final List<BGSPPassengerListItemData> getPassengers() {
        return groupController.getPrimaryList();
    }

    public final int getPnrCount() {
        return groupController.getDisplayMode();
    }

    public final boolean isPassengerListEmpty() {
        return (groupController.getPrimaryCount() == 0);
    }

    public final int indexOfName(String name) {
        return groupController.findColorIndex(name);
    }

    public final boolean isGroupTextHidden() {
        return groupController.isColorMode();
    }

    public final SectionIndex getSectionIndex() {
        return groupController.getGroupIndexCalculator();
    }

    /**
     * Key character of a primary row under the current section type, from the SectionIndex already
     * set.
     */
    public final char getSectionLetter(int groupIndex) {
        List<BGSPPassengerListItemData> primaryList = groupController.getPrimaryList();
        return groupController.getGroupIndexCalculator().getSectionCharAt(groupIndex, primaryList);
    }

    /**
     * Builds a fresh SectionIndex that keeps the current section type (0 when none is set yet),
     * uses the controller as its LevelResolver, and passes the display mode as the value that
     * decides the separator.
     */
    public final SectionIndex createSectionIndex(List<BGSPPassengerListItemData> primaryList, List<BGSPPassengerListItemData> secondaryList) {
        SectionIndex index = new SectionIndex(groupController);
        index.setSortType(groupController.getGroupIndexCalculator() == null ? 0 : groupController.getGroupIndexCalculator().sectionType);
        index.buildSections(groupController.getDisplayMode(), primaryList, secondaryList);
        return index;
    }

    /**
     * Estimates height as child count times the first row's height, measured once with unspecified
     * specs and cached; e.g. 4 children at 72 px give 288. Every row is taken to be as tall as the
     * first, and an empty list is hidden and gets 0.
     */
    private int measureListHeight(ListView listView) {
        Adapter adapter = listView.getAdapter();
        if (adapter.getCount() == 0) {
            listView.setVisibility(View.GONE);
            return 0;
        }
        if (this.childHeight == 0) {
            View item = adapter.getView(0, null, listView);
            item.measure(0, 0);
            this.childHeight = item.getMeasuredHeight();
        }
        int totalHeight = adapter.getCount() * this.childHeight;
        return totalHeight;
    }

    @Override
    public void onClick(View detailBtn) {
        SoftInputUtils.hideSoftInput(detailBtn);
        // The button sits two levels below the header, whose tag is its PassengerViewHolder2, and
        // the header's parent is the outer container tagged with the GroupViewHolder; changing the
        // header layout breaks these casts.
        View pnrGroupView = (View) detailBtn.getParent().getParent();
        PassengerViewHolder2 pnrHolder = (PassengerViewHolder2) pnrGroupView.getTag();
        View containerView = (View) pnrGroupView.getParent();
        GroupViewHolder childCount = (GroupViewHolder) containerView.getTag();
        // The group index is read from the child adapter, which getView keeps in step with the
        // row's current position.
        int groupIndex = childCount.childAdapter.groupIndex;
        int primaryCount = this.groupController.getPrimaryCount();
        BGSPPassengerListItemData listItem = this.groupController.getGroupData(groupIndex);
        // Collapse when the group is marked and is either primary, or secondary and open; a
        // secondary group marked only with false goes to the expand branch instead.
        if (this.expandedPositions.indexOfKey(groupIndex) >= 0 && (groupIndex < primaryCount || (groupIndex >= primaryCount && this.expandedPositions.get(groupIndex, false)))) {
            this.expandedPositions.delete(groupIndex);
            // Skip the next rebind of this row so the collapse animation is not overwritten.
            this.suppressedPosition = groupIndex;
            PassengerViewHolder2 headerHolder = (PassengerViewHolder2) childCount.headerView.getTag();
            this.groupController.bindSelectionState(childCount.childAdapter.groupIndex, headerHolder, false);
            // If the shared animation is still running on some row, a new one is made so that row
            // keeps its own.
            if (this.collapseAnimation.hasStarted() && !this.collapseAnimation.hasEnded()) {
                HeightAnimation newAnim = new HeightAnimation();
                this.collapseAnimation = newAnim;
                newAnim.setDuration(200L);
                this.collapseAnimation.setInterpolator(new LinearInterpolator());
                AppLogger.log(TAG, "Create new Close Animation");
            }
            // Shrinks from the estimated full height to 0; HeightAnimation hides the list at the
            // end.
            this.collapseAnimation.setHeightRange(measureListHeight(childCount.childList), 0);
            this.collapseAnimation.setTargetView(childCount.childList);
            childCount.childList.startAnimation(this.collapseAnimation);

            this.expandedPositions.delete(childCount.childAdapter.groupIndex);
            if (this.expandListener != null) {
                // The listener gets the PNR index from the primary map, or from the secondary map
                // indexed from the first secondary row, with expanded false.
                if (groupIndex < primaryCount) {
                    this.expandListener.onPassengerToggled(this.groupController.getPrimaryIndexMapper().getPnrIndexAt(groupIndex), listItem, false, false);
                } else {
                    this.expandListener.onPassengerToggled(this.groupController.getSecondaryIndexMapper().getPnrIndexAt(groupIndex - primaryCount), listItem, false, true);
                }
            }
        } else {
            // The group is first marked with false and becomes true only when it has children, so
            // an empty group is recorded but stays closed.
            this.suppressedPosition = groupIndex;
            this.groupController.bindSelectionState(this.suppressedPosition, pnrHolder, true);
            this.expandedPositions.put(groupIndex, false);
            if (childCount.childAdapter.getCount() > 0) {
                ViewGroup.LayoutParams params = childCount.childList.getLayoutParams();
                // The list is made visible at a 1 px height before the animation grows it from 0
                // to the estimated full height.
                params.height = 1;
                childCount.childList.setLayoutParams(params);
                childCount.childList.setVisibility(View.VISIBLE);
                if (this.expandAnimation.hasStarted() && !this.expandAnimation.hasEnded()) {
                    HeightAnimation newAnim = new HeightAnimation();
                    this.expandAnimation = newAnim;
                    newAnim.setDuration(200L);
                    this.expandAnimation.setInterpolator(new LinearInterpolator());
                    AppLogger.log(TAG, "Create new Expand Animation");
                }
                this.expandAnimation.setHeightRange(0, measureListHeight(childCount.childList));
                this.expandAnimation.setTargetView(childCount.childList);
                childCount.childList.startAnimation(this.expandAnimation);
                this.expandedPositions.put(childCount.childAdapter.groupIndex, true);
            }
            // The listener is told about the expansion even when the group had no children to
            // show.
            if (this.expandListener != null) {
                if (groupIndex < primaryCount) {
                    this.expandListener.onPassengerToggled(this.groupController.getPrimaryIndexMapper().getPnrIndexAt(groupIndex), listItem, true, false);
                } else {
                    this.expandListener.onPassengerToggled(this.groupController.getSecondaryIndexMapper().getPnrIndexAt(groupIndex - primaryCount), listItem, true, true);
                }
            }
        }
    }

    /**
     * Fills the supplied list in place from pnrList through the controller, narrows it to the
     * database matches when a keyword is set, sorts it, and returns a map from each row to its
     * PNR's index in the full cached PNR list.
     */
    private PnrIndexMap buildPassengerIndex(List<BGSPPassengerListItemData> passengers, List<ContentValues> filteredRows, List<PnrInSeg4M> pnrList) {
        PassengerListAdapter3 groupController = this.groupController;
        PassengerListAdapter3.flattenPassengers(pnrList, passengers);
        // With a keyword, a null query result empties the list; otherwise only passengers named by
        // a query row are kept, in query order until the sort.
        if (!TextUtils.isEmpty(this.keyword) && !passengers.isEmpty()) {
            if (filteredRows != null) {
                List<BGSPPassengerListItemData> filtered = new ArrayList<BGSPPassengerListItemData>();
                List<PnrInSeg4M> cachedPnrs = PassengerListCache.getInstance().getPassengers(-1);
                for (ContentValues row : filteredRows) {
                    Integer pnrIdx = row.getAsInteger("pnr_position");
                    Integer passengerIdx = row.getAsInteger("passenger_position");
                    try {
                        // Query rows hold positions in the full cached PNR list; positions outside
                        // it are skipped by the catch, and passengers are matched by object
                        // identity.
                        PassInfo4M passInfo = cachedPnrs.get(pnrIdx).getPassengerInSeg().get(passengerIdx);
                        for (BGSPPassengerListItemData listItem : passengers) {
                            if (listItem.getPassInfo4M() == passInfo) {
                                filtered.add(listItem);
                                break;
                            }
                        }
                    } catch (IndexOutOfBoundsException ignored) {
                    }
                }
                passengers.clear();
                passengers.addAll(filtered);
            } else {
                passengers.clear();
            }
        }
        Collections.sort(passengers, this.passengerComparator);
        if (passengers == null) {
            return null;
        }
        List<PnrInSeg4M> allPnrs = PassengerListCache.getInstance().getPassengers(-1);
        PnrIndexMap indexMap = new PnrIndexMap();
        // Map values point into the full cached PNR list, so a row whose PNR is missing from it
        // maps to -1.
        indexMap.build(allPnrs, passengers);
        return indexMap;
    }

    /**
     * Takes the PNR list that the cache returns for the controller's display mode.
     */
    public final PnrIndexMap buildSegmentIndex(List<BGSPPassengerListItemData> passengers, List<ContentValues> filteredRows) {
        this.segmentPnrs = PassengerListCache.getInstance().getPassengers(this.groupController.getDisplayMode());
        return buildPassengerIndex(passengers, filteredRows, this.segmentPnrs);
    }

    /**
     * Takes the PNR list that the cache returns for argument 2.
     */
    public final PnrIndexMap buildSecondaryIndex(List<BGSPPassengerListItemData> passengers, List<ContentValues> filteredRows) {
        this.secondaryPnrs = PassengerListCache.getInstance().getPassengers(2);
        return buildPassengerIndex(passengers, filteredRows, this.secondaryPnrs);
    }

    public final void setPassengers(List<BGSPPassengerListItemData> passengers) {
        groupController.setPrimaryList(passengers);
    }

    public final void setSecondaryPassengers(List<BGSPPassengerListItemData> passengers) {
        groupController.setSecondaryList(passengers);
    }

    public final void setSegmentIndex(PnrIndexMap indexMap) {
        groupController.setPrimaryIndexMapper(indexMap);
    }

    public final void setSecondaryIndex(PnrIndexMap indexMap) {
        groupController.setSecondaryIndexMapper(indexMap);
    }

    public final void setSectionIndex(SectionIndex sectionIndex) {
        groupController.setGroupIndexCalculator(sectionIndex);
    }

    /**
     * Returns null when the keyword is empty; otherwise fills the five placeholders with the
     * cache's current index and a contains pattern, e.g. keyword ZH becomes %ZH%, and runs the
     * query on the application database.
     */
    public final List<ContentValues> queryMatchingRows() {
        List<ContentValues> results = null;
        if (!TextUtils.isEmpty(this.keyword)) {
            this.passengerTable.setWhereArgs(new String[]{String.valueOf(PassengerListCache.getInstance().getCurrentIndex()), "%" + this.keyword + "%",
                    "%" + this.keyword + "%", "%" + this.keyword + "%",
                    "%" + this.keyword + "%"});
            Table table = this.passengerTable;
            return DatabaseUtils.query(SkyOneApplication.getWritableDatabase(), table, BGSPPassengerColumn.class);
        }
        return results;
    }

    public final void setKeyword(String text) {
        this.keyword = text;
    }

    /**
     * Updates both the comparator and the current SectionIndex, so a section index has to be set
     * before this is called.
     */
    public final void setSortMode(int sortMode) {
        this.passengerComparator.setSortMode(sortMode);
        this.groupController.getGroupIndexCalculator().setSortType(sortMode);
    }

    public final void setSortOrder(List<String> sortOrder) {
        this.passengerComparator.setCabinOrder(sortOrder);
    }

    public final void setFilters(List<IndexedLabel> filters) {
        groupController.setColorMappings(filters);
    }

    public final void setHeadersVisible(boolean showHeaders) {
        groupController.setColorMode(showHeaders);
    }

    /**
     * Reads the PNR number at a position in the full cached list; null is returned only when that
     * entry itself is null.
     */
    public static String getPnrNumberAt(int position) {
        if (PassengerListCache.getInstance().getPassengers(-1).get(position) != null) {
            return PassengerListCache.getInstance().getPassengers(-1).get(position).getPnrNumber();
        }
        else return null;
    }

    public final void setLongClickListener(View.OnLongClickListener longClickListener) {
        groupController.setItemLongClickListener(longClickListener);
    }

    /**
     * True only for 1, the value getItemViewType gives rows that start a section.
     */
    @Override
    public final boolean isItemViewTypePinned(int position) {
        return (position == 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Rows for which the section index holds a title get type 1 and all others 0; a section
        // index has to be set first.
        return (this.groupController.getGroupIndexCalculator().getSectionTitle(position) == null) ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Inflates the list item layout once and keeps its index TextView as the tag for reuse; the
     * context has to be an Activity for the cast.
     */
    @Override
    public final View getSectionView(int position, View convertView, ViewGroup parent) {
        View containerView;
        TextView indexTextView;
        if (convertView == null) {
            Activity activity = (Activity) this.context;
            View containerView2 = activity.getLayoutInflater().inflate(R.layout.bgsp_passengers_list_item, parent, false);
            TextView tvIndex = (TextView) containerView2.findViewById(R.id.bgsp_passengers_list_group_index_textview);
            containerView2.setTag(tvIndex);
            indexTextView = tvIndex;
            containerView = containerView2;
        } else {
            containerView = convertView;
            indexTextView = (TextView) containerView.getTag();
        }
        SectionIndex indexCalculator = this.groupController.getGroupIndexCalculator();
        String sectionTitle = indexCalculator.getSectionTitle(position);
        // The placeholder only feeds the color lookup below; the text branch reads the title
        // again.
        if (sectionTitle == null) {
            sectionTitle = "ERROR INDEX";
        }
        // In color mode the text is blank and the background comes from findColorIndex for the
        // title; otherwise the title is shown over background color 0.
        if (this.groupController.isColorMode()) {
            indexTextView.setText("");
            indexTextView.setBackgroundColor(this.groupController.findColorIndex(sectionTitle));
        } else {
            indexTextView.setText(indexCalculator.getSectionTitle(position));
            indexTextView.setBackgroundColor(0);
        }
        return containerView;
    }
}
