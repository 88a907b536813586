/*
 * Orders PnrQueryVo records for the adapter by passenger name or by order number, chosen through
 * setSort. With NONE, every pair compares equal, and because Collections.sort is stable the
 * existing order is kept. Before setSort is called, sortType is null, which falls through to the
 * order-number branch.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers;

import com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.model.PnrQueryVo;

import java.util.Comparator;

/**
 * 排序内容;
 */
final class PnrComparator implements Comparator {

    /**
     * 排序方式;
     */
    private SortType sortType;

    /**
     * 是否升序排序;
     */
    private boolean ascending;

    /**
     * 对应的列表适配器;
     */
    final PnrListAdapter adapter;

    /**
     * @param adapter 列表适配器;
     */
    PnrComparator(final PnrListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    /**
     * @see java.util.Comparator#compare(Object, Object)
     */
    @Override
    public int compare(final Object lhs, final Object rhs) {
        int result;
        final PnrQueryVo leftRecord = (PnrQueryVo) lhs;
        final PnrQueryVo rightRecord = (PnrQueryVo) rhs;
        if (SortType.NONE == sortType) {
            result = 0;
        } else {
            String left;
            String right;
            if (SortType.NAME == sortType) {
                left = leftRecord.getPaxNameDuplicate();
                right = rightRecord.getPaxNameDuplicate();
            } else {
                left = leftRecord.getPnrNbr();
                right = rightRecord.getPnrNbr();
            }
            // Null keys are treated as empty strings, so such records sort as the smallest value.
            if (left == null) {
                left = "";
            }
            if (right == null) {
                right = "";
            }
            // When ascending is true the operands are swapped, which reverses String order. For
            // example, "A" versus "B" becomes "B".compareTo("A") > 0, so B sorts first.
            // SearchHandler negates its flag to account for this.
            if (ascending) {
                final String temp = left;
                left = right;
                right = temp;
            }
            result = left.compareTo(right);
        }
        return result;
    }

    /**
     * 设置排序;
     *
     * @param sortType 排序类型;
     * @param ascending 是否升序;
     */
    public void setSort(final SortType sortType, final boolean ascending) {
        this.sortType = sortType;
        this.ascending = ascending;
    }
}
