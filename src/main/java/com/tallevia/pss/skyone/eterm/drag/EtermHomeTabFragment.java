/*
 * Hosts up to three tab strips (up, bottom and right), each paired with a layout that stacks one
 * EtermView per tab, and moves tabs and their views between the strips during a drag. In each area
 * the tab list and the view list stay in the same order, so tab i always maps to view i, and every
 * add, move, reorder and merge updates both lists. Clicking an already-selected tab calls
 * startDrag. After that, static helpers such as moveDraggedTab and reorderDraggedTab relocate the
 * dragged tab and its view, with draggedTab, draggedEtermView, dragIndex and dragSourceArea
 * carrying state between calls. Selection flows through onTabChange, which shows the matching
 * view, highlights its area and hands that view to the registered listeners. onCreateView must run
 * first, because it builds the lists and creates the first tab that onResume uses.
 */
package com.tallevia.pss.skyone.eterm.drag;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.tallevia.mr.util.ViewUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.ObjectCache;
import com.tallevia.pss.skyone.common.request.MainRequestType;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.OnTouchInterceptor;
import com.tallevia.pss.skyone.common.views.drag.PopupTipView;
import com.tallevia.pss.skyone.eterm.model.BlackScreenMobileSetVo;
import com.tallevia.pss.skyone.eterm.views.EtermHomeTabView;
import com.tallevia.pss.skyone.eterm.views.OnAddTabListener;
import com.tallevia.pss.skyone.eterm.views.OnTabChangeListener;
import com.tallevia.pss.skyone.eterm.views.OnTabViewClickListener;
import com.tallevia.pss.skyone.eterm.views.etermview.EtermView;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EtermHomeTabFragment extends Fragment implements OnAddTabListener, OnTabViewClickListener, OnTabChangeListener {
    private static final String TAG;
    int dragIconWidth;
    int dragIconHeight;
    int deleteAreaBottom;
    int touchX;
    int touchY;
    private View rootView;
    private LinearLayout upLayout;
    LinearLayout bottomLayout;
    LinearLayout upEtermViewLayout;
    LinearLayout bottomEtermViewLayout;
    LinearLayout rightLayout;
    LinearLayout rightEtermViewLayout;
    LinearLayout dropTargetLayout;
    EtermHomeTabView upTabView;
    EtermHomeTabView bottomTabView;
    EtermHomeTabView rightTabView;
    TabSwitchListener tabSwitchListener;
    MainActivity activity;
    private OnTouchInterceptor touchInterceptor;
    /**
     * Each tab list is paired by position with the EtermView list of the same area, so index i of
     * upTabs names the view at index i of upEtermViews.
     */
    List<EtermTabItem> upTabs;
    List<EtermTabItem> bottomTabs;
    List<EtermTabItem> rightTabs;
    List<EtermView> upEtermViews;
    List<EtermView> bottomEtermViews;
    List<EtermView> rightEtermViews;
    /**
     * Filled in onCreateView in the order up, bottom, right, so highlightLayout indexes 0, 1 and 2
     * mean those areas.
     */
    private List<LinearLayout> etermViewLayouts;
    private CommandSendListener commandSendListener;
    DeleteLayoutListener deleteLayoutListener;
    private EtermViewListener etermViewListener;
    PopupTipView dragPopup;
    EtermTabItem draggedTab;
    int tabWidth;
    int leftTabParentWidth;
    int upAreaTop;
    int rightAreaLeft;
    int bottomAreaTop;
    int upAreaBottom;
    /**
     * Area code of the screen a drag began in: 100 up, 101 bottom, 102 right, as passed by
     * onTabViewClick to startDrag. removeDraggedEtermView compares against it to choose which tab
     * to reselect.
     */
    private int dragSourceArea;
    /**
     * 100 is the state restored by mergeTabs, and by moveDraggedTabToUp once the right area
     * empties. While it holds any other value, bottom and right tabs may be dragged even when each
     * is the only tab in its strip.
     */
    int screenMode;
    private int tabCounter;
    /**
     * Position of the dragged tab in the list it is currently in, or -1 when no drag is under way.
     */
    int dragIndex;
    EtermView draggedEtermView;
    EtermView currentEtermView;
    View selectedTabView;
    private float fontSize;
    private int backgroundColor;
    private int foregroundColor;
    private boolean firstResume;

    static {
        TAG = EtermHomeTabFragment.class.getSimpleName();
    }

    /**
     * These defaults equal the fallbacks in loadStyle, so views look the same when stored settings
     * can't be read. tabCounter starts at 1, so the first tab is named T1.
     */
    public EtermHomeTabFragment() {
        super();
        this.dragSourceArea = 100;
        this.screenMode = 100;
        this.dragIndex = -1;
        this.tabCounter = 1;
        this.fontSize = 12.0F;
        this.backgroundColor = Color.BLACK;
        this.foregroundColor = Color.GREEN;
        this.firstResume = true;
        this.touchInterceptor = new TabDragListener(this);
    }

    /**
     * Static helpers that each reset one drag field on the given fragment; a dragIndex of -1 means
     * no tab is being dragged.
     */
    static void resetDragIndex(EtermHomeTabFragment fragment) {
        fragment.dragIndex = -1;
    }

    static void clearDragPopup(EtermHomeTabFragment fragment) {
        fragment.dragPopup = null;
    }

    static void clearDropTarget(EtermHomeTabFragment fragment) {
        fragment.dropTargetLayout = null;
    }

    /**
     * 将拖拽中的标签移回上屏
     */
    static void moveDraggedTabToUp(EtermHomeTabFragment fragment) {
        // Acts only the first time the dragged tab enters the up area; further calls while it is
        // already there change nothing.
        if (!fragment.upTabs.contains(fragment.draggedTab)) {
            if (fragment.rightTabs.contains(fragment.draggedTab)) {
                updateTabs(fragment.rightTabs, fragment.rightTabView, fragment.draggedTab, false);
            }
            // Once the right strip holds no tabs, the fragment returns to mode 100, hides the
            // right area and gives the up strip the full tabWidth.
            if (fragment.rightTabs.isEmpty()) {
                fragment.screenMode = 100;
                fragment.rightLayout.setVisibility(View.GONE);
                fragment.upTabView.setAvailableWidth(fragment.tabWidth);
            }
            updateTabs(fragment.upTabs, fragment.upTabView, fragment.draggedTab, true);
            // The view must leave the right layout before it is added to the up layout, since an
            // Android View can have only one parent. Passing area 102 lets removeDraggedEtermView
            // decide which right tab to reselect.
            fragment.removeDraggedEtermView(fragment.rightEtermViews, fragment.rightEtermViewLayout, 102, fragment.rightTabView);
            fragment.addDraggedEtermView(fragment.upEtermViews, fragment.upEtermViewLayout, fragment.upTabView);
            // The tab was appended, so its new dragIndex is the last up position.
            fragment.dragIndex = fragment.upTabs.size() - 1;
            fragment.selectedTabView.setAlpha(0.5F);
        }
    }

    /**
     * 将拖拽中的标签从一个屏移到另一个屏
     */
    static void moveDraggedTab(EtermHomeTabFragment fragment, EtermHomeTabView fromTabView, EtermHomeTabView toTabView,
            List<EtermTabItem> fromTabs, List<EtermTabItem> toTabs, int sourceArea, LinearLayout fromLayout,
            LinearLayout toLayout, List<EtermView> fromViews, List<EtermView> toViews) {
        // The tab is removed from the source only if it is still there, then appended to the
        // target, so tab and view land at the end of the target lists in matching positions.
        if (fromTabs.contains(fragment.draggedTab)) {
            updateTabs(fromTabs, fromTabView, fragment.draggedTab, false);
        }
        updateTabs(toTabs, toTabView, fragment.draggedTab, true);
        fragment.removeDraggedEtermView(fromViews, fromLayout, sourceArea, fromTabView);
        fragment.addDraggedEtermView(toViews, toLayout, toTabView);
        fragment.dragIndex = toTabs.size() - 1;
        fragment.selectedTabView.setAlpha(0.5F);
        // dropTargetLayout remembers the area just entered. If the dragged tab is its only tab,
        // the whole area is dimmed too, and removeDraggedEtermView restores alpha to 1 when the
        // view leaves again.
        fragment.dropTargetLayout = toLayout;
        if (toTabs.size() == 1) {
            fragment.dropTargetLayout.setAlpha(0.5F);
        }
    }

    static void removeTab(List<EtermTabItem> tabs, EtermHomeTabView tabView, EtermTabItem tab) {
        updateTabs(tabs, tabView, tab, false);
    }

    /**
     * Mutates the list in place, then pushes that same list to the tab view. Removal uses equals,
     * which EtermTabItem doesn't override, so only the identical instance is removed.
     */
    private static void updateTabs(List<EtermTabItem> tabs, EtermHomeTabView tabView, EtermTabItem tab, boolean add) {
        if (add) {
            tabs.add(tab);
        } else {
            tabs.remove(tab);
        }

        tabView.setTabs(tabs);
    }

    /**
     * Appends draggedEtermView to the end of the list and the layout, then selects that last
     * index, which matches the tab that updateTabs appended just before.
     */
    final void addDraggedEtermView(List<EtermView> views, LinearLayout layout, EtermHomeTabView tabView) {
        views.add(this.draggedEtermView);
        layout.addView(this.draggedEtermView);
        tabView.selectTab(views.size() - 1);
    }

    static void detachDraggedEtermView(EtermHomeTabFragment fragment, List<EtermView> views, LinearLayout layout,
            int area, EtermHomeTabView tabView) {
        fragment.removeDraggedEtermView(views, layout, area, tabView);
    }

    /**
     * Does nothing unless the view is in this list. Afterwards it picks a new selection. In the
     * drag's source area it selects the tab before the old dragIndex, or tab 0 if the dragged tab
     * was first and others remain; in any other area it selects the last tab. Example: dragging T3
     * out of up tabs [T1, T2, T3] with dragIndex 2 selects index 1, which is T2.
     */
    private void removeDraggedEtermView(List<EtermView> views, LinearLayout layout, int area, EtermHomeTabView tabView) {
        if (views.contains(this.draggedEtermView)) {
            views.remove(this.draggedEtermView);
            layout.removeView(this.draggedEtermView);
            // Undoes the half alpha that moveDraggedTab puts on a target area holding only the
            // dragged tab.
            layout.setAlpha(1.0F);
            if (this.dragSourceArea == area) {
                if (this.dragIndex == 0) {
                    if (!views.isEmpty()) {
                        tabView.selectTab(0);
                    }
                } else {
                    tabView.selectTab(this.dragIndex - 1);
                }
            } else {
                tabView.selectTab(views.size() - 1);
            }
        }

    }

    /**
     * Builds every list before any tab exists, and calls loadStyle before addTab so the first view
     * gets the cached style.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = (MainActivity) this.getActivity();
        // The interceptor is registered on the activity here and removed again in onDetach.
        this.activity.addTouchListener(this.touchInterceptor);
        this.upTabs = new ArrayList<EtermTabItem>();
        this.bottomTabs = new ArrayList<EtermTabItem>();
        this.rightTabs = new ArrayList<EtermTabItem>();
        this.upEtermViews = new ArrayList<EtermView>();
        this.bottomEtermViews = new ArrayList<EtermView>();
        this.rightEtermViews = new ArrayList<EtermView>();
        this.etermViewLayouts = new ArrayList<LinearLayout>();
        this.rootView = inflater.inflate(R.layout.main_eterm_home_tab_fragment, container, false);
        //加载样式
        this.loadStyle();

        this.upTabView = (EtermHomeTabView) this.rootView.findViewById(R.id.eterm_tab_up_screen);
        this.upLayout = (LinearLayout) this.rootView.findViewById(R.id.eterm_tab_up_layout);
        this.upEtermViewLayout = (LinearLayout) this.rootView.findViewById(R.id.eterm_tab_up_screen_eterm_view_layout);
        // 注册一个监听器
        this.registerListeners(this.upTabView);
        this.etermViewLayouts.add(this.upEtermViewLayout);
        this.bottomTabView = (EtermHomeTabView) this.rootView.findViewById(R.id.eterm_tab_bottom_screen);
        this.bottomTabView.setTabs(this.bottomTabs);
        this.bottomLayout = (LinearLayout) this.rootView.findViewById(R.id.eterm_tab_bottom_layout);
        this.bottomEtermViewLayout = (LinearLayout) this.rootView.findViewById(R.id.eterm_tab_bottom_screen_eterm_view_layout);
        this.registerListeners(this.bottomTabView);
        this.etermViewLayouts.add(this.bottomEtermViewLayout);
        this.rightTabView = (EtermHomeTabView) this.rootView.findViewById(R.id.eterm_tab_right_screen);
        this.rightTabView.setTabs(this.rightTabs);
        this.rightLayout = (LinearLayout) this.rootView.findViewById(R.id.eterm_tab_right_layout);
        this.rightEtermViewLayout = (LinearLayout) this.rootView.findViewById(R.id.eterm_tab_right_screen_eterm_view_layout);
        this.registerListeners(this.rightTabView);
        this.etermViewLayouts.add(this.rightEtermViewLayout);

        //拖拽的icon
        Drawable dragDrawable = this.getResources().getDrawable(R.drawable.eterm_tab_drag_bg);
        this.dragIconWidth = dragDrawable.getIntrinsicWidth();
        this.dragIconHeight = dragDrawable.getIntrinsicHeight();
        this.rootView.measure(0, 0);
        this.tabWidth = CommonUtils.getDimensionPx(R.dimen.eterm_tab_fragment_width);
        this.rootView.getMeasuredHeightAndState();
        this.leftTabParentWidth = CommonUtils.getDimensionPx(R.dimen.eterm_tab_fragment_left_tab_parent_width);
        this.upTabView.setAvailableWidth(this.tabWidth);
        this.bottomTabView.setAvailableWidth(this.tabWidth);
        this.rightTabView.setAvailableWidth(this.leftTabParentWidth);
        // Every fragment starts with one up tab, T1, and onResume relies on upEtermViews holding
        // its view at index 0.
        this.addTab(this.upTabs, this.upTabView, this.upEtermViews, this.upEtermViewLayout);
        this.upTabView.measure(0, 0);
        this.upTabView.getMeasuredHeightAndState();
        this.activity.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        this.activity.getWindow().getWindowManager().getDefaultDisplay().getHeight();
        this.bottomAreaTop = CommonUtils.getDimensionPx(R.dimen.eterm_tab_fragment_bottom_area_up);
        this.upAreaBottom = CommonUtils.getDimensionPx(R.dimen.eterm_tab_fragment_up_area_bottom);
        this.rightAreaLeft = CommonUtils.getDimensionPx(R.dimen.eterm_tab_fragment_right_area_left);
        this.deleteAreaBottom = CommonUtils.getDimensionPx(R.dimen.eterm_tab_fragment_delete_area_bottom);
        this.upAreaTop = CommonUtils.getDimensionPx(R.dimen.eterm_tab_fragment_up_area_up);
        return this.rootView;
    }

    private void registerListeners(EtermHomeTabView tabView) {
        tabView.setOnAddTabListener((OnAddTabListener) this);
        tabView.setOnTabViewClickListener((OnTabViewClickListener) this);
        tabView.setOnTabChangeListener((OnTabChangeListener) this);
    }

    /**
     * Adds a tab to the strip whose add control was pressed, choosing that strip by its view id.
     */
    public final void onAddTab(EtermHomeTabView tabView) {
        // The count is taken before the new tab is added. Once the three lists together hold 9 or
        // more tabs, the add control of every strip is turned off, and nothing in this class turns
        // it back on.
        if (this.upTabs.size() + this.bottomTabs.size() + this.rightTabs.size() >= 9) {
            this.upTabView.setAddEnabled(false);
            this.bottomTabView.setAddEnabled(false);
            this.rightTabView.setAddEnabled(false);
        }

        switch (tabView.getId()) {
            case R.id.eterm_tab_bottom_screen:
                this.addTab(this.bottomTabs, this.bottomTabView, this.bottomEtermViews, this.bottomEtermViewLayout);
                return;
            case R.id.eterm_tab_right_screen:
                this.addTab(this.rightTabs, this.rightTabView, this.rightEtermViews, this.rightEtermViewLayout);
                return;
            case R.id.eterm_tab_up_screen:
                // Falls through to the empty default, which has no further effect.
                this.addTab(this.upTabs, this.upTabView, this.upEtermViews, this.upEtermViewLayout);
            default:
        }
    }

    /**
     * Appends a new tab and a full-size EtermView styled from the current fields, then selects the
     * new last index. Names come from tabCounter, which only grows, so names never repeat within
     * one fragment: the third tab ever added is T3 even if T1 was removed.
     */
    private void addTab(List<EtermTabItem> tabs, EtermHomeTabView tabView, List<EtermView> etermViews, LinearLayout layout) {
        tabs.add(new EtermTabItem("T" + this.tabCounter));
        tabView.setTabs(tabs);
        ++this.tabCounter;
        EtermView etermView = new EtermView(this.activity);
        etermView.setInputTextSize(this.fontSize);
        etermView.setOutputTextSize(this.fontSize);
        etermView.setInputTextColor(this.foregroundColor);
        etermView.setInputBackgroundColor(this.backgroundColor);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        etermViews.add(etermView);
        etermView.setLayoutParams(params);
        layout.addView(etermView);
        etermView.setFocusListener(new ScrollSelectionListener(this));
        tabView.selectTab(tabs.size() - 1);
    }

    /**
     * Reads the settings object cached under ETERM_GET_SET and parses each field on its own, so
     * one bad value doesn't reset the others.
     */
    private void loadStyle() {
        BlackScreenMobileSetVo setVo = ObjectCache.getInstance().getObject(MainRequestType.ETERM_GET_SET, BlackScreenMobileSetVo.class);

        try {
            // A value such as "14px" becomes 14.0. A missing cache entry or a null font throws,
            // and the catch falls back to 12.
            this.fontSize = Float.valueOf(setVo.getFont().replaceAll("px", ""));
        } catch (Exception e) {
            this.fontSize = 12.0F;
        }

        try {
            // Color.parseColor throws IllegalArgumentException on an unknown color string. Any
            // failure falls back to black here, and to green for the foreground below.
            this.backgroundColor = Color.parseColor(setVo.getBcolor());
        } catch (Exception e) {
            this.backgroundColor = Color.BLACK;
        }

        try {
            this.foregroundColor = Color.parseColor(setVo.getFcolor());
        } catch (Exception e) {
            this.foregroundColor = Color.GREEN;
        }

    }

    /**
     * Makes only the view at index visible. Other views are hidden only when isShown reports them
     * visible, and an index outside the list hides every shown view.
     */
    private static void showEtermViewAt(List<EtermView> etermViews, int index) {
        int size = etermViews.size();

        for (int position = 0; position < size; ++position) {
            if (position == index) {
                etermViews.get(position).setVisibility(View.VISIBLE);
            } else if (etermViews.get(position).isShown()) {
                etermViews.get(position).setVisibility(View.GONE);
            }
        }

    }

    /**
     * Records the drag source, shows a popup with the tab title near the touch point, turns off
     * the sliding menu and tells the delete-area listener that a drag has started.
     */
    private void startDrag(int area, int index, List<EtermTabItem> tabs, LinearLayout layout, List<EtermView> etermViews) {
        this.dragSourceArea = area;
        this.draggedTab = tabs.get(index);
        // The popup is created once per fragment and reused for later drags.
        if (this.dragPopup == null) {
            this.dragPopup = new PopupTipView(this.getActivity());
            this.dragPopup.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        CommonUtils.initSession();
        this.dragPopup.hide();
        this.dragPopup.setBackgroundResource(R.drawable.eterm_tab_drag_bg);
        this.dragPopup.setTextColor(this.getResources().getColor(R.color.bgsp_text_label_normal));
        this.dragPopup.setPadding(80, 10, 0, 0);
        this.dragPopup.setTextSize(15.5F);
        this.dragPopup.setText(this.draggedTab.getText());
        // The popup sits right of and below the touch point: with a 90 by 60 icon and a touch at
        // 200, 300, it is placed at 260, 330.
        this.dragPopup.showAt(layout.getWindowToken(), this.touchX + this.dragIconWidth * 2 / 3, this.touchY + this.dragIconHeight - 30);
        this.draggedEtermView = etermViews.get(index);
        this.activity.setSlidingMenuEnabled(false);
        if (this.deleteLayoutListener != null) {
            this.deleteLayoutListener.setDeleteLayoutState(true, false);
        }

        // currentEtermView becomes the dragged view, which is the view reorderDraggedTab later
        // moves.
        this.currentEtermView = etermViews.get(index);
    }

    /**
     * A drag starts only on a click of the tab that is already selected.
     */
    public final void onTabViewClick(EtermHomeTabView tabView, View clickedView) {
        int id = tabView.getId();
        int selectedIndex = tabView.getSelectedIndex();
        switch (id) {
            case R.id.eterm_tab_bottom_screen:
                // Bottom and right strips allow dragging their only tab while the screen is split
                // (mode other than 100). The up strip always needs at least two tabs, so a drag
                // never empties it.
                if ((this.bottomTabs.size() > 1 || this.screenMode != 100) && clickedView.isSelected()) {
                    this.startDrag(101, selectedIndex, this.bottomTabs, this.bottomLayout, this.bottomEtermViews);
                } else {
                    return;
                }
                break;
            case R.id.eterm_tab_right_screen:
                if ((this.rightTabs.size() > 1 || this.screenMode != 100) && clickedView.isSelected()) {
                    this.startDrag(102, selectedIndex, this.rightTabs, this.rightLayout, this.rightEtermViews);
                } else {
                    return;
                }
                break;
            case R.id.eterm_tab_up_screen:
                if (this.upTabs.size() > 1 && clickedView.isSelected()) {
                    this.startDrag(100, selectedIndex, this.upTabs, this.upLayout, this.upEtermViews);
                } else {
                    return;
                }
                break;
            default:
                break;
        }

        // Reached only after startDrag, so focus goes to the dragged view's editor and dragIndex
        // starts at that tab's position.
        currentEtermView.requestFocusOnEditor();
        this.dragIndex = selectedIndex;
    }

    /**
     * Gives the enabled background to the one view layout at index and the disabled background to
     * the others.
     */
    private void highlightLayout(int index) {
        int size = etermViewLayouts.size();

        for (int position = 0; position < size; ++position) {
            if (position == index) {
                etermViewLayouts.get(position).setBackgroundResource(R.drawable.eterm_tab_full_screen_enable_bg);
            } else {
                etermViewLayouts.get(position).setBackgroundResource(R.drawable.eterm_tab_full_screen_disable_bg);
            }
        }

    }

    /**
     * Keeps currentEtermView, the visible view and selectedTabView in step with the strip's new
     * selection, and highlights that area.
     */
    public final void onTabChange(EtermHomeTabView tabView, int index) {
        switch (tabView.getId()) {
            case R.id.eterm_tab_bottom_screen:
                this.currentEtermView = bottomEtermViews.get(index);
                showEtermViewAt(bottomEtermViews, index);
                this.selectedTabView = this.bottomTabView.getSelectedView();
                this.highlightLayout(1);
                break;
            case R.id.eterm_tab_right_screen:
                this.currentEtermView = rightEtermViews.get(index);
                showEtermViewAt(rightEtermViews, index);
                this.selectedTabView = this.rightTabView.getSelectedView();
                this.highlightLayout(2);
                break;
            case R.id.eterm_tab_up_screen:
                this.currentEtermView = upEtermViews.get(index);
                showEtermViewAt(upEtermViews, index);
                this.selectedTabView = this.upTabView.getSelectedView();
                this.highlightLayout(0);
                break;
            default:
                break;
        }

        this.currentEtermView.requestFocusOnEditor();
        // The candidate listener is attached only when a selection listener is registered; both
        // come from the setters below, and each newly selected view receives it again.
        if (this.etermViewListener != null) {
            this.etermViewListener.setEtermView(this.currentEtermView);
            this.currentEtermView.setCandidateListener(this.commandSendListener);
        }

    }

    public final void setSelectionListener(EtermViewListener listener) {
        this.etermViewListener = listener;
    }

    public final void setDragListener(CommandSendListener listener) {
        this.commandSendListener = listener;
    }

    public final void setDragStateListener(DeleteLayoutListener listener) {
        this.deleteLayoutListener = listener;
    }

    /**
     * Reapplies the cached style to every existing view. Tabs added later pick it up from the
     * fields that loadStyle has just set.
     */
    public final void refreshStyle() {
        this.loadStyle();
        applyStyleToAll(this.upEtermViews, this.fontSize, this.backgroundColor, this.foregroundColor);
        applyStyleToAll(this.bottomEtermViews, this.fontSize, this.backgroundColor, this.foregroundColor);
        applyStyleToAll(this.rightEtermViews, this.fontSize, this.backgroundColor, this.foregroundColor);
    }

    private static void applyStyleToAll(List<EtermView> etermViews, float size, int background, int foreground) {
        Iterator iterator = etermViews.iterator();

        while (iterator.hasNext()) {
            EtermView etermView = (EtermView) iterator.next();
            applyStyle(etermView, size, background, foreground);
        }

    }

    private static void applyStyle(EtermView etermView, float size, int background, int foreground) {
        etermView.setInputTextSize(size);
        etermView.setOutputTextSize(size);
        etermView.setInputTextColor(foreground);
        etermView.setInputBackgroundColor(background);
    }

    /**
     * Relies on selectedTabView and currentEtermView having been set by an earlier tab change. The
     * up strip is always toggled; the bottom and right strips and their views are toggled only
     * while that strip is shown on screen.
     */
    public final void setDragEnabled(boolean enabled) {
        this.selectedTabView.setEnabled(enabled);
        this.currentEtermView.setInputEnabled(enabled);
        this.upTabView.setTabsEnabled(enabled);
        if (this.bottomTabView.isShown()) {
            this.bottomTabView.setTabsEnabled(enabled);
            Iterator bottomIterator = this.bottomEtermViews.iterator();

            while (bottomIterator.hasNext()) {
                EtermView etermView = (EtermView) bottomIterator.next();
                if (etermView.isShown()) {
                    etermView.setInputEnabled(enabled);
                }
            }
        }

        if (this.rightTabView.isShown()) {
            this.rightTabView.setTabsEnabled(enabled);
            Iterator <EtermView> rightIterator = this.rightEtermViews.iterator();

            while (rightIterator.hasNext()) {
                EtermView etermView = rightIterator.next();
                if (etermView.isShown()) {
                    etermView.setInputEnabled(enabled);
                }
            }
        }

    }

    /**
     * 将拖拽中的标签移动到指定位置
     */
    static void reorderDraggedTab(EtermHomeTabFragment fragment, List<EtermTabItem> tabs, List<EtermView> etermViews,
            EtermHomeTabView tabView, int index) {
        // Removal comes first, so index counts positions after the tab is taken out: moving T3 to
        // index 0 in [T1, T2, T3] gives [T3, T1, T2]. The view list is rearranged the same way, so
        // tabs and views stay paired.
        tabs.remove(fragment.draggedTab);
        tabs.add(index, fragment.draggedTab);
        etermViews.remove(fragment.currentEtermView);
        etermViews.add(index, fragment.currentEtermView);
        tabView.setTabs(tabs);
        tabView.selectTab(index);
        fragment.dragIndex = index;
        fragment.selectedTabView.setAlpha(0.5F);
    }

    /**
     * Folds the bottom and right areas into the up area, appending bottom items and then right
     * items to both lists in the same order. Example: up [T1], bottom [T2, T3] and right [T4]
     * become up [T1, T2, T3, T4].
     */
    public final void mergeTabs() {
        this.screenMode = 100;
        // Views are detached from their old layouts first, since addView throws if a view already
        // has a parent.
        this.bottomEtermViewLayout.removeAllViews();
        this.rightEtermViewLayout.removeAllViews();
        this.upTabs.addAll(this.bottomTabs);
        this.upTabs.addAll(this.rightTabs);
        this.bottomTabs.clear();
        this.rightTabs.clear();
        this.upEtermViews.addAll(this.bottomEtermViews);
        this.upEtermViews.addAll(this.rightEtermViews);
        Iterator <EtermView> iterator = this.bottomEtermViews.iterator();

        while (iterator.hasNext()) {
            EtermView bottomView = iterator.next();
            this.upEtermViewLayout.addView(bottomView);
        }

        iterator = this.rightEtermViews.iterator();

        while (iterator.hasNext()) {
            EtermView rightView = iterator.next();
            this.upEtermViewLayout.addView(rightView);
        }

        this.bottomEtermViews.clear();
        this.rightEtermViews.clear();
        // The current view is reselected at its new up index, so the visible terminal doesn't
        // change.
        int currentIndex = this.upEtermViews.indexOf(this.currentEtermView);
        this.upTabView.setAvailableWidth(this.tabWidth);
        this.upTabView.setTabs(this.upTabs);
        this.bottomLayout.setVisibility(View.GONE);
        this.rightLayout.setVisibility(View.GONE);
        this.upTabView.selectTab(currentIndex);
        // tabSwitchListener must have been set through setTabCallback before this runs.
        this.tabSwitchListener.setMenuEnabled(false);
    }

    public final void setTabCallback(TabSwitchListener listener) {
        this.tabSwitchListener = listener;
    }

    public void onDetach() {
        super.onDetach();
        // Balances the addTouchListener call made in onCreateView.
        this.activity.removeTouchListener(this.touchInterceptor);
    }

    /**
     * 返回包含坐标点的视图下标，没有则返回-1
     */
    static int findViewIndexAt(List<? extends View> views, float x, float y) {
        // Returns the first match, so where views overlap, the lower index wins.
        int size = views.size();
        int index;
        for (index = 0; index < size; index++) {
            if (ViewUtils.isPointInView((View) views.get(index), x, y)) {
                return index;
            }
        }
        index = -1;
        return index;
    }

    public void onResume() {
        super.onResume();
        // The flag stops the fixed input string from being sent again on later resumes of the same
        // fragment instance; the string goes to the first up view created in onCreateView.
        if (this.firstResume) {
            this.upEtermViews.get(0).handleInput("<SOE>DA<XMIT>", true);
            this.firstResume = false;
        }

    }
}
