package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers;

import com.tallevia.pss.skyone.common.db.model.OrderOption;

import java.util.Comparator;

/**
 * Orders options by the first character of the category only when both are ASCII letters; options
 * whose category starts with a non-letter follow all letters and compare equal among themselves.
 */
final class OptionCategoryComparator implements Comparator<OrderOption> {
	final OrderQueryFragment owner;

	OptionCategoryComparator(OrderQueryFragment owner) {
		this.owner = owner;
	}

	@Override
	public final int compare(OrderOption lhs, OrderOption rhs) {
	    // An empty category throws StringIndexOutOfBoundsException here.
	    char c1 = lhs.optionCategory.charAt(0);
	    char c2 = rhs.optionCategory.charAt(0);

	    // 仅当两者类别首字符均为字母时按字母排序
	    if ((c1 > '@' && c1 < '[' || c1 > '`' && c1 < '{') &&
	    		(c2 > '@' && c2 < '[' || c2 > '`' && c2 < '{')) {
	        if (c1 < c2) {
	            return -1;
	        } else if (c1 > c2) {
	            return 1;
	        } else {
	            return 0;
	        }
	    } else {
	        boolean l1 = c1 > '@' && c1 < '[' || c1 > '`' && c1 < '{';
	        boolean l2 = c2 > '@' && c2 < '[' || c2 > '`' && c2 < '{';
	        return l1 == l2 ? 0 : (l1 ? -1 : 1);
	    }
	}
}
