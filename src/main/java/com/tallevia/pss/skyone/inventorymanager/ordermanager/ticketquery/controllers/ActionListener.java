/*
 * Declares a single callback, onRefresh, that implementers use to react to a refresh request.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketquery.controllers;

public interface ActionListener {
    void onRefresh();
}
