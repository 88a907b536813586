/*
 * Response type that adds an AVResultsVo payload, meaning the line-based results, to the fields
 * inherited from BaseResult.
 */
package com.tallevia.pss.skyone.inventorymanager.common.model;

import com.tallevia.pss.skyone.common.model.BaseResult;

public class QueryWholeAVListResult extends BaseResult {

	private static final long serialVersionUID = 8733200808103380120L;

	private AVResultsVo data;

	public AVResultsVo getData() {
		return data;
	}

	public void setData(AVResultsVo data) {
		this.data = data;
	}

}
