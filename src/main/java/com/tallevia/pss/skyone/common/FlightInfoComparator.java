/*
 * Orders FlightInfo4M objects by flight date and, when the dates are equal, by departure time,
 * using each value's own compareTo. FlightCache.addFlights uses it to sort flights. Both arguments
 * must be FlightInfo4M, or the casts throw ClassCastException.
 */
package com.tallevia.pss.skyone.common;

import com.tallevia.pss.skyone.react.bgsp.model.FlightInfo4M;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 航班信息按航班日期和起飞时间排序的comparator
 * 
 * 
 */
@SuppressWarnings("serial")
public final class FlightInfoComparator implements Serializable, Comparator<Object> {
    /**
     * 两者进行比较
     * @param arg0
     *            data
     * @param arg1
     *            data
     * @return flag
     */
    public final int compare(Object arg0, Object arg1) {
        FlightInfo4M flightInfo4M0 = (FlightInfo4M) arg0;
        FlightInfo4M flightInfo4M1 = (FlightInfo4M) arg1;
        int flag = flightInfo4M0.getSegVo().getFltDate()
            .compareTo(flightInfo4M1.getSegVo().getFltDate());
        int flag1 = flightInfo4M0.getSegVo().getDeptTime()
            .compareTo(flightInfo4M1.getSegVo().getDeptTime());
        // Both comparisons are always computed, but the time result counts only when the dates
        // compare equal. Two flights on one date sort by departure time.
        return flag == 0 ? flag1 : flag;
    }
}
