/*
 * Builds the left slide menu from the menus of the cached login response and shows them in an
 * always-expanded ExpandableListView through MenuExpandableAdapter. A child click, or
 * selectMenuByName, clears every selection flag in the adapter's shared map, marks one child,
 * redraws, and asks MainActivity to replace the content fragment with one built from that child's
 * class name. The home views and the footer instead clear the selection and show MainActivity's
 * home or personal-center fragment. onCreateView must run first, since it sets the menus, adapter
 * and activity that every other handler uses.
 */
package com.tallevia.pss.skyone.main.controllers;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.ObjectCache;
import com.tallevia.pss.skyone.common.model.LoginRS;
import com.tallevia.pss.skyone.common.model.SystemMenu;
import com.tallevia.pss.skyone.common.model.SystemMenuInfo;
import com.tallevia.pss.skyone.common.request.MainRequestType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 左侧菜单.
 */
public class LeftMenuFragment extends Fragment implements View.OnClickListener,
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

    /**
     * 日志TAG
     */
    private static final String logTag = LeftMenuFragment.class
	    .getSimpleName();

    /**
     * 根View
     */
    private View rootView;

    /**
     * 底端View
     */
    private LinearLayout footer;

    /**
     * 一级菜单
     */
    private ExpandableListView menuListView;

    /**
     * 菜单项
     */
    private List<SystemMenu> menus;

    /**
     * 菜单适配器
     */
    private MenuExpandableAdapter adapter;

    /**
     * 主界面Activity
     */
    private MainActivity mainActivity;

    /**
     * @see android.app.Fragment#onCreateView(android.view.LayoutInflater,
     *      android.view.ViewGroup, Bundle)
     */
    @Override
    public View onCreateView(final LayoutInflater inflater,
	    final ViewGroup container, final Bundle savedInstanceState) {
	AppLogger.debug(LeftMenuFragment.logTag, "%s is creating view...",
		LeftMenuFragment.logTag);
	// Kept for the click handlers; the cast assumes the fragment is only attached to MainActivity.
	mainActivity = ((MainActivity) this.getActivity());
	// create view from xml
	rootView = inflater
		.inflate(R.layout.main_left_menu_fragment, container, false);

	// The home icon and the home text go to the same branch in onClick, so either one opens the
	// home fragment.
	rootView.findViewById(R.id.main_slide_left_menu_home_imageview)
		.setOnClickListener(this);
	rootView.findViewById(R.id.main_slide_left_menu_home_textview)
		.setOnClickListener(this);
	rootView.findViewById(R.id.main_slide_left_menu_arrow_imageview)
		.setOnClickListener(this);

	footer = (LinearLayout) rootView
		.findViewById(R.id.main_slide_left_menu_footer);
	footer.setOnClickListener(this);

	menuListView = (ExpandableListView) rootView
		.findViewById(R.id.main_slide_left_menu_content_expandablelistview);
	Activity context = getActivity();

	// Reads the login response cached under the LOGIN request type, which may be absent, hence the
	// null checks below.
	LoginRS loginRS = ObjectCache.getInstance().getObject(
		MainRequestType.LOGIN, LoginRS.class);

	if (loginRS != null && loginRS.getMenus() != null) {
	    this.menus = loginRS.getMenus();
	}

	// With no login data the menu stays empty rather than null, so the adapter and the loops below
	// see zero groups.
	if (menus == null) {
	    menus = new ArrayList<SystemMenu>();
	}

	// The adapter keeps this same list, so the menus field and the adapter index the same groups
	// by the same positions.
	adapter = new MenuExpandableAdapter(context, menus);
	menuListView.setAdapter(adapter);
	menuListView.setOnGroupClickListener(this);
	menuListView.setOnChildClickListener(this);

	// Every group is expanded up front; because onGroupClick consumes the click, groups stay open.
	for (int i = 0; i < menus.size(); i++) {
	    menuListView.expandGroup(i);
	}

	return rootView;
    }

    @Override
    public void onPause() {
	super.onPause();
	AppLogger.info(LeftMenuFragment.logTag, "onPause");
    }

    @Override
    public boolean onGroupClick(final ExpandableListView parent, final View v,
	    final int groupPosition, final long id) {
	// Returning true consumes the group click, so a tap never collapses or expands a group.
	return true;
    }

    /**
     * @see android.widget.ExpandableListView.OnChildClickListener#onChildClick(android.widget.ExpandableListView,
     *      android.view.View, int, int, long)
     */
    @Override
    public boolean onChildClick(final ExpandableListView parent, final View v,
	    final int groupPosition, final int childPosition, final long id) {
	// Hides the keyboard before the content is switched.
	SoftInputUtils.hideSoftInput(mainActivity);

	Map<Integer, SparseBooleanArray> selectionStates = adapter
		.getSelectionStates();

	// Walks group keys 0 to size-1 and child keys 0 to count-1, matching how the adapter
	// constructor filled the map, and resets each true flag so at most one child ends up marked.
	for (int i = 0, iSize = selectionStates.size(); i < iSize; i++) {
	    SparseBooleanArray itemSelectionStates = selectionStates.get(i);
	    for (int c = 0, cSize = itemSelectionStates.size(); c < cSize; c++) {
		if (itemSelectionStates.get(c) == true) {
		    itemSelectionStates.put(c, false);
		}
	    }
	}

	// Marks the tapped child; e.g. group 1, child 2 sets key 2 of selectionStates.get(1) to true,
	// which getChildView draws with the pressed background after the redraw below.
	selectionStates.get(groupPosition).put(childPosition, true);

	adapter.notifyDataSetChanged();

	SystemMenu subMenu = adapter.getSubMenu(groupPosition, childPosition);

	if (subMenu != null) {
	    SystemMenuInfo info = subMenu.getInfo();
	    AppLogger.debug(LeftMenuFragment.logTag, "%s == %s",
		    info.getClassName(), info.getTag());

	    String className = info.getClassName();

	    // A child whose info has an empty class name stays selected but leaves the content
	    // unchanged.
	    if (!TextUtils.isEmpty(className)) {
		mainActivity.replaceContentFragment(mainActivity
			.createFragment(className));
	    }
	}

	return true;
    }

    @Override
    public void onClick(final View v) {
	switch (v.getId()) {
	    case R.id.main_slide_left_menu_home_imageview:
	    case R.id.main_slide_left_menu_home_textview:
		SoftInputUtils.hideSoftInput(mainActivity);

		clearSelection();

		mainActivity.replaceContentFragment(mainActivity
			.getHomeFragment());
		break;
	    case R.id.main_slide_left_menu_arrow_imageview:
		// Calls e() on MainActivity's sliding menu, the same call ToggleDrawerRunnable makes.
		mainActivity.getSlidingMenu().e();
		break;
	    case R.id.main_slide_left_menu_footer:
		// Footer taps open the personal-center fragment, with the same keyboard hiding and
		// selection reset as the home branch.
		SoftInputUtils.hideSoftInput(mainActivity);

		clearSelection();

		mainActivity.replaceContentFragment(mainActivity
			.getPersonalCenterFragment());
		break;
	    default:
		break;
	}
    }

    /**
     * 清除全部选中菜单
     */
    private void clearSelection() {
	// Same reset as in onChildClick but without marking a new child, so after the redraw no row
	// shows the pressed background.
	Map<Integer, SparseBooleanArray> selectionStates = adapter
		.getSelectionStates();

	for (int i = 0, iSize = selectionStates.size(); i < iSize; i++) {
	    SparseBooleanArray itemSelectionStates = selectionStates.get(i);
	    for (int c = 0, cSize = itemSelectionStates.size(); c < cSize; c++) {
		if (itemSelectionStates.get(c) == true) {
		    itemSelectionStates.put(c, false);
		}
	    }
	}

	adapter.notifyDataSetChanged();
    }

    /**
     * 根据菜单名选中相应的菜单，并且将对应的Fragment显示在主界面
     * 
     * @param name
     *            菜单名
     */
    protected final void selectMenuByName(final String name) {
	// Relies on the menus and adapter set in onCreateView, so it must run after the view has been
	// created.
	AppLogger.info(LeftMenuFragment.logTag, name);

	// Both indexes default to 0, so a name that matches no child selects the first child of the
	// first group.
	int targetGroupId = 0;

	int targetChildId = 0;

	for (int i = 0, iSize = menus.size(); i < iSize; i++) {
	    SystemMenu systemMenu = menus.get(i);
	    // A group without a sub-menu list has no child to match.
	    for (int c = 0, cSize = systemMenu.getSubMenus() == null ? 0 : systemMenu.getSubMenus().size(); c < cSize; c++) {
		SystemMenu child = systemMenu.getSubMenus().get(c);
		// There is no break, so if several children share the name, the last one in list order
		// wins.
		if (name.equals(child.getName())) {
		    targetChildId = c;
		    targetGroupId = i;
		}
	    }
	}

	// Clears all flags, then marks the found child, the same steps onChildClick takes for a tap.
	Map<Integer, SparseBooleanArray> selectionStates = adapter
		.getSelectionStates();

	for (int i = 0, iSize = selectionStates.size(); i < iSize; i++) {
	    SparseBooleanArray itemSelectionStates = selectionStates.get(i);
	    for (int c = 0, cSize = itemSelectionStates.size(); c < cSize; c++) {
		if (itemSelectionStates.get(c) == true) {
		    itemSelectionStates.put(c, false);
		}
	    }
	}

	selectionStates.get(targetGroupId).put(targetChildId, true);

	adapter.notifyDataSetChanged();

	SystemMenu subMenu = adapter.getSubMenu(targetGroupId, targetChildId);

	if (subMenu != null) {
	    SystemMenuInfo info = subMenu.getInfo();
	    AppLogger.debug(LeftMenuFragment.logTag, "%s == %s",
		    info.getClassName(), info.getTag());

	    String className = info.getClassName();

	    // Only a non-empty class name replaces the content fragment, through
	    // MainActivity.createFragment.
	    if (!TextUtils.isEmpty(className)) {
		mainActivity.replaceContentFragment(mainActivity
			.createFragment(className));
	    }
	}
    }
}
