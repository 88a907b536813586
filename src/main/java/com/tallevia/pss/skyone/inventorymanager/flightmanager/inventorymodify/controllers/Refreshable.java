/*
 * Single-method contract for anything that can be told to refresh.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

public abstract interface Refreshable {
	public abstract void refresh();
}
