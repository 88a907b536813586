/*
 * Orders OrderOption objects by the first character of optionCategory, so optionCategory must be
 * non-empty or charAt(0) throws.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers;

import com.tallevia.pss.skyone.common.db.model.OrderOption;

import java.util.Comparator;

/**
 * 选项字母排序比较器
 * 
 * 
 */
final class OptionCategoryComparator2 implements Comparator {
	final OrderInquiryNavigationFragment fragment;
	OptionCategoryComparator2(OrderInquiryNavigationFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public int compare(Object lhs, Object rhs) {
		OrderOption lho = (OrderOption) lhs;
		OrderOption rho = (OrderOption) rhs;

		char lhc = lho.optionCategory.charAt(0);
		char rhc = rho.optionCategory.charAt(0);

		// The bounds are inclusive and accept only ASCII A–Z and a–z; letters compare by char
		// code, so every uppercase letter precedes every lowercase one, e.g. 'Z' (90) before 'a'
		// (97).
		boolean lhv = (lhc > 'A' - 1 && lhc < 'Z' + 1) || (lhc > 'a' - 1 && lhc < 'z' + 1);
		boolean rhv = (rhc > 'A' - 1 && rhc < 'Z' + 1) || (rhc > 'a' - 1 && rhc < 'z' + 1);

		int result = 0;
		// two letters are ordered; letters come before non-letters, and non-letters compare equal
		if (lhv && rhv){
			if (lhc < rhc) {
				result = -1;
			} else if (lhc > rhc) {
				result = 1;
			}
		} else if (lhv != rhv) {
			result = lhv ? -1 : 1;
		}

		return result;
	}
}
