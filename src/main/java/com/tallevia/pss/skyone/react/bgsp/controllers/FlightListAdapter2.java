/*
 * Backs a ListView of flights. Each row shows a flight's seat-count text, the passenger groups
 * (PNRs) assigned to it, and expand, refresh and delete controls. Per-row state lives in parallel
 * lists (unfolded, refreshingFlags, checkedFlags, allSelected) that are sized from flights and
 * must stay aligned with itemData. A passenger selection enters through onSelectionChanged, which
 * fills pendingPnrs, selectedPnrs and pnrFlightMap. assignPendingPnrs or removeSelectedPnrs then
 * move those PNRs between rows, adjust each row's per-cabin seat tally, write the protection
 * status to PassengerListCache and animate the affected grid cells. pnrIndexMap records which row
 * holds each PNR and is mirrored into FlightCache, while seat inventory is reloaded by
 * InventoryRefreshTask instances started in queryFlightData.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallevia.mr.util.JsonUtils;
import com.tallevia.mr.util.NetworkUtil;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.FlightCache;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.react.bgsp.model.FlightInfo4M;
import com.tallevia.pss.skyone.react.bgsp.model.FlightListItemData;
import com.tallevia.pss.skyone.react.bgsp.model.FlightVo;
import com.tallevia.pss.skyone.react.bgsp.model.PassInfo4M;
import com.tallevia.pss.skyone.react.bgsp.model.PnrInSeg4M;
import com.tallevia.pss.skyone.react.bgsp.views.BGSPFlightListItemLayout;
import com.tallevia.pss.skyone.react.bgsp.views.ShaderAnimLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 航班列表Adapter
 */
public class FlightListAdapter2 extends BaseAdapter implements SelectionListener {
    static final String TAG = FlightListAdapter2.class.getSimpleName();
    /**
     * 缓存航班列表数据
     */
    transient List<FlightInfo4M> flights;
    /**
     * Starts empty in initViews; removeFlight removes the deleted row's index from it, as from
     * flights, but only when the list is non-empty.
     */
    transient List<FlightInfo4M> flightInfos;
    /**
     * 缓存Activity对象引用
     */
    transient Context context;
    /**
     * 自引用
     */
    transient FlightListAdapter2 self;
    /**
     * ListView
     */
    private transient ListView listView;
    /**
     * 在处理整个选择事件期间,是否已为选择值提供动画
     */
    transient boolean ready;
    /**
     * 每一条航班列表信息是否伸展开
     */
    transient List<Boolean> unfolded;
    /**
     * 每一条航班信息是否处于刷新状态中
     */
    transient List<Boolean> refreshingFlags;
    /**
     * 正在选择座位标识位
     */
    private transient boolean seatSelectMode;
    /**
     * Set through markBusy and cleared by clearBusy, or by animateSelection when there is nothing
     * to animate.
     */
    transient boolean busy;
    /**
     * 选座模式下是否已重置展开状态
     */
    private transient boolean seatInfoLoaded;
    /**
     * key航班位置,value该航班中选中的PNR数
     */
    transient Map<Integer, Integer> selectedCounts;
    /**
     * LayoutInflater对象,通过上下文获取
     */
    private transient LayoutInflater inflater;
    /**
     * 列表父视图
     */
    private transient ViewGroup parentView;
    /**
     * 当前选中的航班位置
     */
    transient int selectedIndex = -1;
    /**
     * 选择事件回调监听器对象应用
     */
    transient SelectionCallback selectionListener;
    /**
     * stopShaderAnim calls toggleSlide on this layout, so it must be assigned before that call.
     */
    transient ShaderAnimLayout shaderLayout;
    /**
     * Stored by setCallback; nothing in these methods reads it back.
     */
    transient CountChangeListener listener;
    /**
     * Rebuilt by onSelectionChanged in selection order, index-aligned with pendingPnrs:
     * protectPassengers reads pnrSegments.get(i) as the record for pendingPnrs.get(i). That is why
     * assignPendingPnrs removes the same PNRs from both lists before calling it.
     */
    private transient List<PnrInSeg4M> pnrSegments;
    /**
     * 选中状态中乘客PNR号
     */
    transient List<String> selectedPnrs;
    /**
     * 中间变量存储选中的PNR,用来标记保护了多少乘机人到航班上
     */
    transient List<String> pendingPnrs;
    /**
     * 航班列表是否有一个已选乘机人标识
     */
    private transient boolean hasPassengers;
    /**
     * 是否已到达最后一个待动画的乘机人
     */
    transient boolean animationEnded;

    transient Rect bounds;
    /**
     * 各航班的勾选标识
     */
    transient List<Boolean> checkedFlags;
    /**
     * 所有乘机人都选中
     */
    transient List<Boolean> allSelected;
    transient boolean expanded;
    /**
     * 航班Item中乘机人所占宽度
     */
    private transient double listWidth;
    /**
     * Raised by markPending and cleared at the end of assignPendingPnrs, whether or not any PNR
     * was moved.
     */
    private transient boolean pending;
    /**
     * 乘机人图标宽度
     */
    private transient int passengerIconWidth;
    /**
     * 乘机人图标高度
     */
    private transient int passengerIconHeight;
    /**
     * 待查询的航班信息
     */
    private transient List<FlightVo> flightVos;
    /**
     * 余座查询异步任务列表
     */
    private transient List<InventoryRefreshTask> asyncTasks;
    /**
     * 航班列表项数据
     */
    transient List<FlightListItemData> itemData;
    /**
     * key为PNR号,value为其所在航班在列表中的位置
     */
    transient Map<String, Integer> pnrIndexMap;
    /**
     * 取消保护
     */
    private transient Button protectButton;
    /**
     * 标题栏提示
     */
    private transient TextView titleView;
    transient String lastKey;
    /**
     * 航班列表刷新标识
     */
    transient boolean dirty;
    /**
     * key为PNR号,value为其在乘机人列表中的位置
     */
    transient Map<String, Integer> pnrFlightMap;

    static void clearBusy(FlightListAdapter2 adapter) {
        adapter.busy = false;
    }

    static void clearReady(FlightListAdapter2 adapter) {
        adapter.ready = false;
    }

    /**
     * The context must be an Activity whose fragment manager holds the flight list fragment,
     * because initViews casts it to reach the title view and cancel button. After construction the
     * adapter's flights field is the caller's list itself, so setFlights and removeFlight change
     * that list in place. initViews runs before resetFlags because it creates the maps and caches
     * the flag lists depend on.
     */
    public FlightListAdapter2(Context context, List<FlightInfo4M> list) {
        this.context = context;
        this.self = this;
        this.flights = new ArrayList<>();
        this.flights.addAll(list);
        this.flights = list;
        initViews();
        resetFlags();
    }

    static void clearAnimationEnded(FlightListAdapter2 adapter) {
        adapter.animationEnded = false;
    }

    static void clearExpanded(FlightListAdapter2 adapter) {
        adapter.expanded = false;
    }

    static void markDirty(FlightListAdapter2 adapter) {
        adapter.dirty = true;
    }

    public final boolean isDirty() {
        return dirty;
    }

    public final void clearDirty() {
        dirty = false;
    }

    public final boolean isExpanded() {
        return expanded;
    }

    public final void setExpanded(boolean flag) {
        expanded = flag;
    }

    public final Rect getBounds() {
        return bounds;
    }

    public final void resetSeatInfoLoaded() {
        seatInfoLoaded = false;
    }

    public final void markPending() {
        pending = true;
    }

    public final boolean isSeatSelectMode() {
        return seatSelectMode;
    }

    public final void setSeatSelectMode(boolean flag) {
        seatSelectMode = flag;
    }

    public final List<String> getSelectedPnrs() {
        return selectedPnrs;
    }

    public final boolean isReady() {
        return ready;
    }

    public final boolean isBusy() {
        return busy;
    }

    public final void markBusy() {
        busy = true;
    }

    public final int getSelectedCount() {
        return selectedPnrs.size();
    }

    public final void setListView(ListView listView) {
        this.listView = listView;
    }

    public final Map<String, Integer> getPnrFlightMap() {
        return pnrFlightMap;
    }

    public final SelectionCallback getSelectionListener() {
        return selectionListener;
    }

    /**
     * 每一条航班列表信息是否伸展开
     */
    public final List<Boolean> getUnfolded() {
        return unfolded;
    }

    /**
     * 各航班的勾选标识
     */
    public final List<Boolean> getCheckedFlags() {
        return checkedFlags;
    }

    public final List<Boolean> getAllSelected() {
        return allSelected;
    }

    /**
     * 缓存航班列表数据
     */
    public final List<FlightListItemData> getItemData() {
        return itemData;
    }

    public final Map<String, Integer> getPnrIndexMap() {
        return pnrIndexMap;
    }

    /**
     * 重置所有标志位
     */
    public final void resetFlags() {
        // Each reset rebuilds its list as flights.size() false entries. For example, three flights
        // give [false, false, false] in all four lists.
        resetChecked();
        resetAllSelected();
        resetUnfolded();
        resetRefreshing();
    }

