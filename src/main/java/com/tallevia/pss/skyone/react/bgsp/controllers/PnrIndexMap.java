/*
 * Records, for each row of a flattened passenger list, the index of that row's PNR in a source PNR
 * list, so rows and PNRs can be looked up from either side. build has to run before lookups return
 * anything.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import com.tallevia.pss.skyone.react.bgsp.model.BGSPPassengerListItemData;
import com.tallevia.pss.skyone.react.bgsp.model.PnrInSeg4M;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class PnrIndexMap {
    private transient List<Integer> pnrIndexes = new LinkedList<Integer>();

    public final void copyFrom(PnrIndexMap source) {
        this.pnrIndexes.clear();
        this.pnrIndexes.addAll(source.pnrIndexes);
    }

    public final void build(List<PnrInSeg4M> sourcePnrs, List<BGSPPassengerListItemData> flattenedList) {
        this.pnrIndexes.clear();
        int count = flattenedList.size();
        for (int i = 0; i < count; ++i) {
            PnrInSeg4M pnr = flattenedList.get(i).getPnrInSeg4M();
            // indexOf compares with equals and gives -1 when the row's PNR is not in the source
            // list.
            this.pnrIndexes.add(i, sourcePnrs.indexOf(pnr));
        }
    }

    /**
     * An out-of-range position gives -1, the same value as an unmatched PNR.
     */
    public final int getPnrIndexAt(int position) {
        if (position >= 0 && position < this.pnrIndexes.size()) {
            return this.pnrIndexes.get(position);
        }
        return -1;
    }

    /**
     * Linear scan that returns every row position whose PNR index matches; an unknown PNR gives an
     * empty list.
     */
    public final List<Integer> findPassengersForPnr(int pnrIndex) {
        List<Integer> results = new ArrayList<Integer>();
        for (int i = 0; i < this.pnrIndexes.size(); i++) {
            Integer index = this.pnrIndexes.get(i);
            if (index == pnrIndex) {
                results.add(i);
            }
        }
        return results;
    }
}
