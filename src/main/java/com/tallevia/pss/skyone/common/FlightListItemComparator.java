/*
 * Orders FlightListItemData by the item's own date, then by the departure time of the flight the
 * item wraps. FlightCache.addFlights uses it to keep list items sorted like the flight infos. Each
 * argument must be a FlightListItemData, or the casts throw ClassCastException.
 */
package com.tallevia.pss.skyone.common;

import com.tallevia.pss.skyone.react.bgsp.model.FlightListItemData;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 航班列表项按日期和起飞时间排序的comparator
 * 
 * 
 */
@SuppressWarnings("serial")
public final class FlightListItemComparator implements Serializable, Comparator<Object> {

    /**
     * 判断compare
     * @param arg0
     *            data
     * @param arg1
     *            data
     * @return int
     *         int
     */
    public final int compare(Object arg0, Object arg1) {
        FlightListItemData flightListItemData0 = (FlightListItemData) arg0;
        FlightListItemData flightListItemData1 = (FlightListItemData) arg1;
        // The date comes from the item, while the tie-break time comes from its FlightInfo4M
        // segment.
        int flag = flightListItemData0.getmDate().compareTo(
            flightListItemData1.getmDate());
        int flag1 = flightListItemData0.getmFlightInfo4M().getSegVo().getDeptTime()
            .compareTo(flightListItemData1.getmFlightInfo4M().getSegVo().getDeptTime());
        return flag == 0 ? flag1 : flag;
    }

}
