/*
 * Receives a submitted query of depart and arrive cities, with or without an extra number.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.controllers;

public abstract interface QueryCallback {
    public abstract void onQuerySubmitted(String departCity, String arriveCity, String number);
    
    public abstract void onQuerySubmitted(String departCity, String arriveCity);
}
