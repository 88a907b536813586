/*
 * Lets a list-row double tap, reported by GestureListener, reach the screen.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers;

public interface DoubleTapCallback {

    public void onDoubleTapped();

}
