/*
 * Response type that adds an MLResultsVo payload, read through getData, to whatever BaseResult
 * holds.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.model;

import com.tallevia.pss.skyone.common.model.BaseResult;

public class QueryPnrListResult extends BaseResult {
	private static final long serialVersionUID = 5528238151033260169L;
	private MLResultsVo data;

	public MLResultsVo getData() {
		return data;
	}

	public void setData(MLResultsVo data) {
		this.data = data;
	}

}
