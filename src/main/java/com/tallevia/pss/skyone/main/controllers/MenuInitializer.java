/*
 * Prepares the menus of a login response for display: each group and child gets index-based ids,
 * and each child gets a SystemMenuInfo with an icon and the fragment class to open. The info is
 * looked up by the child's name in a static map from localized tag strings to fragment classes,
 * built once when the first child is seen and reused on later calls. Names not in the map fall
 * back to ExtraHomeFragment. It must run before LeftMenuFragment handles a child click, since that
 * reads getInfo().getClassName() to build the content fragment.
 */
package com.tallevia.pss.skyone.main.controllers;

import android.content.Context;

import com.tallevia.mr.app.ActivityStackManager;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.model.LoginRS;
import com.tallevia.pss.skyone.common.model.SystemMenu;
import com.tallevia.pss.skyone.common.model.SystemMenuInfo;
import com.tallevia.pss.skyone.eterm.drag.EtermHomeFragment;
import com.tallevia.pss.skyone.guestspeed.GuestSpeedHomeFragment;
import com.tallevia.pss.skyone.holidayexponent.HolidayExponentHomeFragment;
import com.tallevia.pss.skyone.exponent.route.RouteExponentHomeFragment;
import com.tallevia.pss.skyone.exponent.spring.SpringTravelExponentHomeFragment;
import com.tallevia.pss.skyone.synthetical.exponent.SyntheticalExponentHomeFragment;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.home.controllers.FlightManagerHomeFragment;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter.RouteHomeFragment;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.home.OrderManageHomeFragment;
import com.tallevia.pss.skyone.sale.report.SaleReportHomeFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 菜单初始化.
 */
public final class MenuInitializer {

    /**
     * Taken from ActivityStackManager when the class loads and used only to resolve the tag
     * strings below.
     */
    private static Context appContext = ActivityStackManager.getApplication();

    /**
     * Null until the first child is processed; after that it persists for the life of the class
     * and is never rebuilt, so the tags keep the text they resolved to at that time.
     */
    private static Map<String, SystemMenuInfo> menuInfoByTag;