    /**
     * Can run again on an existing adapter. The running tasks are cancelled and the two PNR maps
     * are reloaded from FlightCache, while the flag lists, selection lists and flight value
     * objects all start over empty.
     */
    public final void initViews() {
        this.inflater = LayoutInflater.from(this.context);
        this.unfolded = new ArrayList<>();
        this.refreshingFlags = new ArrayList<>();
        this.selectedPnrs = new ArrayList<>();
        this.checkedFlags = new ArrayList<>();
        this.allSelected = new ArrayList<>();
        this.itemData = FlightCache.getInstance().getFlightListItems();
        this.flightVos = new ArrayList<>();
        this.flightInfos = new ArrayList<>();
        this.pendingPnrs = new ArrayList<>();

        // Running tasks are cancelled before the list is replaced; otherwise they could no longer
        // be reached by cancelTasks.
        if (this.asyncTasks != null) {
            cancelTasks();
        }

        this.asyncTasks = new ArrayList<>();
        // The cached positions are copied in only when both the cache map and the existing field
        // are non-null. On the first call the field is still null, so pnrIndexMap starts empty and
        // is only filled from the cache on a later call.
        if ((FlightCache.getInstance().getFlightPositions() == null) || (this.pnrIndexMap == null)) {
            this.pnrIndexMap = new HashMap<>();
        } else {
            this.pnrIndexMap.clear();
            this.pnrIndexMap.putAll(FlightCache.getInstance().getFlightPositions());
        }

        this.selectedCounts = new HashMap<>();
        // Same rule as pnrIndexMap: an empty map on the first call, and a refill from
        // FlightCache's cached positions on later calls.
        if ((FlightCache.getInstance().getCachePositions() == null) || (this.pnrFlightMap == null)) {
            this.pnrFlightMap = new HashMap<>();
        } else {
            this.pnrFlightMap.clear();
            this.pnrFlightMap.putAll(FlightCache.getInstance().getCachePositions());
        }

        // Both lookups cast the context to Activity and the fragment to BGSPFlightListFragment. A
        // context of another type, or a missing fragment, makes these lines throw.
        this.protectButton = ((BGSPFlightListFragment) ((Activity) this.context)
                .getFragmentManager().findFragmentById(R.id.bgsp_flight_list_fragment))
                .getCancelProtectedButton();

        this.titleView = ((BGSPFlightListFragment) ((Activity) this.context)
                .getFragmentManager().findFragmentById(R.id.bgsp_flight_list_fragment))
                .getTitleView();
    }

    public final void setSelectionListener(SelectionCallback selection) {
        this.selectionListener = selection;
    }

    //---------航班列表每条信息是否展开,刷新状态,选择状态等标志位初始化方法---begin----------------------
    private void resetUnfolded() {
        // Clears and refills the existing list instead of allocating a new one, so references
        // handed out by getUnfolded keep seeing the current state.
        int n = (flights != null) ? flights.size() : 0;
        if (this.unfolded != null) {
            this.unfolded.clear();
        } else {
            this.unfolded = new ArrayList<>();
        }
        for (int i = 0; i < n; i++) {
            this.unfolded.add(false);
        }
    }

    private final void resetRefreshing() {
        int n = (flights != null) ? flights.size() : 0;
        if (refreshingFlags != null) {
            refreshingFlags.clear();
        } else {
            refreshingFlags = new ArrayList<>();
        }
        for (int i = 0; i < n; i++) {
            refreshingFlags.add(false);
        }
    }

    /**
     * Static form of resetRefreshing for code that holds only the adapter; it rebuilds the same
     * all-false list.
     */
    static void resetRefreshingFlags(FlightListAdapter2 adapter) {
        int n = (adapter.flights != null) ? adapter.flights.size() : 0;
        if (adapter.refreshingFlags != null) {
            adapter.refreshingFlags.clear();
        } else {
            adapter.refreshingFlags = new ArrayList<>();
        }
        for (int i = 0; i < n; i++) {
            adapter.refreshingFlags.add(false);
        }
    }

    public final void resetChecked() {
        int n = (flights != null) ? flights.size() : 0;
        if (checkedFlags != null) {
            checkedFlags.clear();
        } else {
            checkedFlags = new ArrayList<>();
        }
        for (int i = 0; i < n; i++) {
            checkedFlags.add(false);
        }
    }

    private void resetAllSelected() {
        int n = (flights != null) ? flights.size() : 0;
        if (allSelected != null) {
            allSelected.clear();
        } else {
            allSelected = new ArrayList<>();
        }
        for (int i = 0; i < n; i++) {
            allSelected.add(false);
        }
    }

    /**
     * Marks every row as checked. protectPassengers and onSelectionChanged call it first and then
     * set individual rows back to false.
     */
    private void checkAll() {
        int n = (flights != null) ? flights.size() : 0;

        if (checkedFlags != null) {
            checkedFlags.clear();
        } else {
            checkedFlags = new ArrayList<>();
        }

        for (int i = 0; i < n; i++) {
            checkedFlags.add(true);
        }
    }
    //---------航班列表每条信息是否展开,刷新状态,选择状态等标志位初始化方法---end----------------------

    @Override
    public int getCount() {
        // Row count comes from flights, while getView reads itemData at the same position, so the
        // two lists must be the same length.
        return this.flights.size();
    }

    @Override
    public Object getItem(int pos) {
        return this.flights.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * 根据给定一个位置刷新item的内容
     *
     * @param itemIndex item位置-从0开始
     */
    public final void refreshItem(int itemIndex) {
        // Re-binds the row's current on-screen view in place, which relies on parentView having
        // been cached by an earlier getView. For an off-screen row getChildView returns null, so
        // getView inflates a fresh view that is then discarded.
        this.getView(itemIndex, this.getChildView(itemIndex), this.parentView);
    }

    /**
     * 获取指定参数所对应列表项的View对象引用
     *
     * @param pos 列表项位置
     * @return 列表项View,不可见时为null
     */
    public final View getChildView(int pos) {
        // ListView children exist only for visible rows. With the first visible position at 3, row
        // 5 is child 2; rows outside the visible range give null.
        return this.listView.getChildAt(pos - this.listView.getFirstVisiblePosition());
    }

    /**
     * 清除数据中的新航班标识
     */
    public final void clearNewFlags() {
        // Only resets the new-flight mark; the rows are not re-bound until the next notify or
        // getView.
        for (int i = 0, m = itemData.size(); i < m; i++) {
            itemData.get(i).setmIsNewFlight(false);
        }
    }

    /**
     * 根据选座状态切换航班项的显示
     *
     * @param holder     ViewHolder对象应用
     * @param pos        航班列表项所在位置
     * @param fromGetEiw 是否有getView触发
     */
    private void applyUnfoldState(FlightItemViewHolder holder, int pos, boolean fromGetEiw) {
        // In seat-select mode, the first getView-driven call after resetSeatInfoLoaded collapses
        // every row once, and seatInfoLoaded stops that from repeating on later binds. A row whose
        // position is a key of selectedCounts is drawn with showInvalid, and every other row with
        // showNormal.
        if (this.seatSelectMode) {
            if (fromGetEiw && !this.seatInfoLoaded) {
                resetUnfolded();
                this.seatInfoLoaded = true;
            }
            if (this.copySelectedCounts().containsKey(pos)) {
                holder.showInvalid(pos);
            } else {
                holder.showNormal(pos);
            }
        } else {
            holder.showNormal(pos);
        }
    }

    /**
     * 获取Flight Item view
     */
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // The row is bound from itemData at pos, using flag lists at the same index for expansion
        // and refresh state. Listeners are rebuilt on every bind so that they capture the current
        // position of a recycled view.
        View view = convertView;
        FlightItemViewHolder holder;

        /*缓存父视图*/
        this.parentView = parent;

        // Standard holder pattern: the layout is inflated and its child views looked up only when
        // there is no recycled view, then kept in the view's tag.
        if (view == null) {
            holder = new FlightItemViewHolder(this);
            // Inflated without a parent, so layout params from the XML root are not applied
            // against the list.
            view = this.inflater.inflate(R.layout.bgsp_flight_list_item, null);

            // 箭头
            holder.arrowDownIcon = (ImageView) view.findViewById(R.id.bgsp_flight_list_above_item_unfold_button_down_imageview);
            holder.arrowRightIcon = (ImageView) view.findViewById(R.id.bgsp_flight_list_above_item_unfold_button_right_imageview);
            // 航空公司及航班号信息
            holder.titleText = (TextView) view.findViewById(R.id.bgsp_flight_list_above_item_flight_number_textview);
            // 乘机人数
            holder.subtitleText = (TextView) view.findViewById(R.id.bgsp_flight_list_above_item_person_amount_textview);
            // 日期
            holder.statusText = (TextView) view.findViewById(R.id.bgsp_flight_list_above_item_date_textview);
            // 时间
            holder.priceText = (TextView) view.findViewById(R.id.bgsp_flight_list_above_item_time_textview);
            // 航段
            holder.dateText = (TextView) view.findViewById(R.id.bgsp_flight_list_above_item_segment_textview);
            // 航班剩余座位信息
            holder.seatText = (TextView) view.findViewById(R.id.bgsp_flight_list_above_item_seat_textview);
            // 刷新按钮区域
            holder.container = (FrameLayout) view.findViewById(R.id.bgsp_flight_list_above_item_refresh_button_linearlayout);
            // 底部乘机人信息列表
            holder.passengerLayout = (LinearLayout) view.findViewById(R.id.bgsp_flight_list_bottom_item_layout);
            // 乘机人信息列表gridView
            holder.gridOne = (GridView) view.findViewById(R.id.bgsp_flight_list_botton_item_gridview);
            // 已保护乘机人信息列表gridView
            holder.gridTwo = (GridView) view.findViewById(R.id.bgsp_flight_list_bottom_item_protected_gridview);
            // 航班列表Item顶部信息区
            holder.expandLayout = (LinearLayout) view.findViewById(R.id.bgsp_flight_list_above_item_title_linearlayout);
            // 刷新图标
            holder.refreshIcon = (ImageView) view.findViewById(R.id.bgsp_flight_list_above_item_refresh_button_imageview);
            // 删除按钮
            holder.detailText = (TextView) view.findViewById(R.id.bgsp_flight_list_above_item_trash_can_button_imageview);
            holder.flightInfoLayout = (RelativeLayout) view.findViewById(R.id.bgsp_flight_list_above_item_delete_flight_linearlayout);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.bgsp_flight_list_above_item_refreshing_button_progressbar);
            holder.titleLayout = (RelativeLayout) view.findViewById(R.id.bgsp_flight_list_item_layout);
            holder.flightNoLayout = (RelativeLayout) view.findViewById(R.id.bgsp_flight_list_above_item_to_show_bottom_relativelayout);
            holder.passengerCountLayout = (LinearLayout) view.findViewById(R.id.bgsp_flight_list_above_item_person_amount_linearlayout);
            holder.detailLayout = (LinearLayout) view.findViewById(R.id.bgsp_flight_list_above_item_new_flight);
            // 余座标题
            holder.countText = (TextView) view.findViewById(R.id.bgsp_flight_list_above_item_vacant_seat_static_textview);

            holder.detailText.setTextColor(0xFFFFFFFF);
            holder.detailText.setText("删除");

            // Stored on the view so that a recycled convertView skips all the findViewById
            // lookups.
            view.setTag(holder);
        } else {
            holder = (FlightItemViewHolder) view.getTag();
        }

