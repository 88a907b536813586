/*
 * Shows the flight and PNR segment list held in FlightCache through a FlightListAdapter2 inside a
 * DraggableListView, and is the drop target when passengers are dragged in from the passenger
 * panel. refreshData reloads both cache lists, switches between the list panel and the empty view,
 * and reapplies the current selection. A drag runs as onSelectionStart, onSelectionEnd,
 * onDragStart, then repeated onDragMove calls and onDragExit, and finishes in onDragEnd or
 * showTip. These calls share dragPosition, currentPosition, lastPosition, positionMap and the
 * handler's pending runnable, and each finishing call resets the row indexes to -1 and re-enables
 * the buttons.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.FlightCache;
import com.tallevia.pss.skyone.common.views.OnTouchInterceptor;
import com.tallevia.pss.skyone.react.bgsp.model.FlightInfo4M;
import com.tallevia.pss.skyone.react.bgsp.model.FlightListItemData;
import com.tallevia.pss.skyone.react.bgsp.model.PassInfo4M;
import com.tallevia.pss.skyone.react.bgsp.model.PnrInSeg4M;
import com.tallevia.pss.skyone.react.bgsp.views.BGSPFlightListItemLayout;
import com.tallevia.pss.skyone.react.bgsp.views.DragInterceptor;
import com.tallevia.pss.skyone.react.bgsp.views.DraggableListView;
import com.tallevia.pss.skyone.react.bgsp.views.HitResult;
import com.tallevia.pss.skyone.react.bgsp.views.ItemCheckListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * BGSP航班/PNR列表
 * </p>
 *
 */
