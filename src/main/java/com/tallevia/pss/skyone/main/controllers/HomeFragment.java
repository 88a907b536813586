/*
 * Builds the home screen. It has a header with the drawer toggle, a search shortcut and the user
 * name, a pop-up with the employee name, airline, office and a logout button, and a grid of menu
 * entries. The grid is filled from the submenus of the LoginRS stored in ObjectCache. Each entry's
 * name is both its label and the tag sent to menuListener when the entry is tapped, and the search
 * button sends the eterm tag the same way. menuListener comes from setMenuListener, which
 * MainActivity calls right after creating this fragment, and every tap on a menu or on search
 * relies on it.
 */
package com.tallevia.pss.skyone.main.controllers;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.ObjectCache;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.model.LoginRS;
import com.tallevia.pss.skyone.common.model.SystemMenu;
import com.tallevia.pss.skyone.common.request.MainRequestType;
import com.tallevia.pss.skyone.common.util.AppPreferences;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.eterm.drag.EtermHomeFragment;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.home.controllers.FlightManagerHomeFragment;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter.RouteHomeFragment;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.home.OrderManageHomeFragment;
import com.tallevia.pss.skyone.main.model.HomeMenuVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Home fragment, this is the default page of the application.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /** Logger tag */
    private static final String TAG = HomeFragment.class.getSimpleName();

    /** popwindow padding */
    private static final int popPadding = CommonUtils.getDimensionPx(R.dimen.common_popwin_contant_small_padding);

    /** popwindow gap */
    private static final int popGap = CommonUtils.getDimensionPx(R.dimen.common_popwin_small_gap);

    /** Main Activity instance */
    private MainActivity mainActivity;

    /** root view */
    private View rootView;

    /** Username text view */
    private TextView usernameView;

    /** Anchor image view, this view is used to anchor the custompopwindow */
    private ImageView anchorView;

    /** User info popwindow */
    private CustomPopWin userPopWin;

    /** employment name text view */
    private TextView employmentNameView;

    /** airline name text view */
    private TextView airlineNameView;

    /** office text view */
    private TextView officeView;

    /** user logout button */
    private Button logoutButton;

    /** Menu selected listener */
    private MenuSelectListener menuListener;

    /** Menu gridview */
    private GridView menuGrid;

    /** Menu item */
    private List<HomeMenuVo> menuItems;

    /** Item adapter */
    private HomeMenuAdapter menuAdapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        AppLogger.logFormat(TAG, "%s is creating ...", TAG);

        // The cast requires the host to be MainActivity; the drawer toggle and the pop-up both use
        // it.
        mainActivity = (MainActivity) getActivity();
        rootView = inflater.inflate(R.layout.main_home_fragment, container, false);

        final View leftImageButton = rootView.findViewById(R.id.main_home_header_left_imageview);
        leftImageButton.setOnClickListener(this);

        // right menus.
        usernameView = (TextView) rootView.findViewById(R.id.main_home_header_username_textview);
        // The user name and the pop-up texts are read from AppPreferences once here, so they show
        // what was stored when this view was created.
        usernameView.setText(AppPreferences.getInstance().getUserName());
        anchorView = (ImageView) rootView.findViewById(R.id.main_home_header_right3_imageview);
        usernameView.setOnClickListener(this);
        anchorView.setOnClickListener(this);
        final View searchButton = rootView
                .findViewById(R.id.main_home_header_right1_imageview);
        searchButton.setOnClickListener(this);

        // Inflated with no parent because this view becomes the content of userPopWin, not part of
        // the fragment layout.
        final View userContainView = LayoutInflater.from(mainActivity).inflate(
                R.layout.main_home_user_popwin_contain_view, null);
        employmentNameView = (TextView) userContainView
                .findViewById(R.id.main_home_user_popwin_user_employment_name);
        airlineNameView = (TextView) userContainView
                .findViewById(R.id.main_home_user_popwin_user_airline);
        officeView = (TextView) userContainView.findViewById(R.id.main_home_user_popwin_user_office);
        employmentNameView.setText(AppPreferences.getInstance().getEmployeeName());
        airlineNameView.setText(AppPreferences.getInstance().getUserAirline());
        officeView.setText(AppPreferences.getInstance().getCurrentOffice());
        logoutButton = (Button) userContainView.findViewById(R.id.main_home_user_popwin_logout_button);
        logoutButton.setOnClickListener(this);

        // A new pop-up is built each time the view is created and is always shown at anchorView,
        // so tapping the name or the icon opens it in the same place.
        userPopWin = new CustomPopWin(mainActivity);
        userPopWin.setWindow(getActivity().getWindow());
        userPopWin.setContentView2(userContainView);
        userPopWin.setTouchable();
        userPopWin.setModal(true);
        userPopWin.setFocusable(true);
        userPopWin.setPosition(100);
        userPopWin.setHorizontalOffset(popGap);
        userPopWin.setBackgroundRes(R.drawable.fltm_batch_edit_window_bg);
        userPopWin.setArrowResources(R.drawable.fltm_batch_edit_window_arrow,
                R.drawable.fltm_batch_edit_window_arrow, R.drawable.fltm_batch_edit_window_arrow,
                R.drawable.fltm_batch_edit_window_arrow);
        userPopWin.setContentPadding(popPadding, popPadding, popPadding, popPadding);
        final int popWinWidth = CommonUtils
                .getDimensionPx(R.dimen.main_home_fragment_user_info_popwindow_width);
        final int popWinHeight = CommonUtils
                .getDimensionPx(R.dimen.main_home_fragment_user_info_popwindow_height);
        userPopWin.setPopupWidth(popWinWidth);
        userPopWin.setPopupHeight(popWinHeight);

        final ObjectCache cache = ObjectCache.getInstance();
        // The adapter keeps this list by reference, so the order built here is the grid's order:
        // menus in stored order, with each menu's submenus in their listed order.
        menuItems = new ArrayList<HomeMenuVo>();
        // ObjectCache must hold a LoginRS under LOGIN before this view is created, or this loop
        // throws. A menu without a sub-menu list adds nothing to the grid.
        final List<SystemMenu> menus = cache.getObject(MainRequestType.LOGIN, LoginRS.class).getMenus();
        for (final SystemMenu menu : menus) {
            final List<SystemMenu> subMenus = menu.getSubMenus();
            if (subMenus == null) {
                continue;
            }
            for (final SystemMenu subMenu : subMenus) {
                final String menuName = subMenu.getName();
                // Inventory monitor and flight monitor submenus both map to RouteHomeFragment.
                // Flight manager, order manage and eterm map to their own fragments, and any other
                // name is skipped. For example, a submenu named with the flight monitor tag adds a
                // RouteHomeFragment entry.
                if (!getString(R.string.main_left_menu_inventory_monitor_tag).equals(menuName)
                        && !getString(R.string.main_left_menu_flight_monitor_tag).equals(menuName)) {
                    if (getString(R.string.main_left_menu_flight_manager_tag).equals(menuName)) {
                        menuItems
                        .add(new HomeMenuVo(menuName, FlightManagerHomeFragment.class.getName()));
                    } else if (getString(R.string.main_left_menu_order_manage_tag).equals(menuName)) {
                        menuItems
                        .add(new HomeMenuVo(menuName, OrderManageHomeFragment.class.getName()));
                    } else if (getString(R.string.main_left_menu_eterm_tag).equals(menuName)) {
                        menuItems.add(new HomeMenuVo(menuName, EtermHomeFragment.class.getName()));
                    }

                } else {
                    menuItems.add(new HomeMenuVo(menuName, RouteHomeFragment.class.getName()));
                }
            }
        }
        menuGrid = (GridView) rootView.findViewById(R.id.main_home_menu_gridview);
        menuAdapter = new HomeMenuAdapter(mainActivity, menuItems);
        menuGrid.setAdapter(menuAdapter);
        menuGrid.setOnItemClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(final View v) {

        switch (v.getId()) {
            case R.id.main_home_header_left_imageview:
                mainActivity.toggleSlidingMenu();
                break;
            case R.id.main_home_header_right1_imageview:
                // The search button selects the eterm menu by its tag, the same path a grid tap
                // takes.
                menuListener.onMenuItemSelected(getString(R.string.main_left_menu_eterm_tag));
                break;
            case R.id.main_home_header_right3_imageview:
            case R.id.main_home_header_username_textview:
                // Both the name text and the icon open the pop-up, and it is always anchored at
                // the icon.
                userPopWin.show(anchorView);
                break;
            case R.id.main_home_user_popwin_logout_button:
                userPopWin.dismiss();
                // LogoutTask runs on the application's serial executor with no arguments, and
                // gotoLogin is called at once, without waiting for the task to finish.
                new LogoutTask().executeOnExecutor(SkyOneApplication.getInstance().getSerialExecutor(),
                        new String[0]);
                CommonUtils.gotoLogin(true);
                break;
            default:
                break;
        }
    }

    /**
     * @param menuListener setter
     */
    public final void setMenuListener(final MenuSelectListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

        // The position indexes the adapter's list, so the name sent is the one shown in the tapped
        // cell; MainActivity uses it to select the left menu entry with that name.
        menuListener.onMenuItemSelected(menuAdapter.getMenuItem(position).getMenuName());
    }
}
