/*
 * Picks the comparator in applyFilterAndSort, where NONE skips sorting.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers;

public enum SortType {
    TIME, RATE, NONE
}