        //应用选择信息
        applyUnfoldState(holder, pos, true);

        /*取得列表信息*/
        boolean flag = itemData.get(pos).getmPnrInSeg4MsList().size() != 0;
        // Despite its name, folded holds the unfolded entry: true shows the down arrow and the
        // passenger layout, false shows the right arrow.
        boolean folded = this.unfolded.get(pos);
        boolean refreshing = refreshingFlags.get(pos);

        // Hidden on every bind, so a recycled view never keeps this layout visible.
        holder.flightInfoLayout.setVisibility(View.INVISIBLE);

        setVisible(holder.arrowRightIcon, !folded);
        setVisible(holder.arrowDownIcon, folded);

        setVisible(holder.subtitleText, flag);
        setVisible(holder.passengerCountLayout, flag);
        // 航班中已有乘客时,不再标记为新航班
        if (flag) itemData.get(pos).setmIsNewFlight(false);
        // 取得航班的新航班状态-是否是新增的航班
        boolean newFlight = itemData.get(pos).ismIsNewFlight();
        // The new-flight badge only shows while the mark is still set; it is cleared once the
        // flight has passengers.
        setVisible(holder.detailLayout, newFlight);

        // The progress bar and the refresh icon swap places while refreshingFlags marks the row,
        // e.g. for all rows after refreshAll.
        setVisible(holder.progressBar, refreshing);
        setVisible(holder.refreshIcon, !refreshing);

        // Data binding and all click handlers are attached only when the inflated root is a
        // BGSPFlightListItemLayout. Any other root gets only the visibility changes above.
        if (view instanceof BGSPFlightListItemLayout) {
            ((BGSPFlightListItemLayout) view).setUnfolded(folded);
            ((BGSPFlightListItemLayout) view).bindData(this.context, this.itemData.get(pos), this);
            // Before layout the grid width is 0, so only a measured width replaces listWidth;
            // animateSeats derives cell spacing from it.
            if (((BGSPFlightListItemLayout) view).getGridView().getWidth() != 0) {
                //航班列表中乘机人列表GridView的宽度
                this.listWidth = (((BGSPFlightListItemLayout) view).getGridView().getWidth());
            }
            // The same SwipeTouchListener type serves as both click and touch listener, each as a
            // separate instance built for this row position.
            holder.expandLayout.setOnClickListener(
                    new SwipeTouchListener(this, (BGSPFlightListItemLayout) view, pos));
            holder.expandLayout.setOnTouchListener(
                    new SwipeTouchListener(this, (BGSPFlightListItemLayout) view, pos));
            holder.gridOne.setOnItemClickListener(
                    new FlightItemListener(this, (BGSPFlightListItemLayout) view, pos));
            holder.gridTwo.setOnItemClickListener(new PassengerItemClickListener(this));
            holder.gridOne.setOnItemLongClickListener(new FlightItemLongClickListener(this));
            // 航班刷新
            holder.container.setOnClickListener(
                    new FlightItemClickListener(this, (BGSPFlightListItemLayout) view, pos));
            setVisible(holder.passengerLayout, folded);
        }
        //应用选择信息-后执行,对应的选择项可见操作
        applyUnfoldState(holder, pos, false);

