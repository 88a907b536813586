/*
 * Orders String-to-Integer map entries by value descending, then key ascending, and puts any entry
 * keyed by the fragment's emptyText last; for example (B,5), (A,5), (C,9) sort as C, A, B.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers;

import java.util.Comparator;
import java.util.Map;

final class EntryOrderComparator implements Comparator {
    final OrderInquirySummaryFragment cabinGroup;
	EntryOrderComparator(OrderInquirySummaryFragment cabinGroup){
		this.cabinGroup = cabinGroup;
	}
    @Override
    public int compare(Object lhs, Object rhs) {
    	Map.Entry<String,Integer> l = (Map.Entry<String, Integer>) lhs;
    	Map.Entry<String,Integer> r = (Map.Entry<String, Integer>) rhs;
    	if(cabinGroup.emptyText.equals(r.getKey())){
    		return -1;
    	}else if(cabinGroup.emptyText.equals(l.getKey())){
    		return 1;
    	}else{
    		// Subtracting left from right gives the descending order: left 5 and right 9 give 4,
    		// so 9 comes first.
    		int rv =  r.getValue() - l.getValue();
    		if(rv==0){
    			return l.getKey().compareTo(r.getKey());
    		}else{
    			return r.getValue() - l.getValue();
    		}
    	}
    }
}
