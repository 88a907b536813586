/*
 * Result wrapper that adds one ROVo to the shared BaseResult fields.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.model;

import com.tallevia.pss.skyone.common.model.BaseResult;

public class QueryFlightROVo4MResult extends BaseResult {
	private static final long serialVersionUID = -8398079870398949744L;
	private ROVo data;

	public ROVo getData() {
		return data;
	}

	public void setData(ROVo data) {
		this.data = data;
	}
}
