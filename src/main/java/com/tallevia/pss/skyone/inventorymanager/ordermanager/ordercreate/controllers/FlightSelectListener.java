/*
 * Callback that receives the chosen flight and cabin when the user confirms the selection.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.controllers;

import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.model.FlightQuirySelectResult;

public interface FlightSelectListener {

	public void onFlightSelected(FlightQuirySelectResult result);

}
