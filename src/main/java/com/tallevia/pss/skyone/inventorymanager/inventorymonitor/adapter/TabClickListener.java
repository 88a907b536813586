/*
 * Handles taps on the two tabs of the owning DailyFlightContrastFragment. It toggles the drawer,
 * passing whether the same tab was tapped again. It then shows the quota view for tab1 or the
 * concerned-flight view for tab2.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.view.View;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.views.OnViewTapListener;

/**
 * 多标签点击监听器
 */
final class TabClickListener implements OnViewTapListener {

    /**
     * 引用队列分析界面对象
     */
    final DailyFlightContrastFragment fragment;

    /**
     * 构造函数
     *
     * @param dailyFlightContrastFragment 队列分析Fragment
     */
    TabClickListener(
            final DailyFlightContrastFragment dailyFlightContrastFragment) {
        this.fragment = dailyFlightContrastFragment;
    }

    @Override
    public final void onViewTap(final View view) {
        if (view != null) {
            int id = view.getId();
            // On the first tap no tab is recorded yet, so the tapped id is stored first and the
            // toggle below is told it is a repeat.
            if (fragment.lastExpandedGroup == -1) {
                this.fragment.lastExpandedGroup = id;
            }
            // 是否重复点击同一标签
            this.fragment.drawer
                    .toggle(this.fragment.lastExpandedGroup == id);
            // The tapped id is remembered after the toggle, so the next comparison is against this
            // tab.
            this.fragment.lastExpandedGroup = id;
            // Ids other than tab1 and tab2 still toggle the drawer but change neither view.
            switch (id) {
                // 航班清单
                case R.id.tab1:
                    this.fragment.quotaView.setVisibility(View.VISIBLE);
                    this.fragment.concernedFltView
                            .setVisibility(View.GONE);
                    break;

                // 关注航段
                case R.id.tab2:
                    this.fragment.quotaView
                            .setVisibility(View.GONE);
                    this.fragment.concernedFltView
                            .setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }
    }

}
