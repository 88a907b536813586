/*
 * Rebuilds the tab strip whenever the adapter reports a change. It removes every child, picks the
 * tab width from the tab count and the available width, refreshes tabViews from the adapter, and
 * re-adds each tab at a left offset arranged around selectedIndex. It writes tabCount and tabWidth
 * straight into the title list, and onMeasure and selectTab then rely on those values.
 */
package com.tallevia.pss.skyone.eterm.views;

import android.database.DataSetObserver;
import android.view.View;

/**
 * @ClassName: TabDataObserver
 * @Description: 标签数据变化时重新布局标签
 */
final class TabDataObserver extends DataSetObserver {

    final EtermHomeTabTitleListView titleList;

    TabDataObserver(EtermHomeTabTitleListView titleList) {
        this.titleList = titleList;
    }

    @Override
    public final void onChanged() {
        this.titleList.removeAllTabViews();
        if (titleList.adapter != null) {
            titleList.tabCount = titleList.adapter.getCount();

            // The needed width is every tab at full width plus the right padding, minus the
            // overlaps. Five tabs with selected width 200, padding 40 and margin 20 need 1000 + 40
            // - 80 = 960, so an availableWidth of 900 switches to small mode.
            if (titleList.tabCount > 1) {
                int contentWidth = titleList.tabCount * titleList.selectedTabWidth + EtermHomeTabTitleListView.paddingRight
                        - (titleList.tabCount - 1) * EtermHomeTabTitleListView.tabMargin;
                boolean isSmallMode = false;
                if (contentWidth > titleList.availableWidth) {
                    titleList.tabWidth = EtermHomeTabTitleListView.normalChildWidth;
                    isSmallMode = true;
                } else {
                    titleList.tabWidth = titleList.selectedTabWidth;
                }

                // The width-mode listener is told on every rebuild with more than one tab, even
                // when the mode has not changed.
                if (titleList.sizeListener != null) {
                    titleList.sizeListener.onTabWidthModeChanged(isSmallMode);
                }
            } else {
                titleList.tabWidth = 0;
            }
            for (int i = 0; i < titleList.tabCount; i++) {
                // Existing views are passed back to the adapter as convertView, and every tab is
                // reset to unselected; selectTab restores the selected state afterwards.
                if (titleList.tabViews.size() > i) {
                    View reuse = titleList.tabViews.get(i);
                    View newView = titleList.adapter.getView(i, reuse, titleList);
                    newView.setOnClickListener(titleList.tabClickListener);
                    newView.setOnLongClickListener(titleList);
                    newView.setSelected(false);
                    newView.setAlpha(1f);
                    titleList.tabViews.set(i, newView);
                } else {
                    View newView = titleList.adapter.getView(i, null, titleList);
                    newView.setOnClickListener(titleList.tabClickListener);
                    newView.setOnLongClickListener(titleList);
                    newView.setSelected(false);
                    titleList.tabViews.add(newView);
                }
            }
        }

        if (titleList.tabViews != null) {
            // 倒序添加，使左侧的标签绘制在右侧标签之上
            for (int i = titleList.tabCount - 1; i >= 0; i--) {
                int offset;
                // Tabs before the selected one are offset by (tabWidth - margin) * i, the selected
                // one is pulled back by its own margin. Later tabs add one selected slot: tabWidth
                // 150, selected 200, margin 20 and i=3 give 2*130 + 180 = 440.
                if (i < titleList.selectedIndex) {
                    offset = (titleList.tabWidth - EtermHomeTabTitleListView.tabMargin) * i;
                } else if (i == titleList.selectedIndex) {
                    offset = (titleList.tabWidth - EtermHomeTabTitleListView.tabMargin) * i
                            - (EtermHomeTabTitleListView.selectViewMargin - EtermHomeTabTitleListView.tabMargin);
                } else {
                    offset = (i - 1) * (titleList.tabWidth - EtermHomeTabTitleListView.tabMargin)
                            + (titleList.selectedTabWidth - EtermHomeTabTitleListView.tabMargin);
                }

                titleList.addTabView(titleList.tabViews.get(i), offset);
            }
        }
    }

    @Override
    public final void onInvalidated() {
        titleList.removeAllTabViews();
    }

}
