/*
 * Lays out tab titles as overlapping children of a frame, placing each one by its left margin.
 * Children come only from a BaseAdapter: setAdapter registers TabDataObserver, whose onChanged
 * rebuilds tabViews and re-adds every view through addTabView. The public addView variants and the
 * bulk removal methods throw, so nothing else can insert children. selectTab notifies the adapter,
 * which triggers that rebuild, and then moves the chosen tab to the end of the child order so it
 * draws on top. TabClickListener calls selectTab on taps, and tabWidth and availableWidth decide
 * whether the observer switches to the narrow tab width.
 */
package com.tallevia.pss.skyone.eterm.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: EtermHomeTabTitleListView
 * @Description: 标签标题列表
 */
public class EtermHomeTabTitleListView extends FrameLayout implements OnLongClickListener {

    /**
     * Amount each tab overlaps its left neighbour, so each tab after the first advances by its
     * width minus this value.
     */
    static final int tabMargin = CommonUtils.getDimensionPx(R.dimen.eterm_tab_margin_value);

    private static final int tabChildHeight = CommonUtils.getDimensionPx(R.dimen.eterm_tab_child_height);

    private static final int selectTabWidth = CommonUtils.getDimensionPx(R.dimen.eterm_tab_select_tab_width);

    /**
     * Width given to the selected tab, and to a lone tab, in onMeasure; the observer also uses it
     * as tabWidth when all tabs fit.
     */
    int selectedTabWidth = selectTabWidth;

    static final int normalChildWidth = CommonUtils.getDimensionPx(R.dimen.eterm_tab_normal_child_width);

    static final int selectViewMargin = CommonUtils.getDimensionPx(R.dimen.eterm_tab_select_view_margin_value);

    transient BaseAdapter adapter;

    /**
     * 所有Tab的数量
     */
    transient int tabCount;

    /**
     * 标签选择监听器
     */
    private transient OnTabSelectedListener selectListener;

    /**
     * 当前选择的标签索引，-1代表没有选择标签
     */
    transient int selectedIndex = -1;

    /**
     * Width of unselected tabs, set by TabDataObserver: 0 for zero or one tab, normalChildWidth in
     * small mode, otherwise selectedTabWidth.
     */
    int tabWidth;

    boolean clickEnabled = true;

    /**
     * 标签的单击事件监听器
     */
    transient View.OnClickListener tabClickListener = new TabClickListener(this);

    /**
     * 数据观察者
     */
    private transient DataSetObserver dataObserver = new TabDataObserver(this);

    /**
     * 标签的View列表
     */
    transient List<View> tabViews = new ArrayList<View>();

    OnTabWidthModeListener sizeListener;

    /**
     * Width the tabs may occupy; TabDataObserver compares the needed content width against it to
     * choose small mode.
     */
    int availableWidth;

    static final int paddingRight = CommonUtils.getDimensionPx(R.dimen.eterm_tab_padding_right);

    private OnTabTouchListener touchListener;

    /**
     * Created on first use and then reused by dispatchTouchEvent, so no Rect is allocated on each
     * move event.
     */
    private Rect hitRect;

    /**
     * Set to the index of the topmost visible tab under the last down or move event, or -1 when
     * none was hit.
     */
    private int lastHitIndex;

    private OnTabLongClickListener longClickListener;

    /**
     * @Description: 设置标签可以点击还是禁止点击
     * @param clickEnabled
     *            标签是否可以点击
     * @return void
     */
    public final void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    public EtermHomeTabTitleListView(Context context) {
        this(context, null);
    }