public class BGSPFlightListFragment extends Fragment implements View.OnClickListener, com.tallevia.pss.skyone.common.views.drag.PageListener, com.tallevia.pss.skyone.common.views.drag.SelectionListener,
                                                                PassengerPanelListener {
    
    /**
     * Used as the log tag and as the fragment tag when the add-flight dialog is shown.
     */
    static final String             tag = BGSPFlightListFragment.class.getSimpleName();
   
    transient LinearLayout  listPanel;
    private transient LinearLayout  noDataView;
    transient DraggableListView listView;
    transient FlightListAdapter2 adapter;
    
    transient Button        addFlightButton;
    private transient Button        cancelProtectedButton;
    private transient Button        refreshAllButton;
    private transient BgspFlightAddDialog addFlightDialog;
    /**
     * Starts as an empty list so onCreateView can build the adapter before any data exists;
     * refreshData replaces it with the cache's list.
     */
    private transient List<FlightInfo4M> flightInfos = new ArrayList<FlightInfo4M>();
    private transient List<FlightListItemData> listItems;
    /**
     * Replaced in onSelectionEnd by adapter.copySelectedCounts(); during a drag, a row whose index
     * is a key here is drawn as an invalid target. It is created empty in onCreateView so
     * containsKey works before any selection ends.
     */
    transient Map<Integer, Integer> positionMap;
    
    transient BGSPFlightListItemLayout activeItemLayout;
    
    /**
     * Row under the pointer from the last hit test; onSelectionStart sets it to -2, and onDragEnd
     * and showTip read it to choose how the drop resolves.
     */
    transient int             dragPosition                       = -1;                       // 拖放目标行索引
    /**
     * onDragMove compares the hit row with this value so the 700 ms delayed runnable is
     * rescheduled only when the pointer reaches a different row.
     */
    transient int             lastPosition                       = -1;                       // 上一次高亮的行索引
    transient int             currentPosition                    = -1;                       // 当前行索引
    transient int             listPosition;
    
    /**
     * Keeps onStart from reloading the cache each time the fragment becomes visible again.
     */
    private transient boolean       dataLoaded;
    transient RefreshCallback callback;

    /**
     * ListView所处Activity例程
     */
    private transient OnTouchInterceptor     activityCallback                   = new ListTouchListener(this);
    
    /**
     * 适配器回调
     */
    private transient CountChangeListener adapterCallback                    = new PassengerCountListener(this);
    
    /**
     * ListView回调
     */
    private transient DragInterceptor   itemDragListener                   = new ScrollCheckListener(this);
    /**
     * The listeners are built at construction with this fragment and are attached to the activity
     * and list view in onActivityCreated and onCreateView.
     */
    private transient ItemCheckListener    itemTouchListener                  = new FlightListItemCheckListener(this);

    private transient TextView              titleView;
    transient com.tallevia.pss.skyone.common.views.drag.FlightListContainer host;
    transient com.tallevia.pss.skyone.common.views.drag.PopupTipView dragHandler;
    transient boolean           dragEnabled;
    transient boolean           dropEnabled;
    /**
     * Set through setSelectionMode; onDragMove does nothing unless it is true, and showTip clears
     * it.
     */
    private transient boolean        dragActive; // 按住旅客段拖动
    /**
     * Set false only when a drop from this fragment lands on a row, which makes the end handlers
     * call postDeferredDrag instead of refreshing.
     */
    private transient boolean        shouldRefresh                      = true;
    /**
     * Sum of the measured row heights plus dividers, computed in measureContentHeight after a
     * selection ends.
     */
    private transient int            contentHeight;
   
    /**
     * Created in onCreateView; it runs pendingRunnable 700 ms after the pointer settles on a new
     * row, and onDragMove and onDragExit cancel it first.
     */
    transient Handler               handler;
    transient DelayedItemRunnable                pendingRunnable;
    
    public final DraggableListView getListView() {
        return this.listView;
    }
    
    public final BGSPFlightListItemLayout getActiveItemLayout() {
        return activeItemLayout;
    }
    
    public final int getContentHeight() {
        return contentHeight;
    }

    /**
     * @return the adapter
     */
    public final FlightListAdapter2 getAdapter() {
        return this.adapter;
    }

    /**
     * Called when a selection ends; onDragEnd and showTip re-enable the add button, and the
     * refresh button only when the list has items.
     */
    final void disableButtons() {
        this.refreshAllButton.setEnabled(false);
        this.addFlightButton.setEnabled(false);
    }
    
    public final FlightListAdapter2 getBaseAdapter() {
        return adapter;
    }
    
    public final Button getCancelProtectedButton() {
        return cancelProtectedButton;
    }
    
    public final TextView getTitleView() {
        return titleView;
    }
    
    /**
     * 转换索引 
     */
    public final Map<String, Integer> getAdapterKeyPositions() {
        // Returns the adapter's own map, not a copy, so changes made by a caller reach the
        // adapter.
        return adapter.getPnrIndexMap();
    }
    
    public final Map<String, Integer> getAdapterPositions() {
        return adapter.getPnrFlightMap();
    }
    
    public final List<FlightListItemData> getAdapterFlightItems() {
        return adapter.getItemData();
    }

    /**
     * Moves each listed PNR from its flight's pending PNRs to its protected list. The key is the
     * flight key and the value is the list of PNR keys. The adapter is marked busy first, and
     * positions is a copy of the adapter's PNR index map, so removing keys from it leaves the
     * adapter's map unchanged.
     */
    public final void moveProtectedPnrs(final Map<String, List<String>> pnrKeys) {
        adapter.markBusy();
        List<FlightListItemData> listItems = FlightCache.getInstance().getFlightListItems();
        Map<String, Integer> positions = new HashMap<String, Integer>();
        positions.putAll(this.adapter.getPnrIndexMap());
        List<String> animKeys = new ArrayList<String>();

        // Flattens the PNR keys of every flight into one list for the selection animation.
        for (Map.Entry<String, List<String>> entry : pnrKeys.entrySet()) {
            animKeys.addAll(entry.getValue());
        }
        
        // Runs while positions still holds every moved key; the loop below then removes them.
        adapter.animateSelection(animKeys, positions);
        
        // 批量移动
        for (int i = 0; i < listItems.size(); i++) {
            // 去掉已保护的PNR
            if (pnrKeys.containsKey(listItems.get(i).getmFlightKey())) {
                // Each listed key is expected to be in this item's PNR map, because the passengers
                // of the returned entry are read without a check.
                List<String> removeKeys = pnrKeys.get(listItems.get(i).getmFlightKey());
                for (int k = 0; k < removeKeys.size(); k++) {
                    PnrInSeg4M toRemoved = listItems.get(i).getmPnrInSeg4Ms().get(removeKeys.get(k));
                    // Executed passengers hold seats in the flight's own inventory now, so the seat
                    // text no longer subtracts them once the inventory is refreshed.
                    Map<String, Integer> contrast = listItems.get(i).getmContrastSeatMap();
                    for (PassInfo4M passenger : toRemoved.getPassengerInSeg()) {
                        // Lowers the compartment's contrast count once per passenger. For example,
                        // a PNR with two passengers in compartment Y turns a contrast count of 5
                        // into 3. The compartment must already have an entry in the map.
                        contrast.put(passenger.getCompartment(), contrast.get(passenger.getCompartment()) - 1);
                    }
                    // The PNR leaves both the list and the keyed map so the two stay in step, then
                    // joins the protected list.
                    listItems.get(i).getmPnrInSeg4MsList().remove(toRemoved);
                    listItems.get(i).getmPnrInSeg4Ms().remove(removeKeys.get(k));
                    listItems.get(i).getmProtectedPnrInSeg4MsList().add(toRemoved);
                    // Only the local copy loses the key; it becomes the cache's flight positions
                    // below.
                    positions.remove(removeKeys.get(k));
                }
            }
        }
        
        // 更新数据模型
        FlightCache.getInstance().setFlightListItems(listItems);
        // Runs after the item list is stored, so the rebuilt flight infos reflect the moved PNRs.
        FlightCache.getInstance().rebuildFlightInfos();
        
        FlightCache.getInstance().setCachePositions(adapter.getPnrFlightMap());
        FlightCache.getInstance().setFlightPositions(positions);
        // If the adapter still reports busy after markBusy and the animation call, the reload is
        // skipped here.
        if (!adapter.isBusy()) {
            refreshData();
        }
    }
    
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        // Only a BGSPActivity host gets the touch listener registered and provides the container;
        // otherwise host stays null unless setHostListener sets it, and onDragStart reads host.
        if (activity instanceof BGSPActivity) {
            ((BGSPActivity) activity).addTouchListener(activityCallback);
            host = ((BGSPActivity) activity).getViewManager();
        }
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        
        // Inflated with attachToRoot false because the fragment manager attaches the returned
        // view.
        View result = inflater.inflate(R.layout.bgsp_flight_list_fragment, container, false);
        titleView = (TextView) result.findViewById(R.id.bgsp_flight_list_title);
        // 添加航班对话框
        addFlightDialog = new BgspFlightAddDialog();
        // The dialog is created once per view, and its dismiss listener is given this fragment.
        addFlightDialog.setDismissListener(new FlightListEnableCallback(this));
        addFlightButton = (Button) result.findViewById(R.id.bgsp_flight_list_add_flight);
        addFlightButton.setOnClickListener(this);
        
        refreshAllButton = (Button) result.findViewById(R.id.bgsp_flight_list_refresh_all);
        refreshAllButton.setOnClickListener(this);
        
        cancelProtectedButton = (Button) result.findViewById(R.id.bgsp_flight_list_cancel_protected);
        cancelProtectedButton.setOnClickListener(this);

        noDataView = (LinearLayout) result.findViewById(R.id.bgsp_flight_list_no_data_view);
        listPanel = (LinearLayout) result.findViewById(R.id.bgsp_flight_listview_panel);
        
        listView = (DraggableListView) result.findViewById(R.id.bgsp_flight_listview);
        listView.setInterceptor(itemDragListener);
        listView.setTouchHandler(itemTouchListener);
        // The adapter starts with the current flightInfos list; data is loaded later by
        // refreshData in onStart.
        adapter = new FlightListAdapter2(getActivity(), this.flightInfos);
        adapter.setCallback(adapterCallback);
        listView.setAdapter(adapter);
        // The list view reference is given to the adapter only after setAdapter has linked the
        // two.
        adapter.setListView(listView);
        
        positionMap = new HashMap<Integer, Integer>();

        listView.setOnItemClickListener(new FlightListItemClickListener(this));
        // The handler is created with this fragment and later runs the DelayedItemRunnable
        // instances posted during drags.
        this.handler = new FlightListHandler(this);
        return result;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Loads once per fragment instance; refreshData also sets the flag, so a reload triggered
        // elsewhere first counts as well.
        if (!dataLoaded) {
            refreshData();
            dataLoaded = true;
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        Log.d(tag, new StringBuilder(tag).append("#onResume").toString());
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the touch listener added in onActivityCreated; the cast assumes the host is
        // still a BGSPActivity.
        if (this.activityCallback != null) {
            ((BGSPActivity) getActivity()).removeTouchListener(this.activityCallback);
        }
    }
    
    @Override
    public void onDestroyView() {
        // Adapter tasks are cancelled before the view hierarchy goes away, so they do not run
        // against destroyed views.
        adapter.cancelTasks();
        super.onDestroyView();
    }
    
    /**
     * 根据乘机人key获取适配器中乘机人在列表中的位置
     */
    public final int findPositionByKey(final String passengerKey) {
        // Delegates to the adapter's PNR index lookup; the result depends on the adapter's current
        // maps.
        return adapter.getPnrFlightIndex(passengerKey);
    }
    
    @Override
    public void onClick(final View view) {
        // The three buttons share this listener and are told apart by view id.
        switch (view.getId()) {
            case R.id.bgsp_flight_list_cancel_protected:
                adapter.removeSelectedPnrs();
                break;
            case R.id.bgsp_flight_list_refresh_all:
                adapter.refreshAll(true);
                break;
            case R.id.bgsp_flight_list_add_flight:
                // An expanded adapter is collapsed and its shader animation stopped before the
                // dialog opens.
                if (adapter.isExpanded()) {
                    adapter.stopShaderAnim();
                    adapter.setExpanded(false);
                }
                // The dialog opens only when the activity has a current segment index of 0 or
                // more. The add button stays disabled while the dialog is open, and a fresh submit
                // listener is attached each time.
                if (((BGSPActivity) getActivity()).getCurrentSegment() >= 0) {
                    addFlightButton.setEnabled(false);
                    addFlightDialog.setSubmitListener(new FlightListDataCallback(this));
                    addFlightDialog.show(getFragmentManager(), tag);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示空数据视图
     * 
     */
    public final void showEmptyView() {
        // Hides the list panel so only the no-data view remains visible.
        listPanel.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
    }

    /**
     * 从缓存重新加载航班列表
     */
    public final void refreshData() {
        // Both lists come from the cache, but whether the list or the empty view shows depends
        // only on listItems; the adapter receives flightInfos.
        flightInfos = FlightCache.getInstance().getFlightInfos();
        listItems = FlightCache.getInstance().getFlightListItems();
        if (listItems != null && !listItems.isEmpty()) {
            listPanel.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            // The refresh button is enabled and restyled only when there is something to refresh;
            // the else branch greys it out.
            adapter.setFlights(this.flightInfos);
            this.refreshAllButton.setEnabled(true);
            this.refreshAllButton.setTextColor(0xFF36648B);
            this.refreshAllButton.setBackgroundResource(R.drawable.bgsp_refresh_all_flight_selector);
        } else {
            showEmptyView();
            this.refreshAllButton.setEnabled(false);
            this.refreshAllButton.setTextColor(Color.GRAY);
            this.refreshAllButton.setBackgroundResource(R.drawable.bgsp_refresh_all_flight_invalid);
        }

        // Runs on both the empty and the non-empty path. The adapter is notified only when it does
        // not report ready, and the selected indexes held by the selection listener are reapplied
        // so a reload keeps the current selection.
        adapter.initViews();
        adapter.resetFlags();
        if (!adapter.isReady()) {
            adapter.notifyDataSetChanged();
        }
        adapter.applySelection(adapter.getSelectionListener().getSelectedIndexes());
        dataLoaded = true;
    }

    public final void setFlightFilter(final SelectionCallback flightSelectionListener) {
        // The selection listener set here is the one refreshData and showTip read selected indexes
        // from.
        adapter.setSelectionListener(flightSelectionListener);
    }
    
    public final void resetListState() {
        // Turns off list reordering without changing whether dragging is enabled.
        listView.setReorderEnabled(false);
    }

    @Override
    public final void onDragStart(final com.tallevia.pss.skyone.common.views.drag.PageListener sender) {
        ((BGSPActivity) getActivity()).setPrimaryCode(0x65);
        if (sender != null) {
            // Drag and reorder are turned on only when a sender exists and the host container
            // allows dragging.
            if (host.isDragEnabled()) {
                listView.setDragEnabled(true);
                listView.setReorderEnabled(true);
            }
        }
    }
    
    @Override
    public final void onDragMove(final com.tallevia.pss.skyone.common.views.drag.PageListener sender, final int x, final int y) {
        ((BGSPActivity) getActivity()).setPrimaryCode(0x65);
        // Handles only drags the list can show, while the panel is not gone and selection mode has
        // set dragActive.
        if (listPanel.getVisibility() != View.GONE && dragActive) {
            listView.setDragEnabled(true);
            if (sender != null) {
                // Only drags from the passenger fragment are hit-tested; any other sender just
                // returns the current row to normal.
                if (sender instanceof BGSPPassengersFragment) {
                    HitResult result = listView.hitTest(x, y, 0x2);
                    dragPosition = result.getPosition();
                    
                    // The pointer has left the previous row. That row returns to invalid if it is
                    // in positionMap, or to normal otherwise. If it was unfolded, a locked layout
                    // gets a poll task and an unlocked one collapses, and its unfolded flag is
                    // cleared. For example, moving from row 2 to row 5 restores row 2 on the first
                    // event at row 5, and row 5 is highlighted on the next event.
                    if (currentPosition != -1 && currentPosition != result.getPosition()) {
                        if (getItemTag(currentPosition) != null) {
                            if (positionMap.containsKey(currentPosition)) {
                                if (getItemTag(currentPosition) != null) {
                                    ((FlightItemViewHolder)getItemTag(currentPosition)).showInvalid(currentPosition);
                                    if (adapter.getUnfolded().get(currentPosition)) {
                                        activeItemLayout = (BGSPFlightListItemLayout) getChildViewAt(currentPosition);
                                        if (activeItemLayout.isLocked()) {
                                            activeItemLayout.postPollTask();
                                        } else {
                                            activeItemLayout.collapse();
                                        }
                                        adapter.getUnfolded().set(currentPosition, false);
                                    }
                                }
                            } else {
                                ((FlightItemViewHolder) getItemTag(currentPosition)).showNormal(currentPosition);
                                if (adapter.getUnfolded().get(currentPosition)) {
                                    if (((BGSPFlightListItemLayout) getChildViewAt(currentPosition)).isLocked()) {
                                        ((BGSPFlightListItemLayout) getChildViewAt(currentPosition)).postPollTask();
                                    } else {
                                        ((BGSPFlightListItemLayout) getChildViewAt(currentPosition)).collapse();
                                    }
                                    adapter.getUnfolded().set(currentPosition, false);
                                }
                            }
                        }
                    } else {
                        // The pointer is on the same row as before, or this is the first move. The
                        // row shows invalid or highlighted, the hint is updated, and a row that
                        // differs from lastPosition gets a new 700 ms runnable, replacing any
                        // pending one, so staying on a row for 700 ms fires it.
                        if (getItemTag(result.getPosition()) != null) {
                            if (positionMap.containsKey(result.getPosition())) {
                                ((FlightItemViewHolder)getItemTag(result.getPosition())).showInvalid(result.getPosition());
                            } else {
                                ((FlightItemViewHolder)getItemTag(result.getPosition())).showHighlight(result.getPosition());
                            }
                            adapter.updateHint(0x2, result.getPosition());
                            if (lastPosition != result.getPosition()) {
                                handler.removeCallbacks(pendingRunnable);
                                pendingRunnable = new DelayedItemRunnable(this, result.getPosition());
                                handler.postDelayed(pendingRunnable, 700L);
                            }
                        }
                        lastPosition = result.getPosition();
                    }
                    // Updated for both branches, so the next event can tell whether the pointer
                    // moved to a new row.
                    currentPosition = result.getPosition();
                } else if (getItemTag(currentPosition) != null) {
                    ((FlightItemViewHolder) getItemTag(currentPosition)).showNormal(currentPosition);
                }
            }
        }
    }
    
    /**
     * 获取索引行的ViewHolder
     */
    Object getItemTag(final int position) {
        // Returns null when the row is off screen or its tag is not a FlightItemViewHolder, so
        // callers check before casting.
        View childView = getChildViewAt(position);
        if (childView != null) {
            Object tag = childView.getTag();
            if (tag instanceof FlightItemViewHolder) {
                return (FlightItemViewHolder) tag;
            }
        }
        return null;
    }
    
    /**
     * 获取索引行的视图
     */
    View getChildViewAt(int categoryIdentifier) {
        // Converts an adapter position to a child index among the visible rows. For example, with
        // first visible position 10, position 12 maps to child 2. Positions outside the visible
        // range give null from getChildAt.
        int offset = listView.getFirstVisiblePosition();
        return listView.getChildAt(categoryIdentifier - offset);
    }
    
    @Override
    public final void onDragExit(final com.tallevia.pss.skyone.common.views.drag.SelectionListener sender, final boolean preserve) {
        ((BGSPActivity) getActivity()).setPrimaryCode(-1);
        // Does nothing unless a drop or a drag is active.
        if (dropEnabled || dragActive) {
            AppLogger.log(tag, "-------onDragExit-------");

            // Cancels the pending delayed runnable so it cannot fire after the pointer has left
            // the list.
            handler.removeCallbacks(pendingRunnable);
            if (currentPosition != -1) {
                if (currentPosition >= 0) {
                    // The row returns to normal only when the drag target row is not one marked
                    // invalid by positionMap.
                    if (!positionMap.containsKey(dragPosition) && getItemTag(currentPosition) != null) {
                        ((FlightItemViewHolder)getItemTag(currentPosition)).showNormal(currentPosition);
                    }
                    
                    // An unfolded row is collapsed or given a poll task, unless the exit asks to
                    // preserve state and comes from this fragment's class.
                    if (adapter.getUnfolded().get(currentPosition) && !(preserve && sender instanceof BGSPFlightListFragment)) {
                        activeItemLayout = (BGSPFlightListItemLayout) getChildViewAt(currentPosition);
                        if (activeItemLayout != null) {
                            if (activeItemLayout.isLocked()) {
                                activeItemLayout.postPollTask();
                            } else {
                                activeItemLayout.collapse();
                            }
                        }
                        adapter.getUnfolded().set(currentPosition, false);
                    }
                }
            }
            adapter.updateHint(0x3, 0);
            listView.setDragEnabled(false);
            lastPosition = -1;

            // dragPosition survives the exit for senders of either fragment type, so a later
            // onDragEnd or showTip can still resolve the drop.
            if (!(sender instanceof BGSPFlightListFragment) && !(sender instanceof BGSPPassengersFragment)) {
                dragPosition = -1;
            }
        }
    }

    private void postDeferredDrag() {
        // Captured before the callers reset dragPosition to -1, so the posted runnable still gets
        // the target row.
        final int preDragPosition = dragPosition;

        // The runnable is posted to the list view only when the target row is not already
        // unfolded.
        if (!adapter.getUnfolded().get(dragPosition)) {
            listView.post(new FlightListItemRunnable(this, preDragPosition));
        }
    }
    
    @Override
    public final boolean canAcceptDrop(final com.tallevia.pss.skyone.common.views.drag.PageListener sender) {
        // Accepts a drop from any sender.
        return true;
    }
    
    public final void setHostListener(com.tallevia.pss.skyone.common.views.drag.FlightListContainer hostListener) {
        this.host = hostListener;
    }
    
    /**
     * Resolves a finished drag. With a target row, a drop from this fragment assigns the pending
     * PNRs to that row and defers the unfold, a drop from the passenger fragment removes the
     * selected PNRs, and any other sender only notifies. Without a target, it only notifies. All
     * row indexes, drag and reorder flags are then reset.
     */
    @Override
    public final void onDragEnd(final com.tallevia.pss.skyone.common.views.drag.SelectionListener sender) {
        shouldRefresh = true;
        currentPosition = -1;
        adapter.setSeatSelectMode(false);
        // 是否来自本段
        if (dragPosition != -1) {
            if (sender instanceof BGSPFlightListFragment) {
                shouldRefresh = false;
                adapter.assignPendingPnrs(dragPosition);
            } else {
                if (sender instanceof BGSPPassengersFragment) {
                    shouldRefresh = true;
                    adapter.removeSelectedPnrs();
                } else {
                    shouldRefresh = true;
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            shouldRefresh = true;
            adapter.notifyDataSetChanged();
        }
        if (!shouldRefresh) {
            postDeferredDrag();
        }

        listView.setReorderEnabled(false);
        listView.setDragEnabled(false);
        dragPosition = -1;
        lastPosition = -1;
        adapter.showTitle();
        // Matches refreshData: the refresh button comes back only when the list has items.
        if (listItems != null && !listItems.isEmpty()) {
            this.refreshAllButton.setEnabled(true);
        }
        addFlightButton.setEnabled(true);
    }

    /**
     * 计算容器高度
     */
    public final void measureContentHeight() {
        // This local adapter hides the field; the field is used only to supply each row's cached
        // child view as the view to reuse.
        ListAdapter adapter = listView.getAdapter();

        if (adapter == null) {
            contentHeight = 0;
        }

        // Adds each row's unconstrained measured height, plus one divider between each pair of
        // rows. For example, 3 rows of 100 px with 2 px dividers give 304; an empty or missing
        // adapter gives 0.
        int count = adapter != null ? adapter.getCount() : 0;
        int height = 0;

        for (int i = 0; i < count; i++) {
            View view = adapter.getView(i, this.adapter.getChildView(i), listView);

            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            height += view.getMeasuredHeight();
        }

        height += Math.max(count - 1, 0) * listView.getDividerHeight();
        contentHeight = height;
    }
    
    @Override
    public final View getListPanel() {
        return listPanel;
    }
    
    /**
     * Finishes a drag like onDragEnd, but also clears dragActive and dropEnabled and always
     * notifies first. A drop that does not come from this fragment onto a row is only a refresh
     * here; no PNRs are removed.
     */
    @Override
    public final void showTip(final com.tallevia.pss.skyone.common.views.drag.SelectionListener sender) {
        shouldRefresh = true;
        dragActive = false;
        dropEnabled = false;
        currentPosition = -1;
        adapter.setSeatSelectMode(false);
        boolean removeOnly;

        adapter.notifyDataSetChanged();

        if (dragPosition != -1) {
            if (sender instanceof BGSPFlightListFragment) {
                shouldRefresh = false;
                adapter.assignPendingPnrs(dragPosition);
                removeOnly = false;
            } else {
                shouldRefresh = true;
                adapter.notifyDataSetChanged();
                removeOnly = true;
            }
        } else {
            shouldRefresh = true;
            adapter.notifyDataSetChanged();
            removeOnly = true;
        }

        if (!shouldRefresh) {
            postDeferredDrag();
        }
        dragPosition = -1;
        lastPosition = -1;
        listView.setReorderEnabled(false);

        listView.setDragEnabled(false);
        if (!removeOnly) {
            adapter.showTitle();
        } else {
            // On the refresh-only path the hint becomes 0x1 when nothing is selected and 0x0
            // otherwise, and the selection is reapplied.
            adapter.updateHint(adapter.getSelectedCount() == 0 ? 0x1 : 0x0, -1);
            adapter.applySelection(adapter.getSelectionListener().getSelectedIndexes());
        }
        if (listItems != null && !listItems.isEmpty()) {
            this.refreshAllButton.setEnabled(true);
        }
        addFlightButton.setEnabled(true);
    }
    
    @Override
    public final void setSelectionMode(final boolean dragMode) {
        // Stores the mode read by onDragMove and onDragExit.
        dragActive = dragMode;
    }
    
    @Override
    public final void onSelectionStart() {
        adapter.updateHint(0x4, -1);
        // -2 is not -1, so unless a later hit test replaces it, onDragEnd and showTip take the
        // branch that depends on the sender.
        dragPosition = -2;
    }
    
    @Override
    public final void onSelectionChanged() {
        // Updates the hint only while a drop or drag is active, the same condition onDragExit
        // uses.
        if (dropEnabled || dragActive) {
            adapter.updateHint(0x3, 0);
        }
    }
    
    public final void disableAddButton() {
        // Disables the add button and also gives it the greyed style, which disableButtons does
        // not do.
        addFlightButton.setEnabled(false);
        addFlightButton.setBackgroundResource(R.drawable.bgsp_add_valid_flight_invalid);
        addFlightButton.setTextColor(Color.GRAY);
    }
    
    public final void setCallback(final RefreshCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public final void onSelectionEnd() {
        // The buttons stay disabled until the drag ends. positionMap is filled from the selected
        // counts before onDragMove reads it, and the content height is measured after
        // notifyDataSetChanged so the rows are measured in seat-select mode.
        disableButtons();
        positionMap = adapter.copySelectedCounts();
        adapter.setSeatSelectMode(true);
        adapter.resetSeatInfoLoaded();
        adapter.notifyDataSetChanged();
        adapter.resetChecked();
        measureContentHeight();
    }
}
