/*
 * Orders lines by the use percent of each line's first segment, for the adapter's RATE sort. Each
 * percent string is reduced to a whole number, and the two numbers are compared. The descending
 * flag is set with setDescending right before each sort, and the adapter keeps one instance.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers;

import com.tallevia.pss.skyone.inventorymanager.common.model.AVLineVo;

import java.util.Comparator;

/**
 * 上座率次级排序比较器
 */
public final class UsePercentComparator2 implements Comparator {

    final FlightInquiryListAdapter adapter;

    /** True sorts in descending order. */
    private boolean descending;

    /**
     * Defaults to ascending.
     */
    public UsePercentComparator2(final FlightInquiryListAdapter adapter) {
        this.adapter = adapter;
        this.descending = false;
    }

    public void setDescending(final boolean descending) {
        this.descending = descending;
    }

    @Override
    public int compare(final Object lhs, final Object rhs) {
        final AVLineVo v0 = (AVLineVo) lhs;
        final AVLineVo v1 = (AVLineVo) rhs;
        // When isIsairshare() is true the value becomes -1, so such lines come before every other
        // line in ascending order. A null or empty value counts as 0.
        String percent0 = v0.getAvsegmentlist().get(0).getUsepercent();
        if (v0.getAvsegmentlist().get(0).isIsairshare()) {
            percent0 = "-1";
        } else if (null == percent0) {
            percent0 = "0";
        } else if ("".equals(percent0)) {
            percent0 = "0";
        } else {
            // Only the text before the first space is kept. For "85 %" that is "85".
            if (-1 != percent0.indexOf(' ')) {
                percent0 = percent0.substring(0, percent0.indexOf(' '));
            }
        }

        String percent1 = v1.getAvsegmentlist().get(0).getUsepercent();
        if (v1.getAvsegmentlist().get(0).isIsairshare()) {
            percent1 = "-1";
        } else if (null == percent1) {
            percent1 = "0";
        } else if ("".equals(percent1)) {
            percent1 = "0";
        } else {
            if (-1 != percent1.indexOf(' ')) {
                percent1 = percent1.substring(0, percent1.indexOf(' '));
            }
        }

        // Swapping the operands reverses the order, so ascending needs no second comparison.
        if (!this.descending) { // 切换升降序
            final String temp = percent1;
            percent1 = percent0;
            percent0 = temp;
        }

        // After the swap, n0 comes from lhs when ascending, so a larger lhs returns 1.
        // Integer.parseInt throws NumberFormatException on any text that is not a whole number.
        final int n0 = Integer.parseInt(percent1);
        final int n1 = Integer.parseInt(percent0);
        return n0 > n1 ? 1 : (n0 < n1 ? -1 : 0);
    }

}