    /**
     * 初始化一级、二级菜单
     */
    public static void initMenus(final LoginRS loginRS) {
        // A null response leaves everything untouched.
        if (loginRS != null) {
            List<SystemMenu> menus = loginRS.getMenus();
            for (int i = 0, iSize = menus.size(); i < iSize; i++) {
                SystemMenu systemMenu = menus.get(i);
                // A group's id is its list index, e.g. the third group gets id 2.
                systemMenu.setId(i);
                // A group with no sub-menu list keeps only its id and is skipped.
                if (systemMenu.getSubMenus() == null) {
                    continue;
                }
                for (int c = 0, cSize = systemMenu.getSubMenus().size(); c < cSize; c++) {
                    SystemMenu child = systemMenu.getSubMenus().get(c);
                    // pid links the child to its group index and id is its own index; e.g. the
                    // second child of group 0 gets pid 0 and id 1.
                    child.setPid(i);
                    child.setId(c);

                    // The child's display name is the lookup key, so it must equal one of the
                    // resource tag strings exactly to get a registered fragment.
                    String tag = child.getName();
                    if (menuInfoByTag == null) {
                        // Eleven tags are registered, all with the same icon, each storing the
                        // fragment's full class name, which LeftMenuFragment passes to
                        // createFragment, and its simple name. The inventory-monitor and
                        // flight-monitor tags both open RouteHomeFragment. If two tag strings
                        // resolve to the same text, the later put replaces the earlier one.
                        menuInfoByTag = new HashMap<String, SystemMenuInfo>();
                        // 初始化菜单信息
                        // 集团驻地监控菜单
                        menuInfoByTag
                                .put(appContext
                                                .getString(R.string.main_left_menu_inventory_monitor_tag),
                                        new SystemMenuInfo(
                                                R.drawable.main_left_menu_icon,
                                                RouteHomeFragment.class
                                                        .getName(),
                                                RouteHomeFragment.class
                                                        .getSimpleName()));
                        // 集团旅游航线监控菜单
                        menuInfoByTag
                                .put(appContext
                                                .getString(R.string.main_left_menu_flight_monitor_tag),
                                        new SystemMenuInfo(
                                                R.drawable.main_left_menu_icon,
                                                RouteHomeFragment.class
                                                        .getName(),
                                                RouteHomeFragment.class
                                                        .getSimpleName()));
                        // 航班舱位管理菜单
                        menuInfoByTag
                                .put(appContext
                                                .getString(R.string.main_left_menu_flight_manager_tag),
                                        new SystemMenuInfo(
                                                R.drawable.main_left_menu_icon,
                                                FlightManagerHomeFragment.class
                                                        .getName(),
                                                FlightManagerHomeFragment.class
                                                        .getSimpleName()));
                        // 订单管理菜单
                        menuInfoByTag
                                .put(appContext
                                                .getString(R.string.main_left_menu_order_manage_tag),
                                        new SystemMenuInfo(
                                                R.drawable.main_left_menu_icon,
                                                OrderManageHomeFragment.class
                                                        .getName(),
                                                OrderManageHomeFragment.class
                                                        .getSimpleName()));
                        // 拖屏菜单
                        menuInfoByTag
                                .put(appContext
                                                .getString(R.string.main_left_menu_eterm_tag),
                                        new SystemMenuInfo(
                                                R.drawable.main_left_menu_icon,
                                                EtermHomeFragment.class
                                                        .getName(),
                                                EtermHomeFragment.class
                                                        .getSimpleName()));
                        // 报表浏览菜单
                        menuInfoByTag
                                .put(appContext
                                                .getString(R.string.main_left_menu_sale_report_tag),
                                        new SystemMenuInfo(
                                                R.drawable.main_left_menu_icon,
                                                SaleReportHomeFragment.class
                                                        .getName(),
                                                SaleReportHomeFragment.class
                                                        .getSimpleName()));
                        // 会客取速菜单
                        menuInfoByTag
                                .put(appContext
                                                .getString(R.string.main_left_menu_guest_speed_tag),
                                        new SystemMenuInfo(
                                                R.drawable.main_left_menu_icon,
                                                GuestSpeedHomeFragment.class
                                                        .getName(),
                                                GuestSpeedHomeFragment.class
                                                        .getSimpleName()));
                        // 春秋指数菜单
                        menuInfoByTag
                                .put(appContext
                                                .getString(R.string.main_left_menu_spring_travel_index_tag),
                                        new SystemMenuInfo(
                                                R.drawable.main_left_menu_icon,
                                                SpringTravelExponentHomeFragment.class
                                                        .getName(),
                                                SpringTravelExponentHomeFragment.class
                                                        .getSimpleName()));
                        // 综合指数菜单
                        menuInfoByTag
                                .put(appContext
                                                .getString(R.string.main_left_menu_synthetical_index_tag),
                                        new SystemMenuInfo(
                                                R.drawable.main_left_menu_icon,
                                                SyntheticalExponentHomeFragment.class
                                                        .getName(),
                                                SyntheticalExponentHomeFragment.class
                                                        .getSimpleName()));
                        // 假日指数菜单
                        menuInfoByTag
                                .put(appContext
                                                .getString(R.string.main_left_menu_holiday_index_tag),
                                        new SystemMenuInfo(
                                                R.drawable.main_left_menu_icon,
                                                HolidayExponentHomeFragment.class
                                                        .getName(),
                                                HolidayExponentHomeFragment.class
                                                        .getSimpleName()));
                        // 航线指数菜单
                        menuInfoByTag
                                .put(appContext
                                                .getString(R.string.main_left_menu_route_index_tag),
                                        new SystemMenuInfo(
                                                R.drawable.main_left_menu_icon,
                                                RouteExponentHomeFragment.class
                                                        .getName(),
                                                RouteExponentHomeFragment.class
                                                        .getSimpleName()));
                    }

                    // 未登记的菜单使用默认页面
                    SystemMenuInfo systemMenuInfo = menuInfoByTag
                            .containsKey(tag) ? menuInfoByTag.get(tag)
                            : new SystemMenuInfo(
                            R.drawable.main_left_menu_icon,
                            ExtraHomeFragment.class
                                    .getName(),
                            ExtraHomeFragment.class
                                    .getSimpleName()
                    );

                    // Registered tags hand the same SystemMenuInfo instance to every child with
                    // that name, while each unregistered child gets its own new ExtraHomeFragment
                    // info, so changing a shared info affects all children that carry it.
                    child.setInfo(systemMenuInfo);
                }
            }

        }
    }

}
