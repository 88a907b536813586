/*
 * Response type that adds an AVJResultsVo payload, meaning the flat segment results, to the fields
 * inherited from BaseResult.
 */
package com.tallevia.pss.skyone.inventorymanager.common.model;

import com.tallevia.pss.skyone.common.model.BaseResult;

public class QueryWholeAVJListResult extends BaseResult {

	private static final long serialVersionUID = 8733200808103380120L;

	private AVJResultsVo data;

	public AVJResultsVo getData() {
		return data;
	}

	public void setData(AVJResultsVo data) {
		this.data = data;
	}

}
