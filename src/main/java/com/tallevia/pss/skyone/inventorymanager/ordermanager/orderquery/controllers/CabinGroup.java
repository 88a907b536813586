/*
 * Groups a father cabin with its child cabins and a count, keeping allCabins as the two strings
 * joined; for example "Y" and "BMH" give "YBMH".
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers;

/**
 * 舱位分组
 */
final class CabinGroup {
    /** 总舱 */
    private transient String fatherCabin;
    /** 子舱 */
    private transient String childCabins;
    /** 总舱 + 子舱 */
    transient String allCabins;
    /** 设置分组舱位总数量 */
    transient int cabinCount;

    public CabinGroup(String fatherCabin, String childCabins, int cabinCount) {
        this.fatherCabin = fatherCabin;
        this.childCabins = childCabins;
        this.allCabins = fatherCabin + childCabins;
        this.cabinCount = cabinCount;
    }

    /**
     * Copies the cabins of another group but starts cabinCount at 0; allCabins is rebuilt from the
     * two fields assigned just above, so those assignments must stay first.
     */
    public CabinGroup(CabinGroup fatherCabinGroup) {
        this.fatherCabin = fatherCabinGroup.fatherCabin;
        this.childCabins = fatherCabinGroup.childCabins;
        this.allCabins = fatherCabin + childCabins;
        this.cabinCount = 0;
    }

    @Override
    public String toString() {
        return "{fatherCabin:" + fatherCabin + ", childCabins:" + childCabins + ", allCabins:"
                + allCabins + ", cabinCount:" + cabinCount + "}@" + hashCode();
    }
}
