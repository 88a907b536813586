/*
 * Reports a tapped passenger in a passenger list to the adapter's selection callback, looked up by
 * its PNR's flight index; it always reports the passenger as selected and keeps no selection of
 * its own.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.view.View;
import android.widget.AdapterView;

import com.tallevia.pss.skyone.react.bgsp.model.PassInfo4M;

final class PassengerItemClickListener implements AdapterView.OnItemClickListener {
	final FlightListAdapter2 controller;

	PassengerItemClickListener(FlightListAdapter2 adapter) {
		this.controller = adapter;
	}

	/**
	 * The byte argument is ignored; this constructor only delegates to the one-argument form.
	 */
	PassengerItemClickListener(FlightListAdapter2 adapter, byte ignored) {
		this(adapter);
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (controller.selectionListener != null) {
			PassengerListAdapter passengerAdapter = (PassengerListAdapter) parent.getAdapter();
			PassInfo4M passenger = passengerAdapter.getPassenger(position);
			String pnrNumber = passenger.getPnrNumber();
			controller.selectionListener.onPassengerToggled(controller.getPnrFlightIndex(pnrNumber), passenger, true);
		}
	}
}
