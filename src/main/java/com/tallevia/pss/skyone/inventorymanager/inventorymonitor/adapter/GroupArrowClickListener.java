/*
 * Click handler for a group's arrow image. It carries the group position and expanded state that
 * were captured when the row was bound, and forwards them to the adapter's groupToggleListener
 * only when one is set.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.view.View;

/**
 * <p>
 * 组角标点击事件
 * </p>
 */
final class GroupArrowClickListener implements View.OnClickListener {
    /** 当前的group位置 */
    private final int groupPosition;

    /** 持有外部类引用 */
    final ExpandableMenuAdapter adapter;

    /** 是否为展开状态 */
    private final boolean isExpanded;

    GroupArrowClickListener(final ExpandableMenuAdapter adapter,
        final int groupPosition, final boolean isExpanded) {
        super();
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.isExpanded = isExpanded;
    }

    @Override
    public final void onClick(final View v) {
        if (null != this.adapter.groupToggleListener) {
            this.adapter.groupToggleListener.onGroupToggled(this.groupPosition, this.isExpanded);
        }
    }

}
