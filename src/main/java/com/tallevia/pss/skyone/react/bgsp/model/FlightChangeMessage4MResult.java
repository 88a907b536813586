/*
 * Wraps one FlightChangeMessage4M as the data of a BaseResult; data stays null until setData is
 * called.
 */
package com.tallevia.pss.skyone.react.bgsp.model;

import com.tallevia.pss.skyone.common.model.BaseResult;

public class FlightChangeMessage4MResult extends BaseResult {
	private static final long serialVersionUID = 1L;
	private FlightChangeMessage4M data;
	
	public FlightChangeMessage4M getData() {
		return data;
	}
	public void setData(FlightChangeMessage4M data) {
		this.data = data;
	}


}
