/*
 * Orders FlightInfo4M objects by their segment's scheduled departure date, then by departure time
 * when the dates are equal.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import com.tallevia.pss.skyone.react.bgsp.model.FlightInfo4M;

import java.util.Comparator;

final class DepartureTimeComparator implements Comparator
{
    final BgspFlightAddDialog host;

    DepartureTimeComparator(BgspFlightAddDialog dialog)
    {
        super();
        host = dialog;
    }

    @Override
    public int compare(Object o, Object o2)
    {
        FlightInfo4M f = (FlightInfo4M) o;
        FlightInfo4M f2 = (FlightInfo4M) o2;
        int temp =
                f.getSegVo().getSegSchDeptDate().compareTo(f2.getSegVo().getSegSchDeptDate());
        // Both keys are computed up front, but the time decides the order only when the date
        // comparison gives 0.
        int temp2 = f.getSegVo().getDeptTime().compareTo(f2.getSegVo().getDeptTime());

        return temp != 0 ? temp : temp2;
    }
}
