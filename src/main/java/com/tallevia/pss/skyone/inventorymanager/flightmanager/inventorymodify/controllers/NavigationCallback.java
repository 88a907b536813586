/*
 * Receives navigation events: changed flight info, batch edit toggled with its start date, a new
 * date range with its start airport, and the batch edit, undo and do actions.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

public abstract interface NavigationCallback {

	public abstract void onFlightInfoChanged(String flightInfo);

	public abstract void onBatchToggled(boolean batchEditEnabled, String startDate);

	public abstract void onDateRangeChanged(String startDate, String endDate, String startAirport);

	public abstract void onBatchEdit();

	public abstract void onUndo();

	public abstract void onDo();

}
