/*
 * Orders lines by the departure time of each line's first segment, for the list adapter's TIME
 * sort. It strips any trailing offset marker from the time and then compares what is left as text.
 * The descending flag is set with setDescending just before each sort, and the adapter keeps a
 * single instance.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers;

import com.tallevia.pss.skyone.inventorymanager.common.model.AVLineVo;

import java.util.Comparator;

/**
 * 起飞时间二次比较器
 */
public final class DeptTimeComparator implements Comparator {

    final FlightInquiryListAdapter adapter;

    /** True sorts in descending order. */
    private boolean descending;

    /**
     * Defaults to ascending.
     */
    public DeptTimeComparator(final FlightInquiryListAdapter adapter) {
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
        // Only the first segment counts, so each line needs at least one segment. For "08:30 +1",
        // '+' is at index 6, so substring(0, 5) yields "08:30", which drops the character just
        // before the sign as well.
        String time0 = v0.getAvsegmentlist().get(0).getDeptTime();
        if (-1 != time0.indexOf('+')) {
            final int index = time0.indexOf('+');
            time0 = time0.substring(0, index - 1);
        } else if (-1 != time0.indexOf('-')) {
            final int index = time0.indexOf('-');
            time0 = time0.substring(0, index - 1);
        }

        String time1 = v1.getAvsegmentlist().get(0).getDeptTime();
        if (-1 != time1.indexOf('+')) {
            final int index = time1.indexOf('+');
            time1 = time1.substring(0, index - 1);
        } else if (-1 != time1.indexOf('-')) {
            final int index = time1.indexOf('-');
            time1 = time1.substring(0, index - 1);
        }

        // Swapping the operands reverses the order, so ascending needs no second comparison.
        if (!this.descending) { // 切换升降序
            final String temp = time1;
            time1 = time0;
            time0 = temp;
        }

        // String comparison is lexicographic, so times order chronologically only when both share
        // one fixed-width form such as HH:MM.
        return time1.compareTo(time0);
    }

}
