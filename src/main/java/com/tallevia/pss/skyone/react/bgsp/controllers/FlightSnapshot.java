package com.tallevia.pss.skyone.react.bgsp.controllers;

import java.util.List;

/**
 * Outcome of loading one segment's passengers: the segment position, the result status and the
 * per-cabin counts for the label.
 */
final class FlightSnapshot {
	private final int position;
	private final Integer status;
	private final List<String> passengerCounts;

	FlightSnapshot(int position, Integer status, List<String> passengerCounts) {
		this.position = position;
		this.status = status;
		this.passengerCounts = passengerCounts;
	}

	final int getPosition() {
		return position;
	}

	final Integer getStatus() {
		return status;
	}

	final List<String> getPassengerCounts() {
		return passengerCounts;
	}
}