    public EtermHomeTabTitleListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EtermHomeTabTitleListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setForegroundGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * 
     * @Description: 设置Adapter
     * @param adapter
     * @return void
     */
    public final void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(dataObserver);
    }

    /**
     * 
     * @Description: 设置标签选择监听器
     * @param selectListener
     *            标签选择监听器
     * @return void
     */
    public final void setOnTabSelectedListener(OnTabSelectedListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * 调用父类的removeAllViews，本类的removeAllViews不可用
     */
    final void removeAllTabViews() {
        super.removeAllViews();
    }

    /**
     * 
     * @Description: 添加多个标签时，根据下标值来进行布局调整
     * @param view
     *            多个标签视图
     * @param offset
     *            根据下标值算出偏移量，进行标签布局调整
     * @return void
     */
    final void addTabView(View view, int offset) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // If the view already has layout params they must be FrameLayout params; the tab is then
        // pinned to the bottom and shifted right by offset through its left margin. A view without
        // params gets default params and no offset.
        FrameLayout.LayoutParams frameLp = (FrameLayout.LayoutParams) lp;
        final boolean newLp = lp == null;
        if (newLp) {
            frameLp = generateDefaultLayoutParams();
            if (frameLp == null) {
                throw new IllegalArgumentException("generateDefaultLayoutParams() cannot return null");
            }
        } else {
            frameLp.gravity = Gravity.BOTTOM;
            frameLp.setMargins(offset, 0, 0, 0);
        }
        // Index -1 appends, so a tab added later sits later in child order and is drawn over the
        // earlier ones.
        super.addView(view, -1, frameLp);
    }

    /**
     * @Description: 选择指定位置上的标签，如果index是-1，则不选取任何标签
     * @param index
     * @return void
     */
    public final void selectTab(int index) {
        // The previous tab is deselected only when the stored index is in range, so -1 or an index
        // past tabCount is skipped.
        if (selectedIndex >= 0 && selectedIndex < tabCount) {
            tabViews.get(selectedIndex).setSelected(false);
            tabViews.get(selectedIndex).setOnClickListener(tabClickListener);
        }
        selectedIndex = index;
        // This reaches the registered TabDataObserver, which rebuilds every tab as unselected and
        // positions them around the new selectedIndex; the steps below then mark the chosen tab.
        adapter.notifyDataSetChanged();
        // An out-of-range index, such as -1, leaves every tab unselected and does not call the
        // select listener.
        if (index >= 0 && index < tabCount) {
            tabViews.get(index).setOnClickListener(tabClickListener);
            tabViews.get(index).setSelected(true);
            View view = tabViews.get(index);
            // Removing and re-adding the view moves the selected tab to the end of the child
            // order, so it is drawn above its overlapping neighbours.
            this.removeView(view);
            // This is the offset the observer gives the selected tab, except that index 0 stays at
            // 0. Example: tabWidth 150, tabMargin 20, selectViewMargin 30 and index 2 give 130*2 -
            // 10 = 250.
            int offset = (index != 0 ? (tabWidth - tabMargin) * index - (selectViewMargin - tabMargin) : 0);
            addTabView(view, offset);
            if (selectListener != null) {
                selectListener.onTabSelected(index);
            }
        }
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * 
     * @Description: 获得选择的View
     * @return View
     */
    public final View getSelectedView() {
        // Expects selectedIndex to be -1 or a valid position in tabViews.
        return selectedIndex == -1 ? null : tabViews.get(selectedIndex);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each tab is measured to an exact width: the selected tab, or the only tab, gets
        // selectedTabWidth and the rest get tabWidth.
        for (int i = 0; i < tabCount; i++) {
            View view = tabViews.get(i);
            view.measure((tabCount == 1 || i == selectedIndex ? MeasureSpec.makeMeasureSpec(selectedTabWidth, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(
                    tabWidth,
                    MeasureSpec.EXACTLY)),
                    heightMeasureSpec);
        }
        // The overlaps shrink the total width: four tabs with selectedTabWidth 200, tabWidth 150
        // and tabMargin 20 measure 200 + 3*130 = 590; a single tab measures just selectedTabWidth.
        // The height is always tabChildHeight.
        setMeasuredDimension(selectedTabWidth + (tabCount - 1) * (tabWidth - tabMargin), tabChildHeight);
    }

    /**
     * 
     * @Description: 获得多个标签的集合
     * @return List<View>
     */
    public final List<View> getTabViews() {
        return tabViews;
    }

    public final void setOnTabLongClickListener(OnTabLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed after the listener has run.
        if (longClickListener != null) {
            longClickListener.onTabLongClick(v);
        }
        return false;
    }

    /**
     * Every public addView variant throws, as do removeAllViews, removeViewAt and removeViews;
     * children are added only through addTabView and removed through removeAllTabViews or
     * removeView.
     */
    @Override
    public void addView(View child) {
        throw new UnsupportedOperationException("This method is not supported!");
    }

    @Override
    public void addView(View child, int index) {
        throw new UnsupportedOperationException("This method is not supported!");
    }

    @Override
    public void addView(View child, int width, int height) {
        throw new UnsupportedOperationException("This method is not supported!");
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        throw new UnsupportedOperationException("This method is not supported!");
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        throw new UnsupportedOperationException("This method is not supported!");
    }

    @Override
    public void removeAllViews() {
        throw new UnsupportedOperationException("This method is not supported!");
    }

    @Override
    public void removeViewAt(int index) {
        throw new UnsupportedOperationException("This method is not supported!");
    }

    @Override
    public void removeViews(int start, int count) {
        throw new UnsupportedOperationException("This method is not supported!");
    }

    /**
     * 设置可以显示的宽度
     */
    public final void setAvailableWidth(int availableWidth) {
        this.availableWidth = availableWidth;
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only down and move events update lastHitIndex; every event is still passed on to super.
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            int x = (int) ev.getX();
            int y = (int) ev.getY();

            Rect rect = hitRect;
            if (rect == null) {
                hitRect = rect = new Rect();
            }
            int index = -1;
            // 找到最后一个点击的View
            // 应该从后往前循环
            for (int i = getChildCount() - 1; i >= 0; i--) {
                View child = tabViews.get(i);
                // Only visible tabs are tested, using getHitRect, which gives the child's bounds
                // in this view's coordinates, the same space as the event's x and y.
                if (child.getVisibility() == View.VISIBLE) {
                    child.getHitRect(rect);
                    if (rect.contains(x, y)) {
                        index = i;
                        break;
                    }
                }
            }
            if (index != lastHitIndex) {
                lastHitIndex = index;
            }
            break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置标签宽度模式监听器
     * 
     * @param listener
     */
    public final void setOnTabWidthModeListener(OnTabWidthModeListener listener) {
        sizeListener = listener;
    }
}
