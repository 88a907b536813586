/*
 * Orders map entries by the value host.compartmentIndexMap holds for each entry's key, so entries
 * follow that map's ranking rather than their own values. Every key compared must be present in
 * compartmentIndexMap, because compareTo is called directly on the looked-up value.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import java.util.Comparator;
import java.util.Map;

final class ValueComparator implements Comparator
{
    final BgspFlightAddDialog host;

    ValueComparator(BgspFlightAddDialog dialog)
    {
        super();
        host = dialog;
    }

    @Override
    public int compare(Object lhs, Object rhs)
    {
        @SuppressWarnings("unchecked")
        Map.Entry<String, Map<String, Integer>> objLeft =
                (Map.Entry<String, Map<String, Integer>>) lhs;
        @SuppressWarnings("unchecked")
        Map.Entry<String, Map<String, Integer>> objRight =
                (Map.Entry<String, Map<String, Integer>>) rhs;
        return host.compartmentIndexMap.get(objLeft.getKey()).compareTo(
                host.compartmentIndexMap.get(objRight.getKey()));
    }
}
