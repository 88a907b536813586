/*
 * Orders DailyFlightCompVo objects by load factor from high to low, reading getLf as a number
 * after removing "%".
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.DailyFlightCompVo;

import java.util.Comparator;

/**
 * load factor降序
 */
final class LoadFactorDescComparator implements Comparator<Object> {

    /**
     * 引用队列分析界面对象
     */
    final DailyFlightContrastFragment fragment;

    /**
     * 构造函数
     *
     * @param dailyFlightContrastFragment 队列分析Fragment
     */
    LoadFactorDescComparator(
            final DailyFlightContrastFragment dailyFlightContrastFragment) {
        this.fragment = dailyFlightContrastFragment;
    }

    /**
     * load factor降序
     */
    @Override
    public final int compare(final Object object1, final Object object2) {
        // Both arguments are cast, so a list holding any other type throws ClassCastException
        // during sorting.
        return compareLoadFactorDesc((DailyFlightCompVo) object1,
                (DailyFlightCompVo) object2);
    }

    /**
     * load factor降序
     *
     * @param o1 数据对象1
     * @param o2 数据对象2
     * @return 返回规定数值
     */
    private static int compareLoadFactorDesc(final DailyFlightCompVo o1,
                                             final DailyFlightCompVo o2) {
        // A value that does not parse counts as 0, so such flights sort last; "72%" parses to 72.
        float one = 0;
        float other = 0;
        try {
            one = Float.parseFloat(o1.getLf().replace("%", ""));
        } catch (NumberFormatException e) {
            // 无法解析时按0处理
        }
        try {
            other = Float.parseFloat(o2.getLf().replace("%", ""));
        } catch (NumberFormatException e) {
            // 无法解析时按0处理
        }

        // Signs are reversed from the ascending comparator: a smaller first value returns 1, so
        // 80% sorts ahead of 30% and equal values return 0.
        if (one == other) {
            return 0;
        } else if (one < other) {
            return 1;
        }
        return -1;
    }
}
