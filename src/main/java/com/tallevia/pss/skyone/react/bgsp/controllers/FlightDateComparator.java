/*
 * Orders flights by the scheduled departure date of their segment, ascending; AddFlightTask uses
 * it to sort the direct-add list.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import com.tallevia.pss.skyone.react.bgsp.model.FlightInfo4M;
import com.tallevia.pss.skyone.react.bgsp.model.SegmentVo4M;

import java.util.Comparator;

final class FlightDateComparator implements Comparator<FlightInfo4M> {
    final AddFlightTask task;

    FlightDateComparator(final AddFlightTask addFlightTask) {
        this.task = addFlightTask;
    }

    public final int compare(FlightInfo4M flightInfo4M, FlightInfo4M flightInfo4M1) {
        SegmentVo4M source = flightInfo4M.getSegVo();
        // A flight with no segment, or a segment with no scheduled date, makes this throw
        // NullPointerException.
        return source.getSegSchDeptDate().compareTo(flightInfo4M1.getSegVo().getSegSchDeptDate());
    }
}
