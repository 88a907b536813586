/*
 * Feeds the left menu's ExpandableListView: groups are the top-level SystemMenu entries and
 * children are each group's sub-menus, looked up by position. Alongside the list it keeps a map
 * from group index to a SparseBooleanArray of child selection flags, which LeftMenuFragment
 * changes in place through getSelectionStates and then redraws with notifyDataSetChanged.
 * getChildView reads those flags to pick each row's background, and both row types reuse recycled
 * views through a holder stored in the view tag.
 */
package com.tallevia.pss.skyone.main.controllers;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.model.SystemMenu;
import com.tallevia.pss.skyone.common.model.SystemMenuInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 左侧菜单ExpandableListView的适配器.
 */
public class MenuExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * 日志TAG
     */
    private static final String logTag = MenuExpandableAdapter.class
	    .getSimpleName();

    /**
     * 上下文
     */
    private final transient Context context;

    /**
     * 菜单项
     */
    private final transient List<SystemMenu> menus;

    /**
     * 选中状态
     */
    private Map<Integer, SparseBooleanArray> selectionStates;

    /**
     * Builds one SparseBooleanArray per group, keyed by group index, with every child set to
     * unselected. A group whose sub-menu list is null gets an empty array.
     */
    public MenuExpandableAdapter(final Context context,
	    final List<SystemMenu> menus) {
	this.context = context;
	this.menus = menus;
	this.selectionStates = new HashMap<Integer, SparseBooleanArray>();
	for (int i = 0, iSize = this.menus.size(); i < iSize; i++) {
	    SparseBooleanArray itemSelectionStates = new SparseBooleanArray();
	    // menus is assigned before this loop because getChildrenCount reads it; e.g. a group with
	    // 3 sub-menus gets keys 0, 1 and 2 set to false.
	    for (int m = 0, mSize = this.getChildrenCount(i); m < mSize; m++) {
		itemSelectionStates.put(m, false);
	    }
	    this.selectionStates.put(i, itemSelectionStates);
	}
    }

    /**
     * Rendering and LeftMenuFragment's click handling both resolve a child through this
     * group-then-child position lookup.
     */
    public final SystemMenu getSubMenu(final int groupPosition,
	    final int childPosition) {
	return getMenu(groupPosition).getSubMenus().get(childPosition);
    }

    /**
     * @see android.widget.ExpandableListAdapter#getChild(int, int)
     */
    @Override
    public Object getChild(final int groupPosition, final int childPosition) {
	return this.getSubMenu(groupPosition, childPosition);
    }

    /**
     * @see android.widget.ExpandableListAdapter#getChildId(int, int)
     */
    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
	// Ids are plain positions, which is why hasStableIds reports false.
	return childPosition;
    }

    /**
     * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean,
     *      android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
	    final boolean isLastChild, final View convertView,
	    final ViewGroup parent) {
	ChildViewHolder childViewHolder = null;
	View view = null;
	// A fresh row is inflated and its holder cached in the tag; a recycled row reuses the holder,
	// so findViewById runs once per view.
	if (convertView == null) {
	    childViewHolder = new ChildViewHolder();
	    view = View.inflate(this.context,
		    R.layout.main_left_menu_child_item, null);
	    // init child view
	    childViewHolder.icon = (ImageView) view
		    .findViewById(R.id.main_slide_left_menu_child_item_icon);
	    childViewHolder.title = (TextView) view
		    .findViewById(R.id.main_slide_left_menu_child_item_title);
	    view.setTag(childViewHolder);
	} else {
	    view = convertView;
	    childViewHolder = (ChildViewHolder) view.getTag();
	}
	SystemMenu systemMenu = this.getSubMenu(groupPosition, childPosition);
	SystemMenuInfo systemMenuInfo = systemMenu.getInfo();
	childViewHolder.title.setText(systemMenu.getName());
	// The icon comes from the info's drawable id and is set only when an info exists.
	if (systemMenuInfo != null) {
	    AppLogger.debug(MenuExpandableAdapter.logTag, "%s == %s",
		    Integer.toHexString(systemMenuInfo.getPicId()),
		    systemMenuInfo.getClassName());
	    childViewHolder.icon.setImageResource(systemMenuInfo.getPicId());
	}

	// A true flag gives the pressed background; e.g. after a tap on group 0, child 1, only that
	// row's flag is true, so every other row gets the selector background.
	view.setBackgroundResource(this.selectionStates.get(groupPosition).get(
		childPosition) ? R.drawable.main_left_menu_child_item_pressed_bg
		: R.drawable.main_left_menu_child_item_selector);

	return view;
    }

    /**
     * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
     */
    @Override
    public int getChildrenCount(final int groupPosition) {
	List<SystemMenu> subMenus = this.getMenu(groupPosition).getSubMenus();
	// A null sub-menu list counts as zero children, so such a group renders no rows and gets an
	// empty flag array.
	return subMenus == null ? 0 : subMenus.size();
    }

    private SystemMenu getMenu(final int groupPosition) {
	return this.menus.get(groupPosition);
    }

    @Override
    public Object getGroup(final int groupPosition) {
	return this.getMenu(groupPosition);
    }

    @Override
    public int getGroupCount() {
	return this.menus.size();
    }

    @Override
    public long getGroupId(final int groupPosition) {
	return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition,
	    final boolean isExpanded, final View convertView,
	    final ViewGroup parent) {
	GroupViewHolder groupViewHolder = null;
	View view = null;
	if (convertView == null) {
	    groupViewHolder = new GroupViewHolder();
	    view = View.inflate(this.context,
		    R.layout.main_left_menu_group_item, null);
	    // init group view
	    groupViewHolder.title = (TextView) view
		    .findViewById(R.id.main_slide_left_menu_group_item_title);
	    view.setTag(groupViewHolder);
	} else {
	    view = convertView;
	    groupViewHolder = (GroupViewHolder) view.getTag();
	}

	groupViewHolder.title.setText(this.getMenu(groupPosition).getName());

	return view;
    }

    @Override
    public boolean hasStableIds() {
	return false;
    }

    @Override
    public boolean isChildSelectable(final int groupPosition,
	    final int childPosition) {
	AppLogger.info(MenuExpandableAdapter.logTag, "groupPosition = "
		+ groupPosition + " childPosition = " + childPosition);
	// Every child can be clicked; the call is only logged.
	return true;
    }

    /**
     * Returns the live map, not a copy; callers edit it and must call notifyDataSetChanged for
     * rows to show the change.
     */
    public final Map<Integer, SparseBooleanArray> getSelectionStates() {
	return selectionStates;
    }
}
