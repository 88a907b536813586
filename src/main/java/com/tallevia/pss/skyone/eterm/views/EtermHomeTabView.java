/*
 * Combines the overlapping tab title strip with an add button and passes their events on to
 * outside listeners. onFinishInflate inflates the tab layout into this view, creates the
 * EtermTabAdapter and registers this view as the title list's long-click, selection and width-mode
 * listener. Every other method therefore needs inflation to have finished first. Tab data goes in
 * through setTabs to the adapter, and selection goes through selectTab to both the adapter and the
 * title list. Width-mode changes swap the tab and add-button backgrounds between the normal and
 * small drawables.
 */
package com.tallevia.pss.skyone.eterm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.eterm.drag.EtermTabAdapter;
import com.tallevia.pss.skyone.eterm.drag.EtermTabItem;

import java.util.List;

/**
 * @ClassName: EtermHomeTabView
 * @Description: Tab的view
 */
public class EtermHomeTabView extends RelativeLayout implements OnClickListener, OnTabWidthModeListener, OnTabLongClickListener, OnTabSelectedListener {

    private Context context;

    /**
     * 添加Tab的按钮
     */
    private Button addButton;

    /**
     * 标签标题列表
     */
    private EtermHomeTabTitleListView titleList;

    private EtermTabAdapter tabAdapter;

    private OnAddTabListener addTabListener;
    private OnTabChangeListener tabChangeListener;

    private OnTabViewClickListener tabViewClickListener;

    public EtermHomeTabView(Context context) {
        this(context, null);
    }

    public EtermHomeTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EtermHomeTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This runs after this view's own XML has been inflated, and attaches the tab layout under
        // this view, so the child lookups below only work from here on.
        LayoutInflater.from(context).inflate(R.layout.eterm_tab_layout, this, true);
        titleList = (EtermHomeTabTitleListView) this.findViewById(R.id.eterm_tab_layout_item_view);

        // setAdapter registers the title list's data observer, so later notifications from this
        // adapter rebuild the tabs.
        tabAdapter = new EtermTabAdapter(context);
        // 设置标题listview
        titleList.setAdapter(tabAdapter);

        this.addButton = (Button) this.findViewById(R.id.eterm_tab_layout_add_button);
        this.addButton.setOnClickListener(this);

        this.titleList.setOnTabLongClickListener(this);
        this.titleList.setOnTabSelectedListener(this);

        titleList.setOnTabWidthModeListener(this);
    }

    /**
     * 
     * @Description: 设置添加按钮是否可用
     * @return void
     */
    public final void setAddEnabled(boolean enabled) {
        addButton.setEnabled(enabled);
    }

    /**
     * @Description: 设置选中
     * @param index
     * @return void
     */
    public final void selectTab(int index) {
        // The adapter gets the index before titleList.selectTab notifies it, so the rebuild
        // triggered by that call already has the new selection.
        tabAdapter.setSelectedIndex(index);
        this.titleList.selectTab(index);
    }

    /**
     * @Description: 设置tabs
     * @param tabs
     * @return void
     */
    public final void setTabs(List<EtermTabItem> tabs) {
        // Items reach the title list only through this adapter, whose registered observer lays out
        // the tabs again when notified.
        tabAdapter.setItems(tabs);
    }

    /**
     * 
     * @Description: 设置可以显示的width
     * @param width
     * @return void
     */
    public final void setAvailableWidth(int width) {
        titleList.setAvailableWidth(width);
    }

    @Override
    public void onClick(View v) {
        // The add button is the only view this instance is registered on, so every click here is
        // an add request; with no listener set it does nothing.
        if (addTabListener != null) {
            addTabListener.onAddTab(this);
        }
    }

    /**
     * 
     * @Description: 得到选择的页面序号
     * @return int
     */
    public final int getSelectedIndex() {
        return titleList.getSelectedIndex();
    }

    /**
     * 
     * @param addListener
     * @return void
     */
    public final void setOnAddTabListener(OnAddTabListener addListener) {
        addTabListener = addListener;
    }

    /**
     * @param viewLongClickListener
     */
    public final void setOnTabViewClickListener(OnTabViewClickListener viewLongClickListener) {
        this.tabViewClickListener = viewLongClickListener;
    }

    /**
     * @param tabChangeListener
     *            the tabChangeListener to set
     */
    public final void setOnTabChangeListener(OnTabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    @Override
    public final void onTabLongClick(View item) {
        if (this.tabViewClickListener != null) {
            // A long press on a tab is reported as a view click, carrying this view and the
            // pressed tab.
            this.tabViewClickListener.onTabViewClick(this, item);
        }
    }

    @Override
    public final void onTabSelected(int index) {
        if (this.tabChangeListener != null) {
            // Called from titleList.selectTab, which calls it only for an index within the tab
            // count.
            this.tabChangeListener.onTabChange(this, index);
        }
    }

    /**
     * 
     * @Description: 得到多个Tab
     * @return List<View>
     */
    public final List<View> getTabViews() {
        return titleList.getTabViews();
    }

    /**
     * 
     * @Description: 设置标签和添加按钮是否可用
     * @return void
     */
    public final void setTabsEnabled(boolean enabled) {
        // Disabling makes TabClickListener ignore taps and disables the add button; long presses
        // are still forwarded.
        titleList.setClickEnabled(enabled);
        addButton.setEnabled(enabled);
    }

    /**
     * 返回selectedView对象
     * 
     * @return selectedView对象
     */
    public final View getSelectedView() {
        return titleList.getSelectedView();
    }

    @Override
    public final void onTabWidthModeChanged(boolean isSmallMode) {
        // Small mode is chosen when the tabs do not fit the available width; it uses the narrow
        // background drawables for the first tab, the middle tabs and the add button.
        if (isSmallMode) {
            tabAdapter.setFirstTabBackground(R.drawable.eterm_first_tab_bg_small_selector);
            tabAdapter.setMiddleTabBackground(R.drawable.eterm_middle_tab_bg_small_selector);
            addButton.setBackgroundResource(R.drawable.eterm_tab_add_small_bg_selector);
        } else {
            tabAdapter.setFirstTabBackground(R.drawable.eterm_first_tab_bg_selector);
            tabAdapter.setMiddleTabBackground(R.drawable.eterm_middle_tab_bg_selector);
            addButton.setBackgroundResource(R.drawable.eterm_tab_add_button_selector);
        }
    }

}
