/*
 * Runs a class switch that CabinSeatFragment2.onCheckedChanged posted to the radio group: it hands
 * the current class lists and labels to the adapter and then hides the loader that was shown
 * before the post.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.view.View;

/**
 * 切换舱位后更新显示数据
 */
final class UpdateRunnable implements Runnable {

    /**
     * 舱位调整Fragment
     */
    final CabinSeatFragment2 fragment;

    UpdateRunnable(CabinSeatFragment2 fragment) {
        this.fragment = fragment;
    }

    /**
     * The fields are read when the runnable runs, not when it was posted, so a quicker second
     * switch shows its own data.
     */
    @Override
    public final void run() {
        // 更新数据
        this.fragment.adapter.setCabinData(this.fragment.currentCabins, this.fragment.labels);
        // 隐藏动画
        this.fragment.loaderLayout.setVisibility(View.GONE);
    }

}
