/*
 * Toggles one route in the fragment's route list, copies the selection into the flags that decide
 * which fragment sections are shown, stores the chosen route names as a preference and refreshes
 * both lists. It reads and writes the fragment's quotaChecked, routeChecked and targetNames by the
 * same index, so the three must line up.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.tallevia.pss.skyone.common.util.AppPreferences;

/**
 * 
 * 日航线航班对比-航线选择点击事件
 * 
 */
final class AirlineItemClickListener implements AdapterView.OnItemClickListener {
    final DailyRouteContrastFragment fragment;
    /**
     * 构造函数
     * 
     * @param dailyRouteContrastFragment
     *            实例对象
     */
    AirlineItemClickListener(final DailyRouteContrastFragment dailyRouteContrastFragment) {
        this.fragment = dailyRouteContrastFragment;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position,
            final long id){
        // 点击项为选中时，设为未选中
        // 点击项为未选中时，设为选中
        fragment.quotaChecked.put(position, !fragment.quotaChecked.get(position));

        String routeString = "";
        final int iLength = fragment.quotaChecked.size();
        // Checked names are joined with a trailing "/", e.g. rows 0 and 2 of "A","B","C" checked
        // give "A/C/".
        for (int i = 0; i < iLength; i++) {
            fragment.routeChecked.put(i, fragment.quotaChecked.get(i));
            if (fragment.quotaChecked.get(i)) {
                routeString += fragment.targetNames.get(i) + "/";
            }
        }

        boolean isAllNull = false;
        // isAllNull becomes true as soon as any route is checked.
        for (int i = 0; i < iLength; i++) {
            isAllNull = isAllNull || fragment.routeChecked.get(i);
        }

        // 如果没有选中项的时候，全部勾上
        if (!isAllNull) {
            for (int i = 0; i < iLength; i++) {
                fragment.routeChecked.put(i, true);
            }
        }

        /** 列表页面设置默认选择的航线配额 */
        AppPreferences.getInstance().setFlightMonitoringRouteQuota(routeString);

        // Visibility follows routeChecked, not quotaChecked, so the show-all case above takes
        // effect here.
        fragment.applySectionVisibility(fragment.routeChecked);

        fragment.quotaAdapter.notifyDataSetChanged();
        fragment.routeAdapter.notifyDataSetChanged();
    }
}
