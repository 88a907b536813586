/*
 * Comparator that QueryPassengersTask uses to sort the PNR segment list before caching it. It
 * checks four levels in turn: the segment, its passenger list, the first passenger and that
 * passenger's English name. At each level a null sorts before a non-null and two nulls tie. The
 * comparison stops at the first level where either side is null.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import com.tallevia.pss.skyone.react.bgsp.model.PassInfo4M;
import com.tallevia.pss.skyone.react.bgsp.model.PnrInSeg4M;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

/**
 * Orders PNR segments by the English name of their first passenger; nulls come first.
 */
public final class PassengerNameComparator implements Serializable, Comparator {

    @Override
    public final int compare(final Object o1, final Object o2) {

        final PnrInSeg4M vo1 = (PnrInSeg4M) o1;
        final PnrInSeg4M vo2 = (PnrInSeg4M) o2;
        int result = 0;

        if (null == vo1) {
            result = null == vo2 ? 0 : -1;
        } else if (null == vo2) {
            result = 1;
        } else {
            final List<PassInfo4M> list1 = vo1.getPassengerInSeg();
            final List<PassInfo4M> list2 = vo2.getPassengerInSeg();
            if (null == list1) {
                result = null == list2 ? 0 : -1;
            } else if (null == list2) {
                result = 1;
            } else {
                // Only the first passenger of each list is compared; an empty list makes get(0)
                // throw IndexOutOfBoundsException.
                final PassInfo4M pass1 = list1.get(0);
                final PassInfo4M pass2 = list2.get(0);

                if (null == pass1) {
                    result = null == pass2 ? 0 : -1;
                } else if (null == pass2) {
                    result = 1;
                } else {
                    final String name1 = pass1.getPassengerENGName();
                    final String name2 = pass2.getPassengerENGName();

                    if (null == name1) {
                        result = null == name2 ? 0 : -1;
                    } else if (null == name2) {
                        result = 1;
                    } else {
                        // Plain String order by char value, so case matters: "Z" (90) sorts before
                        // "a" (97).
                        result = name1.compareTo(name2);
                    }
                }
            }
        }
        return result;
    }
}