        // Reset once the row is bound; protectPassengers, assignPendingPnrs and removeSelectedPnrs
        // set it again when they change the row's PNRs.
        itemData.get(pos).setmIsSeatInformationNeedToChange(false);
        return view;
    }

    /**
     * 设置View的visible状态
     *
     * @param view    目标View
     * @param visible 是否可见
     */
    private static void setVisible(View view, boolean visible) {
        // Uses GONE rather than INVISIBLE, so hidden views give up their space. A null view is
        // ignored.
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 重新设置航班列表数据,并且所有标志位恢复初始状态
     *
     * @param newFlights 新航班数据
     */
    public final void setFlights(List<FlightInfo4M> newFlights) {
        // Refills the existing list, which may be the caller's original list, and resets the four
        // flag lists to all false. itemData, pnrIndexMap and the selection are left unchanged.
        if (this.flights == null) {
            this.flights = new ArrayList<>();
        } else {
            this.flights.clear();
        }
        this.flights.addAll(newFlights);
        resetUnfolded();
        resetRefreshing();
        resetChecked();
        resetAllSelected();
    }

    /**
     * 执行选择结果
     *
     * @param positions 传递选中的乘机人信息列表
     */
    public final void applySelection(List<Integer> positions) {
        this.onSelectionChanged(positions);
    }

    /**
     * 获取各航班选中PNR数-拷贝
     *
     * @return 各航班选中PNR数-拷贝
     */
    public final Map<Integer, Integer> copySelectedCounts() {
        // A copy, so callers such as applyUnfoldState can read it without seeing later clears made
        // by onSelectionChanged.
        return new HashMap<>(selectedCounts);
    }

    /**
     * 根据PNR获取其在乘机人列表中的位置
     *
     * @param pnr PNR号
     * @return 在乘机人列表中的位置,不存在时为-1
     */
    public final int getPnrFlightIndex(String pnr) {
        // The value is the PNR's position in PassengerListCache's passenger list, recorded by
        // onSelectionChanged. Callers that index that list with the result need the PNR to be
        // known, because -1 is not a valid index.
        return pnrFlightMap.get(pnr) != null ? pnrFlightMap.get(pnr) : -1;
    }

    /**
     * 根据给定PNR，取得其所在航班在列表中的位置
     *
     * @param pnr 传递的pnr
     * @return 所在航班在列表中的位置,不存在时为-1
     */
    private int findFlightIndex(String pnr) {
        return indexOf(pnr, this.pnrIndexMap);
    }

    /**
     * 获取给定PNR在map集合中对应的value值
     *
     * @param pnr    待获取的PNR
     * @param pnrMap 存储PNR对象的map集合
     * @return pnr对应的value值
     */
    private static int indexOf(String pnr, Map<String, Integer> pnrMap) {
        // A PNR with no entry returns -1 instead of unboxing null.
        Integer result = -1;

        result = pnrMap.get(pnr);

        if (result == null) {
            return -1;
        } else {
            return result;
        }
    }

    /**
     * 展开指定航班并滚动到该位置
     *
     * @param flightKey 航班键值
     */
    public final void refreshFlight(String flightKey) {
        // Every row whose flight key matches is marked unfolded and scrolled to. A visible row
        // expands in place; an off-screen row is picked up by the notify on its next bind.
        for (int i = 0, m = this.itemData.size(); i < m; i++) {
            if (this.itemData.get(i).getmFlightKey().equals(flightKey)) {
                View curChild = this.getChildView(i);
                this.unfolded.set(i, true);
                if (curChild != null) {
                    ((BGSPFlightListItemLayout) curChild).expand(i);
                } else {
                    notifyDataSetChanged();
                }
                listView.smoothScrollToPosition(i);
            }
        }
    }

    /**
     * 根据pnr设置航班信息-保护情况
     *
     * @param pnr    PNR号
     * @param flight 航班信息FlightInfo4M对象
     * @param status 保护状态
     */
    private void setPnrProtection(String pnr, FlightInfo4M flight, int status) {
        // Updates the PassengerListCache record at the PNR's passenger position. Callers pass
        // status 1 with the target flight when assigning, and status 0 with an empty FlightInfo4M
        // when releasing.
        PassengerListCache.getInstance().getPassengers(-1).get(getPnrFlightIndex(pnr))
                .setProtectedFlight(flight);
        PassengerListCache.getInstance().getPassengers(-1).get(getPnrFlightIndex(pnr))
                .setStatus(status);
    }

    /**
     * 根据行位置取得对应的航班信息
     */
    private FlightInfo4M getFlightInfo(int pos) {
        return this.itemData.get(pos).getmFlightInfo4M();
    }

    /**
     * 将给定的PNR保护到指定航班,从原航班中剔除,并更新占座信息
     *
     * @param pos      给定行
     * @param pnrInSeg 在给定行中待保护的PNR号
     */
    private void protectPassengers(int pos, List<String> pnrInSeg) {
        // For each PNR, it is removed from any other row it sits in and appended to row pos with
        // its pnrSegments record at the same index. Each of its passengers then adds one to the
        // row's tally for their cabin. For example, a PNR with two passengers in cabin Y moves Y
        // from absent to 1, then to 2. Afterwards every row except pos is checked and the
        // passenger view is refreshed.
        int n = (pnrInSeg != null) ? pnrInSeg.size() : 0;

        for (int i = 0; i < n; i++) {
            int curIndex = findFlightIndex(pnrInSeg.get(i));
            // -1 means the PNR is not in any row yet, and equality means it already sits in pos;
            // in both cases there is nothing to remove.
            if ((curIndex != pos) && (curIndex != -1)) {
                /*若PNR原来在其他航班中，则剔除该PNR*/
                itemData.get(curIndex).getmPnrInSeg4MsList()
                        .remove(itemData.get(curIndex).getmPnrInSeg4Ms().get(pnrInSeg.get(i)));
                itemData.get(curIndex).getmPnrInSeg4Ms()
                        .remove(pnrInSeg.get(i));
            }
            itemData.get(pos).getmPnrInSeg4MsList().add(pnrSegments.get(i));
            itemData.get(pos).getmPnrInSeg4Ms().put(pnrInSeg.get(i), pnrSegments.get(i));
            itemData.get(pos).setmIsSeatInformationNeedToChange(true);
            int curPassSize = pnrSegments.get(i).getPassengerInSeg().size();
            for (int index = 0; index < curPassSize; index++) {
                String compartment = pnrSegments
                        .get(i).getPassengerInSeg().get(index).getCompartment();
                if (this.itemData.get(pos).getmContrastSeatMap().containsKey(compartment)) {
                    int count = this.itemData.get(pos).getmContrastSeatMap().get(compartment);
                    this.itemData.get(pos).getmContrastSeatMap().put(compartment, ++count);
                } else {
                    this.itemData.get(pos).getmContrastSeatMap().put(compartment, 1);
                }
            }
            setPnrProtection(pnrInSeg.get(i), getFlightInfo(pos), 1);
            // Written after the seat work, so findFlightIndex answers with the new row from here
            // on.
            this.pnrIndexMap.put(pnrInSeg.get(i), pos);
        }

        checkAll();
        checkedFlags.set(pos, false);
        ((BGSPActivity) this.context).refreshPassengers();

        // While ready is set, a removal or move animation is still marked as running, so the
        // selection is not cleared here.
        if (!ready) {
            onSelectionChanged(new ArrayList<Integer>());
        }
    }

    /**
     * 在数据变动情况下，修改已保护座位所显示的信息
     *
     * @param pos 行位置
     * @return 座位信息
     */
    static SpannableString getSeatSpannable(FlightListAdapter2 adp, int pos) {
        // When the row changed, the final seat string is stored first; the spannable is then built
        // again for the return value.
        if (adp.itemData.get(pos).ismIsSeatInformationNeedToChange()) {
            adp.itemData.get(pos).setmFinalSeatSpannableString(adp.buildSeatSpannable(pos).toString());
        }
        return adp.buildSeatSpannable(pos);
    }

    /**
     * Splits the initial seat text into cabin letters and the text after each one, up to the next
     * letter. For "F2Y10" the keys are F and Y and the values are "2" and "10". When the row has a
     * cabin tally, each value becomes the remaining count, and the spans then colour every letter
     * and count.
     */
    final SpannableString buildSeatSpannable(int pos) {
        String seatString = itemData.get(pos).getmSeatInitialRealInformation();
        Map<Integer, Character> charMap = new HashMap<>();
        Map<Integer, Integer> indexMap = new HashMap<>();
        int j = 0;
        for (int i = 0, m = seatString.length(); i < m; i++) {
            char temp = seatString.charAt(i);
            if (((temp >= 'A') && (temp <= 'Z')) || ((temp >= 'a') && (temp <= 'z'))) {
                charMap.put(j, temp);
                indexMap.put(j, i);
                j++;
            }
        }

        // j counts the letters found, so both arrays hold exactly one slot per cabin letter.
        String[] key = new String[j];
        String[] value = new String[j];

        for (int i = 0; i < j; i++) {
            key[i] = charMap.get(i).toString();
            if (i != (j - 1)) {
                value[i] = seatString.substring(indexMap.get(i) + 1, indexMap.get(i + 1));
            } else {
                value[i] = seatString.substring(indexMap.get(i) + 1, seatString.length());
            }
        }

        // The arrays and count are replaced by the ones ArrayPairHolder exposes, and everything
        // below works on those.
        ArrayPairHolder temp = new ArrayPairHolder(key, value, j);
        key = temp.keys;
        value = temp.values;
        j = temp.flags;

        Map<String, Integer> holderMap = itemData.get(pos).getmContrastSeatMap();

        // 该航班所匹配的乘机人占座信息列表.
        if (holderMap.size() != 0) {
            for (int i = 0; i < j; i++) {
                if (holderMap.containsKey(key[i])) {
                    int num = holderMap.get(key[i]);
                    // Spaces are stripped before parsing, so the value must otherwise be an
                    // integer or parseInt throws. With value "10" and a Y tally of 3 the result is
                    // "7 ", with a trailing space.
                    int corresp = Integer.parseInt(value[i].replace(" ", ""));
                    value[i] = ((Integer) (corresp - num)) + " ";
                }
            }

            //更新指定航班对应的座位信息
            StringBuffer sBuffer = new StringBuffer();
            for (int i = 0; i < j; i++) {
                sBuffer.append(key[i]);
                sBuffer.append(value[i]);
            }
            // The rebuilt text joins keys and adjusted values, e.g. "F2Y7 ", so the span offsets
            // below follow these new lengths.
            seatString = String.copyValueOf(sBuffer.toString().toCharArray());
        }

        SpannableString flightCell = new SpannableString(seatString);

        int flag = 0;
        for (int i = 0; i < j; i++) {
            flightCell.setSpan(new ForegroundColorSpan(0xFF4C70AF), flag, flag + key[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            flag += key[i].length();
            // Only the first character is tested: a count beginning with '-' or '0', such as "0 "
            // or "-1 ", is drawn red, and any other count takes the same colour as the letters.
            if ((value[i].charAt(0) != '-') && (value[i].charAt(0) != '0')) {
                flightCell.setSpan(new ForegroundColorSpan(0xFF4C70AF), flag, flag + value[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                flightCell.setSpan(new ForegroundColorSpan(0xFFFF0000), flag, flag + value[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            flag += value[i].length();
        }
        return flightCell;
    }

    /**
     * 设置回调
     *
     * @param countCallback 回调接口
     */
    public final void setCallback(CountChangeListener countCallback) {
        this.listener = countCallback;
    }

    /**
     * 对于确认保护操作的处理方法
     *
     * @param pos 保护行
     */
    public final void assignPendingPnrs(int pos) {
        // Only acts when pos is a valid row. When hasPassengers is set, the selected PNRs that
        // already sit in rows are moved to pos first, adjusting both rows' tallies. The remaining
        // pending PNRs are then protected onto pos. Seat-select mode, pending and selectedCounts
        // are cleared even when pos is out of range.
        if ((pos >= 0) && (pos < itemData.size())) {
            if (hasPassengers) {
                //移动到新航班中，此时pos代表新航班
                int selectedPnrSize = (selectedPnrs != null) ? selectedPnrs.size() : 0;
                int oldPnrIndex;
                PnrInSeg4M pnr4M;
                Map<String, Integer> tempIndexMap = new HashMap<>();
                // Snapshot of the row positions before the moves, so that animateSelection can
                // find the selected cells in their old rows.
                tempIndexMap.putAll(this.pnrIndexMap);

                for (int i = 0; i < selectedPnrSize; i++) {

                    oldPnrIndex = findFlightIndex(selectedPnrs.get(i));
                    // The record is read before it is removed from the old row, so that the same
                    // object can be added to pos.
                    pnr4M = itemData.get(oldPnrIndex).getmPnrInSeg4Ms().get(selectedPnrs.get(i));
                    itemData.get(oldPnrIndex).getmPnrInSeg4MsList().remove(itemData.get(oldPnrIndex)
                            .getmPnrInSeg4Ms().get(selectedPnrs.get(i)));
                    itemData.get(oldPnrIndex).getmPnrInSeg4Ms().remove(selectedPnrs.get(i));
                    itemData.get(oldPnrIndex).setmIsSeatInformationNeedToChange(true);
                    this.pnrIndexMap.put(selectedPnrs.get(i), pos);
                    setPnrProtection(selectedPnrs.get(i), getFlightInfo(pos), 1);
                    itemData.get(pos).getmPnrInSeg4MsList().add(pnr4M);
                    itemData.get(pos).getmPnrInSeg4Ms().put(selectedPnrs.get(i), pnr4M);
                    itemData.get(pos).setmIsSeatInformationNeedToChange(true);

                    int passengerIndex = getPnrFlightIndex(selectedPnrs.get(i));
                    PnrInSeg4M passenger = PassengerListCache.getInstance()
                            .getPassengers(-1).get(passengerIndex);
                    int curPassSize = passenger.getPassengerInSeg().size();

                    for (int j = 0; j < curPassSize; j++) {
                        String compartment = passenger
                                .getPassengerInSeg().get(j).getCompartment();

                        // The old row's tally must hold every cabin of the PNR's passengers; a
                        // missing key unboxes null and throws.
                        int count = itemData.get(oldPnrIndex).getmContrastSeatMap()
                                .get(compartment);
                        itemData.get(oldPnrIndex).getmContrastSeatMap().put(compartment, --count);

                        if (itemData.get(pos).getmContrastSeatMap().containsKey(compartment)) {
                            count = itemData.get(pos).getmContrastSeatMap().get(compartment);
                            itemData.get(pos).getmContrastSeatMap().put(compartment, ++count);
                        } else {
                            itemData.get(pos).getmContrastSeatMap().put(compartment, 1);
                        }
                    }
                }
                // Set before animating so that protectPassengers below does not clear the
                // selection while the fade is marked as running.
                ready = true;
                animateSelection(selectedPnrs, tempIndexMap);
                ((BGSPActivity) this.context).refreshPassengers();
                showTitle();
                setVisible(protectButton, false);
                // The moved PNRs leave pendingPnrs, and their records leave pnrSegments, so the
                // two lists stay index-aligned for protectPassengers.
                pendingPnrs.removeAll(selectedPnrs);

                int n = (selectedPnrs != null) ? selectedPnrs.size() : 0;
                int m = (pnrSegments != null) ? pnrSegments.size() : 0;
                // Removes only the first record whose PNR matches each moved PNR, then moves to
                // the next PNR.
                for (int i = 0; i < n; i++) {
                    for (int j = 0; j < m; j++) {
                        if (pnrSegments.get(j).getPnrNumber().equals(selectedPnrs.get(i))) {
                            pnrSegments.remove(j);
                            break;
                        }
                    }
                }
            }
            protectPassengers(pos, pendingPnrs);
        }
        seatSelectMode = false;
        pending = false;
        if (selectedCounts != null) {
            selectedCounts.clear();
        }
    }

    /**
     * 切换航班中全部乘机人的选中状态
     */
    public final void onPassengerClick(BGSPFlightListItemLayout item,
                                       int group, AdapterView<?> parent) {
        // When the row is not yet fully selected, each of its PNRs not already selected is added
        // to both lists and reported to the listener. Otherwise each selected PNR is removed and
        // reported. Passengers sharing a PNR are only reported once, because of the contains
        // checks. The listener receives the adapter's passenger at i + 2.
        boolean containsPassengers = false;
        List<PassInfo4M> passenger = new ArrayList<>();
        passenger.addAll(item.getPassengerList());

        int length = passenger.size();
        if (length == 0) {
            return;
        }
        for (int i = 0; i < length; i++) {
            PassInfo4M passInfo = passenger.get(i);
            String token = passInfo.getPnrNumber();
            if (!allSelected.get(group)) {
                if (!selectedPnrs.contains(token)) {
                    selectedPnrs.add(token);
                    pendingPnrs.add(token);
                    if (FlightListAdapter2.this.selectionListener != null) {
                        PassInfo4M passenegr = ((PassengerSelectAdapter) parent.getAdapter())
                                .getPassenger(i + 2);
                        FlightListAdapter2.this.selectionListener.onPassengerToggled(
                                getPnrFlightIndex(token), passenegr, true);
                    }
                }
                containsPassengers = true;
            } else {
                if (selectedPnrs.contains(token)) {
                    selectedPnrs.remove(token);
                    pendingPnrs.remove(token);
                    if (FlightListAdapter2.this.selectionListener != null) {
                        FlightListAdapter2.this.selectionListener
                                .onPassengerToggled(getPnrFlightIndex(token), null, false);
                    }
                }
                containsPassengers = false;
            }
        }
        // Records true after a select pass and false after a deselect pass. A row with no
        // passengers has already returned above.
        allSelected.set(group, containsPassengers);

        updateSelectionState();
        // selectionListener must be set by now; the earlier null checks do not protect this call.
        this.onSelectionChanged(this.selectionListener.getSelectedIndexes());
    }

    /**
     * With nothing selected, the hint falls back to the pending count (state 0) when PNRs are
     * still pending, or to the plain title otherwise. With a selection, every row is checked.
     */
    final void updateSelectionState() {
        if (this.selectedPnrs.isEmpty()) {
            this.hasPassengers = false;
            FlightCache.getInstance().setListReady(false);
            if (!this.pendingPnrs.isEmpty()) {
                updateHint(0, -1);
            } else {
                this.showTitle();
            }
        } else {
            this.hasPassengers = true;
            FlightCache.getInstance().setListReady(true);
            checkAll();
        }
    }

    /**
     * 根据不同的状态更新titlebar提示栏。
     *
     * @param state      状态：0，已选中旅客待操作；1，保护到...；2，松手保护到指定航班；
     *                   3，不执行操作; 4,撤销保护
     * @param flightFrom 操作航班在航班Item列表中的位置。
     */
    public final void updateHint(int state, int flightFrom) {
        // The passenger count is computed for every state except 3. For three pending passengers
        // strCount is "3", so the red span covers characters 4 to 5, just after the four-character
        // prefix. State 2 also colours the flight number. Any state outside 0 to 4 leaves sptr
        // null, and setText then receives null.
        String hint = "";//提示语句
        SpannableString sptr = null;

        String strCount = null;
        int strLen = 0;
        if (state != 3) {
            strCount = String.valueOf(this.countPassengers());
            strLen = strCount.length();
        }
        switch (state) {
            case 1:
                setVisible(protectButton, false);
                hint = "将选中的" + strCount + "名旅客保护到...";
                sptr = new SpannableString(hint);
                //红色的设置
                ForegroundColorSpan redSpan = new ForegroundColorSpan(0xFFFF0000);
                int start = 4;
                sptr.setSpan(redSpan, start, start + strLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 0:
                setVisible(protectButton, true);
                hint = "将选中的" + strCount + "名旅客...";
                sptr = new SpannableString(hint);
                //红色颜色
                ForegroundColorSpan redSpan01 = new ForegroundColorSpan(0xFFFF0000);
                int start01 = 4;
                int end = start01 + strLen;
                sptr.setSpan(redSpan01, start01, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 3:
                setVisible(protectButton, false);
                hint = "不执行操作";
                break;
            case 2:
                setVisible(protectButton, false);
                // flightFrom must be a valid row here; the other states ignore it.
                hint = "松手将" + strCount + "名旅客保护到" + itemData.get(flightFrom).getmFlightNumber();
                sptr = new SpannableString(hint);
                int start02 = "松手将".length();
                int len = hint.length();
                ForegroundColorSpan redSpan02 = new ForegroundColorSpan(0xFFFF0000);
                sptr.setSpan(redSpan02, start02, start02 + strLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan holderSpan = new ForegroundColorSpan(0xFFFF0000);
                int start03 = start02 + strLen + "名旅客保护到".length();
                sptr.setSpan(holderSpan, start03, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 4:
                setVisible(protectButton, false);
                // 设置特殊字符颜色
                String str = "<font>将选中的</font>" + "<font color='#FF0000'>" + strCount + "</font>"
                        + "<font>名旅客撤销保护</font>";
                hint = "将选中的" + strCount + "名旅客撤销保护";
                sptr = new SpannableString(hint);
                ForegroundColorSpan redSpan03 = new ForegroundColorSpan(0xFFFF0000);
                int start04 = "将选中的".length();
                sptr.setSpan(redSpan03, start04, start04 + strLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
        }
        // Only state 3 shows plain text; all other states pass the styled string.
        titleView.setText(state == 3 ? hint : sptr);
    }

    /**
     * 显示正常的状态下的titlebar提示。
     */
    public final void showTitle() {
        setVisible(protectButton, false);
        titleView.setText("航班列表");
    }

    /**
     * 将{@code List<PassInfo4M>}根据PNR分组
     *
     * @param itemPos 航班Item在列表中所在的位置
     * @return 键为PNR号,值为乘机人在列表中的位置
     */
    private Map<String, List<Integer>> groupPassengersByPnr(int itemPos) {

        // Needs the row to be on screen, because the visible child is cast and queried. For
        // passengers with PNRs [A, A, B] the result is A→[0, 1], B→[2].
        Map<String, List<Integer>> result = new HashMap<>();
        List<PassInfo4M> passengers = new ArrayList<>();
        passengers.addAll(((BGSPFlightListItemLayout) getChildView(itemPos)).getPassengerList());

        int n = passengers.size();
        for (int i = 0; i < n; i++) {
            if (!result.containsKey(passengers.get(i).getPnrNumber())) {
                result.put(passengers.get(i).getPnrNumber(), new ArrayList<Integer>());
            }
            result.get(passengers.get(i).getPnrNumber()).add(i);
        }
        return result;
    }

    /**
     * 按照航班分组
     *
     * @param selectedPnrs 选中的PNR号
     * @param pnrIndexMap  PNR和航班位置键值对
     * @return 键为航班位置, 值为选中的PNR
     */
    private static Map<Integer, List<String>> groupIndexByFlight(List<String> selectedPnrs,
                                                                 Map<String, Integer> pnrIndexMap) {
        // PNRs that have no row are dropped. For example, with A and B in row 1 and C in none, the
        // result is {1: [A, B]}.
        Map<Integer, List<String>> result = new HashMap<>();

        int n = (selectedPnrs != null) ? selectedPnrs.size() : 0;
        for (int i = 0; i < n; i++) {
            int curFlightIndex = indexOf(selectedPnrs.get(i), pnrIndexMap);
            if (curFlightIndex != -1) {
                if (!result.containsKey(curFlightIndex)) {
                    result.put(curFlightIndex, new ArrayList<String>());
                }
                result.get(curFlightIndex).add(selectedPnrs.get(i));
            }
        }

        return result;
    }

    /**
     * 将选择结果pnr映射到可见航班对应的乘机人位置上
     *
     * @param pnr          选中的PNR号
     * @param pnrIndexMap  PNR-航班Index键值对
     * @return 键为航班位置, 值为选中的乘机人位置
     */
    private Map<Integer, List<Integer>> mapSelectionToFlights(List<String> pnr,
                                                              Map<String, Integer> pnrIndexMap) {
        // 航班位置, 乘机人位置
        Map<Integer, List<Integer>> result = new HashMap<>();

        // 航班位置, 航班PNR号
        Map<Integer, List<String>> groupedIndex = new HashMap<>();
        // Only rows with a visible child are kept, and each selected PNR expands to the positions
        // of all its passengers in that row's grid list.
        groupedIndex.putAll(groupIndexByFlight(pnr, pnrIndexMap));

        for (Map.Entry<Integer, List<String>> entry : groupedIndex.entrySet()) {
            View currentView = getChildView(entry.getKey());
            if (currentView != null) {
                int m = entry.getValue().size();

                Map<String, List<Integer>> groupedInfo = new HashMap<>();
                groupedInfo.putAll(groupPassengersByPnr(entry.getKey()));

                for (int i = 0; i < m; i++) {
                    String value = entry.getValue().get(i);
                    if (groupedInfo.containsKey(value)) {
                        if (result.containsKey(entry.getKey())) {
                            result.get(entry.getKey()).addAll(groupedInfo.get(value));
                        } else {
                            result.put(entry.getKey(), groupedInfo.get(value));
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 从列表中删除选中的乘机人信息,删除后将Select行置空
     */
    public final void removeSelectedPnrs() {
        // The fade runs first, while pnrIndexMap and the row lists still hold the selected PNRs.
        // Each PNR is then taken out of its row, its tally is reduced per passenger, it is
        // released with status 0, and its passenger position is collected for restoreSelection.
        List<Integer> unselectedPos = new ArrayList<>();

        //选中的PNR数量
        int unselectedSize = (selectedPnrs != null) ? selectedPnrs.size() : 0;

        ready = true;
        animateSelection(selectedPnrs, pnrIndexMap);
        int itemIndex;

        for (int i = 0; i < unselectedSize; i++) {
            itemIndex = findFlightIndex(selectedPnrs.get(i));
            itemData.get(itemIndex).getmPnrInSeg4MsList().remove(itemData
                    .get(itemIndex).getmPnrInSeg4Ms().get(selectedPnrs.get(i)));
            itemData.get(itemIndex).getmPnrInSeg4Ms().remove(selectedPnrs.get(i));
            itemData.get(itemIndex).setmIsSeatInformationNeedToChange(true);

            int passengerIndex = getPnrFlightIndex(selectedPnrs.get(i));
            PnrInSeg4M holder = PassengerListCache.getInstance().getPassengers(-1).get(passengerIndex);

            int curPassSize = holder.getPassengerInSeg().size();
            for (int j = 0; j < curPassSize; j++) {
                String compartment = holder.getPassengerInSeg().get(j).getCompartment();
                // Assumes the row's tally has an entry for each of the PNR's cabins; a missing key
                // unboxes null and throws.
                int count = itemData.get(itemIndex).getmContrastSeatMap().get(compartment);
                itemData.get(itemIndex).getmContrastSeatMap().put(compartment, --count);
            }
            pnrIndexMap.remove(selectedPnrs.get(i));
            setPnrProtection(selectedPnrs.get(i), new FlightInfo4M(), 0);
            // The pnrFlightMap entry is kept, so the passenger position is still available after
            // the row mapping is removed.
            unselectedPos.add(getPnrFlightIndex(selectedPnrs.get(i)));
        }
        if (this.selectionListener != null) {
            this.selectionListener.restoreSelection(unselectedPos);
        }
        if (selectedPnrs != null) {
            selectedPnrs.clear();
        }
        showTitle();
        ((BGSPActivity) this.context).refreshPassengers();

        if (!ready) {
            onSelectionChanged(new ArrayList<Integer>());
        }
    }

    /**
     * @param selectedItemsIndex  选中的PNR信息
     * @param selectedItemsIndex2 选中的PNR信息对应的航班在航班列表中的位置
     */
    public final void animateSelection(final List<String> selectedItemsIndex,
                                       final Map<String, Integer> selectedItemsIndex2) {
        // Fades out each selected passenger cell in an unfolded, visible row, and slides the
        // remaining cells of those rows. Touch is locked while this runs. If nothing qualifies,
        // ready and busy are cleared at once.
        Map<Integer, List<Integer>> cpArray = new HashMap<>();
        cpArray.putAll(mapSelectionToFlights(selectedItemsIndex, selectedItemsIndex2));

        // Folded rows are dropped because their passenger grids are not shown.
        int m = this.unfolded.size();
        // 剔除未展开的航班
        for (int i = 0; i < m; i++) {
            if (!this.unfolded.get(i)) {
                cpArray.remove(i);
            }
        }
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(350L);
        // One Animation instance with one end listener is shared by every faded cell.
        animation.setAnimationListener(new AnimationEndListener(this));

        if (cpArray.isEmpty()) {
            this.ready = this.busy = false;
        } else {
            ((BGSPActivity) this.context).setTouchLocked(true);

            // keySet and entrySet of the same unmodified HashMap iterate in the same order, so
            // this last key is also the last entry the loop below reaches.
            final List<Integer> cpArrayKeys = new ArrayList<>(cpArray.keySet());
            if (!cpArrayKeys.isEmpty()) {
                int cpArrayKeysLastIndex = cpArrayKeys.get(cpArrayKeys.size() - 1);
                int cpArrayLength = cpArray.get(cpArrayKeysLastIndex).size();
                // Grid child index of the final cell to fade: for a last row {1: [0, 2]} it is 2 +
                // 2 = 4.
                final int cpArrayLastIndex = cpArray.get(cpArrayKeysLastIndex).get(cpArrayLength - 1) + 2;
                for (Map.Entry<Integer, List<Integer>> entry : cpArray.entrySet()) {
                    // 其余乘机人移位动画
                    animateSeats(entry.getKey(), entry.getValue());
                    int curEntryValueLength = entry.getValue().size();
                    for (int i = 0; i < curEntryValueLength; i++) {
                        int index = entry.getKey();
                        // Grid children sit two positions after the passenger index, the same
                        // offset used in animateSeats.
                        int item = entry.getValue().get(i) + 2;

                        View tempView = ((BGSPFlightListItemLayout) getChildView(index))
                                .getGridView()
                                .getChildAt(item);

                        if ((index == cpArrayKeysLastIndex) && (item == cpArrayLastIndex)) {
                            this.animationEnded = true;
                        }

                        // Once the final cell has been reached and its view is missing, touch is
                        // unlocked and ready cleared here, because no animation end will arrive
                        // for it.
                        if (tempView != null) {
                            tempView.startAnimation(animation);
                        } else if (this.animationEnded) {
                            ((BGSPActivity) context).setTouchLocked(false);
                            this.ready = false;
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * The passengers not in changed close the gap: the i-th survivor moves from its old slot to
     * slot i. For example, with 11 per row and an offset of 3, passenger 9 starts at (9+3) = 12,
     * giving row 1 column 1. Its new slot 7 gives (7+3) = 10, row 0 column 10. That yields a move
     * of 9 columns right and 1 row up.
     */
    private void animateSeats(int pos, List<Integer> changed) {
        List<PassInfo4M> passengerList = new ArrayList<>();
        passengerList.addAll(((BGSPFlightListItemLayout) getChildView(pos)).getPassengerList());
        int length = passengerList.size();

        //获得完整位置列表
        List<Integer> toAnimate = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            toAnimate.add(i);
        }
        //获得待移动列表
        toAnimate.removeAll(changed);

        for (int i = 0; i < toAnimate.size(); i++) {
            int top;
            int startRow = 0;
            int startCol = 0;
            int toLeftRow = 0;
            int toLeftCol = 0;

            int framePosition = toAnimate.get(i);

            // The icon bitmap is decoded only once; its size is then cached for all later moves.
            if (this.passengerIconWidth == 0) {
                Resources res = this.context.getResources();

                Bitmap bm = BitmapFactory.decodeResource(res, R.drawable.bgsp_passenger_level_blue_bg);
                this.passengerIconWidth = bm.getWidth();
                this.passengerIconHeight = bm.getHeight();
            }
            int passengerWidth = this.passengerIconWidth;
            int passengerHeight = this.passengerIconHeight;

            // With listWidth 660 and a 50-pixel icon, leftBorder is (int)(60 + 0.5) - 50 = 10, and
            // fromLoc becomes 10/50 + 1 = 1.2 icon widths per column.
            int leftBorder = (int) ((this.listWidth / 11.0) + 0.5) - passengerWidth;
            int topBorder = 10;

            top = 11;

            //当前项是第几行
            startRow = (((framePosition + 3) % top) == 0) ? ((framePosition + 3) / top - 1) : ((framePosition + 3) / top);

            //是当前行的第几项
            startCol = (((framePosition + 3) % top) == 0) ? top : ((framePosition + 3) % top);

            int dstRow = i;

            //获得dstItem行
            toLeftRow = (((dstRow + 3) % top) == 0) ? ((dstRow + 3) / top - 1) : ((dstRow + 3) / top);

            //行的第几项
            toLeftCol = (((dstRow + 3) % top) == 0) ? top : ((dstRow + 3) % top);

            //单格移动幅度(相对自身尺寸)
            float fromLoc = (float) leftBorder / (float) passengerWidth + 1.0f;
            float toLoc = (float) topBorder / (float) passengerHeight + 1.0f;

            // The deltas are in multiples of the view's own size, matching RELATIVE_TO_SELF. In
            // the example, x = 9 × 1.2 = 10.8 and, with a 50-pixel height, y = -1 × 1.2 = -1.2.
            float xCoor = (toLeftCol - startCol) * fromLoc;
            float yCoor = (toLeftRow - startRow) * toLoc;

            TouchPoint touchPoint = new TouchPoint(xCoor, yCoor);

            // Cells whose truncated deltas are both zero, such as those keeping their slot, are
            // not animated.
            if (((int) touchPoint.xCoord != 0) || ((int) touchPoint.yCoord != 0)) {

                View target = ((BGSPFlightListItemLayout) getChildView(pos)).getGridView().getChildAt(toAnimate.get(i) + 2);

                //位移动画
                if (target != null) {
                    //目标位移-X-Y
                    float toXDelta = touchPoint.xCoord;
                    float toYDelta = touchPoint.yCoord;
                    int animationType = Animation.RELATIVE_TO_SELF;
                    Animation animation = new TranslateAnimation(animationType, 0, animationType, toXDelta, animationType, 0, animationType, toYDelta);
                    // Fill-after keeps the cell drawn at its destination after the 350 ms move
                    // ends.
                    animation.setFillAfter(true);
                    animation.setDuration(350L);
                    target.startAnimation(animation);
                }
            }
        }
    }

    /**
     * 对待保护PNR中的乘机人数量进行计数,遇到未知PNR时停止
     *
     * @return 选择乘机人的数量
     */
    final int countPassengers() {
        // Sums passengers per pending PNR and stops at the first PNR without a passenger position.
        // For pending [A, B, X, C], where A has 2 passengers, B has 1 and X is unknown, the count
        // is 3 and C is never reached.
        int count = 0;
        PnrInSeg4M pass = null;
        int passengersSize;
        int passengerIndex;

        passengersSize = (pendingPnrs != null) ? pendingPnrs.size() : 0;

        if (pendingPnrs != null) {

            for (int i = 0; i < passengersSize; i++) {
                // 对应pnr列表中的信息
                passengerIndex = getPnrFlightIndex(pendingPnrs.get(i));
                if (passengerIndex == -1) {
                    break;
                }
                // 得到乘机人列表
                pass = PassengerListCache.getInstance().getPassengers(-1).get(passengerIndex);
                //得到人数
                count += pass.getPassengerInSeg().size();
            }
        }
        return count;
    }

    static void buildSelectedFlightVo(FlightListAdapter2 adp) {
        adp.buildFlightVos(1);
    }

    /**
     * 取航班的airlineCode,flightNumber,suffix,fltDate,deptAirport,arrvAirport信息
     *
     * @param mode 1：当前选中航班；2：全部航班
     */
    final void buildFlightVos(int mode) {
        // Mode 1 builds a single value object from selectedIndex, which must be a valid row by
        // then; it starts at -1. Mode 2 builds one per row, and any other mode leaves flightVos
        // empty.
        int n = 0;

        switch (mode) {
            case 1:
                n = 1;
                break;

            case 2:
                n = this.itemData.size();
                break;
        }

        // Cleared first, so the JSON sent by queryFlightData only contains this call's flights.
        this.flightVos.clear();

        for (int i = 0; i < n; i++) {
            FlightVo holder = null;
            // 航班
            int j = (mode == 1) ? this.selectedIndex : i;

            holder = new FlightVo();
            // 航空公司简称
            holder.setAirlineCode(this.itemData.get(j).getmFlightInfo4M().getSegVo().getAirlineCode());
            // 航班号
            holder.setFlightNumber(this.itemData.get(j).getmFlightInfo4M().getSegVo()
                    .getFltNumber());
            holder.setFlightSuffix(this.itemData.get(j).getmFlightInfo4M().getSegVo()
                    .getFltSuffix());
            // 航班起飞日期
            holder.setFlightScheduleDepartureDate(this.itemData.get(j).getmFlightInfo4M()
                    .getSegVo().getFltDate());
            // 航班出发机场
            holder.setFlightDepartureAirport(this.itemData.get(j).getmFlightInfo4M().getSegVo()
                    .getSegDeptAirport());
            // 航班到达机场
            holder.setFlightArrivalAirport(this.itemData.get(j).getmFlightInfo4M().getSegVo()
                    .getSegArrvAirport());

            this.flightVos.add(holder);
        }
    }

    /**
     * 从列表中删除指定航班并更新缓存
     */
    static void removeFlight(FlightListAdapter2 adp, int selectedIndex) {
        // Releases the row's PNRs, drops the row from every per-row list and from itemData, shifts
        // later rows' PNR positions down by one, removes it from flights, and writes both maps
        // back to FlightCache. For example, deleting row 1 removes PNRs mapped to 1 and moves
        // those at 2 to 1. selectedCounts is keyed by position, so only its own key is removed and
        // other keys are not shifted.
        int n = adp.itemData.get(selectedIndex).getmPnrInSeg4MsList().size();
        List<Integer> released = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            String pnr = adp.itemData.get(selectedIndex).getmPnrInSeg4MsList().get(i).getPnrNumber();
            if (adp.selectedPnrs.contains(pnr)) adp.selectedPnrs.remove(pnr);
            // The row's PNRs are released as removeSelectedPnrs releases them.
            adp.setPnrProtection(pnr, new FlightInfo4M(), 0);
            released.add(adp.getPnrFlightIndex(pnr));
        }
        // The int argument selects List.remove(int index), so the row's entry is removed rather
        // than a matching Boolean.
        adp.refreshingFlags.remove(selectedIndex);
        adp.unfolded.remove(selectedIndex);
        adp.selectedCounts.remove(selectedIndex);
        adp.checkedFlags.remove(selectedIndex);
        adp.allSelected.remove(selectedIndex);
        adp.itemData.remove(selectedIndex);
        // Keys are copied to an array first so entries can be removed during the loop without a
        // ConcurrentModificationException. PNRs of later rows move up one row with them.
        for (String pnr : adp.pnrIndexMap.keySet().toArray(new String[0])) {
            if (adp.pnrIndexMap.get(pnr) == selectedIndex) adp.pnrIndexMap.remove(pnr);
            else if (adp.pnrIndexMap.get(pnr) > selectedIndex) adp.pnrIndexMap.put(pnr, adp.pnrIndexMap.get(pnr) - 1);
        }
        if ((adp.flightInfos != null) && !(adp.flightInfos.isEmpty())) {
            adp.flightInfos.remove(selectedIndex);
        }
        adp.flights.remove(selectedIndex);
        FlightCache.getInstance().setFlightListItems(adp.itemData);
        FlightCache.getInstance().rebuildFlightInfos();
        FlightCache.getInstance().setCachePositions(adp.pnrFlightMap);
        FlightCache.getInstance().setFlightPositions(adp.pnrIndexMap);
        if (adp.selectionListener != null) {
            adp.selectionListener.restoreSelection(released);
        }
    }

    /**
     * 刷新数据 刷新整个航班的数据
     *
     * @param renewal 传递给刷新任务的标识
     */
    public final void refreshAll(boolean renewal) {
        // Marks every row as refreshing and notifies so that progress bars show, then queries
        // inventory for all rows in one task. Mode -1 is passed to the task.
        int n = (this.flights != null) ? this.flights.size() : 0;

        if (this.refreshingFlags != null) {
            this.refreshingFlags.clear();
        } else {
            this.refreshingFlags = new ArrayList<>();
        }

        for (int i = 0; i < n; i++) {
            this.refreshingFlags.add(true);
        }

        this.notifyDataSetChanged();
        this.buildFlightVos(2);
        queryFlightData(-1, renewal);
    }

    /**
     * 停止动画
     */
    public final void stopShaderAnim() {
        this.shaderLayout.toggleSlide(false, this, null);
    }

    /**
     * 展开或折叠航班项
     *
     * @param item 可展开的item对象
     * @param pos  展开item所在位置
     */
    public final void onItemUnfolded(BGSPFlightListItemLayout item, int pos) {
        // The row toggles only while it is unlocked, and it stays locked afterwards. unfolded then
        // records the state the row reports after toggling.
        if (!item.isLocked()) {
            item.setLocked(true);
            item.toggle(pos);

            boolean flag = item.isUnfolded();
            this.unfolded.set(pos, flag);
        }
    }

    /**
     * 若b中包含a中所有元素，返回true.
     *
     * @param a a
     * @param b b
     * @return 若b中包含a中所有元素，返回true.
     */
    private static boolean containsAll(List<String> a, List<String> b) {
        // Counts the elements of a found in b. For a = [A, B] and b = [B, C], t is 1, so the
        // result is false. An empty or null a always gives true.
        boolean result = false;

        int m = (a != null) ? a.size() : 0;
        int n = (b != null) ? b.size() : 0;

        int t = 0;
        for (int i = 0; i < m; i++) {
            for (int j = 0; j < n; j++) {
                if (a.get(i).equals(b.get(j))) {
                    t++;
                    break;
                }
            }
        }

        if (t == m) {
            result = true;
        }
        return result;
    }

    /**
     * 处理乘机人选择结果,将选中PNR及其在乘机人列表中的位置装入pnrFlightMap
     */
    @Override
    public final void onSelectionChanged(List<Integer> selection) {
        // Rebuilds the whole selection from passenger positions. An empty selection resets the
        // flags and title instead. Otherwise each position's PassengerListCache record becomes a
        // pending PNR, and rows holding every pending PNR are unchecked. Pending PNRs already
        // sitting in some row become selectedPnrs, which sets hasPassengers and chooses hint state
        // 0 rather than 1.
        List<String> tempSelectedKeys = new ArrayList<>();

        // 清空待切换状态集合
        if (this.selectedCounts != null) {
            // selectedCounts is cleared here because updateSegmentCounts only adds to it.
            this.selectedCounts.clear();
        }

        // 清空待选择PNR
        this.pendingPnrs.clear();
        this.selectedPnrs.clear();
        this.hasPassengers = false;
        FlightCache.getInstance().setListReady(false);

        // 选择信息为空-return
        if ((selection == null) || selection.isEmpty()) {
            resetChecked();
            resetAllSelected();
            this.showTitle();
            this.notifyDataSetChanged();
            this.updateSegmentCounts();
            return;
        }
        // 勾乘机人
        checkAll();

        this.pnrSegments = new ArrayList<>();

        // 选择消息输进pnrSegments
        PnrInSeg4M tempPnr;
        int length = selection.size();
        for (int i = 0; i < length; i++) {//遍历选择集合.

            tempPnr = PassengerListCache.getInstance().getPassengers(-1).get(selection.get(i));
            this.pendingPnrs.add(tempPnr.getPnrNumber());
            this.pnrSegments.add(tempPnr);
            // Records where each selected PNR sits in the passenger list; getPnrFlightIndex and
            // setPnrProtection read it later.
            this.pnrFlightMap.put(tempPnr.getPnrNumber(), selection.get(i));
        }

        int n = (this.itemData != null) ? this.itemData.size() : 0;

        for (int i = 0; i < n; i++) {
            Set<String> cpArray = this.itemData.get(i).getmPnrInSeg4Ms().keySet();
            tempSelectedKeys.addAll(cpArray);
            // A row is unchecked when it already holds all pending PNRs, for example when every
            // selected passenger is already on that flight.
            if (containsAll(this.pendingPnrs, new ArrayList<>(cpArray))) {
                this.checkedFlags.set(i, false);
            }
        }

        int m = (this.pendingPnrs != null) ? this.pendingPnrs.size() : 0;
        for (int i = 0; i < m; i++) {
            if (tempSelectedKeys.contains(this.pendingPnrs.get(i))) {
                this.selectedPnrs.add(this.pendingPnrs.get(i));
                this.hasPassengers = true;
                FlightCache.getInstance().setListReady(true);
            }
        }

        if (this.hasPassengers) {
            updateHint(0, -1);
        } else {
            updateHint(1, -1);
        }
        this.notifyDataSetChanged();
        this.updateSegmentCounts();
    }

    /**
     * 统计各航班中选中的PNR数并更新全选标识
     */
    private void updateSegmentCounts() {
        // Counts selected PNRs per row, then marks a row fully selected when its count equals its
        // PNR count. A row with 3 PNRs and 3 selected is true; a row with no PNRs is always false.
        // Both calls come from onSelectionChanged, after selectedCounts was cleared.
        int currentPos;
        if (this.selectedPnrs != null) {
            int n = this.selectedPnrs.size();
            for (int i = 0; i < n; i++) {
                currentPos = findFlightIndex(this.selectedPnrs.get(i));
                int passCount = selectedCounts.containsKey(currentPos) ?
                        selectedCounts.get(currentPos) + 1 : 1;
                selectedCounts.put(currentPos, passCount);
            }

            int m = (this.itemData != null) ? this.itemData.size() : 0;
            if (this.allSelected == null) {
                this.allSelected = new ArrayList<>();
            } else {
                this.allSelected.clear();
            }
            for (int i = 0; i < m; i++) {
                int curPnrCount = this.itemData.get(i).getmPnrInSeg4MsList().size();
                if (curPnrCount == 0) {
                    this.allSelected.add(false);
                } else if (this.selectedCounts.containsKey(i)) {
                    allSelected.add(selectedCounts.get(i) == curPnrCount);
                } else {
                    this.allSelected.add(false);
                }
            }
        }
    }

    // -------------------------------异步刷新方法---------------------------------------

    /**
     * 查询航班的余票信息
     */
    static void queryFlight(FlightListAdapter2 adp, int mode) {
        // Always requests a refresh; mode is passed through to the task unchanged.
        adp.queryFlightData(mode, true);
    }

    /**
     * Without a network only a toast is shown. If the value objects cannot be serialised, nothing
     * runs. Otherwise the task is kept in asyncTasks for cancelTasks and started on the
     * application's network executor with the JSON, mode and refresh flag as strings.
     */
    private void queryFlightData(int mode, boolean refresh) {
        if (NetworkUtil.isNetworkAvailable(this.context)) {
            String ja = JsonUtils.toJson(this.flightVos);
            if (ja == null) {
                return;
            }

            InventoryRefreshTask queryTask = new InventoryRefreshTask(this);
            this.asyncTasks.add(queryTask);

            queryTask.executeOnExecutor(SkyOneApplication.getInstance().getNetworkExecutor(),
                    new String[]{ja, String.valueOf(mode),
                            String.valueOf(refresh)});
        } else {
            CommonUtils.showToast(R.drawable.network_not_avail_icon, R.string.common_network_not_avail, 1);
        }
    }

    /**
     * 取消异步线程
     */
    public final void cancelTasks() {
        // Only tasks in RUNNING state are cancelled, with interruption; pending or finished tasks
        // are left alone, and the list itself is not cleared.
        if (this.asyncTasks != null) {
            for (int i = 0, n = this.asyncTasks.size(); i < n; i++) {
                InventoryRefreshTask task = this.asyncTasks.get(i);
                if ((task != null) && (task.getStatus() == AsyncTask.Status.RUNNING)) {
                    task.cancel(true);
                }
            }
        }
    }
}
